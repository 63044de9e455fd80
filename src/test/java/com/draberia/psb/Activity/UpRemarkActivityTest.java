/*
 * Tests the lesson-hour audit form `UpRemarkActivity`, using steps inherited from `ReviewSteps`.
 * In the first test a kindergarten user opens an hour under audit from its card. Saving is refused
 * without stars, then the user rates, signs and comments, and the test checks the stored grade,
 * signature and status. A user outside both parties only gets "hour not found". The second test
 * checks that a finished hour shows the stored audit read-only, both from its card and from a
 * monthly grid built by hand. It also calls the audit endpoint directly to check each server-side
 * refusal and that the hour's status stays unchanged.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.Bean.AllClass;
import com.draberia.psb.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UpRemarkActivityTest extends ReviewSteps {

    /**
     * Counts the checked boxes in the star bar; the tests expect four checked after the fourth
     * star is clicked or a grade of 4 is loaded.
     */
    private static int stars(Activity a) {
        ViewGroup bar = a.findViewById(R.id.star);
        int n = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            n += ((CheckBox) bar.getChildAt(i)).isChecked() ? 1 : 0;
        }
        return n;
    }

    @Test
    public void theKindergartenAuditsASummary() throws Exception {
        as("1001", "2001");
        Activity card = kindergartenCard("5304");
        TextView audit = cell(card, 0, R.id.tv_otherClass_start_rector);
        assertEquals("课时审核", audit.getText().toString());
        click(audit);
        Intent form = next(card);
        // The form is started with the intent the card fired, so it loads hour 5304 as the card
        // passes it.
        final UpRemarkActivity u = start(UpRemarkActivity.class, form);
        waitFor(() -> text(u, R.id.tv_name).equals("王芳"));
        assertEquals("完成率：2/2", text(u, R.id.tv_Lv));
        assertEquals("色彩启蒙", text(u, R.id.set_class_tv_select_type));
        assertEquals("线条与形状", text(u, R.id.set_class_tv_select_teach));
        assertEquals("上节课的色彩启蒙已完成，提前进入线条练习", text(u, R.id.tv_lessonFor));
        assertEquals(View.VISIBLE, u.findViewById(R.id.tv_lessonFor).getVisibility());
        assertEquals("有", text(u, R.id.tv_zaocao));
        assertEquals("孩子们能用线条画出简单的形状。", text(u, R.id.tv_summarize));

        click(u.findViewById(R.id.set_class_tv_save));
        // The first save fails before a grade is chosen, and the toast says so.
        waitFor(() -> "请评分".equals(ShadowToast.getTextOfLatestToast()));
        ((ViewGroup) u.findViewById(R.id.star)).getChildAt(3).performClick();
        assertEquals("气氛较好，小朋友很有参与感", text(u, R.id.tv_star));
        click(u.findViewById(R.id.iv_sign));
        sign(u);
        ((EditText) u.findViewById(R.id.et_synthesize)).setText("教学认真，准备充分");
        // With stars, signature and comment set, the save goes out and leads back to the class
        // list.
        click(u.findViewById(R.id.set_class_tv_save));
        assertEquals(ClassListActivity.class.getName(), next(u).getComponent().getClassName());

        // A successful audit moves the hour's `pay_statu` to "3", from the "2" that the refusals
        // at the end of the next test keep.
        assertEquals("3", field("hours", "5304", "pay_statu"));
        assertEquals("4", field("hours", "5304", "grade"));
        assertEquals("教学认真，准备充分", field("hours", "5304", "synthesize"));
        // The signature is uploaded first and its stored URL points at the uploaded image file.
        assertTrue(field("hours", "5304", "signUrl").matches("http://upload\\.example/files/f1-img_\\d+\\.png"));

        // without the summary (refused to a user outside both) save sends nothing
        as("1005", "2001");
        // The same form intent is reused under a user who may not see the hour, so the load itself
        // fails.
        UpRemarkActivity refused = start(UpRemarkActivity.class, form);
        waitFor(() -> "课时不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(refused.findViewById(R.id.set_class_tv_save));
        waitFor(() -> true);
        assertEquals("课时不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDoneAndMonthlyFormsShowTheStoredAuditAndAuditsAreRefusedOutOfTurn() throws Exception {
        final String token = as("1003", "2002");
        Activity card = institutionCard("5305");
        TextView done = cell(card, 0, R.id.tv_remark_class_rector);
        assertEquals("已完成", done.getText().toString());
        click(done);
        // Hour 5305 is already audited, so its card shows "done" and the form opens for viewing
        // only.
        final UpRemarkActivity u = start(UpRemarkActivity.class, next(card));
        waitFor(() -> text(u, R.id.et_synthesize).equals("准备充分，课堂有序。"));
        assertEquals(4, stars(u));
        assertFalse(u.findViewById(R.id.et_synthesize).isEnabled());
        // A finished audit hides the save and re-sign controls, and the note row is hidden because
        // this hour has no such note.
        assertEquals(View.GONE, u.findViewById(R.id.set_class_tv_save).getVisibility());
        assertEquals(View.GONE, u.findViewById(R.id.iv_sign_again).getVisibility());
        assertEquals(View.GONE, u.findViewById(R.id.tv_lessonFor).getVisibility());

        // The month view's item is built from the server's own hour data, parsed into the same
        // bean the app uses.
        final AllClass.DataBean month = new Gson().fromJson(call("Curriculum.hourese.findAlldata", "token", token,
                "hid", "5305").toString(), AllClass.class).getData().get(0);
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(list);
        rv.setLayoutManager(new GridLayoutManager(list, 1));
        SectionedRecyclerViewAdapter sections = new SectionedRecyclerViewAdapter();
        // The section key is the first seven characters of an ISO date, its year-month part, taken
        // six weeks back.
        sections.addSection(new GridSection(list, day(-42).substring(0, 7), Arrays.asList(month)));
        rv.setAdapter(sections);
        list.setContentView(rv);
        // The grid holds two children once it has laid out, and the second one is clicked as the
        // hour's cell.
        waitFor(() -> rv.getChildCount() == 2);
        rv.getChildAt(1).performClick();
        final UpRemarkActivity m = start(UpRemarkActivity.class, next(list));
        waitFor(() -> text(m, R.id.tv_name).equals("王芳"));
        assertEquals(4, stars(m));
        assertEquals("准备充分，课堂有序。", text(m, R.id.et_synthesize));
        assertEquals("无", text(m, R.id.tv_zaocao));
        assertEquals(View.GONE, m.findViewById(R.id.set_class_tv_save).getVisibility());

        String s = "Curriculum.hourese.audit&token=";
        String sign = "http://upload.example/files/audit-sign-1001.png";
        // The institution user may not audit hour 5304 at all, so the server answers "no
        // permission".
        assertEquals("暂无权限", refusal(s + token, "id", "5304", "grade", "4", "signUrl", sign));
        String kindergarten = as("1001", "2001");
        // Hour 5305 is no longer under audit, so even the kindergarten is refused.
        assertEquals("该课时不在审核中", refusal(s + kindergarten, "id", "5305", "grade", "4", "signUrl", sign));
        // A grade of 6 is answered like a missing grade, so only the smaller grades are accepted.
        assertEquals("请评分", refusal(s + kindergarten, "id", "5304", "grade", "6", "signUrl", sign));
        assertEquals("请签名", refusal(s + kindergarten, "id", "5304", "grade", "4", "signUrl", ""));
        // After the four refusals, hour 5304 is still waiting for its audit at status "2".
        assertEquals("2", field("hours", "5304", "pay_statu"));
    }
}
