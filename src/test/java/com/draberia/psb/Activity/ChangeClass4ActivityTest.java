/*
 * Drives a teacher's lesson change through the third and fourth steps in two passes. The first
 * pass has no substitute, and the fourth step shows only the default approver. The second pass
 * adds a deputy master to the server state and picks a substitute through SelectTeacherActivity.
 * The fourth step then shows a second approver and the substitute, and the stored change names
 * both masters as receivers.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChangeClass4ActivityTest extends ClassChangeSteps {

    /** What ChangeClass2Activity hands to ChangeClass3Activity for lesson 6201 of hour 5201. */
    private Intent step3(String token) throws Exception {
        // Builds the extras by hand so the test can begin at ChangeClass3Activity. "aa" holds the
        // lesson ids and "bb" the matching lesson numbers, here lesson 6201 as number 1. The
        // "time" extra is 14 days ahead.
        return new Intent(app, ChangeClass3Activity.class)
                .putExtra("SetClassDataJson", course(token))
                .putExtra("SeeClassdata_id", "5201")
                .putExtra("aa", new ArrayList<>(Arrays.asList("6201")))
                .putExtra("bb", new ArrayList<>(Arrays.asList("1")))
                .putExtra("time", day(14)).putExtra("timeQuanTum", "上午").putExtra("setClassTvFirstTime", "09:00");
    }

    @Test
    public void aTeacherPicksAFreeSubstituteAndEveryMasterOfTheKindergartenReceivesTheRequest() throws Exception {
        // as() stores TYPE "0" for organisation 2002, because only 2001 gets "1". The token is
        // kept for course().
        String token = as("1003", "2002");
        ChangeClass3Activity step3 = start(ChangeClass3Activity.class, step3(token));
        click(step3, R.id.set_class_tv_next);
        // First pass with no substitute. next(step3) waits for the intent that the 下一步 tap starts
        // and hands it to the fourth step.
        final ChangeClass4Activity single = start(ChangeClass4Activity.class, next(step3));
        waitFor(() -> "张丽华".equals(text(single, R.id.change_class3_tv_user_type0)));
        assertEquals(View.VISIBLE, single.findViewById(R.id.iv_img_user_type0).getVisibility());
        assertEquals(View.GONE, single.findViewById(R.id.iv_img_user_moren_type0).getVisibility());
        // With no substitute chosen, the rl_daili block stays hidden and the default-approver icon
        // is gone.
        assertEquals(View.GONE, single.findViewById(R.id.rl_daili).getVisibility());

        // Adds a second master row for organisation 2001, user 1006, so the second pass should
        // show an extra approver. The final recId checks for 1006.
        JsonObject deputy = new JsonObject();
        deputy.addProperty("uid", "1006");
        deputy.addProperty("tid", "2001");
        deputy.addProperty("bid", "2001");
        deputy.addProperty("utype", "damaster");
        // Locks the same state object that row() locks when it reads, so the insert does not
        // interleave with the server.
        synchronized (srv.state()) {
            srv.state().insert("members", deputy);
        }
        // Ticking change_class_cb_yes comes before tapping the teacher field, which opens the
        // substitute picker.
        click(step3, R.id.change_class_cb_yes);
        click(step3, R.id.set_class_tv_select_teacher);
        // The picker is started for a result, so the test starts SelectTeacherActivity itself and
        // feeds its result back by hand.
        Intent pickIntent = shadowOf(step3).getNextStartedActivityForResult().intent;
        final SelectTeacherActivity select = start(SelectTeacherActivity.class, pickIntent);
        final RecyclerView teachers = select.findViewById(R.id.rv_select_teacher);
        waitFor(() -> teachers.getChildCount() > 0);
        assertEquals("本组共1个老师", text(select, R.id.tv_teacher_num));
        click(teachers.getChildAt(0));
        click(select.findViewById(R.id.base_tv_right_msg));
        // 103 is the result code that step3 is handed back on the next line.
        assertEquals(103, shadowOf(select).getResultCode());
        shadowOf(step3).receiveResult(pickIntent, 103, shadowOf(select).getResultIntent());
        assertEquals("赵静", text(step3, R.id.set_class_tv_select_teacher));
        click(step3, R.id.set_class_tv_next);

        // Second pass, now with a substitute and the extra master in place.
        final ChangeClass4Activity step4 = start(ChangeClass4Activity.class, next(step3));
        waitFor(() -> "陈晓".equals(text(step4, R.id.change_class3_tv_user_type02)));
        assertEquals("张丽华", text(step4, R.id.change_class3_tv_user_type0));
        assertEquals(View.VISIBLE, step4.findViewById(R.id.rl_daili).getVisibility());
        assertEquals(View.VISIBLE, step4.findViewById(R.id.iv_img_user_type0).getVisibility());
        assertEquals(View.VISIBLE, step4.findViewById(R.id.iv_img_user_type02).getVisibility());
        assertEquals(View.GONE, step4.findViewById(R.id.iv_img_user_moren_type02).getVisibility());
        assertEquals("赵静", text(step4, R.id.set_class_tv_teacher_name_next));
        ((EditText) step4.findViewById(R.id.et_info)).setText("外出培训");
        click(step4, R.id.check_box);
        click(step4, R.id.set_class_tv_next);
        // Waits until the submission's answer starts the next screen, so the change row exists
        // before it is read.
        next(step4);

        JsonObject change = row("adjusts", "1");
        // Joins the fields into one string so a failure shows them all together. recId lists
        // masters 1001 and 1006, receive is 2001, sponsor 2002, proposer 1003, tecId the picked
        // 1004 shown as 赵静, and followUp 1 with check_box ticked.
        assertEquals("[\"1001\",\"1006\"]|2001|2002|1003|1004|1", str(change, "recId") + "|" + str(change, "receive") + "|"
                + str(change, "sponsor") + "|" + str(change, "proposer") + "|" + str(change, "tecId") + "|" + str(change, "followUp"));
    }
}
