/*
 * Wraps one data object for a change request. It pairs former_time, former_quantum and
 * former_teaName with time, timeQuantum and teaName, and adds ids, the parties, cause and
 * create_time, all thirteen as Strings.
 */
package com.draberia.psb.Bean;

public class SeeChangeClass {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        private String lid;
        private String proposer;
        private String sponsor;
        private String former_time;
        /**
         * Named former_quantum while its counterpart is timeQuantum; each name must match its own
         * key.
         */
        private String former_quantum;
        private String former_teaName;
        private String teaName;
        private String time;
        private String timeQuantum;
        /**
         * Free text kept as received.
         */
        private String cause;
        private String receive_name;
        /**
         * Text, so comparing or ordering by it needs parsing first.
         */
        private String create_time;

        public String getId() {
            return id;
        }

        public String getLid() {
            return lid;
        }

        public String getProposer() {
            return proposer;
        }

        public String getSponsor() {
            return sponsor;
        }

        public String getFormer_time() {
            return former_time;
        }

        public String getFormer_quantum() {
            return former_quantum;
        }

        public String getFormer_teaName() {
            return former_teaName;
        }

        public String getTeaName() {
            return teaName;
        }

        public String getTime() {
            return time;
        }

        public String getTimeQuantum() {
            return timeQuantum;
        }

        public String getCause() {
            return cause;
        }

        public String getReceive_name() {
            return receive_name;
        }

        public String getCreate_time() {
            return create_time;
        }
    }
}
