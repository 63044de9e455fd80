/*
 * Wraps one data object of five Strings. pay_statu and cert_type are kept as text, so checks on
 * them must compare strings.
 */
package com.draberia.psb.Bean;

public class InitSeeType {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String pay_statu;
        private String cert_type;
        private String cert_name;
        /**
         * Spelled this way to match its key; correcting the spelling would leave the field null.
         */
        private String applicationRestult;
        private String mycer;

        public String getPay_statu() {
            return pay_statu;
        }

        public String getCert_type() {
            return cert_type;
        }

        public String getCert_name() {
            return cert_name;
        }

        public String getApplicationRestult() {
            return applicationRestult;
        }

        public String getMycer() {
            return mycer;
        }
    }
}
