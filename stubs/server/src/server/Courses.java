// Part of the stand-in for the app's backend server: the course endpoints (confirm a timetable, start a class, lesson hours, class and teacher pickers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import static server.State.str;

final class Courses {
    private Courses() {
    }

    static void register(Api api) {
        api.add("User.Certificate.getzsteacher", Courses::getzsteacher);
    }

    /**
     * The other certified members (with a certificate, mycer) of tid, each with the type of the schedule they already
     * have on day `time` in that half day (`timeQuantum`); no type when they have none.
     */
    static Object getzsteacher(Req req) {
        String uid = req.uid();
        String tid = req.p("tid");
        if (Signs.membership(req.state, uid, tid) == null) {
            throw Api.fail("您不是该单位成员");
        }
        Set<String> others = new LinkedHashSet<>();
        for (JsonObject m : req.state.where("members", "tid", tid)) {
            JsonObject u = req.state.byId("users", str(m, "uid"));
            if (!str(m, "uid").equals(uid) && u != null && !str(u, "mycer").isEmpty()) {
                others.add(str(m, "uid"));
            }
        }
        JsonArray data = new JsonArray();
        for (String other : others) {
            JsonObject o = State.pick(req.state.byId("users", other), "rel_name", "header_img");
            o.addProperty("uid", other);
            String busy = Signs.busyType(req.state, other, tid, req.p("time"), req.p("timeQuantum"));
            if (!busy.isEmpty()) {
                o.addProperty("type", busy);
            }
            data.add(o);
        }
        return data;
    }
}
