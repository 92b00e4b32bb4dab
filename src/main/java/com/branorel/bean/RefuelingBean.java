/*
 * Response with a result code and a list of cheer messages. Each message has an id, content, the
 * sender's avatar, an add time and a read flag. Only the read flag can change, so a message can be
 * marked read in memory after it is loaded.
 */
package com.branorel.bean;

import java.util.List;

/**
 * 加油消息列表
 */
public class RefuelingBean {

    private int result;
    private List<ListBean> list;

    public int getResult() {
        return result;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * 单条加油消息
     */
    public static class ListBean {
        private String id;
        private String content;
        /** 加油人的头像 */
        private String avatar;
        private String add_time;
        /** 0未读 1已读 */
        private String is_read;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getIs_read() {
            return is_read;
        }

        public void setIs_read(String is_read) {
            this.is_read = is_read;
        }
    }
}
