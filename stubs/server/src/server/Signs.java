// Part of the stand-in for the app's backend server: the sign-in and shift rostering endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static server.State.str;

/**
 * Sign-ins (table "signs": findSign counts, addSign writes, accomplishRow marks the lesson of a schedule done) and
 * rostering (the four addRow write one row of "schedules" per chosen teacher; activese.find lists "activities").
 * Schedule types: 1 休假, 2 坐班, 3 上课, 4 活动, 5 外勤, 6 请假.
 */
final class Signs {
    private static final Set<String> MANAGERS = Set.of("master", "damaster", "usermaster");

    private Signs() {
    }

    static void register(Api api) {
        api.add("Schedule.schedulese.findSign", Signs::findSign);
        api.add("Schedule.schedulese.addSign", Signs::addSign);
        api.add("Curriculum.hourese.accomplishRow", Signs::accomplishRow);
        api.add("Schedule.activese.find", Signs::activities);
        api.add("Schedule.vacationese.addRow", req -> roster(req, "1"));
        api.add("Schedule.docese.addRow", req -> roster(req, "2"));
        api.add("Schedule.officese.addRow", req -> roster(req, "5"));
        api.add("Schedule.activese.addRow", req -> roster(req, "4"));
    }

    /** The caller's sign-ins in tid on day. */
    static Object findSign(Req req) {
        String uid = req.uid();
        JsonArray data = new JsonArray();
        for (JsonObject s : req.state.where("signs", "uid", uid)) {
            if (str(s, "tid").equals(req.p("tid")) && str(s, "day").equals(req.p("day"))) {
                data.add(State.pick(s, "id"));
            }
        }
        return data;
    }

    /** A sign-in of the caller in tid, now, at signAdd with the uploaded photo(s) signImg, for schedule scheduleId. */
    static Object addSign(Req req) {
        String uid = req.uid();
        String tid = req.p("tid");
        member(req, uid, tid);
        String signAdd = req.need("signAdd", "请选择签到地址");
        String signImg = req.need("signImg", "请上传照片");
        JsonObject row = new JsonObject();
        row.addProperty("uid", uid);
        row.addProperty("tid", tid);
        row.addProperty("day", State.today(0, "yyyy-MM-dd"));
        row.addProperty("time", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
        row.addProperty("province", req.p("province"));
        row.addProperty("city", req.p("city"));
        row.addProperty("district", req.p("district"));
        row.addProperty("signAdd", signAdd);
        row.addProperty("signImg", signImg);
        row.addProperty("gps", req.p("gps"));
        row.addProperty("scheduleId", req.p("scheduleId"));
        row.addProperty("scheduleType", req.p("scheduleType"));
        req.state.insert("signs", row);
        return Api.ok(new JsonObject(), "签到成功");
    }

    /** The lesson hour of the schedule gets pay_statu (1 = signed, done); the schedule counts as signed. */
    static Object accomplishRow(Req req) {
        String uid = req.uid();
        String scheduleId = req.need("scheduleId", "课时不存在");
        JsonObject hour = req.state.first("hours", "scheduleId", scheduleId);
        if (hour == null) {
            throw Api.fail("课时不存在");
        }
        if (!str(hour, "tecId").equals(uid)) {
            throw Api.fail("只能为自己的课签到");
        }
        hour.addProperty("pay_statu", req.need("pay_statu", "状态不能为空"));
        JsonObject schedule = req.state.byId("schedules", scheduleId);
        if (schedule != null) {
            schedule.addProperty("sign_statu", "1");
        }
        return Api.ok(new JsonObject(), "操作成功");
    }

    /** The activities of tid (datatype=all). */
    static Object activities(Req req) {
        String uid = req.uid();
        member(req, uid, req.p("tid"));
        JsonArray data = new JsonArray();
        for (JsonObject a : req.state.where("activities", "tid", req.p("tid"))) {
            data.add(State.pick(a, "id", "name", "desc", "time", "add", "explain", "gps"));
        }
        return data;
    }

    /** One schedule of the type for each teacher of uid (a JSON array) on day, timeQuantum; managers only. */
    static Object roster(Req req, String type) {
        String caller = req.uid();
        String tid = req.p("tid");
        JsonObject me = req.state.member(caller, tid);
        if (me == null || !MANAGERS.contains(str(me, "utype"))) {
            throw Api.fail("暂无权限");
        }
        List<String> uids = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(req.p("uid")).getAsJsonArray()) {
                uids.add(e.getAsString());
            }
        } catch (RuntimeException e) {
            uids.clear();
        }
        if (uids.isEmpty()) {
            throw Api.fail("请选择老师");
        }
        String day = req.need("day", "请选择排班日期");
        String quantum = req.need("timeQuantum", "请选择时段");

        String name;
        String time;
        String add = req.p("add");
        String signStatu = "0";
        JsonObject message = new JsonObject();
        for (String f : new String[]{"name", "username", "explain", "integral", "time"}) {
            message.addProperty(f, "");
        }
        switch (type) {
            case "1":
                name = "休假";
                time = quantum.equals("下午") ? "14:00" : "08:00";
                break;
            case "2":
                name = str(req.state.byId("companies", tid), "company_jc") + " 坐班";
                time = req.need("time", "请选择签到时间");
                req.need("add", "请选择签到地址");
                break;
            case "5":
                name = req.need("name", "请输入外勤主题");
                signStatu = req.p("signStatu").equals("1") ? "1" : "0";
                if (signStatu.equals("0")) {
                    time = req.need("time", "请选择签到时间");
                    req.need("add", "请选择签到地址");
                } else {
                    time = req.p("time").isEmpty() ? (quantum.equals("下午") ? "14:00" : "08:00") : req.p("time");
                }
                message.addProperty("explain", req.p("desc"));
                break;
            default: // "4"
                JsonObject activity = req.state.byId("activities", req.p("aid"));
                if (activity == null || !str(activity, "tid").equals(tid)) {
                    throw Api.fail("请选择活动名称");
                }
                String integral = null;
                for (JsonElement r : new JsonParser().parse(str(activity, "desc")).getAsJsonArray()) {
                    if (str(r.getAsJsonObject(), "username").equals(req.p("username"))) {
                        integral = str(r.getAsJsonObject(), "integral");
                    }
                }
                if (integral == null) {
                    throw Api.fail("请选择角色");
                }
                name = str(activity, "name");
                time = str(activity, "time");
                add = str(activity, "add");
                message.addProperty("name", name);
                message.addProperty("username", req.p("username"));
                message.addProperty("explain", str(activity, "explain"));
                message.addProperty("integral", integral);
                message.addProperty("time", day + " " + time);
                break;
        }
        for (String uid : uids) {
            JsonObject user = req.state.byId("users", uid);
            if (req.state.member(uid, tid) == null) {
                throw Api.fail("老师不属于本单位");
            }
            String busy = busyType(req.state, uid, tid, day, quantum);
            if (busy.equals("3") || busy.equals("6")) {
                throw Api.fail(str(user, "rel_name") + "该时段有课或请假，不能排班");
            }
        }
        for (String uid : uids) {
            JsonObject row = new JsonObject();
            row.addProperty("tid", tid);
            row.addProperty("uid", uid);
            row.addProperty("day", day);
            row.addProperty("time", time);
            row.addProperty("timeQuantum", quantum);
            row.addProperty("type", type);
            row.addProperty("name", name);
            row.addProperty("signAdd", add);
            row.addProperty("gps", req.p("gps"));
            row.addProperty("sign_statu", signStatu);
            row.addProperty("on_statu", "0");
            row.add("message", message.deepCopy());
            req.state.insert("schedules", row);
        }
        return Api.ok(new JsonObject(), "排班成功");
    }

    /** The type of the user's first schedule in tid on day that overlaps the half day ("全天" overlaps both), or "". */
    static String busyType(State state, String uid, String tid, String day, String quantum) {
        for (JsonObject s : state.where("schedules", "uid", uid)) {
            String q = str(s, "timeQuantum");
            if (str(s, "tid").equals(tid) && str(s, "day").equals(day)
                    && (q.equals(quantum) || q.equals("全天") || quantum.equals("全天"))) {
                return str(s, "type");
            }
        }
        return "";
    }

    private static void member(Req req, String uid, String tid) {
        if (req.state.member(uid, tid) == null) {
            throw Api.fail("您不是该单位成员");
        }
    }
}
