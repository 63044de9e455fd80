/*
 * Checks the monthly list of reviewed class hours: it opens on the current month, pulling down
 * reloads it, pulling up appends the month before, and tapping a row opens that hour's review. The
 * tests edit the fake server's hour records directly to place them on dates relative to today.
 * They open the screen as different users, whose TID and TYPE preferences decide which hours they
 * see.
 */
package com.draberia.psb.Activity;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.AllClass;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AllClassActivityTest extends AppTest {

    private final LocalDate today = LocalDate.now();

    /**
     * Moves an hour record on the fake server to the given day; the screen only sees the change on
     * its next load.
     */
    private void hourOn(String id, LocalDate day) {
        srv.state().byId("hours", id).addProperty("time", day.toString());
    }

    /** A finger drags over the view from y1 to y2 and lifts. */
    private static void drag(View v, float y1, float y2) {
        // All events share one down time; the moves come 10 ms apart in ten equal steps, and the
        // lift comes at 120 ms.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y1, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y1 + (y2 - y1) * i / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y2, 0));
        // Idling the main looper for one second lets the layout's animations and posted work
        // finish after the gesture.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Pulls the list down and lets the refresh start (the spinner's animation ends when drawn, not here). */
    private static void pullDown(SmartRefreshLayout refresh) throws Exception {
        drag(refresh, 50, 450);
        assertTrue(refresh.isRefreshing());
        // View.onAnimationEnd is not public, so it is called through reflection on every ImageView
        // inside the layout.
        Method end = View.class.getDeclaredMethod("onAnimationEnd");
        end.setAccessible(true);
        for (View spinner : SetClassActivityTest.all(refresh, ImageView.class)) {
            end.invoke(spinner);
        }
    }

    /**
     * TID and TYPE are written before the activity is built, so its first load already uses them;
     * teachers below use type "0" and the principal uses "1".
     */
    private AllClassActivity open(String uid, String tid, String type) {
        loginAs(uid);
        PreferenceUtil.write(app, "TID", tid);
        PreferenceUtil.write(app, "TYPE", type);
        return Robolectric.buildActivity(AllClassActivity.class, new Intent(app, AllClassActivity.class)).setup().get();
    }

    @Test
    public void teacherSeesThisMonthsReviewedHoursRefreshesLoadsTheMonthBeforeAndOpensAReview() throws Exception {
        hourOn("5012", today.withDayOfMonth(1));
        hourOn("5011", today.minusMonths(1).withDayOfMonth(28));
        final AllClassActivity screen = open("1003", "2002", "0");
        final String month = today.toString().substring(0, 7);
        waitFor(() -> texts(screen).contains(month));
        // Only hour 5012 of this month shows at first, dated 01, so the count reads 共1节.
        assertTrue(texts(screen).containsAll(Arrays.asList("课时汇总", month, "01", "下午", "阳光幼儿园", "（共1节）")));
        // the principal reviews another hour of this month; pulling down shows it
        JsonObject hour = srv.state().byId("hours", "5001");
        // pay_statu "3" marks an hour as reviewed; the next test shows that "2" is left out.
        hour.addProperty("pay_statu", "3");
        hour.addProperty("time", today.withDayOfMonth(2).toString());
        SmartRefreshLayout refresh = screen.findViewById(R.id.swipe_ly);
        pullDown(refresh);
        waitFor(() -> texts(screen).contains("02"));
        assertTrue(texts(screen).contains("（共2节）"));
        // Dragging up from 400 to 50 loads more and appends the previous month under this one.
        drag(refresh, 400, 50);
        final String before = today.minusMonths(1).toString().substring(0, 7);
        waitFor(() -> texts(screen).contains(before));
        assertTrue(texts(screen).containsAll(Arrays.asList(month, "02", "01", before, "28")));
        // a row opens its review
        RecyclerView list = screen.findViewById(R.id.recyclerView_all_class);
        // The row at position 2 opens hour 5012, as the serialized data extra confirms.
        click(SetClassActivityTest.row(list, 2));
        Intent review = shadowOf(screen).getNextStartedActivity();
        assertEquals(UpRemarkActivity.class.getName(), review.getComponent().getClassName());
        AllClass.DataBean data = (AllClass.DataBean) review.getSerializableExtra("data");
        assertEquals("5012", data.getId());
        UpRemarkActivity remark = Robolectric.buildActivity(UpRemarkActivity.class, review).setup().get();
        assertTrue(texts(remark).containsAll(Arrays.asList("完成了色彩练习。", "线条与形状", "色彩启蒙", "补上次未完成的色彩练习")));
    }

    /**
     * Teacher 1004 sees only its own reviewed hour 5003 and not 5002, whose pay_statu is 2.
     * Principal 1001, with type 1, sees 5012 and 5003 together. The test then pages with an empty
     * current month, and user 1005 gets 暂无权限.
     */
    @Test
    public void onlyReviewedHoursOfTheMonthAndOfTheCallerUnlessMaster() throws Exception {
        hourOn("5012", today.withDayOfMonth(1));
        JsonObject notReviewed = srv.state().byId("hours", "5002");
        notReviewed.addProperty("time", today.withDayOfMonth(1).toString());
        notReviewed.addProperty("pay_statu", "2");
        JsonObject other = srv.state().byId("hours", "5003");
        other.addProperty("time", today.withDayOfMonth(3).toString());
        other.addProperty("pay_statu", "3");
        other.addProperty("tecId", "1004");
        final AllClassActivity teacher = open("1004", "2002", "0");
        waitFor(() -> texts(teacher).contains("03"));
        assertFalse(texts(teacher).contains("01"));
        final AllClassActivity principal = open("1001", "2001", "1");
        waitFor(() -> texts(principal).contains("03"));
        assertTrue(texts(principal).contains("01"));
        // Two rows carry the school name, one for each reviewed hour of the month.
        assertEquals(2, texts(principal).stream().filter(s -> s.equals("阳光幼儿园")).count());
        // a month without the teacher's reviewed hours: pulling up still brings the month before
        hourOn("5012", today.minusMonths(1).withDayOfMonth(1));
        final AllClassActivity empty = open("1003", "2002", "0");
        drag(empty.findViewById(R.id.swipe_ly), 400, 50);
        final String before = today.minusMonths(1).toString().substring(0, 7);
        waitFor(() -> texts(empty).contains(before));
        assertTrue(texts(empty).contains("01"));
        // pulling down shows this (empty) month alone again, so pulling up brings the month before once
        pullDown(empty.findViewById(R.id.swipe_ly));
        waitFor(() -> !texts(empty).contains(before));
        drag(empty.findViewById(R.id.swipe_ly), 400, 50);
        waitFor(() -> texts(empty).contains(before));
        assertEquals(1, texts(empty).stream().filter(s -> s.equals(before)).count());
        // For user 1005 only the refusal toast is checked.
        open("1005", "2002", "0");
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
    }
}

