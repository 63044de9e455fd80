// Part of the stand-in for the app's backend server: the lesson review and summary endpoints.
package server;

final class Reviews {
    private Reviews() {
    }

    static void register(Api api) {
    }
}
