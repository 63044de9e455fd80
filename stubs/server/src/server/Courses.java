// Part of the stand-in for the app's backend server: the course endpoints (confirm a timetable, start a class, lesson hours, class and teacher pickers).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.State.str;

/**
 * Curriculum.listese.confrim (a kindergarten's master fills in each lesson's classes, teachers and head count and
 * the start time: the course goes from 0 to 1, 待开课), Curriculum.listese.State (on_statu=2: the course starts and
 * gets its lesson hours, one a week from startTime, each with one lesson row per gradeClass entry, no review asked
 * yet: re_statu -1),
 * Curriculum.hourese.findAlldata (reviewed hours, pay_statu 3, between startTime and endTime, or the hour hid),
 * Team.tree.getclass (a kindergarten's grades with their classes) and User.Certificate.getzsteacher (the teachers
 * of an organisation but the caller, with time and timeQuantum only those without a lesson or schedule then).
 */
final class Courses {
    private Courses() {
    }

    static void register(Api api) {
        api.add("Curriculum.listese.confrim", Courses::confrim);
        api.add("Curriculum.listese.State", Courses::state);
        api.add("Curriculum.hourese.findAlldata", Courses::findAlldata);
        api.add("Team.tree.getclass", Courses::getclass);
        api.add("User.Certificate.getzsteacher", Courses::getzsteacher);
    }

    /** The caller's membership row in the organisation, or null. */
    static JsonObject member(Req req, String tid) {
        return req.state.member(req.uid(), tid);
    }

    static boolean isMaster(JsonObject member) {
        String utype = str(member, "utype");
        return utype.equals("master") || utype.equals("damaster");
    }

    static JsonObject course(Req req) {
        JsonObject course = req.state.byId("courses", req.p("id"));
        if (course == null) {
            throw Api.fail("课程不存在");
        }
        return course;
    }

    static Object confrim(Req req) {
        JsonObject course = course(req);
        String tid = str(course, "tid");
        if (!isMaster(member(req, tid))) {
            throw Api.fail("暂无权限");
        }
        if (!str(course, "on_statu").equals("0")) {
            throw Api.fail("该课表不可确认");
        }
        if (!req.p("sigintime").matches("([01]\\d|2[0-3]):[0-5]\\d")) {
            throw Api.fail("请选择上课时间");
        }
        JsonArray lessons;
        try {
            lessons = new JsonParser().parse(req.p("gradeClass")).getAsJsonArray();
        } catch (RuntimeException e) {
            lessons = null;
        }
        if (lessons == null || lessons.size() != Integer.parseInt(str(course, "lessonsNum"))) {
            throw Api.fail("请完善每节课的班级、老师和人数");
        }
        for (JsonElement e : lessons) {
            JsonObject lesson = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            if (!allIn(lesson.get("gradeClass"), classesOf(req.state, tid), "id")
                    || !allIn(lesson.get("terId"), req.state.where("members", "tid", tid), "uid")
                    || !str(lesson, "peopleNum").matches("[1-9]\\d*")) {
                throw Api.fail("请完善每节课的班级、老师和人数");
            }
        }
        course.addProperty("gradeClass", lessons.toString());
        course.addProperty("sigintime", req.p("sigintime"));
        course.addProperty("on_statu", "1");
        return Api.ok(new JsonObject(), "确认成功");
    }

    /** The classes of a kindergarten: the departments under its grades (the departments right under it). */
    static List<JsonObject> classesOf(State state, String tid) {
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject grade : state.where("departments", "pid", tid)) {
            classes.addAll(state.where("departments", "pid", str(grade, "id")));
        }
        return classes;
    }

    /** True when ids is a non-empty array whose every entry is the field of one of the rows. */
    private static boolean allIn(JsonElement ids, List<JsonObject> rows, String field) {
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            return false;
        }
        for (JsonElement id : ids.getAsJsonArray()) {
            boolean found = false;
            for (JsonObject row : rows) {
                found |= id.isJsonPrimitive() && str(row, field).equals(id.getAsString());
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    static Object state(Req req) {
        JsonObject course = course(req);
        if (!str(course, "tecId").equals(req.uid()) && !isMaster(member(req, str(course, "oid")))) {
            throw Api.fail("暂无权限");
        }
        if (!req.p("on_statu").equals("2")) {
            throw Api.fail("状态错误");
        }
        switch (str(course, "on_statu")) {
            case "1":
                break;
            case "2":
                throw Api.fail("该课程已开课");
            default:
                throw Api.fail("课表未确认");
        }
        JsonObject meal = req.state.byId("meals", str(course, "sid"));
        JsonArray plan = meal != null ? meal.getAsJsonArray("plan") : new JsonArray();
        JsonArray lessons = new JsonParser().parse(str(course, "gradeClass")).getAsJsonArray();
        LocalDate start = LocalDate.parse(str(course, "startTime"));
        int hourNum = Integer.parseInt(str(course, "hourNum"));
        for (int i = 0; i < hourNum; i++) {
            JsonObject hour = new JsonObject();
            hour.addProperty("cid", str(course, "id"));
            hour.addProperty("oid", str(course, "oid"));
            hour.addProperty("tid", str(course, "tid"));
            hour.addProperty("tecId", str(course, "tecId"));
            hour.addProperty("time", start.plusWeeks(i).toString());
            hour.addProperty("timeQuantum", str(course, "timeQuantum"));
            hour.addProperty("signTime", str(course, "sigintime"));
            hour.addProperty("pay_statu", "0");
            hour.addProperty("on_statu", "1");
            hour.addProperty("lessonsnum", Integer.parseInt(str(course, "lessonsNum")));
            hour.addProperty("pid", plan.size() > 0 ? str(plan.get(i % plan.size()).getAsJsonObject(), "id") : "");
            req.state.insert("hours", hour);
            for (JsonElement e : lessons) {
                JsonObject lesson = e.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("hid", str(hour, "id"));
                row.addProperty("cid", str(course, "id"));
                row.addProperty("gradeClass", lesson.get("gradeClass").toString());
                row.addProperty("terId", lesson.get("terId").toString());
                row.addProperty("peopleNumber", str(lesson, "peopleNum"));
                row.addProperty("on_statu", "0");
                row.addProperty("re_statu", -1);
                req.state.insert("lessons", row);
            }
        }
        course.addProperty("on_statu", "2");
        return Api.ok(new JsonObject(), "开课成功");
    }

    static Object findAlldata(Req req) {
        List<JsonObject> hours = new ArrayList<>();
        if (!req.p("hid").isEmpty()) {
            JsonObject hour = req.state.byId("hours", req.p("hid"));
            if (hour == null || member(req, str(hour, "tid")) == null && member(req, str(hour, "oid")) == null) {
                throw Api.fail("课时不存在");
            }
            hours.add(hour);
        } else {
            String field = req.p("tid").isEmpty() ? "oid" : "tid";
            JsonObject member = member(req, req.p(field));
            if (member == null) {
                throw Api.fail("暂无权限");
            }
            String from = req.need("startTime", "请选择时间");
            String to = req.need("endTime", "请选择时间");
            for (JsonObject hour : req.state.where("hours", field, req.p(field))) {
                String time = str(hour, "time");
                if (str(hour, "pay_statu").equals("3") && time.compareTo(from) >= 0 && time.compareTo(to) <= 0
                        && (isMaster(member) || str(hour, "tecId").equals(req.uid()))) {
                    hours.add(hour);
                }
            }
        }
        JsonArray data = new JsonArray();
        for (JsonObject hour : hours) {
            JsonObject course = req.state.byId("courses", str(hour, "cid"));
            JsonObject o = State.pick(hour, "id", "tid", "tecId", "time", "timeQuantum", "lessonNum", "drive",
                    "lessonFor", "summarize", "signUrl", "synthesize");
            String newPid = str(hour, "new_pid").isEmpty() ? str(hour, "pid") : str(hour, "new_pid");
            o.addProperty("sigintime", str(course, "sigintime"));
            o.addProperty("org_name", str(req.state.byId("companies", str(hour, "oid")), "company_name"));
            o.addProperty("school_name", str(req.state.byId("companies", str(hour, "tid")), "company_name"));
            o.addProperty("lessonsnum", str(hour, "lessonsnum"));
            o.addProperty("lesson", planName(req, course, str(hour, "pid")));
            o.addProperty("plan", planName(req, course, newPid));
            o.addProperty("ago_pid", str(hour, "pid"));
            o.addProperty("new_pid", newPid);
            o.addProperty("grade", hour.has("grade") ? hour.get("grade").getAsInt() : 0);
            data.add(o);
        }
        return data;
    }

    /** The name of the plan (lesson) of the course's meal, "" when there is none. */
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

    /** A kindergarten's grades, each with its classes, their head counts and teachers; for its members and partners. */
    static Object getclass(Req req) {
        String pid = req.p("pid");
        if (req.state.byId("companies", pid) == null) {
            throw Api.fail("学校不存在");
        }
        boolean allowed = member(req, pid) != null;
        for (JsonObject c : req.state.where("cooperations", "tid", pid)) {
            allowed |= member(req, str(c, "oid")) != null;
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
                JsonObject o = State.pick(c, "id", "name", "nannum", "nvnum");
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

    /**
     * The organisation's members but its masters and the caller; one busy on day `time` in half day `timeQuantum`
     * carries the type of what he has then (his schedule's, or 3 for a lesson), a free one no type.
     */
    static Object getzsteacher(Req req) {
        String tid = req.p("tid");
        if (member(req, tid) == null) {
            throw Api.fail("暂无权限");
        }
        String day = req.p("time");
        String half = req.p("timeQuantum");
        List<String> seen = new ArrayList<>();
        JsonArray data = new JsonArray();
        for (JsonObject m : req.state.where("members", "tid", tid)) {
            String uid = str(m, "uid");
            if (isMaster(m) || uid.equals(req.uid()) || seen.contains(uid)) {
                continue;
            }
            seen.add(uid);
            JsonObject o = State.pick(req.state.byId("users", uid), "rel_name", "header_img");
            o.addProperty("uid", uid);
            String type = Signs.busyType(req.state, uid, tid, day, half);
            if (type.isEmpty() && !half.isEmpty() && busy(req.state.where("hours", "tecId", uid), "time", day, half)) {
                type = "3";
            }
            if (!type.isEmpty()) {
                o.addProperty("type", type);
            }
            data.add(o);
        }
        return data;
    }

    /** True when one of the rows is on the day in a half-day that meets half (全天 meets both). */
    private static boolean busy(List<JsonObject> rows, String dayField, String day, String half) {
        for (JsonObject row : rows) {
            String q = str(row, "timeQuantum");
            if (str(row, dayField).equals(day) && (q.equals(half) || q.equals("全天") || half.equals("全天"))) {
                return true;
            }
        }
        return false;
    }
}
