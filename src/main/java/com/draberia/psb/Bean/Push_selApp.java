/*
 * Maps a list of entries, each with id, types, read_res and relation_id, all Strings.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class Push_selApp {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String types;
        /**
         * Text rather than a boolean, so read-state checks must compare strings with equals.
         */
        private String read_res;
        private String relation_id;

        public String getId() {
            return id;
        }

        public String getTypes() {
            return types;
        }

        public String getRead_res() {
            return read_res;
        }

        public String getRelation_id() {
            return relation_id;
        }
    }
}
