// Part of the stand-in for the app's backend server: the class change endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static server.State.str;

/**
 * Curriculum.hourese.createAdjust, adjustData, adjustAudit. A change ("adjusts" row) takes lessons of one hour to a new
 * date, half day, first time and teacher. While it waits the lessons are on_statu "3" (调课中); agreed, they move into a
 * new hour of the same course; refused, they are "0" again where they were.
 */
final class ClassChanges {
    private ClassChanges() {
    }

    static void register(Api api) {
        api.add("Curriculum.hourese.createAdjust", ClassChanges::createAdjust);
        api.add("Curriculum.hourese.adjustData", ClassChanges::adjustData);
        api.add("Curriculum.hourese.adjustAudit", ClassChanges::adjustAudit);
    }

    /** The token's user asks for the lessons lid (of hour former_hid) to move; the users recId decide. */
    static Object createAdjust(Req req) {
        String uid = req.uid();
        JsonObject hour = req.state.byId("hours", req.need("former_hid", "请选择课时"));
        if (hour == null) {
            throw Api.fail("课时不存在");
        }
        List<String> lids = ids(req.p("lid"));
        if (lids.isEmpty()) {
            throw Api.fail("请选择课次");
        }
        for (String lid : lids) {
            JsonObject lesson = req.state.byId("lessons", lid);
            if (lesson == null || !str(lesson, "hid").equals(str(hour, "id"))
                    || !str(lesson, "on_statu").equals("0") || !str(lesson, "re_statu").equals("-1")) {
                throw Api.fail("所选课次不能调课");
            }
        }
        String time = req.need("time", "请选择调至日期");
        String quantum = req.need("timeQuantum", "请选择时段");
        String signTime = req.need("signTime", "请选择首节上课时间");
        JsonObject teacher = req.state.byId("users", req.need("tecId", "请选择执教老师"));
        if (teacher == null) {
            throw Api.fail("老师不存在");
        }
        List<String> recIds = ids(req.p("recId"));
        if (recIds.isEmpty()) {
            throw Api.fail("没有审批人");
        }
        for (String r : recIds) {
            if (req.state.byId("users", r) == null) {
                throw Api.fail("审批人不存在");
            }
        }
        String cause = req.need("cause", "请填写调课事由");
        JsonObject row = new JsonObject();
        row.addProperty("former_hid", str(hour, "id"));
        row.add("lid", stringArray(lids));
        row.addProperty("proposer", uid);
        row.addProperty("sponsor", req.p("sponsor"));
        row.addProperty("receive", req.p("receive"));
        row.add("recId", stringArray(recIds));
        row.addProperty("former_time", str(hour, "time"));
        row.addProperty("former_quantum", str(hour, "timeQuantum"));
        row.addProperty("former_tecId", str(hour, "tecId"));
        row.addProperty("time", time);
        row.addProperty("timeQuantum", quantum);
        row.addProperty("signTime", signTime);
        row.addProperty("tecId", str(teacher, "id"));
        row.addProperty("cause", cause);
        row.addProperty("followUp", req.p("followUp").equals("1") ? "1" : "0");
        row.addProperty("on_statu", "0");
        row.addProperty("desc", "");
        row.addProperty("create_time", now());
        req.state.insert("adjusts", row);
        for (String lid : lids) {
            req.state.byId("lessons", lid).addProperty("on_statu", "3");
        }
        return Api.ok(str(row, "id"), "提交成功");
    }

    /** The latest change of hour former_hid (with on_statu when given), for its proposer or one of its deciders. */
    static Object adjustData(Req req) {
        String uid = req.uid();
        String hid = req.need("former_hid", "请选择课时");
        JsonObject found = null;
        for (JsonObject a : req.state.where("adjusts", "former_hid", hid)) {
            if (!req.has("on_statu") || str(a, "on_statu").equals(req.p("on_statu"))) {
                found = a;
            }
        }
        if (found == null) {
            throw Api.fail("没有调课申请");
        }
        if (!str(found, "proposer").equals(uid) && !ids(str(found, "recId")).contains(uid)) {
            throw Api.fail("无权查看该调课申请");
        }
        JsonObject data = State.pick(found, "id", "lid", "proposer", "sponsor", "former_time", "former_quantum",
                "time", "timeQuantum", "cause", "create_time");
        data.addProperty("former_teaName", name(req, str(found, "former_tecId")));
        data.addProperty("teaName", name(req, str(found, "tecId")));
        List<String> names = new ArrayList<>();
        for (String r : ids(str(found, "recId"))) {
            names.add(name(req, r));
        }
        data.addProperty("receive_name", String.join("、", names));
        return data;
    }

    /** One of the deciders agrees (on_statu 1: the lessons move) or refuses (on_statu -1: they stay). */
    static Object adjustAudit(Req req) {
        String uid = req.uid();
        JsonObject a = req.state.byId("adjusts", req.need("id", "调课申请不存在"));
        if (a == null) {
            throw Api.fail("调课申请不存在");
        }
        if (!ids(str(a, "recId")).contains(uid)) {
            throw Api.fail("无权审核该调课申请");
        }
        if (!str(a, "on_statu").equals("0")) {
            throw Api.fail("该调课申请已处理");
        }
        String statu = req.p("on_statu");
        if (!statu.equals("1") && !statu.equals("-1")) {
            throw Api.fail("请选择同意或拒绝");
        }
        a.addProperty("on_statu", statu);
        a.addProperty("desc", req.p("desc"));
        a.addProperty("auditor", uid);
        a.addProperty("audit_time", now());
        List<String> lids = ids(str(a, "lid"));
        if (statu.equals("-1")) {
            for (String lid : lids) {
                req.state.byId("lessons", lid).addProperty("on_statu", "0");
            }
            return Api.ok(new JsonObject(), "已拒绝");
        }
        JsonObject old = req.state.byId("hours", str(a, "former_hid"));
        JsonObject hour = old.deepCopy();
        hour.remove("id");
        hour.addProperty("time", str(a, "time"));
        hour.addProperty("timeQuantum", str(a, "timeQuantum"));
        hour.addProperty("signTime", str(a, "signTime"));
        hour.addProperty("tecId", str(a, "tecId"));
        hour.addProperty("pay_statu", "0");
        hour.addProperty("on_statu", "1");
        hour.addProperty("lessonsnum", lids.size());
        req.state.insert("hours", hour);
        for (String lid : lids) {
            JsonObject lesson = req.state.byId("lessons", lid);
            lesson.addProperty("hid", str(hour, "id"));
            lesson.addProperty("on_statu", "0");
        }
        int left = req.state.where("lessons", "hid", str(old, "id")).size();
        if (left == 0) {
            req.state.delete("hours", "id", str(old, "id"));
        } else {
            old.addProperty("lessonsnum", left);
        }
        return Api.ok(str(hour, "id"), "已同意");
    }

    /** The ids of a JSON array text (["6201","6202"]); empty when the text is no array. */
    private static List<String> ids(String json) {
        List<String> out = new ArrayList<>();
        try {
            JsonElement e = new JsonParser().parse(json);
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (!x.isJsonNull() && !x.getAsString().isEmpty()) {
                        out.add(x.getAsString());
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: no ids
        }
        return out;
    }

    private static JsonArray stringArray(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static String name(Req req, String uid) {
        return str(req.state.byId("users", uid), "rel_name");
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }
}
