// Part of the stand-in server (see StubServer): the me tab: social circle, requests, interests, settings, privacy, feedback.
// The relations themselves (friends, partners, requests, follows, blacklist, relation levels) are
// AccountApi's, the follows, hidden users and private circles HighlightsApi's: these endpoints read
// and change those same structures. Kept here: each user's interests, privacy settings, phone
// contacts and feedback, the record ids of private-circle members, and the requests a user was shown
// (so that an accepted one reads "accepted"). The upgrade's apk is served as a file under "/" + appName.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class MeSetApi {
    static final int MAX_INTEREST_TYPES = 3, MAX_TASTES = 3, MAX_RECOMMEND = 30;
    private static final Gson GSON = new Gson();

    /** The interest categories on offer: xid -> {Chinese, English}. */
    static final Map<String, String[]> INTEREST_TYPES = new LinkedHashMap<>();

    static {
        INTEREST_TYPES.put("1", new String[]{"运动", "Sports"});
        INTEREST_TYPES.put("2", new String[]{"音乐", "Music"});
        INTEREST_TYPES.put("3", new String[]{"阅读", "Reading"});
        INTEREST_TYPES.put("4", new String[]{"旅行", "Travel"});
        INTEREST_TYPES.put("5", new String[]{"美食", "Food"});
        INTEREST_TYPES.put("6", new String[]{"电影", "Films"});
        INTEREST_TYPES.put("7", new String[]{"科技", "Technology"});
        INTEREST_TYPES.put("8", new String[]{"摄影", "Photography"});
        INTEREST_TYPES.put("9", new String[]{"游戏", "Games"});
    }

    /** One content of an interest category. */
    public static class Taste {
        public String xid, content;
    }

    /** interests.get(uid): the chosen categories (xid, in choosing order) with their contents. */
    public static final Map<String, Map<String, List<Taste>>> interests = new ConcurrentHashMap<>();

    /**
     * A user's privacy settings: may be found by XinFu number, may be recommended to phone contacts
     * ("1" yes), and which intimacy / collaboration levels may see the details ("2,1,0" = high, mid
     * and low; -1 in a place = not that level).
     */
    public static class Privacy {
        public String isSearch = "1", isRemindPhone = "1", meansIntimacy = "2,1,0", meansPartner = "2,1,0";
    }

    public static final Map<String, Privacy> privacy = new ConcurrentHashMap<>();

    /** One phone contact a user uploaded. */
    public static class Contact {
        public String name, phone;
    }

    /** contacts.get(uid): the phone contacts the user uploaded last. */
    public static final Map<String, List<Contact>> contacts = new ConcurrentHashMap<>();
    /** Feedback (from, content, time). */
    public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** memberIds.get(circle id).get(uid): the record id of a private-circle member (the app's cid). */
    static final Map<String, Map<String, String>> memberIds = new ConcurrentHashMap<>();
    /** shownRequests.get(uid).get(from): the requests the user's request list showed while pending. */
    static final Map<String, Map<String, AccountApi.Request>> shownRequests = new ConcurrentHashMap<>();

    public static Privacy privacy(String uid) {
        return privacy.computeIfAbsent(uid, k -> new Privacy());
    }

    /**
     * Whether viewer may see owner's details under owner's "details access" settings: a friend or
     * partner, at the level owner holds them (AccountApi.levels; unset: their friendtype, level 0).
     */
    public static boolean mayLook(String owner, String viewer) {
        String friendtype = AccountApi.inner(AccountApi.friends, owner).get(viewer);
        if (friendtype == null) return false;
        int[] level = level(owner, viewer, friendtype);
        Privacy p = privacy(owner);
        String means = level[0] == 0 ? p.meansIntimacy : p.meansPartner;
        for (String s : means.split(",")) if (s.trim().equals(String.valueOf(level[1]))) return true;
        return false;
    }

    static void register() {
        // ---- social circle ----
        // My intimate (t 0) or collaborative (t 1) friends with the count at each level.
        on("/app/personal/getFriendList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "data", new ArrayList<>());
            int t = "1".equals(req.p("t")) ? 1 : 0;
            int[] counts = new int[3];
            List<Map<String, String>> data = new ArrayList<>();
            for (Map.Entry<String, String> f : AccountApi.inner(AccountApi.friends, me.uid).entrySet()) {
                State.User u = state.users.get(f.getKey());
                int[] level = level(me.uid, f.getKey(), f.getValue());
                if (u == null || level[0] != t) continue;
                counts[level[1]]++;
                Map<String, String> m = person(u, "name");
                m.put("level", String.valueOf(level[1]));
                data.add(m);
            }
            sort(data);
            return result(1, "gaoXinMi", String.valueOf(counts[2]), "zhongXinMi", String.valueOf(counts[1]),
                    "diXinMi", String.valueOf(counts[0]), "data", data);
        });
        // The people I follow (unfollow is highlights' user/cancelFollow, on the same follows).
        on("/app/personal/getGuanzhuList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "data", new ArrayList<>());
            List<Map<String, String>> data = new ArrayList<>();
            for (String uid : AccountApi.set(AccountApi.follows, me.uid)) {
                State.User u = state.users.get(uid);
                if (u != null) data.add(person(u, "name"));
            }
            sort(data);
            return result(1, "data", data);
        });
        // Requests to me (type 1: pending, or accepted since shown) and the people following me (type 0).
        on("/app/personal/getSociality", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "applyList", new ArrayList<>());
            List<Map<String, String>> applyList = new ArrayList<>();
            Map<String, AccountApi.Request> pending = AccountApi.inner(AccountApi.requests, me.uid);
            Map<String, AccountApi.Request> shown = AccountApi.inner(shownRequests, me.uid);
            shown.putAll(pending);
            List<AccountApi.Request> requests = new ArrayList<>(shown.values());
            requests.sort(Comparator.comparing((AccountApi.Request r) -> r.time).reversed());
            for (AccountApi.Request r : requests) {
                State.User u = state.users.get(r.from);
                boolean waiting = pending.containsKey(r.from);
                if (u == null || (!waiting && !AccountApi.areFriends(me.uid, r.from))) {
                    shown.remove(r.from);
                    continue;
                }
                Map<String, String> m = person(u, "nickname");
                m.put("type", "1");
                m.put("friend_type", r.friendtype);
                m.put("status", waiting ? "0" : "1");
                applyList.add(m);
            }
            for (Map.Entry<String, Set<String>> f : AccountApi.follows.entrySet()) {
                State.User u = state.users.get(f.getKey());
                if (u == null || u.uid.equals(me.uid) || !f.getValue().contains(me.uid)) continue;
                Map<String, String> m = person(u, "nickname");
                m.put("type", "0");
                // "0": we follow each other; "1": only they follow me.
                m.put("is_guanzhu", AccountApi.isFollowing(me.uid, u.uid) ? "0" : "1");
                applyList.add(m);
            }
            return result(1, "applyList", applyList);
        });
        // A XinFu number (the uid, as the profile card's xaccount) of a user who lets people find them.
        on("/app/user/seachXinfu", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            State.User u = state.users.get(req.p("name").trim());
            if (u == null || AccountApi.isBlacklisted(u.uid, me.uid)
                    || (!u.uid.equals(me.uid) && "0".equals(privacy(u.uid).isSearch))) return result(-2);
            return result(1, "uid", u.uid);
        });
        // XiaoXin's recommendations: people not yet linked to me, most friends in common first.
        on("/app/userset/getRecom", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "data", new ArrayList<>());
            Map<String, String> mine = AccountApi.inner(AccountApi.friends, me.uid);
            List<Object[]> ranked = new ArrayList<>();
            for (State.User u : state.users.values()) {
                if (u.uid.equals(me.uid) || mine.containsKey(u.uid) || AccountApi.isBlacklisted(me.uid, u.uid)
                        || AccountApi.isBlacklisted(u.uid, me.uid)
                        || AccountApi.inner(AccountApi.requests, u.uid).containsKey(me.uid)
                        || AccountApi.inner(AccountApi.requests, me.uid).containsKey(u.uid)) continue;
                int common = 0;
                for (String f : AccountApi.inner(AccountApi.friends, u.uid).keySet()) if (mine.containsKey(f)) common++;
                ranked.add(new Object[]{common, u});
            }
            ranked.sort((a, b) -> {
                int c = Integer.compare((Integer) b[0], (Integer) a[0]);
                return c != 0 ? c : byPinyin(pinyin(((State.User) a[1]).nickname), pinyin(((State.User) b[1]).nickname));
            });
            List<Map<String, String>> data = new ArrayList<>();
            for (Object[] r : ranked) {
                if (data.size() == MAX_RECOMMEND) break;
                State.User u = (State.User) r[1];
                Map<String, String> m = new HashMap<>();
                m.put("uid", u.uid);
                m.put("nickname", u.nickname);
                m.put("avatar", value(u.avatar));
                m.put("n_pinyin", pinyin(u.nickname));
                data.add(m);
            }
            return result(1, "data", data);
        });
        // ---- phone contacts ----
        on("/app/user/upUserMailList", MeSetApi::saveContacts);
        on("/app/user/editMailList", MeSetApi::saveContacts);
        // My uploaded contacts, each matched by phone with a user who may be recommended to contacts.
        on("/app/user/getUserMailList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "data", new ArrayList<>());
            List<Map<String, String>> data = new ArrayList<>();
            for (Contact c : contacts.getOrDefault(me.uid, new ArrayList<Contact>())) {
                Map<String, String> m = new HashMap<>();
                m.put("name", c.name);
                m.put("phone", c.phone);
                m.put("pinyin", pinyin(c.name));
                m.put("is_invite", "0");
                State.User u = byPhone(c.phone);
                if (u != null && !u.uid.equals(me.uid) && !"0".equals(privacy(u.uid).isRemindPhone)) {
                    m.put("is_reg", "1");
                    m.put("uid", u.uid);
                    m.put("avatar", value(u.avatar));
                    String isFriend = "-1";
                    if (AccountApi.areFriends(me.uid, u.uid)) {
                        isFriend = "1";
                    } else if (AccountApi.inner(AccountApi.requests, u.uid).containsKey(me.uid)) {
                        isFriend = "0";
                    } else if (AccountApi.inner(AccountApi.requests, me.uid).containsKey(u.uid)) {
                        isFriend = "2";
                    }
                    m.put("is_friend", isFriend);
                } else {
                    m.put("is_reg", "0");
                    m.put("uid", "");
                    m.put("avatar", "");
                    m.put("is_friend", "");
                }
                data.add(m);
            }
            sort(data);
            return result(1, "data", data);
        });
        // My latest post, for the WeChat invitation (also the chat's novice task; theirs if they serve it).
        if (!StubServer.endpoints.containsKey("/app/cost/getlastcost")) {
            on("/app/cost/getLastCost", req -> {
                State.User me = req.user();
                if (me == null) return result(-1002);
                String jid = null;
                synchronized (HighlightsApi.posts) {
                    for (HighlightsApi.Post post : HighlightsApi.posts.values()) if (post.uid.equals(me.uid)) jid = post.jid;
                }
                if (jid == null) return result(-2);
                Map<String, String> data = new HashMap<>();
                data.put("jid", jid);
                return result(1, "data", data);
            });
        }
        // ---- interests ----
        on("/app/personal/getInterestType", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            boolean en = "en".equals(req.p("language"));
            Map<String, List<Taste>> mine = interestsOf(me.uid);
            List<Map<String, String>> data = new ArrayList<>();
            for (Map.Entry<String, String[]> type : INTEREST_TYPES.entrySet()) {
                Map<String, String> m = new HashMap<>();
                m.put("xid", type.getKey());
                m.put("name", type.getValue()[en ? 1 : 0]);
                m.put("is_choice", mine.containsKey(type.getKey()) ? "1" : "0");
                data.add(m);
            }
            return result(1, "data", data);
        });
        // typeIdStr "": all my categories; "-1": none; "a,b": those categories (chosen or not) with my contents.
        on("/app/personal/getTasteList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "list", new ArrayList<>());
            boolean en = "en".equals(req.p("language"));
            Map<String, List<Taste>> mine = interestsOf(me.uid);
            String typeIdStr = req.p("typeIdStr").trim();
            List<String> types = new ArrayList<>();
            if (typeIdStr.isEmpty()) {
                types.addAll(mine.keySet());
            } else if (!"-1".equals(typeIdStr)) {
                for (String xid : AccountApi.split(typeIdStr)) {
                    if (!INTEREST_TYPES.containsKey(xid)) return result(-1, "list", new ArrayList<>());
                    if (!types.contains(xid)) types.add(xid);
                }
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String xid : types) {
                Map<String, Object> m = new HashMap<>();
                m.put("xid", xid);
                m.put("name", INTEREST_TYPES.get(xid)[en ? 1 : 0]);
                List<Taste> tastes = mine.get(xid);
                m.put("tastList", tastes == null ? new ArrayList<Taste>() : new ArrayList<>(tastes));
                list.add(m);
            }
            return result(1, "list", list);
        });
        // The whole choice: the categories named in dataJson (at most 3) with their contents (at most 3 each).
        on("/app/personal/addTaste", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Map<String, String>> rows = rows(req.p("dataJson"));
            if (rows == null) return result(-1);
            Map<String, List<Taste>> old = interestsOf(me.uid);
            Map<String, List<Taste>> next = new LinkedHashMap<>();
            for (Map<String, String> row : rows) {
                String type = value(row.get("typeId"));
                if (!INTEREST_TYPES.containsKey(type)) return result(-1);
                List<Taste> tastes = next.computeIfAbsent(type, k -> new ArrayList<Taste>());
                Taste taste = taste(row, old.get(type));
                if (taste != null) tastes.add(taste);
                if (next.size() > MAX_INTEREST_TYPES || tastes.size() > MAX_TASTES) return result(-1);
            }
            interests.put(me.uid, Collections.synchronizedMap(next));
            return result(1);
        });
        // The contents of one category (typeId); the category stays chosen.
        on("/app/personal/editTaste", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String type = req.p("typeId");
            List<Map<String, String>> rows = rows(req.p("dataJson"));
            Map<String, List<Taste>> mine = interestsOf(me.uid);
            if (rows == null || !INTEREST_TYPES.containsKey(type)
                    || (!mine.containsKey(type) && mine.size() >= MAX_INTEREST_TYPES)) return result(-1);
            List<Taste> tastes = new ArrayList<>();
            for (Map<String, String> row : rows) {
                if (!type.equals(value(row.get("typeId")))) return result(-1);
                Taste taste = taste(row, mine.get(type));
                if (taste != null) tastes.add(taste);
            }
            if (tastes.size() > MAX_TASTES) return result(-1);
            mine.put(type, tastes);
            return result(1);
        });
        // ---- private circles (the list is highlights' userset/getCircleList) ----
        on("/app/userset/getCircleInfo", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            HighlightsApi.Circle circle = HighlightsApi.circles.get(req.p("cid"));
            if (circle == null || !circle.owner.equals(me.uid)) return result(-1);
            Map<String, String> ids = AccountApi.inner(memberIds, circle.id);
            List<Map<String, String>> members = new ArrayList<>();
            for (String uid : circle.members) {
                State.User u = state.users.get(uid);
                if (u == null) continue;
                Map<String, String> m = person(u, "nickname");
                m.put("id", ids.computeIfAbsent(uid, k -> state.nextId()));
                members.add(m);
            }
            members.sort(Comparator.comparingInt(m -> HighlightsApi.parseInt(m.get("id"))));
            Map<String, Object> data = new HashMap<>();
            data.put("c_data", members);
            return result(1, "data", data);
        });
        // Create (circleId 0) or edit a circle: its name and all its members (uidStr), each with its
        // record id (cidStr, 0 for a new member). Members left out are removed.
        on("/app/userset/addCircle", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String name = req.p("circleName").trim();
            List<String> uids = AccountApi.split(req.p("uidStr")), cids = AccountApi.split(req.p("cidStr"));
            if (name.isEmpty() || uids.isEmpty() || uids.size() != cids.size()) return result(-1);
            HighlightsApi.Circle circle;
            if ("0".equals(req.p("circleId"))) {
                circle = new HighlightsApi.Circle();
                circle.id = state.nextId();
                circle.owner = me.uid;
            } else {
                circle = HighlightsApi.circles.get(req.p("circleId"));
                if (circle == null || !circle.owner.equals(me.uid)) return result(-1);
            }
            Map<String, String> oldIds = AccountApi.inner(memberIds, circle.id);
            Map<String, String> ids = new HashMap<>();
            for (int i = 0; i < uids.size(); i++) {
                String uid = uids.get(i), cid = cids.get(i);
                if (!state.users.containsKey(uid) || uid.equals(me.uid)) return result(-1);
                if (!"0".equals(cid) && !cid.equals(oldIds.get(uid))) return result(-1);
                ids.put(uid, oldIds.containsKey(uid) ? oldIds.get(uid) : state.nextId());
            }
            circle.name = name;
            circle.members.retainAll(ids.keySet());
            circle.members.addAll(ids.keySet());
            memberIds.put(circle.id, new ConcurrentHashMap<>(ids));
            HighlightsApi.circles.put(circle.id, circle);
            return result(1, "id", circle.id);
        });
        on("/app/userset/delCircle", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            HighlightsApi.Circle circle = HighlightsApi.circles.get(req.p("cid"));
            if (circle == null || !circle.owner.equals(me.uid)) return result(-1);
            HighlightsApi.circles.remove(circle.id);
            memberIds.remove(circle.id);
            return result(1);
        });
        // ---- privacy ----
        on("/app/personal/privacySecurity", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Privacy p = privacy(me.uid);
            Map<String, String> data = new HashMap<>();
            data.put("is_search", p.isSearch);
            data.put("is_remind_phone", p.isRemindPhone);
            data.put("means_intimacy", p.meansIntimacy);
            data.put("means_partner", p.meansPartner);
            return result(1, "data", data);
        });
        on("/app/userset/isSeach", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            if (!flag(req.p("is_search"))) return result(-1);
            privacy(me.uid).isSearch = req.p("is_search");
            return result(1);
        });
        on("/app/userset/isRemindPhone", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            if (!flag(req.p("is_remind_phone"))) return result(-1);
            privacy(me.uid).isRemindPhone = req.p("is_remind_phone");
            return result(1);
        });
        // Who may see my details: "2,1,0"-style lists for intimacy and collaboration levels. When no
        // level at all may, the profile card says so (AccountApi.isLook "0").
        on("/app/userset/meansAuth", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String intimacy = req.p("means_intimacy_str"), partner = req.p("means_partner_str");
            if (!means(intimacy) || !means(partner)) return result(-1);
            Privacy p = privacy(me.uid);
            p.meansIntimacy = intimacy;
            p.meansPartner = partner;
            boolean nobody = "-1,-1,-1".equals(intimacy) && "-1,-1,-1".equals(partner);
            AccountApi.isLook.put(me.uid, nobody ? "0" : "1");
            return result(1);
        });
        on("/app/userset/getBlackList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002, "data", new ArrayList<>());
            List<Map<String, String>> data = new ArrayList<>();
            for (String uid : AccountApi.set(AccountApi.blacklist, me.uid)) {
                State.User u = state.users.get(uid);
                if (u != null) data.add(person(u, "nickname"));
            }
            data.sort(Comparator.comparingInt(m -> HighlightsApi.parseInt(m.get("uid"))));
            return result(1, "data", data);
        });
        on("/app/userset/ccBlack", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(AccountApi.set(AccountApi.blacklist, me.uid).remove(req.p("recipient")) ? 1 : -1);
        });
        // The users whose posts I hid (highlights' cost/costExclude type 2), a page at a time; id = their uid.
        on("/app/cost/shieldUserList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String> hidden = new ArrayList<>(HighlightsApi.set(HighlightsApi.hiddenUsers, me.uid));
            hidden.sort(Comparator.comparingInt(HighlightsApi::parseInt));
            List<Map<String, String>> data = new ArrayList<>();
            int from = (HighlightsApi.parsePage(req.p("pageNo")) - 1) * HighlightsApi.PAGE_SIZE;
            for (int i = from; i < hidden.size() && data.size() < HighlightsApi.PAGE_SIZE; i++) {
                State.User u = state.users.get(hidden.get(i));
                if (u == null) continue;
                Map<String, String> m = person(u, "nickname");
                m.put("id", u.uid);
                data.add(m);
            }
            return result(1, "data", data);
        });
        on("/app/cost/delShieldUser", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(HighlightsApi.set(HighlightsApi.hiddenUsers, me.uid).remove(req.p("id")) ? 1 : -1);
        });
        // ---- feedback, password ----
        on("/app/userset/addFeedback", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            if (req.p("content").trim().isEmpty()) return result(-1);
            feedback.add(AccountApi.record(me, "content", req.p("content")));
            return result(1);
        });
        // -2 new and confirm differ, -3 wrong old password, -4 same as the old, -1 too short.
        on("/app/user/upPwd", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String pwd = req.p("pwd");
            if (!pwd.equals(req.p("affirm_pwd"))) return result(-2);
            if (!me.pwd.equals(req.p("old_pwd"))) return result(-3);
            if (pwd.equals(me.pwd)) return result(-4);
            if (pwd.length() < 6) return result(-1);
            me.pwd = pwd;
            return result(1);
        });
        // ---- upgrade: the release's apk, downloaded by UpgradeService from "/" + app_name ----
        state.files.put("/" + state.appName, apk());
    }

    /** upUserMailList / editMailList: mailList = [{name, phone}] replaces my contacts. */
    static Object saveContacts(StubServer.Req req) {
        State.User me = req.user();
        if (me == null) return result(-1002);
        List<Contact> list;
        try {
            list = GSON.fromJson(req.p("mailList"), new TypeToken<List<Contact>>() {}.getType());
        } catch (JsonSyntaxException e) {
            return result(-1);
        }
        if (list == null) return result(-1);
        List<Contact> clean = new ArrayList<>();
        for (Contact c : list) {
            if (c == null || digits(c.phone).isEmpty()) continue;
            if (c.name == null || c.name.trim().isEmpty()) c.name = c.phone;
            clean.add(c);
        }
        contacts.put(me.uid, clean);
        return result(1);
    }

    /** The user whose profile phone (or account) is that number. */
    static State.User byPhone(String phone) {
        String d = digits(phone);
        if (d.isEmpty()) return null;
        for (State.User u : state.users.values()) {
            if (d.equals(digits(AccountApi.profile(u.uid).phone)) || d.equals(digits(u.email))) return u;
        }
        return null;
    }

    /** Only the digits of a phone number; an email (with letters or @) gives "". */
    static String digits(String s) {
        if (s == null || !s.trim().matches("\\+?[\\d\\s()-]+")) return "";
        return s.replaceAll("\\D", "");
    }

    /** {level_type, level} of how owner holds friend; unset: the friendtype (0 friend, 1 partner), level 0. */
    static int[] level(String owner, String friend, String friendtype) {
        int[] level = AccountApi.inner(AccountApi.levels, owner).get(friend);
        return level != null ? level : new int[]{"1".equals(friendtype) ? 1 : 0, 0};
    }

    static Map<String, List<Taste>> interestsOf(String uid) {
        return interests.computeIfAbsent(uid, k -> Collections.synchronizedMap(new LinkedHashMap<String, List<Taste>>()));
    }

    /** dataJson = [{id, typeId, content}], or null when it is not that. */
    static List<Map<String, String>> rows(String json) {
        try {
            List<Map<String, String>> rows = GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {}.getType());
            return rows;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** A content row as a Taste: its id kept if it is one of the category's, else a new one; null when empty. */
    static Taste taste(Map<String, String> row, List<Taste> old) {
        String content = value(row.get("content")).trim();
        if (content.isEmpty()) return null;
        Taste taste = new Taste();
        taste.content = content;
        String id = value(row.get("id"));
        if (old != null) {
            for (Taste t : old) if (t.xid.equals(id)) taste.xid = id;
        }
        if (taste.xid == null) taste.xid = state.nextId();
        return taste;
    }

    static boolean flag(String s) {
        return "0".equals(s) || "1".equals(s);
    }

    /** "h,m,l" with h 2 or -1, m 1 or -1, l 0 or -1. */
    static boolean means(String s) {
        String[] p = s.split(",");
        return p.length == 3 && ("2".equals(p[0].trim()) || "-1".equals(p[0].trim()))
                && ("1".equals(p[1].trim()) || "-1".equals(p[1].trim()))
                && ("0".equals(p[2].trim()) || "-1".equals(p[2].trim()));
    }

    /** uid, avatar, the nickname under nameKey and its pinyin. */
    static Map<String, String> person(State.User u, String nameKey) {
        Map<String, String> m = new HashMap<>();
        m.put("uid", u.uid);
        m.put(nameKey, u.nickname);
        m.put("avatar", value(u.avatar));
        m.put("pinyin", pinyin(u.nickname));
        return m;
    }

    /** The sort text of a name: the name itself, lower case (a name not starting with A-Z sorts under "#"). */
    static String pinyin(String name) {
        return name == null || name.trim().isEmpty() ? "#" : name.trim().toLowerCase(Locale.ROOT);
    }

    /** Grouped by initial (A..Z, then "#"), as the letter side bars expect. */
    static void sort(List<Map<String, String>> data) {
        data.sort((a, b) -> byPinyin(a.get("pinyin"), b.get("pinyin")));
    }

    static int byPinyin(String a, String b) {
        String ka = AccountApi.sortKey(a), kb = AccountApi.sortKey(b);
        if (!ka.equals(kb)) return "#".equals(ka) ? 1 : "#".equals(kb) ? -1 : ka.compareTo(kb);
        return a.compareToIgnoreCase(b);
    }

    static String value(String s) {
        return s == null ? "" : s;
    }

    /** A small zip that stands in for the release's apk. */
    static byte[] apk() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
                zip.write(("Manifest-Version: 1.0\nCreated-By: stand-in server "
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\n").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
