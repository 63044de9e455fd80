/*
 * Drives the workbench page of the main screen under Robolectric against the test server and
 * checks what it shows, the activities its tiles start, and the preferences it writes. Each test
 * puts rows into the server state or picks a login, then calls open to build MainActivity and find
 * the WorkbenchFragment view. The helpers text, tapTile and bell read that view. waitFor polls
 * until the page's asynchronous answers have arrived. State such as the chosen organisation and
 * the h5Map preference lasts across a second open in the same test, which the first test relies
 * on.
 */
package com.draberia.psb.Fragments;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.psb.Activity.AllClassActivity;
import com.draberia.psb.Activity.ClassListActivity;
import com.draberia.psb.Activity.CrewRosteringActivity;
import com.draberia.psb.Activity.MainActivity;
import com.draberia.psb.Activity.SchedulingActivity;
import com.draberia.psb.Activity.SignActivity;
import com.draberia.psb.AppTest;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.State;

import static com.draberia.psb.ScreenViews.find;
import static com.draberia.psb.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WorkbenchFragmentTest extends AppTest {
    private MainActivity main;
    private View root;

    /** Opens the main screen (工作台 is its default page) and waits until the title shows the organisation. */
    private void open(final String title) throws Exception {
        // Draining the first started activity here means a later tapTile returns only the intent
        // its tap started, or null if the tap started nothing.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).getNextStartedActivity();
        // If several WorkbenchFragment instances were attached, root would be the view of the last
        // one in the fragment list.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WorkbenchFragment) {
                root = f.getView();
            }
        }
        // The title is filled only after the organisation answer arrives, so the expected title is
        // the signal that the page has loaded.
        waitFor(() -> title.equals(text(R.id.title)));
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the tile refused to start anything; the staff test asserts that for tiles
     * its bill lacks.
     */
    private Intent tapTile(String name) {
        tap(root, name);
        return shadowOf(main).getNextStartedActivity();
    }

    private void add(String table, String json) {
        // Inserts under the state object's lock, so the insert does not interleave with other code
        // that synchronizes on the same state.
        synchronized (srv.state()) {
            srv.state().insert(table, new JsonParser().parse(json).getAsJsonObject());
        }
    }

    private int bell() {
        // Compares resource ids rather than drawables: the icon's drawable reports which resource
        // it was created from, home_nav_unread or home_nav_news.
        return shadowOf(((ImageView) root.findViewById(R.id.iv_message)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheDayTheNoticeAndTheBellAndSwitchesTheOrganisationRemembered() throws Exception {
        // One membership and two schedules for today in organisation 2001: a 全天 item of type 4 at
        // 08:30 and a 下午 item of type 0 at 15:00.
        add("members", "{\"uid\":\"1003\",\"tid\":\"2001\",\"bid\":\"3012\",\"utype\":\"user\",\"station\":\"美术外聘\",\"puid\":\"1001\"}");
        add("schedules", "{\"tid\":\"2001\",\"uid\":\"1003\",\"day\":\"" + State.today(0, "yyyy-MM-dd")
                + "\",\"time\":\"08:30\",\"timeQuantum\":\"全天\",\"type\":\"4\",\"name\":\"家长开放日\",\"on_statu\":\"0\"}");
        add("schedules", "{\"tid\":\"2001\",\"uid\":\"1003\",\"day\":\"" + State.today(0, "yyyy-MM-dd")
                + "\",\"time\":\"15:00\",\"timeQuantum\":\"下午\",\"type\":\"0\",\"name\":\"离园考勤\",\"on_statu\":\"0\"}");
        loginAs("1003");
        open("启明艺术");
        waitFor(() -> "少儿美术（阳光幼儿园）".equals(text(R.id.tv_info)));
        assertEquals("上课", text(R.id.tv_title_ac));
        assertEquals("启明艺术 坐班", text(R.id.tv_info2));
        assertEquals("坐班", text(R.id.tv_title_ac2));
        assertFalse(root.findViewById(R.id.ll_all).isShown());
        waitFor(() -> bell() == R.drawable.home_nav_unread);
        tap(root, "公告");
        waitFor(() -> "本周教研会通知".equals(text(R.id.tv_tell_title)));
        assertTrue(root.findViewById(R.id.work_rv_tell_show).isShown());
        // The h5Map preference holds the current organisation's name and pid for the web pages;
        // here it holds the first organisation, 2002.
        JsonObject h5 = new JsonParser().parse(PreferenceUtil.readString(app, "h5Map")).getAsJsonObject();
        assertEquals("启明艺术培训中心", h5.get("name").getAsString());
        assertEquals("2002", h5.get("pid").getAsString());

        // Tapping the title opens the organisation list, and the second tap picks the other
        // organisation inside fl_list.
        tap(root, "启明艺术");
        tap(root.findViewById(R.id.fl_list), "阳光幼儿园");
        waitFor(() -> "家长开放日".equals(text(R.id.tv_info3)));
        assertEquals("阳光幼儿园", text(R.id.title));
        assertEquals("活动", text(R.id.tv_title_ac3));
        // a later 下午 item keeps the 全天 block; the other organisation's 上午 block is gone
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_all).getVisibility());
        assertEquals("离园考勤", text(R.id.tv_info2));
        assertEquals(View.GONE, root.findViewById(R.id.ll_am).getVisibility());
        // After the switch the remembered choice is index 1 with TID 2001 and TYPE 1, which the
        // reopen below relies on.
        assertEquals(1, PreferenceUtil.readInt(app, "getcompanyschool_tag"));
        assertEquals("2001", PreferenceUtil.readString(app, "TID"));
        assertEquals("1", PreferenceUtil.readString(app, "TYPE"));

        // A fresh MainActivity must come back on the remembered organisation, and h5Map is
        // rewritten for it (pid 2001).
        open("阳光幼儿园");
        waitFor(() -> "家长开放日".equals(text(R.id.tv_info3)));
        h5 = new JsonParser().parse(PreferenceUtil.readString(app, "h5Map")).getAsJsonObject();
        assertEquals("阳光幼儿园", h5.get("name").getAsString());
        assertEquals("2001", h5.get("pid").getAsString());
        Intent sign = tapTile("签到");
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("阳光幼儿园", sign.getStringExtra("jg"));
        assertEquals(ClassListActivity.class.getName(), tapTile("课表日程").getComponent().getClassName());
    }

    @Test
    public void aManagerGetsEveryTileAndTheFlowTilesTheBillAllows() throws Exception {
        loginAs("1002");
        open("启明艺术");
        waitFor(() -> find(root, "排班") != null);
        Intent schedule = tapTile("课表日程");
        assertEquals(SchedulingActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("0", schedule.getStringExtra("type"));
        assertEquals(AllClassActivity.class.getName(), tapTile("课时汇总").getComponent().getClassName());
        assertEquals(CrewRosteringActivity.class.getName(), tapTile("排班").getComponent().getClassName());
        // Waits until the flow tiles exist; each poll taps 转正 and consumes its intent, so the loop
        // below starts from an empty queue.
        waitFor(() -> tapTile("转正") != null);
        String[][] pages = {{"工作汇报", "work/index"}, {"视频学习", "video/index"}, {"积分管理", "integral/index"},
                {"销假", "apply/cancel"}, {"离职", "apply/quit"}};
        for (String[] page : pages) {
            Intent web = tapTile(page[0]);
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("https://pages.example/" + page[1] + ".html", web.getStringExtra("url"));
            assertEquals(page[0], web.getStringExtra("title"));
        }
    }

    @Test
    public void aStaffMemberOfTheKindergartenHasNoRosterAndOnlyTheFlowsOfItsBill() throws Exception {
        loginAs("1006");
        open("阳光幼儿园");
        waitFor(() -> tapTile("加班") != null);
        assertNull(find(root, "排班"));
        assertNull(tapTile("销假"));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
        assertNull(tapTile("离职"));
        assertEquals("暂无权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aUserWithoutOrganisationSeesTheEmptyStateOnce() throws Exception {
        loginAs("1005");
        // A stale TID is written first; a user without organisations must have it cleared to the
        // empty string.
        PreferenceUtil.write(app, "TID", "2002");
        open("工作台");
        waitFor(() -> root.findViewById(R.id.null_s).isShown());
        assertEquals("", PreferenceUtil.readString(app, "TID"));
        tap(root, "签到");
        assertEquals("信息读取失败，您还未加入任何企业", ShadowToast.getTextOfLatestToast());
        // The tap only shows the toast and starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pullingDownReloadsTheNoticeAndTheBell() throws Exception {
        loginAs("1003");
        open("启明艺术");
        waitFor(() -> "本周教研会通知".equals(text(R.id.tv_tell_title)) && bell() == R.drawable.home_nav_unread);
        // A newer notice and the removal of user 1003's messages should both show up only after a
        // refresh, as a new notice title and the bell switching to home_nav_news.
        add("notices", "{\"notice_tid\":\"2002\",\"notice_uid\":\"1002\",\"notice_theme\":\"停课通知\",\"notice_content\":\"明天停课。\","
                + "\"notice_tjtime\":\"" + State.today(0, "yyyy-MM-dd") + " 08:00:00\"}");
        synchronized (srv.state()) {
            srv.state().delete("messages", "uid", "1003");
        }
        // Calls the SwipeRefreshLayout's stored listener directly through reflection, which stands
        // in for a pull-down gesture.
        ReflectionHelpers.<android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener>getField(
                root.findViewById(R.id.swipe_ly), "mListener").onRefresh();
        waitFor(() -> "停课通知".equals(text(R.id.tv_tell_title)) && bell() == R.drawable.home_nav_news);
        assertEquals("明天停课。", text(R.id.tv_tell_info));
    }
}
