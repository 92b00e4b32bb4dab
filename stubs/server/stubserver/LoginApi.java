// Part of the stand-in server (see StubServer): login, registration and password reset, the user
// agreement, and the login socket. Codes are "mailed" into the outbox, where a user would read them.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class LoginApi {
    static final String AGREEMENT = "用户协议\n\n一、本应用为用户提供社交与互助服务。\n二、用户应对自己发布的内容负责。\n三、我们保护用户的个人信息，不向第三方出售。";
    static final long RESEND_MILLIS = 60_000, CODE_LIFE_MILLIS = 10 * 60_000, DAY_MILLIS = 86_400_000;
    static final int SENDS_PER_DAY = 10, WRONG_PASSWORDS = 6, NICKNAME_MAX = 16;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");

    static class Code {
        String code;
        long sentAt;
        int sends;
    }

    /** The last code mailed to each address: what the user reads in the mailbox. */
    public static final Map<String, Code> outbox = new ConcurrentHashMap<>();
    static final Map<String, Integer> wrongPasswords = new ConcurrentHashMap<>();
    private static final Random random = new Random();

    public static String mailedCode(String email) {
        Code code = outbox.get(email.toLowerCase());
        return code == null ? null : code.code;
    }

    static void register() {
        on("/app/user/sendCode", req -> sendCode(req.p("email"), false));
        on("/app/user/sendFindPwdCode", req -> sendCode(req.p("email"), true));
        on("/app/user/ckCode", req -> {
            Code code = outbox.get(req.p("email").toLowerCase());
            if (code == null) return result(-1);
            return result(code.code.equals(req.p("vcode")) && !expired(code) ? 1 : -11);
        });
        on("/app/user/reg", req -> {
            String email = req.p("email"), nickname = req.p("nickname");
            Code code = outbox.get(email.toLowerCase());
            if (code == null || !code.code.equals(req.p("vcode")) || expired(code)) return result(-1);
            if (state.byEmail(email) != null) return result(-89);
            if (nickname.trim().isEmpty() || nickname.length() > NICKNAME_MAX) return result(-12);
            for (State.User u : state.users.values()) {
                if (nickname.equals(u.nickname)) return result(-69);
            }
            State.User user = new State.User();
            user.uid = state.nextId();
            user.email = email;
            user.pwd = req.p("pwd");
            user.nickname = nickname;
            user.firstname = req.p("firstname");
            user.lastname = req.p("lastname");
            user.gender = req.p("gender");
            user.language = req.p("language");
            state.users.put(user.uid, user);
            outbox.remove(email.toLowerCase());
            return result(1, "uid", user.uid, "token", state.signIn(user), "nickname", user.nickname);
        });
        on("/app/user/login", req -> {
            State.User user = state.byEmail(req.p("name"));
            if (user == null) return result(-1);
            int wrong = wrongPasswords.getOrDefault(user.uid, 0);
            if (wrong >= WRONG_PASSWORDS) return result(-106);
            if (!user.pwd.equals(req.p("pwd"))) {
                wrongPasswords.put(user.uid, wrong + 1);
                return result(-1);
            }
            wrongPasswords.remove(user.uid);
            Map<String, String> data = new HashMap<>();
            data.put("uid", user.uid);
            data.put("token", state.signIn(user));
            data.put("nickname", user.nickname);
            data.put("avatar", user.avatar);
            return result(1, "data", data);
        });
        on("/app/user/findPwd", req -> {
            State.User user = state.byEmail(req.p("email"));
            Code code = outbox.get(req.p("email").toLowerCase());
            if (user == null || code == null || !code.code.equals(req.p("vcode"))) return result(-2);
            if (expired(code)) return result(-6);
            if (req.p("pwd").length() < 6 || !req.p("pwd").equals(req.p("affirm_pwd"))) return result(-1);
            user.pwd = req.p("pwd");
            wrongPasswords.remove(user.uid);
            outbox.remove(req.p("email").toLowerCase());
            return result(1);
        });
        on("/app/userset/getProtocol", req -> {
            Map<String, String> data = new HashMap<>();
            data.put("content", AGREEMENT);
            return result(1, "data", data);
        });
        // The login socket: a valid session answers login_on, which makes the app start its chat service.
        Sockets.on("login", (socket, msg) -> {
            State.User user = state.sessions.get(String.valueOf(msg.get("token")));
            if (user != null && user.uid.equals(msg.get("uid"))) {
                Map<String, String> reply = new HashMap<>();
                reply.put("type", "login_on");
                Sockets.send(socket, reply);
            }
        });
    }

    /** -2 bad address, -3 registered (for a sign-up) or unknown (for a reset), -11 too soon, -1 none left today. */
    private static Map<String, Object> sendCode(String email, boolean forReset) {
        if (!EMAIL.matcher(email).matches()) return result(-2);
        if ((state.byEmail(email) != null) != forReset) return result(-3);
        Code code = outbox.get(email.toLowerCase());
        long now = System.currentTimeMillis();
        if (code != null && now - code.sentAt < RESEND_MILLIS) return result(-11);
        boolean sameDay = code != null && now / DAY_MILLIS == code.sentAt / DAY_MILLIS;
        if (sameDay && code.sends >= SENDS_PER_DAY) return result(-1);
        Code next = new Code();
        next.code = String.format("%06d", random.nextInt(1_000_000));
        next.sentAt = now;
        next.sends = sameDay ? code.sends + 1 : 1;
        outbox.put(email.toLowerCase(), next);
        return result(1);
    }

    private static boolean expired(Code code) {
        return System.currentTimeMillis() - code.sentAt > CODE_LIFE_MILLIS;
    }
}
