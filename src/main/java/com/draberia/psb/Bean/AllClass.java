/*
 * Wraps a list of lesson records. In each record grade is the sole int and every other field is a
 * String, ids included. Only DataBean is Serializable, so single records can be put in an Intent
 * or Bundle but the wrapper cannot. All fields have getters only.
 */
package com.draberia.psb.Bean;

import java.io.Serializable;
import java.util.List;

public class AllClass {
    /**
     * Null until filled, since the class never assigns it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable lets a record travel as an Intent extra; every field is a String or int, both
     * serializable.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String tid;
        private String tecId;
        private String time;
        private String timeQuantum;
        private String sigintime;
        private String org_name;
        private String school_name;
        /**
         * lessonNum and lessonsnum are separate fields with separate getters; mixing them up reads
         * a different value.
         */
        private String lessonNum;
        private String lessonsnum;
        private String lesson;
        private String drive;
        private String lessonFor;
        private String plan;
        private String summarize;
        private String ago_pid;
        private String new_pid;
        private String signUrl;
        private String synthesize;
        /**
         * Primitive int, so an unfilled grade reads 0 rather than null.
         */
        private int grade;

        public String getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public String getTecId() {
            return tecId;
        }

        public String getTime() {
            return time;
        }

        public String getTimeQuantum() {
            return timeQuantum;
        }

        public String getSigintime() {
            return sigintime;
        }

        public String getOrg_name() {
            return org_name;
        }

        public String getSchool_name() {
            return school_name;
        }

        public String getLessonNum() {
            return lessonNum;
        }

        public String getLessonsnum() {
            return lessonsnum;
        }

        public String getLesson() {
            return lesson;
        }

        public String getDrive() {
            return drive;
        }

        public String getLessonFor() {
            return lessonFor;
        }

        public String getPlan() {
            return plan;
        }

        public String getSummarize() {
            return summarize;
        }

        public String getAgo_pid() {
            return ago_pid;
        }

        public String getNew_pid() {
            return new_pid;
        }

        public String getSignUrl() {
            return signUrl;
        }

        public String getSynthesize() {
            return synthesize;
        }

        public int getGrade() {
            return grade;
        }
    }
}
