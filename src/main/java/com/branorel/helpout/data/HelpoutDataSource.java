/*
 * Contract for single-request remote sources: getRemoteData takes a Bundle of parameters and
 * reports loading, result and failure through GetLoadedCallback.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

public interface HelpoutDataSource{
    interface GetLoadedCallback{
        void onLoaded(String json);
        void onDataNotAvailable(String json);
        void onIsNewwork();
        void onShowLoad();
        void onCompletedLoad();
    }
    void getRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void destroy();
}
