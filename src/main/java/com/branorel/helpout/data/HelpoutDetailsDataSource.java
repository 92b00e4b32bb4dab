/*
 * Contract for three requests (load, agree, delete), each taking a Bundle and reporting through
 * one GetLoadedCallback type. A response carries only its text, so a caller running several at
 * once needs separate callbacks.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

public interface HelpoutDetailsDataSource {
    interface GetLoadedCallback{
        void onLoaded(String json);
        void onDataNotAvailable(String json);
        void onIsNewwork();
        void onShowLoad();
        void onCompletedLoad();
    }
    void getRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void getAgreeRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void getDeleteRemoteData(Bundle data, GetLoadedCallback getLoadedCallback);
    void destroy();
}
