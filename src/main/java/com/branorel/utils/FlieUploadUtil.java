/*
 * Sends a multipart form synchronously on OkGo's OkHttp client and returns the response body as a
 * string. Each param becomes a text part, and each bitmap is compressed to a JPEG at quality 90
 * and added as a file part. Because execute blocks, this must run off the main thread, where
 * Android rejects network calls.
 */
package com.branorel.utils;

import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 上传图片：表单字段加图片（JPEG），同步请求，返回服务器的字符串
 */
public class FlieUploadUtil {

    private static final MediaType JPEG = MediaType.parse("image/jpeg");

    public static String uploadImage(String url, Map<String, String> params, Map<String, Bitmap> images) throws Exception {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty field rather than left out.
            body.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        for (Map.Entry<String, Bitmap> entry : images.entrySet()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            entry.getValue().compress(Bitmap.CompressFormat.JPEG, 90, out);
            // The map key is the form field name; the file name is the current time in
            // milliseconds plus ".jpg".
            body.addFormDataPart(entry.getKey(), System.currentTimeMillis() + ".jpg", RequestBody.create(JPEG, out.toByteArray()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        // Try-with-resources closes the response after the body is read. The body is returned for
        // any HTTP status.
        try (Response response = OkGo.getInstance().getOkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
