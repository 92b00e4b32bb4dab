package com.branorel.mine.data;

import android.os.Bundle;

public interface MineDataSourcet {

    /**
     * Has the same shape as MineAbilityDataSourcet.GetLoadedCallback but is a distinct type, so
     * the two callbacks cannot be used in place of each other.
     */
    interface GetLoadedCallback{

        void onLoaded(String dates);

        void onDataNotAvailable(String exception);

        void onIsNewwork();

        void onShowLoad();

        void onCompletedLoad();
    }

    void getRemoteData(Bundle bundle,GetLoadedCallback getLoadedCallback);

    void destroy();
}
