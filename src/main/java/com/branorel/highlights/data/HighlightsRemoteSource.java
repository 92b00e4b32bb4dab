/*
 * Covers the feed actions: fetching a page of the list, hiding a post or a user, following and
 * unfollowing a user, and sending a like or dislike. Each method builds an OkGo form POST from
 * Bundle strings and forwards the raw body to GetLoadedCallback; the remaining interface methods
 * are empty. The feed, follow, unfollow and like requests are tagged with the singleton so destroy
 * cancels them. The two hide requests are untagged and run to completion. The methods fire
 * different sets of lifecycle callbacks, so a caller cannot assume every call produces onShowLoad
 * or onCompletedLoad.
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
 * One shared instance is the cancellation tag for every tagged request, whichever caller started
 * it.
 */
public class HighlightsRemoteSource implements HighlightsDataSourcet {
    private static HighlightsRemoteSource INSTANCE;

    private HighlightsRemoteSource() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static HighlightsRemoteSource getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (INSTANCE == null) {
            INSTANCE = new HighlightsRemoteSource();
        }
        return INSTANCE;
    }

    /**
     * The bitmap-map variant is empty in this source and never calls the callback.
     */
    @Override
    public void getRemoteData(Map<String,String> str, Map<String,Bitmap> stringStringMap, final GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 获取发现街景列表
     *  @param b          参数
     * @param getLoadedCallback
     */
    @Override
    public void getRemoteData(Bundle b, final GetLoadedCallback getLoadedCallback) {
        // All fields are read with getString, so pageNo must be put into the Bundle as a String
        // such as "2". Bundle.getString returns null for a value stored as an int.
        OkGo.<String>post("https://api.example/app/cost/costList")
                .tag(this)
                .params("token", b.getString("token"))
                .params("device_id", b.getString("device_id"))
                .params("type", b.getString("type"))
                .params("key", b.getString("key"))
                .params("pageNo", b.getString("pageNo"))
                .params("language", b.getString("language"))
                .execute(new StringCallback() {
                    // The body is handed over unchanged, and the callback parses it.
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    // This runs after either success or error, calling onCompletedLoad and then
                    // onIsNewwork.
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
     * 隐藏街景
     */
    @Override
    public void getHideHighlightsRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // No tag is set, so destroy does not cancel this request. Hiding a post and hiding a user
        // send the same fields to the same endpoint, so the type value the caller puts in the
        // Bundle decides which is hidden.
        OkGo.<String>post("https://api.example/app/cost/costExclude")
                .params("token",b.getString("token"))
                .params("device_id",b.getString("device_id"))
                .params("for_id",b.getString("for_id"))
                .params("type",b.getString("type"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    // Here the order is onIsNewwork first and then onCompletedLoad, the reverse of
                    // getRemoteData.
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
     * 隐藏用户
     */
    @Override
    public void getHideUserRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // Identical to getHideHighlightsRemoteData, including the missing tag; the caller's type
        // value is what separates the two cases.
        OkGo.<String>post("https://api.example/app/cost/costExclude")
                .params("token",b.getString("token"))
                .params("device_id",b.getString("device_id"))
                .params("for_id",b.getString("for_id"))
                .params("type",b.getString("type"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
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

    /**
     * 获取删除列表数据
     */
    @Override
    public void getDeleteRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 关注用户
     */
    @Override
    public void getFollowRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // followid names the user to follow. There is no onStart override, so no onShowLoad is
        // fired, and onFinish calls only onIsNewwork, never onCompletedLoad.
        OkGo.<String>post("https://api.example/app/user/addFollow")
                .tag(this)
                .params("token", b.getString("token"))
                .params("followid", b.getString("followid"))
                .params("device_id", b.getString("device_id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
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
     * 取消关注
     */
    @Override
    public void getFollowedRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // Mirrors getFollowRemoteData against cancelFollow, with the same fields and the same
        // reduced set of callbacks: onLoaded or onDataNotAvailable, then onIsNewwork.
        OkGo.<String>post("https://api.example/app/user/cancelFollow")
                .tag(this)
                .params("token", b.getString("token"))
                .params("followid", b.getString("followid"))
                .params("device_id", b.getString("device_id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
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
     * 点赞数
     */
    @Override
    public void getLikeNumberRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 评论列表
     */
    @Override
    public void getCommentRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 评论发送数据
     */
    @Override
    public void getCommentSendRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 删除评论
     */
    @Override
    public void getCommentDeleteRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 点赞或踩，不处理返回结果
     */
    @Override
    public void getLikeOrDisgustedRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // Sends to_uid, jid and action along with the credentials. The callback argument is never
        // used, so the caller gets no loading, result or error notice.
        OkGo.<String>post("https://api.example/app/cost/addPraise")
                .tag(this)
                .params("to_uid",b.getString("to_uid"))
                .params("token",b.getString("token"))
                .params("device_id",b.getString("device_id"))
                .params("jid",b.getString("jid"))
                .params("action",b.getString("action"))
                .execute(new StringCallback() {
                    // Only onSuccess is overridden, and its body is empty; errors get only the
                    // base class's handling.
                    @Override
                    public void onSuccess(Response<String> resultData) {

                    }
                });
    }

    /**
     * 获取新手任务
     */
    @Override
    public void getNoviceTaskRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * Empty in this source; the callback is never called.
     */
    @Override
    public void allNoviceTaskRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 是否显示新手任务
     */
    @Override
    public void getIsNoviceTaskRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 及时释放
     */
    @Override
    public void destroy() {
        // Cancels the feed, follow, unfollow and like requests still running; the untagged hide
        // requests are not affected.
        OkGo.getInstance().cancelTag(this);
    }
}
