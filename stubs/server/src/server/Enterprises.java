// Part of the stand-in for the app's backend server: the enterprise endpoints (create, edit, certification, partners).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.State.str;

final class Enterprises {
    private Enterprises() {
    }

    static void register(Api api) {
        api.add("User.Appuser.selcompany", Enterprises::selcompany);
        api.add("User.Relation.gethezuo", Enterprises::gethezuo);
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

    /** The partners of organisation tid: the other side of each of its cooperations, with the state (statuid). */
    static Object gethezuo(Req req) {
        req.user();
        String tid = req.need("tid", "您还未加入任何企业");
        JsonArray data = new JsonArray();
        for (JsonObject c : req.state.table("cooperations")) {
            String other = str(c, "tid").equals(tid) ? str(c, "oid") : str(c, "oid").equals(tid) ? str(c, "tid") : null;
            if (other != null) {
                JsonObject o = new JsonObject();
                o.addProperty("tid", other);
                o.addProperty("name", str(req.state.byId("companies", other), "company_name"));
                o.addProperty("statuid", str(c, "statuid"));
                data.add(o);
            }
        }
        return data;
    }
}
