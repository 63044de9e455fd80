/*
 * Covers a lesson change that the principal starts from a timetable card. ChangeClassActivity
 * picks the lessons, ChangeClass2Activity picks the new date, period and time, and
 * ChangeClass4Activity submits. The tests check what reaches the adjusts and lessons tables, and
 * that the timetable card then marks the lesson as being changed. They also check that the lesson
 * list still works with an empty class list or fewer lesson entries. Lessons already started, or
 * already under change, are refused both in the list and by the server.
 */
package com.draberia.psb.Activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangeClassActivityTest extends ClassChangeSteps {

    @Test
    public void principalAppliesFromTheTimetableAndTheLessonShowsAsBeingChanged() throws Exception {
        // User 1001 at organisation 2001, which as() marks as a kindergarten (TYPE 1).
        as("1001", "2001");
        SchedulingActivity timetable = timetable(day(14));
        // Tapping tv_otherClass_start_rector on the card for day 14 starts the change flow for
        // that hour.
        click(card(timetable, day(14)).findViewById(R.id.tv_otherClass_start_rector));

        final ChangeClassActivity step1 = start(ChangeClassActivity.class, next(timetable));
        final RecyclerView rows = step1.findViewById(R.id.rv_changeClass);
        // One row per lesson of the hour. Row 1 is the second lesson, still 未开课, and it later
        // becomes lid 6202.
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("大二班", text(rows.getChildAt(1), R.id.change_class_tv_class));
        assertEquals("未开课", text(rows.getChildAt(1), R.id.change_class_tv_type));
        click(rows.getChildAt(1).findViewById(R.id.change_class_cb));
        click(step1, R.id.change_class_next);

        ChangeClass2Activity step2 = start(ChangeClass2Activity.class, next(step1));
        click(step2, R.id.set_class_tv_select_time);
        // Three weeks ahead. DatePickerDialog months are zero-based, hence getMonthValue() - 1
        // below.
        LocalDate to = LocalDate.now().plusDays(21);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(to.getYear(), to.getMonthValue() - 1, to.getDayOfMonth());
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(step2, R.id.set_class_tv_first_time);
        pick("09", "00");
        // With a date and 09:00 both set, 下一步 becomes clickable.
        assertTrue(step2.findViewById(R.id.set_class_tv_next).isClickable());
        // 下午 clears the morning time, so 下一步 waits for a new one
        click(step2, R.id.rb_pm);
        assertFalse(step2.findViewById(R.id.set_class_tv_next).isClickable());
        click(step2, R.id.set_class_tv_first_time);
        pick("14", "30");
        click(step2, R.id.set_class_tv_next);

        ChangeClass3Activity step3 = start(ChangeClass3Activity.class, next(step2));
        // Step 3 shows 王芳 as the current teacher without any pick.
        assertEquals("王芳", text(step3, R.id.set_class_tv_select_name));
        click(step3, R.id.set_class_tv_next);

        final ChangeClass4Activity step4 = start(ChangeClass4Activity.class, next(step3));
        // Waits for the approver 李明 to load before reading the screen's texts.
        waitFor(() -> "李明".equals(text(step4, R.id.change_class3_tv_user)));
        List<String> shown = texts(step4);
        assertTrue(shown.toString(), shown.contains("第二节") && shown.contains("第一节"));
        // The new date and period show together as "<date> 下午".
        assertTrue(shown.toString(), shown.contains(to + " 下午"));
        ((EditText) step4.findViewById(R.id.et_info)).setText("园内活动");
        click(step4, R.id.set_class_tv_next);

        Intent back = next(step4);
        // After submission the app goes back to SchedulingActivity. That intent is reused below to
        // reopen the timetable.
        assertEquals(SchedulingActivity.class.getName(), back.getComponent().getClassName());
        JsonObject change = row("adjusts", "1");
        assertEquals("[\"6202\"]", str(change, "lid"));
        assertEquals("[\"1002\"]", str(change, "recId"));
        // The stored change carries the picked date, 下午, 14:30 (not the cleared 09:00), teacher
        // 1003, the cause, and on_statu 0, which means pending.
        assertEquals(to + "|下午|14:30|1003|园内活动|0", str(change, "time") + "|" + str(change, "timeQuantum") + "|"
                + str(change, "signTime") + "|" + str(change, "tecId") + "|" + str(change, "cause") + "|" + str(change, "on_statu"));
        // Only the ticked lesson 6202 gets on_statu 3. The unticked 6201 stays at 0.
        assertEquals("3", str(row("lessons", "6202"), "on_statu"));
        assertEquals("0", str(row("lessons", "6201"), "on_statu"));

        final SchedulingActivity after = start(SchedulingActivity.class, back);
        // The reopened timetable card shows 调课中 after 第二节, while the other lesson still reads 未开课.
        waitFor(() -> card(after, day(14)) != null && texts(card(after, day(14))).contains("调课中"));
        List<String> card = texts(card(after, day(14)));
        assertTrue(card.toString(), card.indexOf("第二节") < card.lastIndexOf("调课中") && card.contains("未开课"));
    }

    @Test
    public void aCourseWithoutClassListOrADayWithFewerLessonsStillListsAndTicks() throws Exception {
        as("1001", "2001");
        SchedulingActivity timetable = timetable(day(14));
        click(card(timetable, day(14)).findViewById(R.id.tv_otherClass_start_rector));
        Intent from = next(timetable);
        // Round-trips the course extra through Gson into a JsonObject, so gradeClass can be
        // blanked and the bean rebuilt.
        JsonObject course = new Gson().toJsonTree(from.getSerializableExtra("SetClassDataJson")).getAsJsonObject();
        course.addProperty("gradeClass", "");
        // Runs once with "all" set to "all" and once with it null.
        for (String all : new String[]{"all", null}) {
            Intent intent = new Intent(from).putExtra("all", all)
                    .putExtra("SetClassDataJson", new Gson().fromJson(course, ClassDay.DataBean.class));
            ChangeClassActivity step1 = start(ChangeClassActivity.class, intent);
            final RecyclerView rows = step1.findViewById(R.id.rv_changeClass);
            waitFor(() -> rows.getChildCount() == 2);
            click(rows.getChildAt(1).findViewById(R.id.change_class_cb));
            click(step1, R.id.change_class_next);
            // The ticked second row sends its lesson number "2" in "bb".
            assertEquals(Arrays.asList("2"), next(step1).getStringArrayListExtra("bb"));

            List<?> less = (List<?>) from.getSerializableExtra("less");
            // Keeps only the first "less" entry. The list still has two rows, and the second still
            // reads 第二节 but with empty class text.
            ChangeClassActivity shorter = start(ChangeClassActivity.class,
                    intent.putExtra("less", new ArrayList<>(less.subList(0, 1))));
            final RecyclerView rows2 = shorter.findViewById(R.id.rv_changeClass);
            waitFor(() -> rows2.getChildCount() == 2);
            assertEquals("第二节", text(rows2.getChildAt(1), R.id.change_class_tv_rank));
            assertEquals("", text(rows2.getChildAt(1), R.id.change_class_tv_class));
        }
    }

    @Test
    public void onlyLessonsNotStartedCanBeTickedAndLessonsBeingChangedAreRefused() throws Exception {
        // The token is kept for the direct createAdjust call below.
        String token = as("1001", "2001");
        // Uses the day-7 card, whose first lesson is in 等待回评.. state.
        SchedulingActivity timetable = timetable(day(7));
        click(card(timetable, day(7)).findViewById(R.id.tv_otherClass_start_rector));
        ChangeClassActivity step1 = start(ChangeClassActivity.class, next(timetable));
        final RecyclerView rows = step1.findViewById(R.id.rv_changeClass);
        waitFor(() -> rows.getChildCount() == 2);
        assertEquals("等待回评..", text(rows.getChildAt(0), R.id.change_class_tv_type));
        click(rows.getChildAt(0).findViewById(R.id.change_class_cb));
        click(step1, R.id.change_class_next);
        // Ticking a lesson in that state selects nothing, so 下一步 toasts 请选择 and starts no
        // activity.
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());

        // Stores a first change of lesson 6202 straight through createAdjust. ret 200 means it was
        // accepted.
        assertEquals(200, apply(token, "[\"6202\"]", "1003", "[\"1002\"]").getInt("ret"));
        // Builds the fourth step's intent by hand to submit a second change of the same lesson
        // 6202.
        Intent intent = new Intent(app, ChangeClass4Activity.class)
                .putExtra("SetClassDataJson", course(token))
                .putExtra("SeeClassdata_id", "5201")
                .putExtra("aa", new ArrayList<>(Arrays.asList("6202")))
                .putExtra("bb", new ArrayList<>(Arrays.asList("2")))
                .putExtra("time", day(22)).putExtra("timeQuanTum", "上午").putExtra("setClassTvFirstTime", "09:00");
        final ChangeClass4Activity step4 = start(ChangeClass4Activity.class, intent);
        waitFor(() -> "李明".equals(text(step4, R.id.change_class3_tv_user)));
        ((EditText) step4.findViewById(R.id.et_info)).setText("再次申请");
        click(step4, R.id.set_class_tv_next);
        // The server refuses the second change. adjusts still has one row, and ll_type1 stays
        // shown.
        waitFor(() -> "所选课次不能调课".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, srv.state().table("adjusts").size());
        assertEquals(View.VISIBLE, step4.findViewById(R.id.ll_type1).getVisibility());
    }
}
