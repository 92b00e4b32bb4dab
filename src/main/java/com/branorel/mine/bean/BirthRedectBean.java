/*
 * Holds a response with an int result code and a list of DataBean entries, each carrying only a
 * name. The fields have getters but no setters.
 */
package com.branorel.mine.bean;

import java.util.List;

/**
 * 国家列表
 */
public class BirthRedectBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一个国家 */
    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
