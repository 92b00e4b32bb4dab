/*
 * Read-only holder for a list of TagSetData, each an id and a name. Unlike most beans here, it has
 * no result code.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 私密圈列表
 */
public class WoTagSetBean {

    private ArrayList<TagSetData> data;

    public ArrayList<TagSetData> getData() {
        return data;
    }

    /** 一个私密圈 */
    public static class TagSetData {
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
