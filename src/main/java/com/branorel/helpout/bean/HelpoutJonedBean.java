package com.branorel.helpout.bean;

import java.util.ArrayList;

/**
 * 我参与的交换列表的返回数据
 */
public class HelpoutJonedBean {

    private int result;
    /**
     * Stays null unless filled, so callers must check before iterating.
     */
    private ArrayList<SwopData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<SwopData> getData() {
        return data;
    }

    /**
     * 一条交换记录
     */
    public static class SwopData {
        private String eid;//交换记录id
        private String sid;//交换信息id
        private String uid;//发布者
        private String nickname;
        private String avatar;
        private String gender;
        private String exchangee;//参与者
        private String exchangee_nickname;
        private String exchangee_avatar;
        private String tag;
        private String title;
        private String role;//0 求助 1 助人
        /**
         * Held as a string, so checks compare text such as "39"; no meaning is defined here for
         * codes outside the listed set.
         */
        private String status;//37 待帮助 38 请求取消 39 已帮助 40 已鉴赏 43 失败 54 不同意取消 55 已取消
        private String starttime;
        private String endtime_str;
        private String imgs_thumb;
        private String pub_evaluate;//发布者评价 0 未评 1 已评 2 已追评
        /**
         * Kept apart from pub_evaluate so each side's review state can change on its own.
         */
        private String in_evaluate;//参与者评价

        public String getEid() {
            return eid;
        }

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

        public String getGender() {
            return gender;
        }

        public String getExchangee() {
            return exchangee;
        }

        public String getExchangee_nickname() {
            return exchangee_nickname;
        }

        public String getExchangee_avatar() {
            return exchangee_avatar;
        }

        public String getTag() {
            return tag;
        }

        public String getTitle() {
            return title;
        }

        public String getRole() {
            return role;
        }

        public String getStatus() {
            return status;
        }

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime_str() {
            return endtime_str;
        }

        public String getImgs_thumb() {
            return imgs_thumb;
        }

        public String getPub_evaluate() {
            return pub_evaluate;
        }

        /**
         * Changes only this in-memory entry; nothing is sent or reloaded, and any string is
         * accepted with no check against the 0/1/2 codes.
         */
        public void setPub_evaluate(String pub_evaluate) {
            this.pub_evaluate = pub_evaluate;
        }

        public String getIn_evaluate() {
            return in_evaluate;
        }

        /**
         * Same as setPub_evaluate but for the participant's side; no value check is made.
         */
        public void setIn_evaluate(String in_evaluate) {
            this.in_evaluate = in_evaluate;
        }
    }
}
