/*
 * Tests CrewRosteringActivity, where a manager gives a teacher a shift of a chosen type, day and
 * half-day, against the test server. The @Before step writes the preferences for institution 2002
 * with flag master and logs in as 1002, so each test starts as that manager. Tests pick values
 * through NumberPicker dialogs with choose, pick addresses through AddrHistoryActivity or
 * AddrSeachActivity and pass their result back with receiveResult, tap avatars by name, save, and
 * then read the newest schedules row. Some tests then switch user to check what a teacher sees or
 * may do.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.location.SystemGeocoder;
import com.draberia.psb.AppTest;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.time.Duration;
import java.util.List;
import java.util.Locale;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CrewRosteringActivityTest extends AppTest {
    /**
     * Today as yyyy-MM-dd. It is the value the date field starts at and the value stored as day
     * for today's shifts.
     */
    private static final String TODAY = State.today(0, "yyyy-MM-dd");

    @Before
    public void managerOfTheInstitution() {
        // what WorkbenchFragment writes for 启明艺术培训中心, whose master 1002 sees 排班
        PreferenceUtil.write(app, "TID", "2002");
        PreferenceUtil.write(app, "TYPE", "0");
        PreferenceUtil.write(app, "JC", "启明艺术");
        PreferenceUtil.write(app, "NAME", "启明艺术培训中心");
        PreferenceUtil.write(app, "flag", "master");
        loginAs("1002");
    }

    private CrewRosteringActivity open() throws Exception {
        final CrewRosteringActivity crew = Robolectric.buildActivity(CrewRosteringActivity.class).setup().get();
        // The two avatars, 王芳 and 赵静, come from the server, so the grid is polled before any test
        // taps.
        waitFor(() -> teachers(crew).getChildCount() == 2);
        return crew;
    }

    private static RecyclerView teachers(CrewRosteringActivity crew) {
        return crew.findViewById(R.id.rv_teacher);
    }

    /** A tap after the queued work (ButterKnife ignores a second click until its re-enabling post has run). */
    private static void tap(Activity activity, int id) {
        // Running the queued main-looper work first lets ButterKnife's re-enabling post run before
        // the click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    private static void tapTeacher(CrewRosteringActivity crew, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lets the grid lay out its rebound items
        // Clicks the first laid-out avatar whose tv_name equals name. Only children currently
        // attached to the grid are searched, and if none matches the test fails.
        RecyclerView rv = teachers(crew);
        for (int i = 0; i < rv.getChildCount(); i++) {
            final View item = rv.getChildAt(i);
            if (name.equals(((TextView) item.findViewById(R.id.tv_name)).getText().toString())) {
                item.performClick();
                return;
            }
        }
        throw new AssertionError("no avatar " + name);
    }

    /** In the picker dialog that opens, turns the shown wheels to the values and confirms. */
    private static void choose(String... values) throws Exception {
        // The dialog is searched again on each poll because it appears only after the tap's work
        // runs. The lists are cleared first so that repeated polls do not add duplicate entries.
        final List<NumberPicker> wheels = new ArrayList<>();
        final List<Button> ok = new ArrayList<>();
        waitFor(() -> {
            wheels.clear();
            ok.clear();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d != null && d.isShowing()) {
                collect(d.getWindow().getDecorView(), wheels, ok);
            }
            return !wheels.isEmpty();
        });
        // Each value is matched by its index among that wheel's displayed values, in the order the
        // visible wheels were found. The first button labelled 确定 then confirms.
        for (int i = 0; i < values.length; i++) {
            wheels.get(i).setValue(Arrays.asList(wheels.get(i).getDisplayedValues()).indexOf(values[i]));
        }
        ok.get(0).performClick();
    }

    /**
     * Walks the view tree depth first, collecting visible NumberPickers and buttons labelled 确定,
     * without descending into either. Hidden wheels are skipped so the values passed to choose
     * line up with the shown wheels only.
     */
    private static void collect(View v, List<NumberPicker> wheels, List<Button> ok) {
        if (v instanceof NumberPicker) {
            if (v.getVisibility() == View.VISIBLE) {
                wheels.add((NumberPicker) v);
            }
        } else if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
            ok.add((Button) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), wheels, ok);
            }
        }
    }

    private static void pickResult(CrewRosteringActivity crew, Activity picker, Intent started) throws Exception {
        // The list is the search results in AddrSeachActivity and the history otherwise.
        final ListView lv = picker.findViewById(picker instanceof AddrSeachActivity ? R.id.addr_lv_result : R.id.addr_history_lv);
        waitFor(() -> lv.getAdapter().getCount() > 0);
        // Clicking the first entry must set result code 103. That code and the result intent are
        // then delivered to the rostering screen as the answer to the intent it started.
        lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
        assertEquals(103, shadowOf(picker).getResultCode());
        shadowOf(crew).receiveResult(started, 103, shadowOf(picker).getResultIntent());
    }

    private JsonObject lastSchedule() {
        // Locks the shared state object, as the insert in the rebinding test does, and returns the
        // most recently added schedules row.
        synchronized (srv.state()) {
            List<JsonObject> rows = srv.state().table("schedules");
            return rows.get(rows.size() - 1);
        }
    }

    private static void save(final CrewRosteringActivity crew) throws Exception {
        tap(crew, R.id.save);
        // A successful save finishes the screen, so the toast is checked only once finishing is
        // seen.
        waitFor(crew::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rostersAnOfficeShiftThatTheTeacherThenSees() throws Exception {
        // an address chosen before, as AddrSeachActivity keeps it
        PreferenceUtil.write(app, "addrHistory", "[{\"addr\":\"广东省广州市天河区天河路100号\",\"gps\":\"{\\\"x\\\":113.3312,\\\"y\\\":23.1421}\","
                + "\"map_city\":\"广州市\",\"province\":\"广东省\",\"direction\":\"天河区\"}]");
        // The history preference holds one address with its gps JSON, city, province and district,
        // so the history list offers one entry.
        final CrewRosteringActivity crew = open();
        assertEquals(TODAY, ((TextView) crew.findViewById(R.id.tv_class_name_time)).getText().toString());
        assertTrue(texts(crew).containsAll(Arrays.asList("王芳", "赵静", "课"))); // 王芳 teaches today

        tap(crew, R.id.tv_class_name_type);
        choose("坐班");
        // Choosing 坐班 shows the sign-in time row. The wheels are then set to the current hour and
        // minute, cut from "HH:mm" at 0–2 and at 3.
        assertEquals(View.VISIBLE, crew.findViewById(R.id.rl_class_title_sign_time).getVisibility());
        String now = new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date());
        tap(crew, R.id.tv_class_name_sign_time);
        choose(now.substring(0, 2), now.substring(3));
        tap(crew, R.id.tv_class_name_sign_addr);
        Intent history = shadowOf(crew).getNextStartedActivity();
        pickResult(crew, Robolectric.buildActivity(AddrHistoryActivity.class, history).setup().get(), history);
        assertEquals("广东省广州市天河区天河路100号", ((TextView) crew.findViewById(R.id.tv_class_name_sign_addr)).getText().toString());
        tapTeacher(crew, "赵静");
        save(crew);

        // The stored row for 赵静 (1004) has type 2, today, that time, 全天, a name made of the JC
        // preference, a space and the type, and the chosen address and gps.
        JsonObject row = lastSchedule();
        assertEquals(Arrays.asList("1004", "2", TODAY, now, "全天", "启明艺术 坐班", "广东省广州市天河区天河路100号", "{\"x\":113.3312,\"y\":23.1421}"),
                Arrays.asList(State.str(row, "uid"), State.str(row, "type"), State.str(row, "day"), State.str(row, "time"),
                        State.str(row, "timeQuantum"), State.str(row, "name"), State.str(row, "signAdd"), State.str(row, "gps")));

        // Logged in as 1004, SignActivity shows the same name in tv_info3 and 坐班 as its title.
        loginAs("1004");
        final SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        waitFor(() -> "启明艺术 坐班".equals(((TextView) sign.findViewById(R.id.tv_info3)).getText().toString()));
        assertEquals("坐班", ((TextView) sign.findViewById(R.id.tv_title_ac3)).getText().toString());
    }

    @Test
    public void rostersAnActivityWhoseRoleSetsThePoints() throws Exception {
        final CrewRosteringActivity crew = open();
        // Sets tomorrow in the DatePickerDialog, confirms, and picks the morning. The avatar
        // markers are expected to switch from 课 to 活.
        tap(crew, R.id.tv_class_name_time);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(crew, R.id.rb_am);
        waitFor(() -> texts(crew).contains("活") && !texts(crew).contains("课")); // 赵静 has an activity tomorrow

        tap(crew, R.id.tv_class_name_type);
        choose("活动");
        // The role picker is refused with 请先选择活动名称 until an activity is chosen. Choosing 六一汇演排练
        // fills in its time, address and description.
        tap(crew, R.id.tv_class_name_role);
        assertEquals("请先选择活动名称", ShadowToast.getTextOfLatestToast());
        tap(crew, R.id.tv_class_name_active);
        choose("六一汇演排练");
        assertTrue(texts(crew).containsAll(Arrays.asList("09:00", "广东省广州市天河区体育西路1号", "带领幼儿排练汇演节目")));
        tap(crew, R.id.tv_class_name_role);
        choose("助教");
        tapTeacher(crew, "王芳");
        save(crew);

        // The row for 王芳 (1003) has type 4, tomorrow's date, 上午, the activity's name and 09:00.
        // Its message object holds the role 助教 under username and 3 as integral.
        JsonObject row = lastSchedule();
        JsonObject message = row.getAsJsonObject("message");
        assertEquals(Arrays.asList("1003", "4", State.today(1, "yyyy-MM-dd"), "上午", "六一汇演排练", "09:00", "助教", "3"),
                Arrays.asList(State.str(row, "uid"), State.str(row, "type"), State.str(row, "day"), State.str(row, "timeQuantum"),
                        State.str(row, "name"), State.str(row, "time"), State.str(message, "username"), State.str(message, "integral")));
    }

    @Test
    public void rostersFieldWorkAtASearchedAddress() throws Exception {
        // This Address, set on the geocoder shadow, is the result the test expects to pick after
        // searching 新港中路. Its coordinates come back in gps as x 113.323 and y 23.096.
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, "广东省广州市海珠区新港中路397号");
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubLocality("海珠区");
        a.setLatitude(23.0960);
        a.setLongitude(113.3230);
        shadowOf(SystemGeocoder.get(app)).setFromLocation(Collections.singletonList(a));
        final CrewRosteringActivity crew = open();
        tap(crew, R.id.tv_class_name_type);
        choose("外勤");
        ((EditText) crew.findViewById(R.id.tv_class_name_theme)).setText("招生宣传");
        // Field work takes its time and address from the tv_class_title_is_sign_* rows, and wheels
        // 15 and 30 give 15:30. The row stores type 5, sign_statu 0, and the typed explanation
        // under message.explain.
        tap(crew, R.id.tv_class_title_is_sign_time);
        choose("15", "30");
        tap(crew, R.id.tv_class_title_is_sign_addr);
        Intent search = shadowOf(crew).getNextStartedActivity();
        AddrSeachActivity seach = Robolectric.buildActivity(AddrSeachActivity.class, search).setup().get();
        ((EditText) seach.findViewById(R.id.addr_et_search)).setText("新港中路");
        seach.findViewById(R.id.addr_tv_search).performClick();
        pickResult(crew, seach, search);
        ((EditText) crew.findViewById(R.id.et_class_title_explain)).setText("商场门口派发传单");
        tapTeacher(crew, "赵静");
        save(crew);

        JsonObject row = lastSchedule();
        assertEquals(Arrays.asList("1004", "5", "招生宣传", "15:30", "0", "广东省广州市海珠区新港中路397号", "{\"x\":113.323,\"y\":23.096}", "商场门口派发传单"),
                Arrays.asList(State.str(row, "uid"), State.str(row, "type"), State.str(row, "name"), State.str(row, "time"),
                        State.str(row, "sign_statu"), State.str(row, "signAdd"), State.str(row, "gps"),
                        State.str(row.getAsJsonObject("message"), "explain")));
    }

    @Test
    public void eachAvatarShowsItsOwnTeacherAfterTheGridIsRebound() throws Exception {
        // six teachers, more than the grid keeps for reuse, so each tap rebinds views to other teachers:
        // 1005 has no name or photo, 张丽华 (1001) has a lesson today, as 王芳 has
        synchronized (srv.state()) {
            // Adds four members of department 3101 in 2002 and a morning hours row for 1001 today,
            // so the grid shows six avatars.
            for (String uid : new String[]{"1005", "1001", "1006", "1007"}) {
                JsonObject m = new JsonObject();
                m.addProperty("uid", uid);
                m.addProperty("tid", "2002");
                m.addProperty("bid", "3101");
                m.addProperty("utype", "user");
                srv.state().insert("members", m);
            }
            JsonObject hour = new JsonObject();
            hour.addProperty("tecId", "1001");
            hour.addProperty("time", TODAY);
            hour.addProperty("timeQuantum", "上午");
            srv.state().insert("hours", hour);
        }
        final CrewRosteringActivity crew = Robolectric.buildActivity(CrewRosteringActivity.class).setup().get();
        final RecyclerView rv = teachers(crew);
        waitFor(() -> rv.getChildCount() == 6);
        // 赵静 is tapped twice, and bound views are checked by adapter position after each tap.
        // Position 2 must show no photo, empty text and full alpha. After the second tap, position
        // 0 must show no selection mark.
        tapTeacher(crew, "赵静");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View nameless = rv.findViewHolderForAdapterPosition(2).itemView;
        assertFalse(nameless.findViewById(R.id.iv_img_user).isShown());
        assertEquals("", ((TextView) nameless.findViewById(R.id.tv_img_user)).getText().toString());
        assertEquals(1f, nameless.findViewById(R.id.rl_img_user).getAlpha(), 0f);
        tapTeacher(crew, "赵静");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_select).isShown());
    }

    @Test
    public void leaveNeedsATeacherFreeOfLessonsAndAManager() throws Exception {
        final CrewRosteringActivity crew = open();
        tap(crew, R.id.tv_class_name_type);
        choose("休假");
        // Saving 休假 with no teacher is refused. 王芳, who has a lesson today, is refused with her
        // name in the toast, and the screen stays open.
        final int before = srv.state().table("schedules").size();
        tap(crew, R.id.save);
        waitFor(() -> "请选择老师".equals(ShadowToast.getTextOfLatestToast()));
        tapTeacher(crew, "王芳");
        tap(crew, R.id.save);
        waitFor(() -> "王芳该时段有课或请假，不能排班".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(crew.isFinishing());
        // Tapping 王芳 again deselects her before 赵静 is chosen, so exactly one row is added: uid
        // 1004, type 1, name 休假, time 08:00.
        tapTeacher(crew, "王芳");
        tapTeacher(crew, "赵静");
        save(crew);
        assertEquals(before + 1, srv.state().table("schedules").size());
        JsonObject row = lastSchedule();
        assertEquals(Arrays.asList("1004", "1", "休假", "08:00"), Arrays.asList(State.str(row, "uid"),
                State.str(row, "type"), State.str(row, "name"), State.str(row, "time")));

        // As teacher 1003 with flag user, the grid holds one avatar. The same leave is refused
        // with 暂无权限, and the schedules table keeps its size.
        loginAs("1003"); // a teacher, not a manager
        PreferenceUtil.write(app, "flag", "user");
        final CrewRosteringActivity teacher = Robolectric.buildActivity(CrewRosteringActivity.class).setup().get();
        waitFor(() -> teachers(teacher).getChildCount() == 1);
        tap(teacher, R.id.tv_class_name_type);
        choose("休假");
        tapTeacher(teacher, "赵静");
        tap(teacher, R.id.save);
        waitFor(() -> "暂无权限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, srv.state().table("schedules").size());
    }
}
