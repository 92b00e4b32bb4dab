// Part of the stand-in server (see StubServer): the WebSocket over TLS on port 8482, for the login
// handshake and the chat. A message's "type" picks its handler; handlers of each area are
// registered beside their endpoints. TLS ends in front of the WebSocket server, which listens on
// a free port of the same loopback address: the library's own TLS channel stalls on a resumed
// session, so each client's second connection would hang.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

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

    static void start(InetSocketAddress address, SSLContext tls) throws IOException {
        final WebSocketServer server = new WebSocketServer(new InetSocketAddress(address.getAddress(), 0)) {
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
        final ServerSocket front = tls.getServerSocketFactory().createServerSocket(address.getPort(), 50, address.getAddress());
        Thread accept = new Thread(() -> {
            while (true) {
                try {
                    Socket outer = front.accept();
                    Socket plain = new Socket(address.getAddress(), server.getPort());
                    pump(outer, plain);
                    pump(plain, outer);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, "wss-front");
        accept.setDaemon(true);
        accept.start();
    }

    /** Copies what one socket reads to the other until either ends, then closes both. */
    private static void pump(final Socket from, final Socket to) {
        Thread copy = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try {
                InputStream in = from.getInputStream();
                OutputStream out = to.getOutputStream();
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException ignored) {
                // the other side closed first
            } finally {
                try {
                    from.close();
                    to.close();
                } catch (IOException ignored) {
                }
            }
        }, "wss-pump");
        copy.setDaemon(true);
        copy.start();
    }
}
