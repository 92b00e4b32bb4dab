/*
 * Posts one list request through OkGo from a shared singleton and relays its lifecycle to a
 * MineDataSourcet callback. The Bundle supplies token, device_id and uidStr. destroy cancels the
 * request by its tag.
 */
package com.branorel.mine.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class SocialCircleRemoteSource implements MineDataSourcet {

    private static SocialCircleRemoteSource INSTANCE;

    private SocialCircleRemoteSource() {
    }

    /**
     * Lazily creates the single instance on the first call and returns that same instance
     * afterwards.
     */
    public static SocialCircleRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new SocialCircleRemoteSource();
        }

        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback loadedCallback) {
        // Uses the two-argument params form; absent Bundle keys are sent as null.
        PostRequest<String> request = OkGo.<String>post("https://api.example/app/personal/getFChooseList")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("uidStr", bundle.getString("uidStr"));
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                loadedCallback.onLoaded(response.body());
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                loadedCallback.onDataNotAvailable(response.getException().toString());
            }

            @Override
            public void onStart(Request<String, ? extends Request> request) {
                super.onStart(request);
                loadedCallback.onShowLoad();
            }

            // Here the network check runs before the loader is closed, the reverse of the ability
            // source's order.
            @Override
            public void onFinish() {
                super.onFinish();
                loadedCallback.onIsNewwork();
                loadedCallback.onCompletedLoad();
            }
        });
    }

    @Override
    public void destroy() {
        // Cancels every request tagged with this shared instance, whoever started it.
        OkGo.getInstance().cancelTag(this);
    }
}
