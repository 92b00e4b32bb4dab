/*
 * Sends a paged list search as a POST through OkGo and passes the raw string body and each stage
 * of the request to a GetLoadedCallback. One shared instance is created lazily by getInstance.
 * Only the Bundle overload of getRemoteData sends a request; every other interface method has an
 * empty body. OkGo calls onStart first, then onSuccess or onError, then onFinish, so callers see
 * onShowLoad, then onLoaded or onDataNotAvailable, then onIsNewwork and onCompletedLoad. Each
 * request is tagged with the instance, which lets destroy cancel any that are still running.
 */
package com.branorel.highlights.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class HighlightsSearchRemoteSource implements HighlightsDataSourcet {
    /**
     * Set by the first getInstance call and returned to every later caller, so all callers share
     * one object and therefore one request tag.
     */
    private static HighlightsSearchRemoteSource INSTANCE;

    private HighlightsSearchRemoteSource() {
    }

    public static HighlightsSearchRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HighlightsSearchRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Map<String, String> dataSourcetMap, Map<String, Bitmap> fileMap,
                              final GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // The five form fields are read with getString, so the bundle must hold them as strings;
        // pageNo included, not as an int.
        OkGo.<String>post("https://api.example/app/cost/costList")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("type", bundle.getString("type"))
                .params("key", bundle.getString("key"))
                .params("pageNo", bundle.getString("pageNo"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // onFinish runs after both success and error, so the network check and the
                        // end-of-load signal reach the callback either way.
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        // Only the exception's toString text is passed on, not the response body.
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    @Override
    public void getHideHighlightsRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getHideUserRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getDeleteRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getFollowRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getFollowedRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getLikeNumberRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getCommentRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getCommentSendRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getCommentDeleteRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getLikeOrDisgustedRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getNoviceTaskRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void allNoviceTaskRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getIsNoviceTaskRemoteData(Bundle params, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void destroy() {
        // Cancels every request tagged with this shared instance, including requests started by
        // any other caller of getInstance.
        OkGo.getInstance().cancelTag(this);
    }
}
