/*
 * Response with a result code and a flat list of interest categories, each with an xid, a name and
 * a chosen flag. Only the chosen flag has a setter. The selection can therefore be changed in
 * memory, for example by setting it to "1" to mark a category chosen, before it is sent back or
 * redrawn.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 兴趣分类，is_choice 为 1 表示已选
 */
public class InterestRedactBean {

    private int result;
    private ArrayList<InterestRedactData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<InterestRedactData> getData() {
        return data;
    }

    /** 一个兴趣分类 */
    public static class InterestRedactData {
        private String xid;
        private String name;
        private String is_choice;

        public String getXid() {
            return xid;
        }

        public String getName() {
            return name;
        }

        public String getIs_choice() {
            return is_choice;
        }

        public void setIs_choice(String is_choice) {
            this.is_choice = is_choice;
        }
    }
}
