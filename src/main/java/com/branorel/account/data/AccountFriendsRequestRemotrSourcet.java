/*
 * Sends one OkGo form POST to addFriend from a lazily created shared instance, reading token,
 * device_id, req_info, friendid and friendtype from the caller's Bundle. OkGo's steps are relayed
 * to the callback: onShowLoad at start, onLoaded with the raw body or onDataNotAvailable with the
 * exception text, and at finish onIsNewwork before onCompletedLoad. destroy cancels any request
 * still tagged with this instance.
 */
package com.branorel.account.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class AccountFriendsRequestRemotrSourcet implements AccountSourcet {

    private static AccountFriendsRequestRemotrSourcet INSTANCE;

    public static AccountFriendsRequestRemotrSourcet getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountFriendsRequestRemotrSourcet();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle hashMap, final AccountSourcet.GetLoadedCallback getLoadedCallback) {
        // The Bundle key is friendtype, without the underscore that friend_type has in
        // AccountDataBean.Accounts.
        OkGo.<String>post("https://api.service.example/app/user/addFriend")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("req_info", hashMap.getString("req_info"))
                .params("friendid", hashMap.getString("friendid"))
                .params("friendtype", hashMap.getString("friendtype"))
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

                    // The order here is onIsNewwork then onCompletedLoad, the reverse of
                    // AccountDataRemotrSource, so a callback must not rely on which comes first
                    // across sources.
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
