/*
 * Sends the account screen's five form POSTs through OkGo, to getAccountInfo, agreeFriend,
 * mutualFollow, addBlack and delFriend. Every method reads token and device_id plus one or more
 * call-specific keys from the caller's Bundle. Each one tags the request with this object and
 * relays OkGo's steps to an AccountSourcet.GetLoadedCallback: onShowLoad at start, onLoaded with
 * the raw body or onDataNotAvailable with the exception text, then onCompletedLoad and onIsNewwork
 * at finish. destroy cancels everything carrying that tag.
 */
package com.branorel.account.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class AccountDataRemotrSource implements AccountDataSourcet {

    /**
     * Created on the first getInstance call and reused afterwards; the class has no private
     * constructor, so an instance made with new carries its own tag and is not cancelled by
     * destroy on the shared one.
     */
    private static AccountDataRemotrSource INSTANCE;

    public static AccountDataRemotrSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new AccountDataRemotrSource();
        }
        return INSTANCE;
    }


    @Override
    public void getRemoteData(Bundle hashMap, final AccountSourcet.GetLoadedCallback getLoadedCallback) {

        // Needs token, device_id, sid and language in the Bundle, all read with getString, so a
        // key that is missing or stored as another type reads as null.
        OkGo.<String>post("https://api.service.example/app/user/getAccountInfo")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("sid", hashMap.getString("sid"))
                .params("language", hashMap.getString("language"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> body) {
                        // The raw response text goes straight to the callback; nothing here checks
                        // a result code or parses the body.
                        getLoadedCallback.onLoaded(body.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        // Fires once as the request starts, before any response callback.
                        getLoadedCallback.onShowLoad();
                    }

                    // OkGo runs onFinish after onSuccess or onError, so onCompletedLoad and then
                    // onIsNewwork fire once per finished request; declaring it before onError
                    // changes nothing.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Passes only the exception's toString text, so the callback gets no
                        // status code or response body.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });

    }

    /**
     * Each of the four action methods below has the same shape as getRemoteData, and only the URL
     * and the id key differ, so a change to the callback handling must be repeated in all five.
     */
    @Override
    public void addFriendsRemoteData(Bundle hashMap, final AccountSourcet.GetLoadedCallback getLoadedCallback) {

        // Expects the other user's id under friendid; deleteFriendsRemoteData reads f_uid and
        // addBlacklistRemoteData reads fid, so each call needs its own key even for the same user.
        OkGo.<String>post("https://api.service.example/app/user/agreeFriend")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("friendid", hashMap.getString("friendid"))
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
    public void addAttentionRemoteData(Bundle hashMap, final AccountSourcet.GetLoadedCallback getLoadedCallback) {


        // Uses the key followid; the callback sequence matches getRemoteData's.
        OkGo.<String>post("https://api.service.example/app/user/mutualFollow")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("followid", hashMap.getString("followid"))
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
    public void addBlacklistRemoteData(Bundle hashMap, final AccountSourcet.GetLoadedCallback getLoadedCallback) {

        // Posts to a userset path rather than a user one, with the id under fid.
        OkGo.<String>post("https://api.service.example/app/userset/addBlack")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("fid", hashMap.getString("fid"))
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
    public void deleteFriendsRemoteData(Bundle hashMap, final AccountSourcet.GetLoadedCallback getLoadedCallback) {

        // Same callback sequence again, with the id under f_uid.
        OkGo.<String>post("https://api.service.example/app/user/delFriend")
                .tag(this)                                          //请求的 tag, 主要用于取消对应的请求
                .params("token", hashMap.getString("token"))
                .params("device_id", hashMap.getString("device_id"))
                .params("f_uid", hashMap.getString("f_uid"))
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
    public void destroy() {

        // Cancels every pending request tagged with this shared instance across all five methods,
        // whichever caller started them.
        OkGo.getInstance().cancelTag(this);

    }
}
