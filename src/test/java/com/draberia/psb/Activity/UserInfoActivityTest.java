/*
 * Checks the profile card `UserInfoActivity`, opened from a member list or as the edit screen's
 * preview. Each card is built from an intent holding "uid" and "tid", and the test waits until the
 * telephone line is filled before reading the fields. The first test reads a colleague's card,
 * opens the call dialog to check the dial and SMS intents, and leaves with the back button. The
 * second test shows a kindergarten preview: an empty real name reads as not verified, the remark
 * block is hidden and only the profile picture is listed. An unknown uid only yields a toast.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.draberia.psb.AppTest;
import com.draberia.psb.ProfileSteps;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.draberia.psb.Fragments.MineFragmentTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserInfoActivityTest extends AppTest {

    private UserInfoActivity card(Intent extras) {
        return Robolectric.buildActivity(UserInfoActivity.class, extras).setup().get();
    }

    @Test
    public void showsAColleaguesCardAndCallsOrTextsThePhone() throws Exception {
        ProfileSteps.enterWorkbench(srv, app, loginAs("1002"));
        // from a member list of the organisation
        UserInfoActivity card = card(new Intent().putExtra("uid", "1003").putExtra("tid", "2002"));
        View root = card.getWindow().getDecorView();
        // The card is filled from a server request, and the "TEL" prefix on the telephone line
        // marks that the answer has been applied.
        waitFor(() -> text(root, R.id.telphone).startsWith("TEL"));
        assertEquals("王芳 芳 美术老师 TEL   13800000003", text(root, R.id.rel_name) + " " + text(root, R.id.tv_img_user)
                + " " + text(root, R.id.name) + " " + text(root, R.id.telphone));
        // The fields read, in order: company, certificate count, evaluations, lessons and
        // materials, joined by single spaces.
        assertEquals("启明艺术培训中心 1 20 36 3", text(root, R.id.mygs) + " " + text(root, R.id.tv_zs) + " "
                + text(root, R.id.eval_num) + " " + text(root, R.id.kes_num) + " " + text(root, R.id.zil_num));
        assertEquals("美术教师，擅长儿童绘画。 广东省 广州市", text(root, R.id.tv_jj) + " " + text(root, R.id.tv_addr));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_remark).getVisibility());
        // the issued certificate and the one on the profile
        assertEquals(2, ((RecyclerView) root.findViewById(R.id.rv_img)).getAdapter().getItemCount());

        click(root.findViewById(R.id.iv_call));
        Dialog dialog = ProfileSteps.dialogWith(R.id.tv_call);
        assertEquals("13800000003", text(dialog.getWindow().getDecorView(), R.id.tv_number));
        // Call and message both go through the same dialog, each starting its own intent with the
        // number.
        click(dialog.findViewById(R.id.tv_call));
        Intent dial = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000003", dial.getAction() + " " + dial.getData());
        click(dialog.findViewById(R.id.tv_msg));
        Intent sms = shadowOf(card).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO + " smsto:13800000003", sms.getAction() + " " + sms.getData());
        click(root.findViewById(R.id.back));
        assertTrue(card.isFinishing());
    }

    @Test
    public void previewInAKindergartenHidesTheRemarkAndAnUnknownUserIsRefused() throws Exception {
        // Locked while changing the seeded user, because the server thread reads the same state.
        synchronized (srv.state()) {
            // An empty real name is what makes the card show "未认证".
            srv.state().byId("users", "1001").addProperty("rel_name", "");
            srv.state().byId("users", "1001").addProperty("person_zs", "http://upload.example/files/cert-1.png");
        }
        ProfileSteps.enterWorkbench(srv, app, loginAs("1001"));
        // 预览 of the edit screen
        UserInfoActivity card = card(new Intent().putExtra("uid", "1001").putExtra("tid", "2001").putExtra("yulan", "yulan"));
        View root = card.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.telphone).startsWith("TEL"));
        assertEquals("未认证", text(root, R.id.rel_name));
        assertEquals(View.GONE, root.findViewById(R.id.ll_remark).getVisibility());
        // no issued certificate: only the profile's picture
        assertEquals(1, ((RecyclerView) root.findViewById(R.id.rv_img)).getAdapter().getItemCount());

        // The returned card is not used; only the toast shows that the unknown user was refused.
        card(new Intent().putExtra("uid", "9999").putExtra("tid", "2001"));
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
