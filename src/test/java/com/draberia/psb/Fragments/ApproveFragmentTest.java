/*
 * Logs a user in with loginAs, builds MainActivity, waits for the workbench to load, then taps the
 * tab buttons. For a member of an organisation both tabs load their web pages; for a user without
 * one, the approval tab is refused and shows its no-company message.
 */
package com.draberia.psb.Fragments;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.draberia.psb.Activity.MainActivity;
import com.draberia.psb.AppTest;
import com.draberia.psb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The tabs 审批 (ApproveFragment) and 发现 (FindFragment) of the main screen. */
public class ApproveFragmentTest extends AppTest {

    /**
     * Finds a tab's root view by fragment class and fails if that fragment was never created.
     */
    private static View page(MainActivity main, Class<?> cls) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not created");
    }

    @Test
    public void theApprovalAndFindTabsShowTheirPages() throws Exception {
        loginAs("1003");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waiting for the workbench title makes sure the user's organisation is loaded before the
        // approval tab is tapped.
        waitFor(() -> "启明艺术".equals(((TextView) page(main, WorkbenchFragment.class).findViewById(R.id.title)).getText().toString()));
        main.findViewById(R.id.menu2).performClick();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 1);
        View approve = page(main, ApproveFragment.class);
        // The approval tab loads its page in the WebView and keeps the no-company text hidden.
        assertEquals("https://h5.example/exaa/index.html", ((WebView) approve.findViewById(R.id.approve_wv)).getUrl());
        assertFalse(approve.findViewById(R.id.approve_tv_no_company).isShown());

        main.findViewById(R.id.menu4).performClick();
        // menu4 switches to index 3 at once, with no wait.
        assertEquals(3, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals("https://h5.example/video/index.html", ((WebView) page(main, FindFragment.class).findViewById(R.id.find_wv)).getUrl());
    }

    @Test
    public void withoutOrganisationTheApprovalTabIsRefused() throws Exception {
        loginAs("1005");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> page(main, WorkbenchFragment.class).findViewById(R.id.null_s).isShown());
        main.findViewById(R.id.menu2).performClick();
        // Without an organisation, menu2 only shows the toast and the pager stays on index 2.
        assertEquals("信息读取失败，您还未加入任何企业", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        View approve = page(main, ApproveFragment.class);
        // The approval fragment still exists and shows its no-company view.
        assertEquals(View.VISIBLE, approve.findViewById(R.id.approve_tv_no_company).getVisibility());
    }
}
