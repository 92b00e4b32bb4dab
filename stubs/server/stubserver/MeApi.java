// Part of the stand-in server (see StubServer): the me tab: dashboard, QR card, trust, popularity, praise, profile details.
// The profile itself (phone, verification states, other names, family, work/study/life entries) is
// AccountApi's Profile, which userDetails answers; what it has no room for is kept here beside it:
// the ID-card and selfie submissions, each entry's degree and acquaintances, each family member's id
// and source, the codes sent to change an email or phone, and which friend requests were seen.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class MeApi {
    public static final long CODE_LIFE_MILLIS = 10 * 60_000;
    static final int MAX_PEOPLE = 6, MAX_NAMES = 6;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{6,15}");
    private static final Random random = new Random();
    private static final Gson GSON = new Gson();

    /** A real-name (ID card) or selfie submission: the names, gender, card number and picture file. */
    public static class Card {
        public String firstName = "", lastName = "", cardCode = "", image = "";
        public int gender;
    }

    /** One acquaintance of a work/study/life entry: a typed name (type "0") or a user (type "1"). */
    public static class Man {
        public String sid, uid, name, avatar = "", type;
    }

    /** What an entry has beyond AccountApi.Entry: its kind (0 work, 1 study, 2 life), degree and acquaintances. */
    public static class EntryExtra {
        public int fenlei;
        public String xueli = "";
        public final List<Man> people = Collections.synchronizedList(new ArrayList<Man>());
    }

    /** A code sent to a new email or phone: who asked, when. */
    public static class Code {
        public String uid, account, code;
        public long sentAt;
    }

    /** cards.get(uid): the real-name submission; selfies.get(uid): the selfie submission. */
    public static final Map<String, Card> cards = new ConcurrentHashMap<>();
    public static final Map<String, Card> selfies = new ConcurrentHashMap<>();
    /** extras.get(wid): the entry's kind, degree and acquaintances. */
    public static final Map<String, EntryExtra> extras = new ConcurrentHashMap<>();
    /** familyIds.get(member) = {jid, type ("0" typed, else the member's uid)}; keyed by the Profile's Family object. */
    public static final Map<AccountApi.Family, String[]> familyIds = new ConcurrentHashMap<>();
    /** codes.get(account): the last code sent to that email or phone (what its owner reads). */
    public static final Map<String, Code> codes = new ConcurrentHashMap<>();
    /** seenRequests.get(uid): the senders of friend requests the user has seen (add-friends red dot). */
    public static final Map<String, Set<String>> seenRequests = new ConcurrentHashMap<>();
    /** Last popularity / like count shown to a user, for the rise or fall on the next visit. */
    static final Map<String, Integer> lastPopularity = new ConcurrentHashMap<>(), lastLikes = new ConcurrentHashMap<>();

    /** A like (action 1) or dislike (-1) given in the help exchange ("exchange") or on a topic ("topic"). */
    public static class Praise {
        public String from, to, kind;
        public int action;
    }

    /** Likes and dislikes of the other areas than the value circle (whose posts HighlightsApi keeps). */
    public static final List<Praise> praises = Collections.synchronizedList(new ArrayList<Praise>());

    /** Records a like or dislike of the help exchange or a topic, for the praise page. */
    public static void praise(String from, String to, String kind, int action) {
        Praise p = new Praise();
        p.from = from;
        p.to = to;
        p.kind = kind;
        p.action = action;
        praises.add(p);
    }

    /** What the user reads in the mailbox or SMS of that account. */
    public static String sentCode(String account) {
        Code code = codes.get(account.toLowerCase(Locale.ROOT));
        return code == null ? null : code.code;
    }

    /** The back office's review of a submission: kind "card" or "selfie"; approved = 1, else 3 (failed). */
    public static void review(String uid, String kind, boolean approved) {
        AccountApi.Profile p = AccountApi.profile(uid);
        String state = approved ? "1" : "3";
        if ("card".equals(kind)) {
            p.shimingrenzheng = state;
            Card card = cards.get(uid);
            State.User u = StubServer.state.users.get(uid);
            if (approved && card != null && u != null) {
                u.firstname = card.firstName;
                u.lastname = card.lastName;
                u.gender = String.valueOf(card.gender);
            }
        } else {
            p.zipairenzheng = state;
        }
    }

    /** The md5 of a uid, as the QR card carries it. */
    public static String md5(String uid) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(uid.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, d));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static final String[][] SCHOOLS = {
            {"北京大学", "Peking University"}, {"清华大学", "Tsinghua University"}, {"复旦大学", "Fudan University"},
            {"浙江大学", "Zhejiang University"}, {"南京大学", "Nanjing University"}, {"中山大学", "Sun Yat-sen University"},
            {"武汉大学", "Wuhan University"}, {"深圳大学", "Shenzhen University"}};
    static final String[][] MAJORS = {
            {"计算机科学与技术", "Computer Science"}, {"软件工程", "Software Engineering"}, {"临床医学", "Clinical Medicine"},
            {"法学", "Law"}, {"经济学", "Economics"}, {"金融学", "Finance"}, {"英语", "English"},
            {"机械工程", "Mechanical Engineering"}};

    static void register() {
        // 1.1 the dashboard: my summary, the add-friends red dot, the QR card lookup.
        on("/app/personal/getUserInfo", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Map<String, Object> d = new HashMap<>();
            d.put("score", score(me));
            d.put("nickname", me.nickname);
            d.put("xaccount", me.uid);
            d.put("trust", String.valueOf(AccountApi.inner(AccountApi.friends, me.uid).size()));
            d.put("popularity", String.valueOf(followers(me.uid)));
            d.put("like_nums", String.valueOf(likeNums(me.uid)));
            int[] coins = coins(me.uid);
            d.put("surplus_money", String.valueOf(coins[0]));
            d.put("frost_money", String.valueOf(coins[1]));
            d.put("avatar", me.avatar);
            d.put("avatar_big", me.avatar);
            d.put("md5_uid", md5(me.uid));
            return result(1, "data", d, "notReadCount", unseenRequests(me.uid) ? "1" : "0");
        });
        on("/app/personal/cclAFR", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            AccountApi.set(seenRequests, me.uid).addAll(AccountApi.inner(AccountApi.requests, me.uid).keySet());
            return result(1);
        });
        on("/app/user/getMd5Uid", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            for (State.User u : state.users.values()) {
                if (md5(u.uid).equalsIgnoreCase(req.p("uid").trim())) return result(1, "uid", u.uid);
            }
            return result(-1);
        });
        // 1.2 trust, popularity, praise.
        on("/app/personal/reliability", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Map<String, String>> partners = new ArrayList<>(), friends = new ArrayList<>();
            for (Map.Entry<String, String> f : AccountApi.inner(AccountApi.friends, me.uid).entrySet()) {
                State.User u = state.users.get(f.getKey());
                if (u == null) continue;
                Map<String, String> m = new HashMap<>();
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                ("1".equals(f.getValue()) ? partners : friends).add(m);
            }
            return result(1, "partner_level", String.valueOf(partners.size()), "friend_level", String.valueOf(friends.size()),
                    "partner_list", partners, "friend_list", friends);
        });
        on("/app/personal/getMoods", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Map<String, String> mine = AccountApi.inner(AccountApi.friends, me.uid);
            int partners = 0;
            for (String type : mine.values()) if ("1".equals(type)) partners++;
            int friends = mine.size() - partners;
            int follows = AccountApi.set(AccountApi.follows, me.uid).size();
            int fans = followers(me.uid);
            Integer last = lastPopularity.put(me.uid, fans);
            int ranking = 1;
            for (State.User u : state.users.values()) if (followers(u.uid) > fans) ranking++;
            Map<String, Object> r = result(1, "popularity", String.valueOf(fans), "popularity_float", fans - (last == null ? fans : last),
                    "ranking", String.valueOf(ranking));
            r.put("friend_count", friends);
            r.put("follow_count", follows);
            r.put("partner_count", partners);
            r.put("fans_count", fans);
            r.put("relation_sum", friends + follows + partners + fans);
            return r;
        });
        on("/app/personal/getPrestige", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            int likes = likeNums(me.uid);
            Integer last = lastLikes.put(me.uid, likes);
            int ranking = 1;
            for (State.User u : state.users.values()) if (likeNums(u.uid) > likes) ranking++;
            return result(1, "like_nums", String.valueOf(likes), "like_nums_float", likes - (last == null ? likes : last),
                    "ranking", String.valueOf(ranking), "in_admire", hearts(me.uid, true, 1),
                    "out_admire", hearts(me.uid, false, 1), "in_dislike", hearts(me.uid, true, -1),
                    "out_dislike", hearts(me.uid, false, -1));
        });
        // 1.3 profile details: avatar, real-name and selfie verification.
        on("/app/personal/setAvatar", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            byte[] file = req.files.get("avatar");
            if (file == null || file.length == 0) return result(-1);
            String name = me.uid + "_" + state.nextId() + ".jpg";
            state.files.put("/uploads/avatar/" + name, file);
            me.avatar = name;
            return result(1);
        });
        on("/app/personal/getCardInfo", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            AccountApi.Profile p = AccountApi.profile(me.uid);
            Card card = cards.get(me.uid), selfie = selfies.get(me.uid);
            Map<String, Object> d = new HashMap<>();
            d.put("shimingrenzheng", Integer.parseInt(p.shimingrenzheng));
            d.put("zipairenzheng", Integer.parseInt(p.zipairenzheng));
            Card names = card != null ? card : selfie;
            d.put("first_name", names != null ? names.firstName : me.firstname);
            d.put("last_name", names != null ? names.lastName : me.lastname);
            d.put("gender", names != null ? names.gender : gender(me.gender));
            d.put("card_code", card == null ? "" : card.cardCode);
            d.put("shenfenzheng", card == null ? "" : card.image);
            d.put("zipai", selfie == null ? "" : selfie.image);
            return result(1, "data", d);
        });
        on("/app/personal/addShiMingRenZheng", req -> submit(req, true));
        on("/app/personal/addZhiPaiRenZheng", req -> submit(req, false));
        // Contact email or phone: a code to the new account, then the change with it.
        on("/app/user/sendUpAccountCode", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String account = req.p("email").trim();
            int check = checkAccount(me, account);
            if (check != 1) return result(check);
            Code code = new Code();
            code.uid = me.uid;
            code.account = account.toLowerCase(Locale.ROOT);
            code.code = String.format("%06d", random.nextInt(1_000_000));
            code.sentAt = System.currentTimeMillis();
            codes.put(code.account, code);
            return result(1);
        });
        on("/app/user/upEmail", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String account = req.p("email").trim();
            int check = checkAccount(me, account);
            if (check != 1) return result(check);
            Code code = codes.get(account.toLowerCase(Locale.ROOT));
            if (code == null || !me.uid.equals(code.uid) || !code.code.equals(req.p("vcode").trim())) return result(-101);
            if (System.currentTimeMillis() - code.sentAt > CODE_LIFE_MILLIS) return result(-102);
            codes.remove(code.account);
            if (EMAIL.matcher(account).matches()) {
                me.email = account;
            } else {
                AccountApi.profile(me.uid).phone = account;
            }
            return result(1);
        });
        on("/app/personal/editQitaMingzi", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String> names = AccountApi.split(req.p("name"));
            if (names.size() > MAX_NAMES) return result(-1);
            List<String> list = AccountApi.profile(me.uid).otherNames;
            synchronized (list) {
                list.clear();
                list.addAll(names);
            }
            return result(1);
        });
        // Family members: the whole list is sent back on save.
        on("/app/personal/getFamilyList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Map<String, String>> list = new ArrayList<>();
            for (AccountApi.Family f : AccountApi.copy(AccountApi.profile(me.uid).family)) {
                String[] ids = familyIds(f);
                Map<String, String> m = new HashMap<>();
                m.put("jid", ids[0]);
                m.put("type", ids[1]);
                m.put("name", f.name);
                m.put("avatar", f.avatar);
                m.put("guanxi", f.guanxi);
                list.add(m);
            }
            return result(1, "list", list);
        });
        on("/app/personal/addFamilyStr", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String> jids = cells(req.p("jidStr")), names = cells(req.p("nameStr")),
                    guanxis = cells(req.p("guanxiStr")), types = cells(req.p("typeStr"));
            int n = jids.size();
            if (n > MAX_PEOPLE || names.size() != n || guanxis.size() != n || types.size() != n) return result(-1);
            List<AccountApi.Family> family = AccountApi.profile(me.uid).family;
            List<AccountApi.Family> next = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                if (!guanxis.get(i).matches("[0-4]")) return result(-1);
                AccountApi.Family f = new AccountApi.Family();
                String jid = jids.get(i), type = types.get(i);
                if (!"0".equals(jid) && !hasFamily(family, jid)) return result(-1);
                if ("0".equals(type)) {
                    if (names.get(i).trim().isEmpty()) return result(-1);
                    f.name = names.get(i).trim();
                } else {
                    State.User u = state.users.get(type);
                    if (u == null) return result(-1);
                    f.name = u.nickname;
                    f.avatar = u.avatar;
                }
                f.guanxi = guanxis.get(i);
                familyIds.put(f, new String[]{"0".equals(jid) ? state.nextId() : jid, type});
                next.add(f);
            }
            synchronized (family) {
                for (AccountApi.Family old : family) familyIds.remove(old);
                family.clear();
                family.addAll(next);
            }
            return result(1);
        });
        // Work (fenlei 0), study (1) and life (2) entries with the people I knew there.
        on("/app/personal/addWork", req -> addEntry(req, 0));
        on("/app/personal/addXuexi", req -> addEntry(req, 1));
        on("/app/personal/addLife", req -> addEntry(req, 2));
        on("/app/personal/getWork", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            AccountApi.Entry e = findEntry(me.uid, req.p("wid"));
            if (e == null) return result(-1);
            EntryExtra x = extra(e.wid);
            Map<String, Object> d = new HashMap<>();
            d.put("jigou", e.jigou);
            d.put("zhiwei", e.zhiwei);
            d.put("xueli", x.xueli);
            d.put("starttime", e.starttime);
            d.put("endtime", e.endtime);
            d.put("shuxirenData", AccountApi.copy(x.people));
            return result(1, "data", d);
        });
        on("/app/personal/editWork", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            AccountApi.Entry e = findEntry(me.uid, req.p("wid"));
            if (e == null || !String.valueOf(extra(e.wid).fenlei).equals(req.p("fenlei"))) return result(-1);
            EntryExtra x = extra(e.wid);
            if (!validEntry(req, x.fenlei)) return result(-1);
            List<Map<String, String>> sent;
            try {
                sent = GSON.fromJson(req.p("shuxirenList"), new TypeToken<List<Map<String, String>>>() {}.getType());
            } catch (RuntimeException ex) {
                return result(-1);
            }
            if (sent == null) sent = new ArrayList<>();
            if (sent.size() > MAX_PEOPLE) return result(-1);
            List<Man> people = new ArrayList<>();
            for (Map<String, String> s : sent) {
                String sid = s.get("sid") == null ? "0" : s.get("sid");
                Man man = "0".equals(sid) ? person(s.get("name"), s.get("type")) : findMan(x.people, sid);
                if (man == null) return result(-1);
                people.add(man);
            }
            fill(e, x, req);
            synchronized (x.people) {
                x.people.clear();
                x.people.addAll(people);
            }
            e.well_count = String.valueOf(people.size());
            return result(1);
        });
        on("/app/personal/delWork", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            AccountApi.Entry e = findEntry(me.uid, req.p("wid"));
            if (e == null) return result(-1);
            AccountApi.Profile p = AccountApi.profile(me.uid);
            p.work.remove(e);
            p.study.remove(e);
            p.live.remove(e);
            extras.remove(e.wid);
            return result(1);
        });
        // School and major search: names containing what was typed, in the app's language.
        on("/app/personal/getSchoolList", req -> search(SCHOOLS, req));
        on("/app/personal/getMajorList", req -> search(MAJORS, req));
    }

    /** Real-name (card) or selfie submission: names, gender (0/1), [card number] and the picture img1. */
    static Object submit(StubServer.Req req, boolean card) {
        State.User me = req.user();
        if (me == null) return result(-1002);
        AccountApi.Profile p = AccountApi.profile(me.uid);
        String status = card ? p.shimingrenzheng : p.zipairenzheng;
        byte[] img = req.files.get("img1");
        String first = req.p("first_name").trim(), last = req.p("last_name").trim();
        if (!("0".equals(status) || "3".equals(status)) || img == null || img.length == 0 || first.isEmpty()
                || last.isEmpty() || !req.p("gender").matches("[01]") || (card && req.p("card_code").trim().isEmpty())) {
            return result(-1);
        }
        Card c = new Card();
        c.firstName = first;
        c.lastName = last;
        c.gender = Integer.parseInt(req.p("gender"));
        c.image = me.uid + "_" + state.nextId() + ".jpg";
        if (card) {
            c.cardCode = req.p("card_code").trim();
            state.files.put("/uploads/card/" + c.image, img);
            cards.put(me.uid, c);
            p.shimingrenzheng = "2";
        } else {
            state.files.put("/uploads/avatar/" + c.image, img);
            selfies.put(me.uid, c);
            p.zipairenzheng = "2";
        }
        return result(1);
    }

    /** 1 when account may become the user's new email or phone; else the screen's error code. */
    static int checkAccount(State.User me, String account) {
        if (EMAIL.matcher(account).matches()) {
            if (account.equalsIgnoreCase(me.email)) return -12;
            State.User other = state.byEmail(account);
            return other != null && other != me ? -13 : 1;
        }
        if (!PHONE.matcher(account).matches()) return -11;
        if (account.equals(AccountApi.profile(me.uid).phone)) return -14;
        for (Map.Entry<String, AccountApi.Profile> e : AccountApi.profiles.entrySet()) {
            if (!e.getKey().equals(me.uid) && account.equals(e.getValue().phone)) return -15;
        }
        return 1;
    }

    static Object addEntry(StubServer.Req req, int fenlei) {
        State.User me = req.user();
        if (me == null) return result(-1002);
        if (!validEntry(req, fenlei)) return result(-1);
        List<String> names = cells(req.p("nameStr")), types = cells(req.p("typeStr"));
        if (names.size() != types.size() || names.size() > MAX_PEOPLE) return result(-1);
        EntryExtra x = new EntryExtra();
        x.fenlei = fenlei;
        for (int i = 0; i < names.size(); i++) {
            Man man = person(names.get(i), types.get(i));
            if (man == null) return result(-1);
            x.people.add(man);
        }
        AccountApi.Entry e = new AccountApi.Entry();
        e.wid = state.nextId();
        e.uid = me.uid;
        fill(e, x, req);
        e.well_count = String.valueOf(x.people.size());
        extras.put(e.wid, x);
        AccountApi.Profile p = AccountApi.profile(me.uid);
        (fenlei == 0 ? p.work : fenlei == 1 ? p.study : p.live).add(e);
        return result(1);
    }

    /** Organisation (or city) given, a position for work and study, dates yyyy-MM-dd with start <= end. */
    static boolean validEntry(StubServer.Req req, int fenlei) {
        if (req.p("jigou").trim().isEmpty() || (fenlei != 2 && req.p("zhiwei").trim().isEmpty())) return false;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            return !f.parse(req.p("starttime")).after(f.parse(req.p("endtime")));
        } catch (ParseException e) {
            return false;
        }
    }

    static void fill(AccountApi.Entry e, EntryExtra x, StubServer.Req req) {
        e.jigou = req.p("jigou").trim();
        e.zhiwei = x.fenlei == 2 ? "" : req.p("zhiwei").trim();
        e.starttime = req.p("starttime");
        e.endtime = req.p("endtime");
        if (x.fenlei == 1) x.xueli = req.p("xueli");
    }

    /** A new acquaintance: type "0" a typed name, type "1" a user by uid; null when neither holds. */
    static Man person(String name, String type) {
        Man man = new Man();
        man.sid = state.nextId();
        man.type = type;
        if ("0".equals(type) && name != null && !name.trim().isEmpty()) {
            man.name = name.trim();
            return man;
        }
        State.User u = "1".equals(type) && name != null ? state.users.get(name) : null;
        if (u == null) return null;
        man.uid = u.uid;
        man.name = u.nickname;
        man.avatar = u.avatar;
        return man;
    }

    static Man findMan(List<Man> people, String sid) {
        for (Man m : AccountApi.copy(people)) if (sid.equals(m.sid)) return m;
        return null;
    }

    static AccountApi.Entry findEntry(String uid, String wid) {
        AccountApi.Profile p = AccountApi.profile(uid);
        for (List<AccountApi.Entry> list : Arrays.asList(p.work, p.study, p.live)) {
            for (AccountApi.Entry e : AccountApi.copy(list)) if (e.wid != null && e.wid.equals(wid)) return e;
        }
        return null;
    }

    static EntryExtra extra(String wid) {
        EntryExtra x = extras.get(wid);
        if (x == null) {
            extras.putIfAbsent(wid, new EntryExtra());
            x = extras.get(wid);
        }
        return x;
    }

    static String[] familyIds(AccountApi.Family f) {
        String[] ids = familyIds.get(f);
        if (ids == null) {
            familyIds.putIfAbsent(f, new String[]{state.nextId(), "0"});
            ids = familyIds.get(f);
        }
        return ids;
    }

    static boolean hasFamily(List<AccountApi.Family> family, String jid) {
        for (AccountApi.Family f : AccountApi.copy(family)) if (jid.equals(familyIds(f)[0])) return true;
        return false;
    }

    /** The cells of a comma-terminated list ("a,b,"), empty cells kept. */
    static List<String> cells(String s) {
        List<String> out = new ArrayList<>(Arrays.asList(s.split(",", -1)));
        if (!out.isEmpty() && out.get(out.size() - 1).isEmpty()) out.remove(out.size() - 1);
        return out;
    }

    static Object search(String[][] names, StubServer.Req req) {
        boolean en = "en".equals(req.p("language"));
        String q = req.p("name").trim().toLowerCase(Locale.ROOT);
        List<Map<String, String>> data = new ArrayList<>();
        for (String[] n : names) {
            String name = n[en ? 1 : 0];
            if (name.toLowerCase(Locale.ROOT).contains(q)) {
                Map<String, String> m = new HashMap<>();
                m.put("name", name);
                data.add(m);
            }
        }
        return result(1, "data", data);
    }

    /** How complete the profile is, in percent: ten parts of ten percent each. */
    static int score(State.User u) {
        AccountApi.Profile p = AccountApi.profile(u.uid);
        boolean[] parts = {u.avatar != null && !u.avatar.isEmpty(), "1".equals(p.shimingrenzheng), "1".equals(p.zipairenzheng),
                !p.birthday.isEmpty(), !p.phone.isEmpty(), !p.otherNames.isEmpty(), !p.family.isEmpty(),
                !p.work.isEmpty(), !p.study.isEmpty(), !p.live.isEmpty()};
        int n = 0;
        for (boolean b : parts) if (b) n++;
        return n * 10;
    }

    static int followers(String uid) {
        int n = 0;
        for (Set<String> s : AccountApi.follows.values()) if (s.contains(uid)) n++;
        return n;
    }

    static boolean unseenRequests(String uid) {
        Set<String> seen = AccountApi.set(seenRequests, uid);
        for (String from : AccountApi.inner(AccountApi.requests, uid).keySet()) if (!seen.contains(from)) return true;
        return false;
    }

    /** Likes received: on my value-circle posts, in the exchange and on topics, and those AccountApi counts. */
    public static int likeNums(String uid) {
        return hearts(uid, true, 1).get("sum_count") + AccountApi.likeNums.getOrDefault(uid, 0);
    }

    /** The likes (action 1) or dislikes (-1) the user received (in) or gave, by where they were given. */
    static Map<String, Integer> hearts(String uid, boolean in, int action) {
        int cost = 0, exchange = 0, topic = 0;
        synchronized (HighlightsApi.posts) {
            for (HighlightsApi.Post post : HighlightsApi.posts.values()) {
                synchronized (post) {
                    for (Map.Entry<String, Integer> r : post.reactions.entrySet()) {
                        if (r.getValue() != action) continue;
                        if (in ? uid.equals(post.uid) && !uid.equals(r.getKey()) : uid.equals(r.getKey()) && !uid.equals(post.uid)) cost++;
                    }
                }
            }
        }
        for (Praise p : AccountApi.copy(praises)) {
            if (p.action != action || !uid.equals(in ? p.to : p.from)) continue;
            if ("exchange".equals(p.kind)) exchange++;
            else if ("topic".equals(p.kind)) topic++;
        }
        Map<String, Integer> m = new HashMap<>();
        m.put("sum_count", cost + exchange + topic);
        m.put("cost_count", cost);
        m.put("exchange_count", exchange);
        m.put("topic_count", topic);
        return m;
    }

    /** XinFu coins {usable, frozen}: the help exchange keeps them; none until it pays or freezes any. */
    public static final Map<String, int[]> coins = new ConcurrentHashMap<>();

    static int[] coins(String uid) {
        int[] c = coins.get(uid);
        return c == null ? new int[]{0, 0} : c;
    }

    static int gender(String g) {
        return "1".equals(g) ? 1 : 0;
    }
}
