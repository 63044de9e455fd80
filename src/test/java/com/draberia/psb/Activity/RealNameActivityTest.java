/*
 * Tests real-name verification against the test server. A valid name and ID number are stored with
 * rel_status 1, along with the sex and birthday the server gives. MainActivity is then started on
 * tab 4, where Mine shows the name. A malformed number, or one another user has verified, is
 * refused under the fields and nothing is stored. A user who is already verified gets a toast.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Fragments.MineFragmentTest;
import com.draberia.psb.ProfileSteps;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RealNameActivityTest extends AppTest {

    /**
     * Fills both fields and taps next, returning the same activity so a test can submit again.
     */
    private RealNameActivity verify(RealNameActivity activity, String name, String code) {
        ((EditText) activity.findViewById(R.id.login_et_name)).setText(name);
        ((EditText) activity.findViewById(R.id.login_et_num)).setText(code);
        click(activity.findViewById(R.id.regist_bt_next));
        return activity;
    }

    private String user(String field) {
        synchronized (srv.state()) {
            return srv.state().byId("users", "1005").get(field).getAsString();
        }
    }

    @Test
    public void verifiesTheRealNameAndMineShowsIt() throws Exception {
        // The user enters the workbench first so that the Mine tab opened later has data to show.
        ProfileSteps.enterWorkbench(srv, app, loginAs("1005"));
        RealNameActivity activity = verify(Robolectric.setupActivity(RealNameActivity.class), "刘洋", "110101199505050031");
        waitFor(() -> "认证成功".equals(ShadowToast.getTextOfLatestToast()));
        // The stored birthday 1995-05-05 matches digits 7 to 14 of the number.
        assertEquals("刘洋 110101199505050031 1 男 1995-05-05", user("rel_name") + " " + user("rel_code") + " "
                + user("rel_status") + " " + user("sex") + " " + user("birthday"));
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Extra tag 4 makes MainActivity open on the Mine tab.
        assertEquals(MainActivity.class.getName() + " 4", next.getComponent().getClassName() + " " + next.getIntExtra("tag", 0));
        MainActivity main = MineFragmentTest.openMine(next);
        assertEquals("刘洋", MineFragmentTest.text(MineFragmentTest.mine(main), R.id.rel_name));
    }

    @Test
    public void showsTheRefusalUnderTheFields() throws Exception {
        loginAs("1005");
        RealNameActivity activity = Robolectric.setupActivity(RealNameActivity.class);
        TextView wrong = (TextView) activity.findViewById(R.id.login_phone_wrong_show);
        // The month digits here are 13, and the refusal shows in the text view under the fields.
        verify(activity, "刘洋", "110101199513450031");
        waitFor(() -> "身份证号码格式不正确".equals(wrong.getText().toString()));
        assertEquals(View.VISIBLE, wrong.getVisibility());
        // the number of 王芳
        verify(activity, "刘洋", "440106199207080026");
        // This number has been verified by another user, so it is refused even though its format
        // passes.
        waitFor(() -> "该身份证号码已被认证".equals(wrong.getText().toString()));
        // After both refusals rel_name is still empty, and no activity was started.
        assertEquals("", user("rel_name"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        loginAs("1003");
        // User 1003 is verified already, so the submission is answered with a toast.
        verify(Robolectric.setupActivity(RealNameActivity.class), "王芳", "110101199505050031");
        waitFor(() -> "您已完成实名认证".equals(ShadowToast.getTextOfLatestToast()));
    }
}
