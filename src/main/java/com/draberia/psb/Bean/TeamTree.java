/*
 * Wraps one data object whose children list is the top of a tree of ChildrenBean nodes. Each node
 * has id, name, nannum, nvnum and its own children list, so the tree can nest to any depth.
 */
package com.draberia.psb.Bean;

import java.io.Serializable;
import java.util.List;

public class TeamTree {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /**
         * Serializable, and recursively so: writing a node writes its whole subtree, since every
         * descendant is the same type.
         */
        public static class ChildrenBean implements Serializable {
            private String id;
            private String name;
            private String nannum;
            private String nvnum;
            /**
             * Leaves may hold null or an empty list depending on the input, so a recursive walk
             * must stop on both.
             */
            private List<ChildrenBean> children;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getNannum() {
                return nannum;
            }

            public String getNvnum() {
                return nvnum;
            }

            public List<ChildrenBean> getChildren() {
                return children;
            }
        }
    }
}
