/*
 * Models a two-level area tree. content holds a list of SubBeanX, each with an area_name and its
 * own list of SubBean. Each SubBean has only an area_name. Getters only, and every level may be
 * null if unfilled.
 */
package com.draberia.psb.Bean;

import java.util.List;

public class AddrBean {
    private ContentBean content;

    public ContentBean getContent() {
        return content;
    }

    public static class ContentBean {
        private List<SubBeanX> sub;

        public List<SubBeanX> getSub() {
            return sub;
        }

        /**
         * Upper level of the tree: a named area plus the list of areas inside it.
         */
        public static class SubBeanX {
            private String area_name;
            private List<SubBean> sub;

            public String getArea_name() {
                return area_name;
            }

            public List<SubBean> getSub() {
                return sub;
            }

            /**
             * Lowest level: a name with no further children.
             */
            public static class SubBean {
                private String area_name;

                public String getArea_name() {
                    return area_name;
                }
            }
        }
    }
}
