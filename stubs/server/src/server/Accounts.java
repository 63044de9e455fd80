// Part of the stand-in for the app's backend server: accounts (SMS codes, register, login, password, phone, organisations).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static server.State.str;

/**
 * User.User.sendcode, User.Appuser.telpwdreg, telpwdlogin, zhpwd, bdtel, bdnewvertel, bdnewtel, getcompanyschool.
 * Changing the bound phone is two calls: bdnewvertel (code of the old phone) leaves a row in "phone_checks",
 * which bdnewtel (code of the new phone) needs and uses up.
 */
public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    public static void register(Api api) {
        api.open("User.User.sendcode", Accounts::sendcode);
        api.open("User.Appuser.telpwdreg", Accounts::telpwdreg);
        api.open("User.Appuser.telpwdlogin", Accounts::telpwdlogin);
        api.open("User.Appuser.zhpwd", Accounts::zhpwd);
        api.add("User.Appuser.bdtel", Accounts::bdtel);
        api.add("User.appuser.bdnewvertel", Accounts::bdnewvertel);
        api.add("User.appuser.bdnewtel", Accounts::bdnewtel);
        api.add("User.Appuser.getcompanyschool", Accounts::getcompanyschool);
    }

    /** Makes a 6-digit code for the phone, keeps it and prints it (the SMS gateway of the stand-in). */
    static Object sendcode(Req req) {
        String phone = phone(req);
        String code = String.valueOf(100000 + RANDOM.nextInt(900000));
        req.state.codes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return Api.ok(new JsonObject(), "验证码已发送");
    }

    /** For register, bind and reset: refuses unless code is the last one sent to phone; a good code is used up. */
    public static void checkCode(Req req, String phone, String code) {
        String sent = req.state.codes.get(phone);
        if (sent == null || !sent.equals(code.trim())) {
            throw Api.fail("验证码错误");
        }
        req.state.codes.remove(phone);
    }

    /** The phone parameter; refuses unless it is a mobile number. */
    private static String phone(Req req) {
        String phone = req.p("telphone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw Api.fail("请输入正确的手机号");
        }
        return phone;
    }

    /** The password parameter; refuses one shorter than six characters. */
    private static String password(Req req) {
        String pwd = req.p("pwd");
        if (pwd.length() < 6) {
            throw Api.fail("密码不能少于6位");
        }
        return pwd;
    }

    /** Refuses a phone that an account already has. */
    private static void phoneFree(Req req, String phone) {
        if (req.state.first("users", "telphone", phone) != null) {
            throw Api.fail("该手机号已被注册");
        }
    }

    /** telphone + code + pwd (+ tgm, the invite code) -> a new user without name, organisation or real name. */
    static Object telpwdreg(Req req) {
        String phone = phone(req);
        String pwd = password(req);
        phoneFree(req, phone);
        checkCode(req, phone, req.p("code"));
        JsonObject user = new JsonObject();
        user.addProperty("telphone", phone);
        user.addProperty("pwd", pwd);
        user.addProperty("tgm", req.p("tgm").trim());
        for (String f : new String[]{"rel_name", "rel_code", "sex", "birthday", "header_img", "person_region",
                "person_jj", "person_zs", "mycer", "stageName", "grade", "work_num"}) {
            user.addProperty(f, "");
        }
        user.addProperty("name", "新用户");
        for (String f : new String[]{"rel_status", "level", "eval_num", "kes_num", "zil_num", "jifen_num"}) {
            user.addProperty(f, "0");
        }
        req.state.insert("users", user);
        return Api.ok(new JsonObject(), "注册成功");
    }

    /** telphone + code + pwd: the new password of the account of that phone. */
    static Object zhpwd(Req req) {
        String phone = phone(req);
        String pwd = password(req);
        JsonObject user = req.state.first("users", "telphone", phone);
        if (user == null) {
            throw Api.fail("该手机号未注册");
        }
        checkCode(req, phone, req.p("code"));
        user.addProperty("pwd", pwd);
        return Api.ok(new JsonObject(), "密码已重置");
    }

    /** token + telphone + code: binds the phone to the token's user, who has none. */
    static Object bdtel(Req req) {
        JsonObject user = req.user();
        if (!str(user, "telphone").isEmpty()) {
            throw Api.fail("已绑定手机号");
        }
        String phone = phone(req);
        phoneFree(req, phone);
        checkCode(req, phone, req.p("code"));
        user.addProperty("telphone", phone);
        return Api.ok(new JsonObject(), "绑定成功");
    }

    /** token + telphone (the bound one) + code: the user may now bind a new phone (bdnewtel). */
    static Object bdnewvertel(Req req) {
        JsonObject user = req.user();
        String phone = req.p("telphone").trim();
        if (phone.isEmpty() || !phone.equals(str(user, "telphone"))) {
            throw Api.fail("不是当前绑定的手机号");
        }
        checkCode(req, phone, req.p("code"));
        req.state.delete("phone_checks", "uid", str(user, "id"));
        JsonObject check = new JsonObject();
        check.addProperty("uid", str(user, "id"));
        req.state.insert("phone_checks", check);
        return Api.ok(new JsonObject(), "验证成功");
    }

    /** token + telphone (the new one) + code, after bdnewvertel: the user's phone becomes the new one. */
    static Object bdnewtel(Req req) {
        JsonObject user = req.user();
        String uid = str(user, "id");
        if (req.state.first("phone_checks", "uid", uid) == null) {
            throw Api.fail("请先验证原手机号");
        }
        String phone = phone(req);
        phoneFree(req, phone);
        checkCode(req, phone, req.p("code"));
        req.state.delete("phone_checks", "uid", uid);
        user.addProperty("telphone", phone);
        return Api.ok(new JsonObject(), "修改成功");
    }

    /** telphone + pwd -> a fresh token, the user id and the avatar (header_img). */
    static Object telpwdlogin(Req req) {
        JsonObject user = req.state.first("users", "telphone", req.need("telphone", "请输入手机号"));
        if (user == null || !str(user, "pwd").equals(req.p("pwd"))) {
            throw Api.fail("账号或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", req.state.login(str(user, "id")));
        data.addProperty("id", str(user, "id"));
        data.addProperty("header_img", str(user, "header_img"));
        return Api.ok(data, "登录成功");
    }

    /** The organisations of the token's user, each with the user's departments and roles in it (ubumen). */
    static Object getcompanyschool(Req req) {
        String uid = req.uid();
        Map<String, JsonArray> ubumenByCompany = new LinkedHashMap<>();
        for (JsonObject m : req.state.where("members", "uid", uid)) {
            JsonObject company = req.state.byId("companies", str(m, "tid"));
            if (company == null) {
                continue;
            }
            JsonObject dept = req.state.byId("departments", str(m, "bid"));
            JsonObject ub = new JsonObject();
            ub.addProperty("utid", str(m, "bid"));
            ub.addProperty("ubuname", dept != null ? str(dept, "name") : str(company, "company_name"));
            ub.addProperty("utype", str(m, "utype"));
            ubumenByCompany.computeIfAbsent(str(m, "tid"), k -> new JsonArray()).add(ub);
        }
        JsonArray data = new JsonArray();
        for (Map.Entry<String, JsonArray> e : ubumenByCompany.entrySet()) {
            JsonObject company = req.state.byId("companies", e.getKey());
            Set<String> people = new LinkedHashSet<>();
            for (JsonObject m : req.state.where("members", "tid", e.getKey())) {
                people.add(str(m, "uid"));
            }
            JsonObject o = new JsonObject();
            o.addProperty("tid", e.getKey());
            o.addProperty("type", str(company, "company_type"));
            o.addProperty("name", str(company, "company_name"));
            o.addProperty("name_jc", str(company, "company_jc"));
            o.addProperty("uid", uid);
            o.addProperty("unum", people.size());
            o.add("ubumen", e.getValue());
            data.add(o);
        }
        return data;
    }
}
