// Part of the stand-in for the app's backend server: the workbench and timetable endpoints.
package server;

final class Workbench {
    private Workbench() {
    }

    static void register(Api api) {
    }
}
