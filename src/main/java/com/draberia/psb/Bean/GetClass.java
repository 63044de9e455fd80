/*
 * Maps a list of named groups, each holding ClassBean entries under the key "class", each of which
 * holds AllTeacherBean entries. Both inner levels are Serializable so they can be put into Intents
 * or Bundles whole. Both also carry a mutable click flag that starts false unless the input has a
 * click key and changes only through setClick.
 */
package com.draberia.psb.Bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class GetClass {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        /**
         * class is a Java keyword, so the field is named classX and this annotation keeps the key
         * as "class"; removing it would make Gson look for "classX" and leave the list null.
         */
        @SerializedName("class")
        private List<ClassBean> classX;

        public String getName() {
            return name;
        }

        public List<ClassBean> getClassX() {
            return classX;
        }

        /**
         * Being static, it does not pull the non-Serializable DataBean into serialization. Its
         * all_teacher list makes AllTeacherBean part of the written graph, so that class must stay
         * Serializable or writing a ClassBean throws NotSerializableException.
         */
        public static class ClassBean implements Serializable {
            private String id;
            private String name;
            private String nannum;
            private String nvnum;
            private List<AllTeacherBean> all_teacher;
            /**
             * Per-instance state rather than response data; a copy made by serializing, such as
             * one passed through an Intent, keeps its own click value apart from the original.
             */
            private boolean click;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNannum() {
                return nannum;
            }

            public String getNvnum() {
                return nvnum;
            }

            public List<AllTeacherBean> getAll_teacher() {
                return all_teacher;
            }

            public boolean isClick() {
                return click;
            }

            public void setClick(boolean click) {
                this.click = click;
            }

            public static class AllTeacherBean implements Serializable {
                private String id;
                private String teacher_name;
                private String station;
                /**
                 * Independent of the enclosing ClassBean's click; setting one never changes the
                 * other.
                 */
                private boolean click;

                public String getId() {
                    return id;
                }

                public String getTeacher_name() {
                    return teacher_name;
                }

                public String getStation() {
                    return station;
                }

                public boolean isClick() {
                    return click;
                }

                public void setClick(boolean click) {
                    this.click = click;
                }
            }
        }
    }
}
