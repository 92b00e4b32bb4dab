package com.branorel;

import android.content.Context;

import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

//查询和删除当前用户的提醒
public class SQLgetUtils {
    /**
     * Counts this user's reminders for place with flag "0". uid is "" when none is stored.
     */
    public static int getRemind(Context mContext, String place) {
        String uid = (String) SharePreferenecsUtils.get(mContext, "uid", "");
        SQLiteAlter sqLiteAlter = new SQLiteAlter(mContext);
        return sqLiteAlter.getReminds(place, "0", uid).size();
    }

    /**
     * Deletes the same set of reminders that getRemind counts.
     */
    public static void getDeleteRemind(Context mContext, String place) {
        String uid = (String) SharePreferenecsUtils.get(mContext, "uid", "");
        SQLiteAlter sqLiteAlter = new SQLiteAlter(mContext);
        sqLiteAlter.deleteRemind(place, "0", uid);
    }
}
