/*
 * Wraps sum and num as Strings; arithmetic needs parsing, which throws NumberFormatException on
 * null-free empty or non-numeric text.
 */
package com.draberia.psb.Bean;

public class LessonNum {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sum;
        private String num;

        public String getSum() {
            return sum;
        }

        public String getNum() {
            return num;
        }
    }
}
