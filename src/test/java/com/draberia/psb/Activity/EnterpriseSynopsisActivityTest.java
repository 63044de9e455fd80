/*
 * Tests the enterprise synopsis screen against the test server. One test logs in as the
 * enterprise's master and checks the fetched details and the banner. It then deletes the
 * enterprise through the dialog and checks the server rows, the cleared preferences and the
 * activity started next. The other test logs in as an ordinary member: both dialog actions are
 * refused with a toast, and a direct call to the delete endpoint is refused by the server too.
 * Both tests seed the organisation preferences with enter before opening the page.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EnterpriseSynopsisActivityTest extends AppTest {

    /**
     * Builds the activity and runs setup, so it is created, started and resumed before the test
     * reads its views.
     */
    private EnterpriseSynopsisActivity open() {
        // AddressBookFragment's intro (tv_jj) starts it with its list of organisations, which the page does not read
        return Robolectric.buildActivity(EnterpriseSynopsisActivity.class,
                new Intent(app, EnterpriseSynopsisActivity.class)).setup().get();
    }

    @Test
    public void showsTheEnterpriseAndItsMasterDeletesItAfterConfirming() throws Exception {
        loginAs("1001");
        // Flag "master" marks user 1001 as the master of organisation 2001, whose type is "1".
        enter(app, "2001", "1", "阳光幼儿园", "master");
        // These two values are seeded only so the test can check that deleting resets them, to 0
        // and "".
        PreferenceUtil.write(app, "getcompanyschool_tag", 1);
        PreferenceUtil.write(app, "h5Map", "{\"pid\":\"2001\"}");
        EnterpriseSynopsisActivity page = open();
        // Waiting for the intro text shows the server's answer has been bound to the views.
        waitFor(() -> texts(page).contains("阳光幼儿园创办于2005年，设大班、中班共三个班级。"));
        List<String> shown = texts(page);
        assertEquals("阳光幼儿园", shown.get(0));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                "广东省广州市天河区体育西路1号", "张丽华", "13800000001")));
        Banner album = page.findViewById(R.id.banner);
        // The banner's first child is its pager, and its adapter holds one picture.
        assertEquals(1, ((ViewPager) album.getChildAt(0)).getAdapter().getCount());

        // The header image opens the action dialog; delete asks for confirmation, and sure sends
        // the request.
        click(page.findViewById(R.id.base_rl_imge));
        click(inDialog(R.id.delete));
        click(inDialog(R.id.sure));
        waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // Deleting removes the company row and every member row whose tid is 2001.
        assertNull(srv.state().byId("companies", "2001"));
        assertEquals(0, srv.state().where("members", "tid", "2001").size());
        assertEquals("", PreferenceUtil.readString(app, "TID"));
        assertEquals(0, PreferenceUtil.readInt(app, "getcompanyschool_tag"));
        assertEquals("", PreferenceUtil.readString(app, "h5Map"));
        // After deleting, the screen starts an activity with int extra "tag" set to 2.
        assertEquals(2, shadowOf(page).getNextStartedActivity().getIntExtra("tag", 0));
    }

    @Test
    public void aMemberWhoIsNoMasterMayNeitherEditNorDeleteAndTheServerAgrees() throws Exception {
        // The token is kept so the server can be called directly with this member's own login.
        String token = loginAs("1003");
        // Flag "user" makes 1003 no master, so both the info and delete items stop at a toast and
        // start nothing.
        enter(app, "2002", "0", "启明艺术培训中心", "user");
        EnterpriseSynopsisActivity page = open();
        waitFor(() -> texts(page).contains("启明艺术"));
        click(page.findViewById(R.id.base_rl_imge));
        click(inDialog(R.id.info));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        click(inDialog(R.id.delete));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(page).getNextStartedActivity());

        // Even with a valid token the server answers ret 400, and the company row stays.
        String answer = call(srv.url(), "Team.Team.delqy&tid=2002&uid=1003&token=" + token);
        assertTrue(answer, answer.contains("\"ret\":400") && answer.contains("暂无权限"));
        assertNotNull(srv.state().byId("companies", "2002"));
    }
}
