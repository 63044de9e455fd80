/*
 * Helpers shared by the review and summary tests. They log a user in and record the organisation
 * in preferences, and they copy rows out of the fake server's state. They reshape course 4001 and
 * a lesson hour into the beans the timetable adapters take, then mount an adapter in a bare
 * Robolectric activity so its cells can be read and clicked. Other helpers drive the signature pad
 * and picker dialogs by walking view trees, wait on the main looper for the next started activity,
 * and post forms straight to the server. Every read of srv.state() here holds its lock, either
 * directly or, for names, through hour's locked block.
 */
package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.util.SortedList;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draberia.psb.Adapter.ClassDayAdapterDayOneJg;
import com.draberia.psb.Adapter.ClassDayInAdapter;
import com.draberia.psb.Adapter.ClassDayInZhiAdapter;
import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.Bean.SeeClassDayAll;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import server.State;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps of the review and summary tests: who is logged in, the lesson grids fed with the server's state the way the
 * timetable receives it, the signature pad, the pickers and direct calls.
 */
abstract class ReviewSteps extends AppTest {

    /** Logged in with the organisation WorkbenchFragment would write (2001 is a kindergarten, type 1). */
    protected String as(String uid, String tid) {
        // loginAs gives the session token, which is returned unchanged after TID and TYPE are
        // stored.
        String token = loginAs(uid);
        PreferenceUtil.write(app, "TID", tid);
        // Only tid 2001 gets TYPE 1; any other organisation gets 0.
        PreferenceUtil.write(app, "TYPE", tid.equals("2001") ? "1" : "0");
        return token;
    }

    protected static String day(int days) {
        // An ISO yyyy-MM-dd date offset from today, e.g. day(-7) is a week ago and day(0) is
        // today.
        return LocalDate.now().plusDays(days).toString();
    }

    protected JsonObject row(String table, String id) {
        synchronized (srv.state()) {
            // deepCopy lets the caller keep or change the row after the lock is released without
            // touching the server's state.
            return srv.state().byId(table, id).deepCopy();
        }
    }

    protected String field(String table, String id, String field) {
        return State.str(row(table, id), field);
    }

    /** The reviews of a lesson, oldest first. */
    protected List<JsonObject> reviews(String lid) {
        synchronized (srv.state()) {
            return srv.state().where("reviews", "lid", lid);
        }
    }

    /** Course 4001 as the timetable has it (findList). */
    protected ClassDay.DataBean course() {
        JsonObject c = row("courses", "4001");
        // Only the listed keys come from the stored course; the kindergarten and meal names are
        // added from the companies and meals rows.
        JsonObject o = State.pick(c, "id", "tid", "oid", "sid", "tecId", "startTime", "on_statu", "gradeClass");
        o.addProperty("kindName", State.str(row("companies", "2001"), "company_name"));
        o.addProperty("mealName", State.str(row("meals", "7001"), "name"));
        // getAsInt accepts a number or a numeric string, so the bean gets a number for weeks and
        // lessonsNum either way.
        o.addProperty("weeks", c.get("weeks").getAsInt());
        o.addProperty("lessonsNum", c.get("lessonsNum").getAsInt());
        return new Gson().fromJson(o, ClassDay.DataBean.class);
    }

    /** A lesson hour with its lessons as the timetable has it (findHour). */
    protected SeeClassDayAll.DataBean hour(String hid) {
        JsonObject h = row("hours", hid);
        JsonObject o = State.pick(h, "id", "cid", "pid", "tecId", "oid", "time", "timeQuantum", "pay_statu");
        // The stored signTime is copied under the key sigintime.
        o.addProperty("sigintime", State.str(h, "signTime"));
        // The plan entry of meal 7001 whose id equals the hour's pid names the lesson; with no
        // match lesson stays absent, and with several the last one wins.
        for (JsonElement p : row("meals", "7001").getAsJsonArray("plan")) {
            if (State.str(p.getAsJsonObject(), "id").equals(State.str(h, "pid"))) {
                o.addProperty("lesson", State.str(p.getAsJsonObject(), "name"));
            }
        }
        JsonArray less = new JsonArray();
        synchronized (srv.state()) {
            for (JsonObject l : srv.state().where("lessons", "hid", hid)) {
                JsonObject b = State.pick(l, "id", "on_statu", "attendance", "gradeClass", "terId");
                // index is 1-based and counts the lessons added so far, so the first lesson gets
                // "1" and the third "3".
                b.addProperty("index", String.valueOf(less.size() + 1));
                b.addProperty("person", State.str(l, "peopleNumber"));
                b.addProperty("re_statu", l.get("re_statu").getAsInt());
                // atmosphereScreen is copied only when the lesson has it, so otherwise the key is
                // left out rather than set to null.
                if (l.has("atmosphereScreen")) {
                    b.addProperty("atmosphereScreen", State.str(l, "atmosphereScreen"));
                }
                // gradeClass and terId hold JSON arrays of ids as strings; names maps each id to
                // the matching department or user name.
                b.add("gradeName", names(State.str(l, "gradeClass"), "departments", "name"));
                b.add("terName", names(State.str(l, "terId"), "users", "rel_name"));
                less.add(b);
            }
        }
        // lessonsnum always equals the number of lessons collected into less.
        o.addProperty("lessonsnum", less.size());
        o.add("less", less);
        return new Gson().fromJson(o, SeeClassDayAll.DataBean.class);
    }

    /**
     * Parses ids as a JSON array and looks each id up in table, keeping their order, so a two-id
     * array gives two names; a string that is not an array throws, and the state is read without
     * locking, so callers hold the lock.
     */
    private JsonArray names(String ids, String table, String field) {
        JsonArray out = new JsonArray();
        for (JsonElement id : new JsonParser().parse(ids).getAsJsonArray()) {
            out.add(State.str(srv.state().byId(table, id.getAsString()), field));
        }
        return out;
    }

    /** A screen holding the adapter in a grid of that many columns (2 for lessons, 1 for the timetable's cards). */
    protected static Activity grid(int columns, Function<Activity, RecyclerView.Adapter<?>> adapter) {
        // setup takes the host through create, start and resume before the list is attached.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new GridLayoutManager(host, columns));
        rv.setAdapter(adapter.apply(host));
        host.setContentView(rv);
        // Idling the main looper lets the RecyclerView lay out its rows, so findViewByPosition in
        // cell can find them.
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** The view with this id in the row at position of the grid shown by host. */
    protected static <T extends View> T cell(Activity host, int position, int id) {
        // The grid is the only child of the content frame, because grid set it as the content
        // view.
        return cell((RecyclerView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0), position, id);
    }

    protected static <T extends View> T cell(RecyclerView rv, int position, int id) {
        // findViewByPosition gives null for a row that is not laid out, and the call on it then
        // throws NullPointerException.
        return rv.getLayoutManager().findViewByPosition(position).findViewById(id);
    }

    /** The institution's lesson grid of the hour (ClassDayInZhiAdapter). */
    protected Activity institutionGrid(String hid) {
        final SeeClassDayAll.DataBean hour = hour(hid);
        final ClassDay.DataBean course = course();
        // hour and course are built before the lambda, so the server's state is read once, outside
        // the adapter's construction.
        return grid(2, h -> new ClassDayInZhiAdapter(h, hour.getLess(), hour, course));
    }

    /** The kindergarten's lesson grid of the hour (ClassDayInAdapter). */
    protected Activity kindergartenGrid(String hid) {
        final SeeClassDayAll.DataBean hour = hour(hid);
        return grid(2, h -> {
            ClassDayInAdapter a = new ClassDayInAdapter(h, 2, "阳光幼儿园");
            // The lessons and their hour are handed over after construction, as the adapter's
            // setter takes them.
            a.setJSONALLList(hour.getLess(), hour);
            return a;
        });
    }

    /** The institution's timetable card of the hour (ClassDayAdapterDayOneJg). */
    protected Activity institutionCard(String hid) {
        // The lists are copied into ArrayLists so the adapter gets resizable lists rather than
        // fixed-size Arrays.asList views.
        final List<SeeClassDayAll.DataBean> hours = new ArrayList<>(Arrays.asList(hour(hid)));
        final List<ClassDay.DataBean> courses = new ArrayList<>(Arrays.asList(course()));
        return grid(1, h -> new ClassDayAdapterDayOneJg(h, courses, hours, "", ""));
    }

    /** The kindergarten's timetable card of the hour (ClassDayAdapter). */
    protected Activity kindergartenCard(String hid) {
        final SeeClassDayAll.DataBean hour = hour(hid);
        final List<ClassDay.DataBean> courses = new ArrayList<>(Arrays.asList(course()));
        return grid(1, h -> {
            // One flag of type ITEM_TYPE_JSONALL makes the card a single row of that type.
            List<Integer> flags = new ArrayList<>(Arrays.asList(ClassDayAdapter.ITEM_TYPE_JSONALL));
            ClassDayAdapter a = new ClassDayAdapter(h, flags);
            // The hour goes into a SortedList whose callback wraps the adapter, before the adapter
            // is given the list.
            SortedList<SeeClassDayAll.DataBean> all = new SortedList<>(SeeClassDayAll.DataBean.class, new SortedListCallback(a));
            all.add(hour);
            a.setJSONALLList(flags, new ArrayList<ClassDay.DataBean>(), courses, all);
            return a;
        });
    }

    /** The status label of a lesson in a lesson grid. */
    protected static String label(Activity host, int position) {
        return ((TextView) cell(host, position, R.id.tv_class_1_no_sign)).getText().toString();
    }

    /** The activity the given one starts next (answers and delayed jumps run meanwhile). */
    protected static Intent next(final Activity a) throws Exception {
        // Each check advances the main looper by 200 ms so that posted answers and delayed starts
        // come due; waitFor repeats this until some activity has been started.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        // getNextStartedActivity consumes the intent, unlike peek, so a later call gives the
        // activity started after it.
        return shadowOf(a).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen has started WriteSignActivity: a stroke is drawn there, 确定, and its result goes back. */
    protected void sign(Activity caller) throws Exception {
        Intent request = next(caller);
        // The pad is started with the caller's request intent, so it sees the same extras.
        WriteSignActivity pad = start(WriteSignActivity.class, request);
        shadowOf(Looper.getMainLooper()).idle();
        // The drawing view is the first child of the pad's frame.
        View view = ((ViewGroup) pad.findViewById(R.id.write_sign_fl_pad)).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        // A down, a move and an up at 0, 10 and 20 ms form one stroke from (10,10) through (60,40)
        // to (90,20).
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
        pad.findViewById(R.id.write_sign_tv_sure).performClick();
        // receiveResult hands the pad's result code and intent to the caller's onActivityResult
        // for this request.
        shadowOf(caller).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
        // The latest dialog right after the result is taken as the upload dialog, and the step
        // ends when it closes.
        final Dialog uploading = ShadowDialog.getLatestDialog();
        waitFor(() -> !uploading.isShowing());
    }

    /** In the picker dialog shown last (once shown): the first wheel to its label, then 确定. */
    protected static void pick(String label) throws Exception {
        // Waits until the latest dialog is showing and holds a NumberPicker somewhere in its tree.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && all(ShadowDialog.getLatestDialog().getWindow().getDecorView()).stream().anyMatch(v -> v instanceof NumberPicker));
        List<View> views = all(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        for (View v : views) {
            // Only the first visible picker in tree order is set; hidden ones are skipped.
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
                NumberPicker p = (NumberPicker) v;
                // The wheel's value is set to the label's position in its displayed values.
                p.setValue(Arrays.asList(p.getDisplayedValues()).indexOf(label));
                break;
            }
        }
        // Every button reading 确定 is clicked, not just the first.
        for (View v : views) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
                v.performClick();
            }
        }
    }

    /** The view of the dialog whose text is the given one. */
    protected static View inDialog(Dialog d, String text) {
        // Searches depth first, parent before children, and returns the first exact match.
        for (View v : all(d.getWindow().getDecorView())) {
            if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
                return v;
            }
        }
        throw new AssertionError("no " + text + " in the dialog");
    }

    /**
     * Pre-order list: the view itself, then each child's subtree in child order, so the root is
     * always first.
     */
    protected static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** Calls the server as the app does (form post); returns the answer. */
    protected JSONObject call(String s, String... params) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // params alternate name and value; an odd count throws ArrayIndexOutOfBoundsException on
        // the last name.
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        // The service name goes in the query as s, and the parameters go in a form body.
        Request r = new Request.Builder().url(srv.url() + "/?s=" + s).post(form.build()).build();
        // The call is synchronous, and the whole answer body is parsed as one JSON object.
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string());
    }

    /** The msg of a refused call (fails when the call succeeds). */
    protected String refusal(String s, String... params) throws Exception {
        JSONObject answer = call(s, params);
        // Only ret 200 counts as success; any other ret is a refusal, whose msg is returned.
        if (answer.getInt("ret") == 200) {
            throw new AssertionError(s + " was not refused");
        }
        return answer.getString("msg");
    }
}
