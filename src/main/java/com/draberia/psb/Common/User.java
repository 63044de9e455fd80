package com.draberia.psb.Common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Values shared by the whole app.
 */
public class User {

    /** Upload of images and files (multipart, part "filename[]"). */
    public static String photoUrl = "https://upload.example/upload";

    /** The versionName of the installed app, "" when it cannot be read. */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
