/*
 * Singleton that runs three POST requests about one exchange record: loading its detail, agreeing
 * to it and deleting it. Each method reads token, device_id and sid from the Bundle and tags the
 * request with the singleton. It forwards OkGo's lifecycle to the caller's GetLoadedCallback:
 * onShowLoad at start, onLoaded with the raw response body or onDataNotAvailable with the
 * exception text, and both onIsNewwork and onCompletedLoad at finish. All requests share one tag,
 * so destroy cancels every pending request from this source, whoever started it.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class HelpoutDetailsRemoteSource implements HelpoutDetailsDataSource {
    private static HelpoutDetailsRemoteSource INSTANCE;
    private HelpoutDetailsRemoteSource (){
    }
    /**
     * Lazily creates the shared object on first call and returns the same one afterwards, so all
     * callers share its request tag.
     */
    public static HelpoutDetailsRemoteSource getInstance(){
        if(INSTANCE == null){
            INSTANCE = new HelpoutDetailsRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Fetches one record's detail by sid; the body reaches onLoaded as raw text, and parsing
        // it is left to the callback.
        OkGo.<String>post("https://api.helpout.example/app/exchange/getOneExchangeDetail")
                .tag(this)
                .params("token", data.getString("token"))
                .params("sid",data.getString("sid"))
                .params("device_id",data.getString("device_id"))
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
                        // OkGo calls onFinish after onSuccess or onError, so onCompletedLoad is
                        // the last callback of this request on both paths.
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
    public void getAgreeRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Sends the agree action for the record named by sid, with the same parameter set and
        // callback order as getRemoteData.
        OkGo.<String>post("https://api.helpout.example/app/exchange/agreeExchange")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
                .params("sid",data.getString("sid"))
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
    public void getDeleteRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Deletes the record named by sid; token and device_id are sent alongside it as in the
        // other two requests.
        OkGo.<String>post("https://api.helpout.example/app/exchange/delExchangeDetail")
                .tag(this)
                .params("sid", data.getString("sid"))
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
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
                        // Unlike the other two requests, onCompletedLoad fires before onIsNewwork
                        // here, so a callback that depends on their order sees them reversed for
                        // deletes.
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
        // Cancels all requests tagged with the shared singleton, including ones started by other
        // callers still using it.
        OkGo.getInstance().cancelTag(this);
    }
}
