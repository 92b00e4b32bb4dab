/*
 * Sends the forward request for a highlight as a single form POST through OkGo. It copies string
 * values from the caller's Bundle into parameters and maps OkGo's lifecycle onto the caller's
 * GetLoadedCallback. The shared instance serves as the request tag, so destroy cancels any forward
 * still in flight.
 */
package com.branorel.highlights.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

/**
 * 本类的作用：精彩转发功能
 */

public class HighlightsForwardingRemoteSource implements HighlightsDataSourcet {

    /**
     * Sole lazily created instance, also used as the tag on every request so destroy can cancel
     * them.
     */
    private static HighlightsForwardingRemoteSource INSTANCE;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private HighlightsForwardingRemoteSource() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HighlightsForwardingRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HighlightsForwardingRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Map<String, String> headers, Map<String, Bitmap> bitmap, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * Besides token, device_id and jid, sends the opinion text, the location fields lat, lon, city
     * and address, the scope value, privatecircle_str, friends_str and language. lat and lon go
     * out as strings exactly as stored in the Bundle, and any absent key yields null from
     * getString.
     */
    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/transpondCost")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("jid", bundle.getString("jid"))
                .params("opinion", bundle.getString("opinion"))
                .params("lat", bundle.getString("lat"))
                .params("lon", bundle.getString("lon"))
                .params("city", bundle.getString("city"))
                .params("address", bundle.getString("address"))
                .params("scope", bundle.getString("scope"))
                .params("privatecircle_str", bundle.getString("privatecircle_str"))
                .params("friends_str", bundle.getString("friends_str"))
                .params("language", bundle.getString("language"))
                .execute(new StringCallback() {
                    // Delivers the raw response body; parsing is left to the caller.
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    // Passes the exception's toString text to the caller, not a response body.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }

                    // Runs after both success and error, so onIsNewwork and then onCompletedLoad
                    // close every request, pairing with the onShowLoad call from onStart.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }

                    // Called before the request goes out, so the loading state appears before any
                    // result.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }
                });
    }

    @Override
    public void getHideHighlightsRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getHideUserRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getDeleteRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getFollowRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getFollowedRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getLikeNumberRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getCommentRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }


    @Override
    public void getCommentSendRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getCommentDeleteRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getLikeOrDisgustedRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getNoviceTaskRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void allNoviceTaskRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getIsNoviceTaskRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }


    /**
     * Cancels pending requests tagged with the shared instance, which covers every forward started
     * through getInstance.
     */
    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }

}
