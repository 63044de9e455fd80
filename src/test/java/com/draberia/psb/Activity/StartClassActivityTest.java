/*
 * Exercises the course-start screen against the test server `srv`. `open` prepares the session: it
 * logs in, stores institution 2002 and the role flag in preferences, and fetches the course
 * through `findCourse`. It then builds `StartClassActivity` with that course bean as the
 * "SetClassDataJson" extra. The first test follows a master starting a confirmed course, from the
 * success dialog through the delayed jump to scheduling and the weekly lesson hours the server
 * creates. The second test checks three refusals: no permission, an unconfirmed timetable and an
 * already started course, and that none of them changes the server.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Looper;

import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static com.draberia.psb.Activity.SetClassActivityTest.findCourse;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartClassActivityTest extends AppTest {

    /** A user of the institution 2002 opens 开课 on one of its courses. */
    private StartClassActivity open(String uid, String flag, String courseId) throws Exception {
        String token = loginAs(uid);
        // The preferences are written before `buildActivity` so they are already in place when
        // `setup()` runs the activity's lifecycle.
        PreferenceUtil.write(app, "TID", "2002");
        PreferenceUtil.write(app, "TYPE", "0");
        PreferenceUtil.write(app, "flag", flag);
        // The course comes from the server with the fresh token, so the screen starts from the
        // server's current copy of course `courseId`.
        ClassDay.DataBean course = findCourse(srv.url(), token, "oid", "2002", courseId);
        Intent intent = new Intent(app, StartClassActivity.class).putExtra("SetClassDataJson", course);
        return Robolectric.buildActivity(StartClassActivity.class, intent).setup().get();
    }

    @Test
    public void masterStartsAConfirmedCourseWhichGetsItsLessonHours() throws Exception {
        final StartClassActivity screen = open("1002", "master", "4002");
        // The class name appears only once the screen's data has loaded, so every later text check
        // waits on it.
        waitFor(() -> texts(screen).contains("中一班"));
        // The expected start date is today plus three days in ISO form, and it must match what the
        // screen shows for course 4002.
        String start = LocalDate.now().plusDays(3).toString();
        assertTrue(texts(screen).containsAll(Arrays.asList("开课", "排班", "阳光幼儿园", start, "幼儿舞蹈套餐", "14:30",
                "第一节", "陈晓", "22人")));
        // The right-hand title button does not change the course; it only starts the rostering
        // screen.
        click(screen.findViewById(R.id.base_tv_right_msg));
        assertEquals(CrewRosteringActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        click(screen.findViewById(R.id.set_class_tv_next));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "开课成功！".contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        // The course status is already "2" when the dialog shows, before the delayed navigation
        // runs.
        assertEquals("2", srv.state().byId("courses", "4002").get("on_statu").getAsString());
        // Moves the main looper two seconds ahead so the delayed task runs; without it
        // `SchedulingActivity` would not yet have been started and the screen would not be
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(SchedulingActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // one lesson hour a week from the start, each with the confirmed classes
        List<JsonObject> hours = srv.state().where("hours", "cid", "4002");
        // There are two hours, one week apart: the start day (today + 3) and today + 10.
        assertEquals(2, hours.size());
        assertEquals(start, hours.get(0).get("time").getAsString());
        assertEquals(LocalDate.now().plusDays(10).toString(), hours.get(1).get("time").getAsString());
        assertEquals("1004", hours.get(1).get("tecId").getAsString());
        assertEquals("下午", hours.get(1).get("timeQuantum").getAsString());
        JsonObject lesson = srv.state().first("lessons", "hid", hours.get(1).get("id").getAsString());
        // `gradeClass` is stored as a JSON array held in a string, here holding one class id.
        assertEquals("[\"3021\"]", lesson.get("gradeClass").getAsString());
        assertEquals("22", lesson.get("peopleNumber").getAsString());
        assertEquals(-1, lesson.get("re_statu").getAsInt());
        // Fetching the course again with the token kept in preferences shows that a client reading
        // the list also sees the started state.
        assertEquals("2", findCourse(srv.url(), PreferenceUtil.readString(app, "TOKEN"), "oid", "2002", "4002").getOn_statu());
    }

    @Test
    public void onlyItsTeacherOrAMasterStartsAConfirmedCourseOnce() throws Exception {
        // The hour count of 4001 is taken first so the end of the test can prove the refused start
        // added none.
        int started4001 = srv.state().where("hours", "cid", "4001").size();
        // User 1003 with the plain "user" flag is not the teacher of course 4002, so the start is
        // refused.
        StartClassActivity other = open("1003", "user", "4002");
        click(other.findViewById(R.id.set_class_tv_next));
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        StartClassActivity unconfirmed = open("1003", "user", "4003");
        click(unconfirmed.findViewById(R.id.set_class_tv_next));
        waitFor(() -> "课表未确认".equals(ShadowToast.getTextOfLatestToast()));
        StartClassActivity started = open("1003", "user", "4001");
        click(started.findViewById(R.id.set_class_tv_next));
        waitFor(() -> "该课程已开课".equals(ShadowToast.getTextOfLatestToast()));
        // After the three refusals, 4002 keeps status "1" and has no hours, and 4001 has exactly
        // as many hours as before.
        assertEquals("1", srv.state().byId("courses", "4002").get("on_statu").getAsString());
        assertEquals(0, srv.state().where("hours", "cid", "4002").size());
        assertEquals(started4001, srv.state().where("hours", "cid", "4001").size());
    }
}
