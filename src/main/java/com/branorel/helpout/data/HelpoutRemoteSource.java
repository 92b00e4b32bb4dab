/*
 * Posts one paged exchange-detail query built from string values in a Bundle and relays the HTTP
 * library's lifecycle to a GetLoadedCallback. The callback gets onShowLoad when the request
 * starts, then either onLoaded with the raw response body or onDataNotAvailable with the exception
 * text, and finally onCompletedLoad followed by onIsNewwork. The single shared instance tags its
 * request with itself, so destroy cancels whatever is still in flight.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 帮帮数据请求类
 */
public class HelpoutRemoteSource implements HelpoutDataSource {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static HelpoutRemoteSource INSTANCE;


    public static HelpoutRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HelpoutRemoteSource();
        }
        return INSTANCE;
    }


    private HelpoutRemoteSource() {
    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // Each parameter is read with getString, so a key missing from the Bundle is passed on as
        // null rather than failing here.
        OkGo.<String>post("https://helpout-api.example/app/exchange/getExchangeDetailList")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("action", bundle.getString("action"))
                .params("key", bundle.getString("key"))
                .params("pageNo", bundle.getString("pageNo"))
                .params("lat", bundle.getString("lat"))
                .params("lon", bundle.getString("lon"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the exception's toString text reaches the callback, not the
                        // response body.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }
                });
    }

    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }
}
