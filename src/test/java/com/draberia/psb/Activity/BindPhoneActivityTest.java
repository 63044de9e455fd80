/*
 * Checks binding a phone number to a logged-in user. The test asks the fake server for a code,
 * types in the code the server recorded, submits, and then reads the user's telphone from server
 * state. A wrong code, a number another user holds, and a user who already has a phone are each
 * refused with a toast.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class BindPhoneActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Opened as the settings open it for a user without a phone; the phone, its code (or the given one), submit. */
    private BindPhoneActivity bind(String phone, String code) throws Exception {
        BindPhoneActivity a = Robolectric.buildActivity(BindPhoneActivity.class,
                new Intent(app, BindPhoneActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).setup().get();
        type(a, R.id.login_et_phone, phone);
        click(a, R.id.login_tv_send_password);
        // The server keeps the last code sent to each phone, so once one appears the send request
        // has completed.
        waitFor(() -> srv.lastCode(phone) != null);
        // A null argument means the real code, which lets a test pass a wrong one such as 000000.
        type(a, R.id.login_et_password, code == null ? srv.lastCode(phone) : code);
        click(a, R.id.login_bt_login);
        return a;
    }

    private String phoneOf(String uid) {
        // A user with no bound phone reads as an empty string here.
        return State.str(srv.state().byId("users", uid), "telphone");
    }

    @Test
    public void bindsThePhoneOfAUserWithoutOne() throws Exception {
        loginAs("1007");
        final BindPhoneActivity a = bind("13912345678", null);
        waitFor(a::isFinishing);
        assertEquals("13912345678", phoneOf("1007"));
    }

    @Test
    public void refusesAWrongCodeAPhoneOfAnotherUserAndASecondPhone() throws Exception {
        loginAs("1007");
        final BindPhoneActivity wrong = bind("13912345678", "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        final BindPhoneActivity taken = bind("13800000003", null);
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // Neither refused screen closes itself.
        assertFalse(wrong.isFinishing() || taken.isFinishing());
        assertEquals("", phoneOf("1007"));

        loginAs("1003");
        bind("13912345678", null);
        waitFor(() -> "已绑定手机号".equals(ShadowToast.getTextOfLatestToast()));
        // User 1003 keeps 13800000003, and that is the number refused as taken for user 1007
        // above.
        assertEquals("13800000003", phoneOf("1003"));
    }
}
