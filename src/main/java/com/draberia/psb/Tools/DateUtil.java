package com.draberia.psb.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    /** Today as "yyyy-MM-dd": the day whose schedule the workbench and the sign-in screens ask for. */
    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }
}
