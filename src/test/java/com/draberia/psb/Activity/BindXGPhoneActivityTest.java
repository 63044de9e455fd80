/*
 * Checks changing a user's phone in two steps of the same screen. Step one verifies the current
 * number by code and then starts step two, where a new number is verified and saved. Each step is
 * built by hand from the intent the previous step started. The tests also cover the return to the
 * main screen, logging in with the new number, and three refusals: step two without step one, a
 * number that isn't the user's, and a number taken by another user.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BindXGPhoneActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Asks a code for the phone in the phone field, types it (or the given one) and submits. */
    private void codeAndSubmit(Activity a, String code) throws Exception {
        // The phone is read back from the field, so the code is fetched for whatever number the
        // step shows, including the prefilled one in step one.
        final String phone = ((EditText) a.findViewById(R.id.login_et_phone)).getText().toString();
        click(a, R.id.login_tv_send_password);
        waitFor(() -> srv.lastCode(phone) != null);
        type(a, R.id.login_et_password, code == null ? srv.lastCode(phone) : code);
        click(a, R.id.login_bt_login);
    }

    /** Step 1 as the settings open it (extra tel). */
    private BindXGPhoneActivity stepOne(String tel) {
        // Step one gets the current number through the tel extra and shows it prefilled.
        Intent open = new Intent(app, BindXGPhoneActivity.class).putExtra("tel", tel).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return Robolectric.buildActivity(BindXGPhoneActivity.class, open).setup().get();
    }

    private BindXGPhoneActivity stepTwo(Intent next, String phone) {
        BindXGPhoneActivity step2 = Robolectric.buildActivity(BindXGPhoneActivity.class, next).setup().get();
        type(step2, R.id.login_et_phone, phone);
        return step2;
    }

    @Test
    public void changesThePhoneAndTheUserLogsInWithTheNewOne() throws Exception {
        loginAs("1003");
        final BindXGPhoneActivity step1 = stepOne("13800000003");
        assertEquals("13800000003", ((EditText) step1.findViewById(R.id.login_et_phone)).getText().toString());
        codeAndSubmit(step1, null);
        // peek leaves the started intent in place, so getNextStartedActivity can still take it on
        // the next line.
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        final BindXGPhoneActivity step2 = stepTwo(shadowOf(step1).getNextStartedActivity(), "13912345678");
        codeAndSubmit(step2, null);
        waitFor(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent main = shadowOf(step2).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        MainActivity mine = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // The change sends the user back to page index 4 of the main pager.
        assertEquals(4, ((ViewPager) mine.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("13912345678", State.str(srv.state().byId("users", "1003"), "telphone"));

        final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        type(login, R.id.login_et_phone, "13912345678");
        type(login, R.id.login_et_password, "123456");
        click(login, R.id.login_bt_login);
        waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        // Logging in with the new number fills the ID preference with 1003, so the same account
        // was reached.
        assertEquals("1003", PreferenceUtil.readString(app, "ID"));
    }

    @Test
    public void refusesANewPhoneBeforeTheOldOneIsVerifiedAndATakenOne() throws Exception {
        loginAs("1003");
        // flag "2" opens step two directly, without verifying the old number first.
        Intent direct = new Intent(app, BindXGPhoneActivity.class).putExtra("flag", "2");
        codeAndSubmit(stepTwo(direct, "13912345678"), null);
        waitFor(() -> "请先验证原手机号".equals(ShadowToast.getTextOfLatestToast()));

        final BindXGPhoneActivity other = stepOne("13800000004");
        codeAndSubmit(other, null);
        waitFor(() -> "不是当前绑定的手机号".equals(ShadowToast.getTextOfLatestToast()));
        // A refused step one starts no step two.
        assertNull(shadowOf(other).getNextStartedActivity());

        final BindXGPhoneActivity step1 = stepOne("13800000003");
        codeAndSubmit(step1, null);
        waitFor(() -> shadowOf(step1).peekNextStartedActivity() != null);
        codeAndSubmit(stepTwo(shadowOf(step1).getNextStartedActivity(), "13800000004"), null);
        waitFor(() -> "该手机号已被注册".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the old number is still stored.
        assertEquals("13800000003", State.str(srv.state().byId("users", "1003"), "telphone"));
    }
}
