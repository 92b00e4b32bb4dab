/*
 * Reads and writes the private SharedPreferences file "share_data". put picks a typed setter from
 * the runtime type of the value, and get picks a typed getter from the type of the default. A key
 * therefore has to be read with a default of the same type it was stored with. Writes go through
 * apply, so they are visible in memory at once and reach disk in the background.
 */
package com.branorel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户数据（token、uid、昵称、头像……）
 */
public class SharePreferenecsUtils {

    private static final String FILE_NAME = "share_data";

    /**
     * Every helper opens the same file name, so all keys share one preferences file.
     */
    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，按值的类型存放
     */
    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else {
            // Strings and any other type are stored as strings through String.valueOf, so a null
            // value is stored as "null".
            editor.putString(key, String.valueOf(object));
        }
        editor.apply();
    }

    /**
     * 读取数据，按默认值的类型读取
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof Integer) {
            // The stored type must match: reading an int key with a String default makes
            // SharedPreferences throw ClassCastException.
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        }
        // A String or null default reads the value as a string.
        return sp.getString(key, (String) defaultObject);
    }

    public static String getContent(Context context, String key) {
        // Returns "" when the key is missing.
        return sp(context).getString(key, "");
    }

    public static void remove(Context context, String key) {
        // Removing a key that is missing changes nothing.
        sp(context).edit().remove(key).apply();
    }
}
