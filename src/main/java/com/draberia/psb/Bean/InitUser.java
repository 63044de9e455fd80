/*
 * Maps a list of entries, each with three identifiers (id, uid, tid), a utype, rel_name and
 * header_img, all Strings.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class InitUser {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String uid;
        private String tid;
        /**
         * utype is text, so branching on it needs equals comparisons.
         */
        private String utype;
        private String rel_name;
        /**
         * A plain String; loading or validating it as an image is left to the caller.
         */
        private String header_img;

        public String getId() {
            return id;
        }

        public String getUid() {
            return uid;
        }

        public String getTid() {
            return tid;
        }

        public String getUtype() {
            return utype;
        }

        public String getRel_name() {
            return rel_name;
        }

        public String getHeader_img() {
            return header_img;
        }
    }
}
