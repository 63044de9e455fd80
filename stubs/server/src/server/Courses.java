// Part of the stand-in for the app's backend server: the course endpoints (confirm a timetable, start a class, lesson hours, class and teacher pickers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.State.str;

/**
 * So far only what the lesson summary needs: Curriculum.hourese.findAlldata (the summary of the hour hid) and
 * Team.tree.getclass (a kindergarten's grades with their classes, head counts and teachers).
 */
final class Courses {
    private Courses() {
    }

    static void register(Api api) {
        api.add("Curriculum.hourese.findAlldata", Courses::findAlldata);
        api.add("Team.tree.getclass", Courses::getclass);
    }

    /** The summary of the hour hid, for members of its kindergarten or institution. */
    static Object findAlldata(Req req) {
        JsonObject hour = req.state.byId("hours", req.p("hid"));
        String uid = req.uid();
        if (hour == null || Reviews.member(req.state, uid, str(hour, "tid")) == null
                && Reviews.member(req.state, uid, str(hour, "oid")) == null) {
            throw Api.fail("课时不存在");
        }
        JsonObject course = req.state.byId("courses", str(hour, "cid"));
        String newPid = str(hour, "new_pid").isEmpty() ? str(hour, "pid") : str(hour, "new_pid");
        JsonObject o = State.pick(hour, "id", "tid", "tecId", "time", "timeQuantum", "lessonNum", "drive",
                "lessonFor", "summarize", "signUrl", "synthesize");
        o.addProperty("sigintime", str(hour, "signTime"));
        o.addProperty("org_name", str(req.state.byId("companies", str(hour, "oid")), "company_name"));
        o.addProperty("school_name", str(req.state.byId("companies", str(hour, "tid")), "company_name"));
        o.addProperty("lessonsnum", str(hour, "lessonsnum"));
        o.addProperty("lesson", planName(req, course, str(hour, "pid")));
        o.addProperty("plan", planName(req, course, newPid));
        o.addProperty("ago_pid", str(hour, "pid"));
        o.addProperty("new_pid", newPid);
        o.addProperty("grade", hour.has("grade") ? hour.get("grade").getAsInt() : 0);
        JsonArray data = new JsonArray();
        data.add(o);
        return data;
    }

    /** The name of the plan of the course's meal, "" when there is none. */
    private static String planName(Req req, JsonObject course, String pid) {
        JsonObject meal = req.state.byId("meals", str(course, "sid"));
        if (meal != null) {
            for (JsonElement p : meal.getAsJsonArray("plan")) {
                if (str(p.getAsJsonObject(), "id").equals(pid)) {
                    return str(p.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** The grades of kindergarten pid with their classes; for its members and those of its partners. */
    static Object getclass(Req req) {
        String pid = req.p("pid");
        String uid = req.uid();
        boolean allowed = Reviews.member(req.state, uid, pid) != null;
        for (JsonObject c : req.state.where("cooperations", "tid", pid)) {
            allowed |= Reviews.member(req.state, uid, str(c, "oid")) != null;
        }
        if (!allowed) {
            throw Api.fail("暂无权限");
        }
        JsonArray data = new JsonArray();
        for (JsonObject grade : req.state.where("departments", "pid", pid)) {
            JsonArray classes = new JsonArray();
            for (JsonObject c : req.state.where("departments", "pid", str(grade, "id"))) {
                JsonArray teachers = new JsonArray();
                for (JsonObject m : req.state.where("members", "bid", str(c, "id"))) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", str(m, "uid"));
                    t.addProperty("teacher_name", str(req.state.byId("users", str(m, "uid")), "rel_name"));
                    t.addProperty("station", str(m, "station"));
                    teachers.add(t);
                }
                JsonObject o = State.pick(c, "id", "name", "nannum");
                o.add("all_teacher", teachers);
                classes.add(o);
            }
            JsonObject g = new JsonObject();
            g.addProperty("name", str(grade, "name"));
            g.add("class", classes);
            data.add(g);
        }
        return data;
    }
}
