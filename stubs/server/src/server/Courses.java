// Part of the stand-in for the app's backend server: the course endpoints (confirm a timetable, start a class, lesson hours, class and teacher pickers).
package server;

final class Courses {
    private Courses() {
    }

    static void register(Api api) {
    }
}
