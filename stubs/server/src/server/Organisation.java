// Part of the stand-in for the app's backend server: the organisation and notice endpoints (departments, classes, members, notices, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.State.str;

/** Team.user.selmaster. */
final class Organisation {
    private Organisation() {
    }

    static void register(Api api) {
        api.add("Team.user.selmaster", Organisation::selmaster);
    }

    /** The master and the deputy masters (damaster) of organisation tid, the master first. */
    static Object selmaster(Req req) {
        req.user();
        String tid = req.p("tid");
        if (req.state.byId("companies", tid) == null) {
            throw Api.fail("单位不存在");
        }
        JsonArray data = new JsonArray();
        for (String utype : new String[] {"master", "damaster"}) {
            for (JsonObject m : req.state.where("members", "tid", tid)) {
                if (str(m, "utype").equals(utype)) {
                    JsonObject o = State.pick(m, "id", "uid", "tid", "utype");
                    JsonObject u = req.state.byId("users", str(m, "uid"));
                    o.addProperty("rel_name", str(u, "rel_name"));
                    o.addProperty("header_img", str(u, "header_img"));
                    data.add(o);
                }
            }
        }
        return data;
    }
}
