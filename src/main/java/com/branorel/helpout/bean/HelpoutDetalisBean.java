/*
 * Holds the reply for an exchange's detail screen: a result code, the renzheng string, the posted
 * exchange in data and, in exchangeData, one exchange record between the publisher and a
 * participant. How renzheng is read depends on which detail screen made the request.
 * SwopDetalisData carries the post itself, including reward, promise-ticket details, phone and the
 * friends it was addressed to. SwopDetalisCommenterData carries the record's status and both
 * sides' review state. No field has a setter.
 */
package com.branorel.helpout.bean;

import java.util.ArrayList;

/**
 * 交换详情的返回数据
 */
public class HelpoutDetalisBean {

    private int result;
    private String renzheng;
    private SwopDetalisData data;
    /**
     * A separate object from data that stays null unless filled, so code reading status or review
     * state must check it first.
     */
    private SwopDetalisCommenterData exchangeData;

    public int getResult() {
        return result;
    }

    /** 交换信息详情为认证状态，我的交换详情为能否电话、交流 */
    public String getRenzheng() {
        return renzheng;
    }

    public SwopDetalisData getData() {
        return data;
    }

    public SwopDetalisCommenterData getExchangeData() {
        return exchangeData;
    }

    /**
     * 交换信息
     */
    public static class SwopDetalisData {
        private String uid;
        private String nickname;
        private String avatar;
        private String title;
        private String content;
        private String tag;
        private String role;//0 求助 1 助人
        private String starttime;
        /**
         * Named endtime_str here but endtime in HelpoutBean.SearchData, so code mapping one shape
         * to the other must match the names by hand.
         */
        private String endtime_str;
        private String imgs;
        private String imgs_thumb;
        private String city;
        private String address;
        private String is_reward;
        private String reward_money;
        /**
         * A String here but an int in HelpoutBean.SearchData, so the same flag needs a text
         * comparison in this bean and a numeric one there.
         */
        private String is_ticket;
        private String ticket_detail;
        private String ticket_endtime;
        private String phone;
        /**
         * Stays null unless filled; each entry contributes only a nickname.
         */
        private ArrayList<UserList> userList;//指定的社交圈好友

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

        public String getEndtime_str() {
            return endtime_str;
        }

        public String getImgs() {
            return imgs;
        }

        public String getImgs_thumb() {
            return imgs_thumb;
        }

        public String getCity() {
            return city;
        }

        public String getAddress() {
            return address;
        }

        public String getIs_reward() {
            return is_reward;
        }

        public String getReward_money() {
            return reward_money;
        }

        public String getIs_ticket() {
            return is_ticket;
        }

        public String getTicket_detail() {
            return ticket_detail;
        }

        public String getTicket_endtime() {
            return ticket_endtime;
        }

        public String getPhone() {
            return phone;
        }

        public ArrayList<UserList> getUserList() {
            return userList;
        }

        /**
         * 好友
         */
        public static class UserList {
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }
    }

    /**
     * 交换记录
     */
    public static class SwopDetalisCommenterData {
        private String eid;
        private String sid;
        private String uid;//发布者
        private String exchangee;//参与者
        private String f_nickname;//参与者昵称
        private String f_avatar;//参与者头像
        /**
         * A string; comparisons must use the code's decimal text.
         */
        private String status;
        /**
         * Publisher and participant review states kept as strings, separate from the review texts
         * in HelpoutCommentBean.
         */
        private String pub_evaluate;
        private String in_evaluate;

        public String getEid() {
            return eid;
        }

        public String getSid() {
            return sid;
        }

        public String getUid() {
            return uid;
        }

        public String getExchangee() {
            return exchangee;
        }

        public String getF_nickname() {
            return f_nickname;
        }

        public String getF_avatar() {
            return f_avatar;
        }

        public String getStatus() {
            return status;
        }

        public String getPub_evaluate() {
            return pub_evaluate;
        }

        public String getIn_evaluate() {
            return in_evaluate;
        }
    }
}
