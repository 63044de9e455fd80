package com.draberia.psb.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draberia.psb.AppTest;
import com.draberia.psb.Bean.ClassDay;
import com.draberia.psb.R;
import com.draberia.psb.Tools.PreferenceUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the class change tests: who is logged in, the timetable's cards, the pickers, direct calls. */
abstract class ClassChangeSteps extends AppTest {

    /** Logged in with the organisation WorkbenchFragment would write (2001 is a kindergarten, type 1). */
    protected String as(String uid, String tid) {
        String token = loginAs(uid);
        PreferenceUtil.write(app, "TID", tid);
        PreferenceUtil.write(app, "TYPE", tid.equals("2001") ? "1" : "0");
        return token;
    }

    protected static String day(int days) {
        return LocalDate.now().plusDays(days).toString();
    }

    /** The timetable of the logged-in principal, once the card of the hour on that day is shown. */
    protected SchedulingActivity timetable(final String date) throws Exception {
        final SchedulingActivity s = Robolectric.buildActivity(SchedulingActivity.class).setup().get();
        waitFor(() -> card(s, date) != null);
        return s;
    }

    /** The timetable card of the hour on that day, or null. */
    protected static View card(Activity s, String date) {
        RecyclerView rv = s.findViewById(R.id.RecyclerView_class_day);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View c = rv.getChildAt(i);
            if (text(c, R.id.scheduling_tv_name_rector).startsWith(date)) {
                return c;
            }
        }
        return null;
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the views of a card (its lesson grid included). */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    /** The activity the given one starts next (answers and delayed jumps run meanwhile). */
    protected static Intent next(final Activity a) throws Exception {
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        return shadowOf(a).getNextStartedActivity();
    }

    /** A tap; the main looper then runs (ButterKnife takes one tap per frame). */
    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** In the picker dialog shown last: each shown wheel to its label, then 确定. */
    protected static void pick(String... labels) {
        Dialog d = ShadowDialog.getLatestDialog();
        List<View> views = all(d.getWindow().getDecorView());
        int w = 0;
        for (View v : views) {
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE) {
                NumberPicker p = (NumberPicker) v;
                p.setValue(Arrays.asList(p.getDisplayedValues()).indexOf(labels[w++]));
            }
        }
        for (View v : views) {
            if (v instanceof Button && ((Button) v).getText().toString().equals("确定")) {
                v.performClick();
            }
        }
    }

    private static List<View> all(View v) {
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
        for (int i = 0; i < params.length; i += 2) {
            form.add(params[i], params[i + 1]);
        }
        Request r = new Request.Builder().url(srv.url() + "/?s=" + s).post(form.build()).build();
        return new JSONObject(new OkHttpClient().newCall(r).execute().body().string());
    }

    /** Course 4001 as the timetable receives it from findList. */
    protected ClassDay.DataBean course(String token) throws Exception {
        String answer = call("Curriculum.listese.findList", "token", token, "id", "4001").toString();
        return new Gson().fromJson(answer, ClassDay.class).getData().get(0);
    }

    /** A change of lessons of hour 5201 asked for by the token's user. */
    protected JSONObject apply(String token, String lid, String tecId, String recId) throws Exception {
        return call("Curriculum.hourese.createAdjust", "token", token, "former_hid", "5201", "lid", lid,
                "time", day(20), "timeQuantum", "上午", "signTime", "10:00", "tecId", tecId, "recId", recId,
                "cause", "外出培训", "receive", "", "sponsor", "", "followUp", "0");
    }

    protected JsonObject row(String table, String id) {
        synchronized (srv.state()) {
            return srv.state().byId(table, id);
        }
    }

    protected static String str(JsonObject row, String field) {
        return server.State.str(row, field);
    }
}
