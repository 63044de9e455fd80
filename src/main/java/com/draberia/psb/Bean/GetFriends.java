/*
 * Maps a list of entries, each with tid, name and statuid, all kept as received Strings.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class GetFriends {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String tid;
        private String name;
        /**
         * Compare with equals, since the value is text and may hold any characters.
         */
        private String statuid;

        public String getTid() {
            return tid;
        }

        public String getName() {
            return name;
        }

        public String getStatuid() {
            return statuid;
        }
    }
}
