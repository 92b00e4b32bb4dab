/*
 * Read-only holder for one question. It has a result code and a Data object with a type string,
 * the question text, and a list of Children options, each an id and content.
 */
package com.branorel.bean;

import java.util.List;

/**
 * 真话小冒险题目
 */
public class SincereTalkBean {

    private int result;
    private Data data;

    public int getResult() {
        return result;
    }

    public Data getData() {
        return data;
    }

    /**
     * 一道题
     */
    public static class Data {
        /** 0单选 1多选 */
        private String type;
        private String content;
        /**
         * Options come back in stored order, as the list object itself. The list stays null unless
         * filled in, so check it before iterating.
         */
        private List<Children> children;

        public String getType() {
            return type;
        }

        public String getContent() {
            return content;
        }

        public List<Children> getChildren() {
            return children;
        }

        /**
         * 选项
         */
        public static class Children {
            private String id;
            private String content;

            public String getId() {
                return id;
            }

            public String getContent() {
                return content;
            }
        }
    }
}
