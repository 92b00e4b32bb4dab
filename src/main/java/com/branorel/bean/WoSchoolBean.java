/*
 * Read-only list of name-only search results with a result code. SchoolData is the only part with
 * a setter, so its name can be replaced after loading.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 学校（专业）搜索结果
 */
public class WoSchoolBean {

    private int result;
    private ArrayList<SchoolData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<SchoolData> getData() {
        return data;
    }

    /** 学校或专业名称 */
    public static class SchoolData {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
