/*
 * Response holding a result code and one topic room in full. It has a title, type and open flag,
 * start and end times plus a separate time string, a people count and question text. It also has
 * start, end and joined flags and a master uid. The room lists two groups of people. Assigned
 * users carry only a nickname. Participants carry a record id, uid, nickname and avatar.
 * Everything is a read-only string.
 */
package com.branorel.bean;

import java.util.ArrayList;

/**
 * 话题详情
 */
public class JlDetailsBean {
    private int result;
    private DetailsData data;

    public int getResult() {
        return result;
    }

    public DetailsData getData() {
        return data;
    }

    /** 话题房间 */
    public static class DetailsData {
        private String id;
        private String title;
        private String type;
        private String is_open;
        private String start_time;
        private String end_time;
        /**
         * Held apart from start_time and end_time. Nothing in this class derives one from the
         * others, so each is shown exactly as received.
         */
        private String time_str;
        private String people_nums;
        private String ask_content;
        private String is_start;
        private String is_end;
        private String is_add;
        private String master_uid;
        /** 指定的人 */
        private ArrayList<AssignList> assign_list;
        /** 参与者 */
        private ArrayList<DetailsList> ch_list;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getType() {
            return type;
        }

        public String getIs_open() {
            return is_open;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getTime_str() {
            return time_str;
        }

        public String getPeople_nums() {
            return people_nums;
        }

        public String getAsk_content() {
            return ask_content;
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

        public ArrayList<AssignList> getAssign_list() {
            return assign_list;
        }

        public ArrayList<DetailsList> getCh_list() {
            return ch_list;
        }

        /** 指定的人 */
        public static class AssignList {
            /**
             * Only a nickname is kept for an assigned user, so from this data they can be
             * displayed but not matched to a uid.
             */
            private String nickname;

            public String getNickname() {
                return nickname;
            }
        }

        /** 参与者：id 为成员记录号 */
        public static class DetailsList {
            /**
             * A participant has two ids: id is the membership record and uid is the user. Code
             * that matches a participant to a user must compare uid, not id.
             */
            private String id;
            private String uid;
            private String nickname;
            private String avatar;

            public String getId() {
                return id;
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
        }
    }
}
