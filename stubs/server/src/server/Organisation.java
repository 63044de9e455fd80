// Part of the stand-in for the app's backend server: the organisation and notice endpoints (departments, classes, members, notices, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.State.str;

/**
 * Departments and classes are rows of "departments" (pid = company or department id, tid = company); members are rows
 * of "members" (uid, tid, bid = department, utype master/damaster/usermaster/user). An invitation (adduser,
 * addteacher) is a row of "invitations" and a message of types "user" to the invited user; qrjr makes the member.
 * Notice.add sends a message of types "notice" to every other member. Messages are rows of "messages".
 */
final class Organisation {
    private static final Set<String> MANAGERS = Set.of("master", "damaster", "usermaster");
    private static final Set<String> MASTERS = Set.of("master", "damaster");

    private Organisation() {
    }

    static void register(Api api) {
        api.add("Team.Tree.Tree", Organisation::tree);
        api.add("User.Appuser.getuserlist", Organisation::getuserlist);
        api.add("Team.user.selmaster", Organisation::selmaster);
        api.add("Team.team.adddepartment", Organisation::adddepartment);
        api.add("Team.Team.upddepartment", Organisation::upddepartment);
        api.add("Team.team.deldepartment", Organisation::deldepartment);
        api.add("Team.User.adduser", Organisation::invite);
        api.add("Team.User.addteacher", Organisation::invite);
        api.add("Team.User.qrjr", Organisation::qrjr);
        api.add("User.Notice.sel", Organisation::noticeSel);
        api.add("User.Notice.add", Organisation::noticeAdd);
        api.add("User.Notice.selinfo", Organisation::noticeSelinfo);
        api.add("User.Notice.del", Organisation::noticeDel);
        api.add("Push.Push.selApp", Organisation::selApp);
        api.add("Push.Push.Ydupd", Organisation::ydupd);
    }

    // ---- rules ----------------------------------------------------------------------------------------------------

    /** The company of a company or department id, or "" when there is none. */
    private static String companyOf(State s, String id) {
        if (s.byId("companies", id) != null) {
            return id;
        }
        return str(s.byId("departments", id), "tid");
    }

    /** Refuses unless the user has one of the roles in the company (any role when roles is null). */
    private static void requireRole(State s, String uid, String tid, Set<String> roles, String msg) {
        for (JsonObject m : s.where("members", "tid", tid)) {
            if (str(m, "uid").equals(uid) && (roles == null || roles.contains(str(m, "utype")))) {
                return;
            }
        }
        throw Api.fail(msg);
    }

    /** The company of id; refuses when id names none or the caller is not a member of it. */
    private static String memberCompany(Req req, String id) {
        String tid = companyOf(req.state, id);
        if (tid.isEmpty()) {
            throw Api.fail("部门不存在");
        }
        requireRole(req.state, req.uid(), tid, null, "无权查看");
        return tid;
    }

    /** A head count: "" is 0, anything but digits is refused. */
    private static String count(Req req, String name) {
        String v = req.p(name).trim();
        if (v.isEmpty()) {
            return "0";
        }
        if (!v.matches("\\d{1,4}")) {
            throw Api.fail("请输入正确的人数");
        }
        return String.valueOf(Integer.parseInt(v));
    }

    /** Refuses when another department under pid already has the name. */
    private static void uniqueName(State s, String pid, String name, String self) {
        for (JsonObject d : s.where("departments", "pid", pid)) {
            if (str(d, "name").equals(name) && !str(d, "id").equals(self)) {
                throw Api.fail("该名称已存在");
            }
        }
    }

    private static void message(State s, String uid, String tid, String types, String relationId) {
        JsonObject m = new JsonObject();
        m.addProperty("uid", uid);
        m.addProperty("tid", tid);
        m.addProperty("types", types);
        m.addProperty("relation_id", relationId);
        m.addProperty("read_res", "0");
        s.insert("messages", m);
    }

    private static String displayName(JsonObject user) {
        return str(user, "rel_name").isEmpty() ? str(user, "name") : str(user, "rel_name");
    }

    // ---- departments and members --------------------------------------------------------------------------------

    /** The departments under pid, each with its own (recursive). */
    static Object tree(Req req) {
        memberCompany(req, req.p("pid"));
        JsonObject data = new JsonObject();
        data.add("children", children(req.state, req.p("pid")));
        return data;
    }

    private static JsonArray children(State s, String pid) {
        JsonArray out = new JsonArray();
        for (JsonObject d : s.where("departments", "pid", pid)) {
            JsonObject o = State.pick(d, "id", "name", "nannum", "nvnum");
            o.add("children", children(s, str(d, "id")));
            out.add(o);
        }
        return out;
    }

    /** The members placed directly in the department (or company root) tid. */
    static Object getuserlist(Req req) {
        String tid = memberCompany(req, req.p("tid"));
        JsonArray data = new JsonArray();
        Set<String> seen = new LinkedHashSet<>();
        for (JsonObject m : req.state.where("members", "bid", req.p("tid"))) {
            if (seen.add(str(m, "uid"))) {
                JsonObject o = new JsonObject();
                o.addProperty("uid", str(m, "uid"));
                o.addProperty("tid", tid);
                o.addProperty("name", displayName(req.state.byId("users", str(m, "uid"))));
                data.add(o);
            }
        }
        return data;
    }

    /** The master and the deputy masters of the company. */
    static Object selmaster(Req req) {
        String tid = req.p("tid");
        if (req.state.byId("companies", tid) == null) {
            throw Api.fail("单位不存在");
        }
        List<JsonObject> heads = new ArrayList<>();
        for (JsonObject m : req.state.where("members", "tid", tid)) {
            if (MASTERS.contains(str(m, "utype"))) {
                heads.add(m);
            }
        }
        heads.sort(Comparator.comparing((JsonObject m) -> str(m, "utype")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject m : heads) {
            JsonObject user = req.state.byId("users", str(m, "uid"));
            JsonObject o = State.pick(m, "id", "uid", "tid", "utype");
            o.addProperty("rel_name", str(user, "rel_name"));
            o.addProperty("header_img", str(user, "header_img"));
            data.add(o);
        }
        return data;
    }

    /** A department (pid, name, open) or a class (also nannum, nvnum) under pid. */
    static Object adddepartment(Req req) {
        String pid = req.p("pid");
        String tid = companyOf(req.state, pid);
        if (tid.isEmpty()) {
            throw Api.fail("上级部门不存在");
        }
        requireRole(req.state, req.uid(), tid, MANAGERS, "暂无权限");
        String name = req.need("name", "请输入名称");
        uniqueName(req.state, pid, name, "");
        JsonObject d = new JsonObject();
        d.addProperty("pid", pid);
        d.addProperty("tid", tid);
        d.addProperty("name", name);
        d.addProperty("open", req.p("open").isEmpty() ? "1" : req.p("open"));
        d.addProperty("nannum", count(req, "nannum"));
        d.addProperty("nvnum", count(req, "nvnum"));
        req.state.insert("departments", d);
        return Api.ok(State.pick(d, "id"), "添加成功");
    }

    /** Renames a department, or edits a class (name and head counts). */
    static Object upddepartment(Req req) {
        JsonObject d = req.state.byId("departments", req.p("id"));
        if (d == null) {
            throw Api.fail("部门不存在");
        }
        String tid = str(d, "tid");
        requireRole(req.state, req.uid(), tid, MANAGERS, "暂无权限");
        String pid = req.p("pid").isEmpty() ? str(d, "pid") : req.p("pid");
        if (!companyOf(req.state, pid).equals(tid) || pid.equals(str(d, "id"))) {
            throw Api.fail("上级部门不存在");
        }
        String name = req.need("name", "请输入名称");
        uniqueName(req.state, pid, name, str(d, "id"));
        d.addProperty("pid", pid);
        d.addProperty("name", name);
        if (!req.p("open").isEmpty()) {
            d.addProperty("open", req.p("open"));
        }
        if (req.has("nannum")) {
            d.addProperty("nannum", count(req, "nannum"));
            d.addProperty("nvnum", count(req, "nvnum"));
        }
        return Api.ok(new JsonObject(), "修改成功");
    }

    /** Deletes an empty department (no sub-departments, no members). */
    static Object deldepartment(Req req) {
        JsonObject d = req.state.byId("departments", req.p("tid"));
        if (d == null) {
            throw Api.fail("部门不存在");
        }
        requireRole(req.state, req.uid(), str(d, "tid"), MANAGERS, "暂无权限");
        if (!req.state.where("departments", "pid", str(d, "id")).isEmpty()) {
            throw Api.fail("请先删除下级部门");
        }
        if (!req.state.where("members", "bid", str(d, "id")).isEmpty()) {
            throw Api.fail("请先移除该部门的成员");
        }
        req.state.delete("departments", "id", str(d, "id"));
        return Api.ok(new JsonObject(), "删除成功");
    }

    /** adduser / addteacher: invites the user of telphone into bumentid as station; the user gets a join request. */
    static Object invite(Req req) {
        String phone = req.need("telphone", "请输入手机号");
        String bid = req.need("bumentid", "请选择部门");
        String tid = companyOf(req.state, bid);
        if (tid.isEmpty()) {
            throw Api.fail("部门不存在");
        }
        requireRole(req.state, req.uid(), tid, MANAGERS, "暂无权限");
        String station = req.need("station", "请输入岗位");
        JsonObject user = req.state.first("users", "telphone", phone);
        if (user == null) {
            throw Api.fail("该手机号未注册");
        }
        String uid = str(user, "id");
        if (req.state.where("members", "tid", tid).stream().anyMatch(m -> str(m, "uid").equals(uid))) {
            throw Api.fail("该用户已是本单位成员");
        }
        JsonObject inv = new JsonObject();
        inv.addProperty("uid", uid);
        inv.addProperty("tid", tid);
        inv.addProperty("bid", bid);
        inv.addProperty("station", station);
        inv.addProperty("puid", req.p("puid").isEmpty() ? "0" : req.p("puid"));
        inv.addProperty("open", req.p("type"));
        inv.addProperty("from", req.uid());
        inv.addProperty("statu", "0");
        req.state.insert("invitations", inv);
        message(req.state, uid, tid, "user", str(inv, "id"));
        return Api.ok(new JsonObject(), "邀请已发送");
    }

    /** The invited user accepts the invitation id: they become a member of its department. */
    static Object qrjr(Req req) {
        JsonObject inv = req.state.byId("invitations", req.p("id"));
        if (inv == null) {
            throw Api.fail("邀请不存在");
        }
        if (!str(inv, "uid").equals(req.uid())) {
            throw Api.fail("无权操作");
        }
        if (!str(inv, "statu").equals("0")) {
            throw Api.fail("该邀请已处理");
        }
        if (companyOf(req.state, str(inv, "bid")).isEmpty()) {
            throw Api.fail("部门不存在");
        }
        JsonObject m = new JsonObject();
        m.addProperty("uid", str(inv, "uid"));
        m.addProperty("tid", str(inv, "tid"));
        m.addProperty("bid", str(inv, "bid"));
        m.addProperty("utype", "user");
        m.addProperty("station", str(inv, "station"));
        m.addProperty("puid", str(inv, "puid"));
        req.state.insert("members", m);
        inv.addProperty("statu", "1");
        return Api.ok(new JsonObject(), "已加入");
    }

    // ---- notices and messages -----------------------------------------------------------------------------------

    /** The notices of the company, newest first. */
    static Object noticeSel(Req req) {
        String tid = req.p("tid");
        if (req.state.byId("companies", tid) == null) {
            throw Api.fail("单位不存在");
        }
        requireRole(req.state, req.uid(), tid, null, "无权查看");
        List<JsonObject> rows = req.state.where("notices", "notice_tid", tid);
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "notice_tjtime"))
                .thenComparing(n -> Long.parseLong(str(n, "id"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject n : rows) {
            data.add(State.pick(n, "id", "notice_theme", "notice_tjtime", "notice_content"));
        }
        return data;
    }

    /** A master or deputy publishes a notice; every other member gets a message. */
    static Object noticeAdd(Req req) {
        String tid = req.p("notice_tid");
        if (req.state.byId("companies", tid) == null) {
            throw Api.fail("单位不存在");
        }
        String uid = req.uid();
        requireRole(req.state, uid, tid, MASTERS, "暂无权限");
        JsonObject n = new JsonObject();
        n.addProperty("notice_tid", tid);
        n.addProperty("notice_uid", uid);
        n.addProperty("notice_theme", req.need("notice_theme", "请输入公告标题"));
        n.addProperty("notice_content", req.need("notice_content", "请输入公告内容"));
        n.addProperty("notice_fj", req.p("notice_fj"));
        n.addProperty("notice_tjtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        req.state.insert("notices", n);
        Set<String> to = new LinkedHashSet<>();
        for (JsonObject m : req.state.where("members", "tid", tid)) {
            to.add(str(m, "uid"));
        }
        to.remove(uid);
        for (String member : to) {
            message(req.state, member, tid, "notice", str(n, "id"));
        }
        return Api.ok(State.pick(n, "id"), "发布成功");
    }

    /** One notice for the member uid (no token is sent); the uid's messages of it become read. */
    static Object noticeSelinfo(Req req) {
        JsonObject n = req.state.byId("notices", req.p("id"));
        if (n == null) {
            throw Api.fail("公告不存在");
        }
        String uid = req.p("uid");
        requireRole(req.state, uid, str(n, "notice_tid"), null, "无权查看");
        for (JsonObject m : req.state.where("messages", "relation_id", str(n, "id"))) {
            if (str(m, "types").equals("notice") && str(m, "uid").equals(uid)) {
                m.addProperty("read_res", "1");
            }
        }
        return State.pick(n, "notice_theme", "notice_content", "notice_fj");
    }

    /** A master or deputy deletes a notice and its messages. */
    static Object noticeDel(Req req) {
        JsonObject n = req.state.byId("notices", req.p("id"));
        if (n == null) {
            throw Api.fail("公告不存在");
        }
        requireRole(req.state, req.uid(), str(n, "notice_tid"), MASTERS, "暂无权限");
        req.state.delete("notices", "id", str(n, "id"));
        req.state.table("messages").removeIf(m -> str(m, "types").equals("notice") && str(m, "relation_id").equals(str(n, "id")));
        return Api.ok(new JsonObject(), "删除成功");
    }

    /** The caller's messages, newest first. */
    static Object selApp(Req req) {
        String uid = req.uid();
        if (!req.p("uid").isEmpty() && !req.p("uid").equals(uid)) {
            throw Api.fail("无权查看");
        }
        List<JsonObject> rows = req.state.where("messages", "uid", uid);
        rows.sort(Comparator.comparing((JsonObject m) -> Long.parseLong(str(m, "id"))).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject m : rows) {
            data.add(State.pick(m, "id", "types", "read_res", "relation_id"));
        }
        return data;
    }

    /** Marks the caller's message message_id as read ("1") or unread ("0"). */
    static Object ydupd(Req req) {
        JsonObject m = req.state.byId("messages", req.p("message_id"));
        if (m == null || !str(m, "uid").equals(req.uid())) {
            throw Api.fail("消息不存在");
        }
        String read = req.p("read");
        if (!read.equals("0") && !read.equals("1")) {
            throw Api.fail("参数错误");
        }
        m.addProperty("read_res", read);
        return Api.ok(new JsonObject(), "成功");
    }
}
