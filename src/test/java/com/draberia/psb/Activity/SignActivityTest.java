/*
 * Covers the sign-in flow. SignActivity shows the located address, the agenda item that is due and
 * a running clock, and its buttons open CanNotSignActivity, the form that takes a photo and posts
 * the sign-in. Each test fakes the device position through the LocationManager shadow and the
 * geocoder's answer, and can seed the server's schedules table before opening the screens. It then
 * reads the stored signs rows back from the server state. The @Before method grants fine location
 * and writes the institution's preferences before every test. Further tests cover two half-day
 * items, an address picked by search or by moving the map within 200 m, the refusals without a
 * photo or an address, the footprints page, and that both screens' clock threads end once the
 * screens are destroyed.
 */
package com.draberia.psb.Activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.SystemGeocoder;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.draberia.psb.AppTest;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignActivityTest extends AppTest {
    /** A 16x16 picture (PNG). */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR4nGNYkHKCJMQwqmFUw/DVAABkUMwQUvX1xgAAAABJRU5ErkJggg==";
    private static final String HERE = "广东省广州市天河区天河路100号";

    @Before
    public void inTheInstitution() {
        shadowOf((Application) app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // what WorkbenchFragment writes for 启明艺术培训中心
        PreferenceUtil.write(app, "TID", "2002");
        PreferenceUtil.write(app, "TYPE", "0");
        PreferenceUtil.write(app, "JC", "启明艺术");
        PreferenceUtil.write(app, "NAME", "启明艺术培训中心");
    }

    private void positionAt(double lat, double lng) {
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        loc.setAccuracy(10);
        loc.setTime(System.currentTimeMillis());
        // The fix becomes the GPS provider's last known location in the shadow, so later calls for
        // that provider in the test get it back.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    private void addressIs(String line, String district, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubLocality(district);
        a.setLatitude(lat);
        a.setLongitude(lng);
        // From here every reverse-geocoding request answers with this one address, until the next
        // call replaces it.
        shadowOf(SystemGeocoder.get(app)).setFromLocation(Collections.singletonList(a));
    }

    /** An agenda item of uid in 2002, due now. */
    private JsonObject dueNow(String uid, String quantum, String type, String name, String signStatu) {
        JsonObject item = new JsonObject();
        // Each pair is a field name and its value; day is today and time is the current minute,
        // which is what makes the item due now.
        for (String[] f : new String[][]{{"tid", "2002"}, {"uid", uid}, {"day", State.today(0, "yyyy-MM-dd")},
                {"time", new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date())}, {"timeQuantum", quantum},
                {"type", type}, {"name", name}, {"sign_statu", signStatu}}) {
            item.addProperty(f[0], f[1]);
        }
        // Locked on the state object, as signsOf is, so the insert does not run at the same time
        // as other code that locks the same object.
        synchronized (srv.state()) {
            return srv.state().insert("schedules", item);
        }
    }

    /**
     * Kept from openForm so a test can later hand the form's result back to SignActivity with
     * receiveResult.
     */
    private Intent formIntent;

    private SignActivity openSign(Intent intent) {
        return Robolectric.buildActivity(SignActivity.class, intent).setup().get();
    }

    private CanNotSignActivity openForm(SignActivity sign, int button) {
        // The button decides how the form opens: rl_sign gives the plain sign-in, and tv_can_not
        // gives the variant with a remark field, as the tests below show.
        sign.findViewById(button).performClick();
        formIntent = shadowOf(sign).getNextStartedActivity();
        assertEquals(CanNotSignActivity.class.getName(), formIntent.getComponent().getClassName());
        return Robolectric.buildActivity(CanNotSignActivity.class, formIntent).setup().get();
    }

    /** Taps the empty photo slot, lets the camera write a picture where the app asked, and returns to the form. */
    private void takePhoto(CanNotSignActivity form) throws Exception {
        final RecyclerView rv = form.findViewById(R.id.rv_img);
        // The photo grid fills asynchronously; its first child is the empty slot that starts the
        // camera.
        waitFor(() -> rv.getChildCount() > 0);
        rv.getChildAt(0).findViewById(R.id.img).performClick();
        Intent camera = shadowOf(form).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The picture goes to the file path the app put in EXTRA_OUTPUT, and RESULT_OK is then
        // delivered with no data intent, as happens when a camera saves to a given output.
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        Files.write(photo.toPath(), Base64.getDecoder().decode(PNG));
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private List<JsonObject> signsOf(String uid) {
        synchronized (srv.state()) {
            return srv.state().where("signs", "uid", uid);
        }
    }

    @Test
    public void signsInFromTheWorkbenchAndTheCountGoesUp() throws Exception {
        loginAs("1004");
        positionAt(23.1421, 113.3312);
        addressIs(HERE, "天河区", 23.1421, 113.3312);
        dueNow("1004", "全天", "5", "家访", "1"); // first in the list, but signed already
        JsonObject shift = dueNow("1004", "全天", "2", "启明艺术 坐班", "0");
        Intent fromWorkbench = new Intent(app, SignActivity.class).putExtra("jc", "启明艺术").putExtra("jg", "启明艺术培训中心");
        final SignActivity sign = openSign(fromWorkbench);
        // Both the geocoded address and the shift's name load asynchronously, so the test waits
        // for both before reading the screen.
        waitFor(() -> HERE.equals(text(sign, R.id.tv_addr)) && "启明艺术 坐班".equals(text(sign, R.id.tv_info3)));
        waitFor(() -> text(sign, R.id.tv_time).matches("\\d+:\\d\\d:\\d\\d"));
        assertTrue(texts(sign).containsAll(Arrays.asList("启明艺术", "启明艺术培训中心", "坐班")));

        final CanNotSignActivity form = openForm(sign, R.id.rl_sign);
        assertEquals(HERE, text(form, R.id.tv_sign_addr));
        assertEquals("启明艺术培训中心", text(form, R.id.tv_sign_name));
        assertEquals(View.GONE, form.findViewById(R.id.ll_remark).getVisibility());
        waitFor(() -> text(form, R.id.tv_sign_time).length() > 0);
        takePhoto(form);
        form.findViewById(R.id.save).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(103, shadowOf(form).getResultCode());
        // Index 1: user 1004 already has one earlier signs row, so the new sign-in is the second.
        JsonObject row = signsOf("1004").get(1);
        assertEquals(HERE, State.str(row, "signAdd"));
        assertEquals(State.today(0, "yyyy-MM-dd"), State.str(row, "day"));
        assertEquals("天河区", State.str(row, "district"));
        // The position is stored as JSON with x the longitude and y the latitude.
        assertEquals("{\"x\":113.3312,\"y\":23.1421}", State.str(row, "gps"));
        assertEquals(State.str(shift, "id"), State.str(row, "scheduleId"));
        assertEquals("2", State.str(row, "scheduleType"));
        // Stripping the upload URL's prefix leaves the file key, which must exist among the files
        // the server received.
        String stored = State.str(row, "signImg").replace("http://upload.example/files/", "");
        assertTrue(srv.state().files.containsKey(stored));

        shadowOf(sign).receiveResult(formIntent, 103, null);
        // After result 103 is handed back, the count is expected to read 1, since the earlier
        // sign-in was on another day.
        waitFor(() -> "1".equals(text(sign, R.id.tv_num))); // 1004's other sign-in was yesterday
    }

    @Test
    public void signsInForALessonMarksItDoneAndOpensTheTimetable() throws Exception {
        loginAs("1003");
        positionAt(23.1367, 113.3245);
        addressIs("广东省广州市天河区体育西路1号", "天河区", 23.1367, 113.3245);
        // what ClassDayAdapterDayOneJg gives for today's lesson 5002 of 少儿美术
        Intent fromLesson = new Intent(app, SignActivity.class).putExtra("ScheduleId", "8001")
                .putExtra("Time", "09:30").putExtra("KindName", "阳光幼儿园");
        final SignActivity sign = openSign(fromLesson);
        // Opened from a lesson, the screen also counts this user's sign-ins and hides the agenda
        // row.
        waitFor(() -> "1".equals(text(sign, R.id.tv_num)));
        assertEquals(View.GONE, sign.findViewById(R.id.rl_richeng).getVisibility());
        assertEquals("阳光幼儿园    上课", text(sign, R.id.tv_ke_name));

        final CanNotSignActivity form = openForm(sign, R.id.rl_sign);
        assertEquals(View.VISIBLE, form.findViewById(R.id.rl_kecheng).getVisibility());
        assertEquals("09:30", text(form, R.id.tv_ke_time));
        takePhoto(form);
        form.findViewById(R.id.save).performClick();
        waitFor(() -> {
            // Each round also runs 500 ms of main-looper time, so posted and delayed main-thread
            // work can run before finishing is checked again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return form.isFinishing();
        });
        assertEquals(SchedulingActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        synchronized (srv.state()) {
            assertEquals("1", State.str(srv.state().byId("hours", "5002"), "pay_statu"));
            assertEquals("1", State.str(srv.state().byId("schedules", "8001"), "sign_statu"));
        }
        // Two rows: the earlier one plus this lesson's, which is tied to schedule 8001 with type
        // 3.
        assertEquals(2, signsOf("1003").size());
        assertEquals("8001", State.str(signsOf("1003").get(1), "scheduleId"));
        assertEquals("3", State.str(signsOf("1003").get(1), "scheduleType"));
    }

    @Test
    public void cannotSignShowsTheLocatedAddressOrAPickedOne() throws Exception {
        loginAs("1004");
        positionAt(23.1421, 113.3312);
        addressIs(HERE, "天河区", 23.1421, 113.3312);
        SignActivity sign = openSign(new Intent(app, SignActivity.class));
        final CanNotSignActivity form = openForm(sign, R.id.tv_can_not);
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_remark).getVisibility());
        // The form geocodes on its own, so the test waits for the address before typing the
        // remark.
        waitFor(() -> HERE.equals(text(form, R.id.tv_sign_addr)));
        ((EditText) form.findViewById(R.id.et_remark)).setText("手机定位偏差");

        form.findViewById(R.id.tv_sign_addr).performClick();
        Intent search = shadowOf(form).getNextStartedActivity();
        // The search screen is opened in its sign-map mode, with the flag passed as the string
        // "true".
        assertEquals("true", search.getStringExtra("signMap"));
        addressIs("广东省广州市越秀区中山五路1号", "越秀区", 23.1290, 113.2640);
        final AddrSeachActivity seach = Robolectric.buildActivity(AddrSeachActivity.class, search).setup().get();
        ((EditText) seach.findViewById(R.id.addr_et_search)).setText("中山五路");
        seach.findViewById(R.id.addr_tv_search).performClick();
        final ListView lv = seach.findViewById(R.id.addr_lv_result);
        // The search uses the geocoder answer set just above, which holds exactly one address.
        waitFor(() -> lv.getAdapter().getCount() == 1);
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        // The picked address travels back to the form as the search screen's result, delivered
        // here by hand.
        shadowOf(form).receiveResult(search, shadowOf(seach).getResultCode(), shadowOf(seach).getResultIntent());
        assertEquals("广东省广州市越秀区中山五路1号", text(form, R.id.tv_sign_addr));

        takePhoto(form);
        form.findViewById(R.id.save).performClick();
        waitFor(form::isFinishing);
        JsonObject row = signsOf("1004").get(1);
        assertEquals("广东省广州市越秀区中山五路1号", State.str(row, "signAdd"));
        assertEquals("越秀区", State.str(row, "district"));
        // The doubles print without trailing zeros: 23.1290 is stored as 23.129 and 113.2640 as
        // 113.264.
        assertEquals("{\"x\":113.264,\"y\":23.129}", State.str(row, "gps"));
    }

    @Test
    public void bothHalfDaysDueNowAreShown() throws Exception {
        loginAs("1004");
        dueNow("1004", "上午", "2", "启明艺术 坐班", "0");
        dueNow("1004", "下午", "5", "家访", "0");
        final SignActivity sign = openSign(new Intent(app, SignActivity.class));
        waitFor(() -> "家访".equals(text(sign, R.id.tv_info2)));
        final CanNotSignActivity form = openForm(sign, R.id.rl_sign);
        waitFor(() -> "家访".equals(text(form, R.id.tv_info2)));
        for (Activity a : new Activity[]{sign, form}) {
            assertEquals("启明艺术 坐班", text(a, R.id.tv_info));
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_am).getVisibility());
            assertEquals(View.VISIBLE, a.findViewById(R.id.ll_pm).getVisibility());
            assertEquals(View.GONE, a.findViewById(R.id.ll_all).getVisibility());
        }
    }

    @Test
    public void leavingTheSignScreensStopsTheirClocks() throws Exception {
        loginAs("1004");
        // A snapshot is taken first, so clock threads left over from earlier tests are not
        // counted.
        Set<Thread> before = clocks();
        ActivityController<SignActivity> sign = Robolectric.buildActivity(SignActivity.class, new Intent(app, SignActivity.class)).setup();
        sign.get().findViewById(R.id.tv_can_not).performClick();
        ActivityController<CanNotSignActivity> form = Robolectric.buildActivity(CanNotSignActivity.class,
                shadowOf(sign.get()).getNextStartedActivity()).setup();
        Set<Thread> started = clocks();
        started.removeAll(before);
        // Each of the two screens must start exactly one clock thread.
        assertEquals(2, started.size());
        form.pause().stop().destroy();
        sign.pause().stop().destroy();
        for (Thread clock : started) {
            // Waits up to 3 seconds for each clock to end after its screen is destroyed.
            clock.join(3000);
            assertFalse(clock.isAlive());
        }
    }

    private static Set<Thread> clocks() {
        Set<Thread> out = new HashSet<>();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof SignActivity.TimeThread || t instanceof CanNotSignActivity.TimeThread) {
                out.add(t);
            }
        }
        return out;
    }

    @Test
    public void withoutAPhotoOrAnAddressNothingIsSigned() throws Exception {
        loginAs("1004");
        positionAt(23.1421, 113.3312);
        // The geocoder finds nothing here, so the form shows the hint 未知 instead of an address.
        shadowOf(SystemGeocoder.get(app)).setFromLocation(Collections.<Address>emptyList());
        SignActivity sign = openSign(new Intent(app, SignActivity.class));
        final CanNotSignActivity form = openForm(sign, R.id.tv_can_not);
        final TextView addr = form.findViewById(R.id.tv_sign_addr);
        waitFor(() -> "未知".equals(String.valueOf(addr.getHint())));

        form.findViewById(R.id.save).performClick();
        // The photo is checked first: with none, the save stops at this toast.
        assertEquals("请上传照片", ShadowToast.getTextOfLatestToast());
        takePhoto(form);
        form.findViewById(R.id.save).performClick();
        waitFor(() -> "请选择签到地址".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
        // Neither save added a row; 1004 still has only the earlier sign-in.
        assertEquals(1, signsOf("1004").size());
    }

    @Test
    public void movingTheMapPicksTheAddressThereButNotBeyond200m() throws Exception {
        loginAs("1004");
        positionAt(23.1421, 113.3312);
        addressIs(HERE, "天河区", 23.1421, 113.3312);
        final SignActivity sign = openSign(new Intent(app, SignActivity.class));
        waitFor(() -> HERE.equals(text(sign, R.id.tv_addr)));
        MapView map = sign.findViewById(R.id.map);

        addressIs("广东省广州市天河区天河路120号", "天河区", 23.1430, 113.3312);
        // 23.1430 minus 23.1421 is 0.0009 degrees of latitude, about 100 m, which is inside the
        // limit, so the address at the new map centre replaces the old one.
        map.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(23.1430, 113.3312), 18f)); // ~100 m
        assertEquals("广东省广州市天河区天河路120号", text(sign, R.id.tv_addr));

        addressIs("广东省广州市天河区体育西路1号", "天河区", 23.1367, 113.3245);
        map.getMap().animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(new LatLng(23.1367, 113.3245), 18f)); // ~900 m
        // About 900 m away is beyond the limit: the toast appears and the address shown stays at
        // the last accepted one.
        assertEquals("超出范围", ShadowToast.getTextOfLatestToast());
        assertEquals("广东省广州市天河区天河路120号", text(sign, R.id.tv_addr));
        // the form keeps the address chosen on the map; its own fix does not replace it
        final CanNotSignActivity form = openForm(sign, R.id.rl_sign);
        waitFor(() -> text(form, R.id.tv_sign_time).length() > 0);
        // The form is opened only after its own time is shown, and it still carries the map's
        // address.
        assertEquals("广东省广州市天河区天河路120号", text(form, R.id.tv_sign_addr));
    }

    @Test
    public void footprintsOpenTheirPage() throws Exception {
        loginAs("1004");
        SignActivity sign = openSign(new Intent(app, SignActivity.class));
        sign.findViewById(R.id.tv_history).performClick();
        Intent next = shadowOf(sign).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        assertEquals("足迹记录", text(web, R.id.base_tv_title));
        // The footprints button opens the web screen with its title and the tracks page URL.
        assertEquals("https://h5.example/sign/tracks.html", shadowOf((WebView) web.findViewById(R.id.web_view_wv)).getLastLoadedUrl());
    }
}
