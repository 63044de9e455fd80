package com.draberia.psb.Tools;

import android.util.Log;

public class LogUtil {

    /** Log.e that also takes a null message (e.g. an exception's getMessage()). */
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
