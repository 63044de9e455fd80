/*
 * Maps a list of schedule entries, each with String fields and an embedded MessageBean.
 * MessageBean uses @SerializedName, so its Java names end in X while the keys stay name, username
 * and time.
 */
package com.draberia.psb.Bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Schedulese_find {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String type;
        private String name;
        private String day;
        private String time;
        private String timeQuantum;
        private String sign_statu;
        private String on_statu;
        private String signAdd;
        /**
         * Null when its key is absent; check it before calling the MessageBean getters.
         */
        private MessageBean message;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getDay() {
            return day;
        }

        public String getTime() {
            return time;
        }

        public String getTimeQuantum() {
            return timeQuantum;
        }

        public String getSign_statu() {
            return sign_statu;
        }

        public String getOn_statu() {
            return on_statu;
        }

        public String getSignAdd() {
            return signAdd;
        }

        public MessageBean getMessage() {
            return message;
        }

        /**
         * Static, so it can be filled without an enclosing DataBean.
         */
        public static class MessageBean {
            /**
             * The annotation fixes the key, so the Java field can be renamed freely but the
             * annotation value must not change.
             */
            @SerializedName("name")
            private String nameX;
            @SerializedName("username")
            private String usernameX;
            private String explain;
            /**
             * explain and integral have no annotation, so their field names are their keys.
             */
            private String integral;
            @SerializedName("time")
            private String timeX;

            public String getNameX() {
                return nameX;
            }

            public String getUsernameX() {
                return usernameX;
            }

            public String getExplain() {
                return explain;
            }

            public String getIntegral() {
                return integral;
            }

            public String getTimeX() {
                return timeX;
            }
        }
    }
}
