/*
 * Sends a form POST asynchronously on OkGo's OkHttp client. The callback runs on an OkHttp thread,
 * so the result is handed to the caller's Handler as a message with the given what; the handler's
 * looper decides which thread handles it. msg.obj is the response body, or a fallback JSON string
 * when the request fails.
 */
package com.branorel.utils;

import android.os.Handler;
import android.os.Message;

import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单 POST：成功后把返回的字符串作为 msg.obj、以 what 发给 handler
 */
public class OkHttpClientManager {

    public static void postAsync(String url, Map<String, String> params, Object tag, final Handler handler, final int what) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A null value is sent as an empty string, since FormBody.Builder.add rejects null.
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        // The tag is attached to the request and may be null.
        Request request = new Request.Builder().url(url).tag(tag).post(form.build()).build();
        OkGo.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // 失败也回给 handler：用各接口通用的失败码 -1，调用者按失败处理（提示、关掉加载框）
                Message message = handler.obtainMessage(what, "{\"result\":-1}");
                handler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The whole body is read on the OkHttp thread, and string() closes it. The HTTP
                // status is not checked, so the body of any status is passed on.
                Message message = handler.obtainMessage(what, response.body().string());
                handler.sendMessage(message);
            }
        });
    }
}
