/*
 * Keeps a context so callers can turn a time string into "how long ago" text through
 * CommonUtils.agoTime without passing the context each time.
 */
package com.branorel.utils;

import android.content.Context;

import com.branorel.common.utils.CommonUtils;

/**
 * 显示多久以前（刚刚、几分钟前……）
 */
public class AgoTimeFomat {

    private final Context context;

    public AgoTimeFomat(Context context) {
        this.context = context;
    }

    public String agoTime(String time) {
        return CommonUtils.agoTime(context, time);
    }
}
