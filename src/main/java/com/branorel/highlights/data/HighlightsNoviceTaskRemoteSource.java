/*
 * Sends form-encoded POST requests through OkGo and hands each raw response body to a
 * GetLoadedCallback without parsing it. Four methods do network work: publishing a post from a
 * Bundle of string fields, fetching a task list, writing a task count and reading a task count.
 * The other interface methods are empty. Each active request is tagged with the singleton, so
 * destroy cancels any of them still in flight. Callbacks follow OkGo's order: onShowLoad from
 * onStart, then onLoaded or onDataNotAvailable, then onCompletedLoad and onIsNewwork from
 * onFinish.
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
 * One shared instance serves every caller, so every request carries the same tag object, and a
 * destroy call from one screen cancels requests started by any other.
 */
public class HighlightsNoviceTaskRemoteSource implements HighlightsDataSourcet {
    /**
     * Created lazily by getInstance and never reset, not even by destroy.
     */
    private static HighlightsNoviceTaskRemoteSource INSTANCE;

    /**
     * Private, so getInstance is the only way to obtain an object.
     */
    private HighlightsNoviceTaskRemoteSource() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static HighlightsNoviceTaskRemoteSource getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (INSTANCE == null) {
            INSTANCE = new HighlightsNoviceTaskRemoteSource();
        }
        return INSTANCE;
    }

    /**
     * The bitmap-map variant of the interface does nothing in this source and never calls the
     * callback.
     */
    @Override
    public void getRemoteData(Map<String, String> str, Map<String, Bitmap> stringStringMap, final GetLoadedCallback getLoadedCallback) {

    }

    /**
     * 提交发布内容
     *
     * @param b                参数
     * @param getLoadedCallback
     */
    @Override
    public void getRemoteData(Bundle b, final GetLoadedCallback getLoadedCallback) {
        // Each form field is read from the Bundle under the same key it is sent as.
        // HighlightsRelesaeRemoteSource posts to the same endpoint with images, but this request
        // attaches no images.
        OkGo.<String>post("https://api.example/app/cost/addCost")
                .tag(this)
                .params("token", b.getString("token"))
                .params("device_id", b.getString("device_id"))
                .params("name", b.getString("name"))
                .params("title", b.getString("title"))
                .params("tag", b.getString("tag"))
                .params("tag_id", b.getString("tag_id"))
                .params("content", b.getString("content"))
                .params("address", b.getString("address"))
                .params("lat", b.getString("lat"))
                .params("lon", b.getString("lon"))
                .params("city", b.getString("city"))
                .params("scope", b.getString("scope"))
                .params("url", b.getString("url"))
                .params("privatecircle_str", b.getString("privatecircle_str"))
                .params("friends_str", b.getString("friends_str"))
                .params("advent_json", b.getString("advent_json"))
                .execute(new StringCallback() {
                    // The body string is passed through unchanged, so parsing it and checking the
                    // server's status are left to the callback.
                    @Override
                    public void onSuccess(Response<String> resultData) {
                        getLoadedCallback.onLoaded(resultData.body());
                    }

                    // onStart fires before the request goes out, so the loading indicator appears
                    // before any result.
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }

                    // OkGo calls onFinish after either onSuccess or onError, so these two calls
                    // happen once per request whatever the outcome.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onCompletedLoad();
                        getLoadedCallback.onIsNewwork();
                    }

                    // Only the exception's toString text reaches the callback; the status code and
                    // body are not passed on.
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
        // Fetches the task list with token, device_id and language, tagged like the other requests
        // so destroy cancels it.
        OkGo.<String>post("https://api.example/app/adventure/getSincereList")
                .tag(this)
                .params("token", b.getString("token"))
                .params("device_id", b.getString("device_id"))
                .params("language", b.getString("language"))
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

                    // Here onIsNewwork comes before onCompletedLoad, which is the reverse of the
                    // order used in getRemoteData.
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }

                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }
                });
    }

    /**
     * Sends the task count from the Bundle key num. The reply body goes to the callback as is.
     */
    @Override
    public void allNoviceTaskRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // Tagged with the singleton, so destroy also cancels this write if it has not finished.
        OkGo.<String>post("https://api.example/app/user/setTaskNum")
                .tag(this)
                .params("token", b.getString("token"))
                .params("device_id", b.getString("device_id"))
                .params("num", b.getString("num"))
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
     * 是否显示新手任务
     */
    @Override
    public void getIsNoviceTaskRemoteData(Bundle b, GetLoadedCallback getLoadedCallback) {
        // Reads the task count from a different path than allNoviceTaskRemoteData writes to, but
        // sends the same three fields, including num.
        OkGo.<String>post("https://api.example/app/common/getTaskNum")
                .tag(this)
                .params("token", b.getString("token"))
                .params("device_id", b.getString("device_id"))
                .params("num", b.getString("num"))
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

                    // The callback order matches getNoviceTaskRemoteData, with onIsNewwork first
                    // and then onCompletedLoad.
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
     * 及时释放
     */
    @Override
    public void destroy() {
        // Cancels every request tagged with this singleton, including requests started by other
        // callers. The instance stays usable for new requests afterwards.
        OkGo.getInstance().cancelTag(this);
    }
}
