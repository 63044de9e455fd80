// Part of the stand-in for the app's backend server: the organisation and notice endpoints (departments, classes, members, notices, messages).
package server;

final class Organisation {
    private Organisation() {
    }

    static void register(Api api) {
    }
}
