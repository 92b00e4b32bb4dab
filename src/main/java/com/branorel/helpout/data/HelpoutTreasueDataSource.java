/*
 * Contract for the stash data sources: three Bundle-driven requests that report through
 * GetLoadedCallback, plus destroy to cancel them.
 */
package com.branorel.helpout.data;

import android.os.Bundle;

public interface HelpoutTreasueDataSource {


    /**
     * 保证获取全部数据
     */
    interface GetLoadedCallback{

        /**
         * 全部加载
         *
         * @param data 数据
         */
        void onLoaded(String data);

        /**
         * 加载提示
         */
        void onShowLoad();

        /**
         * 显示加载失败
         */
        void onDataNotAvailable(String exception);

        /**
         * 结束加载
         */
        void onCompletedLoad();


        /**
         * 网络是否连接
         */
        void onIsNewwork();
    }


    /**
     * Paged list request; the page number is read from the Bundle.
     */
    void getRemoteData(Bundle bundle, GetLoadedCallback getLoadedCallback);


    void getTreasueRemoteData(Bundle bundle,  GetLoadedCallback getLoadedCallback);


    void getCarryOutCommitemRemoteData(Bundle bundle,  GetLoadedCallback getLoadedCallback);//确认执行承诺


    /**
     * Cancels the implementation's outstanding requests.
     */
    void destroy();
}
