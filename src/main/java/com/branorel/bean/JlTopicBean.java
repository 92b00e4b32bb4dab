/*
 * Holds the result code plus the id of the newly created topic room, both read-only.
 */
package com.branorel.bean;

/**
 * 发布话题的结果：新话题的房间号
 */
public class JlTopicBean {
    private int result;
    private String id;

    public int getResult() {
        return result;
    }

    public String getId() {
        return id;
    }
}
