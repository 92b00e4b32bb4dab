/*
 * Read-only holder for a ranking reply: a result code and a list of BangData entries. Each entry
 * has uid, nickname, avatar, a talent_id String code and two int flags. An unset int reads as 0,
 * which cannot be told apart from an explicit 0.
 */
package com.branorel.bean;

import java.util.List;

/**
 * 信福帮
 */
public class XinFuBangBean {

    private int result;
    private List<BangData> list;

    public int getResult() {
        return result;
    }

    public List<BangData> getList() {
        return list;
    }

    /**
     * 上榜的人
     */
    public static class BangData {
        private String uid;
        private String nickname;
        private String avatar;
        /** 榜单 1人气 2声望 3分享 4邀评 5互助会 */
        private String talent_id;
        /** 1是好友 */
        private int is_friend;
        /** 1已关注 */
        private int is_follow;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTalent_id() {
            return talent_id;
        }

        public int getIs_friend() {
            return is_friend;
        }

        public int getIs_follow() {
            return is_follow;
        }
    }
}
