/*
 * Read-only holder for a people list with no result code. Each AttentionData has uid, name,
 * nickname, avatar and two separate pinyin strings, pinyin and n_pinyin.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 人员列表：我的关注、小信推荐
 */
public class WosocialAttentionBean {

    /**
     * Returned as the stored list; null until filled in.
     */
    private ArrayList<AttentionData> data;

    public ArrayList<AttentionData> getData() {
        return data;
    }

    /** 一个人 */
    public static class AttentionData {
        private String uid;
        private String name;
        private String nickname;
        private String avatar;
        private String pinyin;
        private String n_pinyin;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getN_pinyin() {
            return n_pinyin;
        }
    }
}
