// Part of the stand-in for the app's backend server: the profile endpoints (我的, profile cards and editing, real name, electronic certificate).
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.List;

import static server.State.str;

/**
 * User.Appuser.seluser, User.appuser.updateperson, User.Realname.Appaddreal, User.Certificate.selrzteacher,
 * User.certificate.applyFor, User.Certificate.comteacher, User.Tconfig.sel. Certificate applications are rows of
 * "certificates" (uid, tid, cert_type "0" platform / "1" enterprise, pay_statu "0" pending / "-1" refused / "1" issued).
 */
final class Profiles {
    private static final DateTimeFormatter BIRTH = DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT);

    private Profiles() {
    }

    static void register(Api api) {
        api.add("User.Appuser.seluser", Profiles::seluser);
        api.add("User.appuser.updateperson", Profiles::updateperson);
        api.add("User.Realname.Appaddreal", Profiles::appaddreal);
        api.add("User.Certificate.selrzteacher", Profiles::selrzteacher);
        api.add("User.certificate.applyFor", Profiles::applyFor);
        api.add("User.Certificate.comteacher", Profiles::comteacher);
        api.add("User.Tconfig.sel", Profiles::tconfigSel);
    }

    /**
     * The profile of uid (default: the caller) with the station in organisation tid and its short name; mycer is
     * null when no certificate is issued.
     */
    static Object seluser(Req req) {
        String uid = req.p("uid").isEmpty() ? req.uid() : req.p("uid");
        req.user();
        JsonObject user = req.state.byId("users", uid);
        if (user == null) {
            throw Api.fail("用户不存在");
        }
        JsonObject data = State.pick(user, "name", "rel_name", "rel_code", "rel_status", "level", "header_img",
                "telphone", "sex", "birthday", "stageName", "work_num", "grade", "mycer", "person_zs", "person_jj",
                "person_region", "eval_num", "kes_num", "zil_num", "jifen_num");
        if (str(user, "mycer").isEmpty()) {
            data.add("mycer", JsonNull.INSTANCE);
        }
        String tid = req.p("tid");
        JsonObject member = null;
        for (JsonObject m : req.state.where("members", "uid", uid)) {
            if (str(m, "tid").equals(tid)) {
                member = m;
            }
        }
        data.addProperty("station", str(member, "station"));
        data.addProperty("company_jc", member == null ? "" : str(req.state.byId("companies", tid), "company_jc"));
        return data;
    }

    /** Saves the caller's name, region, intro and certificate pictures; an empty header_img keeps the avatar. */
    static Object updateperson(Req req) {
        JsonObject user = req.user();
        user.addProperty("name", req.need("name", "请输入姓名"));
        if (!req.p("header_img").isEmpty()) {
            user.addProperty("header_img", req.p("header_img"));
        }
        user.addProperty("person_region", req.p("person_region"));
        user.addProperty("person_jj", req.p("person_jj"));
        user.addProperty("person_zs", req.p("person_zs"));
        return Api.ok(new JsonObject(), "修改成功");
    }

    /** Real-name check: name and an 18-character ID number (birth date and sex are taken from it). */
    static Object appaddreal(Req req) {
        JsonObject user = req.user();
        String name = req.need("name", "请输入真实姓名");
        String code = req.p("code").trim().toUpperCase();
        if (!str(user, "rel_name").isEmpty()) {
            throw Api.fail("您已完成实名认证");
        }
        LocalDate birth = null;
        if (code.matches("\\d{17}[\\dX]")) {
            try {
                birth = LocalDate.parse(code.substring(6, 14), BIRTH);
            } catch (DateTimeParseException e) {
                birth = null;
            }
        }
        if (birth == null || birth.isAfter(LocalDate.now())) {
            throw Api.fail("身份证号码格式不正确");
        }
        if (req.state.first("users", "rel_code", code) != null) {
            throw Api.fail("该身份证号码已被认证");
        }
        user.addProperty("rel_name", name);
        user.addProperty("rel_code", code);
        user.addProperty("rel_status", "1");
        user.addProperty("birthday", birth.toString());
        user.addProperty("sex", (code.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        return Api.ok(new JsonObject(), "认证成功");
    }

    /** The caller's latest certificate application in organisation tid, or null when there is none. */
    static Object selrzteacher(Req req) {
        JsonObject app = latest(req, req.uid(), req.p("tid"));
        if (app == null) {
            return null;
        }
        return State.pick(app, "pay_statu", "cert_type", "cert_name", "applicationRestult", "mycer");
    }

    /** Applies for a platform certificate (one of the names of Selone type=certificate). */
    static Object applyFor(Req req) {
        JsonObject app = newApplication(req, "0");
        String name = app.get("cert_name").getAsString();
        JsonObject book = null;
        for (JsonElement e : req.state.config.getAsJsonArray("certificate")) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                book = e.getAsJsonObject();
            }
        }
        if (book == null) {
            throw Api.fail("证书名称不存在");
        }
        app.addProperty("grade", str(book, "grade"));
        app.addProperty("identityUrl", req.need("identityUrl", "请上传照片"));
        app.addProperty("jobnumber", req.need("jobnumber", "请输入工号"));
        app.addProperty("spell", req.need("spell", "请输入姓名全拼"));
        app.addProperty("stageName", req.p("stageName"));
        app.addProperty("linkman", req.p("linkman"));
        app.addProperty("oldCer", req.p("oldCer"));
        req.state.insert("certificates", app);
        return Api.ok(new JsonObject(), "提交成功");
    }

    /** Applies for an enterprise certificate (one of the names of Tconfig.sel of the organisation). */
    static Object comteacher(Req req) {
        JsonObject app = newApplication(req, "1");
        String name = app.get("cert_name").getAsString();
        boolean known = false;
        for (JsonObject d : req.state.where("tconfigs", "deploy_tid", app.get("tid").getAsString())) {
            known |= str(d, "deploy_name").equals(name);
        }
        if (!known) {
            throw Api.fail("证书名称不存在");
        }
        app.addProperty("licenceNum", req.need("licenceNum", "请输入证书编号"));
        app.addProperty("stopTime", req.need("stopTime", "请选择有效期"));
        app.addProperty("jobnumber", req.need("jobnumber", "请输入工号"));
        app.addProperty("stageName", req.p("stageName"));
        app.addProperty("oldCer", req.need("mycer", "请上传照片"));
        req.state.insert("certificates", app);
        return Api.ok(new JsonObject(), "提交成功");
    }

    /** The enterprise certificate names of organisation deploy_tid. */
    static Object tconfigSel(Req req) {
        req.user();
        List<JsonObject> rows = req.state.where("tconfigs", "deploy_tid", req.p("deploy_tid"));
        return rows.stream().map(r -> State.pick(r, "deploy_name")).toList();
    }

    /** A pending application of the caller in organisation cert_tid, refused while another one is pending. */
    private static JsonObject newApplication(Req req, String certType) {
        String uid = req.uid();
        String tid = req.need("cert_tid", "请先加入单位");
        if (req.state.where("members", "uid", uid).stream().noneMatch(m -> str(m, "tid").equals(tid))) {
            throw Api.fail("您不是该单位的成员");
        }
        JsonObject last = latest(req, uid, tid);
        if (last != null && str(last, "pay_statu").equals("0")) {
            throw Api.fail("您的证书申请正在审核中");
        }
        JsonObject app = new JsonObject();
        app.addProperty("uid", uid);
        app.addProperty("tid", tid);
        app.addProperty("cert_type", certType);
        app.addProperty("cert_name", req.need("cert_name", "请选择证书名称"));
        app.addProperty("tell", req.need("tell", "请输入联系电话"));
        app.addProperty("pay_statu", "0");
        app.addProperty("applicationRestult", "");
        app.addProperty("mycer", "");
        return app;
    }

    private static JsonObject latest(Req req, String uid, String tid) {
        JsonObject last = null;
        for (JsonObject c : req.state.where("certificates", "uid", uid)) {
            if (str(c, "tid").equals(tid)) {
                last = c;
            }
        }
        return last;
    }
}
