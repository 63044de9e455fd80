/*
 * Tests asking for a lesson review from the institution's timetable grid through
 * ClassRemarkActivity. The screen is prefilled from the lesson. Classes can be repicked through
 * SelectClassActivity and a teacher ticked in a multi-select dialog. Saving writes the lesson's
 * classes, teachers and head count plus one review row. The second test calls the server's sponsor
 * endpoint directly to check each refusal message.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassRemarkActivityTest extends ReviewSteps {

    /** 发课评 of the first lesson of hour 5301 (signed, no review asked for yet) in the institution's grid. */
    private ClassRemarkActivity open() throws Exception {
        // The first cell of hour 5301 must read 发课评 before its button is tapped.
        Activity grid = institutionGrid("5301");
        assertEquals("发课评", label(grid, 0));
        click(cell(grid, 0, R.id.tv_class_1_no_sign));
        return start(ClassRemarkActivity.class, next(grid));
    }

    /** In the multi-select dialog shown last: the teacher ticked, then 确定. */
    private static void tickTeacher(String name) {
        Dialog d = ShadowDialog.getLatestDialog();
        ((View) inDialog(d, name).getParent()).performClick();
        inDialog(d, "确定").performClick();
    }

    @Test
    public void asksForAReviewWithRepickedClassesAndTeachers() throws Exception {
        // User 1003 at organisation 2002, stored with TYPE 0.
        as("1003", "2002");
        ClassRemarkActivity remark = open();
        assertEquals("阳光幼儿园", text(remark, R.id.class_remark_tv_name));
        assertTrue(text(remark, R.id.class_remark_tv_info).endsWith("上午  第一节"));
        assertEquals("大一班", text(remark, R.id.class_remark_select_class));
        // The screen is prefilled with 25 people and teacher 陈晓.
        assertEquals("25", text(remark, R.id.class_remark_tv_people_number));
        assertEquals("陈晓", text(remark, R.id.tv_teacher_name));

        click(remark.findViewById(R.id.class_remark_select_class));
        Intent request = next(remark);
        // The class picker gets the kindergarten id 2001 as "tid".
        assertEquals("2001", request.getStringExtra("tid"));
        final SelectClassActivity select = start(SelectClassActivity.class, request);
        final RecyclerView classes = select.findViewById(R.id.recyclerView_all_class);
        waitFor(() -> classes.getChildCount() >= 5);
        // Clicks each class row except 中一班. The result handed back below shows 大一班,大二班.
        for (View row : all(classes)) {
            if (row.getId() == R.id.rl && !((TextView) row.findViewById(R.id.tv_real_name)).getText().toString().equals("中一班")) {
                row.performClick();
            }
        }
        click(select.findViewById(R.id.base_tv_right_msg));
        // The test started the picker itself, so its result is delivered to the review screen by
        // hand.
        shadowOf(remark).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        assertEquals("大一班,大二班", text(remark, R.id.class_remark_select_class));
        // the classes bring their 主班老师
        assertEquals("陈晓", text(remark, R.id.tv_teacher_name));

        click(remark.findViewById(R.id.tv_teacher_name));
        tickTeacher("陈晓");
        assertEquals("陈晓", text(remark, R.id.tv_teacher_name));
        ((EditText) remark.findViewById(R.id.class_remark_tv_people_number)).setText("40");
        click(remark.findViewById(R.id.tv_save));
        assertEquals(SchedulingActivity.class.getName(), next(remark).getComponent().getClassName());

        // Saving sets re_statu 0. It stores the two classes 3011 and 3012, teacher 1006 (陈晓), 40
        // people, and one review row with on_statu 0.
        assertEquals("0", field("lessons", "6301", "re_statu"));
        assertEquals("[\"3011\",\"3012\"]", field("lessons", "6301", "gradeClass"));
        assertEquals("[\"1006\"]", field("lessons", "6301", "terId"));
        assertEquals("40", field("lessons", "6301", "peopleNumber"));
        assertEquals(1, reviews("6301").size());
        assertEquals("0", server.State.str(reviews("6301").get(0), "on_statu"));
        Activity grid = institutionGrid("5301");
        // The grid cell now reads 等待回评.. and lists both classes.
        assertEquals("等待回评..", label(grid, 0));
        assertEquals("大一班,大二班", ((TextView) cell(grid, 0, R.id.tv_class_1_class_rector)).getText().toString());
    }

    @Test
    public void keepsTheLessonsClassesTakesTeachersOfTheSchoolAndRefusesWhatDoesNotFit() throws Exception {
        String token = as("1003", "2002");
        ClassRemarkActivity remark = open();
        click(remark.findViewById(R.id.tv_teacher_name));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        tickTeacher("陈晓");
        click(remark.findViewById(R.id.tv_save));
        next(remark);
        // Without repicking, the lesson keeps its own class 3011.
        assertEquals("[\"3011\"]", field("lessons", "6301", "gradeClass"));
        assertEquals("[\"1006\"]", field("lessons", "6301", "terId"));
        assertEquals("0", field("lessons", "6301", "re_statu"));

        // Each refusal() call posts to the sponsor endpoint and returns its message. Each call
        // breaks one rule.
        String s = "Curriculum.lessonese.sponsor";
        // Lesson 6301 already has a review, so it is refused.
        assertEquals("该课已发起课评", refusal(s, "token", token, "lid", "6301", "attendanceClass", "[\"3011\"]",
                "classTeacher", "[\"1006\"]", "peopleNumber", "25"));
        // Class 3101 is not accepted for lesson 6302.
        assertEquals("请选择上课班级", refusal(s, "token", token, "lid", "6302", "attendanceClass", "[\"3101\"]",
                "classTeacher", "[\"1006\"]", "peopleNumber", "25"));
        // User 1003 is refused as a class teacher.
        assertEquals("请选择班级老师", refusal(s, "token", token, "lid", "6302", "attendanceClass", "[\"3012\"]",
                "classTeacher", "[\"1003\"]", "peopleNumber", "25"));
        // A head count of 0 is refused.
        assertEquals("请输入上课人数", refusal(s, "token", token, "lid", "6302", "attendanceClass", "[\"3012\"]",
                "classTeacher", "[\"1006\"]", "peopleNumber", "0"));
        // Lesson 6003 cannot start a review.
        assertEquals("该课时不能发起课评", refusal(s, "token", token, "lid", "6003", "attendanceClass", "[\"3011\"]",
                "classTeacher", "[\"1006\"]", "peopleNumber", "25"));
        // User 1006, logged in at 2001, has no right to ask.
        assertEquals("暂无权限", refusal(s, "token", as("1006", "2001"), "lid", "6302", "attendanceClass", "[\"3012\"]",
                "classTeacher", "[\"1006\"]", "peopleNumber", "25"));
        // None of the refused calls touched lesson 6302, which still has re_statu -1.
        assertEquals("-1", field("lessons", "6302", "re_statu"));
    }
}
