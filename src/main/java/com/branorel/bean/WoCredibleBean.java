/*
 * Read-only holder for trust data: a result code, two level strings, partner_list and friend_list.
 * PartnerList and FriendList have identical nickname and avatar fields but are distinct types, so
 * a list of one cannot stand in for the other.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 我的信任：伙伴和朋友的信任
 */
public class WoCredibleBean {

    private int result;
    /** 能力信任等级 */
    private String partner_level;
    /** 人格信任等级 */
    private String friend_level;
    /**
     * Getters return these ArrayLists themselves, not copies, so a caller's edits change the bean.
     */
    private ArrayList<PartnerList> partner_list;
    private ArrayList<FriendList> friend_list;

    public int getResult() {
        return result;
    }

    public String getPartner_level() {
        return partner_level;
    }

    public String getFriend_level() {
        return friend_level;
    }

    public ArrayList<PartnerList> getPartner_list() {
        return partner_list;
    }

    public ArrayList<FriendList> getFriend_list() {
        return friend_list;
    }

    /** 信任我能力的伙伴 */
    public static class PartnerList {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }

    /** 信任我人格的朋友 */
    public static class FriendList {
        private String nickname;
        private String avatar;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
