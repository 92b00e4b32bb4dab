/*
 * Response with a result code and a two-level list: interest categories, each holding its interest
 * items. Both levels carry their own xid field and a display text (name for categories, content
 * for items). All fields are read-only here.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 所选兴趣分类及其内容
 */
public class InterestAddBean {

    private int result;
    private ArrayList<ListData> list;

    public int getResult() {
        return result;
    }

    public ArrayList<ListData> getList() {
        return list;
    }

    /** 兴趣分类 */
    public static class ListData {
        private String xid;
        private String name;
        private ArrayList<TastListData> tastList;

        public String getXid() {
            return xid;
        }

        public String getName() {
            return name;
        }

        /**
         * Stays null when the data gave no items for this category. No empty default list is
         * created.
         */
        public ArrayList<TastListData> getTastList() {
            return tastList;
        }

        /** 兴趣内容 */
        public static class TastListData {
            private String xid;
            private String content;

            public String getXid() {
                return xid;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
