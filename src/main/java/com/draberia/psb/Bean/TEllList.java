/*
 * Maps a list of notice entries, each with id, notice_theme, notice_tjtime and notice_content as
 * Strings.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class TEllList {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String notice_theme;
        /**
         * Text, so ordering notices by time needs parsing unless every value has the same
         * fixed-width layout.
         */
        private String notice_tjtime;
        private String notice_content;

        public String getId() {
            return id;
        }

        public String getNotice_theme() {
            return notice_theme;
        }

        public String getNotice_tjtime() {
            return notice_tjtime;
        }

        public String getNotice_content() {
            return notice_content;
        }
    }
}
