/*
 * Wraps one data object holding three Strings: cert_name, linkman and stageName.
 */
package com.draberia.psb.Bean;

public class InitSeeTeacer {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The fields mix snake_case and camelCase because each name must equal its own key.
         */
        private String cert_name;
        private String linkman;
        private String stageName;

        public String getCert_name() {
            return cert_name;
        }

        public String getLinkman() {
            return linkman;
        }

        public String getStageName() {
            return stageName;
        }
    }
}
