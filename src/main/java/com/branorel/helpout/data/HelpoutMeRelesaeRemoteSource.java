/*
 * Singleton that fetches one page of getMyEcDeList results and forwards it through
 * HelpoutDataSource.GetLoadedCallback. The request carries token, device_id and pageNo, read as
 * strings from the Bundle. OkGo's start, success or error, and finish events become onShowLoad,
 * onLoaded or onDataNotAvailable, and finally onCompletedLoad followed by onIsNewwork.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class HelpoutMeRelesaeRemoteSource implements HelpoutDataSource {
    private static HelpoutMeRelesaeRemoteSource INSTANCE;
    private HelpoutMeRelesaeRemoteSource(){
    }
    public static HelpoutMeRelesaeRemoteSource getInstance(){
        if (INSTANCE == null)
            INSTANCE = new HelpoutMeRelesaeRemoteSource();
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // pageNo has to be put in the Bundle as a String; the body is passed on raw, so tracking
        // which page comes next stays with the caller.
        OkGo.<String>post("https://api.helpout.example/app/exchange/getMyEcDeList")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
                .params("pageNo",data.getString("pageNo"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Here onCompletedLoad fires before onIsNewwork, the reverse of the order
                        // most other sources in this package use.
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
