/*
 * Declares the account screen's five remote calls and destroy; every call takes a request Bundle
 * and an AccountSourcet.GetLoadedCallback.
 */
package com.branorel.account.data;

import android.os.Bundle;

public interface AccountDataSourcet {

    void getRemoteData(Bundle hashMap, AccountSourcet.GetLoadedCallback getLoadedCallback);

    void addFriendsRemoteData(Bundle hashMap, AccountSourcet.GetLoadedCallback getLoadedCallback);

    void addAttentionRemoteData(Bundle hashMap, AccountSourcet.GetLoadedCallback getLoadedCallback);

    void addBlacklistRemoteData(Bundle hashMap, AccountSourcet.GetLoadedCallback getLoadedCallback);

    void deleteFriendsRemoteData(Bundle hashMap, AccountSourcet.GetLoadedCallback getLoadedCallback);

    void destroy();

    /**
     * A separate type from AccountSourcet.GetLoadedCallback, which the methods above take, so an
     * implementation of this one cannot be passed to them.
     */
    interface GetLoadedCallback {
        void onLoaded(String content);

        void onDataNotAvailable(String error);

        void onCompletedLoad();

        void onShowLoad();

        void onIsNewwork();
    }
}
