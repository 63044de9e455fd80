// Part of the stand-in for the app's backend server: the sign-in and shift rostering endpoints.
package server;

final class Signs {
    private Signs() {
    }

    static void register(Api api) {
    }
}
