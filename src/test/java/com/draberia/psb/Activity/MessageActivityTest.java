/*
 * Tests the message list against the test server, with members set up by MemberTest. invite sends
 * what the invite dialog sends, so that the invited user gets a join-request message. The tests
 * then open MessageActivity as that user and tap rows. Accepting creates a membership with the
 * invited department and station and marks the invitation and message read. A notice posted
 * afterwards appears first after a refresh and opens TellActivity. User 1005 is sent to
 * RealNameActivity instead and doesn't join.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.draberia.psb.MemberTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class MessageActivityTest extends MemberTest {

    /** The master of company uid invites phone into department bid (what the invite dialog sends). */
    private void invite(String masterUid, String phone, String bid) throws Exception {
        // login gives a fresh token for the master. The station is URL-encoded because it is not
        // ASCII, and puid 0 and type 1 are what the dialog sends.
        call("s=Team.User.adduser&token=" + srv.state().login(masterUid) + "&telphone=" + phone + "&bumentid=" + bid
                + "&station=" + URLEncoder.encode("配班老师", StandardCharsets.UTF_8) + "&puid=0&type=1");
    }

    /**
     * Uses getChildAt, so i counts attached child views, not adapter positions, and the text is
     * the type and read state joined by a space.
     */
    private static String row(RecyclerView list, int i) {
        View v = list.getChildAt(i);
        return ((TextView) v.findViewById(R.id.tv_message_type)).getText() + " " + ((TextView) v.findViewById(R.id.tv_message_read)).getText();
    }

    private MessageActivity open() {
        return Robolectric.buildActivity(MessageActivity.class, new Intent(app, MessageActivity.class)).setup().get();
    }

    @Test
    public void aJoinRequestAcceptedJoinsTheEnterpriseAndANewNoticeOpensAfterRefresh() throws Exception {
        invite("1001", "13800000003", "3011");
        enter("1003");
        // Counted after the invite, so it includes the join request and matches the number of rows
        // the list should show.
        int mine = srv.state().where("messages", "uid", "1003").size();
        MessageActivity a = open();
        RecyclerView list = a.findViewById(R.id.rv_message);
        // Waits until the list shows as many rows as the server holds for user 1003.
        waitFor(() -> list.getChildCount() == mine);
        assertEquals("加入申请 未读", row(list, 0));
        list.getChildAt(0).performClick();
        // Sure in the dialog accepts the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        // After accepting, the list reloads with the same count, and the request row reads as
        // read.
        waitFor(() -> list.getChildCount() == mine && row(list, 0).equals("加入申请 已读"));
        JsonObject member = srv.state().where("members", "tid", "2001").stream()
                .filter(m -> str(m, "uid").equals("1003")).findFirst().get();
        // The membership takes department 3011 and the station from the invite, with utype user.
        assertEquals("3011 user 配班老师", str(member, "bid") + " " + str(member, "utype") + " " + str(member, "station"));
        assertEquals("1", str(srv.state().first("invitations", "uid", "1003"), "statu"));
        // Tapping a request that is already read only shows a toast.
        list.getChildAt(0).performClick();
        assertEquals("已读", ShadowToast.getTextOfLatestToast());

        // User 1002 posts a notice to organisation 2002, giving user 1003 one more message.
        call("s=User.Notice.add&token=" + srv.state().login("1002") + "&notice_tid=2002&notice_uid=1002&notice_theme=t&notice_content=c&notice_fj=");
        // The refresh listener is read by reflection from SwipeRefreshLayout's private field and
        // called directly, as a pull would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(a.findViewById(R.id.swipe_ly))).onRefresh();
        waitFor(() -> list.getChildCount() == mine + 1);
        // The new notice is the first row.
        assertEquals("公告 未读", row(list, 0));
        list.getChildAt(0).performClick();
        Intent read = shadowOf(a).getNextStartedActivity();
        JsonObject notice = srv.state().first("notices", "notice_theme", "t");
        // The intent for TellActivity carries the notice's id.
        assertEquals(str(notice, "id"), read.getStringExtra("id"));
        TellActivity tell = Robolectric.buildActivity(TellActivity.class, read).setup().get();
        waitFor(() -> "t".equals(((TextView) tell.findViewById(R.id.et_tell_name_title)).getText().toString()));
        // Opening the notice sets read_res to 1 on its message.
        assertEquals("1", str(srv.state().first("messages", "relation_id", str(notice, "id")), "read_res"));
    }

    @Test
    public void aUserBelowLevel2IsSentToRealNameAndDoesNotJoin() throws Exception {
        invite("1002", "13800000005", "3102");
        enter("1005");
        MessageActivity a = open();
        RecyclerView list = a.findViewById(R.id.rv_message);
        // User 1005 has only this one message.
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        // The dialog asks for real-name verification, and confirming opens RealNameActivity.
        assertEquals("请先实名认证", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.id_tv_msg_1)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.sure).performClick();
        assertEquals(RealNameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // No membership is created, and the message stays unread with read_res "0".
        assertNull(srv.state().first("members", "uid", "1005"));
        assertEquals("0", str(srv.state().first("messages", "uid", "1005"), "read_res"));
    }
}
