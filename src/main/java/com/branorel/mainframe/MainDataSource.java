/*
 * Contract for the main screen's remote calls: an upgrade check and a language sync. Each reports
 * through its own callback with a loaded, failed or no-network outcome. destroy releases the
 * source, and MainActivity calls it when it is destroyed.
 */
package com.branorel.mainframe;

import android.os.Bundle;

/**
 * Main的数据源
 */
public interface MainDataSource {

    interface GetUpgradeCallback {
        void onLoaded(String loaded);

        void onDataNotAvailable(String exception);

        void onIsNewwork();
    }

    interface GetMainCallback {
        void onMainLoaded(String loaded);

        void onDataNotAvailable(String exception);

        void onIsNewwork();
    }

    /**
     * 检查新版本
     */
    void getUpgrade(GetUpgradeCallback getMainCallback);

    /**
     * 同步界面语言
     */
    void getMianRemote(Bundle bundle, GetMainCallback getMainCallback);

    void destroy();
}
