/*
 * Gives today's year, month and day from the device clock, each read from a new Calendar.
 */
package com.draberia.psb.Tools;

import java.util.Calendar;

public class TimeTools {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getMonth() {
        // Calendar numbers its months from 0.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /** Day of the month, 1 to 31. */
    public static int getDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }
}
