/*
 * Posts skill requests through OkGo from one shared instance and forwards each request's lifecycle
 * to the caller's callback. Each request reads its fields from the Bundle by fixed keys and is
 * tagged with this instance, so destroy can cancel it. For one request the callback sees
 * onShowLoad first, then onLoaded or onDataNotAvailable, and last onCompletedLoad followed by
 * onIsNewwork. saveDeleteData has an empty body.
 */
package com.branorel.mine.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class MineAbilityUniversalRemoteSource implements MineAbilityDataSourcet {
    /**
     * Created lazily by getInstance and shared by every caller afterwards.
     */
    private static MineAbilityUniversalRemoteSource INSTANCE;

    private MineAbilityUniversalRemoteSource() {
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static MineAbilityUniversalRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MineAbilityUniversalRemoteSource();
        }

        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle getBundle, final GetLoadedCallback getLoadedCallback) {
        // Missing Bundle keys reach the request as null values. The empty boolean array is passed
        // into the varargs slot of params.
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/personal/getGeneralSkills")
                .tag(this)
                .params("token", getBundle.getString("token"), new boolean[0])
                .params("device_id", getBundle.getString("device_id"), new boolean[0])
                .params("language", getBundle.getString("language"), new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                // Passes the raw response body unparsed; the caller does any parsing.
                getLoadedCallback.onLoaded(response.body());
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                getLoadedCallback.onShowLoad();
            }

            // Runs after success or error, so the loading indicator is closed and the network
            // check made on both paths.
            @Override
            public void onFinish() {
                super.onFinish();
                getLoadedCallback.onCompletedLoad();
                getLoadedCallback.onIsNewwork();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // Only the exception's text reaches the callback.
                getLoadedCallback.onDataNotAvailable(response.getException().toString());
            }
        });
    }

    @Override
    public void saveRemoyeData(Bundle saveBundle, final GetLoadedCallback getLoadedCallback) {
        // Same callback flow as getRemoteData. The caller supplies tag_id and the comma-joined
        // nameStr, levelStr and sidStr lists.
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/personal/addGeneralSkills")
                .tag(this)
                .params("token", saveBundle.getString("token"), new boolean[0])
                .params("device_id", saveBundle.getString("device_id"), new boolean[0])
                .params("tag_id", saveBundle.getString("tag_id"), new boolean[0])
                .params("nameStr", saveBundle.getString("nameStr"), new boolean[0])
                .params("levelStr", saveBundle.getString("levelStr"), new boolean[0])
                .params("sidStr", saveBundle.getString("sidStr"), new boolean[0]);
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                getLoadedCallback.onLoaded(response.body());
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                getLoadedCallback.onShowLoad();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getLoadedCallback.onCompletedLoad();
                getLoadedCallback.onIsNewwork();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                getLoadedCallback.onDataNotAvailable(response.getException().toString());
            }
        });
    }

    @Override
    public void saveDeleteData(Bundle deleteBundle, GetLoadedCallback getLoadedCallback) {
    }

    @Override
    public void destroy() {
        // Because every request carries this singleton as its tag, this cancels all pending
        // requests it started, including those from other callers.
        OkGo.getInstance().cancelTag(this);
    }
}
