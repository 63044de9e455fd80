// Part of the stand-in for the app's backend server: one request as the endpoints see it.
package server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/** Merged parameters (query, form body, multipart text parts), uploaded file parts, the state and the caller. */
public final class Req {
    public final State state;
    public final Map<String, String> params;
    public final List<Part> files;

    /** A file part of a multipart body. */
    public static final class Part {
        public final String name;
        public final String filename;
        public final String type;
        public final byte[] bytes;

        public Part(String name, String filename, String type, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    Req(State state, Map<String, String> params, List<Part> files) {
        this.state = state;
        this.params = params;
        this.files = files;
    }

    /** The parameter, "" when absent. */
    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** The parameter; refuses with msg when it is absent or blank. */
    public String need(String name, String msg) {
        String v = p(name).trim();
        if (v.isEmpty()) {
            throw Api.fail(msg);
        }
        return v;
    }

    /** The user of the token parameter, or null. */
    public JsonObject userOrNull() {
        return state.userByToken(p("token"));
    }

    /** The user of the token parameter; refuses when there is none. */
    public JsonObject user() {
        JsonObject u = userOrNull();
        if (u == null) {
            throw Api.fail(401, "登录已失效，请重新登录");
        }
        return u;
    }

    /** The id of the token's user; refuses when there is none. */
    public String uid() {
        return State.str(user(), "id");
    }
}
