/*
 * Talks to the server about e-mail verification codes. getVerifyCode asks for a code to be sent,
 * choosing the sign-up or password-reset endpoint from a Bundle flag. getRemoteData submits an
 * entered code for checking. Each relays OkGo's lifecycle to its callback as load start, then body
 * or exception text, then completion. One lazily created instance serves all callers, and destroy
 * cancels the requests tagged with it.
 */
package com.branorel.login.data;

import android.os.Bundle;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class VerifyCodeRemoteDataSourcet implements GetDataSource {
    private static VerifyCodeRemoteDataSourcet INSTANCE;
    /**
     * Bundle key that selects the endpoint. Any non-empty string stored under it chooses the
     * password-reset send, while an absent or empty value selects sign-up.
     */
    public final static String IS_FORGET_VERIFY_CODE = "isForgetVerifyCode";

    private VerifyCodeRemoteDataSourcet(){}

    public static VerifyCodeRemoteDataSourcet getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new VerifyCodeRemoteDataSourcet();
        }
        return INSTANCE;
    }

    @Override
    public void getVerifyCode(Bundle bundle, final GetVerifyCodeCallback getVerifyCodeCallback) {
        String url;
        // TextUtils.isEmpty treats null and an empty string alike, so a Bundle without the key
        // falls to the first branch; putting "1" under the key selects the second.
        if (TextUtils.isEmpty(bundle.getString(IS_FORGET_VERIFY_CODE))){
            url = "https://app-server.example/app/user/sendCode";
        }else {
            url = "https://app-server.example/app/user/sendFindPwdCode";
        }
        // Only login IP, device id and e-mail are sent; the flag itself only chooses the address
        // and is not transmitted.
        OkGo.<String>post(url)
                .params("login_ip",bundle.getString("login_ip"))
                .params("device_id",bundle.getString("device_id"))
                .params("email",bundle.getString("email"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {getVerifyCodeCallback.onLoaded(response.body());}
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getVerifyCodeCallback.onIsNewwork();
                        getVerifyCodeCallback.onCompletedLoad();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The error path hands on the exception text; no body reaches the callback
                        // in this case.
                        getVerifyCodeCallback.onDataNotAvailable(response.getException().toString());
                    }
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getVerifyCodeCallback.onShowLoad();
                    }
                });
    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // Sends the entered code with the device id and e-mail, tagged with this instance so
        // destroy can cancel it.
        OkGo.<String>post("https://app-server.example/app/user/ckCode")
                .tag(this)
                .params("vcode", bundle.getString("vcode"))
                .params("device_id", bundle.getString("device_id"))
                .params("email",bundle.getString("email"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {getLoadedCallback.onLoaded(response.body());}
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the exception text is forwarded; a failed check reported inside a
                        // successful response arrives through onLoaded instead.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }
                });
    }

    @Override
    public void getWebSocketClient(Map<String, String> map, GetWebSocketClient getWebSocketClient) {

    }

    @Override
    public void destroy() {
        // cancelTag affects only requests built with tag(this); in this class that is the
        // code-check request.
        OkGo.getInstance().cancelTag(this);
    }
}
