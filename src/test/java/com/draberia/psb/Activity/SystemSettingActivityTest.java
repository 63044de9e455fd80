/*
 * Checks the settings screen: the version line and update check, and where each row leads. `tap`
 * clicks a view and idles the main looper. `click` also returns the intent that the click started,
 * and `screen` turns that intent into a bare activity name. The first test makes the server's
 * newest version equal to the installed one, so the check reports "up to date". The second test
 * keeps the server's newer version, so the update dialog offers the download link from the server
 * config.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SystemSettingActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opened as 我的 opens it: with the user's phone when there is one. */
    private SystemSettingActivity open(String phone) {
        Intent intent = new Intent(app, SystemSettingActivity.class);
        if (phone != null) {
            intent.putExtra("phone", phone);
        }
        return Robolectric.buildActivity(SystemSettingActivity.class, intent).setup().get();
    }

    /** Clicks the view and returns what it started. */
    private static Intent click(SystemSettingActivity a, int id) {
        tap(a, id);
        return shadowOf(a).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // For example, a short name ".Activity.LoginActivity" gives "LoginActivity"; activities
        // outside that sub-package keep their prefix.
        return intent.getComponent().getShortClassName().replace(".Activity.", "");
    }

    @Test
    public void showsTheVersionAndOpensPhonePasswordsAgreementsAndLogout() throws Exception {
        loginAs("1003");
        // The state is locked while it is changed, because the server reads it from its own
        // thread.
        synchronized (srv.state()) {
            JsonObject newest = srv.state().config.getAsJsonObject("version");
            // Version code 1 and name "1.0" match the installed version shown as "当前版本 V1.0", so
            // the update check finds nothing newer.
            newest.addProperty("versionCode", 1);
            newest.addProperty("versionName", "1.0");
        }
        SystemSettingActivity a = open("13800000003");
        assertTrue(texts(a).contains("当前版本 V1.0"));
        tap(a, R.id.update);
        waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("13800000003", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
        Intent phone = click(a, R.id.tv_phone);
        assertEquals("BindXGPhoneActivity", screen(phone));
        assertEquals("13800000003", phone.getStringExtra("tel"));
        // Without a "phone" extra the same row leads to `BindPhoneActivity` instead of the rebind
        // screen.
        assertEquals("BindPhoneActivity", screen(click(open(null), R.id.tv_phone)));

        tap(a, R.id.rl_mima);
        // Tapping the password row expands the block that holds the two password entries.
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_mima).getVisibility());
        assertEquals("FindPasswordActivity", screen(click(a, R.id.rl_edit_password_login)));
        assertEquals("OpenPasswordActivity", screen(click(a, R.id.rl_edit_password_open)));
        assertEquals("派师用户服务条款", click(a, R.id.login_tv_regist).getStringExtra("title"));
        assertEquals("派师用户服务协议", click(a, R.id.login_tv_number_login).getStringExtra("title"));

        Intent leave = click(a, R.id.leave);
        assertEquals("LoginActivity", screen(leave));
        // The flags are masked so that only these two are compared and any extra flags on the
        // intent do not matter.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                leave.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void offersTheNewerVersionOfTheServerForDownload() throws Exception {
        // The unchanged server config offers version V1.1, which is newer than the installed one.
        final SystemSettingActivity a = open("13800000003");
        tap(a, R.id.update);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 V1.1", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String url = srv.state().config.getAsJsonObject("version").get("url").getAsString();
        // The positive button starts an activity whose data is exactly the download URL from the
        // server config.
        assertEquals(url, shadowOf(a).getNextStartedActivity().getDataString());
    }
}
