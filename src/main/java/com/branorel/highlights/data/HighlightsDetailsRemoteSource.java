/*
 * Sends the detail-screen requests of the highlights feature as form POSTs through OkGo, copying
 * named string values out of the caller's Bundle into request parameters. Each implemented request
 * maps OkGo's lifecycle onto the caller's GetLoadedCallback: onStart to onShowLoad, onSuccess to
 * onLoaded with the raw body, onError to onDataNotAvailable, and onFinish to onIsNewwork plus, for
 * some requests, onCompletedLoad. Every request is tagged with the one shared instance, so destroy
 * cancels all of them together.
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
 * 本类的作用：精彩详细内容
 */

public class HighlightsDetailsRemoteSource implements HighlightsDataSourcet {

    /**
     * Lazily created sole instance; because requests are tagged with it, every caller of
     * getInstance shares one cancellation scope.
     */
    private static HighlightsDetailsRemoteSource INSTANCE;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private HighlightsDetailsRemoteSource() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static HighlightsDetailsRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HighlightsDetailsRemoteSource();
        }
        return INSTANCE;
    }

    @Override
    public void getRemoteData(Map<String, String> headers, Map<String, Bitmap> bitmap, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * Posts token, jid, device_id and language taken from the Bundle; a missing key makes
     * Bundle.getString return null for that parameter. The result handed to onLoaded is the
     * unparsed response body, so decoding is left to the caller.
     */
    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/getCostDetail")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("jid", bundle.getString("jid"))
                .params("device_id", bundle.getString("device_id"))
                .params("language", bundle.getString("language"))
                .execute(new StringCallback() {
                    // OkGo calls this only for a successful response, after onStart and before
                    // onFinish.
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    // Runs before the request is sent, so the caller can show its loading state
                    // before any result arrives.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    // OkGo calls onFinish after both success and error, so these two callbacks
                    // fire once per request whatever the outcome; here onCompletedLoad runs before
                    // onIsNewwork.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();

                    }

                    // The text passed on is the exception's toString, i.e. its class name followed
                    // by its message when one exists, not a server response body.
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    @Override
    public void getHideHighlightsRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getHideUserRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * Posts token, jid and device_id; unlike the detail request, no language is sent. The callback
     * sequence matches getRemoteData except that onFinish calls onIsNewwork before
     * onCompletedLoad, which matters if the caller's handlers depend on that order.
     */
    @Override
    public void getDeleteRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/delCost")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("jid", bundle.getString("jid"))
                .params("device_id", bundle.getString("device_id"))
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

    /**
     * Posts the followid to follow, along with token and device_id. There is no onStart override
     * and onFinish only calls onIsNewwork, so onShowLoad and onCompletedLoad are never called for
     * this request.
     */
    @Override
    public void getFollowRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/user/addFollow")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("followid", bundle.getString("followid"))
                .params("device_id", bundle.getString("device_id"))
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
                        getLoadedCallback.onIsNewwork();
                    }
                });
    }

    /**
     * Takes the same parameters and uses the same callback pattern as getFollowRemoteData, but
     * posts them to the cancel-follow endpoint.
     */
    @Override
    public void getFollowedRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/user/cancelFollow")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("followid", bundle.getString("followid"))
                .params("device_id", bundle.getString("device_id"))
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
                        getLoadedCallback.onIsNewwork();
                    }
                });
    }

    /**
     * Sends action, from_page and jid as well as token and device_id. from_page is forwarded as
     * whatever string the Bundle holds. No loading callbacks are fired, only the outcome callback
     * followed by onIsNewwork.
     */
    @Override
    public void getLikeNumberRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/praiseList")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("action", bundle.getString("action"))
                .params("from_page", bundle.getString("from_page"))
                .params("jid", bundle.getString("jid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    /**
     * Requests the comment list for jid, sending only token and device_id besides it; no paging
     * value is sent.
     */
    @Override
    public void getCommentRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // The later tag calls set the same object again, so the request's tag remains this
        // instance and destroy still cancels it.
        OkGo.<String>post("https://api.example/app/cost/evaluateList")
                .tag(this)
                .params("token", bundle.getString("token"))
                .tag(this)
                .params("device_id", bundle.getString("device_id"))
                .tag(this)
                .params("jid", bundle.getString("jid"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    /**
     * Sends a comment: rate_uid, byreply_uid, jid and content come from the Bundle. All four
     * lifecycle callbacks are used, with onShowLoad at start and then onCompletedLoad followed by
     * onIsNewwork at finish.
     */
    @Override
    public void getCommentSendRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/addEvaluate")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("rate_uid", bundle.getString("rate_uid"))
                .params("byreply_uid", bundle.getString("byreply_uid"))
                .params("jid", bundle.getString("jid"))
                .params("content", bundle.getString("content"))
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

    /**
     * Deletes a comment identified by the Bundle's id value rather than by jid. It shows loading
     * at start and calls onCompletedLoad then onIsNewwork at finish.
     */
    @Override
    public void getCommentDeleteRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/delEvaluate")
                .tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("id", bundle.getString("id"))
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

    /**
     * Sends to_uid, jid and action together with token and device_id. At finish onCompletedLoad is
     * called before onIsNewwork; there is no onStart override here, so onShowLoad is not called.
     */
    @Override
    public void getLikeOrDisgustedRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        OkGo.<String>post("https://api.example/app/cost/addPraise")
                .tag(this)
                .params("to_uid", bundle.getString("to_uid"))
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("jid", bundle.getString("jid"))
                .params("action", bundle.getString("action"))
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
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }
                });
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
     * Cancels every pending request tagged with this instance. Because the instance is shared,
     * this also cancels requests started by any other caller of getInstance.
     */
    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
    }

}
