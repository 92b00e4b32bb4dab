/*
 * Mutable holder for one chosen person: uid, name, avatar, relation, first_name and last_name,
 * each with a getter and a setter. It implements Serializable and has only String fields, so it
 * can be put into a Bundle or Intent extra whole. Every field starts null.
 */
package com.branorel.bean;

import java.io.Serializable;

/**
 * 从社交圈里选出的一个人，在页面之间传递
 */
public class WoSocialDataBean implements Serializable {

    private String uid;
    private String name;
    private String avatar;
    /**
     * relation is free text here; nothing in this class checks its value.
     */
    private String relation;
    private String first_name;
    private String last_name;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getFirst_name() {
        return first_name;
    }

    public void setFirst_name(String first_name) {
        this.first_name = first_name;
    }

    public String getLast_name() {
        return last_name;
    }

    public void setLast_name(String last_name) {
        this.last_name = last_name;
    }
}
