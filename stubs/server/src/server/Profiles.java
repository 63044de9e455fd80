// Part of the stand-in for the app's backend server: the profile endpoints (我的, profile cards and editing, real name, electronic certificate).
package server;

import com.google.gson.JsonObject;

/** User.Appuser.seluser. */
final class Profiles {
    private Profiles() {
    }

    static void register(Api api) {
        api.add("User.Appuser.seluser", Profiles::seluser);
    }

    /** The profile of user uid. */
    static Object seluser(Req req) {
        req.user();
        JsonObject u = req.state.byId("users", req.p("uid"));
        if (u == null) {
            throw Api.fail("用户不存在");
        }
        return State.pick(u, "name", "rel_name", "header_img");
    }
}
