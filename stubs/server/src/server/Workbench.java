// Part of the stand-in for the app's backend server: the workbench and timetable endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import static server.State.str;

final class Workbench {
    private Workbench() {
    }

    static void register(Api api) {
        api.add("Schedule.schedulese.find", Workbench::findSchedules);
    }

    /** The caller's schedules in tid on day (with the activity details in message). */
    static Object findSchedules(Req req) {
        String uid = req.uid();
        JsonArray data = new JsonArray();
        for (JsonObject s : req.state.where("schedules", "uid", uid)) {
            if (str(s, "tid").equals(req.p("tid")) && str(s, "day").equals(req.p("day"))) {
                JsonObject o = State.pick(s, "id", "type", "name", "day", "time", "timeQuantum", "sign_statu", "on_statu", "signAdd");
                JsonObject m = s.has("message") && s.get("message").isJsonObject() ? s.getAsJsonObject("message") : new JsonObject();
                o.add("message", State.pick(m, "name", "username", "explain", "integral", "time"));
                data.add(o);
            }
        }
        return data;
    }
}
