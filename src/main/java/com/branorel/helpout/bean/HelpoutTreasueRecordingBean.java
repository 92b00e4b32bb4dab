/*
 * Holds the reply shared by the money-record and promise-ticket-record lists: a result code and
 * one MoneyRecor per entry. Because one class serves both lists, each entry has money fields
 * (title, reward_time, nums) and ticket fields (ticket_detail, ticket_endtime) side by side. A
 * reader picks the fields that fit the list it asked for. The sign of nums gives the direction: 50
 * is money received, -50 is money paid out.
 */
package com.branorel.helpout.bean;

import java.util.ArrayList;

/**
 * 聚宝 金钱记录、承诺券记录的返回数据
 */
public class HelpoutTreasueRecordingBean {

    private int result;
    /**
     * Stays null unless filled, so callers must check before iterating.
     */
    private ArrayList<MoneyRecor> data;

    public int getResult() {
        return result;
    }

    public ArrayList<MoneyRecor> getData() {
        return data;
    }

    /**
     * 一条记录：nums 大于0 收入/收到，小于0 支出/送出
     */
    public static class MoneyRecor {
        private String id;
        private String title;
        private String reward_time;//记录时间
        private String ticket_detail;//承诺内容
        private String ticket_endtime;//承诺失效时间
        private String uid;
        private String exchangee;//对方
        private String exchangee_avatar;
        /**
         * An int, so a missing value reads as 0, which is neither income nor spending under the
         * sign rule.
         */
        private int nums;
        private int status;//0 有效
        private int is_present;//2 已完成

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getReward_time() {
            return reward_time;
        }

        public String getTicket_detail() {
            return ticket_detail;
        }

        public String getTicket_endtime() {
            return ticket_endtime;
        }

        public String getUid() {
            return uid;
        }

        public String getExchangee() {
            return exchangee;
        }

        public String getExchangee_avatar() {
            return exchangee_avatar;
        }

        public int getNums() {
            return nums;
        }

        public int getStatus() {
            return status;
        }

        public int getIs_present() {
            return is_present;
        }

        /**
         * The only setter here: it changes the completion state of this in-memory entry alone,
         * with no range check, e.g. setting 2 marks it done locally.
         */
        public void setIs_present(int is_present) {
            this.is_present = is_present;
        }
    }
}
