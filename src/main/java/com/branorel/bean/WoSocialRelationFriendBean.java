/*
 * Read-only holder for incoming requests: a result code and applyList. Each SocialFriend carries
 * uid, nickname, avatar and four String flags. type separates follows from requests, and
 * friend_type and status describe requests. Compare all of these flags with equals.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 加朋友：别人的关注和好友/伙伴申请
 */
public class WoSocialRelationFriendBean {

    private int result;
    /**
     * Returned as the stored list; it stays null unless filled in.
     */
    private ArrayList<SocialFriend> applyList;

    public int getResult() {
        return result;
    }

    public ArrayList<SocialFriend> getApplyList() {
        return applyList;
    }

    /** type 0 关注，1 申请（friend_type 0 朋友 1 伙伴，status 1 已接受） */
    public static class SocialFriend {
        private String uid;
        private String nickname;
        private String avatar;
        private String type;
        private String is_guanzhu;
        private String friend_type;
        private String status;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getType() {
            return type;
        }

        public String getIs_guanzhu() {
            return is_guanzhu;
        }

        public String getFriend_type() {
            return friend_type;
        }

        public String getStatus() {
            return status;
        }
    }
}
