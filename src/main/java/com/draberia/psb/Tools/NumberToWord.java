/*
 * Spells an int in Chinese numerals. It works from the leftmost digit, writing each non-zero digit
 * followed by its place unit. Values of 100000 and above stay as Arabic digits.
 */
package com.draberia.psb.Tools;

/**
 * Numbers in Chinese numerals: 1 → 一, 10 → 十, 12 → 十二, 105 → 一百零五.
 */
public class NumberToWord {

    private static final String[] DIGITS = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] UNITS = {"", "十", "百", "千", "万"};

    public static String ToCH(int number) {
        if (number < 0) {
            return "负" + ToCH(-number);
        }
        if (number == 0) {
            return DIGITS[0];
        }
        if (number >= 100000) {
            return String.valueOf(number);
        }
        String s = String.valueOf(number);
        StringBuilder out = new StringBuilder();
        boolean zero = false;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            int unit = s.length() - 1 - i;
            // A run of zeros writes nothing itself and puts a single 零 before the next non-zero
            // digit, so 1005 gives 一千零五 and 100 gives 一百 with no trailing 零.
            if (d == 0) {
                zero = true;
                continue;
            }
            if (zero) {
                out.append(DIGITS[0]);
                zero = false;
            }
            // Only a leading 1 in the tens place drops its digit: 12 gives 十二, but 112 gives
            // 一百一十二.
            if (!(d == 1 && unit == 1 && out.length() == 0)) {
                out.append(DIGITS[d]);
            }
            out.append(UNITS[unit]);
        }
        return out.toString();
    }
}
