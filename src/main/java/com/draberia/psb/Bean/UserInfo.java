/*
 * Wraps one data object of twenty-two String fields covering names, codes, status, contact, dates
 * and counts. Every value, counts included, stays text, so numeric use needs parsing, and an
 * absent key gives null.
 */
package com.draberia.psb.Bean;

public class UserInfo {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String name;
        private String rel_name;
        private String rel_code;
        /**
         * Status and level are text, so checks must compare strings with equals.
         */
        private String rel_status;
        private String level;
        private String header_img;
        /**
         * Spelled this way to match its key; correcting it would leave the field null.
         */
        private String telphone;
        private String sex;
        /**
         * Text; to be preselected by BaseActivity.initTimePicker it must be in yyyy-MM-dd form, or
         * that picker starts on today.
         */
        private String birthday;
        private String stageName;
        private String station;
        private String work_num;
        private String company_jc;
        private String grade;
        private String mycer;
        private String person_zs;
        private String person_jj;
        private String person_region;
        /**
         * The four _num fields are Strings; Integer.parseInt throws on null, empty or non-digit
         * text, so guard before parsing.
         */
        private String eval_num;
        private String kes_num;
        private String zil_num;
        private String jifen_num;

        public String getName() {
            return name;
        }

        public String getRel_name() {
            return rel_name;
        }

        public String getRel_code() {
            return rel_code;
        }

        public String getRel_status() {
            return rel_status;
        }

        public String getLevel() {
            return level;
        }

        public String getHeader_img() {
            return header_img;
        }

        public String getTelphone() {
            return telphone;
        }

        public String getSex() {
            return sex;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getStageName() {
            return stageName;
        }

        public String getStation() {
            return station;
        }

        public String getWork_num() {
            return work_num;
        }

        public String getCompany_jc() {
            return company_jc;
        }

        public String getGrade() {
            return grade;
        }

        public String getMycer() {
            return mycer;
        }

        public String getPerson_zs() {
            return person_zs;
        }

        public String getPerson_jj() {
            return person_jj;
        }

        public String getPerson_region() {
            return person_region;
        }

        public String getEval_num() {
            return eval_num;
        }

        public String getKes_num() {
            return kes_num;
        }

        public String getZil_num() {
            return zil_num;
        }

        public String getJifen_num() {
            return jifen_num;
        }
    }
}
