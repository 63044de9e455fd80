/*
 * Holds one company record under a single data object whose thirteen String fields are exposed
 * through getters only. With no setters or constructors, the fields can be filled only by
 * reflection or deserialization, and any key absent from the input leaves its field null.
 */
package com.draberia.psb.Bean;

public class EnterpriseInfo {
    /**
     * Null until filled, so callers must check getData() before reading any nested field.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Static nested, so an instance can be created with no enclosing EnterpriseInfo, which
     * reflective filling needs.
     */
    public static class DataBean {
        private String company_type;
        private String company_name;
        private String company_jc;
        /**
         * Field names, spelling included, are what a name-based mapper such as Gson matches keys
         * against, so correcting company_adress would stop it being filled.
         */
        private String company_adress;
        private String company_user;
        private String company_phone;
        private String company_statu;
        private String pro;
        private String city;
        private String region;
        /**
         * Kept as one raw String; splitting it into coordinates is left to the caller.
         */
        private String company_gps;
        private String company_jj;
        private String company_xc;

        public String getCompany_type() {
            return company_type;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_jc() {
            return company_jc;
        }

        public String getCompany_adress() {
            return company_adress;
        }

        public String getCompany_user() {
            return company_user;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public String getCompany_statu() {
            return company_statu;
        }

        public String getPro() {
            return pro;
        }

        public String getCity() {
            return city;
        }

        public String getRegion() {
            return region;
        }

        public String getCompany_gps() {
            return company_gps;
        }

        public String getCompany_jj() {
            return company_jj;
        }

        public String getCompany_xc() {
            return company_xc;
        }
    }
}
