// Part of the stand-in for the app's backend server: the workbench and timetable endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static server.State.str;

/**
 * Schedule.schedulese.find (a person's agenda of a day), Team.Utree.selfuid (is the person a manager of the
 * organisation), Curriculum.listese.findList (courses), Curriculum.Hourese.findHour (their lesson hours) and
 * Curriculum.lessonese.lessonNum (a term's lessons, all and done). Dates come as yyyy-MM-dd or yyyyMMdd.
 */
final class Workbench {
    private Workbench() {
    }

    static void register(Api api) {
        api.add("Schedule.schedulese.find", Workbench::scheduleFind);
        api.add("Team.Utree.selfuid", Workbench::selfuid);
        api.add("Curriculum.listese.findList", Workbench::findList);
        api.add("Curriculum.Hourese.findHour", Workbench::findHour);
        api.add("Curriculum.lessonese.lessonNum", Workbench::lessonNum);
    }

    /** yyyyMMdd as yyyy-MM-dd; yyyy-MM-dd as it is. */
    static String day(String s) {
        s = s.trim();
        return s.matches("\\d{8}") ? s.substring(0, 4) + "-" + s.substring(4, 6) + "-" + s.substring(6) : s;
    }

    /** The uid parameter, else the token's user (a call without a valid token is refused either way). */
    private static String who(Req req) {
        String uid = req.uid();
        return req.p("uid").isEmpty() ? uid : req.p("uid");
    }

    /** The agenda items of uid in organisation tid on day, by time. */
    static Object scheduleFind(Req req) {
        String uid = who(req);
        String tid = req.need("tid", "您还未加入任何企业");
        String day = day(req.need("day", "请选择日期"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : req.state.where("schedules", "uid", uid)) {
            if (str(s, "tid").equals(tid) && day(str(s, "day")).equals(day)) {
                rows.add(s);
            }
        }
        rows.sort(Comparator.comparing(s -> str(s, "time")));
        JsonArray data = new JsonArray();
        for (JsonObject s : rows) {
            JsonObject o = State.pick(s, "id", "type", "name", "day", "time", "timeQuantum", "sign_statu", "on_statu", "signAdd");
            JsonObject m = s.has("message") ? s.getAsJsonObject("message") : null;
            o.add("message", State.pick(m, "name", "username", "explain", "integral", "time"));
            data.add(o);
        }
        return data;
    }

    /** true when uid is the master of organisation tid or the superior of one of its members. */
    static Object selfuid(Req req) {
        String uid = who(req);
        String tid = req.need("tid", "您还未加入任何企业");
        for (JsonObject m : req.state.where("members", "tid", tid)) {
            if (str(m, "uid").equals(uid) && str(m, "utype").equals("master") || str(m, "puid").equals(uid)) {
                return true;
            }
        }
        return false;
    }

    /** A status filter: "" keeps all, "1" keeps statuses 1 and up (confirmed and started). */
    private static boolean atLeast(JsonObject row, String onStatu) {
        if (onStatu.isEmpty()) {
            return true;
        }
        try {
            return Integer.parseInt(str(row, "on_statu")) >= Integer.parseInt(onStatu);
        } catch (NumberFormatException e) {
            return str(row, "on_statu").equals(onStatu);
        }
    }

    /** The courses of institution oid (at school tid, in year and semester, of status on_statu; each filter "" = any). */
    private static List<JsonObject> courses(Req req) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : req.state.table("courses")) {
            if ((req.p("oid").isEmpty() || str(c, "oid").equals(req.p("oid")))
                    && (req.p("id").isEmpty() || str(c, "id").equals(req.p("id")))
                    && (req.p("tid").isEmpty() || str(c, "tid").equals(req.p("tid")))
                    && (req.p("year").isEmpty() || str(c, "year").equals(req.p("year")))
                    && (req.p("semester").isEmpty() || str(c, "semester").equals(req.p("semester")))
                    && atLeast(c, req.p("on_statu"))) {
                out.add(c);
            }
        }
        return out;
    }

    /** The lesson hours of course cid, by date. */
    private static List<JsonObject> hoursOf(Req req, String cid) {
        List<JsonObject> hours = req.state.where("hours", "cid", cid);
        hours.sort(Comparator.comparing(h -> str(h, "time")));
        return hours;
    }

    /** The courses (filtered as in courses) with school, institution and its master (zid), teacher and meal. */
    static Object findList(Req req) {
        req.user();
        JsonArray data = new JsonArray();
        for (JsonObject c : courses(req)) {
            JsonObject school = req.state.byId("companies", str(c, "tid"));
            JsonObject teacher = req.state.byId("users", str(c, "tecId"));
            List<JsonObject> hours = hoursOf(req, str(c, "id"));
            JsonObject first = hours.isEmpty() ? null : hours.get(0);
            JsonObject o = State.pick(c, "id", "tid", "oid", "sid", "tecId", "year", "semester", "startTime", "on_statu", "gradeClass");
            o.addProperty("zid", master(req, str(c, "oid")));
            o.addProperty("tecName", str(teacher, "rel_name"));
            o.addProperty("stageName", str(teacher, "stageName"));
            o.addProperty("cerName", certificate(req, str(teacher, "grade")));
            o.addProperty("orgName", str(req.state.byId("companies", str(c, "oid")), "company_name"));
            o.addProperty("kindName", str(school, "company_name"));
            o.addProperty("kindAdd", str(school, "company_adress"));
            o.addProperty("mealName", str(req.state.byId("meals", str(c, "sid")), "name"));
            o.addProperty("timeQuantum", c.has("timeQuantum") ? str(c, "timeQuantum") : str(first, "timeQuantum"));
            o.addProperty("sigintime", c.has("sigintime") ? str(c, "sigintime") : str(first, "signTime"));
            o.addProperty("hourNum", c.has("hourNum") ? str(c, "hourNum") : String.valueOf(hours.size()));
            o.addProperty("weeks", c.has("weeks") ? c.get("weeks").getAsInt() : 0);
            o.addProperty("lessonsNum", c.has("lessonsNum") ? c.get("lessonsNum").getAsInt() : 0);
            data.add(o);
        }
        return data;
    }

    /** The uid of the master of organisation tid, "" without one. */
    private static String master(Req req, String tid) {
        for (JsonObject m : req.state.where("members", "tid", tid)) {
            if (str(m, "utype").equals("master")) {
                return str(m, "uid");
            }
        }
        return "";
    }

    private static String certificate(Req req, String grade) {
        for (JsonElement e : req.state.config.getAsJsonArray("certificate")) {
            if (str(e.getAsJsonObject(), "grade").equals(grade)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** The lesson hours (oid, cid, time, tecId, on_statu filter them), by date, each with its lessons (less). */
    static Object findHour(Req req) {
        req.user();
        String time = day(req.p("time"));
        List<JsonObject> hours = new ArrayList<>();
        for (JsonObject h : req.state.table("hours")) {
            if ((req.p("oid").isEmpty() || str(h, "oid").equals(req.p("oid")))
                    && (req.p("cid").isEmpty() || str(h, "cid").equals(req.p("cid")))
                    && (time.isEmpty() || day(str(h, "time")).equals(time))
                    && (req.p("tecId").isEmpty() || str(h, "tecId").equals(req.p("tecId")))
                    && atLeast(h, req.p("on_statu"))) {
                hours.add(h);
            }
        }
        hours.sort(Comparator.comparing(h -> str(h, "time")));
        if (req.p("order_aes").equals("0")) {
            Collections.reverse(hours);
        }
        JsonArray data = new JsonArray();
        for (JsonObject h : hours) {
            JsonObject o = State.pick(h, "id", "cid", "pid", "tecId", "oid", "scheduleId", "time", "timeQuantum", "pay_statu");
            o.addProperty("sigintime", str(h, "signTime"));
            o.addProperty("lesson", planName(req, h));
            o.addProperty("lessonsnum", h.has("lessonsnum") ? h.get("lessonsnum").getAsInt() : 0);
            JsonArray less = new JsonArray();
            int index = 0;
            for (JsonObject l : req.state.where("lessons", "hid", str(h, "id"))) {
                JsonObject lo = State.pick(l, "id", "on_statu", "attendance", "gradeClass", "terId", "atmosphereScreen");
                lo.addProperty("index", String.valueOf(++index));
                lo.addProperty("person", str(l, "peopleNumber"));
                lo.addProperty("re_statu", l.has("re_statu") ? l.get("re_statu").getAsInt() : 0);
                lo.add("gradeName", names(req, str(l, "gradeClass"), "departments", "name"));
                lo.add("terName", names(req, str(l, "terId"), "users", "rel_name"));
                less.add(lo);
            }
            o.add("less", less);
            data.add(o);
        }
        return data;
    }

    /** The name of the hour's plan (pid) in the meal of its course. */
    private static String planName(Req req, JsonObject hour) {
        JsonObject meal = req.state.byId("meals", str(req.state.byId("courses", str(hour, "cid")), "sid"));
        if (meal != null && meal.has("plan")) {
            for (JsonElement p : meal.getAsJsonArray("plan")) {
                if (str(p.getAsJsonObject(), "id").equals(str(hour, "pid"))) {
                    return str(p.getAsJsonObject(), "name");
                }
            }
        }
        return "";
    }

    /** The field of the rows whose ids are in the JSON array text ids. */
    private static JsonArray names(Req req, String ids, String table, String field) {
        JsonArray out = new JsonArray();
        if (ids.startsWith("[")) {
            for (JsonElement id : new JsonParser().parse(ids).getAsJsonArray()) {
                out.add(str(req.state.byId(table, id.getAsString()), field));
            }
        }
        return out;
    }

    /** sum: the lessons of the lesson hours of the courses (filtered as in findList); num: those held (signed in). */
    static Object lessonNum(Req req) {
        req.user();
        int sum = 0;
        int num = 0;
        for (JsonObject c : courses(req)) {
            for (JsonObject h : hoursOf(req, str(c, "id"))) {
                int n = h.has("lessonsnum") ? h.get("lessonsnum").getAsInt() : 0;
                sum += n;
                if (!str(h, "pay_statu").equals("0")) {
                    num += n;
                }
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("sum", String.valueOf(sum));
        data.addProperty("num", String.valueOf(num));
        return data;
    }
}
