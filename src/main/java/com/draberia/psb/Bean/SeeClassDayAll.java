/*
 * Maps a list of day entries, each with ids, times, pay_statu, an int lessonsnum and a list of
 * LessBean records. DataBean and LessBean are Serializable, so a day and all its records can go
 * into an Intent extra. SeeClassDay extends this class without adding anything and reuses the same
 * nested types.
 */
package com.draberia.psb.Bean;

import java.io.Serializable;
import java.util.List;

public class SeeClassDayAll {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable only works because LessBean is too; its less list puts those objects in the
     * graph, and a non-Serializable element would make writing throw NotSerializableException.
     */
    public static class DataBean implements Serializable {
        private String id;
        private String cid;
        private String pid;
        private String tecId;
        private String oid;
        private String scheduleId;
        private String time;
        private String timeQuantum;
        private String sigintime;
        private String lesson;
        private String pay_statu;
        /**
         * An int that defaults to 0 when absent; nothing here ties it to less.size().
         */
        private int lessonsnum;
        /**
         * Null when its key is absent, so check it before iterating.
         */
        private List<LessBean> less;

        public String getId() {
            return id;
        }

        public String getCid() {
            return cid;
        }

        public String getPid() {
            return pid;
        }

        public String getTecId() {
            return tecId;
        }

        public String getOid() {
            return oid;
        }

        public String getScheduleId() {
            return scheduleId;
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

        public String getLesson() {
            return lesson;
        }

        public String getPay_statu() {
            return pay_statu;
        }

        public int getLessonsnum() {
            return lessonsnum;
        }

        public List<LessBean> getLess() {
            return less;
        }

        /**
         * Static, so serializing one does not drag in an enclosing DataBean.
         */
        public static class LessBean implements Serializable {
            private String id;
            /**
             * index is a String, so sorting by it is lexicographic: "10" sorts before "2" unless
             * it is parsed first.
             */
            private String index;
            private String on_statu;
            private String person;
            private String attendance;
            /**
             * gradeClass and terId are single Strings here while gradeName and terName are lists;
             * nothing in this class ties their contents or sizes together.
             */
            private String gradeClass;
            private String terId;
            private String atmosphereScreen;
            /**
             * Unlike on_statu, which is a String, re_statu is an int that defaults to 0 when
             * absent, so the two need different kinds of comparison.
             */
            private int re_statu;
            private List<String> gradeName;
            private List<String> terName;

            public String getId() {
                return id;
            }

            public String getIndex() {
                return index;
            }

            public String getOn_statu() {
                return on_statu;
            }

            public String getPerson() {
                return person;
            }

            public String getAttendance() {
                return attendance;
            }

            public String getGradeClass() {
                return gradeClass;
            }

            public String getTerId() {
                return terId;
            }

            public String getAtmosphereScreen() {
                return atmosphereScreen;
            }

            public int getRe_statu() {
                return re_statu;
            }

            public List<String> getGradeName() {
                return gradeName;
            }

            public List<String> getTerName() {
                return terName;
            }
        }
    }
}
