/*
 * Publishes a post with images by running a blocking upload on a new thread and delivering the
 * result on the main thread. Only getRemoteData with string and bitmap maps does any work; every
 * other interface method, destroy included, is empty. Success reaches the callback through a
 * Message handled by a main-looper Handler, and failure through a posted Runnable, so both
 * callbacks run on the UI thread. No loading callbacks are fired.
 */
package com.branorel.highlights.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.branorel.R;
import com.branorel.utils.FlieUploadUtil;

import java.util.Map;

/**
 * A shared instance. Because destroy is empty, an upload that has already started keeps running
 * and still calls back.
 */
public class HighlightsRelesaeRemoteSource implements HighlightsDataSourcet {
    private static HighlightsRelesaeRemoteSource INSTANCE;

    private HighlightsRelesaeRemoteSource() {
    }

    /**
     * 获取实例
     *
     * @return 实例
     */
    public static HighlightsRelesaeRemoteSource getInstance() {
        // The first call creates the instance; every later call returns the same object.
        if (INSTANCE == null) {
            INSTANCE = new HighlightsRelesaeRemoteSource();
        }
        return INSTANCE;
    }

    /**
     * 上传图片并发布
     *  @param str                字符参数
     * @param stringStringMap    图片参数
     * @param getLoadedCallback
     */
    @Override
    public void getRemoteData(final Map<String,String> str, final Map<String,Bitmap> stringStringMap, final GetLoadedCallback getLoadedCallback) {
        // The upload call blocks, so it runs on a plain thread. Each call starts one new thread,
        // and nothing pools or cancels it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Message.obtain takes a Message from the system pool. The what field marks
                    // success, and obj carries the upload's return value.
                    Message message = Message.obtain();
                    message.what = R.id.doSucceed;
                    // If the upload throws, no message is sent and control moves to the catch
                    // block.
                    message.obj = FlieUploadUtil.uploadImage("https://api.example/app/cost/addCost",str,stringStringMap);
                    // 切回主线程回调结果
                    new Handler(Looper.getMainLooper()) {
                        @Override
                        public void handleMessage(Message msg) {
                            super.handleMessage(msg);
                            // Only the doSucceed code is acted on. The cast assumes the upload
                            // returned a String.
                            if (msg.what == R.id.doSucceed){
                                getLoadedCallback.onLoaded((String) msg.obj);
                            }
                        }
                    }.sendMessage(message);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // The text is copied into a final local so the anonymous Runnable can capture
                    // it.
                    final String error = ex.toString();
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            getLoadedCallback.onDataNotAvailable(error);
                        }
                    });
                }
            }
        }).start();
    }


    /**
     * The Bundle variant is empty here; publishing through this source goes through the map-based
     * method.
     */
    @Override
    public void getRemoteData(Bundle b, final GetLoadedCallback getLoadedCallback) {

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
     * Nothing is cancelled here: the upload thread has no tag and is left to finish.
     */
    @Override
    public void destroy() {
    }
}
