/*
 * Posts token, f_uid and device_id from a Bundle as a single request without paging, and passes
 * the raw response body or the error text to an AccountSourcet.GetLoadedCallback. It uses the same
 * pattern as the other account sources: one shared instance, which also serves as the tag for
 * cancelling requests.
 */
package com.branorel.account.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class AccountMoerRemoteSource implements AccountSourcet {

    /**
     * Created on the first getInstance call and never cleared, so all callers share one tag.
     */
    private static AccountMoerRemoteSource INSTANCE;

    private AccountMoerRemoteSource() {
    }

    public static AccountMoerRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountMoerRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://app-server.example/app/user/userDetails")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("f_uid", bundle.getString("f_uid"))
                .params("device_id", bundle.getString("device_id"))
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
                        // Runs after both success and error, so onIsNewwork and onCompletedLoad
                        // reach the callback after onLoaded or onDataNotAvailable.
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
        // Cancels only the requests tagged with this shared instance and leaves requests from the
        // other sources running.
        OkGo.getInstance().cancelTag(this);
    }
}
