/*
 * Only nested types live here: an evaluation question and its options. A question has content, a
 * sort string and a list of options, and each option has an id and content. The outer class has no
 * fields of its own, so Evalute is used directly as a standalone static nested type. Only sort is
 * writable.
 */
package com.branorel.bean;

import java.util.List;

/**
 * 邀评的评价题目
 */
public class IvniteEvaluteBean {

    /**
     * 一道评价题
     */
    public static class Evalute {
        private String content;
        /** 题目序号，从1起；答过的题置为1 */
        private String sort;
        private List<EvaluteList> ch_list;

        public String getContent() {
            return content;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public List<EvaluteList> getCh_list() {
            return ch_list;
        }

        /**
         * 选项
         */
        public static class EvaluteList {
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
