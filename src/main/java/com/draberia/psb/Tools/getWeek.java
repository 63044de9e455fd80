package com.draberia.psb.Tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class getWeek {

    private static final String[] DAYS = {"天", "一", "二", "三", "四", "五", "六"};

    /** The weekday of "yyyy-MM-dd" as written after 星期: "天", "一" … "六"; "" when the date cannot be read. */
    public static String getWeek(String date) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
            return DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (ParseException e) {
            return "";
        }
    }
}
