/*
 * Holds an int result and a two-level list: each DataBean is a group with a list of ChildrenBean,
 * and each ChildrenBean is one entry with an int id and a String content. Neither level has
 * setters.
 */
package com.branorel.highlights.bean;

import java.util.List;

/**
 * 新手任务：个性标签分组
 */
public class HighlightsNoviceTaskBean {

    private int result;
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一组标签 */
    public static class DataBean {
        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        /** 一个标签 */
        public static class ChildrenBean {
            /**
             * An int, so it reads 0 when the value is absent.
             */
            private int id;
            private String content;

            public int getId() {
                return id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
