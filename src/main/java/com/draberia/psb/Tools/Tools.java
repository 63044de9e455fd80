package com.draberia.psb.Tools;

import android.os.Environment;

import com.baidu.mapapi.model.LatLng;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Tools {

    /** Now, in the given SimpleDateFormat pattern. */
    public static String getNowDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * Whole hours from now to the given time "yyyy-MM-dd HH:mm" (negative when it is past), as a String.
     */
    public static String getNowCha(String time) {
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse(time);
            long hours = (date.getTime() - System.currentTimeMillis()) / (60 * 60 * 1000);
            return String.valueOf(hours);
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a time: " + time, e);
        }
    }

    /** Distance in metres between two points (great circle). */
    public static double getDistance(LatLng start, LatLng end) {
        double radius = 6378137.0;
        double lat1 = Math.toRadians(start.latitude);
        double lat2 = Math.toRadians(end.latitude);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(end.longitude - start.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * radius * Math.asin(Math.min(1.0, Math.sqrt(a)));
    }

    /** A new file path for a picture: <external storage>/psb/<prefix>_<time>.jpg. */
    public static String getImgPath(String prefix) {
        return Environment.getExternalStorageDirectory().getPath() + "/psb/" + prefix + "_" + System.currentTimeMillis() + ".jpg";
    }

    /** The text without spaces, tabs and line breaks. */
    public static String replaceBlank(String str) {
        if (str == null) {
            return "";
        }
        return str.replaceAll("\\s", "");
    }
}
