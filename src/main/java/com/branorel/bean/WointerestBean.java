/*
 * Read-only holder for interest groups: a result code and a list of ListDatas. Each group has an
 * xid, a name and a tastList of TastData content strings. With two nested lists, check each one
 * for null before iterating.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 我的兴趣：分类及其内容
 */
public class WointerestBean {

    private int result;
    private ArrayList<ListDatas> list;

    public int getResult() {
        return result;
    }

    public ArrayList<ListDatas> getList() {
        return list;
    }

    /** 兴趣分类 */
    public static class ListDatas {
        private String xid;
        private String name;
        private ArrayList<TastData> tastList;

        public String getXid() {
            return xid;
        }

        public String getName() {
            return name;
        }

        public ArrayList<TastData> getTastList() {
            return tastList;
        }

        /** 兴趣内容 */
        public static class TastData {
            private String content;

            public String getContent() {
                return content;
            }
        }
    }
}
