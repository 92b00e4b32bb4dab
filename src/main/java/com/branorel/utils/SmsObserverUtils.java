/*
 * Watches a content URI chosen by whoever registers it. On each change it queries the sent-SMS
 * provider and walks rows until one has a non-null body. The handler given to the constructor
 * decides which thread runs onChange. Failures from the query, such as a SecurityException when
 * SMS access is not granted, are caught and printed, and the cursor is closed in finally whenever
 * the query returned one.
 */
package com.branorel.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;

public class SmsObserverUtils extends ContentObserver {
    private Context mContext;
    public SmsObserverUtils(Handler handler, Context context) {
        super(handler);
        mContext = context;
    }
    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        Cursor cursor = null;
        try {
            // Passing null for projection, selection and sort order asks for all columns of all
            // sent messages in the provider's default order.
            cursor = mContext.getContentResolver().query(Uri.parse("content://sms/sent"), null, null, null,
                    null);
            if (cursor != null) {
                boolean isHasDone = false;
                // 读取已发送短信，直到第一条带正文的记录
                while (cursor.moveToNext()) {
                    String content = cursor.getString(cursor.getColumnIndex("body"));
                    cursor.getString(cursor.getColumnIndex("address"));
                    if (content != null || isHasDone) {
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }
}
