// Part of the stand-in for the app's backend server: the table of endpoints (the `s` parameter).
package server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Endpoints by name, matched case-insensitively. Each area class has {@code static void register(Api api)};
 * a new area is one class plus one line in {@link #all()}.
 */
public final class Api {

    /** One endpoint: returns the "data" of the answer (or a {@link Reply}), or throws {@link Refusal}. */
    public interface Endpoint {
        Object call(Req req);
    }

    /** A refusal: answered as {"ret":ret,"msg":msg}. */
    public static final class Refusal extends RuntimeException {
        public final int ret;

        public Refusal(int ret, String msg) {
            super(msg);
            this.ret = ret;
        }
    }

    /** A successful answer with its own msg. */
    public static final class Reply {
        public final Object data;
        public final String msg;

        public Reply(Object data, String msg) {
            this.data = data;
            this.msg = msg;
        }
    }

    private final Map<String, Endpoint> endpoints = new HashMap<>();
    private final Set<String> open = new HashSet<>();

    /** Every area's endpoints. */
    public static Api all() {
        Api api = new Api();
        Accounts.register(api);
        Configs.register(api);
        Profiles.register(api);
        Enterprises.register(api);
        Organisation.register(api);
        Workbench.register(api);
        Signs.register(api);
        Courses.register(api);
        ClassChanges.register(api);
        Reviews.register(api);
        return api;
    }

    /** An endpoint that refuses an unknown token when a token parameter is sent. */
    public void add(String name, Endpoint e) {
        endpoints.put(name.toLowerCase(), e);
    }

    /** An endpoint that works before login: its token parameter is not checked. */
    public void open(String name, Endpoint e) {
        add(name, e);
        open.add(name.toLowerCase());
    }

    Endpoint find(String name) {
        return endpoints.get(name.toLowerCase());
    }

    boolean isOpen(String name) {
        return open.contains(name.toLowerCase());
    }

    /** Refusal with ret 400. */
    public static Refusal fail(String msg) {
        return new Refusal(400, msg);
    }

    /** Refusal with the given ret. */
    public static Refusal fail(int ret, String msg) {
        return new Refusal(ret, msg);
    }

    /** Success with its own msg. */
    public static Reply ok(Object data, String msg) {
        return new Reply(data, msg);
    }
}
