/*
 * Tells whether the device has a connected network, and for an activity with no network it also
 * opens the system's wireless settings. checkNetwork relies on isNetworkAvalible, so both use the
 * same check.
 */
package com.draberia.psb.Tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

public class IsInternet {

    /** True when a network is connected. */
    public static boolean isNetworkAvalible(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when a network is connected; otherwise opens the system's network settings. */
    public static boolean checkNetwork(Activity activity) {
        if (isNetworkAvalible(activity)) {
            return true;
        }
        // The settings screen is started without waiting for a result, so the caller gets false
        // now and must check again once the user returns.
        activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
        return false;
    }
}
