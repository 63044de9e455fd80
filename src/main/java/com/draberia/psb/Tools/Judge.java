package com.draberia.psb.Tools;

public class Judge {

    /** The text to show for a value that may be missing: "" for null. */
    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
