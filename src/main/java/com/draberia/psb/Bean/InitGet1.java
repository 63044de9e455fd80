/*
 * Wraps one data object whose only field is a String value; getData() is null when the key is
 * absent.
 */
package com.draberia.psb.Bean;

public class InitGet1 {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String value;

        public String getValue() {
            return value;
        }
    }
}
