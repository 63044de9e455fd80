package com.draberia.psb;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.draberia.psb.Tools.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/** Steps the profile tests share: the preferences the workbench leaves, dialogs, pickers and pictures. */
public final class ProfileSteps {
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private ProfileSteps() {
    }

    /** What WorkbenchFragment writes after its getcompanyschool answer (the first organisation chosen). */
    public static void enterWorkbench(StubServer srv, Context app, String token) throws Exception {
        String response = new OkHttpClient().newCall(new Request.Builder()
                .url(srv.url() + "/?s=User.Appuser.getcompanyschool&token=" + token).build()).execute().body().string();
        PreferenceUtil.write(app, "getcompanyschool_response", response);
        PreferenceUtil.write(app, "getcompanyschool_tag", 0);
        JSONArray data = new JSONObject(response).getJSONArray("data");
        PreferenceUtil.write(app, "TID", data.length() == 0 ? "" : data.getJSONObject(0).getString("tid"));
        PreferenceUtil.write(app, "TYPE", data.length() == 0 ? "" : data.getJSONObject(0).getString("type"));
    }

    /** The latest dialog on screen that holds a view with this id, or null. */
    public static Dialog dialogWith(int id) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.getWindow().getDecorView().findViewById(id) != null) {
                return d;
            }
        }
        return null;
    }

    /** Clicks the view and runs what the click posted (ButterKnife's click handlers ignore clicks until then). */
    /** Whether no progress dialog is on screen (the answers the screen waited for are handled). */
    public static boolean settled() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ProgressDialog && d.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** Whether an options picker is on screen. */
    public static boolean pickerShown() {
        return picker() != null;
    }

    /** The views of the latest options picker on screen, or null. */
    private static List<View> picker() {
        List<View> found = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            List<View> views = all(d.getWindow().getDecorView());
            for (View v : views) {
                if (d.isShowing() && v instanceof NumberPicker) {
                    found = views;
                }
            }
        }
        return found;
    }

    /** In the options picker on screen, turns the columns to the given rows (linked columns follow) and confirms. */
    public static void pick(int... rows) {
        List<View> all = picker();
        int column = 0;
        for (View v : all) {
            if (v instanceof NumberPicker && v.getVisibility() == View.VISIBLE && column < rows.length) {
                NumberPicker wheel = (NumberPicker) v;
                int old = wheel.getValue();
                wheel.setValue(rows[column++]);
                if (shadowOf(wheel).getOnValueChangeListener() != null) {
                    shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, wheel.getValue());
                }
            }
        }
        for (View v : all) {
            if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    /** The item of a list or grid that shows this text (the child of the list that holds it). */
    public static View item(ViewGroup list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            for (View v : all(list.getChildAt(i))) {
                if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    /** A small PNG picture file. */
    public static File picture(Context app, String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        write(f);
        return f;
    }

    /** Answers the gallery the activity opened last with this picture. */
    public static void fromGallery(Activity activity, File picture) {
        Intent pick = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the camera the activity opened last: the photo is written where the activity asked. */
    public static String fromCamera(Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivity();
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        write(new File(out.getPath()));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        return out.getPath();
    }

    private static void write(File f) throws Exception {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
    }

    private static List<View> all(View root) {
        List<View> out = new ArrayList<>();
        out.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(all(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
