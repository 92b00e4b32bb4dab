/*
 * Formats a message time against the device clock in the default time zone. Yesterday gives the
 * localized "yesterday" plus HH:mm, another calendar year gives yyyy-MM-dd HH:mm, today gives
 * HH:mm, and any other day this year gives MM-dd HH:mm.
 */
package com.branorel.utils;

import android.content.Context;

import com.branorel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 聊天消息的时间：今天只显示时分，昨天加“昨天”，今年显示月日，更早显示年月日
 */
public class ChatTimeUtils {

    private final Context context;

    public ChatTimeUtils(Context context) {
        this.context = context;
    }

    public String getNewChatTime(long timeMillis) {
        Calendar now = Calendar.getInstance();
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(timeMillis);
        Date date = time.getTime();
        String hourMinute = new SimpleDateFormat("HH:mm").format(date);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        // Checked before the year test, so a message from the last day of last year, read on the
        // first day of the new year, still shows as yesterday.
        if (yesterday.get(Calendar.YEAR) == time.get(Calendar.YEAR)
                && yesterday.get(Calendar.DAY_OF_YEAR) == time.get(Calendar.DAY_OF_YEAR)) {
            return context.getString(R.string.jl_zuotian) + " " + hourMinute;
        }
        if (now.get(Calendar.YEAR) != time.get(Calendar.YEAR)) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
        }
        // Both days are in the same year here, so the day-of-year difference counts calendar days;
        // a time later than now gives a negative value and falls through to MM-dd HH:mm.
        int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
        if (days == 0) {
            return hourMinute;
        } else if (days == 1) {
            return context.getString(R.string.jl_zuotian) + " " + hourMinute;
        }
        return new SimpleDateFormat("MM-dd HH:mm").format(date);
    }
}
