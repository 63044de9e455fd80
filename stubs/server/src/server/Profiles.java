// Part of the stand-in for the app's backend server: the profile endpoints (我的, profile cards and editing, real name, electronic certificate).
package server;

final class Profiles {
    private Profiles() {
    }

    static void register(Api api) {
    }
}
