/*
 * Tests the lesson summary (课时汇总) for a class-time record, first through the screens and then
 * through direct server calls. The first test signs in with as, opens the institution card for
 * record 5303, taps its summary cell, switches the plan in ClassTimeRemarkActivity, fills the
 * reason, the drill choice and the summary, saves, and then reads back the stored hours and
 * lessons rows. The second test sends Curriculum.hourese.sprHours with one bad or missing input at
 * a time, checks each refusal message, and ends with one accepted call on record 5301.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ClassTimeRemarkActivityTest extends ReviewSteps {

    @Test
    public void theTeacherSumsUpALessonWithAnotherPlan() throws Exception {
        as("1003", "2002");
        Activity card = institutionCard("5303");
        TextView sum = cell(card, 0, R.id.tv_remark_class_rector);
        assertEquals("课时汇总", sum.getText().toString());
        assertTrue(sum.isClickable());
        click(sum);
        // The summary screen is built from the intent the card itself launched, so its extras come
        // from the tapped row and not from the test.
        final ClassTimeRemarkActivity t = start(ClassTimeRemarkActivity.class, next(card));
        assertEquals("完成率：2/2", text(t, R.id.tv_lv));
        assertEquals("阳光幼儿园", text(t, R.id.change_class3_tv_time));
        assertEquals("色彩启蒙", text(t, R.id.set_class_tv_select_teach));

        // Picking a plan other than the one shown (色彩启蒙) makes the reason field et_jiaoan_info
        // visible. After saving, the record is expected to hold pid 7101 and new_pid 7102.
        click(t.findViewById(R.id.set_class_tv_select_teach));
        pick("线条与形状");
        assertEquals("线条与形状", text(t, R.id.set_class_tv_select_teach));
        assertEquals(View.VISIBLE, t.findViewById(R.id.et_jiaoan_info).getVisibility());
        ((EditText) t.findViewById(R.id.et_jiaoan_info)).setText("孩子们已认识颜色，提前练习线条");
        t.findViewById(R.id.check_box_yes).performClick();
        ((EditText) t.findViewById(R.id.et_beizhu)).setText("孩子们能画出简单的形状");
        click(t.findViewById(R.id.set_class_tv_save));
        assertEquals(SchedulingActivity.class.getName(), next(t).getComponent().getClassName());

        // After the save, record 5303 has pay_statu 2, the typed texts, drive 有 from
        // check_box_yes, and lessonNum 2, which matches the 完成率：2/2 shown earlier. Its lesson 6305
        // gets re_statu 2.
        assertEquals("2", field("hours", "5303", "pay_statu"));
        assertEquals("7101", field("hours", "5303", "pid"));
        assertEquals("7102", field("hours", "5303", "new_pid"));
        assertEquals("孩子们已认识颜色，提前练习线条", field("hours", "5303", "lessonFor"));
        assertEquals("有", field("hours", "5303", "drive"));
        assertEquals("孩子们能画出简单的形状", field("hours", "5303", "summarize"));
        assertEquals("2", field("hours", "5303", "lessonNum"));
        assertEquals("2", field("lessons", "6305", "re_statu"));
        // A fresh card shows the record as done: tapping the cell starts nothing, and the lesson
        // row reads 已评价.
        card = institutionCard("5303");
        click(cell(card, 0, R.id.tv_remark_class_rector));
        assertNull(shadowOf(card).getNextStartedActivity());
        RecyclerView lessons = cell(card, 0, R.id.one_in_recyclerview);
        assertEquals("已评价", ((TextView) cell(lessons, 0, R.id.tv_class_1_no_sign)).getText().toString());
    }

    @Test
    public void aSummaryWaitsForTheReviewsAndNeedsPlanReasonAndAnswers() throws Exception {
        String token = as("1003", "2002");
        // Record 5302's cell is not clickable. The server also refuses it, with 还有课评未完成.
        assertFalse(((TextView) cell(institutionCard("5302"), 0, R.id.tv_remark_class_rector)).isClickable());
        String s = "Curriculum.hourese.sprHours";
        // Each refusal changes one input from an otherwise passing set: an empty lessonFor when
        // the plan changes, an unknown plan 7201, an empty drive, an empty summary, the record
        // 5304, and another user's token.
        assertEquals("还有课评未完成", refusal(s, "token", token, "hid", "5302", "pid", "7102", "drive", "有",
                "summarize", "好"));
        assertEquals("请填写教案调整的原因", refusal(s, "token", token, "hid", "5303", "pid", "7102", "drive", "有",
                "lessonFor", "", "summarize", "好"));
        assertEquals("请选择教案", refusal(s, "token", token, "hid", "5303", "pid", "7201", "drive", "有",
                "summarize", "好"));
        assertEquals("请选择有无早操", refusal(s, "token", token, "hid", "5303", "pid", "7101", "drive", "",
                "summarize", "好"));
        assertEquals("请填写课时总结", refusal(s, "token", token, "hid", "5303", "pid", "7101", "drive", "无",
                "summarize", ""));
        assertEquals("该课时不能汇总", refusal(s, "token", token, "hid", "5304", "pid", "7101", "drive", "无",
                "summarize", "好"));
        assertEquals("暂无权限", refusal(s, "token", as("1004", "2002"), "hid", "5303", "pid", "7101",
                "drive", "无", "summarize", "好"));
        // None of the refused calls may change record 5303, so its pay_statu is still 1.
        assertEquals("1", field("hours", "5303", "pay_statu"));

        // Record 5301 is accepted with an empty lessonFor. It ends with pay_statu 2 and lessonNum
        // 0, and its lesson 6301 gets re_statu -1.
        call(s, "token", token, "hid", "5301", "pid", "7101", "drive", "无", "lessonFor", "", "summarize", "未评课");
        assertEquals("2", field("hours", "5301", "pay_statu"));
        assertEquals("0", field("hours", "5301", "lessonNum"));
        assertEquals("-1", field("lessons", "6301", "re_statu"));
    }
}
