/*
 * Wraps one data object that combines status Strings such as user_statu with company fields. All
 * nine fields are Strings with getters only.
 */
package com.draberia.psb.Bean;

public class IsApprove {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * Kept as text, so status checks must use equals rather than numeric comparison.
         */
        private String user_statu;
        private String user_zl;
        private String user_gh;
        private String company_name;
        private String company_jc;
        /**
         * Unlike EnterpriseInfo's company_adress, this field has no company_ prefix, so the two
         * beans read different keys.
         */
        private String adress;
        private String company_user;
        private String company_mall;

        public String getId() {
            return id;
        }

        public String getUser_statu() {
            return user_statu;
        }

        public String getUser_zl() {
            return user_zl;
        }

        public String getUser_gh() {
            return user_gh;
        }

        public String getCompany_name() {
            return company_name;
        }

        public String getCompany_jc() {
            return company_jc;
        }

        public String getAdress() {
            return adress;
        }

        public String getCompany_user() {
            return company_user;
        }

        public String getCompany_mall() {
            return company_mall;
        }
    }
}
