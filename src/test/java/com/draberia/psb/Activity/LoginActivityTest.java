/*
 * Tests logging in against the test server. Correct credentials store the user id. A MainActivity
 * started afterwards then shows the organisation's title and stores h5Map with the phone and
 * avatar. A missing or wrong password is refused with a toast, and no token is stored.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    /**
     * Taps with performClick directly and returns the activity so callers can wait on what it
     * starts or shows.
     */
    private LoginActivity login(String phone, String pwd) {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        ((EditText) activity.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.login_et_password)).setText(pwd);
        activity.findViewById(R.id.login_bt_login).performClick();
        return activity;
    }

    @Test
    public void logsInAndOpensTheWorkbenchOfTheOrganisation() throws Exception {
        final LoginActivity activity = login("13800000003", "123456");
        // Either a started activity or finishing counts as leaving the login screen.
        waitFor(() -> shadowOf(activity).getNextStartedActivity() != null || activity.isFinishing());
        assertEquals("1003", PreferenceUtil.readString(app, "ID"));
        Intent next = new Intent(app, MainActivity.class);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitFor(() -> "启明艺术".equals(((TextView) main.findViewById(R.id.title)).getText().toString()));
        // the web pages get the phone logged in with and the avatar
        JsonObject h5 = new JsonParser().parse(PreferenceUtil.readString(app, "h5Map")).getAsJsonObject();
        assertEquals("13800000003 http://upload.example/files/head-1003.png", h5.get("telphone").getAsString() + " "
                + h5.get("header_img").getAsString());
    }

    @Test
    public void refusesAWrongPasswordAndEmptyFieldsWritingNothing() throws Exception {
        // The empty password toast is checked right after the tap, without waiting for the server.
        login("13800000003", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        login("13800000003", "654321");
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused login leaves TOKEN at its empty default.
        assertEquals("", PreferenceUtil.readString(app, "TOKEN"));
    }
}
