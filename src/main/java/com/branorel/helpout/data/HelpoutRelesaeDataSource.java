/*
 * Contract for publishing: a Bundle-based request, an upload taking string fields and Bitmaps
 * keyed by name, and a money query, all answering through the nested GetLoadedCallback.
 */
package com.branorel.helpout.data;

import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.Map;

public interface HelpoutRelesaeDataSource {
    /**
     * 发表资源
     */
    interface GetLoadedCallback{
        void onLoaded(String json);
        void onShowLoad();
        void onCompletedLoad();
        void onIsNewwork();
        void onDataNotAvailable(String json);
    }
    void getRemoteData(Bundle data, HelpoutRelesaeDataSource.GetLoadedCallback getLoadedCallback);
    void getRemoteData(Map<String,String> data, Map<String,Bitmap> mapImage, HelpoutRelesaeDataSource.GetLoadedCallback getLoadedCallback);
    void getMoneyRemoteData(Bundle data, HelpoutRelesaeDataSource.GetLoadedCallback getLoadedCallback);
    void destroy();
}
