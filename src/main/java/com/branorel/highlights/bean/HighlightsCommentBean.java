/*
 * Holds a comment-list response: an int result and an ArrayList of CommentData. Each CommentData
 * is a read-only set of String fields for one comment's id, author, avatar, text, add_time and
 * byreply_nickname. No setters exist, so values are only read after they are filled.
 */
package com.branorel.highlights.bean;

import java.util.ArrayList;

/**
 * 价值圈评论列表
 */
public class HighlightsCommentBean {

    private int result;
    private ArrayList<CommentData> data;

    public int getResult() {
        return result;
    }

    public ArrayList<CommentData> getData() {
        return data;
    }

    /** 一条评论 */
    public static class CommentData {
        private String id;
        private String uid;
        private String nickname;
        private String avatar;
        private String content;
        private String add_time;
        /**
         * Like every String field here, this is null on an entry that carries no value for it.
         */
        private String byreply_nickname;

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

        public String getContent() {
            return content;
        }

        public String getAdd_time() {
            return add_time;
        }

        public String getByreply_nickname() {
            return byreply_nickname;
        }
    }
}
