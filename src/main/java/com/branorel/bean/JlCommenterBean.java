/*
 * Response with a result code and one finished topic: its id, title, add time and the participant
 * list. Each participant has a uid, nickname, avatar, a count of how often they spoke, the action
 * code of the rating given and an evaluation text. All values are strings and nothing here sets
 * them.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 话题结束后的参与者评价
 */
public class JlCommenterBean {
    private int result;
    private CommenterData data;

    public int getResult() {
        return result;
    }

    public CommenterData getData() {
        return data;
    }

    /** 话题 */
    public static class CommenterData {
        private String id;
        private String title;
        private String add_time;
        private ArrayList<UserCommenter> user_list;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public ArrayList<UserCommenter> getUser_list() {
            return user_list;
        }

        /** 参与者：发言次数、我给的评价（action 1 赞，-1 无聊，0 未评） */
        public static class UserCommenter {
            private String uid;
            private String nickname;
            private String avatar;
            /**
             * A count held as text orders wrongly if compared as strings, e.g. "12" sorts before
             * "3". Parse it to a number before sorting or summing.
             */
            private String say_count;
            private String action;
            private String evaluate_content;

            public String getUid() {
                return uid;
            }

            public String getNickname() {
                return nickname;
            }

            public String getAvatar() {
                return avatar;
            }

            public String getSay_count() {
                return say_count;
            }

            public String getAction() {
                return action;
            }

            public String getEvaluate_content() {
                return evaluate_content;
            }
        }
    }
}
