/*
 * Tests registration through RegistActivity's two steps, opened from the login screen's register
 * link. Step one takes the phone, the SMS code and the agreement checkbox. Step two takes the
 * password and a value stored as tgm. Success stores the user, returns to login after a delay, and
 * lets the new user log in. A malformed phone gets no code. A wrong code or a registered phone is
 * refused at step two, and nothing is stored or changed.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Step 1 as the login screen opens it: phone, the code sendcode made, the agreement ticked. */
    private RegistActivity stepOne(String phone, boolean sendCode) throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login, R.id.login_tv_go_regist);
        Intent open = shadowOf(login).getNextStartedActivity();
        // Checks that the register link targets RegistActivity before building step one from its
        // intent.
        assertEquals(RegistActivity.class.getName(), open.getComponent().getClassName());
        RegistActivity step1 = Robolectric.buildActivity(RegistActivity.class, open).setup().get();
        type(step1, R.id.login_et_phone, phone);
        // With sendCode false no code is requested, so the caller can tap send itself, e.g. for a
        // malformed phone.
        if (sendCode) {
            click(step1, R.id.login_tv_send_password);
            waitFor(() -> srv.lastCode(phone) != null);
        }
        return step1;
    }

    private RegistActivity stepTwo(RegistActivity step1, String pwd) {
        // Next starts step two with extra flag "2", which the same activity takes as its second
        // step.
        click(step1, R.id.regist_bt_next);
        Intent next = shadowOf(step1).getNextStartedActivity();
        assertEquals("2", next.getStringExtra("flag"));
        RegistActivity step2 = Robolectric.buildActivity(RegistActivity.class, next).setup().get();
        // In step two the phone field holds the password.
        type(step2, R.id.login_et_phone, pwd);
        return step2;
    }

    @Test
    public void registersWithTheSmsCodeAndTheNewUserLogsIn() throws Exception {
        RegistActivity step1 = stepOne("13912345678", true);
        // Sending a code starts a countdown, shown as "60s后重新发送".
        assertTrue(texts(step1).contains("60s后重新发送"));
        type(step1, R.id.login_et_password, srv.lastCode("13912345678"));
        // The right code alone leaves next unclickable until the agreement box is ticked.
        assertFalse(step1.findViewById(R.id.regist_bt_next).isClickable());
        ((CheckBox) step1.findViewById(R.id.check_box)).setChecked(true);
        assertTrue(step1.findViewById(R.id.regist_bt_next).isClickable());

        RegistActivity step2 = stepTwo(step1, "abc123");
        // In step two the code field holds the value stored as tgm.
        type(step2, R.id.login_et_password, "Y001");
        click(step2, R.id.regist_bt_next);
        waitFor(() -> "注册成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = srv.state().first("users", "telphone", "13912345678");
        assertEquals("abc123", State.str(user, "pwd"));
        assertEquals("Y001", State.str(user, "tgm"));

        // Two seconds of idling let the delayed return to LoginActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(LoginActivity.class.getName(), shadowOf(step2).getNextStartedActivity().getComponent().getClassName());
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_et_phone, "13912345678");
        type(login, R.id.login_et_password, "abc123");
        click(login, R.id.login_bt_login);
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        // The new user's login stores that user's own id.
        assertEquals(State.str(user, "id"), PreferenceUtil.readString(app, "ID"));
    }

    @Test
    public void refusesAMalformedPhoneAWrongCodeAndARegisteredPhone() throws Exception {
        // "12345678901" fails the phone check: the error hint shows, and the server holds no
        // codes.
        RegistActivity bad = stepOne("12345678901", false);
        click(bad, R.id.login_tv_send_password);
        assertEquals(View.VISIBLE, bad.findViewById(R.id.login_phone_wrong_show).getVisibility());
        assertTrue(srv.state().codes.isEmpty());

        RegistActivity step1 = stepOne("13912345678", true);
        // A wrong code is accepted in step one and only refused when step two is submitted.
        type(step1, R.id.login_et_password, "000000");
        RegistActivity step2 = stepTwo(step1, "abc123");
        click(step2, R.id.regist_bt_next);
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // No user row is created for the phone.
        assertNull(srv.state().first("users", "telphone", "13912345678"));

        // A registered phone still gets a code, and the refusal comes at step two.
        RegistActivity taken = stepOne("13800000003", true);
        type(taken, R.id.login_et_password, srv.lastCode("13800000003"));
        RegistActivity takenStep2 = stepTwo(taken, "abc123");
        click(takenStep2, R.id.regist_bt_next);
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // The existing user's password is unchanged.
        assertEquals("123456", State.str(srv.state().first("users", "telphone", "13800000003"), "pwd"));
    }
}
