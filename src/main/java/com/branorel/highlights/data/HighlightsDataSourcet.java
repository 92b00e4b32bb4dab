/*
 * Defines the contract shared by the highlight remote sources. Each operation takes its request
 * parameters, usually as string values in a Bundle, and returns nothing. The outcome is reported
 * asynchronously through a GetLoadedCallback, and destroy lets the owner stop work tied to the
 * source.
 */
package com.branorel.highlights.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

/**
 * 本类的作用：精彩数据接口
 */

public interface HighlightsDataSourcet {

    void getRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getRemoteData(Map<String, String> headers, Map<String, Bitmap> bitmap, GetLoadedCallback getLoadedCallback);

    void getHideHighlightsRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getHideUserRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getDeleteRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getFollowRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getFollowedRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getLikeNumberRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getCommentRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getCommentSendRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getCommentDeleteRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getLikeOrDisgustedRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getNoviceTaskRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void allNoviceTaskRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void getIsNoviceTaskRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);


    void destroy();

    /**
     * Receives a request's outcome. In the shown implementations, onShowLoad comes first when it
     * is used. Then onLoaded gets the response body, or onDataNotAvailable gets an error text.
     * Finally onIsNewwork runs, and for some requests onCompletedLoad.
     */
    interface GetLoadedCallback {
        void onLoaded(String result);

        void onDataNotAvailable(String result);

        void onIsNewwork();

        void onShowLoad();

        void onCompletedLoad();
    }

}
