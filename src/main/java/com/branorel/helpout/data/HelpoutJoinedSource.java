/*
 * Contract for a source with two requests, a paged list load and a status change, both answering
 * through the nested GetLoadedCallback with raw response text.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

public interface HelpoutJoinedSource {
    interface GetLoadedCallback{
        void onLoaded(String json);
        void onDataNotAvailable(String json);
        void onIsNewwork();
        void onShowLoad();
        void onCompletedLoad();
    }
    void getRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void getStatusRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void destroy();
}
