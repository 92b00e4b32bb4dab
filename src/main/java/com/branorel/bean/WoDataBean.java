/*
 * Read-only holder for the profile summary: a result code, a notReadCount flag string and one
 * WoData with the user's figures, names and avatar links. Only score is an int. Every other WoData
 * value, counts and balances included, is a String and must be parsed before any arithmetic.
 */
package com.branorel.bean;

/**
 * 我的界面：个人概况
 */
public class WoDataBean {

    private int result;
    /** "1" 表示有未读的好友申请 */
    private String notReadCount;
    /**
     * Nothing here sets a default, so guard getData against null before reading WoData fields.
     */
    private WoData data;

    public int getResult() {
        return result;
    }

    public String getNotReadCount() {
        return notReadCount;
    }

    public WoData getData() {
        return data;
    }

    /** 概况数据 */
    public static class WoData {
        /** 资料完善度（百分比） */
        private int score;
        private String nickname;
        private String xaccount;
        /** 信任度 */
        private String trust;
        /** 人气值 */
        private String popularity;
        /** 被赞赏值 */
        private String like_nums;
        /** 可用信福币 */
        private String surplus_money;
        /** 冻结信福币 */
        private String frost_money;
        private String avatar;
        private String avatar_big;
        /** 二维码名片里的用户标识 */
        private String md5_uid;

        /**
         * An int left unset reads as 0, so a missing score cannot be told apart from a real zero.
         */
        public int getScore() {
            return score;
        }

        public String getNickname() {
            return nickname;
        }

        public String getXaccount() {
            return xaccount;
        }

        public String getTrust() {
            return trust;
        }

        public String getPopularity() {
            return popularity;
        }

        public String getLike_nums() {
            return like_nums;
        }

        public String getSurplus_money() {
            return surplus_money;
        }

        public String getFrost_money() {
            return frost_money;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAvatar_big() {
            return avatar_big;
        }

        public String getMd5_uid() {
            return md5_uid;
        }
    }
}
