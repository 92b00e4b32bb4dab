/*
 * Holds an int result and an ArrayList of KlbbData, each with a String id and a String name.
 * HighlightsScopeAdapter places KlbbData objects among its option rows and shows their name as the
 * row title.
 */
package com.branorel.highlights.bean;

import java.util.ArrayList;

/**
 * 私密圈列表
 */
public class KlbbDataBean {

    private int result;
    private ArrayList<KlbbData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<KlbbData> getData() {
        return data;
    }

    /** 一个私密圈 */
    public static class KlbbData {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
