/*
 * Contract for the account remote sources: fetch using Bundle values, report each stage through
 * GetLoadedCallback, and cancel pending work with destroy.
 */
package com.branorel.account.data;

import android.os.Bundle;

public interface AccountSourcet {

    void getRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);

    void destroy();

    interface GetLoadedCallback {

        void onLoaded(String result);

        void onDataNotAvailable(String exception);

        void onShowLoad();

        void onIsNewwork();

        void onCompletedLoad();
    }

}
