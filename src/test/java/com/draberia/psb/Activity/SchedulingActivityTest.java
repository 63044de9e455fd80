/*
 * Robolectric tests of SchedulingActivity against the fake server. Each test adds or edits rows in
 * srv.state(), stores a login and organisation in preferences with as, and opens the screen with
 * the intent its caller would send. It then waits for the server's answers to fill the lists,
 * clicks rows, buttons and dialogs, and checks the texts shown and the intents started. The users
 * are teacher 1003 and manager 1002 of institution 2002, and principal 1001 of kindergarten 2001;
 * the first two open with type 0, the principal with type 1 or through the partner list.
 */
package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.H5Activity.WebViewActivity;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.draberia.psb.Tools.getWeek;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import server.State;

import static com.draberia.psb.ScreenViews.dialog;
import static com.draberia.psb.ScreenViews.find;
import static com.draberia.psb.ScreenViews.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SchedulingActivityTest extends AppTest {
    /**
     * The seven weekday cells of the header, index 0 for Sunday, which matches
     * Calendar.DAY_OF_WEEK - 1 in the first test.
     */
    private static final int[] WEEK = {R.id.week_rl_0, R.id.week_rl_1, R.id.week_rl_2, R.id.week_rl_3, R.id.week_rl_4,
            R.id.week_rl_5, R.id.week_rl_6};
    /**
     * Set by open; JUnit builds a new test instance for each test, so every test opens its own
     * screen.
     */
    private SchedulingActivity sa;

    /** What the login and WorkbenchFragment leave behind for uid in organisation tid. */
    private void as(String uid, String tid, String type, String name) {
        loginAs(uid);
        PreferenceUtil.write(app, "TID", tid);
        PreferenceUtil.write(app, "TYPE", type);
        // The organisation's name is stored as both JC and NAME.
        PreferenceUtil.write(app, "JC", name);
        PreferenceUtil.write(app, "NAME", name);
    }

    /** The screen as its caller starts it. */
    private void open(Intent intent) {
        // setClass keeps the caller's extras but points the intent at SchedulingActivity.
        sa = Robolectric.buildActivity(SchedulingActivity.class, intent.setClass(app, SchedulingActivity.class)).setup().get();
    }

    private View view(int id) {
        return sa.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) sa.findViewById(id)).getText().toString();
    }

    private JsonObject add(String table, String json) {
        synchronized (srv.state()) {
            // The inserted object is returned, so a test can change it later under the same lock,
            // as the adjust in the third test is.
            return srv.state().insert(table, new JsonParser().parse(json).getAsJsonObject());
        }
    }

    private void addSchedule(int days, String type, String name, String onStatu) {
        // A schedule of user 1003 in organisation 2002 at 10:00 on the day offset by days; its
        // message carries integral 3, which comes back as activityIntegral.
        add("schedules", "{\"tid\":\"2002\",\"uid\":\"1003\",\"day\":\"" + State.today(days, "yyyy-MM-dd") + "\",\"time\":\"10:00\","
                + "\"timeQuantum\":\"上午\",\"type\":\"" + type + "\",\"name\":\"" + name + "\",\"signAdd\":\"天河路100号\",\"on_statu\":\""
                + onStatu + "\",\"message\":{\"name\":\"" + name + "\",\"username\":\"策展\",\"explain\":\"布置展览\",\"integral\":\"3\",\"time\":\"\"}}");
    }

    /**
     * Collects pickers depth first, in tree order, and does not look inside a picker's own
     * children.
     */
    private static List<NumberPicker> wheels(View v, List<NumberPicker> out) {
        if (v instanceof NumberPicker) {
            out.add((NumberPicker) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                wheels(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The row of the list that shows this text. */
    private static View row(View rows, String text) {
        View v = find(rows, text);
        // Climbs from the matched view until its parent is the list, which gives the list's direct
        // child; if no view shows the text, find gives null and this throws.
        while (v.getParent() != rows) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** The row of the list that shows the lesson hour of that day (yyyy-MM-dd). */
    private static View hourRow(View rows, String day) {
        // A lesson hour row is headed by the date, three spaces, 星期 and the weekday from getWeek.
        return row(rows, day + "   星期" + getWeek.getWeek(day));
    }

    private Intent next() {
        // Consumes the started intent, or gives null when none was started.
        return shadowOf(sa).getNextStartedActivity();
    }

    @Test
    public void aTeacherSeesTheChosenDaysAgendaAndLessonsAndSignsOnlyToday() throws Exception {
        Calendar now = Calendar.getInstance();
        // 0 for Sunday up to 6 for Saturday, the same indexing as WEEK.
        int today = now.get(Calendar.DAY_OF_WEEK) - 1;
        // The day before today in the same week, or Monday when today is Sunday, so it is always a
        // different cell: Wednesday (3) gives 2.
        int other = today == 0 ? 1 : today - 1;
        // A week forward in the first half of the month and a week back otherwise, so the date
        // stays in this month: the 14th gives the 21st, the 20th gives the 13th.
        int month = now.get(Calendar.DAY_OF_MONTH) <= 14 ? 7 : -7;
        // The offset lands the work schedule on the other cell's date: on Wednesday 2 - 3 = -1, on
        // Sunday 1 - 0 = +1.
        addSchedule(other - today, "2", "启明艺术 坐班", "0");
        addSchedule(month, "4", "美术作品展", "1");
        as("1003", "2002", "0", "启明艺术");
        open(new Intent().putExtra("type", "0"));
        final RecyclerView lessons = (RecyclerView) view(R.id.RecyclerView_class_day_one_jg);
        waitFor(() -> find(lessons, "线条与形状") != null);
        assertNotNull(find(lessons, "阳光幼儿园"));
        assertFalse(view(R.id.rl_select_teacher).isShown());
        assertFalse(view(R.id.rl_punch_card).isShown());

        // Clicking a day installs a new adapter, so a change of adapter identity shows the reload
        // has happened.
        final Object before = lessons.getAdapter();
        view(WEEK[today]).performClick();
        waitFor(() -> lessons.getAdapter() != before && lessons.isShown());
        tap(lessons, "签到");
        Intent sign = next();
        assertEquals(SignActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("8001", sign.getStringExtra("ScheduleId"));
        assertEquals("阳光幼儿园", sign.getStringExtra("KindName"));

        view(WEEK[other]).performClick();
        // On a day that only holds the work schedule, the punch card shows 坐班 and the lesson list
        // is hidden.
        waitFor(() -> "坐班".equals(text(R.id.punch_card_tv_name)) && !lessons.isShown());
        assertEquals("签到", text(R.id.tv_go_to_sign));
        view(R.id.tv_go_to_sign).performClick();
        // Signing is allowed only on today's date; on another day only a toast appears and nothing
        // starts.
        assertEquals("不是当天", ShadowToast.getTextOfLatestToast());
        assertNull(next());

        view(R.id.scheduling_tv_title).performClick();
        Dialog calendar = ShadowDialog.getLatestDialog();
        // The calendar is tapped on the day number month days away, which exists because the
        // offset stays within this month.
        tap(calendar.findViewById(R.id.calendarView), String.valueOf(now.get(Calendar.DAY_OF_MONTH) + month));
        assertFalse(calendar.isShowing());
        waitFor(() -> "活动".equals(text(R.id.punch_card_tv_name)));
        assertEquals("美术作品展", text(R.id.tv_activity_theme));
        // The activity schedule has on_statu 1, so its button reads 完成 and opens the integral page
        // in WebViewActivity with the message's name and integral.
        assertEquals("完成", text(R.id.tv_go_to_sign));
        view(R.id.tv_go_to_sign).performClick();
        Intent web = next();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://h5.example/apply/integral.html", web.getStringExtra("url"));
        assertEquals("美术作品展", web.getStringExtra("activityName"));
        assertEquals("3", web.getStringExtra("activityIntegral"));
    }

    @Test
    public void aManagerLooksAtEachTeachersLessonsAndTheStartedCourses() throws Exception {
        as("1002", "2002", "0", "启明艺术");
        open(new Intent().putExtra("type", "0"));
        final RecyclerView lessons = (RecyclerView) view(R.id.RecyclerView_class_day_one_jg);
        final View teachers = view(R.id.rv_teachers);
        waitFor(() -> find(lessons, "线条与形状") != null && find(teachers, "赵静") != null);
        // Before any choice, the heading shows 王芳 while the teacher list is loaded.
        assertEquals("王芳", text(R.id.tv_name));
        View started = view(R.id.in_recyclerview);
        assertNotNull(find(started, "执教方案有调整？"));
        // 开课 on a started course opens StartClassActivity with course 4002 passed as a serialized
        // bean.
        tap(started, "开课");
        Intent start = next();
        assertEquals(StartClassActivity.class.getName(), start.getComponent().getClassName());
        assertEquals("4002", ((ClassDay.DataBean) start.getSerializableExtra("SetClassDataJson")).getId());

        tap(teachers, "赵静");
        // Choosing 赵静 changes the heading and leaves the lesson list hidden.
        waitFor(() -> "赵静".equals(text(R.id.tv_name)) && !lessons.isShown());
    }

    @Test
    public void aPrincipalSeesTheInstitutionsCoursesAndLessonHoursWithTheirButtons() throws Exception {
        synchronized (srv.state()) {
            // Hour 5001 is marked with pay_statu 2 and lesson 6005 with on_statu 3 before the
            // screen reads them.
            srv.state().byId("hours", "5001").addProperty("pay_statu", "2");
            srv.state().byId("lessons", "6005").addProperty("on_statu", "3");
        }
        // An adjustment of hour 5003 proposed by 1001, the principal logged in below, to 1002.
        JsonObject adjust = add("adjusts", "{\"former_hid\":\"5003\",\"proposer\":\"1001\",\"recId\":[\"1002\"],\"cause\":\"园内活动\"}");
        as("1001", "2001", "1", "阳光幼儿园");
        // The screen is reached as in the app: the partner list starts it when the institution is
        // tapped.
        ClassListActivity partners = Robolectric.setupActivity(ClassListActivity.class);
        final View list = partners.findViewById(R.id.rv_coopertor);
        waitFor(() -> find(list, "启明艺术培训中心") != null);
        tap(list, "启明艺术培训中心");
        open(shadowOf(partners).getNextStartedActivity());
        final View rows = view(R.id.RecyclerView_class_day);
        // the lessons of the institution's lesson hours in the term of course 4001, and those of hours held
        int sum = 0;
        int done = 0;
        synchronized (srv.state()) {
            JsonObject term = srv.state().byId("courses", "4001");
            // Sums lessonsnum over every hour of institution 2002 whose course has 4001's year and
            // semester; done counts only hours whose pay_statu is not "0". For example, hours of 3
            // and 2 lessons with the second one paid give 本学期共5节课，已完成2节课.
            for (JsonObject h : srv.state().where("hours", "oid", "2002")) {
                JsonObject c = srv.state().byId("courses", State.str(h, "cid"));
                if (State.str(c, "year").equals(State.str(term, "year"))
                        && State.str(c, "semester").equals(State.str(term, "semester"))) {
                    sum += h.get("lessonsnum").getAsInt();
                    done += State.str(h, "pay_statu").equals("0") ? 0 : h.get("lessonsnum").getAsInt();
                }
            }
        }
        final String count = "本学期共" + sum + "节课，已完成" + done + "节课";
        waitFor(() -> find(rows, "调课中") != null && text(R.id.tv_bottom_info).equals(count));
        assertEquals("启明艺术培训中心", text(R.id.tv_teach_title));
        assertNotNull(find(rows, "待开课"));
        String held = State.today(-7, "yyyy-MM-dd");
        assertNotNull(find(rows, held + "   星期" + getWeek.getWeek(held)));

        // The first 设置课表 button belongs to course 4003 and passes it as SetClassDataJson.
        tap(rows, R.id.tv_otherClass_start_rector, "设置课表");
        assertEquals("4003", ((ClassDay.DataBean) next().getSerializableExtra("SetClassDataJson")).getId());
        // Today's hour, 5002, offers 申请调课, which opens ChangeClassActivity for that hour.
        tap(hourRow(rows, State.today(0, "yyyy-MM-dd")), R.id.tv_otherClass_start_rector, "申请调课");
        Intent change = next();
        assertEquals(ChangeClassActivity.class.getName(), change.getComponent().getClassName());
        assertEquals("5002", change.getStringExtra("SeeClassdata_id"));
        // The hour held a week ago offers 课时审核, which opens UpRemarkActivity.
        tap(hourRow(rows, held), R.id.tv_otherClass_start_rector, "课时审核");
        assertEquals(UpRemarkActivity.class.getName(), next().getComponent().getClassName());
        tap(rows, R.id.tv_otherClass_start_rector, "调课中");
        waitFor(() -> shadowOf(sa).peekNextStartedActivity() != null);
        Intent own = next();
        // Because the logged-in user proposed the adjustment, 调课中 opens ChangeClassInfoActivity
        // for hour 5003.
        assertEquals(ChangeClassInfoActivity.class.getName(), own.getComponent().getClassName());
        assertEquals("5003", own.getStringExtra("id"));
        synchronized (srv.state()) {
            // The stored adjustment is changed in place so that 1001 becomes the recipient, and
            // the same button then opens ChangeClassReadActivity instead.
            adjust.addProperty("proposer", "1002");
            adjust.add("recId", new JsonParser().parse("[\"1001\"]"));
        }
        tap(rows, R.id.tv_otherClass_start_rector, "调课中");
        waitFor(() -> shadowOf(sa).peekNextStartedActivity() != null);
        assertEquals(ChangeClassReadActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void aPrincipalChoosesTheInstitutionAndTheTerm() throws Exception {
        // A course of kindergarten 2001 with a second institution, 2004, starting in five days, in
        // this year's 上学期.
        add("courses", "{\"tid\":\"2001\",\"oid\":\"2004\",\"sid\":\"7002\",\"tecId\":\"1004\",\"year\":\""
                + State.today(0, "yyyy") + "\",\"semester\":\"上学期\",\"on_statu\":\"1\",\"startTime\":\"" + State.today(5, "yyyy-MM-dd")
                + "\",\"hourNum\":\"2\",\"weeks\":2,\"lessonsNum\":1,\"gradeClass\":\"[]\"}");
        as("1001", "2001", "1", "阳光幼儿园");
        // Opened without extras, the screen lists the courses of every institution.
        open(new Intent());
        final View rows = view(R.id.RecyclerView_class_day);
        // before a choice the school's courses of every institution show, after it only the chosen one's
        waitFor(() -> find(rows, "育才体育培训中心") != null && find(rows, "启明艺术培训中心") != null);
        view(R.id.ll_teach).performClick();
        waitFor(() -> find(dialog(), "确定") != null);
        // The institution picker is accepted at its first entry, which selects 启明艺术培训中心.
        tap(dialog(), "确定");
        waitFor(() -> find(rows, "设置课表") != null);
        assertEquals("启明艺术培训中心", text(R.id.tv_teach_title));
        assertNull(find(rows, "育才体育培训中心"));
        // the row of 设置课表 bound again to the course awaiting its start opens nothing
        RecyclerView list = (RecyclerView) rows;
        RecyclerView.ViewHolder reused = list.getChildViewHolder(row(rows, "设置课表"));
        // bindViewHolder is called directly, so the holder is rebound without a layout pass.
        list.getAdapter().bindViewHolder(reused, list.getChildAdapterPosition(row(rows, "待开课")));
        reused.itemView.findViewById(R.id.tv_otherClass_start_rector).performClick();
        assertNull(next());

        view(R.id.ll_type).performClick();
        // The third wheel is the term wheel; value 1 selects 下学期, as the title check confirms.
        wheels(dialog(), new ArrayList<NumberPicker>()).get(2).setValue(1);
        tap(dialog(), "确定");
        String year = State.today(0, "yyyy");
        assertEquals(year + "下学期", text(R.id.tv_type_title));
        // a term without courses has no lessons to count
        waitFor(() -> ((RecyclerView) rows).getAdapter().getItemCount() == 0
                && text(R.id.tv_bottom_info).equals("本学期共0节课，已完成0节课"));
    }
}
