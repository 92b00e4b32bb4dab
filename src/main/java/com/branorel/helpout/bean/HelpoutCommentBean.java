/*
 * Holds the reply to the exchange-review list: a result code and a list of JhCommenter reviews.
 * Each review may carry its own list of JhAddCommenter follow-ups in ck_list. A follow-up repeats
 * the review's identity, text, time, action and rated-name fields but has no pub_evaluate and no
 * list of its own, so this shape stops at one level of follow-ups. Nothing here sets a field, so
 * all values are read-only to callers.
 */
package com.branorel.helpout.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 交换评价列表的返回数据
 */
public class HelpoutCommentBean {

    private int result;
    /**
     * Stays null unless filled, so callers must check it before iterating.
     */
    private ArrayList<JhCommenter> data;

    public int getResult() {
        return result;
    }

    public ArrayList<JhCommenter> getData() {
        return data;
    }

    /**
     * 一条评价
     */
    public static class JhCommenter {
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String add_time;
        /**
         * Kept as a string, so telling like from dislike needs a text comparison or parsing before
         * checking the sign, e.g. "-2" means a dislike.
         */
        private String action;//1、2 赞 -1、-2 踩
        private String rate_nickname;//被评价人
        private String pub_evaluate;
        /**
         * Declared as List, unlike the ArrayList used for data; it stays null when a review has no
         * follow-ups filled in.
         */
        private List<JhAddCommenter> ck_list;//追评

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAction() {
            return action;
        }

        public String getRate_nickname() {
            return rate_nickname;
        }

        public String getPub_evaluate() {
            return pub_evaluate;
        }

        public List<JhAddCommenter> getCk_list() {
            return ck_list;
        }

        /**
         * 追评
         */
        public static class JhAddCommenter {
            private String uid;
            private String nickname;
            private String avatar;
            private String content;
            private String add_time;
            private String action;
            private String rate_nickname;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getContent() {
                return content;
            }

            public String getAdd_time() {
                return add_time;
            }

            public String getAction() {
                return action;
            }

            public String getRate_nickname() {
                return rate_nickname;
            }
        }
    }
}
