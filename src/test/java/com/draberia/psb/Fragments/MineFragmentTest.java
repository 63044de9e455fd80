/*
 * Checks MineFragment, the 我的 tab of MainActivity: the profile summary, where each grid entry
 * leads, and how a user without a real name or without an enterprise is handled. openMine, text
 * and mine are public static so other tests can reuse them. openMine waits until the phone line is
 * filled, then clears the started intents, so each later intent read sees only what the test's own
 * taps started. Most tests run ProfileSteps.enterWorkbench with the token from loginAs first; the
 * last one skips it.
 */
package com.draberia.psb.Fragments;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Activity.AllClassActivity;
import com.draberia.psb.Activity.CooperatorActivity;
import com.draberia.psb.Activity.ElectronicActivity;
import com.draberia.psb.Activity.MainActivity;
import com.draberia.psb.Activity.RealNameActivity;
import com.draberia.psb.Activity.SystemSettingActivity;
import com.draberia.psb.Activity.UserInfoInfoActivity;
import com.draberia.psb.AppTest;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.ProfileSteps;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends AppTest {

    /** MainActivity started on the 我的 tab, once seluser's answer is shown. */
    public static MainActivity openMine(Intent intent) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // mine is checked for null first because the fragment may not exist yet; the phone line
        // starts with TEL only once the user's data is shown.
        waitFor(() -> mine(main) != null && text(mine(main), R.id.telphone).startsWith("TEL"));
        // Drops intents started during setup, so open returns the one its own tap started.
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static View mine(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                return f.getView();
            }
        }
        // Returns null rather than failing, so waitFor can poll until the fragment exists.
        return null;
    }

    /**
     * Taps the grid entry with the given label and returns the intent it started, or null when the
     * tap starts nothing.
     */
    private static Intent open(MainActivity main, View mine, String entry) {
        click(ProfileSteps.item((ViewGroup) mine.findViewById(R.id.work_rv_work_img), entry));
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void showsTheOwnSummaryAndOpensEveryEntry() throws Exception {
        ProfileSteps.enterWorkbench(srv, app, loginAs("1003"));
        MainActivity main = openMine(new Intent().putExtra("tag", 4));
        View mine = mine(main);
        assertEquals("王芳", text(mine, R.id.rel_name));
        // tv_img_user shows a single character taken from the real name.
        assertEquals("芳", text(mine, R.id.tv_img_user));
        assertEquals("王老师", text(mine, R.id.name));
        assertEquals("TEL   13800000003", text(mine, R.id.telphone));
        assertEquals("启明艺术    美术老师", text(mine, R.id.mygs));
        // The four counters are joined in view order: 20, 36, 120 and 1.
        assertEquals("20 36 120 1", text(mine, R.id.eval_num) + " " + text(mine, R.id.kes_num) + " "
                + text(mine, R.id.jifen_num) + " " + text(mine, R.id.tv_zs));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_img_user).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.iv_img_user_moren).getVisibility());
        // Showing the profile also stores relName and level in the preferences.
        assertEquals("王芳 2", PreferenceUtil.readString(app, "relName") + " " + PreferenceUtil.readString(app, "level"));

        assertEquals(AllClassActivity.class.getName(), open(main, mine, "课时汇总").getComponent().getClassName());
        // The approval and points entries pass their web page as the url extra.
        assertEquals("https://h5.example/exaa/index.html", open(main, mine, "流程审批").getStringExtra("url"));
        assertEquals("https://h5.example/integral/index.html", open(main, mine, "积分管理").getStringExtra("url"));
        Intent cert = open(main, mine, "电子证书");
        assertEquals(ElectronicActivity.class.getName(), cert.getComponent().getClassName());
        // The certificate entry passes the name, id code, work number and stage name as extras.
        assertEquals("王芳 440106199207080026 Q002 美术老师", cert.getStringExtra("name") + " " + cert.getStringExtra("code")
                + " " + cert.getStringExtra("work_num") + " " + cert.getStringExtra("stageName"));
        Intent video = open(main, mine, "视频学习");
        assertEquals(WebViewActivity.class.getName() + " 视频学习", video.getComponent().getClassName() + " " + video.getStringExtra("title"));
        assertEquals(CooperatorActivity.class.getName(), open(main, mine, "合作伙伴").getComponent().getClassName());
        Intent setting = open(main, mine, "系统设置");
        assertEquals(SystemSettingActivity.class.getName() + " 13800000003", setting.getComponent().getClassName() + " " + setting.getStringExtra("phone"));

        click(mine.findViewById(R.id.tv_right_message));
        Intent edit = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoInfoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit button passes the raw server answer as response11, so the check matches a JSON
        // fragment.
        assertTrue(edit.getStringExtra("response11").contains("\"rel_name\":\"王芳\""));
    }

    @Test
    public void asksForTheRealNameFirstAndTellsAUserWithoutEnterprise() throws Exception {
        // The state is locked while it is edited, as loginAs does, so the change does not
        // interleave with a request being served.
        synchronized (srv.state()) {
            JsonObject user = srv.state().byId("users", "1004");
            // An empty real name, code and header image make the user unverified.
            user.addProperty("rel_name", "");
            user.addProperty("rel_code", "");
            user.addProperty("header_img", "");
        }
        ProfileSteps.enterWorkbench(srv, app, loginAs("1004"));
        MainActivity main = openMine(new Intent().putExtra("tag", 4));
        View mine = mine(main);
        // The name reads 未认证, the default avatar shows and relName is stored empty.
        assertEquals("未认证", text(mine, R.id.rel_name));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_img_user_moren).getVisibility());
        assertEquals("", PreferenceUtil.readString(app, "relName"));
        // The certificate entry starts nothing and asks for real-name verification instead;
        // confirming opens RealNameActivity.
        assertNull(open(main, mine, "电子证书"));
        Dialog ask = ProfileSteps.dialogWith(R.id.sure);
        assertEquals("请先实名认证", text(ask.getWindow().getDecorView(), R.id.id_tv_msg_1));
        click(ask.findViewById(R.id.sure));
        assertEquals(RealNameActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        ProfileSteps.enterWorkbench(srv, app, loginAs("1005"));
        main = openMine(new Intent().putExtra("tag", 4));
        mine = mine(main);
        // Without an enterprise, ll_remark is invisible and the certificate entry is missing from
        // the grid.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.ll_remark).getVisibility());
        assertNull(ProfileSteps.item((ViewGroup) mine.findViewById(R.id.work_rv_work_img), "电子证书"));
        // Each of these entries is refused with the same toast; resetting the toasts each round
        // keeps an earlier toast from passing the check.
        for (String entry : new String[]{"课时汇总", "流程审批", "积分管理", "合作伙伴"}) {
            ShadowToast.reset();
            assertNull(open(main, mine, entry));
            assertEquals("信息读取失败，您还未加入任何企业", ShadowToast.getTextOfLatestToast());
        }
        // System settings stays reachable without an enterprise.
        assertEquals(SystemSettingActivity.class.getName(), open(main, mine, "系统设置").getComponent().getClassName());
    }

    @Test
    public void fillsTheProfileBeforeTheWorkbenchHasStoredTheOrganisations() throws Exception {
        // No enterWorkbench call here, yet the real name and name still fill in.
        loginAs("1003");
        View mine = mine(openMine(new Intent().putExtra("tag", 4)));
        assertEquals("王芳 王老师", text(mine, R.id.rel_name) + " " + text(mine, R.id.name));
    }
}
