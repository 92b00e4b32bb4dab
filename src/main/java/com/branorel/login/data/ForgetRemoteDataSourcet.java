/*
 * Sends the password-reset form to the server as one POST and relays OkGo's request lifecycle to a
 * GetLoadedCallback. A single lazily created instance tags its requests with itself, so destroy
 * can cancel reset requests still in flight. Only getRemoteData does work here; the
 * verification-code and WebSocket methods are empty.
 */
package com.branorel.login.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class ForgetRemoteDataSourcet implements GetDataSource {
    private static ForgetRemoteDataSourcet INSTANCE;

    private ForgetRemoteDataSourcet(){}

    /**
     * Creates the instance on the first call and returns the same one afterwards, so all callers
     * share one tag for cancellation.
     */
    public static ForgetRemoteDataSourcet getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new ForgetRemoteDataSourcet();
        }
        return INSTANCE;
    }

    @Override
    public void getVerifyCode(Bundle bundle, GetVerifyCodeCallback getVerifyCodeCallback) {

    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // Each form field is read from the Bundle under the same key as its parameter name. A key
        // that was never put into the Bundle yields null from getString.
        OkGo.<String>post("https://app-server.example/app/user/findPwd")
                .tag(this)
                .params("login_ip",bundle.getString("login_ip"))
                .params("device_id", bundle.getString("device_id"))
                .params("email",bundle.getString("email"))
                .params("vcode",bundle.getString("vcode"))
                .params("pwd",bundle.getString("pwd"))
                .params("affirm_pwd",bundle.getString("affirm_pwd"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {getLoadedCallback.onLoaded(response.body());}
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The exception's text, not a response body, is what reaches
                        // onDataNotAvailable.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }
                });
    }

    @Override
    public void getWebSocketClient(Map<String, String> map, GetWebSocketClient getWebSocketClient) {

    }

    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }
}
