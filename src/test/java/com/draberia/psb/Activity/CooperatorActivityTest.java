/*
 * Tests the partner list CooperatorActivity and the CooperatorAgreeActivity and AgreeActivity
 * screens that answer a joint application, against the test server. open logs in, sets the current
 * enterprise with enter, and starts the list with an empty intent. Tests follow the intents each
 * screen starts, build the next activity from them, and check both the rows shown and the
 * cooperations rows in srv.state(). Refreshing and paging are driven by touch drags sent to
 * swipe_ly.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static com.draberia.psb.Activity.EnterpriseSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static server.State.str;

public class CooperatorActivityTest extends AppTest {

    private CooperatorActivity open(String uid, String tid, String type) {
        loginAs(uid);
        enter(app, tid, type, "", "master");
        // MineFragment (合作伙伴) starts it with no extras
        return Robolectric.buildActivity(CooperatorActivity.class, new Intent(app, CooperatorActivity.class))
                .setup().get();
    }

    /**
     * Joins the partner name and its state with a space, for example "阳光幼儿园 合作中".
     */
    private static String rowText(RecyclerView list, int i) {
        View row = row(list, i);
        return ((TextView) row.findViewById(R.id.tv_cooperator_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.tv_cooperator_state)).getText();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A finger drag on the list from fromY to toY on a laid-out 320x470 screen. */
    private static void drag(Activity a, float fromY, float toY) {
        // The decor view is measured and laid out at 320 by 470 first, so the views receiving the
        // touches have a size.
        View screen = a.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 320, 470);
        View view = a.findViewById(R.id.swipe_ly);
        // Sends a down, ten moves at equal steps, and an up 120 ms after the down, all at x 100.
        // From 50 to 450, each move adds 40. The one-second idle then runs the work the gesture
        // posted.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100,
                    fromY + (toY - fromY) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** A pull down from the top of the list, to the refresh. */
    private static void pullToRefresh(Activity a) {
        // Dragging from 50 to 450 pulls the list down over most of the screen height.
        drag(a, 50, 450);
        // the spinner's move ends on a drawn frame, which Robolectric does not draw: report that end
        ViewGroup swipe = a.findViewById(R.id.swipe_ly);
        // Calls onAnimationEnd by reflection on every ImageView child of swipe_ly.
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i) instanceof ImageView) {
                ReflectionHelpers.callInstanceMethod(swipe.getChildAt(i), "onAnimationEnd");
            }
        }
    }

    @Test
    public void anInstitutionAgreesToAJointApplicationAndThenCooperates() throws Exception {
        // Institution 2002, as type 0, sees two partners. Tapping the active one starts nothing,
        // and tapping the pending one opens the application for tid 2003.
        CooperatorActivity list = open("1002", "2002", "0");
        RecyclerView rows = list.findViewById(R.id.rv_coopertor);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("阳光幼儿园 合作中", rowText(rows, 0));
        assertEquals("彩虹幼儿园 联名申请待处理", rowText(rows, 1));
        click(row(rows, 0));
        assertNull(shadowOf(list).getNextStartedActivity());

        click(row(rows, 1));
        Intent toApplication = shadowOf(list).getNextStartedActivity();
        assertEquals("2003", toApplication.getStringExtra("tid"));
        CooperatorAgreeActivity application = Robolectric.buildActivity(CooperatorAgreeActivity.class, toApplication)
                .setup().get();
        waitFor(() -> text(application, R.id.tv_title1).equals("彩虹幼儿园的联名申请"));
        assertEquals("刘红 13900000003", text(application, R.id.tv_name) + " " + text(application, R.id.tv_number));

        // set_class_tv_next leads to AgreeActivity. Its agree_tv_sure sets cooperation 2 to
        // statuid 3 and then starts the list again, which is built here from that intent.
        click(application.findViewById(R.id.set_class_tv_next));
        AgreeActivity agree = Robolectric.buildActivity(AgreeActivity.class,
                shadowOf(application).getNextStartedActivity()).setup().get();
        click(agree.findViewById(R.id.agree_tv_sure));
        waitFor(() -> "同意成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", str(srv.state().byId("cooperations", "2"), "statuid"));

        CooperatorActivity after = Robolectric.buildActivity(CooperatorActivity.class,
                shadowOf(agree).getNextStartedActivity()).setup().get();
        RecyclerView newRows = after.findViewById(R.id.rv_coopertor);
        waitFor(() -> newRows.getAdapter().getItemCount() == 2);
        assertEquals("彩虹幼儿园 合作中", rowText(newRows, 1));
    }

    @Test
    public void aRefusalShowsAfterARefreshAndTheApplicantCannotAnswerItsOwnApplication() throws Exception {
        CooperatorActivity list = open("1002", "2002", "0");
        RecyclerView rows = list.findViewById(R.id.rv_coopertor);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        click(row(rows, 1));
        CooperatorAgreeActivity application = Robolectric.buildActivity(CooperatorAgreeActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> text(application, R.id.tv_title1).length() > 0);
        // set_class_tv_last refuses: it shows the toast 拒绝成功, closes the application and sets
        // cooperation 2 to statuid -1. The list opened earlier shows the new state only after a
        // pull to refresh.
        click(application.findViewById(R.id.set_class_tv_last));
        waitFor(() -> "拒绝成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(application.isFinishing());
        assertEquals("-1", str(srv.state().byId("cooperations", "2"), "statuid"));

        pullToRefresh(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 2 && rowText(rows, 1).equals("彩虹幼儿园 已拒绝"));

        // Calling lmsh directly as user 1001 gets 请等待对方处理 for application 3 and 该申请已处理 for the
        // already refused application 2.
        String token = loginAs("1001");
        String own = call(srv.url(), "User.Relation.lmsh&id=3&statu=1&on_statu=1&token=" + token);
        assertTrue(own, own.contains("请等待对方处理"));
        String again = call(srv.url(), "User.Relation.lmsh&id=2&statu=1&on_statu=1&token=" + token);
        assertTrue(again, again.contains("该申请已处理"));
    }

    @Test
    public void withNoPartnersLeftARefreshEmptiesTheListAndAnEndedApplicationIsNeitherAgreedToNorRefused() throws Exception {
        CooperatorActivity list = open("1002", "2002", "0");
        RecyclerView rows = list.findViewById(R.id.rv_coopertor);
        waitFor(() -> rows.getChildCount() == 2);
        // Removing every cooperation with 2002 on either side leaves nothing to load, so the
        // refresh shows the iv_img empty view and no rows.
        srv.state().delete("cooperations", "oid", "2002");
        srv.state().delete("cooperations", "tid", "2002");
        pullToRefresh(list);
        waitFor(() -> list.findViewById(R.id.iv_img).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getChildCount());

        // An application for tid 2001 no longer exists and is reported with 申请不存在. Both buttons
        // then do nothing: no activity starts and the screen stays open.
        CooperatorAgreeActivity application = Robolectric.buildActivity(CooperatorAgreeActivity.class,
                new Intent(app, CooperatorAgreeActivity.class).putExtra("tid", "2001")).setup().get();
        waitFor(() -> "申请不存在".equals(ShadowToast.getTextOfLatestToast()));
        click(application.findViewById(R.id.set_class_tv_next));
        click(application.findViewById(R.id.set_class_tv_last));
        assertNull(shadowOf(application).getNextStartedActivity());
        assertFalse(application.isFinishing());
    }

    @Test
    public void partnersComeTenAPageAndPullingUpPastTheEndLoadsTheNext() throws Exception {
        // Ten extra active cooperations with 2003 bring the list to twelve rows, so the first page
        // holds ten and the last two need a second load.
        for (int i = 0; i < 10; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("tid", "2003");
            row.addProperty("oid", "2002");
            row.addProperty("statuid", "3");
            row.addProperty("apply_tid", "2003");
            srv.state().insert("cooperations", row);
        }
        CooperatorActivity list = open("1002", "2002", "0");
        RecyclerView rows = list.findViewById(R.id.rv_coopertor);
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        row(rows, 0);
        // Scrolling to the end and then dragging up from 300 to 100 asks for the next page. The
        // count reaching 12 shows that the page was appended.
        rows.scrollBy(0, 10000);
        drag(list, 300, 100);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("彩虹幼儿园 联名申请待处理", rowText(rows, 1));
        assertEquals("彩虹幼儿园 合作中", rowText(rows, 11));
    }
}
