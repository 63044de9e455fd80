package com.draberia.psb.Activity;

import android.app.Dialog;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.SystemGeocoder;
import com.draberia.psb.Tools.PreferenceUtil;

import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.Locale;

import static org.robolectric.Shadows.shadowOf;

/** Steps shared by the enterprise screens' tests. */
final class EnterpriseSteps {
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");

    private EnterpriseSteps() {
    }

    /** The organisation preferences as WorkbenchFragment (TID, TYPE, NAME) and AddressBookFragment (flag) write them. */
    static void enter(Context app, String tid, String type, String name, String flag) {
        PreferenceUtil.write(app, "TID", tid);
        PreferenceUtil.write(app, "TYPE", type);
        PreferenceUtil.write(app, "NAME", name);
        PreferenceUtil.write(app, "flag", flag);
    }

    /** A tap, then the main looper runs (ButterKnife takes one tap a frame). */
    static void type(View view, String text) {
        ((TextView) view).setText(text);
    }

    /** The row of item i of a list, after a layout pass. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A view of the dialog shown last. */
    static View inDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog.findViewById(id);
    }

    /** An address that the Geocoder gives for any position and any search. */
    static Address address(String line, String district, double lat, double lng) {
        Address a = new Address(Locale.CHINA);
        a.setAddressLine(0, line);
        a.setAdminArea("广东省");
        a.setLocality("广州市");
        a.setSubLocality(district);
        a.setLatitude(lat);
        a.setLongitude(lng);
        return a;
    }

    static void geocoderKnows(Context app, Address... addresses) {
        shadowOf(SystemGeocoder.get(app)).setFromLocation(Arrays.asList(addresses));
    }

    /** The device's position (GPS), with location permission. */
    static void locateAt(Context app, double lat, double lng) {
        shadowOf((android.app.Application) app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        Location loc = new Location(LocationManager.GPS_PROVIDER);
        loc.setLatitude(lat);
        loc.setLongitude(lng);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, loc);
    }

    /** A picture file as the gallery returns it (file:// uri). */
    static Uri picture(Context app, String name) throws Exception {
        File f = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(PNG);
        }
        return Uri.fromFile(f);
    }

    /** The raw answer of the server to ?s=...&params. */
    static String call(String server, String query) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server + "/?s=" + query).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
