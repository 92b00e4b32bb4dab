/*
 * Stateless display helpers: a drawable sized to its minimum size, a relative time label, an A–Z
 * index key, two date normalisers and a re-keyer for maps indexed by list row. Each formatter is
 * created inside its call, so nothing is shared between threads.
 */
package com.branorel.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.branorel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 *常用
 */
public class CommonUtils {
    /**
     * 限制小图片大小
     *
     * @param resName
     * @return
     */
    public static Drawable getDrawablelLeft(Activity context, int resName) {
        Drawable drawable = ContextCompat.getDrawable(context, resName);
        // Bounds must be set for a drawable passed to TextView.setCompoundDrawables, which draws
        // with the bounds it is given.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    /**
     * 显示时间
     */
    public static String agoTime(Context context, String mTime) {
        String timeNew = "";
        // 获取当前日期
        Date now = new Date();

        // 计算日期字符串
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date2 = null;

        try {
            date2 = formatter.parse(mTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 无法解析的时间不显示
        if (date2 == null) {
            // parse throws rather than returning null, so this path means the catch ran, and the
            // label is empty.
            return timeNew;
        }

        // 发布时间与当前时间对比
        long nowt = now.getTime();
        long date2t = date2.getTime();

        // Seconds elapsed; a future time gives a negative value and lands in the first branch.
        long abs = (nowt - date2t) / 1000;

        long minute = abs / 60; // 相差的分钟
        long hour = abs / 60 / 60; // 相差的小时
        long day = abs / 60 / 60 / 24; // 相差的天
        // A month counts as 31 days, so 40 days gives month 1.
        long month = abs / 60 / 60 / 24 / 31; // 相差的月

        // Each later unit is at least 1 once an earlier branch is passed, so every parsed time
        // gets a label. Example: 90 minutes gives hour 1, so the hour branch fires.
        if (minute < 1) { //小于1分钟
            timeNew = context.getString(R.string.jl_ganggang);
        } else if (minute >= 1 && minute <= 60) { // 大于一分钟小于60
            timeNew = minute + context.getString(R.string.jl_fenzhongqian); // 分钟
        } else if (hour > 0 && hour <= 24) {// 大于1小时小于24小时
            timeNew = hour + context.getString(R.string.jl_xiaoshiqian);
        } else if (day > 0 && day <= 31) {// 大于1天小于31天
            // Example: 30 hours gives hour 30 and day 1, so 1 day is shown.
            timeNew = day + context.getString(R.string.jl_tianqian);
        } else if (month > 0 && month <= 12) {// 大于1月小于12月
            timeNew = month + context.getString(R.string.jl_geyue);

        } else if (month > 12) {// 大于12月
            timeNew = formatter2.format(date2);
        }

        return timeNew;
    }

    /**
     * 获取首字母，非字母返回#
     *
     * @param str 数据库中读取出的sortKey
     */

    public static String getSortKey(String str) {
        // An empty str makes substring throw, so at least one character is required.
        String sortString = str.substring(0, 1).toUpperCase();
        String sortKey = "#";
        // Only an ASCII letter after upper-casing qualifies; a digit or a Chinese character gives
        // #.
        if (sortString.matches("[A-Z]")) {
            sortKey = sortString;
        }
        return sortKey;
    }

    /**
     * 格式化年月日
     */
    public static String timeFomatYMD(String tid) {
        String time = "";
        try {
            SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
            Date mDate = mFormatter.parse(tid);
            // Parsing and reformatting normalises the text: a single-digit month gains a leading
            // zero, and a trailing time is dropped because parse stops after the pattern.
            time = mFormatter.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return time;
    }

    /**
     * 格式化年月
     */
    public static String timeFomatYM(String tid) {
        String time = "";
        try {
            SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM");
            Date mDate = mFormatter.parse(tid);
            // Same round trip as timeFomatYMD, so a full year-month-day value comes back as
            // year-month only.
            time = mFormatter.format(mDate);
        } catch (ParseException e) {
            e.printStackTrace();

        }
        return time;
    }

    /**
     * A row-keyed map after its row removed was taken out of the list: the entry of that row is
     * dropped and the entries after it move down one position.
     */
    public static <V> Map<Integer, V> shiftAfterRemove(Map<Integer, V> old, int removed) {
        Map<Integer, V> result = new HashMap<>();
        for (Map.Entry<Integer, V> e : old.entrySet()) {
            // Keys below removed stay and keys above drop by one, so old keys never collide, and
            // old is left unchanged. Example: keys 0, 2 and 5 with 2 removed become 0 and 4.
            if (e.getKey() < removed) {
                result.put(e.getKey(), e.getValue());
            } else if (e.getKey() > removed) {
                result.put(e.getKey() - 1, e.getValue());
            }
        }
        return result;
    }
}
