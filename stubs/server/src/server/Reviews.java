// Part of the stand-in for the app's backend server: the lesson review and summary endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import static server.State.str;

/**
 * A lesson's review: the institution asks for it (Curriculum.lessonese.sponsor: lesson re_statu -1 -> 0, a row of
 * "reviews" with on_statu "0"), each class teacher it names signs it (lessonese.review; the first one also fills in
 * the form; once all have signed: review on_statu "1", lesson re_statu 1 with its atmosphereScreen), and a low one
 * may be asked for again (lessonese.startAgain: review on_statu "-1", a new "0" one, lesson re_statu 0).
 * A lesson hour's summary: Curriculum.hourese.sprHours (hour pay_statu "1" -> "2", its reviewed lessons re_statu
 * 1 -> 2) and its audit by the kindergarten (hourese.audit: pay_statu "2" -> "3" with grade, synthesize, signUrl).
 * Also lessonese.findReview, mealese.findMeal (a meal's teaching plans) and User.certificate.selteacher.
 */
final class Reviews {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Reviews() {
    }

    static void register(Api api) {
        api.add("Curriculum.lessonese.sponsor", Reviews::sponsor);
        api.add("Curriculum.lessonese.review", Reviews::review);
        api.add("Curriculum.lessonese.findReview", Reviews::findReview);
        api.add("Curriculum.lessonese.startAgain", Reviews::startAgain);
        api.add("Curriculum.mealese.findMeal", Reviews::findMeal);
        api.add("Curriculum.hourese.sprHours", Reviews::sprHours);
        api.add("Curriculum.hourese.audit", Reviews::audit);
        api.add("User.certificate.selteacher", Reviews::selteacher);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static int reStatu(JsonObject lesson) {
        return lesson.get("re_statu").getAsInt();
    }

    /** The lesson of the parameter; refuses unless the caller belongs to one of the hour's organisations in fields. */
    private static JsonObject lesson(Req req, String lid, String... fields) {
        JsonObject lesson = req.state.byId("lessons", lid);
        if (lesson == null) {
            throw Api.fail("课程不存在");
        }
        hour(req, str(lesson, "hid"), fields);
        return lesson;
    }

    /** The hour; refuses unless the caller belongs to its organisation in one of fields ("tid", "oid"). */
    private static JsonObject hour(Req req, String hid, String... fields) {
        JsonObject hour = req.state.byId("hours", hid);
        if (hour == null) {
            throw Api.fail("课时不存在");
        }
        String uid = req.uid();
        for (String f : fields) {
            if (req.state.member(uid, str(hour, f)) != null) {
                return hour;
            }
        }
        throw Api.fail("暂无权限");
    }

    /** The JSON array of the parameter as strings; refuses with msg unless each is the field of one of the rows. */
    private static JsonArray ids(Req req, String name, List<JsonObject> rows, String field, String msg) {
        JsonArray ids;
        try {
            ids = new JsonParser().parse(req.p(name)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw Api.fail(msg);
        }
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            boolean found = false;
            for (JsonObject row : rows) {
                found |= id.isJsonPrimitive() && str(row, field).equals(id.getAsString());
            }
            if (!found || out.contains(new JsonPrimitive(id.getAsString()))) {
                throw Api.fail(msg);
            }
            out.add(id.getAsString());
        }
        if (out.size() == 0) {
            throw Api.fail(msg);
        }
        return out;
    }

    /**
     * lid, attendanceClass and classTeacher (JSON arrays), peopleNumber (the head count, also kept as attendance):
     * asks the class teachers for a review.
     */
    static Object sponsor(Req req) {
        JsonObject lesson = lesson(req, req.p("lid"), "oid");
        JsonObject hour = req.state.byId("hours", str(lesson, "hid"));
        String tid = str(hour, "tid");
        if (!str(hour, "pay_statu").equals("1")) {
            throw Api.fail("该课时不能发起课评");
        }
        if (reStatu(lesson) != -1) {
            throw Api.fail("该课已发起课评");
        }
        List<JsonObject> classes = new ArrayList<>();
        for (JsonObject grade : req.state.where("departments", "pid", tid)) {
            classes.addAll(req.state.where("departments", "pid", str(grade, "id")));
        }
        JsonArray gradeClass = ids(req, "attendanceClass", classes, "id", "请选择上课班级");
        JsonArray teachers = ids(req, "classTeacher", req.state.where("members", "tid", tid), "uid", "请选择班级老师");
        String people = req.p("peopleNumber").trim();
        if (!people.matches("[1-9]\\d{0,3}")) {
            throw Api.fail("请输入上课人数");
        }
        lesson.addProperty("gradeClass", gradeClass.toString());
        lesson.addProperty("terId", teachers.toString());
        lesson.addProperty("peopleNumber", people);
        lesson.addProperty("attendance", people);
        lesson.addProperty("re_statu", 0);
        JsonObject review = new JsonObject();
        review.addProperty("lid", str(lesson, "id"));
        review.addProperty("on_statu", "0");
        review.addProperty("classTeacher", teachers.toString());
        review.addProperty("createTime", now());
        req.state.insert("reviews", review);
        return Api.ok(new JsonObject(), "发送成功");
    }

    /** The reviews of lesson lid (only those of status on_statu when given), oldest first. */
    static Object findReview(Req req) {
        JsonObject lesson = lesson(req, req.p("lid"), "tid", "oid");
        JsonArray data = new JsonArray();
        for (JsonObject r : req.state.where("reviews", "lid", str(lesson, "id"))) {
            if (req.p("on_statu").isEmpty() || str(r, "on_statu").equals(req.p("on_statu"))) {
                JsonObject o = State.pick(r, "id", "lid", "on_statu", "attireScreen", "safetyScreen", "describe",
                        "atmosphereScreen", "desc", "signUrl", "createTime", "reviewTime");
                if (!str(r, "teachers").isEmpty()) {
                    // absent until someone has signed: the app reads a null here as "not yet filled in"
                    o.addProperty("teachers", str(r, "teachers"));
                }
                data.add(o);
            }
        }
        return data;
    }

    /**
     * id (the review), the form (attireScreen, atmosphereScreen, safetyScreen, describe, desc) and signUrl: the
     * caller's signature. The first signature also keeps the form; the last one closes the review.
     */
    static Object review(Req req) {
        JsonObject review = req.state.byId("reviews", req.p("id"));
        if (review == null || !str(review, "on_statu").equals("0")) {
            throw Api.fail("该课评已结束");
        }
        JsonObject lesson = lesson(req, str(review, "lid"), "tid");
        String uid = req.uid();
        JsonArray asked = new JsonParser().parse(str(review, "classTeacher")).getAsJsonArray();
        if (!asked.contains(new JsonPrimitive(uid))) {
            throw Api.fail("您不是该课的班级老师");
        }
        List<String> signed = new ArrayList<>();
        for (String t : str(review, "teachers").split(",")) {
            if (!t.isEmpty()) {
                signed.add(t);
            }
        }
        if (signed.contains(uid)) {
            throw Api.fail("您已评价");
        }
        String sign = req.need("signUrl", "请签名");
        if (signed.isEmpty()) {
            String attire = req.p("attireScreen");
            String safety = req.p("safetyScreen");
            if (!attire.equals("规范") && !attire.equals("不规范")) {
                throw Api.fail("请选择着装是否规范");
            }
            if (!req.p("atmosphereScreen").matches("[1-5]")) {
                throw Api.fail("请评价课堂气氛");
            }
            if (!safety.equals("安全") && !safety.equals("有隐患")) {
                throw Api.fail("请选择安全情况");
            }
            String describe = safety.equals("有隐患") ? req.need("describe", "请描述安全隐患") : "";
            review.addProperty("attireScreen", attire);
            review.addProperty("atmosphereScreen", req.p("atmosphereScreen"));
            review.addProperty("safetyScreen", safety);
            review.addProperty("describe", describe);
            review.addProperty("desc", req.p("desc"));
            review.addProperty("reviewTime", now());
        }
        signed.add(uid);
        review.addProperty("teachers", String.join(",", signed));
        review.addProperty("signUrl", str(review, "signUrl").isEmpty() ? sign : str(review, "signUrl") + "," + sign);
        if (signed.size() == asked.size()) {
            review.addProperty("on_statu", "1");
            lesson.addProperty("re_statu", 1);
            lesson.addProperty("atmosphereScreen", str(review, "atmosphereScreen"));
        }
        return Api.ok(new JsonObject(), "评价成功");
    }

    /** lid: a closed review that rated low is set aside (-1) and the same class teachers are asked again. */
    static Object startAgain(Req req) {
        JsonObject lesson = lesson(req, req.p("lid"), "oid");
        JsonObject last = null;
        for (JsonObject r : req.state.where("reviews", "lid", str(lesson, "id"))) {
            if (str(r, "on_statu").equals("1")) {
                last = r;
            }
        }
        if (last == null || reStatu(lesson) != 1) {
            throw Api.fail("该课评不能重新发起");
        }
        if (Integer.parseInt(str(last, "atmosphereScreen")) >= 4 && str(last, "safetyScreen").equals("安全")
                && str(last, "attireScreen").equals("规范")) {
            throw Api.fail("该课评良好，无需重新发起");
        }
        last.addProperty("on_statu", "-1");
        JsonObject review = new JsonObject();
        review.addProperty("lid", str(lesson, "id"));
        review.addProperty("on_statu", "0");
        review.addProperty("classTeacher", str(last, "classTeacher"));
        review.addProperty("createTime", now());
        req.state.insert("reviews", review);
        lesson.addProperty("re_statu", 0);
        lesson.remove("atmosphereScreen");
        return Api.ok(new JsonObject(), "提交成功");
    }

    /** The meals of institution tid (id: only that one; on_statu when given), each with its teaching plans. */
    static Object findMeal(Req req) {
        String tid = req.p("tid");
        if (req.state.member(req.uid(), tid) == null) {
            throw Api.fail("暂无权限");
        }
        JsonArray data = new JsonArray();
        for (JsonObject m : req.state.where("meals", "oid", tid)) {
            if ((req.p("id").isEmpty() || str(m, "id").equals(req.p("id")))
                    && (req.p("on_statu").isEmpty() || str(m, "on_statu").equals(req.p("on_statu")))) {
                JsonObject o = new JsonObject();
                JsonArray plan = new JsonArray();
                for (JsonElement p : m.getAsJsonArray("plan")) {
                    plan.add(State.pick(p.getAsJsonObject(), "id", "name"));
                }
                o.add("plan", plan);
                data.add(o);
            }
        }
        return data;
    }

    /** hid, pid (the plan held), drive (有/无), lessonFor (why the plan changed), summarize: the teacher's summary. */
    static Object sprHours(Req req) {
        JsonObject hour = hour(req, req.p("hid"), "oid");
        JsonObject m = req.state.member(req.uid(), str(hour, "oid"));
        if (!str(hour, "tecId").equals(req.uid()) && !str(m, "utype").equals("master")) {
            throw Api.fail("暂无权限");
        }
        if (!str(hour, "pay_statu").equals("1")) {
            throw Api.fail("该课时不能汇总");
        }
        List<JsonObject> lessons = req.state.where("lessons", "hid", str(hour, "id"));
        for (JsonObject l : lessons) {
            if (reStatu(l) == 0) {
                throw Api.fail("还有课评未完成");
            }
        }
        String pid = req.p("pid");
        JsonObject meal = req.state.byId("meals", str(req.state.byId("courses", str(hour, "cid")), "sid"));
        boolean known = false;
        for (JsonElement p : meal.getAsJsonArray("plan")) {
            known |= str(p.getAsJsonObject(), "id").equals(pid);
        }
        if (!known) {
            throw Api.fail("请选择教案");
        }
        String lessonFor = pid.equals(str(hour, "pid")) ? "" : req.need("lessonFor", "请填写教案调整的原因");
        String drive = req.p("drive");
        if (!drive.equals("有") && !drive.equals("无")) {
            throw Api.fail("请选择有无早操");
        }
        String summarize = req.need("summarize", "请填写课时总结");
        int done = 0;
        for (JsonObject l : lessons) {
            if (reStatu(l) == 1) {
                l.addProperty("re_statu", 2);
            }
            if (reStatu(l) == 2) {
                done++;
            }
        }
        hour.addProperty("new_pid", pid);
        hour.addProperty("lessonFor", lessonFor);
        hour.addProperty("drive", drive);
        hour.addProperty("summarize", summarize);
        hour.addProperty("lessonNum", String.valueOf(done));
        hour.addProperty("pay_statu", "2");
        return Api.ok(new JsonObject(), "提交成功");
    }

    /** id (the hour), grade (1-5), synthesize, signUrl: the kindergarten's audit of a summary. */
    static Object audit(Req req) {
        JsonObject hour = hour(req, req.p("id"), "tid");
        if (!str(hour, "pay_statu").equals("2")) {
            throw Api.fail("该课时不在审核中");
        }
        if (!req.p("grade").matches("[1-5]")) {
            throw Api.fail("请评分");
        }
        String sign = req.need("signUrl", "请签名");
        hour.addProperty("grade", Integer.parseInt(req.p("grade")));
        hour.addProperty("synthesize", req.p("synthesize"));
        hour.addProperty("signUrl", sign);
        hour.addProperty("pay_statu", "3");
        return Api.ok(new JsonObject(), "审核成功");
    }

    /** tid, uid: the certificate, name and title of a teacher of the organisation. */
    static Object selteacher(Req req) {
        req.user();
        if (req.state.member(req.p("uid"), req.p("tid")) == null) {
            throw Api.fail("该老师不属于该机构");
        }
        JsonObject user = req.state.byId("users", req.p("uid"));
        String cert = "";
        for (JsonElement c : req.state.config.getAsJsonArray("certificate")) {
            if (str(c.getAsJsonObject(), "grade").equals(str(user, "grade"))) {
                cert = str(c.getAsJsonObject(), "name");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("cert_name", cert);
        data.addProperty("linkman", str(user, "rel_name"));
        data.addProperty("stageName", str(user, "stageName"));
        return data;
    }
}
