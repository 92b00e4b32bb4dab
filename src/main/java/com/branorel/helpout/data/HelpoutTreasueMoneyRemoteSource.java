/*
 * Fetches stash money records over POST in two shapes: a paged list keyed by token, device and
 * page number, and a single record keyed by token and device. Both tag the request with the shared
 * singleton, so destroy cancels them together. Both forward the raw body, the exception text and
 * the start and finish events to the caller's GetLoadedCallback without parsing anything.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class HelpoutTreasueMoneyRemoteSource implements HelpoutTreasueDataSource {

    /**
     * Lazily created on the first getInstance call and shared afterwards.
     */
    private static HelpoutTreasueMoneyRemoteSource INSTANCE;


    public static HelpoutTreasueMoneyRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HelpoutTreasueMoneyRemoteSource();
        }
        return INSTANCE;
    }


    private HelpoutTreasueMoneyRemoteSource() {
    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // The page comes from the Bundle as a string; values missing from it are passed on as
        // null.
        OkGo.<String>post("https://helpout-api.example/app/exchange/getStashMoneyList")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("pageNo", bundle.getString("pageNo"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        // The body is handed over as an unparsed string.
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
                        // Completion is signalled before the network check for the list request.
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // The callback receives only the exception's string form.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    @Override
    public void getTreasueRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // Single-record request: it sends no page parameter and uses the same token and device
        // identification as the list.
        OkGo.<String>post("https://helpout-api.example/app/exchange/getStashMoney")
                .tag(this)
                .tag(this)
                .params("device_id", bundle.getString("device_id"))
                .params("token", bundle.getString("token"))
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
                        // For this request the network check comes before completion, the reverse
                        // of the list request above.
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }
                });
    }



    @Override
    public void getCarryOutCommitemRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {

    }


    @Override
    public void destroy() {
        // Cancels every request tagged with this instance; because the instance is shared, that
        // includes requests made for other callers.
        OkGo.getInstance().cancelTag(this);
    }
}
