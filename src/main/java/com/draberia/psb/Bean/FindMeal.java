/*
 * Maps a list of entries, each holding its own list of plans, where each plan has a String id and
 * name.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class FindMeal {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Null when its key is absent, so walk getData() and then getPlan(), checking both for
         * null.
         */
        private List<PlanBean> plan;

        public List<PlanBean> getPlan() {
            return plan;
        }

        public static class PlanBean {
            private String id;
            private String name;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
