/*
 * Holds the blacklisted users, each with a uid, nickname and avatar. There is no result code
 * field, only the data list, and nothing here sets it.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 黑名单
 */
public class IntimacyBlacklistBean {

    private ArrayList<BlacklistData> data;

    public ArrayList<BlacklistData> getData() {
        return data;
    }

    /** 黑名单里的一个人 */
    public static class BlacklistData {
        private String uid;
        private String nickname;
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
