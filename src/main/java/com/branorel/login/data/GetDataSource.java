/*
 * Common interface of the login module's remote sources. It covers a verification-code request, a
 * form submission and a WebSocket exchange, each answered through its own callback type, plus
 * destroy to drop pending work.
 */
package com.branorel.login.data;

import android.os.Bundle;

import java.util.Map;

public interface GetDataSource {
    void getVerifyCode(Bundle bundle,GetVerifyCodeCallback getVerifyCodeCallback);
    void getRemoteData(Bundle bundle,GetLoadedCallback getLoadedCallback);
    void getWebSocketClient(Map<String,String> map,GetWebSocketClient getWebSocketClient);
    void destroy();
    /**
     * GetVerifyCodeCallback and GetLoadedCallback declare the same five methods, so a presenter
     * can treat both alike: load start, then a body or error text, then completion.
     */
    interface GetVerifyCodeCallback{
        void onLoaded(String res);
        void onDataNotAvailable(String err);
        void onShowLoad();
        void onCompletedLoad();
        void onIsNewwork();
    }
    interface GetLoadedCallback{
        void onLoaded(String res);
        void onDataNotAvailable(String err);
        void onShowLoad();
        void onCompletedLoad();
        void onIsNewwork();
    }
    interface GetWebSocketClient {
        void onWebSocketClient(String webSocketClient);
        void onDataNotAvailable(String webSocketErr);
    }
}
