/*
 * Checks `WebInfoActivity`, which shows an agreement fetched from the server by the key passed as
 * its title. The first test changes the stored privacy text, opens the screen from registration
 * before any login, and checks that the title, the loaded content and the short name all appear.
 * The second test passes a key the server has no agreement for, and the screen only shows the
 * "agreement does not exist" toast and leaves the content empty.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WebInfoActivityTest extends AppTest {

    /** Clicks the view and runs what the click posted (ButterKnife's clicks are enabled again by a posted task). */
    private static String text(WebInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheAgreementOfItsKeyBeforeLogin() throws Exception {
        // The server config is changed under the state lock, so the screen must show this exact
        // text rather than a default.
        synchronized (srv.state()) {
            srv.state().config.getAsJsonObject("agreement").getAsJsonObject("派师用户隐私政策")
                    .addProperty("content", "第二版：位置信息只在签到时读取。");
        }
        RegistActivity regist = Robolectric.setupActivity(RegistActivity.class);
        // The registration screen's link starts `WebInfoActivity` with the agreement's key as its
        // "title" extra.
        click(regist, R.id.regist_mine_info);
        Intent open = shadowOf(regist).getNextStartedActivity();
        final WebInfoActivity a = Robolectric.buildActivity(WebInfoActivity.class, open).setup().get();
        assertEquals("派师用户隐私政策", text(a, R.id.base_tv_title));
        // The content arrives from a request after `setup()`, so the test waits for it instead of
        // reading it at once.
        waitFor(() -> text(a, R.id.tv_info).equals("第二版：位置信息只在签到时读取。"));
        assertEquals("用户隐私政策", text(a, R.id.tv_name));
    }

    @Test
    public void saysSoWhenTheKeyHasNoAgreement() throws Exception {
        final WebInfoActivity a = Robolectric.buildActivity(WebInfoActivity.class,
                new Intent(app, WebInfoActivity.class).putExtra("title", "派师会员协议")).setup().get();
        waitFor(() -> "协议不存在".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the content view keeps its empty text.
        assertEquals("", text(a, R.id.tv_info));
    }
}
