package com.draberia.psb;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;

/** Finding shown views by their text (after a layout pass, so that list rows exist) and tapping them. */
public final class ScreenViews {
    private ScreenViews() {
    }

    /** Lays out root's window, then returns the shown TextView under root with exactly this text, or null. */
    public static TextView find(View root, String text) {
        return find(root, View.NO_ID, text);
    }

    /** As find(root, text), among the views with this id (View.NO_ID: any). */
    public static TextView find(View root, int id, String text) {
        View top = root.getRootView();
        top.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        top.layout(0, 0, 1080, top.getMeasuredHeight());
        return search(root, id, text);
    }

    private static TextView search(View v, int id, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && (id == View.NO_ID || v.getId() == id)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = search(((ViewGroup) v).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text under root: the nearest view (itself or an ancestor) that listens to clicks. */
    public static void tap(View root, String text) {
        tap(root, View.NO_ID, text);
    }

    /** As tap(root, text), among the views with this id. */
    public static void tap(View root, int id, String text) {
        View v = find(root, id, text);
        if (v == null) {
            throw new AssertionError("no view shows \"" + text + "\"");
        }
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The content of the dialog shown last. */
    public static View dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d.getWindow().getDecorView();
    }
}
