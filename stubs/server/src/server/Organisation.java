// Part of the stand-in for the app's backend server: the organisation and notice endpoints (departments, classes, members, notices, messages).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import static server.State.str;

final class Organisation {
    private Organisation() {
    }

    static void register(Api api) {
        api.add("User.Notice.sel", Organisation::noticeSel);
        api.add("Push.Push.selApp", Organisation::selApp);
    }

    /** The notices of organisation tid, newest first. */
    static Object noticeSel(Req req) {
        req.user();
        List<JsonObject> rows = req.state.where("notices", "notice_tid", req.need("tid", "您还未加入任何企业"));
        rows.sort(Comparator.comparing((JsonObject n) -> str(n, "notice_tjtime")).reversed());
        JsonArray data = new JsonArray();
        for (JsonObject n : rows) {
            data.add(State.pick(n, "id", "notice_theme", "notice_tjtime", "notice_content"));
        }
        return data;
    }

    /** The messages of the token's user (read_res "0" = unread). */
    static Object selApp(Req req) {
        JsonArray data = new JsonArray();
        for (JsonObject m : req.state.where("messages", "uid", req.uid())) {
            data.add(State.pick(m, "id", "types", "read_res", "relation_id"));
        }
        return data;
    }
}
