// Part of the stand-in for the app's backend server: the class change endpoints.
package server;

final class ClassChanges {
    private ClassChanges() {
    }

    static void register(Api api) {
    }
}
