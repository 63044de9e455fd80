// Part of the stand-in for the app's backend server: the enterprise endpoints (create, edit, certification, partners).
package server;

import com.google.gson.JsonObject;

final class Enterprises {
    private Enterprises() {
    }

    static void register(Api api) {
        api.add("User.Appuser.selcompany", Enterprises::selcompany);
    }

    /** The company tid as the enterprise screens and the 通讯录 tab show it. */
    static Object selcompany(Req req) {
        req.uid();
        JsonObject c = req.state.byId("companies", req.p("tid"));
        if (c == null) {
            throw Api.fail("单位不存在");
        }
        return State.pick(c, "company_type", "company_name", "company_jc", "company_adress", "company_user",
                "company_phone", "company_statu", "pro", "city", "region", "company_gps", "company_jj", "company_xc");
    }
}
