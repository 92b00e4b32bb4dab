/*
 * Declares two Bundle-driven submissions that report progress, the raw response text or an error
 * message through the nested GetLoadedCallback, plus destroy to end pending work.
 */
package com.branorel.account.data;

import android.os.Bundle;

public interface AccountComplaintDetailsDataSourcet {

    void saveUserRemoteData(Bundle hashMap, GetLoadedCallback getLoadedCallback);

    void saveHighlightsRemoteData(Bundle hashMap, GetLoadedCallback getLoadedCallback);

    void destroy();

    interface GetLoadedCallback {
        void onLoaded(String content);

        void onDataNotAvailable(String error);

        void onCompletedLoad();

        void onShowLoad();

        void onIsNewwork();
    }
}
