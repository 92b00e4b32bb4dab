/*
 * Holds the reply to the help-request, helping, search and "my posts" lists: an int result code
 * plus one SearchData per posted exchange. Neither class has a constructor or setter, so every
 * field keeps its Java default (0 or null) unless filled from outside, and callers can only read
 * it. Flags such as tag, role and is_failure are strings, so checks on them must compare text like
 * "0" rather than numbers.
 */
package com.branorel.helpout.bean;

import java.util.ArrayList;

/**
 * 求助、助人、搜索、我的发布列表的返回数据
 */
public class HelpoutBean {

    private int result;
    /**
     * Returned as is by getData; it stays null unless filled, so callers must check before
     * iterating.
     */
    private ArrayList<SearchData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<SearchData> getData() {
        return data;
    }

    /**
     * 一条交换信息
     */
    public static class SearchData {
        private String sid;//交换id
        private String uid;//发布者
        private String nickname;
        private String avatar;
        private String title;
        private String content;
        private String tag;//一级标签 0-7
        private String role;//0 求助 1 助人
        private String starttime;
        private String endtime;
        private String is_failure;//0 未失效
        private String imgs;
        private String imgs_thumb;
        private String reward_money;
        /**
         * Unlike the string flags around it, is_ticket is an int: it defaults to 0 when unset and
         * is compared as a number.
         */
        private int is_ticket;//是否有承诺券
        private String city;
        private String address;

        public String getSid() {
            return sid;
        }

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTag() {
            return tag;
        }

        public String getRole() {
            return role;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getIs_failure() {
            return is_failure;
        }

        public String getImgs() {
            return imgs;
        }

        public String getImgs_thumb() {
            return imgs_thumb;
        }

        public String getReward_money() {
            return reward_money;
        }

        public int getIs_ticket() {
            return is_ticket;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }
    }
}
