/*
 * Holds a result code and a list of family members. Each member has an id, a name, an avatar, a
 * relationship code and a type that tells a manually added member from a social-circle user. All
 * values are read here only. Nothing in these classes sets them, so unfilled fields stay null or
 * 0.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 家庭成员列表
 */
public class FamilyDataBean {

    private int result;
    private ArrayList<FamilyList> list;

    public int getResult() {
        return result;
    }

    public ArrayList<FamilyList> getList() {
        return list;
    }

    /** 家庭成员 */
    public static class FamilyList {
        /** 成员id */
        private String jid;
        private String name;
        private String avatar;
        /** 关系 0-4 */
        private String guanxi;
        /** "0" 手动添加，否则为社交圈用户的uid */
        private String type;

        public String getJid() {
            return jid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getGuanxi() {
            return guanxi;
        }

        public String getType() {
            return type;
        }
    }
}
