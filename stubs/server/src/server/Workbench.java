// Part of the stand-in for the app's backend server: the workbench and timetable endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static server.State.str;

/** Schedule.schedulese.find, Curriculum.listese.findList (the courses), Curriculum.Hourese.findHour (their lesson hours with the lessons). */
final class Workbench {
    private Workbench() {
    }

    static void register(Api api) {
        api.add("Schedule.schedulese.find", Workbench::findSchedules);
        api.add("Curriculum.listese.findList", Workbench::findList);
        api.add("Curriculum.Hourese.findHour", Workbench::findHour);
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

    /** Courses filtered by id, tid (kindergarten), oid (institution), year, semester, on_statu when given. */
    static Object findList(Req req) {
        req.user();
        JsonArray data = new JsonArray();
        for (JsonObject c : req.state.table("courses")) {
            if (!matches(req, c, "id", "tid", "oid", "year", "semester", "on_statu")) {
                continue;
            }
            JsonObject o = State.pick(c, "id", "tid", "oid", "sid", "tecId", "year", "semester", "startTime", "on_statu",
                    "gradeClass");
            JsonObject teacher = req.state.byId("users", str(c, "tecId"));
            JsonObject kind = req.state.byId("companies", str(c, "tid"));
            JsonObject master = null;
            for (JsonObject m : req.state.where("members", "tid", str(c, "oid"))) {
                if (master == null && str(m, "utype").equals("master")) {
                    master = m;
                }
            }
            List<JsonObject> hours = req.state.where("hours", "cid", str(c, "id"));
            o.addProperty("zid", str(master, "uid"));
            o.addProperty("tecName", str(teacher, "rel_name"));
            o.addProperty("stageName", str(teacher, "stageName"));
            o.addProperty("orgName", str(req.state.byId("companies", str(c, "oid")), "company_name"));
            o.addProperty("kindName", str(kind, "company_name"));
            o.addProperty("kindAdd", str(kind, "company_adress"));
            o.addProperty("mealName", str(req.state.byId("meals", str(c, "sid")), "name"));
            o.addProperty("timeQuantum", hours.isEmpty() ? "" : str(hours.get(0), "timeQuantum"));
            o.addProperty("weeks", c.get("weeks").getAsInt());
            o.addProperty("lessonsNum", c.get("lessonsNum").getAsInt());
            data.add(o);
        }
        return data;
    }

    /** Hours filtered by oid, cid, tecId, time (yyyy-MM-dd or yyyyMMdd), on_statu when given, by time; each with its lessons. */
    static Object findHour(Req req) {
        req.user();
        List<JsonObject> hours = new ArrayList<>();
        for (JsonObject h : req.state.table("hours")) {
            if (matches(req, h, "oid", "cid", "tecId", "on_statu")
                    && (req.p("time").isEmpty() || str(h, "time").replace("-", "").equals(req.p("time").replace("-", "")))) {
                hours.add(h);
            }
        }
        hours.sort(Comparator.comparing(h -> str(h, "time")));
        JsonArray data = new JsonArray();
        for (JsonObject h : hours) {
            JsonObject o = State.pick(h, "id", "cid", "pid", "tecId", "oid", "time", "timeQuantum", "pay_statu");
            o.addProperty("sigintime", str(h, "signTime"));
            o.addProperty("lesson", planName(req, h));
            JsonArray less = new JsonArray();
            List<JsonObject> lessons = req.state.where("lessons", "hid", str(h, "id"));
            lessons.sort(Comparator.comparing(l -> str(l, "id")));
            for (JsonObject l : lessons) {
                JsonObject b = State.pick(l, "id", "on_statu", "gradeClass", "terId");
                b.addProperty("index", String.valueOf(less.size() + 1));
                b.addProperty("person", str(l, "peopleNumber"));
                b.addProperty("re_statu", l.get("re_statu").getAsInt());
                b.add("gradeName", names(req, str(l, "gradeClass"), "departments", "name"));
                b.add("terName", names(req, str(l, "terId"), "users", "rel_name"));
                less.add(b);
            }
            o.addProperty("lessonsnum", less.size());
            o.add("less", less);
            data.add(o);
        }
        return data;
    }

    private static boolean matches(Req req, JsonObject row, String... fields) {
        for (String f : fields) {
            if (!req.p(f).isEmpty() && !str(row, f).equals(req.p(f))) {
                return false;
            }
        }
        return true;
    }

    private static String planName(Req req, JsonObject hour) {
        JsonObject course = req.state.byId("courses", str(hour, "cid"));
        JsonObject meal = req.state.byId("meals", str(course, "sid"));
        if (meal != null) {
            for (JsonElement p : meal.getAsJsonArray("plan")) {
                if (str(p.getAsJsonObject(), "id").equals(str(hour, "pid"))) {
                    return str(p.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** The field of the rows whose ids the JSON array text holds. */
    private static JsonArray names(Req req, String idsJson, String table, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement id : new JsonParser().parse(idsJson).getAsJsonArray()) {
            out.add(str(req.state.byId(table, id.getAsString()), field));
        }
        return out;
    }
}
