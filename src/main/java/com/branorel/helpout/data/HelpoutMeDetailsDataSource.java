/*
 * Contract for three requests, a detail load, a comment-list load and a status change, all
 * reporting raw response text through the same nested GetLoadedCallback type.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

public interface HelpoutMeDetailsDataSource {
    interface GetLoadedCallback{
        void onLoaded(String json);
        void onDataNotAvailable(String json);
        void onIsNewwork();
        void onShowLoad();//显示loading
        void onCompletedLoad();//结束loading
    }
    void getRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void getCommentData(Bundle data, GetLoadedCallback getLoadedCallback);
    void getStatusRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void destroy();
}
