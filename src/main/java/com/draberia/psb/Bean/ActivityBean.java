/*
 * Wraps a list of activity records, each holding id, name, desc, time, add, explain and gps as
 * strings. The class has getters only, so every field stays null until filled from outside the
 * class.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class ActivityBean {
    /**
     * Null when nothing filled it, so callers must check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Static nested, so an instance can be created without an outer ActivityBean.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String desc;
        private String time;
        private String add;
        private String explain;
        private String gps;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDesc() {
            return desc;
        }

        public String getTime() {
            return time;
        }

        public String getAdd() {
            return add;
        }

        public String getExplain() {
            return explain;
        }

        public String getGps() {
            return gps;
        }
    }
}
