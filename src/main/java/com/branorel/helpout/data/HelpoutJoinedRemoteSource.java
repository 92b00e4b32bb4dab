/*
 * Singleton that loads pages from the exchange list endpoint and changes an exchange's status.
 * getRemoteData posts pageNo and status; getStatusRemoteData posts eid and status. Both also send
 * token and device_id read from the Bundle. Both report to GetLoadedCallback in the order
 * onShowLoad, then onLoaded or onDataNotAvailable, then onIsNewwork and onCompletedLoad. Both tag
 * requests with this object so destroy can cancel them.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class HelpoutJoinedRemoteSource implements HelpoutJoinedSource {
    private static HelpoutJoinedRemoteSource INSTANCE;
    /**
     * The constructor is public, so objects made with new carry their own tag; destroy on the
     * singleton does not cancel their requests.
     */
    public HelpoutJoinedRemoteSource(){
    }
    public static HelpoutJoinedRemoteSource getInstance(){
        if (INSTANCE == null)
            INSTANCE = new HelpoutJoinedRemoteSource();
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // pageNo is read with getString, so a page number stored with putInt would not be read;
        // status is forwarded unchanged.
        OkGo.<String>post("https://api.helpout.example/app/exchange/getExchangeList")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
                .params("pageNo",data.getString("pageNo"))
                .params("status",data.getString("status"))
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
    public void getStatusRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Uses the same endpoint and parameters as
        // HelpoutMeDetailsRemoteSource.getStatusRemoteData; eid and status are forwarded
        // unchanged.
        OkGo.<String>post("https://api.helpout.example/app/exchange/setExchangeStatus")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
                .params("eid",data.getString("eid"))
                .params("status",data.getString("status"))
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
        // Cancels only requests tagged with this object.
        OkGo.getInstance().cancelTag(this);
    }
}
