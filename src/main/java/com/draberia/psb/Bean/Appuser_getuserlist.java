/*
 * Wraps a list of users, each with a uid and a name string, read through getters only.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class Appuser_getuserlist {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String uid;
        private String name;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }
    }
}
