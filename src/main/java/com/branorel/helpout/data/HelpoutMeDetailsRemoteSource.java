/*
 * Singleton that issues three POST requests about one exchange: its detail by eid, a page of its
 * evaluation list by sid, and a status change by eid. Each request reads its values from the
 * Bundle as strings, together with token and device_id, and is tagged with the singleton. Each
 * reports to GetLoadedCallback as onShowLoad, then onLoaded with the raw body or
 * onDataNotAvailable with the exception text, then onIsNewwork and onCompletedLoad. All three
 * return bare text through one callback type, so a caller issuing several at once must use
 * separate callbacks to tell the results apart.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class HelpoutMeDetailsRemoteSource implements HelpoutMeDetailsDataSource {

    private static HelpoutMeDetailsRemoteSource INSTANCE;

    private HelpoutMeDetailsRemoteSource() {
    }

    /**
     * Lazily creates the shared object on first call; every later caller gets the same one and
     * therefore the same request tag.
     */
    public static HelpoutMeDetailsRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HelpoutMeDetailsRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Detail is keyed by eid here, while HelpoutDetailsRemoteSource.getRemoteData keys its
        // detail by sid on a different endpoint.
        OkGo.<String>post("https://api.helpout.example/app/exchange/getExchangeDetail")
                .tag(this)
                .params("token", data.getString("token"))
                .params("eid",data.getString("eid"))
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
    public void getCommentData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Loads one page of the evaluation list; pageNo must be stored as a String, because
        // getString does not return a value put with putInt.
        OkGo.<String>post("https://api.helpout.example/app/exchange/evaluateList")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id",data.getString("device_id"))
                .params("sid",data.getString("sid"))
                .params("pageNo",data.getString("pageNo"))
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
                        // onFinish follows onSuccess or onError, so onCompletedLoad closes the
                        // request on both paths.
                        getLoadedCallback.onCompletedLoad();
                    }
                });
    }

    @Override
    public void getStatusRemoteData(final Bundle data, final GetLoadedCallback getLoadedCallback) {
        // Uses the same endpoint and parameters as HelpoutJoinedRemoteSource.getStatusRemoteData;
        // the body goes to onLoaded unchanged, so the caller decides from it whether the change
        // took effect.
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
        // Cancels every pending request of the shared singleton, so one caller's destroy also
        // stops requests that another caller started.
        OkGo.getInstance().cancelTag(this);
    }
}
