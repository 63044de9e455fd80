// Part of the stand-in for the app's backend server: the workbench and timetable endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static server.State.str;

/** Curriculum.listese.findList: the courses of an organisation (oid and/or tid, year, semester, on_statu, id). */
final class Workbench {
    private Workbench() {
    }

    static void register(Api api) {
        api.add("Curriculum.listese.findList", Workbench::findList);
    }

    static Object findList(Req req) {
        if (Courses.member(req, req.p("oid")) == null && Courses.member(req, req.p("tid")) == null) {
            throw Api.fail("暂无权限");
        }
        JsonArray data = new JsonArray();
        for (JsonObject c : req.state.table("courses")) {
            boolean match = true;
            for (String f : new String[]{"oid", "tid", "year", "semester", "on_statu", "id"}) {
                match &= req.p(f).isEmpty() || req.p(f).equals(str(c, f));
            }
            if (!match) {
                continue;
            }
            JsonObject teacher = req.state.byId("users", str(c, "tecId"));
            JsonObject kind = req.state.byId("companies", str(c, "tid"));
            JsonObject o = State.pick(c, "id", "tid", "oid", "sid", "tecId", "year", "semester", "startTime",
                    "timeQuantum", "sigintime", "hourNum", "on_statu", "gradeClass");
            o.addProperty("zid", "");
            o.addProperty("tecName", str(teacher, "rel_name"));
            o.addProperty("stageName", str(teacher, "stageName"));
            o.addProperty("cerName", cerName(req, teacher));
            o.addProperty("orgName", str(req.state.byId("companies", str(c, "oid")), "company_name"));
            o.addProperty("kindName", str(kind, "company_name"));
            o.addProperty("kindAdd", str(kind, "company_adress"));
            o.addProperty("mealName", str(req.state.byId("meals", str(c, "sid")), "name"));
            o.addProperty("weeks", c.get("weeks").getAsInt());
            o.addProperty("lessonsNum", c.get("lessonsNum").getAsInt());
            data.add(o);
        }
        return data;
    }

    /** The name of the teacher's certificate (by the user's grade), "" without one. */
    private static String cerName(Req req, JsonObject teacher) {
        for (JsonElement e : req.state.config.getAsJsonArray("certificate")) {
            if (!str(teacher, "grade").isEmpty() && str(e.getAsJsonObject(), "grade").equals(str(teacher, "grade"))) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }
}
