// Part of the stand-in for the app's backend server: the profile endpoints (我的, profile cards and editing, real name, electronic certificate).
package server;

import com.google.gson.JsonObject;

import static server.State.str;

/** So far only what the lesson summary needs: User.Appuser.seluser (a profile card). */
final class Profiles {
    private Profiles() {
    }

    static void register(Api api) {
        api.add("User.Appuser.seluser", Profiles::seluser);
    }

    /** The profile of uid (default: the caller) with the short name of organisation tid when uid belongs to it. */
    static Object seluser(Req req) {
        String uid = req.p("uid").isEmpty() ? req.uid() : req.p("uid");
        req.user();
        JsonObject user = req.state.byId("users", uid);
        if (user == null) {
            throw Api.fail("用户不存在");
        }
        JsonObject data = State.pick(user, "rel_name", "header_img", "mycer");
        JsonObject member = Reviews.member(req.state, uid, req.p("tid"));
        data.addProperty("company_jc", member == null ? "" : str(req.state.byId("companies", req.p("tid")), "company_jc"));
        return data;
    }
}
