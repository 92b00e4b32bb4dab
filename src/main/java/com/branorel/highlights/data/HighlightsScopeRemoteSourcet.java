/*
 * Fetches the current user's list of circles with an OkGo form POST of token and device_id,
 * passing the raw body to GetLoadedCallback. Only the Bundle form of getRemoteData and destroy do
 * any work; the remaining interface methods are empty. The request is tagged with the singleton so
 * destroy can cancel it.
 */
package com.branorel.highlights.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.util.Map;

/**
 * A single shared instance, so a destroy call from any caller cancels the pending circle-list
 * request.
 */
public class HighlightsScopeRemoteSourcet implements HighlightsDataSourcet {
    private static HighlightsScopeRemoteSourcet INSTANCE;

    private HighlightsScopeRemoteSourcet() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static HighlightsScopeRemoteSourcet getInstance() {
        // The first call creates the instance; later calls return the same object.
        if (INSTANCE == null) {
            INSTANCE = new HighlightsScopeRemoteSourcet();
        }
        return INSTANCE;
    }

    /**
     * The bitmap-map variant does nothing here and never calls the callback.
     */
    @Override
    public void getRemoteData(Map<String,String> str, Map<String,Bitmap> stringStringMap, final GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 获取圈子列表
     *  @param b          参数
     * @param getLoadedCallback
     */
    @Override
    public void getRemoteData(Bundle b, final GetLoadedCallback getLoadedCallback) {
        // Only token and device_id are read from the Bundle; any other keys the caller adds are
        // ignored.
        OkGo.<String>post("https://api.example/app/userset/getCircleList")
                .tag(this)
                .params("token", b.getString("token"))
                .params("device_id", b.getString("device_id"))
                .execute(new StringCallback() {
                    // onLoaded receives the body as is.
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
                    }

                    // Only onSuccess and onError are overridden, so this request never fires
                    // onShowLoad, onCompletedLoad or onIsNewwork. A caller waiting on those to
                    // hide a loading view gets no signal.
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

    }

    /**
     * 隐藏用户
     */
    @Override
    public void getHideUserRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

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

    }

    /**
     * 取消关注
     */
    @Override
    public void getFollowedRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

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
     * 点赞或踩
     */
    @Override
    public void getLikeOrDisgustedRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 获取新手任务
     */
    @Override
    public void getNoviceTaskRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {

    }

    /**
     * Empty in this source.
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
        // Cancels the circle-list request if it is still running; the instance can still be used
        // afterwards.
        OkGo.getInstance().cancelTag(this);
    }
}
