/*
 * Tests MainActivity's tab bar, back handling and update check. Tabs map to ViewPager pages: menu5
 * selects page 4 and menu2 page 1, and the matching text view turns blue whether the page changes
 * from the bar or directly. Without an enterprise, the approval tab is refused with a toast and
 * the pager stays on page 2. Back must be pressed twice to finish. An alert from the update check
 * appears on opening, and none appears after the server's versionCode is set to 1.
 */
package com.draberia.psb.Activity;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Common.UpdateManager;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /**
     * The colour comes from the app's own resources, so it compares equal to what the tab views
     * use.
     */
    private int blue() {
        return app.getResources().getColor(R.color.blue);
    }

    @Test
    public void tabsSwitchFromTheBarAndBySwipingAndTheChosenOneTurnsBlue() throws Exception {
        loginAs("1003");
        PreferenceUtil.write(app, "TID", "2002");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // After setup the pager starts on page 2, the third tab.
        assertEquals(2, pager.getCurrentItem());
        assertEquals(blue(), ((TextView) main.findViewById(R.id.text3)).getCurrentTextColor());

        click(main.findViewById(R.id.menu5));
        assertEquals(4, pager.getCurrentItem());
        assertEquals(blue(), ((TextView) main.findViewById(R.id.text5)).getCurrentTextColor());
        // Only the chosen tab is blue; the previous one loses the colour.
        assertTrue(((TextView) main.findViewById(R.id.text3)).getCurrentTextColor() != blue());

        click(main.findViewById(R.id.menu2));
        assertEquals(1, pager.getCurrentItem());

        // Setting the item stands in for a swipe, and the tab colour still follows the page.
        pager.setCurrentItem(0);
        assertEquals(blue(), ((TextView) main.findViewById(R.id.text1)).getCurrentTextColor());
    }

    @Test
    public void approvalNeedsAnEnterpriseAndBackTwiceExits() throws Exception {
        loginAs("1005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.menu2));
        // User 1005 has no enterprise, so menu2 leaves the pager on page 2.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("信息读取失败，您还未加入任何企业", ShadowToast.getTextOfLatestToast());

        // The first back press only shows a toast; the second one finishes.
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertTrue(!main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUpdateCheckOffersANewerVersionAndIsSilentWhenCurrent() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // Clearing the recorded dialogs lets the next check see whether a new one appears.
        ShadowAlertDialog.reset();
        JsonObject version = srv.state().config.getAsJsonObject("version");
        // The server config is edited in place, so the next version request answers versionCode 1.
        version.addProperty("versionCode", 1);
        new UpdateManager(main).checkUpdate(false);
        waitFor(() -> true);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
