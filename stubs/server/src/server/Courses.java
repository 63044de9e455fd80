// Part of the stand-in for the app's backend server: the course endpoints (confirm a timetable, start a class, lesson hours, class and teacher pickers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.State.str;

final class Courses {
    private Courses() {
    }

    static void register(Api api) {
        api.add("User.Certificate.getzsteacher", Courses::getzsteacher);
    }

    /** The teachers of organisation tid (its members but its master): uid, name and photo. */
    static Object getzsteacher(Req req) {
        req.user();
        JsonArray data = new JsonArray();
        for (JsonObject m : req.state.where("members", "tid", req.need("tid", "您还未加入任何企业"))) {
            if (!str(m, "utype").equals("master")) {
                JsonObject u = req.state.byId("users", str(m, "uid"));
                JsonObject o = State.pick(u, "rel_name", "header_img");
                o.addProperty("uid", str(m, "uid"));
                data.add(o);
            }
        }
        return data;
    }
}
