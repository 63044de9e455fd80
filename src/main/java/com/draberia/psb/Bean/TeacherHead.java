/*
 * Maps a list of entries, each with uid, rel_name, header_img, type and a mutable click flag.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class TeacherHead {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String rel_name;
        private String header_img;
        private String type;
        /**
         * Defaults to false and changes only through setClick. It lives on each instance, so a
         * freshly loaded list starts with every flag cleared unless the input sets one.
         */
        private boolean click;

        public String getUid() {
            return uid;
        }

        public String getRel_name() {
            return rel_name;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getType() {
            return type;
        }

        public boolean isClick() {
            return click;
        }

        public void setClick(boolean click) {
            this.click = click;
        }
    }
}
