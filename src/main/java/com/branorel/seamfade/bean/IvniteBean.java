package com.branorel.seamfade.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 邀评日志：社交圈邀请和通讯录邀请
 */
public class IvniteBean implements Serializable {

    private int result;
    /** 社交圈邀请 */
    private ArrayList<IvniteDataOne> user_list;
    /** 通讯录邀请 */
    private ArrayList<IvniteDataTow> phone_list;

    public int getResult() {
        return result;
    }

    public ArrayList<IvniteDataOne> getUser_list() {
        return user_list;
    }

    public ArrayList<IvniteDataTow> getPhone_list() {
        return phone_list;
    }

    /**
     * 邀请的社交圈好友
     */
    public static class IvniteDataOne implements Serializable {
        private String nickname;
        private String avatar;
        /** yyyy-MM-dd HH:mm */
        private String add_time;
        /** 0未评 1已评 */
        private String status;

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }
    }

    /**
     * 邀请的通讯录联系人
     */
    public static class IvniteDataTow implements Serializable {
        private String name;
        private String phone;
        /** yyyy-MM-dd HH:mm */
        private String add_time;
        /** 0未评 1已评 */
        private String status;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStatus() {
            return status;
        }
    }
}
