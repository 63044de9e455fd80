/*
 * Checks WriteRemarkInfoActivity, the read-only view of a submitted evaluation that the
 * institution opens from a lesson's stars in its grid. It also checks the server's startAgain
 * call, which asks the class teachers for a new evaluation. The helper open reaches the activity
 * through a grid cell; the tests then compare the shown fields, confirm the re-request dialog and
 * read the rows in reviews back. They also call the server directly to check its refusals, and
 * that a newer evaluation replaces the old one on screen.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static server.State.str;

public class WriteRemarkInfoActivityTest extends ReviewSteps {

    /** The stars of a lesson of hour 5303 (both reviewed) in the institution's grid. */
    private WriteRemarkInfoActivity open(int position) throws Exception {
        Activity grid = institutionGrid("5303");
        View star = cell(grid, position, R.id.star);
        // The star view must be visible before it can be tapped; tapping it starts the info
        // activity.
        assertEquals(View.VISIBLE, star.getVisibility());
        click(star);
        final WriteRemarkInfoActivity info = start(WriteRemarkInfoActivity.class, next(grid));
        // tv_yifu stays empty until the answer is bound, so waiting on it means every field is
        // loaded.
        waitFor(() -> !text(info, R.id.tv_yifu).isEmpty());
        return info;
    }

    @Test
    public void showsALowReviewAndAsksForItAgain() throws Exception {
        as("1003", "2002");
        WriteRemarkInfoActivity info = open(0);
        // The submit time is 28 days before today at 11:00:00, built with day(-28).
        assertEquals("提交时间    " + day(-28) + " 11:00:00", text(info, R.id.send_time));
        assertEquals("阳光幼儿园", text(info, R.id.tv_banji));
        assertEquals(day(-28) + "  上午  第一节", text(info, R.id.tv_yingdao));
        assertEquals("大一班", text(info, R.id.tv_user_class));
        assertEquals("陈晓", text(info, R.id.tv_name));
        assertEquals("规范", text(info, R.id.tv_yifu));
        assertEquals("气氛一般，偶有把控不到位", text(info, R.id.tv_star));
        assertEquals("有隐患", text(info, R.id.tv_safe));
        assertEquals("教室插座没有保护盖", text(info, R.id.et_safe_info));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rv_write_2)).getAdapter().getItemCount());
        // A submitted evaluation shows no signature area.
        assertEquals(View.GONE, info.findViewById(R.id.rl_sign).getVisibility());

        // For a low evaluation the save button opens a dialog offering to ask again; confirming
        // sends the request and leads to SchedulingActivity.
        click(info.findViewById(R.id.set_class_tv_save));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("对此评价不理想？点击重新发送", ((TextView) confirm.findViewById(R.id.id_tv_msg_1)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        assertEquals(SchedulingActivity.class.getName(), next(info).getComponent().getClassName());

        // Asking again keeps the old row, now on_statu -1, and adds an open row (0) after it with
        // the same class teacher list.
        List<JsonObject> reviews = reviews("6305");
        assertEquals(2, reviews.size());
        assertEquals("-1", str(reviews.get(0), "on_statu"));
        assertEquals("0", str(reviews.get(1), "on_statu"));
        assertEquals("[\"1006\"]", str(reviews.get(1), "classTeacher"));
        // The lesson drops back to unevaluated, and the grid cell reads 等待回评..
        assertEquals("0", field("lessons", "6305", "re_statu"));
        assertEquals("等待回评..", label(institutionGrid("5303"), 0));
    }

    @Test
    public void aGoodReviewCannotBeAskedForAgainAndTheNewestReviewCounts() throws Exception {
        String institution = as("1003", "2002");
        WriteRemarkInfoActivity good = open(1);
        assertEquals("气氛很好，带动小朋友非常活跃", text(good, R.id.tv_star));
        // A good evaluation hides the re-request button.
        assertEquals(View.GONE, good.findViewById(R.id.set_class_tv_save).getVisibility());
        String s = "Curriculum.lessonese.startAgain";
        // The server refuses a good evaluation (6306), a lesson it may not restart (6303), and a
        // user who is not the institution (1006).
        assertEquals("该课评良好，无需重新发起", refusal(s, "token", institution, "lid", "6306"));
        assertEquals("该课评不能重新发起", refusal(s, "token", institution, "lid", "6303"));
        assertEquals("暂无权限", refusal(s, "token", as("1006", "2001"), "lid", "6305"));

        call(s, "token", institution, "lid", "6305");
        // After the restart the new row is index 1 for lesson 6305; teacher 1006 submits it
        // directly with atmosphere 5 and 安全.
        String again = str(reviews("6305").get(1), "id");
        call("Curriculum.lessonese.review", "token", as("1006", "2001"), "id", again, "attireScreen", "规范",
                "atmosphereScreen", "5", "safetyScreen", "安全", "desc", "改进明显",
                "signUrl", "http://upload.example/files/review-sign-1006.png");
        as("1003", "2002");
        // Position 0 now shows the newest, good evaluation, so the button is hidden again.
        WriteRemarkInfoActivity info = open(0);
        assertEquals("安全", text(info, R.id.tv_safe));
        assertEquals("气氛很好，带动小朋友非常活跃", text(info, R.id.tv_star));
        assertEquals(View.GONE, info.findViewById(R.id.set_class_tv_save).getVisibility());
    }
}
