/*
 * Wraps a list of scheduled lesson records. Each record carries several ids, names, term and time
 * strings, plus two int counters, weeks and lessonsNum. DataBean is Serializable so single records
 * can be passed in an Intent or Bundle. Getters only, so fields hold whatever filled them or their
 * defaults.
 */
package com.draberia.psb.Bean;

import java.io.Serializable;
import java.util.List;

public class ClassDay {
    /**
     * Null until filled; nothing in the class assigns it.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable so a record can be handed between screens as an extra; all its fields are
     * Strings or ints.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String tid;
        private String oid;
        private String zid;
        private String sid;
        private String tecId;
        private String tecName;
        private String stageName;
        private String cerName;
        private String orgName;
        private String kindName;
        private String kindAdd;
        private String mealName;
        private String year;
        private String semester;
        private String startTime;
        private String timeQuantum;
        private String sigintime;
        private String hourNum;
        /**
         * on_statu is kept as a String, not a number or boolean, so comparisons against it must be
         * string comparisons.
         */
        private String on_statu;
        private String gradeClass;
        /**
         * weeks and lessonsNum are the only primitive fields and read 0 when unfilled; every other
         * field reads null.
         */
        private int weeks;
        private int lessonsNum;

        public String getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public String getOid() {
            return oid;
        }

        public String getZid() {
            return zid;
        }

        public String getSid() {
            return sid;
        }

        public String getTecId() {
            return tecId;
        }

        public String getTecName() {
            return tecName;
        }

        public String getStageName() {
            return stageName;
        }

        public String getCerName() {
            return cerName;
        }

        public String getOrgName() {
            return orgName;
        }

        public String getKindName() {
            return kindName;
        }

        public String getKindAdd() {
            return kindAdd;
        }

        public String getMealName() {
            return mealName;
        }

        public String getYear() {
            return year;
        }

        public String getSemester() {
            return semester;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getTimeQuantum() {
            return timeQuantum;
        }

        public String getSigintime() {
            return sigintime;
        }

        public String getHourNum() {
            return hourNum;
        }

        public String getOn_statu() {
            return on_statu;
        }

        public String getGradeClass() {
            return gradeClass;
        }

        public int getWeeks() {
            return weeks;
        }

        public int getLessonsNum() {
            return lessonsNum;
        }
    }
}
