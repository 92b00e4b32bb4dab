// Stand-in for the app's backend, which can't be had: one small server on 127.0.0.1 that does the
// backend's work in memory (State). HTTP on port 80, HTTPS on 443 (target/tls/server.p12, made at
// build time) and the WebSocket over TLS on 8482 (Sockets, same certificate). stubs/hosts points
// every host name of the app here, so the host is ignored and the path picks the endpoint; each
// area's endpoints are a class of this package registered in start().
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {
    /** One endpoint: the request's fields in, the JSON answer (a Map, a List or a String) out. */
    public interface Endpoint {
        Object answer(Req req) throws Exception;
    }

    /** A request as an endpoint sees it: form fields (url-encoded or multipart) and uploaded files. */
    public static class Req {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final byte[] body;

        Req(String path, byte[] body) {
            this.path = path;
            this.body = body;
        }

        public String p(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        /** The signed-in user of the request's token, or null (the app's -1002). */
        public State.User user() {
            return state.sessions.get(p("token"));
        }
    }

    public static final State state = new State();
    static final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();
    private static boolean started;

    public static void on(String path, Endpoint endpoint) {
        endpoints.put(path.toLowerCase(Locale.ROOT), endpoint);
    }

    public static synchronized void start() throws Exception {
        if (started) return;
        AppApi.register();
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        http.createContext("/", StubServer::handle);
        http.start();
        char[] password = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/tls/server.p12")) {
            ks.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.createContext("/", StubServer::handle);
        https.start();
        Sockets.start(new InetSocketAddress(loopback, 8482), tls);
        started = true;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getPath();
            Req req = new Req(path, body);
            parseForm(ex.getRequestURI().getRawQuery(), req.params);
            String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (contentType.startsWith("multipart/form-data")) {
                Multipart.parse(body, contentType, req);
            } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), req.params);
            }
            Endpoint endpoint = endpoints.get(path.toLowerCase(Locale.ROOT));
            byte[] file = state.files.get(path);
            if ("PUT".equals(ex.getRequestMethod()) && endpoint == null) {
                state.files.put(path, body);
                reply = new byte[0];
            } else if (endpoint != null) {
                Object answer = endpoint.answer(req);
                reply = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes(StandardCharsets.UTF_8);
            } else if (file != null) {
                reply = file;
                type = "application/octet-stream";
            } else {
                status = 404;
                reply = ("no endpoint " + path).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
    }

    static void parseForm(String form, Map<String, String> into) throws IOException {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** {"result": code} and any further key/value pairs. */
    public static Map<String, Object> result(int code, Object... pairs) {
        Map<String, Object> m = new HashMap<>();
        m.put("result", code);
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put((String) pairs[i], pairs[i + 1]);
        return m;
    }
}
