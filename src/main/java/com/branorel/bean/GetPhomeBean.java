/*
 * Response holding a result code and the phone contacts. Each contact has a uid, name, phone,
 * avatar and pinyin, plus three status flags: registered, friend relation and invited. Every
 * value, flags included, is a string, so callers compare flags as text. For example, a friend has
 * is_friend equal to "1", not the number 1.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 手机通讯录：联系人及其注册、好友、邀请状态
 */
public class GetPhomeBean {

    private int result;
    private ArrayList<PhomeData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<PhomeData> getData() {
        return data;
    }

    /** 一个联系人 */
    public static class PhomeData {
        private String uid;
        private String name;
        private String phone;
        private String avatar;
        private String pinyin;
        /** 1 已注册 */
        private String is_reg;
        /** 1 好友，0 已申请，2 对方申请，其他 未添加 */
        private String is_friend;
        /** 1 已邀请 */
        private String is_invite;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPinyin() {
            return pinyin;
        }

        public String getIs_reg() {
            return is_reg;
        }

        public String getIs_friend() {
            return is_friend;
        }

        public String getIs_invite() {
            return is_invite;
        }
    }
}
