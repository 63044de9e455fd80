/*
 * Wraps one data object with four String fields; number is text, so leading zeros and non-digits
 * are kept exactly as received.
 */
package com.draberia.psb.Bean;

public class GetInfo {
    /**
     * Null until filled; check it before calling the nested getters.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String user;
        private String number;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getUser() {
            return user;
        }

        public String getNumber() {
            return number;
        }
    }
}
