// Part of the stand-in server (see StubServer): another user's page and my skills, social-circle picker and birth details.
// The relations between users (friends and partners, pending requests, follows, blacklist, relation
// levels) and the profile details are public static here, keyed by uid, so that the other areas
// (the me tab's social circle and requests, highlights' follow) read and write the same data.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class AccountApi {

    /** A friend (friendtype "0") or partner ("1") request that waits for the other side. */
    public static class Request {
        public String from, to, friendtype, reqInfo, time;
    }

    /** friends.get(a).get(b) = friendtype ("0" friend, "1" partner); always kept both ways. */
    public static final Map<String, Map<String, String>> friends = new ConcurrentHashMap<>();
    /** requests.get(to).get(from): the pending request from -> to. */
    public static final Map<String, Map<String, Request>> requests = new ConcurrentHashMap<>();
    /** follows.get(a): the uids a follows; the same map as highlights' user/addFollow and cancelFollow. */
    public static final Map<String, Set<String>> follows = HighlightsApi.follows;
    /** blacklist.get(a): the uids a has put on the blacklist. */
    public static final Map<String, Set<String>> blacklist = new ConcurrentHashMap<>();
    /** levels.get(a).get(b) = {level_type (0 intimate, 1 collaborative), level (0 low .. 2 high)}. */
    public static final Map<String, Map<String, int[]>> levels = new ConcurrentHashMap<>();
    /** Whether others may open a user's extended profile: "0" no; anything else (or none) yes. */
    public static final Map<String, String> isLook = new ConcurrentHashMap<>();
    /** Likes from close friends received by a user (the page's like_nums); other areas may add. */
    public static final Map<String, Integer> likeNums = new ConcurrentHashMap<>();
    /** Complaints about users (f_uid, type, content, from, time) and reports of posts (source_id, source_type, ...). */
    public static final List<Map<String, String>> complaints = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    public static final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** One work / study / life entry of a profile (dates yyyy-MM-dd). */
    public static class Entry {
        public String wid, uid, jigou, zhiwei, starttime, endtime, well_count = "0", is_add_button = "0";
    }

    /** One family member of a profile (guanxi "0".."4"). */
    public static class Family {
        public String name, avatar, guanxi;
    }

    /** A user's extended profile: what userDetails answers. The me tab's screens edit it too. */
    public static class Profile {
        public String phone = "", guo = "", xuexing = "", birthday = "";
        public String shimingrenzheng = "0", zipairenzheng = "0";
        public final List<String> otherNames = Collections.synchronizedList(new ArrayList<String>());
        public final List<Entry> work = Collections.synchronizedList(new ArrayList<Entry>());
        public final List<Entry> study = Collections.synchronizedList(new ArrayList<Entry>());
        public final List<Entry> live = Collections.synchronizedList(new ArrayList<Entry>());
        public final List<Family> family = Collections.synchronizedList(new ArrayList<Family>());
    }

    public static final Map<String, Profile> profiles = new ConcurrentHashMap<>();

    /** One of a user's professional (tag 2), talent (3) or life (4) skills. */
    public static class Skill {
        public String sid, name, level, tagId;
    }

    /** skills.get(uid): the user's professional, talent and life skills. */
    public static final Map<String, List<Skill>> skills = new ConcurrentHashMap<>();
    /** generalSkills.get(uid).get(sid) = level 1 (fair) or 2 (very good); absent = 0. */
    public static final Map<String, Map<String, Integer>> generalSkills = new ConcurrentHashMap<>();
    /** The general skills on offer: sid -> {Chinese name, English name}. */
    static final Map<String, String[]> GENERAL = new LinkedHashMap<>();
    /** The countries of the birth-details picker: {Chinese, English}. */
    static final String[][] COUNTRIES = {
            {"中国", "China"}, {"美国", "United States"}, {"英国", "United Kingdom"}, {"日本", "Japan"},
            {"韩国", "South Korea"}, {"德国", "Germany"}, {"法国", "France"}, {"加拿大", "Canada"},
            {"澳大利亚", "Australia"}, {"新加坡", "Singapore"}};

    static {
        GENERAL.put("101", new String[]{"开车", "Driving"});
        GENERAL.put("102", new String[]{"游泳", "Swimming"});
        GENERAL.put("103", new String[]{"做饭", "Cooking"});
        GENERAL.put("104", new String[]{"英语", "English"});
        GENERAL.put("105", new String[]{"电脑", "Computers"});
        GENERAL.put("106", new String[]{"摄影", "Photography"});
        GENERAL.put("107", new String[]{"唱歌", "Singing"});
        GENERAL.put("108", new String[]{"急救", "First aid"});
    }

    public static Profile profile(String uid) {
        Profile p = profiles.get(uid);
        if (p == null) {
            profiles.putIfAbsent(uid, new Profile());
            p = profiles.get(uid);
        }
        return p;
    }

    public static boolean areFriends(String a, String b) {
        Map<String, String> f = friends.get(a);
        return f != null && f.containsKey(b);
    }

    /**
     * Makes a and b friends (or partners) both ways and drops any request between them. Highlights'
     * friend sets (the circle feed, scope 1) follow along.
     */
    public static void befriend(String a, String b, String friendtype) {
        inner(friends, a).put(b, friendtype);
        inner(friends, b).put(a, friendtype);
        HighlightsApi.set(HighlightsApi.friends, a).add(b);
        HighlightsApi.set(HighlightsApi.friends, b).add(a);
        inner(requests, a).remove(b);
        inner(requests, b).remove(a);
    }

    public static void unfriend(String a, String b) {
        inner(friends, a).remove(b);
        inner(friends, b).remove(a);
        HighlightsApi.set(HighlightsApi.friends, a).remove(b);
        HighlightsApi.set(HighlightsApi.friends, b).remove(a);
        inner(levels, a).remove(b);
        inner(levels, b).remove(a);
    }

    public static boolean isFollowing(String a, String b) {
        Set<String> s = follows.get(a);
        return s != null && s.contains(b);
    }

    public static boolean isBlacklisted(String owner, String uid) {
        Set<String> s = blacklist.get(owner);
        return s != null && s.contains(uid);
    }

    public static Set<String> set(Map<String, Set<String>> map, String uid) {
        Set<String> s = map.get(uid);
        if (s == null) {
            map.putIfAbsent(uid, Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>()));
            s = map.get(uid);
        }
        return s;
    }

    static <V> Map<String, V> inner(Map<String, Map<String, V>> map, String uid) {
        Map<String, V> m = map.get(uid);
        if (m == null) {
            map.putIfAbsent(uid, new ConcurrentHashMap<String, V>());
            m = map.get(uid);
        }
        return m;
    }

    static void register() {
        // A1: a user's profile card, laid out by friend_add_type.
        on("/app/user/getAccountInfo", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            State.User u = state.users.get(req.p("sid"));
            if (u == null) return result(-1);
            return result(1, "data", accountInfo(me, u), "is_look", "0".equals(isLook.get(u.uid)) ? "0" : "1");
        });
        // A2: a friend (friendtype 0) or partner (1) request with a message.
        on("/app/user/addFriend", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String to = req.p("friendid"), type = req.p("friendtype");
            if (!state.users.containsKey(to) || to.equals(me.uid) || areFriends(me.uid, to)
                    || isBlacklisted(to, me.uid) || !("0".equals(type) || "1".equals(type))) return result(-1);
            Request r = new Request();
            r.from = me.uid;
            r.to = to;
            r.friendtype = type;
            r.reqInfo = req.p("req_info");
            r.time = now();
            inner(requests, to).put(me.uid, r);
            // The me tab's red dot: how many requests wait for the receiver.
            ChatApi.remind(to, "my", inner(requests, to).size());
            return result(1);
        });
        // A3: accept the request the other user sent me.
        on("/app/user/agreeFriend", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String from = req.p("friendid");
            Request r = inner(requests, me.uid).get(from);
            if (r == null) return result(-1);
            befriend(me.uid, from, r.friendtype);
            return result(1);
        });
        // A4: follow back.
        on("/app/user/mutualFollow", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid = req.p("followid");
            if (!state.users.containsKey(uid) || uid.equals(me.uid)) return result(-1);
            set(follows, me.uid).add(uid);
            return result(1);
        });
        // A5: blacklist a user; -3 when already listed.
        on("/app/userset/addBlack", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid = req.p("fid");
            if (!state.users.containsKey(uid) || uid.equals(me.uid)) return result(-1);
            if (!set(blacklist, me.uid).add(uid)) return result(-3);
            return result(1);
        });
        // A6: delete a friend; -2 when not friends.
        on("/app/user/delFriend", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid = req.p("f_uid");
            if (!areFriends(me.uid, uid)) return result(-2);
            unfriend(me.uid, uid);
            return result(1);
        });
        // A7: complain about a user / report a post.
        on("/app/user/addComplaint", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            if (!state.users.containsKey(req.p("f_uid")) || req.p("content").trim().isEmpty()) return result(-1);
            complaints.add(record(me, "f_uid", req.p("f_uid"), "type", req.p("type"), "content", req.p("content")));
            return result(1);
        });
        on("/app/common/addReport", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            if (req.p("source_id").isEmpty() || req.p("content").trim().isEmpty()) return result(-1);
            // source_type 1: a post (highlights), which must exist.
            if ("1".equals(req.p("source_type")) && !HighlightsApi.posts.containsKey(req.p("source_id"))) return result(-1);
            reports.add(record(me, "source_id", req.p("source_id"), "source_type", req.p("source_type"),
                    "type", req.p("type"), "content", req.p("content")));
            return result(1);
        });
        // A8: how close I hold a friend: levelStr "level_type,level".
        on("/app/user/editRelationLevel", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid = req.p("fid");
            String[] parts = req.p("levelStr").split(",");
            if (!areFriends(me.uid, uid) || parts.length != 2) return result(-1);
            int type, level;
            try {
                type = Integer.parseInt(parts[0].trim());
                level = Integer.parseInt(parts[1].trim());
            } catch (NumberFormatException e) {
                return result(-1);
            }
            if (type < 0 || type > 1 || level < 0 || level > 2) return result(-1);
            inner(levels, me.uid).put(uid, new int[]{type, level});
            return result(1);
        });
        // A9: that user's posts that I may see, newest first, pageNo from 1 (HighlightsBean).
        on("/app/cost/costFriendList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid = req.p("f_uid");
            if (!state.users.containsKey(uid)) return result(-1);
            List<HighlightsApi.Post> all;
            synchronized (HighlightsApi.posts) {
                all = new ArrayList<>(HighlightsApi.posts.values());
            }
            Collections.reverse(all);
            List<Map<String, Object>> data = new ArrayList<>();
            int skip = (HighlightsApi.parsePage(req.p("pageNo")) - 1) * HighlightsApi.PAGE_SIZE;
            for (HighlightsApi.Post post : all) {
                if (!post.uid.equals(uid) || !HighlightsApi.visible(post, me.uid)) continue;
                if (skip > 0) {
                    skip--;
                    continue;
                }
                if (data.size() == HighlightsApi.PAGE_SIZE) break;
                data.add(HighlightsApi.item(post, me.uid));
            }
            return result(1, "data", data);
        });
        // A10 and the me tab's own details (f_uid empty = me). -3: not a friend, or hidden.
        on("/app/user/userDetails", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid = req.p("f_uid").isEmpty() ? me.uid : req.p("f_uid");
            State.User u = state.users.get(uid);
            if (u == null) return result(-1);
            if (!uid.equals(me.uid) && (!areFriends(me.uid, uid) || "0".equals(isLook.get(uid)))) return result(-3);
            return details(u);
        });
        // M1..M3: my skills.
        on("/app/personal/getSkillsExpertise", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            boolean en = "en".equals(req.p("language"));
            List<Map<String, String>> currency = new ArrayList<>();
            Map<String, Integer> mine = inner(generalSkills, me.uid);
            for (Map.Entry<String, String[]> g : GENERAL.entrySet()) {
                Integer level = mine.get(g.getKey());
                if (level != null && level > 0) currency.add(skill(g.getKey(), g.getValue()[en ? 1 : 0], String.valueOf(level)));
            }
            return result(1, "currencyData", currency, "majorData", skillsOf(me.uid, "2"),
                    "talentData", skillsOf(me.uid, "3"), "liveData", skillsOf(me.uid, "4"));
        });
        on("/app/personal/addMajorSkills", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String tag = req.p("tag_id");
            if (!("2".equals(tag) || "3".equals(tag) || "4".equals(tag))) return result(-1);
            List<String[]> items = items(req);
            if (items == null) return result(-1);
            List<Skill> list = list(me.uid);
            synchronized (list) {
                List<Skill> old = new ArrayList<>();
                for (Skill s : list) if (tag.equals(s.tagId)) old.add(s);
                List<Skill> next = new ArrayList<>();
                for (String[] item : items) {
                    Skill s = new Skill();
                    s.sid = "0".equals(item[2]) ? state.nextId() : item[2];
                    s.name = item[0];
                    s.level = item[1];
                    s.tagId = tag;
                    if (!"0".equals(item[2]) && !hasSid(old, s.sid)) return result(-1);
                    next.add(s);
                }
                list.removeAll(old);
                list.addAll(next);
            }
            return result(1);
        });
        on("/app/personal/delSkill", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Skill> list = list(me.uid);
            synchronized (list) {
                for (Skill s : list) {
                    if (s.sid.equals(req.p("sid"))) {
                        list.remove(s);
                        return result(1);
                    }
                }
            }
            return result(-1);
        });
        // M4: the general skills, each with my level.
        on("/app/personal/getGeneralSkills", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            boolean en = "en".equals(req.p("language"));
            Map<String, Integer> mine = inner(generalSkills, me.uid);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, String[]> g : GENERAL.entrySet()) {
                Map<String, Object> m = new HashMap<>();
                m.put("sid", g.getKey());
                m.put("name", g.getValue()[en ? 1 : 0]);
                Integer level = mine.get(g.getKey());
                m.put("level", level == null ? 0 : level);
                data.add(m);
            }
            return result(1, "data", data);
        });
        on("/app/personal/addGeneralSkills", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String[]> items = items(req);
            if (items == null) return result(-1);
            Map<String, Integer> next = new HashMap<>();
            for (String[] item : items) {
                int level = Integer.parseInt(item[1]);
                if (!GENERAL.containsKey(item[2]) || level > 2) return result(-1);
                next.put(item[2], level);
            }
            Map<String, Integer> mine = inner(generalSkills, me.uid);
            mine.clear();
            mine.putAll(next);
            return result(1);
        });
        // M5: my friends and partners to pick from, without those already picked (uidStr).
        on("/app/personal/getFChooseList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String> picked = new ArrayList<>();
            for (String s : req.p("uidStr").split(",")) if (!s.trim().isEmpty()) picked.add(s.trim());
            List<Map<String, String>> data = new ArrayList<>();
            for (String uid : inner(friends, me.uid).keySet()) {
                State.User u = state.users.get(uid);
                if (u == null || picked.contains(uid)) continue;
                Map<String, String> m = new HashMap<>();
                m.put("uid", uid);
                m.put("nickname", u.nickname);
                m.put("avatar", u.avatar);
                m.put("first_name", u.firstname);
                m.put("last_name", u.lastname);
                m.put("pinyin", u.nickname == null || u.nickname.isEmpty() ? "#" : u.nickname);
                data.add(m);
            }
            // Grouped by initial letter (A..Z, then "#") as the side bar expects.
            Collections.sort(data, (a, b) -> {
                String ka = sortKey(a.get("pinyin")), kb = sortKey(b.get("pinyin"));
                if (!ka.equals(kb)) return "#".equals(ka) ? 1 : "#".equals(kb) ? -1 : ka.compareTo(kb);
                return a.get("pinyin").compareToIgnoreCase(b.get("pinyin"));
            });
            return result(1, "data", data);
        });
        // M6: birth details.
        on("/app/personal/getCountryList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            boolean en = "en".equals(req.p("language"));
            List<Map<String, String>> data = new ArrayList<>();
            for (String[] c : COUNTRIES) {
                Map<String, String> m = new HashMap<>();
                m.put("name", c[en ? 1 : 0]);
                data.add(m);
            }
            return result(1, "data", data);
        });
        on("/app/personal/addChuShengXinxi", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String birthday = req.p("birthday");
            if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") || req.p("guo").trim().isEmpty()
                    || !req.p("xuexing").matches("AB|O|A|B")) return result(-1);
            Profile p = profile(me.uid);
            p.birthday = birthday;
            p.guo = req.p("guo").trim();
            p.xuexing = req.p("xuexing");
            return result(1);
        });
    }

    /** The profile card of u as me sees it. */
    static Map<String, Object> accountInfo(State.User me, State.User u) {
        Map<String, Object> d = new HashMap<>();
        d.put("uid", u.uid);
        d.put("avatar", u.avatar);
        d.put("avatar_big", u.avatar);
        d.put("nickname", u.nickname);
        d.put("gender", u.gender == null || u.gender.isEmpty() ? "0" : u.gender);
        d.put("xaccount", u.uid);
        Profile p = profile(u.uid);
        d.put("guo", p.guo);
        d.put("shimingrenzheng", p.shimingrenzheng);
        d.put("zipairenzheng", p.zipairenzheng);
        d.put("is_ziji", u.uid.equals(me.uid) ? "1" : "0");
        d.put("trust", String.valueOf(inner(friends, u.uid).size()));
        int followers = 0;
        for (Set<String> s : follows.values()) if (s.contains(u.uid)) followers++;
        d.put("popularity", String.valueOf(followers));
        d.put("like_nums", String.valueOf(likeNums.getOrDefault(u.uid, 0)));
        d.put("guanzhu_add_type", isFollowing(me.uid, u.uid) ? 1 : 2);
        int type;
        Request toMe = inner(requests, me.uid).get(u.uid), fromMe = inner(requests, u.uid).get(me.uid);
        if (u.uid.equals(me.uid)) {
            type = 0;
        } else if (areFriends(me.uid, u.uid)) {
            type = 1;
            d.put("friend_type", inner(friends, me.uid).get(u.uid));
            int[] level = inner(levels, me.uid).get(u.uid);
            d.put("level_type", level == null ? 0 : level[0]);
            d.put("level", level == null ? 0 : level[1]);
        } else if (toMe != null) {
            type = 3;
            d.put("req_info", toMe.reqInfo);
            d.put("friend_type", toMe.friendtype);
            d.put("sender_id", toMe.from);
        } else if (fromMe != null) {
            type = 4;
            d.put("req_info", fromMe.reqInfo);
            d.put("friend_type", fromMe.friendtype);
            d.put("sender_id", fromMe.from);
        } else {
            type = 2;
        }
        d.put("friend_add_type", type);
        return d;
    }

    /** AccountMoerBean: the extended profile of u. */
    static Map<String, Object> details(State.User u) {
        Profile p = profile(u.uid);
        Map<String, String> contact = new HashMap<>();
        contact.put("email", u.email);
        contact.put("phone", p.phone);
        Map<String, String> birth = new HashMap<>();
        birth.put("guo", p.guo);
        birth.put("xuexing", p.xuexing);
        birth.put("birthday", p.birthday);
        Map<String, Object> other = new HashMap<>();
        other.put("nickname", u.nickname);
        synchronized (p.otherNames) {
            other.put("name2", new ArrayList<>(p.otherNames));
        }
        Map<String, String> avatar = new HashMap<>();
        avatar.put("avatar", u.avatar);
        // Only the me tab reads it: one's own avatar can always be set anew (the camera button).
        avatar.put("is_add_img", "1");
        Map<String, String> shengfen = new HashMap<>();
        shengfen.put("shimingrenzheng", p.shimingrenzheng);
        shengfen.put("zipairenzheng", p.zipairenzheng);
        shengfen.put("first_name", u.firstname);
        shengfen.put("last_name", u.lastname);
        return result(1, "contactWayData", contact, "birthRelatedData", birth, "otherNameData", other,
                "avatarData", avatar, "shengfenData", shengfen, "workData", copy(p.work),
                "studyData", copy(p.study), "liveData", copy(p.live), "familyMemberData", copy(p.family));
    }

    static <T> List<T> copy(List<T> list) {
        synchronized (list) {
            return new ArrayList<>(list);
        }
    }

    static List<Skill> list(String uid) {
        List<Skill> list = skills.get(uid);
        if (list == null) {
            skills.putIfAbsent(uid, Collections.synchronizedList(new ArrayList<Skill>()));
            list = skills.get(uid);
        }
        return list;
    }

    static List<Map<String, String>> skillsOf(String uid, String tag) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Skill s : copy(list(uid))) if (tag.equals(s.tagId)) out.add(skill(s.sid, s.name, s.level));
        return out;
    }

    static Map<String, String> skill(String sid, String name, String level) {
        Map<String, String> m = new HashMap<>();
        m.put("sid", sid);
        m.put("name", name);
        m.put("level", level);
        return m;
    }

    static boolean hasSid(List<Skill> list, String sid) {
        for (Skill s : list) if (s.sid.equals(sid)) return true;
        return false;
    }

    /**
     * nameStr, levelStr and sidStr as {name, level, sid} rows. The lists are comma-joined and may end
     * with a comma; null when they don't line up, a name is empty or a level is not a positive number.
     */
    static List<String[]> items(StubServer.Req req) {
        List<String> names = split(req.p("nameStr")), levels = split(req.p("levelStr")), sids = split(req.p("sidStr"));
        if (names.size() != levels.size() || names.size() != sids.size()) return null;
        List<String[]> items = new ArrayList<>();
        for (int i = 0; i < names.size(); i++) {
            try {
                if (Integer.parseInt(levels.get(i)) < 1) return null;
            } catch (NumberFormatException e) {
                return null;
            }
            items.add(new String[]{names.get(i), levels.get(i), sids.get(i)});
        }
        return items;
    }

    static List<String> split(String csv) {
        List<String> out = new ArrayList<>();
        for (String s : csv.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static String sortKey(String s) {
        String k = s.substring(0, 1).toUpperCase();
        return k.matches("[A-Z]") ? k : "#";
    }

    static Map<String, String> record(State.User me, String... pairs) {
        Map<String, String> m = new HashMap<>();
        m.put("from", me.uid);
        m.put("time", now());
        for (int i = 0; i + 1 < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
