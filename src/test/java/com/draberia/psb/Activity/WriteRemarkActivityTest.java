/*
 * Drives WriteRemarkActivity under Robolectric against the in-process server to check how a class
 * teacher fills in and signs a lesson's evaluation, and what the server then stores. Each test
 * picks a user with as and reaches the activity from a kindergarten grid through open. It then
 * reads the views, acts on them and reads the stored rows back with row and field. The second test
 * also sponsors a lesson with two class teachers and checks the server's refusals by calling it
 * directly with call and refusal, before any screen is used.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static server.State.str;

public class WriteRemarkActivityTest extends ReviewSteps {

    /** 待评价.. of the first lesson of the hour in the kindergarten's grid. */
    private WriteRemarkActivity open(String hid) throws Exception {
        Activity grid = kindergartenGrid(hid);
        assertEquals("待评价..", label(grid, 0));
        // Tapping the unsigned label of cell 0 is what starts the activity; next yields that
        // started intent and start launches it.
        click(cell(grid, 0, R.id.tv_class_1_no_sign));
        final WriteRemarkActivity w = start(WriteRemarkActivity.class, next(grid));
        // The name is filled only after the server's answer is handled, and waitFor also waits
        // until no request is in flight, so every field read afterwards is loaded.
        waitFor(() -> text(w, R.id.tv_name).equals("王芳"));
        return w;
    }

    @Test
    public void theClassTeacherWritesTheReviewAndSignsIt() throws Exception {
        as("1006", "2001");
        WriteRemarkActivity w = open("5302");
        assertEquals("(美术老师)", text(w, R.id.tv_call));
        assertEquals("美术教师资格证", text(w, R.id.tv_user_type));
        assertEquals("大一班", text(w, R.id.tv_banji));
        // tv_yingdao holds the expected count and the label; the actual count sits in tv_shidao,
        // 24 here and the peopleNumber 30 for the sponsored lesson of the next test.
        assertEquals("应到25人  实到", text(w, R.id.tv_yingdao));
        assertEquals("24", text(w, R.id.tv_shidao));

        // Saving before signing only raises the 请签名 toast; the stored status stays 0 until the
        // real save further down.
        click(w.findViewById(R.id.set_class_tv_save));
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        w.findViewById(R.id.rb_yifu_yes_2).performClick();
        ((ViewGroup) w.findViewById(R.id.star)).getChildAt(3).performClick();
        // rb_safe_1 selects 有隐患, so the hazard text typed next is what the save stores as
        // describe.
        w.findViewById(R.id.rb_safe_1).performClick();
        ((EditText) w.findViewById(R.id.et_safe_info)).setText("门口台阶湿滑");
        ((EditText) w.findViewById(R.id.et_info)).setText("课堂秩序很好");
        // Opening the pad and signing uploads an image, whose file name later shows up in signUrl.
        click(w.findViewById(R.id.iv_sign));
        sign(w);
        // Signing alone submits nothing: row 1 still has on_statu 0.
        assertEquals("0", field("reviews", "1", "on_statu"));
        click(w.findViewById(R.id.set_class_tv_save));
        // A successful save moves on to SchedulingActivity.
        assertEquals(SchedulingActivity.class.getName(), next(w).getComponent().getClassName());

        JsonObject review = row("reviews", "1");
        assertEquals("1", str(review, "on_statu"));
        // teachers records who signed; with two class teachers it becomes a comma-joined list, as
        // the second test checks.
        assertEquals("1006", str(review, "teachers"));
        assertEquals("规范", str(review, "attireScreen"));
        assertEquals("4", str(review, "atmosphereScreen"));
        assertEquals("有隐患", str(review, "safetyScreen"));
        assertEquals("门口台阶湿滑", str(review, "describe"));
        assertEquals("课堂秩序很好", str(review, "desc"));
        assertTrue(str(review, "signUrl").matches("http://upload\\.example/files/f1-img_\\d+\\.png"));
        // Only the final submit sets the lesson's re_statu to 1 and copies the atmosphere onto it.
        assertEquals("1", field("lessons", "6303", "re_statu"));
        assertEquals("4", field("lessons", "6303", "atmosphereScreen"));
        // Reopening the grid shows the cell label switched from 待评价.. to 已评价.
        assertEquals("已评价", label(kindergartenGrid("5302"), 0));
    }

    @Test
    public void withTwoClassTeachersTheSecondSignsTheFirstOnesReviewAndTheLastSignatureClosesIt() throws Exception {
        // The class teachers are listed as 1006 then 1001; 1006 writes the evaluation first and
        // 1001 adds the second signature.
        call("Curriculum.lessonese.sponsor", "token", as("1003", "2002"), "lid", "6301", "attendanceClass",
                "[\"3011\"]", "classTeacher", "[\"1006\",\"1001\"]", "peopleNumber", "30");
        // Sponsoring creates the evaluation row whose id the review calls below refer to.
        String id = str(reviews("6301").get(0), "id");
        String teacher = as("1006", "2001");
        String s = "Curriculum.lessonese.review";
        String sign = "http://upload.example/files/review-sign-1006.png";
        // The signature is checked first, so a request lacking only signUrl is refused with 请签名.
        assertEquals("请签名", refusal(s, "token", teacher, "id", id, "attireScreen", "规范", "atmosphereScreen", "2",
                "safetyScreen", "安全"));
        // An empty atmosphereScreen is refused even when signed.
        assertEquals("请评价课堂气氛", refusal(s, "token", teacher, "id", id, "attireScreen", "规范",
                "atmosphereScreen", "", "safetyScreen", "安全", "signUrl", sign));
        // Choosing 有隐患 requires a non-empty describe.
        assertEquals("请描述安全隐患", refusal(s, "token", teacher, "id", id, "attireScreen", "规范",
                "atmosphereScreen", "2", "safetyScreen", "有隐患", "describe", "", "signUrl", sign));
        // With 安全 an empty describe is accepted; this first signature is stored but leaves the
        // evaluation open.
        call(s, "token", teacher, "id", id, "attireScreen", "不规范", "atmosphereScreen", "2", "safetyScreen", "安全",
                "describe", "", "desc", "气氛不好", "signUrl", sign);
        // The same teacher cannot submit twice.
        assertEquals("您已评价", refusal(s, "token", teacher, "id", id, "signUrl", sign));
        // User 1001 is refused for evaluation 1, where it is not a class teacher.
        assertEquals("您不是该课的班级老师", refusal(s, "token", as("1001", "2001"), "id", "1", "signUrl", sign));
        // With one of two signatures the lesson is not yet marked as evaluated.
        assertEquals("0", field("lessons", "6301", "re_statu"));

        as("1006", "2001");
        final WriteRemarkActivity mine = open("5301");
        assertEquals("30", text(mine, R.id.tv_shidao));
        waitFor(() -> mine.findViewById(R.id.rv_write_2).getVisibility() == View.VISIBLE);
        // A teacher who has already signed sees the stored answers, with both the signature area
        // and the save button hidden.
        assertEquals(View.GONE, mine.findViewById(R.id.rl_sign).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.set_class_tv_save).getVisibility());

        as("1001", "2001");
        // The second teacher gets the first teacher's answers filled in and locked, and may only
        // add a signature.
        final WriteRemarkActivity w = open("5301");
        waitFor(() -> w.findViewById(R.id.rv_write_2).getVisibility() == View.VISIBLE);
        assertEquals(1, ((RecyclerView) w.findViewById(R.id.rv_write_2)).getAdapter().getItemCount());
        assertTrue(((CompoundButton) w.findViewById(R.id.rb_yifu_1)).isChecked());
        assertFalse(w.findViewById(R.id.rb_yifu_1).isEnabled());
        // An atmosphere of 2 checks stars 0 and 1 and leaves index 2 unchecked; tv_star shows the
        // matching text.
        assertTrue(((CheckBox) ((ViewGroup) w.findViewById(R.id.star)).getChildAt(1)).isChecked());
        assertFalse(((CheckBox) ((ViewGroup) w.findViewById(R.id.star)).getChildAt(2)).isChecked());
        assertEquals("气氛不好，完全把控不到位", text(w, R.id.tv_star));
        assertEquals("气氛不好", text(w, R.id.et_info));
        assertEquals(View.VISIBLE, w.findViewById(R.id.set_class_tv_save).getVisibility());
        click(w.findViewById(R.id.iv_sign));
        sign(w);
        click(w.findViewById(R.id.set_class_tv_save));
        next(w);

        JsonObject review = row("reviews", id);
        assertEquals("1", str(review, "on_statu"));
        // The second signature appends its teacher and its URL after the first ones,
        // comma-separated and in signing order.
        assertEquals("1006,1001", str(review, "teachers"));
        // The first teacher's answer 不规范 is kept unchanged.
        assertEquals("不规范", str(review, "attireScreen"));
        assertTrue(str(review, "signUrl").startsWith(sign + ",http://upload.example/files/f1-"));
        // The last signature closes the evaluation: on_statu and the lesson's re_statu become 1,
        // and the lesson takes atmosphere 2.
        assertEquals("1", field("lessons", "6301", "re_statu"));
        assertEquals("2", field("lessons", "6301", "atmosphereScreen"));
    }
}
