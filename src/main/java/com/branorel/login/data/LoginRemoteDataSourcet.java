/*
 * Handles login over two channels. One is an OkGo POST of name, password, device id and IP, whose
 * lifecycle is relayed to a GetLoadedCallback. The other is a secure WebSocket that sends a JSON
 * object built from a map once it opens and passes each incoming text message to a
 * GetWebSocketClient. One lazily created instance keeps at most one socket in its field. destroy
 * cancels the tagged HTTP requests and closes and forgets the socket, so a later
 * getWebSocketClient call starts fresh.
 */
package com.branorel.login.data;

import android.os.Bundle;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.branorel.utils.SslSocketUtils;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

public class LoginRemoteDataSourcet implements GetDataSource {
    private static LoginRemoteDataSourcet INSTANCE ;
    /**
     * Holds the socket currently in use; it is null before the first getWebSocketClient call and
     * after destroy.
     */
    private WebSocketClient webSocketClient;
    private LoginRemoteDataSourcet(){}
    public static LoginRemoteDataSourcet getInstance(){
        if (INSTANCE == null) {
            INSTANCE = new LoginRemoteDataSourcet();
        }
        return INSTANCE;
    }

    @Override
    public void getVerifyCode(Bundle bundle, GetVerifyCodeCallback getVerifyCodeCallback) {

    }

    @Override
    public void getRemoteData(Bundle bundle, final GetLoadedCallback getLoadedCallback) {
        // Tagged with this instance so destroy can cancel it; Bundle keys match the parameter
        // names, and a missing key sends null.
        OkGo.<String>post("https://app-server.example/app/user/login")
                .tag(this)
                .params("name",bundle.getString("name"))
                .params("pwd",bundle.getString("pwd"))
                .params("device_id",bundle.getString("device_id"))
                .params("login_ip",bundle.getString("login_ip"))
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {getLoadedCallback.onLoaded(response.body());}
                    @Override
                    public void onStart(Request<String, ? extends Request> request) {
                        super.onStart(request);
                        getLoadedCallback.onShowLoad();
                    }
                    @Override
                    public void onFinish() {
                        super.onFinish();
                        getLoadedCallback.onIsNewwork();
                        getLoadedCallback.onCompletedLoad();
                    }
                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        getLoadedCallback.onDataNotAvailable(response.getException().toString());
                    }
                });
    }

    @Override
    public void getWebSocketClient(final Map<String, String> map, final GetWebSocketClient getWebSocketClient) {
        try {
            // An earlier socket is closed before the field is replaced, so repeated calls leave no
            // second connection open from this instance.
            if (webSocketClient != null) {
                webSocketClient.close();
            }
            webSocketClient = new WebSocketClient(new URI("wss://worker.app-server.example:8482"),new Draft_17()) {
                @Override
                public void onOpen(ServerHandshake handshakedata) {
                    // The map is sent on each open as a JSON object of its entries. For example, a
                    // single entry device_id→abc goes out as {"device_id":"abc"}.
                    if (webSocketClient != null) {
                        webSocketClient.send(new JSONObject(map).toString());
                    }
                }
                @Override
                public void onMessage(String message) {
                    // Every server message is handed on as raw text; any parsing is up to the
                    // callback.
                    getWebSocketClient.onWebSocketClient(message);
                }
                @Override
                public void onClose(int code, String reason, boolean remote) {

                }
                @Override
                public void onError(Exception ex) {

                }
            };
            // The socket must be set before connect, because connect starts the handshake over it.
            webSocketClient.setSocket(SslSocketUtils.createSocket());
            webSocketClient.connect();
        } catch (URISyntaxException | IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void destroy() {
        OkGo.getInstance().cancelTag(this);
        if (webSocketClient != null) {
            webSocketClient.close();
            webSocketClient = null;
        }
    }
}
