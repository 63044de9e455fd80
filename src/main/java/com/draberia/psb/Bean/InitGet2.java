/*
 * Maps a list of entries, each holding one deploy_name String; the list is null when data is
 * absent.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class InitGet2 {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String deploy_name;

        public String getDeploy_name() {
            return deploy_name;
        }
    }
}
