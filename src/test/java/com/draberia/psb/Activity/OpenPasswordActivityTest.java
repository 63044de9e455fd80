/*
 * Tests the four-digit PIN screen. Each tapped digit shows briefly in its slot and is masked after
 * a second, and delete removes the last digit. The fourth digit brings up a password dialog. The
 * test also checks that log messages under two tags never contain 7, 8 or 9. It also checks that
 * the dialog refuses an empty password with a toast and closes once text is entered.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OpenPasswordActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static String shown(OpenPasswordActivity a) {
        // Joins the four slots in order, so two filled slots give e.g. "*2".
        int[] ids = {R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4};
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            sb.append(((TextView) a.findViewById(id)).getText());
        }
        return sb.toString();
    }

    @Test
    public void showsEachDigitMasksItAndAsksForThePasswordAfterFour() {
        OpenPasswordActivity a = Robolectric.buildActivity(OpenPasswordActivity.class,
                new Intent(app, OpenPasswordActivity.class)).setup().get();
        click(a, R.id.open_password_1);
        click(a, R.id.open_password_2);
        // The latest digit is visible and earlier ones are masked.
        assertEquals("*2", shown(a));
        // One second of idling masks the latest digit too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("**", shown(a));
        // Delete drops the 2, and then 7 and 8 make three digits, not yet enough for the dialog.
        click(a, R.id.open_password_delete);
        click(a, R.id.open_password_7);
        click(a, R.id.open_password_8);
        assertNull(ShadowDialog.getLatestDialog());
        click(a, R.id.open_password_9);
        click(a, R.id.open_password_0);
        // The 0 after the fourth digit adds nothing: the slots hold 1, 7, 8, 9, with only the last
        // shown.
        assertEquals("***9", shown(a));
        // the log tells how many digits there are, not which (the PIN is 1789)
        for (ShadowLog.LogItem l : ShadowLog.getLogs()) {
            // Fails if either tag's message contains any of the digits 7, 8 or 9.
            assertFalse(l.msg, (l.tag.equals("afterTextChanged") || l.tag.equals("addPwdText")) && l.msg.matches(".*[789].*"));
        }

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Submitting with the field empty shows a toast and leaves the dialog open.
        prompt.findViewById(R.id.sure).performClick();
        assertEquals("请输入密码!", ShadowToast.getTextOfLatestToast());
        ((EditText) prompt.findViewById(R.id.id_et_msg)).setText("123456");
        prompt.findViewById(R.id.sure).performClick();
        assertFalse(prompt.isShowing());
    }
}
