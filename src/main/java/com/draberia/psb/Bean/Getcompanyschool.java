/*
 * Maps a list of entries, each with ids, type, two names, an int unum and a list of UbumenBean
 * sub-entries. DataBean and UbumenBean are both Serializable, so an entry can be passed between
 * screens together with its sub-entries.
 */
package com.draberia.psb.Bean;

import java.io.Serializable;
import java.util.List;

public class Getcompanyschool {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private String uid;
        private String tid;
        private String type;
        private String name;
        private String name_jc;
        /**
         * The only int field; an absent key leaves 0 rather than null, so a real 0 cannot be told
         * apart from a missing value.
         */
        private int unum;
        /**
         * Null when its key is absent, so check it before iterating.
         */
        private List<UbumenBean> ubumen;

        public String getUid() {
            return uid;
        }

        public String getTid() {
            return tid;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        public String getName_jc() {
            return name_jc;
        }

        public int getUnum() {
            return unum;
        }

        public List<UbumenBean> getUbumen() {
            return ubumen;
        }

        /**
         * Must stay Serializable, because DataBean's ubumen list places these objects in the
         * serialized graph.
         */
        public static class UbumenBean implements Serializable {
            private String utid;
            private String utype;
            private String ubuname;

            public String getUtid() {
                return utid;
            }

            public String getUtype() {
                return utype;
            }

            public String getUbuname() {
                return ubuname;
            }
        }
    }
}
