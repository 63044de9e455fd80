// Part of the stand-in for the app's backend server: accounts (SMS codes, login, the user's organisations).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static server.State.str;

/** User.User.sendcode, User.Appuser.telpwdlogin, User.Appuser.getcompanyschool. */
public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Accounts() {
    }

    public static void register(Api api) {
        api.open("User.User.sendcode", Accounts::sendcode);
        api.open("User.Appuser.telpwdlogin", Accounts::telpwdlogin);
        api.add("User.Appuser.getcompanyschool", Accounts::getcompanyschool);
    }

    /** Makes a 6-digit code for the phone, keeps it and prints it (the SMS gateway of the stand-in). */
    static Object sendcode(Req req) {
        String phone = req.p("telphone").trim();
        if (!phone.matches("1\\d{10}")) {
            throw Api.fail("请输入正确的手机号");
        }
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

    /** telphone + pwd -> a fresh token and the user id. */
    static Object telpwdlogin(Req req) {
        JsonObject user = req.state.first("users", "telphone", req.p("telphone").trim());
        if (user == null || !str(user, "pwd").equals(req.p("pwd"))) {
            throw Api.fail("账号或密码错误");
        }
        JsonObject data = new JsonObject();
        data.addProperty("token", req.state.login(str(user, "id")));
        data.addProperty("id", str(user, "id"));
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
