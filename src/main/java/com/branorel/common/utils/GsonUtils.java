/*
 * Converts JSON text into an instance of a given class and turns a list of integers into a JSON
 * array string, using a new Gson instance for each call.
 */
package com.branorel.common.utils;

import com.google.gson.Gson;

import java.util.List;

public class GsonUtils {

    public static <T> T getGson(String json, Class<T> t) throws Exception {
        Gson gson = new Gson();
        T t1 = null;
        try {
            t1 = gson.fromJson(json, t);
        } catch (Exception e) {
            // Any Gson parse failure reaches the caller as a plain checked Exception with a fixed
            // message, without the Gson error attached.
            throw new Exception("exception");
        }
        return t1;
    }

    public static String toJson(List<Integer> list) {
        Gson gson = new Gson();
        return gson.toJson(list);
    }
}
