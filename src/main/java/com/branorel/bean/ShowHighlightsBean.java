/*
 * Read-only holder for one page of a blocked-user list: an int result code and a list of DataBean
 * entries, each with a record id, nickname and avatar.
 */
package com.branorel.bean;

import java.util.List;

/**
 * 屏蔽用户列表（分页）
 */
public class ShowHighlightsBean {

    private int result;
    /**
     * Stays null unless filled in; getData returns this list itself, not a copy.
     */
    private List<DataBean> data;

    public int getResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    /** 一个屏蔽用户，id 为屏蔽记录 */
    public static class DataBean {
        private String id;
        private String nickname;
        private String avatar;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
