/*
 * Holds one message pushed by the chat server, read-only. The type string tells which kind of push
 * it is. The top-level fields carry push and reminder details: source id, push type, title, remind
 * type, count and last time. A chat message itself sits in the nested ToData. All values are
 * strings, so a numeric use such as the count needs parsing by the caller.
 */
package com.branorel.bean;

/**
 * 聊天服务器推送的消息：type 为 say、sys_push、remind、close、login_on 等
 */
public class JlChatBean {

    private String type;
    private String source_id;
    private String push_type;
    private String title;
    private String remind_type;
    /**
     * Kept as text. Turning it into a number with Integer.parseInt throws NumberFormatException on
     * null-free empty or non-numeric text, and parseInt(null) throws too.
     */
    private String count;
    private String last_time;
    /**
     * Stays null when the pushed data carries no message payload, so callers reading it for
     * non-message types must check for null.
     */
    private ToData to_data;

    public String getType() {
        return type;
    }

    public String getSource_id() {
        return source_id;
    }

    public String getPush_type() {
        return push_type;
    }

    public String getTitle() {
        return title;
    }

    public String getRemind_type() {
        return remind_type;
    }

    public String getCount() {
        return count;
    }

    public String getLast_time() {
        return last_time;
    }

    public ToData getTo_data() {
        return to_data;
    }

    /**
     * 一条聊天消息
     */
    public static class ToData {

        /**
         * ToData is a static nested class, so it can be created without an outer JlChatBean. Each
         * field is a string with a getter and no setter, so values stay null unless filled by
         * writing the fields directly.
         */
        private String uid;
        private String to_uid;
        private String room_id;
        private String room_name;
        private String msg_type;
        private String content;
        private String avatar;
        private String nickname;
        private String to_avatar;
        private String to_nickname;
        private String time;
        private String gender;
        private String resource;
        private String resource_size;
        private String source_id;
        private String start_time;
        private String end_time;
        private String is_faliedSend;

        public String getUid() {
            return uid;
        }

        public String getTo_uid() {
            return to_uid;
        }

        public String getRoom_id() {
            return room_id;
        }

        public String getRoom_name() {
            return room_name;
        }

        public String getMsg_type() {
            return msg_type;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTo_avatar() {
            return to_avatar;
        }

        public String getTo_nickname() {
            return to_nickname;
        }

        public String getTime() {
            return time;
        }

        public String getGender() {
            return gender;
        }

        public String getResource() {
            return resource;
        }

        public String getResource_size() {
            return resource_size;
        }

        public String getSource_id() {
            return source_id;
        }

        public String getStart_time() {
            return start_time;
        }

        public String getEnd_time() {
            return end_time;
        }

        public String getIs_faliedSend() {
            return is_faliedSend;
        }
    }
}
