/*
 * Sends two form POSTs through OkGo, one to addComplaint and one to addReport, from a single
 * shared instance. Each request reads its values out of the caller's Bundle and forwards OkGo's
 * callback steps to the GetLoadedCallback: onShowLoad when the request starts, onLoaded with the
 * raw body or onDataNotAvailable with the exception text, then onCompletedLoad followed by
 * onIsNewwork when it finishes. Both requests are tagged with the instance itself, which is what
 * destroy uses to cancel them.
 */
package com.branorel.account.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class AccountComplaintDetailsRemotrSource implements AccountComplaintDetailsDataSourcet {

    private static AccountComplaintDetailsRemotrSource INSTANCE;

    /**
     * Private, so getInstance is the only way in, and every request carries the same tag object.
     */
    private AccountComplaintDetailsRemotrSource() {
    }

    public static AccountComplaintDetailsRemotrSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountComplaintDetailsRemotrSource();
        }
        return INSTANCE;
    }

    @Override
    public void saveUserRemoteData(Bundle hashMap, final GetLoadedCallback getLoadedCallback) {

        // The Bundle must hold token, device_id, f_uid, type and content as Strings;
        // Bundle.getString gives null for a missing key.
        OkGo.<String>post("https://api.service.example/app/user/addComplaint")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("f_uid", hashMap.getString("f_uid"))
                .params("type", hashMap.getString("type"))
                .params("content", hashMap.getString("content"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> body) {
                        // Hands over the unparsed body; decoding the response is left to the
                        // callback.
                        getLoadedCallback.onLoaded(body.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the exception's toString text reaches the callback, not the HTTP
                        // status or body.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }
                });
    }

    @Override
    public void saveHighlightsRemoteData(Bundle hashMap, final GetLoadedCallback getLoadedCallback) {

        // Same flow as saveUserRemoteData, but the Bundle must supply source_id and source_type in
        // place of f_uid.
        OkGo.<String>post("https://api.service.example/app/common/addReport")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("source_id", hashMap.getString("source_id"))
                .params("source_type", hashMap.getString("source_type"))
                .params("type", hashMap.getString("type"))
                .params("content", hashMap.getString("content"))
                .execute(new StringCallback() {

                    @Override
                    public void onSuccess(Response<String> body) {
                        getLoadedCallback.onLoaded(body.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }
                });

    }

    @Override
    public void destroy() {

        // Cancels every pending request tagged with this shared instance, from both methods and
        // from every caller using it, not just the screen that calls destroy.
        OkGo.getInstance().cancelTag(this);
    }

}
