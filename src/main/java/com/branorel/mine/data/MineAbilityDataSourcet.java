/*
 * Contract for a data source that loads, saves or deletes entries from fields passed in a Bundle.
 * It reports back through one callback: raw response text, error text, start and finish hooks, and
 * a network hook.
 */
package com.branorel.mine.data;

import android.os.Bundle;

public interface MineAbilityDataSourcet {

    interface GetLoadedCallback {

        void onLoaded(String dates);

        void onDataNotAvailable(String exception);

        void onIsNewwork();

        void onShowLoad();

        void onCompletedLoad();

    }

    void getRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void saveRemoyeData(Bundle saveBudle, GetLoadedCallback getLoadedCallback);

    void saveDeleteData(Bundle deleteBundle, GetLoadedCallback getLoadedCallback);

    void destroy();
}
