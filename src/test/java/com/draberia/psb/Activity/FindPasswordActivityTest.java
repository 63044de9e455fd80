/*
 * Tests password recovery, which is two steps of the same FindPasswordActivity opened from the
 * login screen. Step one takes the phone and the SMS code, and step two takes the new password
 * twice. reset drives both steps and returns step two filled in, so each test decides whether to
 * submit. login drives a fresh LoginActivity. The tests check the password the server stores and
 * the toasts for a mismatch, a wrong code and an unknown phone.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FindPasswordActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Step 1 as the login screen opens it, with the given code; returns step 2 with the new password twice. */
    private FindPasswordActivity reset(String phone, String code, String pwd, String again) throws Exception {
        // Starting from the login screen gives step one the intent that the forgot-password link
        // builds.
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_tv_forget_password);
        FindPasswordActivity step1 = Robolectric.buildActivity(FindPasswordActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        type(step1, R.id.login_et_phone, phone);
        click(step1, R.id.login_tv_send_password);
        // The server records each code it sends; with code null the real code is typed, and
        // otherwise the given value is typed, e.g. "000000" for a wrong code.
        waitFor(() -> srv.lastCode(phone) != null);
        type(step1, R.id.login_et_password, code == null ? srv.lastCode(phone) : code);
        click(step1, R.id.login_bt_login);
        // Submitting step one starts step two, which is built from that intent so it gets whatever
        // step one passes on.
        Intent next = shadowOf(step1).getNextStartedActivity();
        FindPasswordActivity step2 = Robolectric.buildActivity(FindPasswordActivity.class, next).setup().get();
        // In step two the same two fields hold the new password and its repeat.
        type(step2, R.id.login_et_phone, pwd);
        type(step2, R.id.login_et_password, again);
        return step2;
    }

    /**
     * Fills in a fresh login screen and taps login, returning the activity so the caller can wait
     * on its toast or next activity.
     */
    private LoginActivity login(String phone, String pwd) {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_et_phone, phone);
        type(login, R.id.login_et_password, pwd);
        click(login, R.id.login_bt_login);
        return login;
    }

    @Test
    public void resetsThePasswordAndOnlyTheNewOneLogsIn() throws Exception {
        FindPasswordActivity step2 = reset("13800000004", null, "newpass", "newpass");
        assertTrue(step2.findViewById(R.id.login_bt_login).isClickable());
        click(step2, R.id.login_bt_login);
        // Waits until the server row for this phone stores the new password.
        waitFor(() -> "newpass".equals(State.str(srv.state().first("users", "telphone", "13800000004"), "pwd")));
        // Advancing the main looper two seconds lets posted delayed work run, after which step two
        // has started LoginActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());

        // The old password 123456 is now refused, while the new one logs in and stores ID 1004.
        login("13800000004", "123456");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        final LoginActivity ok = login("13800000004", "newpass");
        waitFor(() -> shadowOf(ok).getNextStartedActivity() != null);
        assertEquals("1004", PreferenceUtil.readString(app, "ID"));
    }

    @Test
    public void refusesAMismatchAWrongCodeAndAnUnknownPhone() throws Exception {
        // "newpas" differs by one letter, so the submit button stays unclickable.
        FindPasswordActivity mismatch = reset("13800000004", null, "newpass", "newpas");
        assertFalse(mismatch.findViewById(R.id.login_bt_login).isClickable());

        // A wrong code is only refused when step two is submitted.
        FindPasswordActivity wrong = reset("13800000004", "000000", "newpass", "newpass");
        click(wrong, R.id.login_bt_login);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        // The server still sends a code to an unregistered phone, because reset waits for one; the
        // refusal comes at step two.
        FindPasswordActivity unknown = reset("13912345678", null, "newpass", "newpass");
        click(unknown, R.id.login_bt_login);
        waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        // None of the three attempts changed the stored password.
        assertEquals("123456", State.str(srv.state().first("users", "telphone", "13800000004"), "pwd"));
    }
}
