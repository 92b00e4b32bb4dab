/*
 * Submits the registration form as one OkGo POST and relays its lifecycle to a GetLoadedCallback:
 * onShowLoad at start, then the body or the exception text, then completion. A single lazily
 * created instance tags its requests with itself, which lets destroy cancel them. The
 * verification-code and WebSocket methods do nothing here.
 */
package com.branorel.login.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class RegisterRemoteDataSourcet implements GetDataSource {
    private static RegisterRemoteDataSourcet INSTANCE ;
    private RegisterRemoteDataSourcet(){}
    public static RegisterRemoteDataSourcet getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new RegisterRemoteDataSourcet();
        }
        return INSTANCE;
    }

    @Override
    public void getVerifyCode(Bundle bundle, GetVerifyCodeCallback getVerifyCodeCallback) {

    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // Bundle keys match the parameter names one to one, so the caller must fill the Bundle
        // under exactly these ten keys. A key that is not set gives a null value.
        OkGo.<String>post("https://app-server.example/app/user/reg")
                .tag(this)
                .params("email",bundle.getString("email"))
                .params("pwd",bundle.getString("pwd"))
                .params("lastname",bundle.getString("lastname"))
                .params("firstname",bundle.getString("firstname"))
                .params("nickname",bundle.getString("nickname"))
                .params("gender",bundle.getString("gender"))
                .params("vcode",bundle.getString("vcode"))
                .params("login_ip",bundle.getString("login_ip"))
                .params("device_id",bundle.getString("device_id"))
                .params("language",bundle.getString("language"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is passed on unparsed, even when the server reports a failed
                        // registration inside it.
                        getLoadedCallback.onLoaded(response.body());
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
                        // Completion is reported before onIsNewwork here, the reverse of the other
                        // sources. Both calls run after success or error.
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }
                });
    }

    @Override
    public void getWebSocketClient(Map<String, String> map, GetWebSocketClient getWebSocketClient) {

    }

    @Override
    public void destroy() {
        // Cancels only requests tagged with this instance, which are pending registrations.
        OkGo.getInstance().cancelTag(this);
    }
}
