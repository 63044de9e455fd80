package com.draberia.psb;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draberia.psb.Tools.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import butterknife.internal.DebouncingOnClickListener;
import okhttp3.Dispatcher;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Base of the tests: the backend stand-in in-process (fresh state per test), the app pointed at it, and waits. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer srv;
    protected Context app;

    @Before
    public void startServer() {
        srv = StubServer.start(0);
        System.setProperty("psb.server", srv.url());
        app = RuntimeEnvironment.getApplication();
        // a tap bound by ButterKnife is ignored until the looper runs its re-enabling post; a test may end before
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    @After
    public void stopServer() {
        srv.stop();
    }

    /** What LoginActivity leaves behind for this user: a session token and the preferences TOKEN and ID. */
    protected String loginAs(String uid) {
        String token;
        synchronized (srv.state()) {
            token = srv.state().login(uid);
        }
        PreferenceUtil.write(app, "TOKEN", token);
        PreferenceUtil.write(app, "ID", uid);
        return token;
    }

    /**
     * Runs the main looper (and so the answers of the server) until the condition holds and every request sent is
     * answered and handled; fails after 10 s.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call() && answered()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }

    /** Whether every request the app sent is answered and handled: none in flight, nothing due on the main looper. */
    private static boolean answered() {
        Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        return calls.runningCallsCount() + calls.queuedCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle();
    }

    /** A tap, then the main looper runs (ButterKnife's listeners take one tap a frame). */
    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /** The texts of the TextViews shown in the activity, in view order. */
    protected static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
