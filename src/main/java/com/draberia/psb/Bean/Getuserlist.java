/*
 * Maps a list of entries, each with uid, tid and name as Strings.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class Getuserlist {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * uid and tid are distinct identifiers filled from their own keys; do not swap them.
         */
        private String uid;
        private String tid;
        private String name;

        public String getUid() {
            return uid;
        }

        public String getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }
    }
}
