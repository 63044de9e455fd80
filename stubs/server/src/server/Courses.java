// Part of the stand-in for the app's backend server: the course endpoints (confirm a timetable, start a class, lesson hours, class and teacher pickers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.State.str;

/** User.Certificate.getzsteacher. */
final class Courses {
    private Courses() {
    }

    static void register(Api api) {
        api.add("User.Certificate.getzsteacher", Courses::getzsteacher);
    }

    /**
     * The certified teachers (with a certificate, mycer) among the members of organisation tid; with time and
     * timeQuantum, only those who have no lesson hour then.
     */
    static Object getzsteacher(Req req) {
        req.user();
        String time = req.p("time");
        String quantum = req.p("timeQuantum");
        JsonArray data = new JsonArray();
        for (JsonObject m : req.state.where("members", "tid", req.p("tid"))) {
            JsonObject u = req.state.byId("users", str(m, "uid"));
            if (u == null || str(u, "mycer").isEmpty()) {
                continue;
            }
            boolean busy = false;
            for (JsonObject h : req.state.where("hours", "tecId", str(u, "id"))) {
                busy |= !quantum.isEmpty() && str(h, "time").equals(time) && str(h, "timeQuantum").equals(quantum);
            }
            if (!busy) {
                JsonObject o = State.pick(u, "rel_name", "header_img");
                o.addProperty("uid", str(u, "id"));
                data.add(o);
            }
        }
        return data;
    }
}
