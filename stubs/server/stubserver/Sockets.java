// Part of the stand-in server (see StubServer): the WebSocket on port 8482, for the login
// handshake and the chat. A message's "type" picks its handler; handlers of each area are
// registered beside their endpoints.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class Sockets {
    public interface Handler {
        void message(WebSocket socket, Map<String, String> msg);
    }

    static final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    public static void on(String type, Handler handler) {
        handlers.put(type, handler);
    }

    public static void send(WebSocket socket, Map<String, ?> msg) {
        if (socket != null && socket.isOpen()) socket.send(GSON.toJson(msg));
    }

    static void start(InetSocketAddress address) throws InterruptedException {
        WebSocketServer server = new WebSocketServer(address) {
            @Override
            public void onOpen(WebSocket conn, ClientHandshake handshake) {
            }

            @Override
            public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            }

            @Override
            public void onMessage(WebSocket conn, String message) {
                Map<String, String> msg = GSON.fromJson(message, new TypeToken<Map<String, String>>() {
                }.getType());
                Handler handler = handlers.get(String.valueOf(msg.get("type")));
                if (handler != null) handler.message(conn, msg);
            }

            @Override
            public void onError(WebSocket conn, Exception ex) {
                ex.printStackTrace();
            }

            @Override
            public void onStart() {
            }
        };
        server.start();
    }
}
