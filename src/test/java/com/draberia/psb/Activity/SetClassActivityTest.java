/*
 * Exercises the two-step course confirmation, SetClassActivity followed by SetClass2Activity,
 * against the test server, and holds helpers that other tests import. findCourse fetches a course
 * the way the timetable does, and inKindergarten writes the preferences a kindergarten user would
 * have. row, all, pick, choose and headCount drive list rows, picker wheels and dialogs. The first
 * test walks a principal through classes, teachers, head counts and a start time, then reads back
 * the stored lesson JSON and the course's new status. The second test checks each refusal on save:
 * no start time, a non-master user, a stale master flag and a course that is already confirmed.
 */
package com.draberia.psb.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.R;
import com.draberia.psb.Tools.NumberToWord;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SetClassActivityTest extends AppTest {

    /** The course as the timetable's rows get it (Curriculum.listese.findList), the extra they hand on. */
    static ClassDay.DataBean findCourse(String url, String token, String orgKey, String org, String id) throws IOException {
        // The organisation field's name is passed in as orgKey, so the same form can be built for
        // whichever key the caller needs; both tests here use "tid".
        FormBody body = new FormBody.Builder().add("token", token).add(orgKey, org).add("id", id).build();
        Request request = new Request.Builder().url(url + "/?s=Curriculum.listese.findList").post(body).build();
        try (Response r = new OkHttpClient().newCall(request).execute()) {
            // Only the first entry of data is returned, so an empty list throws
            // IndexOutOfBoundsException; try-with-resources closes the response either way.
            return new Gson().fromJson(r.body().string(), ClassDay.class).getData().get(0);
        }
    }

    /** What LoginActivity and WorkbenchFragment leave for a user of the kindergarten 2001. */
    private String inKindergarten(String uid, String flag) {
        String token = loginAs(uid);
        PreferenceUtil.write(app, "TID", "2001");
        PreferenceUtil.write(app, "TYPE", "1");
        PreferenceUtil.write(app, "flag", flag);
        return token;
    }

    /** The view of the list's row at this position. */
    static View row(RecyclerView list, int position) {
        // Works only for rows already laid out: findViewHolderForAdapterPosition returns null for
        // an unbound position, and this line then throws NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Collects v and every descendant that is an instance of type, depth-first and in child order,
     * so callers get views in layout order.
     */
    static List<View> all(View v, Class<?> type) {
        List<View> out = new ArrayList<>();
        if (type.isInstance(v)) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i), type));
            }
        }
        return out;
    }

    /** Turns the picker's wheels to these indexes and confirms. */
    static void pick(int... indexes) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Wheels are matched to indexes in layout order; for example, pick(9, 0, 30) sets the
        // first wheel to 9, the second to 0 and the third to 30, and the first test then expects
        // 09:30 to be shown.
        List<View> wheels = all(d.getWindow().getDecorView(), NumberPicker.class);
        for (int i = 0; i < indexes.length; i++) {
            ((NumberPicker) wheels.get(i)).setValue(indexes[i]);
        }
        for (View b : all(d.getWindow().getDecorView(), Button.class)) {
            // Every button labelled 确定 is clicked, not just the first one found.
            if ("确定".contentEquals(((Button) b).getText())) {
                click(b);
            }
        }
    }

    /** Checks these items of the latest multi-choice dialog and confirms it. */
    private static void choose(int... items) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Each index toggles one item; choose() with no indexes only presses the positive button
        // and keeps the current selection.
        for (int i : items) {
            shadowOf(d).clickOnItem(i);
        }
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void headCount(View row, String n) {
        click(row.findViewById(R.id.tv_lesson_people));
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(d).getView()).setText(n);
        click(d.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private SetClass2Activity secondStep(ClassDay.DataBean course) {
        // Skips the first step by handing the course straight to SetClass2Activity under the extra
        // key that the step-one screen uses for its own start.
        Intent intent = new Intent(app, SetClass2Activity.class).putExtra("SetClassDataJson2", course);
        return Robolectric.buildActivity(SetClass2Activity.class, intent).setup().get();
    }

    @Test
    public void principalConfirmsEachLessonAndTheStartTimeAndTheCourseAwaitsItsStart() throws Exception {
        String token = inKindergarten("1001", "master");
        ClassDay.DataBean course = findCourse(srv.url(), token, "tid", "2001", "4003");
        Intent intent = new Intent(app, SetClassActivity.class).putExtra("SetClassDataJson", course);
        SetClassActivity first = Robolectric.buildActivity(SetClassActivity.class, intent).setup().get();
        // The label is built from the start date's ISO weekday number (Monday 1 through Sunday 7)
        // through NumberToWord.ToCH, so it follows whatever date the server returns.
        String weekday = "星期" + NumberToWord.ToCH(LocalDate.parse(course.getStartTime()).getDayOfWeek().getValue());
        assertTrue(texts(first).containsAll(Arrays.asList("确认课表", course.getYear() + "年上学期", weekday + "  上午", "2",
                "启明艺术培训中心", "少儿美术套餐", "王芳(美术老师)", "美术教师资格证", course.getStartTime())));
        click(first.findViewById(R.id.set_class_tv_next));
        // Robolectric records the started intent but does not launch it, so the second step is
        // built from that intent by hand.
        final SetClass2Activity second = Robolectric.buildActivity(SetClass2Activity.class,
                shadowOf(first).getNextStartedActivity()).setup().get();
        RecyclerView lessons = second.findViewById(R.id.RecyclerView_class);
        final View lesson1 = row(lessons, 0);
        View lesson2 = row(lessons, 1);
        assertTrue(texts(second).containsAll(Arrays.asList("第一节", "第二节", "请选择班级", "请选择老师", "请输入人数")));
        // the kindergarten's classes come with getclass: the class picker opens once they are there
        waitFor(() -> {
            click(lesson1.findViewById(R.id.tv_lesson_class));
            return ShadowAlertDialog.getLatestAlertDialog() != null;
        });
        // a chosen class brings its 主班老师
        choose(0);
        headCount(lesson1, "25");
        View save = second.findViewById(R.id.set_class_tv_save);
        // At this point the second lesson is still empty, and save must not be clickable until
        // both lessons have a class, a teacher and a head count.
        assertFalse(save.isClickable());
        click(lesson2.findViewById(R.id.tv_lesson_class));
        choose(0, 1);
        click(lesson2.findViewById(R.id.tv_lesson_teacher));
        // Confirming with nothing ticked keeps the teacher the chosen classes brought with them.
        choose();
        headCount(lesson2, "40");
        assertTrue(save.isClickable());
        assertTrue(texts(second).containsAll(Arrays.asList("大一班", "大一班,大二班", "陈晓", "25人", "40人")));
        click(second.findViewById(R.id.set_class2_tv_start_first_time));
        pick(9, 0, 30);
        assertEquals("09:30", ((android.widget.TextView) second.findViewById(R.id.set_class2_tv_start_first_time)).getText().toString());
        click(save);
        waitFor(() -> shadowOf(second).peekNextStartedActivity() != null);
        Intent next = shadowOf(second).getNextStartedActivity();
        assertEquals(SchedulingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        // Each lesson is stored as one object with class ids and teacher ids as arrays and the
        // head count as a string, in the order of the list rows.
        assertEquals("[{\"gradeClass\":[\"3011\"],\"terId\":[\"1006\"],\"peopleNum\":\"25\"},"
                        + "{\"gradeClass\":[\"3011\",\"3012\"],\"terId\":[\"1006\"],\"peopleNum\":\"40\"}]",
                srv.state().byId("courses", "4003").get("gradeClass").getAsString());
        // the timetable lists it as 待开课 (on_statu 1) with its start time
        ClassDay.DataBean confirmed = findCourse(srv.url(), token, "tid", "2001", "4003");
        assertEquals("1", confirmed.getOn_statu());
        assertEquals("09:30", confirmed.getSigintime());
    }

    @Test
    public void savingNeedsAStartTimeAMasterAndACourseNotYetConfirmed() throws Exception {
        // User 1006 carries the flag "user", so the saves below test the refusals rather than a
        // confirmation.
        String token = inKindergarten("1006", "user");
        ClassDay.DataBean course = findCourse(srv.url(), token, "tid", "2001", "4003");
        SetClass2Activity screen = secondStep(course);
        click(screen.findViewById(R.id.set_class_tv_save));
        // Before any time is picked, the save is refused on the spot with a toast.
        assertEquals("请选择上课时间", ShadowToast.getTextOfLatestToast());
        click(screen.findViewById(R.id.set_class2_tv_start_first_time));
        pick(10, 0, 0);
        click(screen.findViewById(R.id.set_class_tv_save));
        // Once a time is set, the next refusal comes from the user flag.
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        // a stale master flag does not get past the server
        PreferenceUtil.write(app, "flag", "master");
        final SetClass2Activity stale = secondStep(course);
        click(stale.findViewById(R.id.set_class2_tv_start_first_time));
        pick(10, 0, 0);
        // Cleared so the poll below can only succeed on a toast raised by this save, not on the
        // one left from the previous screen.
        ShadowToast.reset();
        click(stale.findViewById(R.id.set_class_tv_save));
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        // The server rejected the save, so the course's status is still 0.
        assertEquals("0", srv.state().byId("courses", "4003").get("on_statu").getAsString());
        // a course confirmed already: its lessons come filled in, so it may be saved, but the server refuses
        inKindergarten("1001", "master");
        final SetClass2Activity again = secondStep(findCourse(srv.url(), token, "tid", "2001", "4002"));
        // The lessons of course 4002 arrive filled in, so save is clickable as soon as the screen
        // opens.
        assertTrue(again.findViewById(R.id.set_class_tv_save).isClickable());
        click(again.findViewById(R.id.set_class2_tv_start_first_time));
        pick(3, 0, 0);
        click(again.findViewById(R.id.set_class_tv_save));
        waitFor(() -> "该课表不可确认".equals(ShadowToast.getTextOfLatestToast()));
        // The stored start time is unchanged, so the time picked here was not saved.
        assertEquals("14:30", srv.state().byId("courses", "4002").get("sigintime").getAsString());
    }
}
