// Part of the stand-in for the app's backend server: the enterprise endpoints (create, edit, certification, partners).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import static server.State.str;

/**
 * Companies (table "companies", with "members"), their certification applications ("examines", one per company)
 * and their partners ("cooperations": tid = kindergarten, oid = institution, apply_tid = the side that asked,
 * statuid "0" = joint application waiting for the other side, "3" = cooperating, "-1" = refused).
 */
final class Enterprises {
    /** Rows of one gethezuo page. */
    static final int PAGE = 10;

    private Enterprises() {
    }

    static void register(Api api) {
        api.add("User.Appuser.createqy", Enterprises::createqy);
        api.add("User.Appuser.selcompany", Enterprises::selcompany);
        api.add("User.Appuser.updateqy", Enterprises::updateqy);
        api.add("Team.Team.delqy", Enterprises::delqy);
        api.add("User.Examine.seltid", Enterprises::seltid);
        api.add("User.Examine.add", Enterprises::examineAdd);
        api.add("User.Examine.cxstatu", Enterprises::cxstatu);
        api.add("User.Relation.gethezuo", Enterprises::gethezuo);
        api.add("User.Relation.lmrinfo", Enterprises::lmrinfo);
        api.add("User.Relation.lmsh", Enterprises::lmsh);
    }

    /** True when the user is master or damaster of the company. */
    static boolean manages(State s, String uid, String tid) {
        for (JsonObject m : s.where("members", "uid", uid)) {
            String utype = str(m, "utype");
            if (str(m, "tid").equals(tid) && (utype.equals("master") || utype.equals("damaster"))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isMember(State s, String uid, String tid) {
        for (JsonObject m : s.where("members", "uid", uid)) {
            if (str(m, "tid").equals(tid)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject company(Req req, String tid) {
        JsonObject c = req.state.byId("companies", tid);
        if (c == null) {
            throw Api.fail("企业不存在");
        }
        return c;
    }

    private static JsonObject managedCompany(Req req, String tid) {
        JsonObject c = company(req, tid);
        if (!manages(req.state, req.uid(), tid)) {
            throw Api.fail("暂无权限");
        }
        return c;
    }

    /** A new company of the given type ("1" kindergarten, "0" institution) with the caller as its master. */
    static Object createqy(Req req) {
        String uid = req.uid();
        String type = req.p("type");
        if (!type.equals("0") && !type.equals("1")) {
            throw Api.fail("请选择企业类型");
        }
        String name = req.need("name", "请输入企业名称");
        String jc = req.need("name_jc", "请输入企业简称");
        String adress = req.need("adress", "请选择企业地址");
        String user = req.need("user", "请输入负责人");
        String mall = req.need("mall", "请输入联系电话");
        if (req.state.first("companies", "company_name", name) != null) {
            throw Api.fail("该企业已存在");
        }
        JsonObject c = new JsonObject();
        c.addProperty("id", req.state.nextId("companies"));
        c.addProperty("company_type", type);
        c.addProperty("company_name", name);
        c.addProperty("company_jc", jc);
        c.addProperty("company_adress", adress);
        c.addProperty("company_user", user);
        c.addProperty("company_phone", mall);
        c.addProperty("pro", req.p("pro"));
        c.addProperty("city", req.p("city"));
        c.addProperty("region", req.p("region"));
        c.addProperty("company_gps", req.p("gps"));
        c.addProperty("company_jj", "");
        c.addProperty("company_xc", "");
        c.addProperty("company_statu", "0");
        req.state.insert("companies", c);
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("tid", str(c, "id"));
        m.addProperty("bid", str(c, "id"));
        m.addProperty("utype", "master");
        m.addProperty("station", "负责人");
        m.addProperty("puid", "0");
        req.state.insert("members", m);
        return Api.ok(new JsonObject(), "创建成功");
    }

    /** The company's profile (any logged-in user may see a company, e.g. a partner's). */
    static Object selcompany(Req req) {
        req.uid();
        return State.pick(company(req, req.p("tid")), "company_type", "company_name", "company_jc", "company_adress",
                "company_user", "company_phone", "company_statu", "pro", "city", "region", "company_gps", "company_jj",
                "company_xc");
    }

    /** Masters change the profile; intro (jianje) and album (xiangce) only when sent. */
    static Object updateqy(Req req) {
        JsonObject c = managedCompany(req, req.p("tid"));
        String name = req.need("name", "请输入企业名称");
        JsonObject other = req.state.first("companies", "company_name", name);
        if (other != null && other != c) {
            throw Api.fail("该企业已存在");
        }
        String type = req.p("type");
        if (type.equals("0") || type.equals("1")) {
            c.addProperty("company_type", type);
        }
        c.addProperty("company_name", name);
        c.addProperty("company_jc", req.need("name_jc", "请输入企业简称"));
        c.addProperty("company_adress", req.need("adress", "请选择企业地址"));
        c.addProperty("company_user", req.need("user", "请输入负责人"));
        c.addProperty("company_phone", req.need("mall", "请输入联系电话"));
        c.addProperty("pro", req.p("pro"));
        c.addProperty("city", req.p("city"));
        c.addProperty("region", req.p("region"));
        c.addProperty("company_gps", req.p("gps"));
        if (req.has("jianje")) {
            c.addProperty("company_jj", req.p("jianje"));
        }
        if (req.has("xiangce")) {
            c.addProperty("company_xc", req.p("xiangce"));
        }
        return Api.ok(new JsonObject(), "修改成功");
    }

    /** Masters delete the company with its members, departments, partners and certification. */
    static Object delqy(Req req) {
        String tid = req.p("tid");
        managedCompany(req, tid);
        req.state.delete("companies", "id", tid);
        req.state.delete("members", "tid", tid);
        req.state.delete("departments", "tid", tid);
        req.state.delete("cooperations", "tid", tid);
        req.state.delete("cooperations", "oid", tid);
        req.state.delete("examines", "tid", tid);
        return Api.ok(new JsonObject(), "删除成功");
    }

    /**
     * The company's certification application; without one, an empty application (id "") with the company's data.
     * user_zl (and the never-sent user_gh) stay out when there are no pictures: the app tests them for null.
     */
    static Object seltid(Req req) {
        String tid = req.p("tid");
        JsonObject c = company(req, tid);
        if (!isMember(req.state, req.uid(), tid)) {
            throw Api.fail("暂无权限");
        }
        JsonObject e = req.state.first("examines", "tid", tid);
        if (e != null) {
            return State.pick(e, "id", "user_statu", "user_zl", "company_name", "company_jc", "adress", "company_user",
                    "company_mall");
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", "");
        out.addProperty("user_statu", "");
        out.addProperty("company_name", str(c, "company_name"));
        out.addProperty("company_jc", str(c, "company_jc"));
        out.addProperty("adress", str(c, "company_adress"));
        out.addProperty("company_user", str(c, "company_user"));
        out.addProperty("company_mall", str(c, "company_phone"));
        return out;
    }

    /**
     * A new application (user_statu "0", under review) replacing the earlier one. Needs a verified real name and
     * the pictures: the permit (byxk) for a kindergarten, licence (yyzz) and teaching permit (khxk) otherwise.
     */
    static Object examineAdd(Req req) {
        String tid = req.p("user_tid");
        JsonObject c = managedCompany(req, tid);
        if (!str(req.user(), "rel_status").equals("1")) {
            throw Api.fail("请先实名认证");
        }
        JsonObject old = req.state.first("examines", "tid", tid);
        if (old != null && str(old, "user_statu").equals("0")) {
            throw Api.fail("认证审核中，请勿重复提交");
        }
        JsonObject zl;
        try {
            zl = new JsonParser().parse(req.p("user_zl")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw Api.fail("请上传照片");
        }
        List<String> needed = new ArrayList<>();
        if (str(c, "company_type").equals("1")) {
            needed.add("byxk");
        } else {
            needed.add("yyzz");
            needed.add("khxk");
        }
        for (String key : needed) {
            if (str(zl, key).isEmpty()) {
                throw Api.fail("请上传照片");
            }
        }
        JsonObject e = new JsonObject();
        e.addProperty("tid", tid);
        e.addProperty("uid", req.uid());
        e.addProperty("user_type", str(c, "company_type"));
        e.addProperty("company_name", req.need("company_name", "请输入企业名称"));
        e.addProperty("company_jc", req.need("company_jc", "请输入企业简称"));
        e.addProperty("adress", req.need("adress", "请选择企业地址"));
        e.addProperty("pro", req.p("pro"));
        e.addProperty("city", req.p("city"));
        e.addProperty("region", req.p("region"));
        e.addProperty("gps", req.p("gps"));
        e.addProperty("company_user", req.need("company_user", "请输入负责人"));
        e.addProperty("company_mall", req.need("company_mall", "请输入联系电话"));
        e.addProperty("user_zl", zl.toString());
        e.addProperty("user_statu", "0");
        e.addProperty("create_time", State.today(0, "yyyy-MM-dd"));
        if (old != null) {
            req.state.delete("examines", "tid", tid);
        }
        req.state.insert("examines", e);
        return Api.ok(new JsonObject(), "提交成功");
    }

    /** Withdraws an application under review (user_statu "-1"). */
    static Object cxstatu(Req req) {
        JsonObject e = req.state.byId("examines", req.p("id"));
        if (e == null) {
            throw Api.fail("申请不存在");
        }
        managedCompany(req, str(e, "tid"));
        if (!str(e, "user_statu").equals("0")) {
            throw Api.fail("该申请不在审核中");
        }
        e.addProperty("user_statu", "-1");
        return Api.ok(new JsonObject(), "撤回成功");
    }

    /** The other side of a cooperation row seen from the company tid, or "" when the row is not the company's. */
    private static String partnerOf(JsonObject row, String tid) {
        if (str(row, "tid").equals(tid)) {
            return str(row, "oid");
        }
        return str(row, "oid").equals(tid) ? str(row, "tid") : "";
    }

    /** The company's partners {tid, name, statuid}, oldest first; page 1.. of PAGE rows, all without a page. */
    static Object gethezuo(Req req) {
        String tid = req.p("tid");
        company(req, tid);
        if (!isMember(req.state, req.uid(), tid)) {
            throw Api.fail("暂无权限");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : req.state.table("cooperations")) {
            if (!partnerOf(row, tid).isEmpty()) {
                rows.add(row);
            }
        }
        int from = 0;
        int to = rows.size();
        if (!req.p("page").isEmpty()) {
            int page;
            try {
                page = Integer.parseInt(req.p("page"));
            } catch (NumberFormatException e) {
                throw Api.fail("参数错误");
            }
            from = Math.min(rows.size(), Math.max(0, (page - 1) * PAGE));
            to = Math.min(rows.size(), from + PAGE);
        }
        JsonArray data = new JsonArray();
        for (JsonObject row : rows.subList(from, to)) {
            JsonObject o = new JsonObject();
            String partner = partnerOf(row, tid);
            o.addProperty("tid", partner);
            o.addProperty("name", str(req.state.byId("companies", partner), "company_name"));
            o.addProperty("statuid", str(row, "statuid"));
            data.add(o);
        }
        return data;
    }

    /** The joint application waiting between tid and yid: its id and the applying company's name, contact, phone. */
    static Object lmrinfo(Req req) {
        String tid = req.p("tid");
        if (!isMember(req.state, req.uid(), tid)) {
            throw Api.fail("暂无权限");
        }
        JsonObject found = null;
        for (JsonObject row : req.state.table("cooperations")) {
            if (partnerOf(row, tid).equals(req.p("yid")) && str(row, "statuid").equals("0")) {
                found = row;
            }
        }
        if (found == null) {
            throw Api.fail("申请不存在");
        }
        JsonObject applicant = req.state.byId("companies", str(found, "apply_tid"));
        JsonObject out = new JsonObject();
        out.addProperty("id", str(found, "id"));
        out.addProperty("name", str(applicant, "company_name"));
        out.addProperty("user", str(applicant, "company_user"));
        out.addProperty("number", str(applicant, "company_phone"));
        return out;
    }

    /** The asked side answers a joint application: statu 1 = cooperate (statuid "3"), -1 = refuse. */
    static Object lmsh(Req req) {
        JsonObject row = req.state.byId("cooperations", req.p("id"));
        if (row == null) {
            throw Api.fail("申请不存在");
        }
        if (!str(row, "statuid").equals("0")) {
            throw Api.fail("该申请已处理");
        }
        String uid = req.uid();
        String applicant = str(row, "apply_tid");
        if (manages(req.state, uid, applicant)) {
            throw Api.fail("请等待对方处理");
        }
        if (!manages(req.state, uid, partnerOf(row, applicant))) {
            throw Api.fail("暂无权限");
        }
        switch (req.p("statu")) {
            case "1":
                row.addProperty("statuid", "3");
                return Api.ok(new JsonObject(), "同意成功");
            case "-1":
                row.addProperty("statuid", "-1");
                return Api.ok(new JsonObject(), "拒绝成功");
            default:
                throw Api.fail("参数错误");
        }
    }
}
