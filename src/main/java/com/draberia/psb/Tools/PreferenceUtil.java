/*
 * Reads and writes string and int values in the app's private preferences file. Every call opens
 * that file through prefs, so all readers and writers share one store.
 */
package com.draberia.psb.Tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences, one file "psb".
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("psb", Context.MODE_PRIVATE);
    }

    /** The value, "" when there is none. */
    public static String readString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** The value, 0 when there is none. */
    public static int readInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public static void write(Context context, String key, String value) {
        // apply saves to disk in the background, but a read made right after in the same process
        // already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void write(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
