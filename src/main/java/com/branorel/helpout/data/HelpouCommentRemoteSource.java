/*
 * Sends an evaluation of an exchange to the server and relays the outcome through
 * HelpoutDataSource.GetLoadedCallback. getRemoteData reads six string values from the Bundle and
 * posts them with OkGo. It maps the request's lifecycle onto the callback: onShowLoad at start,
 * then onLoaded with the raw body or onDataNotAvailable with the exception text, then onIsNewwork
 * and onCompletedLoad at finish. Each request is tagged with this object so destroy can cancel it.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * 帮帮-评论
 */

public class HelpouCommentRemoteSource implements HelpoutDataSource {
    private static HelpouCommentRemoteSource INSTANCE;
    private HelpouCommentRemoteSource() {
    }
    /**
     * Builds a fresh object on every call, so destroy on one object cancels only the requests that
     * same object started.
     */
    public static HelpouCommentRemoteSource getInstance(){
       return new HelpouCommentRemoteSource();
    }
    @Override
    public void getRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Every key is read with getString, so callers must store the values as Strings under
        // exactly these names.
        OkGo.<String>post("https://api.helpout.example/app/exchange/addEvaluate")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
                .params("rate_uid",data.getString("rate_uid"))
                .params("sid",data.getString("sid"))
                .params("is_praise",data.getString("is_praise"))
                .params("content",data.getString("content"))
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
                    public void onError(Response<String> response) {
                        super.onError(response);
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
    public void destroy() {
        // Cancels only requests tagged with this particular object.
        OkGo.getInstance().cancelTag(this);
    }
}
