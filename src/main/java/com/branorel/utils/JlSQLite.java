/*
 * Creates the chat database with four tables of text columns; chat and chatgroup share one column
 * list. Any version change drops all four tables and builds them again, so stored messages, joined
 * topics and the conversation list are erased on upgrade.
 */
package com.branorel.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 聊天数据库 chat.db：单聊消息 chat、群聊消息 chatgroup、已加入的话题 chatgroupid、会话列表 chatlist
 */
public class JlSQLite extends SQLiteOpenHelper {

    /** chat 与 chatgroup 的列 */
    private static final String MESSAGE_COLUMNS = "(tyep text,my_uid text,to_uid text,avatar text,nickname text,content text,"
            + "time text,gender text,room_id text,send text,remind text,sms text,resource text,resource_size text,source_id text)";

    /**
     * The file name and version come from the caller; a higher version than the one stored
     * triggers onUpgrade.
     */
    public JlSQLite(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /** 建表 */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onUpgrade call this again right after its drops.
        db.execSQL("create table if not exists chat" + MESSAGE_COLUMNS);
        db.execSQL("create table if not exists chatgroup" + MESSAGE_COLUMNS);
        db.execSQL("create table if not exists chatgroupid(tyep text,room_id text,is_room_id text)");
        // chatlist has its own column set: starttime and endtime, and no gender, resource or
        // resource_size.
        db.execSQL("create table if not exists chatlist(tyep text,my_uid text,to_uid text,avatar text,nickname text,content text,"
                + "time text,starttime text,endtime text,room_id text,send text,remind text,sms text,source_id text)");
    }

    /** 升级时重建 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("drop table if exists chat");
        db.execSQL("drop table if exists chatgroup");
        db.execSQL("drop table if exists chatgroupid");
        db.execSQL("drop table if exists chatlist");
        // Rebuilds the four tables empty with the current schema.
        onCreate(db);
    }
}
