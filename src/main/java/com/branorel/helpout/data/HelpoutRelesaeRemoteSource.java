/*
 * Singleton for publishing and for a money query. The Map overload uploads form fields and Bitmaps
 * on a new background thread through FlieUploadUtil.uploadImage. It hands the result to a Handler
 * bound to the main Looper, which calls onLoaded or onDataNotAvailable there. getMoneyRemoteData
 * posts token and device_id with OkGo and reports only onLoaded or onDataNotAvailable, followed by
 * onIsNewwork. destroy reaches OkGo requests tagged with this object but not an upload thread
 * already running.
 */
package com.branorel.helpout.data;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.branorel.R;
import com.branorel.utils.FlieUploadUtil;

import java.util.Map;

public class HelpoutRelesaeRemoteSource implements HelpoutRelesaeDataSource {
    private static HelpoutRelesaeRemoteSource INSTANCE;

    private HelpoutRelesaeRemoteSource() {
    }

    /**
     * Lazily creates the shared object; all callers share one instance and one request tag.
     */
    public static HelpoutRelesaeRemoteSource getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new HelpoutRelesaeRemoteSource();
        }
        return INSTANCE;
    }

     /**
      * 在子线程中用 FlieUploadUtil 上传表单和图片，结果回到主线程
      */
    @Override
    public void getRemoteData(final Map<String, String> map, final Map<String, Bitmap> mapImage, final GetLoadedCallback getLoadedCallback) {
        new Thread(
                new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Message.obtain takes a recycled Message from the global pool; what
                            // marks it as a success so handleMessage can check it.
                            Message message=Message.obtain();
                            message.what= R.id.doSucceed;
                            // uploadImage runs synchronously on this worker thread. Its result
                            // becomes the message payload and is later cast to String. Any
                            // exception it throws skips the send and lands in the catch below.
                            message.obj= FlieUploadUtil
                                    .uploadImage(
                                            "https://api.helpout.example/app/exchange/addexchange", map, mapImage);
                            // A new Handler on the main Looper is created for each upload, so
                            // handleMessage, and thus onLoaded, runs on the main thread although
                            // this code runs on the worker.
                            new Handler(Looper.getMainLooper()) {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    // Only messages whose what equals doSucceed reach onLoaded;
                                    // any other value is dropped without a callback.
                                    if(msg.what== R.id.doSucceed){
                                        String msgs=(String) msg.obj;
                                        getLoadedCallback.onLoaded(msgs);
                                    }

                                }
                            } .sendMessage(message);
                        } catch (final Exception e) {
                            // This path posts onDataNotAvailable to the main thread. No loading
                            // callbacks are sent for the upload in either path.
                            e.printStackTrace();
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    getLoadedCallback.onDataNotAvailable(e.toString());
                                }
                            });
                        }
                    }
                }).start();

    }

    @Override
    public void getRemoteData(Bundle data, GetLoadedCallback getLoadedCallback) {

    }

    @Override
    public void getMoneyRemoteData(Bundle data, final GetLoadedCallback getLoadedCallback) {
        // There is no onStart override, so onShowLoad is never called for this request, and
        // callers must show their own progress if they need it.
        OkGo.<String>post("https://api.helpout.example/app/user/getSurplusMoney")
                .tag(this)
                .params("token", data.getString("token"))
                .params("device_id", data.getString("device_id"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        getLoadedCallback.onLoaded(response.body());
                    }


                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Only onIsNewwork is sent at finish; onCompletedLoad is not called for
                        // this request.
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
        // Cancels only OkGo requests tagged with this singleton; an upload thread from the Map
        // overload keeps running and still delivers its callback.
        OkGo.getInstance().cancelTag(this);
    }
}
