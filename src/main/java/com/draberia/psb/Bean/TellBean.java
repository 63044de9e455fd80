/*
 * Wraps one data object with notice_theme, notice_content and notice_fj, all Strings.
 */
package com.draberia.psb.Bean;

public class TellBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String notice_theme;
        private String notice_content;
        /**
         * Held as one String; splitting it into parts is left to the caller.
         */
        private String notice_fj;

        public String getNotice_theme() {
            return notice_theme;
        }

        public String getNotice_content() {
            return notice_content;
        }

        public String getNotice_fj() {
            return notice_fj;
        }
    }
}
