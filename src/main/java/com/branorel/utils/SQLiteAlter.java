/*
 * Stores and reads chat records in a local SQLite database through JlSQLite, using the file name
 * chat.db and four tables: chat for one-to-one messages and reminder markers, chatgroup for group
 * messages, chatgroupid for a list of room ids, and chatlist for entries that carry start and end
 * times. Every method asks the helper for a writable database, writes its statement into the
 * shared sql field and binds values by position, so each value array must follow the column order
 * named in its statement. Query methods turn each cursor row into a new SQLiteBean by column name.
 * Several methods use one String argument as a selector that picks which statement runs, and give
 * the other arguments different meanings in each case.
 */
package com.branorel.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.branorel.bean.SQLiteBean;

import java.util.ArrayList;
import java.util.List;

public class SQLiteAlter {
    /**
     * sql holds the text of the statement the current method is about to run and is overwritten by
     * every method. userUid is the stored uid, reread from preferences on each call of the two
     * update methods that filter by my_uid.
     */
    private String sql,userUid;
    /**
     * Built once per SQLiteAlter; every method asks it for a writable database instead of keeping
     * one open.
     */
    private JlSQLite jlSQLite = null;
    private Context context;

    public SQLiteAlter(Context context) {
        this.context = context;
        // Every instance names the same file, chat.db, so all instances read and write the same
        // tables.
        jlSQLite = new JlSQLite(context, "chat.db", null, 3);
    }
    /**
     * 添加数据
     */
    public void add(String tyep, String my_uid, String to_uid, String avatar, String nickname, String content, String time, String gender, String room_id, String send, String remind, String sms,String resource,String resource_size,String source_id) {
        SQLiteDatabase db = jlSQLite.getWritableDatabase();
        //添加数据sql语句
        sql = "insert into chat(tyep,my_uid,to_uid,avatar,nickname,content,time,gender,room_id,send,remind,sms,resource,resource_size,source_id)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Fifteen placeholders match the fifteen listed columns, so a new column needs an entry in
        // the column list, the placeholder list and this array, all at the same position.
        db.execSQL(sql, new Object[]{tyep, my_uid, to_uid, avatar, nickname, content, time, gender, room_id, send, remind, sms,resource,resource_size,source_id});
        db.close();
    }
    /**
     * to_uid here is only a selector, and the other three arguments change meaning per case. For
     * remind, my and inform the selector is also the tyep matched and remind is the new flag. For
     * sys_push the selector is matched against the to_uid column and send carries the tyep, so
     * updateStudent("1","sys_push",x,"sys_push") sets remind to 1 on rows whose to_uid and tyep
     * are both sys_push.
     */
    public  void  updateStudent(String remind,String to_uid,String icon,String send){
        // Read before the switch because the falied_send and renwu cases limit the update to rows
        // whose my_uid is this uid. With no stored uid the default is an empty string, which then
        // matches only rows whose my_uid is empty.
        userUid = (String) SharePreferenecsUtils.get(context, "uid", "");
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        switch (to_uid){
            case "remind":
                sql = "update chat set remind= ? where tyep= ?";
                db.execSQL(sql,new Object[]{remind,to_uid});
                break;
            case "my":
                sql = "update chat set remind= ? where tyep= ?";
                db.execSQL(sql, new Object[]{remind,to_uid});
                break;
            case "inform":
                sql = "update chat set remind= ? where tyep= ?";
                db.execSQL(sql, new Object[]{remind,to_uid});
                break;
            case  "sys_push":
                sql = "update chat set remind= ?  where to_uid= ? and tyep= ?";
                db.execSQL(sql, new Object[]{remind,to_uid,send});
                break;
            // remind carries the new avatar and icon the send value to match, so every row with
            // that send value gets the new avatar.
            case  "icon":
                sql = "update chat set avatar= ? where send= ?";
                db.execSQL(sql, new Object[]{remind,icon});
                break;
//                修改头像
            case  "inicon":
                // Narrower than the icon case: only rows whose to_uid equals icon and whose send
                // equals send get remind as their avatar.
                sql = "update chat set avatar= ?  where to_uid= ? and send= ?";
                db.execSQL(sql, new Object[]{remind,icon,send});
                break;
            // An empty selector sets the remind column on every row whose to_uid is the value
            // passed in icon.
            case  "":
                sql = "update chat set remind= ? where to_uid= ?";
                db.execSQL(sql, new Object[]{remind,icon});
                break;
            case "falied_send":
                // Sets sms back to "0" on the current user's rows with to_uid icon, sms equal to
                // remind and content equal to send. For example ("2","falied_send","42","hi")
                // turns sms 2 into 0 on the row with content hi and to_uid 42.
                sql = "update chat set sms= ? where to_uid= ? and sms =? and content=? and my_uid=? ";
                db.execSQL(sql,new Object[]{"0",icon,remind,send,userUid});
                break;
            case "renwu":
                // Moves matching rows from source_id send to source_id remind, limited to to_uid
                // icon and the current user's my_uid.
                sql = "update chat set source_id= ? where to_uid= ? and source_id =? and my_uid=? ";
                db.execSQL(sql,new Object[]{remind,icon,send,userUid});
                break;
                // Any other selector leaves the table unchanged.
                default:
                    break;
        }

    }
    /**
     * 删除数据
     */
    public void delete(String to_uid,String sms,String gender) {
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        // sms picks the filter and is also bound as the sms value in the 11 and 7 cases. to_uid
        // and gender are reused differently in each case. Any other sms value deletes nothing and
        // only closes the database.
        switch (sms){
            // An empty sms removes every chat row for that to_uid, whatever its other columns
            // hold.
            case "":
                sql = "delete from chat where to_uid= ?";
                db.execSQL(sql,new Object[]{to_uid});
                break;
            case "11":
                // The to_uid argument is matched against the my_uid column here, so this removes
                // the caller's own rows that have sms 11 and the given gender.
                sql = "delete from chat where my_uid= ? and sms =? and gender =?";
                db.execSQL(sql,new Object[]{to_uid,sms,gender});
                break;
            case "7":
                // gender carries a source_id in this case; for example ("42","7","9") deletes rows
                // with to_uid 42, sms 7 and source_id 9.
                sql = "delete from chat where to_uid= ? and sms =? and source_id = ?";
                db.execSQL(sql,new Object[]{to_uid,sms,gender});
                break;

        }
        db.close();

    }
    /**
     * tyep picks the query. For single and falied_send, remind carries the own uid; for sys_push,
     * my, inform, say and social the selector itself is the tyep matched.
     */
    public List<SQLiteBean> getAllPoints(String tyep,String to_uid,String room_id,String remind,String sms,String content) {
        List<SQLiteBean> pointList = new ArrayList<>();
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        Cursor cursor= null;
        switch (tyep){
            case "single":
                sql = "SELECT * FROM chat where to_uid = ? and room_id =? and my_uid = ? ";
                cursor = db.rawQuery(sql, new String[]{to_uid,room_id,remind});
                break;
            case "falied_send":
                // Same filter as single plus an sms match, so only rows of this room and to_uid
                // that hold the given sms value come back.
                sql = "SELECT * FROM chat where to_uid = ? and room_id =? and my_uid = ? and sms=? ";
                cursor = db.rawQuery(sql, new String[]{to_uid,room_id,remind,sms});
                break;
            // sys_push, remind, my and say filter on tyep and remind together, while inform and
            // social return every row of their tyep whatever its remind value.
            case  "sys_push":
                sql = "SELECT * FROM chat where tyep = ? and remind =?";
                cursor = db.rawQuery(sql, new String[]{tyep,remind});
                break;
            case  "remind":
                sql = "SELECT * FROM chat where tyep = ? and remind =?";
                cursor = db.rawQuery(sql, new String[]{tyep,remind});
                break;
            case  "my":
                sql = "SELECT * FROM chat where tyep = ? and remind =?";
                cursor = db.rawQuery(sql, new String[]{tyep,remind});
                break;
            case  "inform":
                sql = "SELECT * FROM chat where tyep = ?";
                cursor = db.rawQuery(sql, new String[]{tyep});
                break;
            case "say":
                sql = "SELECT * FROM chat where tyep = ? and remind =? ";
                cursor = db.rawQuery(sql, new String[]{tyep,remind});
                break;
            case "social":
                sql = "SELECT * FROM chat where tyep = ?  ";
                cursor = db.rawQuery(sql, new String[]{tyep});
                break;
                default:
                    break;
        }
        // Columns are looked up by name on each row, which works because SELECT * returns every
        // chat column. Rows map one to one to beans in cursor order, and when nothing matches the
        // list comes back empty.
        while(cursor.moveToNext()){
            SQLiteBean sqLiteBean=new SQLiteBean();
            sqLiteBean.setMy_uid(cursor.getString(cursor.getColumnIndex("my_uid")));
            sqLiteBean.setTo_uid(cursor.getString(cursor.getColumnIndex("to_uid")));
            sqLiteBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            sqLiteBean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            sqLiteBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            sqLiteBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            sqLiteBean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            sqLiteBean.setRoom_id(cursor.getString(cursor.getColumnIndex("room_id")));
            sqLiteBean.setSend(cursor.getString(cursor.getColumnIndex("send")));
            sqLiteBean.setRemind(cursor.getString(cursor.getColumnIndex("remind")));
            sqLiteBean.setSms(cursor.getString(cursor.getColumnIndex("sms")));
            sqLiteBean.setTyep(cursor.getString(cursor.getColumnIndex("tyep")));
            sqLiteBean.setResource(cursor.getString(cursor.getColumnIndex("resource")));
            sqLiteBean.setResource_size(cursor.getString(cursor.getColumnIndex("resource_size")));
            sqLiteBean.setSource_id(cursor.getString(cursor.getColumnIndex("source_id")));
            pointList.add(sqLiteBean);
        }
        cursor.close();
        return pointList;
    }
    /**
     * 添加数据
     */
    public void addGroup(String tyep, String my_uid, String to_uid, String avatar, String nickname, String content, String time, String gender, String room_id, String send, String remind, String sms,String resource,String resource_size,String source_id) {
        // Same fifteen columns and positional order as add, but the row goes to chatgroup.
        SQLiteDatabase db = jlSQLite.getWritableDatabase();
        //添加数据sql语句
        sql = "insert into chatgroup(tyep,my_uid,to_uid,avatar,nickname,content,time,gender,room_id,send,remind,sms,resource,resource_size,source_id)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{tyep, my_uid, to_uid, avatar, nickname, content, time, gender, room_id, send, remind, sms,resource,resource_size,source_id});
        db.close();
    }
    /**
     * 查询所有数据
     */
    public List<SQLiteBean> getAllPointsGroup(String to_uid,String room_id,String tyep,String sms,String content) {
        List<SQLiteBean> pointList = new ArrayList<>();
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        Cursor cursor= null;
        // The to_uid argument is matched against the my_uid column, so callers pass the current
        // user's uid. tyep only picks the statement and is never bound.
        switch (tyep){
            case "falied_send":
                // Adds sms and content filters. These are the same values updateStudentGroup uses
                // to find a message before it resets that message's sms.
                sql = "SELECT * FROM chatgroup where my_uid = ? and room_id =? and sms=? and content=? ";
                cursor = db.rawQuery(sql, new String[]{to_uid,room_id,sms,content});
                break;
            case  "":
                sql = "SELECT * FROM chatgroup where my_uid = ? and room_id =? ";
                cursor = db.rawQuery(sql, new String[]{to_uid,room_id});
                break;
                default:
                    break;
        }
        // Same column-by-name mapping as getAllPoints, one bean per chatgroup row in cursor order.
        while(cursor.moveToNext()){
            SQLiteBean sqLiteBean=new SQLiteBean();
            sqLiteBean.setMy_uid(cursor.getString(cursor.getColumnIndex("my_uid")));
            sqLiteBean.setTo_uid(cursor.getString(cursor.getColumnIndex("to_uid")));
            sqLiteBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            sqLiteBean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            sqLiteBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            sqLiteBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            sqLiteBean.setGender(cursor.getString(cursor.getColumnIndex("gender")));
            sqLiteBean.setRoom_id(cursor.getString(cursor.getColumnIndex("room_id")));
            sqLiteBean.setSend(cursor.getString(cursor.getColumnIndex("send")));
            sqLiteBean.setRemind(cursor.getString(cursor.getColumnIndex("remind")));
            sqLiteBean.setSms(cursor.getString(cursor.getColumnIndex("sms")));
            sqLiteBean.setTyep(cursor.getString(cursor.getColumnIndex("tyep")));
            sqLiteBean.setResource(cursor.getString(cursor.getColumnIndex("resource")));
            sqLiteBean.setResource_size(cursor.getString(cursor.getColumnIndex("resource_size")));
            sqLiteBean.setSource_id(cursor.getString(cursor.getColumnIndex("source_id")));
            pointList.add(sqLiteBean);
        }
        cursor.close();
        return pointList;
    }

    /**
     * 修改数据
     */
    public  void  updateStudentGroup(String sme,String room_id,String content){
        userUid = (String) SharePreferenecsUtils.get(context, "uid", "");
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        // Sets sms back to "0" on the current user's group rows in room_id whose sms is sme and
        // whose content matches. For example ("2","r1","hi") turns sms 2 into 0 for the row with
        // content hi in room r1.
        sql = "update chatgroup set sms= ? where room_id= ? and sms =? and content=? and my_uid=? ";
        db.execSQL(sql, new Object[]{"0",room_id,sme,content,userUid});

    }
    /**
     * 添加数据
     */
    public void addGroupId(String tyep, String id,String is_room_id) {
        // Nothing checks for an existing room_id, so two calls with the same values store two
        // rows, and getAllPointsGroupId returns both.
        SQLiteDatabase db = jlSQLite.getWritableDatabase();
        //添加数据sql语句
        sql = "insert into chatgroupid(tyep,room_id,is_room_id)" +
                " values(?,?,?)";
        db.execSQL(sql, new Object[]{tyep, id, is_room_id});
        db.close();
    }
    /**
     * 查询所有数据
     */
    public List<SQLiteBean> getAllPointsGroupId(String tyep) {
        List<SQLiteBean> pointList = new ArrayList<>();
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        // Only tyep filters, and only the three chatgroupid columns are copied below. Other bean
        // fields are not set by this method.
        sql = "SELECT * FROM chatgroupid where tyep =? ";
        Cursor cursor = db.rawQuery(sql, new String[]{tyep});
        while(cursor.moveToNext()){
            SQLiteBean sqLiteBean=new SQLiteBean();
            sqLiteBean.setRoom_id(cursor.getString(cursor.getColumnIndex("room_id")));
            sqLiteBean.setTyep(cursor.getString(cursor.getColumnIndex("tyep")));
            sqLiteBean.setIs_room_id(cursor.getString(cursor.getColumnIndex("is_room_id")));
            pointList.add(sqLiteBean);
        }
        cursor.close();
        return pointList;
    }
    /**
     * 删除数据
     */
    public void deleteListId(String room_id) {
        //创建或打开数据库
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        //删除数据sql语句
        sql = "delete from chatgroupid where room_id= ?";
        // Removes every chatgroupid row with this room_id, whatever its tyep.
        db.execSQL(sql,new Object[]{room_id});
        db.close();

    }
    /**
     * 添加数据
     */
    public void addList(String tyep, String my_uid, String to_uid, String avatar, String nickname, String content, String time, String starttime, String endtime, String room_id, String send, String remind, String sms,String source_id) {
        // chatlist has starttime and endtime instead of gender and has no resource columns, so
        // fourteen values bind here in the listed order.
        SQLiteDatabase db = jlSQLite.getWritableDatabase();
        //添加数据sql语句
        sql = "insert into chatlist(tyep,my_uid,to_uid,avatar,nickname,content,time,starttime,endtime,room_id,send,remind,sms,source_id)" +
                " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        db.execSQL(sql, new Object[]{tyep, my_uid, to_uid, avatar, nickname, content, time, starttime, endtime, room_id, send, remind, sms,source_id});
        db.close();
    }
    /**
     * 添加数据
     */
    public void addRemind(String tyep,String remind,String my_uid) {
        // Writes a reminder marker into the chat table itself, filling only tyep, remind and
        // my_uid. getReminds reads back these three columns and deleteRemind matches on all three.
        SQLiteDatabase db = jlSQLite.getWritableDatabase();
        //添加数据sql语句
        sql = "insert into chat(tyep,remind,my_uid) values(?,?,?)";
        db.execSQL(sql, new Object[]{tyep, remind, my_uid});
        db.close();
    }
    public List<SQLiteBean> getReminds(String tyep, String remind, String my_uid) {
        List<SQLiteBean> pointList = new ArrayList<>();
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        Cursor cursor= null;
        // Every listed tyep runs the same three-column filter, so a marker stored by addRemind
        // with the same three values is found. Repeated addRemind calls give one bean per stored
        // row.
        switch (tyep){
            case "highlightsRemind":
                sql = "SELECT * FROM chat where tyep = ? and remind =? and my_uid = ? ";
                cursor = db.rawQuery(sql, new String[]{tyep,remind,my_uid});
                break;
            case  "myRemind":
                sql = "SELECT * FROM chat where tyep = ? and remind =? and my_uid = ? ";
                cursor = db.rawQuery(sql, new String[]{tyep,remind,my_uid});
                break;
            case "say":
                sql = "SELECT * FROM chat where tyep = ? and remind =? and my_uid = ? ";
                cursor = db.rawQuery(sql, new String[]{tyep,remind,my_uid});
                break;
            case  "sys_push":
                //系统推送
                sql = "SELECT * FROM chat where tyep = ? and remind =? and my_uid = ? ";
                cursor = db.rawQuery(sql, new String[]{tyep,remind,my_uid});
                break;

                default:
                    break;
        }

        // Only my_uid, remind and tyep are copied, the three columns addRemind writes.
        while(cursor.moveToNext()){
            SQLiteBean sqLiteBean=new SQLiteBean();
            sqLiteBean.setMy_uid(cursor.getString(cursor.getColumnIndex("my_uid")));
            sqLiteBean.setRemind(cursor.getString(cursor.getColumnIndex("remind")));
            sqLiteBean.setTyep(cursor.getString(cursor.getColumnIndex("tyep")));
            pointList.add(sqLiteBean);
        }
        cursor.close();
        return pointList;
    }
    /**
     * 删除数据
     */
    public void deleteRemind(String tyep, String remind, String my_uid) {
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        // Removes all rows with this exact triple, so duplicate markers from repeated addRemind
        // calls are removed together.
        sql = "delete from chat where tyep = ? and remind =? and my_uid = ?";
        db.execSQL(sql,new Object[]{tyep,remind,my_uid});
        db.close();

    }
    /**
     * 查询所有数据
     */
    public List<SQLiteBean> getAllPointsList(String room_id,String uidUid) {
        List<SQLiteBean> pointList = new ArrayList<>();
        // Returns one room's chatlist rows for one owner; uidUid is matched against the my_uid
        // column.
        sql = "SELECT * FROM chatlist  where room_id = ? and  my_uid = ?  ";
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{room_id,uidUid});

        // Copies the fourteen chatlist columns, including starttime and endtime, into a new bean
        // for each row.
        while(cursor.moveToNext()){
            SQLiteBean sqLiteBean=new SQLiteBean();
            sqLiteBean.setMy_uid(cursor.getString(cursor.getColumnIndex("my_uid")));
            sqLiteBean.setTo_uid(cursor.getString(cursor.getColumnIndex("to_uid")));
            sqLiteBean.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
            sqLiteBean.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
            sqLiteBean.setContent(cursor.getString(cursor.getColumnIndex("content")));
            sqLiteBean.setTime(cursor.getString(cursor.getColumnIndex("time")));
            sqLiteBean.setStarttime(cursor.getString(cursor.getColumnIndex("starttime")));
            sqLiteBean.setEndtime(cursor.getString(cursor.getColumnIndex("endtime")));
            sqLiteBean.setRoom_id(cursor.getString(cursor.getColumnIndex("room_id")));
            sqLiteBean.setSend(cursor.getString(cursor.getColumnIndex("send")));
            sqLiteBean.setRemind(cursor.getString(cursor.getColumnIndex("remind")));
            sqLiteBean.setSms(cursor.getString(cursor.getColumnIndex("sms")));
            sqLiteBean.setTyep(cursor.getString(cursor.getColumnIndex("tyep")));
            sqLiteBean.setSource_id(cursor.getString(cursor.getColumnIndex("source_id")));
            pointList.add(sqLiteBean);
        }
        cursor.close();
        return pointList;
    }
    /**
     * 删除数据
     */
    public void deleteList(String to_uid) {
        SQLiteDatabase db=jlSQLite.getWritableDatabase();
        // Matches only to_uid, so every chatlist row with that to_uid is removed, whatever its
        // room.
        sql = "delete from chatlist where to_uid= ?";
        db.execSQL(sql,new Object[]{to_uid});
        db.close();

    }
}
