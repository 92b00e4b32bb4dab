/*
 * Holds a result code and a list of SocialAddData people, read through getters only.
 * SocialCircleAdapter uses pinyin for header ids and header text, avatar for the image path, and
 * nickname for the row name. Each person also carries a uid and first and last names.
 */
package com.branorel.mine.bean;

import java.util.List;

/**
 * 社交圈里可选的人
 */
public class MineSociaCircleBean {

    private int result;
    private List<SocialAddData> data;

    public int getResult() {
        return result;
    }

    public List<SocialAddData> getData() {
        return data;
    }

    /** 一个人：拼音（排序用）、头像、昵称、uid */
    public static class SocialAddData {
        private String pinyin;
        private String avatar;
        private String nickname;
        private String uid;
        private String first_name;
        private String last_name;

        public String getPinyin() {
            return pinyin;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getUid() {
            return uid;
        }

        public String getFirst_name() {
            return first_name;
        }

        public String getLast_name() {
            return last_name;
        }
    }
}
