/*
 * Response with a result code and a list of topic rooms. Each room has an id, title, add, start
 * and end times, start and end flags, a joined flag, the master uid and its participants. A
 * participant keeps only an avatar. Values are strings and read-only here.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 话题列表（全部话题、我的话题、搜索话题）
 */
public class JlDiscussBean {
    private int result;
    private ArrayList<DiscussData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<DiscussData> getData() {
        return data;
    }

    /**
     * 一个话题房间；时间格式 yyyy-MM-dd HH:mm:ss，is_start/is_end 为 1 或 -1
     */
    public static class DiscussData {
        private String id;
        private String title;
        private String add_time;
        private String start_time;
        /**
         * Times in the noted yyyy-MM-dd HH:mm:ss pattern are fixed-width, so they order correctly
         * by plain string comparison. Arithmetic on them still needs parsing with that pattern,
         * e.g. through SimpleDateFormat.
         */
        private String end_time;
        private String is_start;
        private String is_end;
        private String is_add;
        private String master_uid;
        private ArrayList<DiscussUser> ch_list;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_start() {
            return is_start;
        }

        public String getIs_end() {
            return is_end;
        }

        public String getIs_add() {
            return is_add;
        }

        public String getMaster_uid() {
            return master_uid;
        }

        public ArrayList<DiscussUser> getCh_list() {
            return ch_list;
        }

        /** 参与者 */
        public static class DiscussUser {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
