/*
 * Singleton that posts token and device_id to the isApprove endpoint and passes the outcome to
 * HelpoutDataSource.GetLoadedCallback. It calls onShowLoad at start, then onLoaded with the raw
 * body or onDataNotAvailable with the exception text, then onIsNewwork and onCompletedLoad at
 * finish. Requests are tagged with the singleton, so destroy cancels any still pending.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class HelpoutRelesaeOneRemoteSource implements HelpoutDataSource {
    private static HelpoutRelesaeOneRemoteSource INSTANEN;

    private HelpoutRelesaeOneRemoteSource() {
    }

    /**
     * Lazily creates the shared object on first call and returns it on every later call; callers
     * reach it through getInstanen.
     */
    public static HelpoutRelesaeOneRemoteSource getInstanen() {
        if (INSTANEN == null) {
            INSTANEN = new HelpoutRelesaeOneRemoteSource();
        }
        return INSTANEN;
    }

    @Override
    public void getRemoteData(Bundle data, final HelpoutDataSource.GetLoadedCallback getLoadedCallback) {
        // Only token and device_id are read from the Bundle; any other keys in it are ignored.
        OkGo.<String>post("https://api.helpout.example/app/user/isApprove")
                .tag(this)
                .params("device_id", data.getString("device_id"))
                .params("token", data.getString("token"))
                .execute(new StringCallback() {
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
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }
}
