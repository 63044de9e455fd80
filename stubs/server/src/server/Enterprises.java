// Part of the stand-in for the app's backend server: the enterprise endpoints (create, edit, certification, partners).
package server;

final class Enterprises {
    private Enterprises() {
    }

    static void register(Api api) {
    }
}
