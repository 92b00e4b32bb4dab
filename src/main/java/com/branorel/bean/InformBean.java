/*
 * Response carrying a result code and a list of system messages. Each message has an id, a push
 * type code, a title, content, an add time, an avatar, a read flag and two source-related ids, all
 * as strings. Only the read flag has a setter. That lets a message be marked read in memory after
 * loading without rebuilding the object.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 小信系统消息列表
 */
public class InformBean {

    private int result;
    private ArrayList<InformList> list;

    public int getResult() {
        return result;
    }

    public ArrayList<InformList> getList() {
        return list;
    }

    /**
     * 单条消息
     */
    public static class InformList {
        private String id;
        /** 推送类型 1系统 2价值修 4交换状态 5承诺券 6/7交换指定 8好友注册 9加油 */
        private String push_type;
        private String title;
        private String content;
        private String add_time;
        private String avatar;
        /** 0未读 1已读 */
        private String is_read;
        private String source_id;
        private String in_uid;

        public String getId() {
            return id;
        }

        public String getPush_type() {
            return push_type;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIs_read() {
            return is_read;
        }

        /**
         * Stores whatever string is passed in. Nothing checks that it is one of the "0"/"1" values
         * the field note names.
         */
        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getIn_uid() {
            return in_uid;
        }
    }
}
