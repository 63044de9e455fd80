/*
 * Maps a list of review records, each with twelve String fields. Status, the *Screen values and
 * both times stay raw text, so any comparison, ordering or date parsing happens in the caller.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class FindReview {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String lid;
        /**
         * A String rather than a number, so checks must compare with equals, not ==, or they fail
         * on equal text held in different objects.
         */
        private String on_statu;
        private String teachers;
        private String attireScreen;
        private String safetyScreen;
        /**
         * describe and desc are separate fields filled from separate keys; they are not
         * interchangeable.
         */
        private String describe;
        private String atmosphereScreen;
        private String desc;
        private String signUrl;
        /**
         * Times are plain text, so sorting them as strings only matches time order when every
         * value has the same fixed-width layout.
         */
        private String createTime;
        private String reviewTime;

        public String getId() {
            return id;
        }

        public String getLid() {
            return lid;
        }

        public String getOn_statu() {
            return on_statu;
        }

        public String getTeachers() {
            return teachers;
        }

        public String getAttireScreen() {
            return attireScreen;
        }

        public String getSafetyScreen() {
            return safetyScreen;
        }

        public String getDescribe() {
            return describe;
        }

        public String getAtmosphereScreen() {
            return atmosphereScreen;
        }

        public String getDesc() {
            return desc;
        }

        public String getSignUrl() {
            return signUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getReviewTime() {
            return reviewTime;
        }
    }
}
