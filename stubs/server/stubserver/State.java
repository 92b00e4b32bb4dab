// Part of the stand-in server (see StubServer): the backend's data, held in memory. Each area's
// endpoint class keeps its own data beside it; this holds what all of them share.
package stubserver;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class State {
    public static class User {
        public String uid, email, pwd, nickname, firstname, lastname, gender, language, avatar = "";
        public String token;
    }

    /** The app's current release: what getVersion answers. */
    public String versionCode = "1.0", appName = "app-release.apk";
    public final Map<String, User> users = new ConcurrentHashMap<>();
    public final Map<String, User> sessions = new ConcurrentHashMap<>();
    /** Stored files by path (uploads, OSS objects), served on GET. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger(10000);

    public String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    public User byEmail(String email) {
        for (User u : users.values()) {
            if (email.equalsIgnoreCase(u.email)) return u;
        }
        return null;
    }

    /** A new session for the user; the previous token stops working. */
    public String signIn(User user) {
        if (user.token != null) sessions.remove(user.token);
        user.token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(user.token, user);
        return user.token;
    }
}
