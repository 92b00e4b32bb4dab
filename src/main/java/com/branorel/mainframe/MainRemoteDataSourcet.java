/*
 * Remote data source for the main screen, kept as one lazily created instance that sends two POST
 * requests through OkGo. Each request is tagged with that instance, so destroy cancels whichever
 * request is still running. For both requests the callback gets the response body on success, the
 * exception text on error, and onIsNewwork once the request finishes, whatever the outcome.
 */
package com.branorel.mainframe;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

/**
 * 访问网络获取Main的数据源
 */

public class MainRemoteDataSourcet implements MainDataSource {

    /**
     * Single shared instance; it is null until the first getInstance call and is reused
     * afterwards.
     */
    private static MainRemoteDataSourcet INSTANCE;

    private MainRemoteDataSourcet() {
    }

    /**
     * Creates the instance on the first call, then returns the same one on every later call.
     */
    public static MainRemoteDataSourcet getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new MainRemoteDataSourcet();
        }
        return INSTANCE;
    }

    @Override
    public void getUpgrade(final GetUpgradeCallback getMainCallback) {
        // No parameters are sent; tagging with this lets destroy cancel the request.
        OkGo.<String>post("https://api.example/app/personal/getVersion").tag(this)
                .execute(new StringCallback() {

                             @Override
                             public void onSuccess(Response<String> response) {
                                 getMainCallback.onLoaded(response.body());

                             }

                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 // Only the exception's string form reaches the caller, not the
                                 // raw response.
                                 getMainCallback.onDataNotAvailable(response.getException().toString());
                             }

                             @Override
                             public void onFinish() {
                                 super.onFinish();
                                 // Runs after the request ends whether it succeeded or failed, so
                                 // the caller can rely on this to close out every request.
                                 getMainCallback.onIsNewwork();
                             }

                         }
                );
    }

    @Override
    public void getMianRemote(Bundle bundle, final GetMainCallback getMainCallback) {
        // The three values are read from the bundle by key; a missing key sends null for that
        // parameter.
        OkGo.<String>post("https://api.example/app/user/upLanguage").tag(this)
                .params("token", bundle.getString("token"))
                .params("device_id", bundle.getString("device_id"))
                .params("language", bundle.getString("language"))
                .execute(new StringCallback() {
                             @Override
                             public void onSuccess(Response<String> response) {
                                 getMainCallback.onMainLoaded(response.body());
                             }

                             @Override
                             public void onFinish() {
                                 super.onFinish();
                                 getMainCallback.onIsNewwork();
                             }


                             @Override
                             public void onError(Response<String> response) {
                                 super.onError(response);
                                 getMainCallback.onDataNotAvailable(response.getException().toString());
                             }
                         }
                );
    }


    @Override
    public void destroy() {
        // Because the instance is shared, this cancels pending requests started by any caller, not
        // just the latest one.
        OkGo.getInstance().cancelTag(this);
    }

}
