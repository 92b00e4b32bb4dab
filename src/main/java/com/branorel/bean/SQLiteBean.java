/*
 * Mutable row object for the local chat store, with one shape covering several row kinds. It holds
 * message fields: both uids, avatar, nickname, content, time, gender, resource and its size. It
 * also holds the room id, send, remind and sms marks, the source id, start and end times, the
 * is_room_id value and the interval mark. Not every field can be read back. tyep, gender,
 * resource_size, starttime, endtime and is_room_id have setters but no getters in this class.
 */
package com.branorel.bean;

/**
 * 本地聊天数据库（chat.db）的一行：单聊消息、群聊消息、会话列表、话题房间号或提醒标记
 */
public class SQLiteBean {
    /**
     * Spelled tyep, as is its setter setTyep, so code using it must keep that spelling.
     */
    private String tyep;
    private String my_uid;
    private String to_uid;
    private String avatar;
    private String nickname;
    private String content;
    private String time;
    private String gender;
    private String room_id;
    /**
     * send, remind and sms are free-form strings. This class defines no fixed codes for them and
     * checks no values.
     */
    private String send;
    private String remind;
    private String sms;
    private String resource;
    private String resource_size;
    private String source_id;
    private String starttime;
    private String endtime;
    private String is_room_id;
    /** 与上一条消息的间隔：0 显示时间，1 不显示 */
    private String interval_itme;

    public void setTyep(String tyep) {
        this.tyep = tyep;
    }

    public String getMy_uid() {
        return my_uid;
    }

    public void setMy_uid(String my_uid) {
        this.my_uid = my_uid;
    }

    public String getTo_uid() {
        return to_uid;
    }

    public void setTo_uid(String to_uid) {
        this.to_uid = to_uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSend() {
        return send;
    }

    public void setSend(String send) {
        this.send = send;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }

    public String getSms() {
        return sms;
    }

    public void setSms(String sms) {
        this.sms = sms;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setResource_size(String resource_size) {
        this.resource_size = resource_size;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    /**
     * starttime and endtime have setters only here, while ToData's start_time and end_time have
     * getters only. Copying between them therefore goes getter to setter under the differing
     * names.
     */
    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setIs_room_id(String is_room_id) {
        this.is_room_id = is_room_id;
    }

    public String getInterval_itme() {
        return interval_itme;
    }

    /**
     * Takes any string. Nothing keeps out values other than the "0" and "1" the field note
     * defines.
     */
    public void setInterval_itme(String interval_itme) {
        this.interval_itme = interval_itme;
    }
}
