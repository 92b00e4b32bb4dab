// Part of the stand-in server (see StubServer): the home tab's endpoints (home feed, notices, refuel messages, quiz, evaluation invites, XinFu card).
// The home feed reads the other areas' data (HighlightsApi's posts, AccountApi's relations and
// profiles, MeApi's counts); what the home tab writes itself is kept here: the system notices
// (other areas add theirs through notice()), the refuel ("加油") messages, the truth-adventure
// answers, the evaluation invites and their answers, the XinFu covers and the XinFu cards sent in
// the chat. Chat cards and live notices go out through ChatApi. The novice tasks (user/setTaskNum)
// and the invite's questions (Invited/getInvitedTermList) are ChatApi's.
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
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

public class HomeApi {
    static final int PAGE_SIZE = 10;
    /** How many posts the home feed recommends. */
    static final int RECOMMEND_SIZE = 10;
    /** Invite answers: one option per question of ChatApi's question bank. */
    static final int EVALUATION_TERMS = 15;
    private static final Pattern PHONE = Pattern.compile("\\+?\\d{6,15}");

    /** A system notice (XiaoXinInformActivity): push_type 1 system, 2 value circle, 4 exchange status, 5 voucher, 6/7 exchange, 8 friend joined, 9 refuel. */
    public static class Notice {
        public String id, uid, pushType, title, content, time, avatar, sourceId = "", inUid = "";
        public String isRead = "0";
    }

    /** A refuel ("加油") one user gave another: the receiver's refuel message. */
    static class Refuel {
        String id, from, to, content, avatar, time, day;
        String isRead = "0";
    }

    /** An evaluation invite: to a user of the social circle (to) or to a phone number (name, phone). */
    static class Invite {
        String guid, from, to = "", name = "", phone = "", time;
        /** "0" waiting, "1" evaluated. */
        String status = "0";
        /** The option ids the invitee chose. */
        final List<String> answers = new ArrayList<>();
    }

    /** A XinFu card sent in the chat, with the parts the sender shows. */
    static class Card {
        String id, from, to;
        boolean birth, relation, work, learn;
    }

    /** A truth-adventure question: type "0" single, "1" multiple choice; options {id, zh, en}. */
    static class Question {
        final String id, type, zh, en;
        final String[][] options;

        Question(String id, String type, String zh, String en, String[][] options) {
            this.id = id;
            this.type = type;
            this.zh = zh;
            this.en = en;
            this.options = options;
        }
    }

    /** The truth adventure of a season: every user answers these once; the multiple-choice answers become XinFu labels. */
    static final List<Question> QUESTIONS = new ArrayList<>();

    static {
        question("1", "0", "周末你更愿意怎么过？", "How would you rather spend a weekend?",
                "在家看书", "Reading at home", "出门运动", "Doing sports", "约朋友聚会", "Meeting friends", "去没去过的地方", "Going somewhere new");
        question("2", "1", "哪些词最像你？", "Which words describe you best?",
                "开朗", "Cheerful", "沉稳", "Calm", "幽默", "Humorous", "细心", "Careful", "热情", "Warm", "独立", "Independent");
        question("3", "0", "朋友遇到困难时，你通常会？", "When a friend is in trouble, you usually…",
                "马上帮忙", "Help at once", "先听 TA 说", "Listen first", "给出建议", "Give advice", "让 TA 自己处理", "Let them handle it");
        question("4", "1", "你擅长哪些事？", "What are you good at?",
                "做饭", "Cooking", "摄影", "Photography", "唱歌", "Singing", "写作", "Writing", "运动", "Sports", "编程", "Programming");
        question("5", "0", "你最看重朋友的哪一点？", "What do you value most in a friend?",
                "真诚", "Sincerity", "靠谱", "Reliability", "有趣", "Fun", "有才华", "Talent");
        question("6", "1", "你平时喜欢哪些活动？", "Which activities do you enjoy?",
                "读书", "Reading", "旅行", "Travel", "音乐", "Music", "电影", "Films", "游戏", "Games", "健身", "Fitness");
        question("7", "0", "约好的事临时有变，你会？", "When plans change at the last minute, you…",
                "提前说明", "Tell them early", "尽量赶到", "Try to make it", "找人代替", "Find a stand-in", "看情况", "See how it goes");
        question("8", "1", "别人常怎么评价你？", "How do others often describe you?",
                "靠谱", "Reliable", "有担当", "Responsible", "效率高", "Efficient", "善沟通", "Good communicator", "守时", "Punctual", "爱钻研", "Studious");
        question("9", "0", "你最想提升的是？", "What would you most like to improve?",
                "沟通能力", "Communication", "专业技能", "Professional skills", "身体健康", "Health", "人际关系", "Relationships");
        question("10", "1", "你希望结交哪些朋友？", "What friends would you like to make?",
                "同行", "Colleagues", "同学", "Classmates", "邻居", "Neighbours", "驴友", "Travel mates", "书友", "Book lovers", "球友", "Sports mates");
    }

    /** uid -> notices, oldest first. */
    static final Map<String, List<Notice>> notices = new ConcurrentHashMap<>();
    /** Users who were given the welcome notice. */
    static final Set<String> welcomed = ConcurrentHashMap.newKeySet();
    /** receiver uid -> refuels received, oldest first. */
    static final Map<String, List<Refuel>> refuels = new ConcurrentHashMap<>();
    /** Invites by guid, oldest first. */
    static final Map<String, Invite> invites = Collections.synchronizedMap(new LinkedHashMap<String, Invite>());
    /** XinFu cards by id. */
    static final Map<String, Card> cards = new ConcurrentHashMap<>();
    /** uid -> XinFu cover file (under /uploads/avatar/). */
    static final Map<String, String> covers = new ConcurrentHashMap<>();
    /** uid -> question id -> the option ids chosen. */
    static final Map<String, Map<String, List<String>>> answers = new ConcurrentHashMap<>();
    /** uid -> the question on the user's screen. */
    static final Map<String, String> current = new ConcurrentHashMap<>();
    /** uid -> {day, popularity, trust, likes} at the first look of the day: the social circle's rise or fall. */
    static final Map<String, String[]> baselines = new ConcurrentHashMap<>();

    static void register() {
        // ---- home feed ----
        on("/app/home/index", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(1, "tuijian", recommend(me.uid));
        });
        on("/app/home/getFriendList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(1, "data", socialCircle(me.uid));
        });
        // Refuel a friend of the social circle, once a day: the friend gets a refuel message and a notice.
        on("/app/user/addRefuelNum", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String to = req.p("f_uid");
            State.User friend = state.users.get(to);
            if (friend == null || to.equals(me.uid) || !inCircle(me.uid, to) || refueledToday(me.uid, to)) return result(-1);
            Refuel r = new Refuel();
            r.id = state.nextId();
            r.from = me.uid;
            r.to = to;
            r.avatar = value(me.avatar);
            r.time = now();
            r.day = today();
            r.content = en(friend) ? me.nickname + " cheered you on" : me.nickname + " 给你加油了";
            list(refuels, to).add(r);
            notice(to, "9", r.content, r.content, r.id, me.uid, r.avatar.isEmpty() ? null : r.avatar);
            return result(1);
        });
        on("/app/home/talentShow", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(1, "list", talents(me.uid));
        });

        // ---- notices ----
        on("/app/msgpush/getList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            welcome(me, req.p("language"));
            List<Notice> mine = new ArrayList<>(list(notices, me.uid));
            Collections.reverse(mine);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Notice n : page(mine, req.p("pageNo"))) {
                Map<String, Object> m = new HashMap<>();
                m.put("id", n.id);
                m.put("push_type", n.pushType);
                m.put("title", n.title);
                m.put("content", n.content);
                m.put("add_time", n.time);
                // a notice without an avatar shows 小信's icon
                m.put("avatar", n.avatar);
                m.put("is_read", n.isRead);
                m.put("source_id", n.sourceId);
                m.put("in_uid", n.inUid);
                list.add(m);
            }
            return result(1, "list", list);
        });
        // Read one notice or one refuel message (both lists mark read here).
        on("/app/msgpush/setRead", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String id = req.p("id");
            for (Notice n : list(notices, me.uid)) {
                if (n.id.equals(id)) {
                    n.isRead = "1";
                    return result(1);
                }
            }
            for (Refuel r : list(refuels, me.uid)) {
                if (r.id.equals(id)) {
                    r.isRead = "1";
                    return result(1);
                }
            }
            return result(-1);
        });
        on("/app/msgpush/delMsg", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String> ids = AccountApi.split(req.p("ids"));
            List<Notice> mine = list(notices, me.uid);
            synchronized (mine) {
                if (!mine.removeIf(n -> ids.contains(n.id))) return result(-1);
            }
            return result(1);
        });

        // ---- refuel messages ----
        on("/app/msgpush/getRefuelList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Refuel> mine = new ArrayList<>(list(refuels, me.uid));
            Collections.reverse(mine);
            List<Map<String, Object>> list = new ArrayList<>();
            for (Refuel r : page(mine, req.p("pageNo"))) {
                Map<String, Object> m = new HashMap<>();
                m.put("id", r.id);
                m.put("content", r.content);
                m.put("avatar", r.avatar);
                m.put("add_time", r.time);
                m.put("is_read", r.isRead);
                list.add(m);
            }
            return result(1, "list", list);
        });
        on("/app/msgpush/setRefueRead", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            for (Refuel r : list(refuels, me.uid)) r.isRead = "1";
            return result(1);
        });

        // ---- truth adventure ----
        on("/app/adventure/getSincereLeve", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            int done = answersOf(me.uid).size();
            return result(1, "cutCount", String.valueOf(done), "adventure_end", done >= QUESTIONS.size() ? "1" : "0");
        });
        // A question (the first, or another one for "change one"); 2 when all are answered.
        on("/app/adventure/index", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Question next = nextQuestion(me.uid);
            if (next == null) return result(2);
            current.put(me.uid, next.id);
            return result(1, "data", questionData(next, english(me, req.p("language"))));
        });
        // Answer the question on screen (cidStr: option ids, comma separated), then the next one or 2 (over).
        on("/app/adventure/add", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Question q = question(current.get(me.uid));
            Map<String, List<String>> mine = answersOf(me.uid);
            if (q == null || mine.containsKey(q.id)) return result(-1);
            List<String> chosen = new ArrayList<>(new LinkedHashSet<>(AccountApi.split(req.p("cidStr"))));
            if (chosen.isEmpty() || ("0".equals(q.type) && chosen.size() != 1)) return result(-1);
            for (String id : chosen) {
                if (option(q, id) == null) return result(-1);
            }
            mine.put(q.id, chosen);
            Question next = nextQuestion(me.uid);
            if (next == null) {
                current.remove(me.uid);
                return result(2);
            }
            current.put(me.uid, next.id);
            return result(1, "data", questionData(next, english(me, req.p("language"))));
        });

        // ---- evaluation invites ----
        // Invite friends of the social circle (uidStr): each gets the invite card in the chat.
        on("/app/invited/addInvited", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<String> uids = new ArrayList<>();
            for (String uid : AccountApi.split(req.p("uidStr"))) {
                if (state.users.containsKey(uid) && !uid.equals(me.uid) && !uids.contains(uid)) uids.add(uid);
            }
            if (uids.isEmpty()) return result(-1);
            for (String uid : uids) {
                Invite invite = waiting(me.uid, uid);
                if (invite == null) {
                    invite = new Invite();
                    invite.guid = state.nextId();
                    invite.from = me.uid;
                    invite.to = uid;
                    invites.put(invite.guid, invite);
                }
                invite.time = now();
                ChatApi.card(me.uid, uid, "1", en(state.users.get(uid)) ? "[Review invite]" : "[邀评]", invite.guid);
            }
            return result(1);
        });
        // Invite a phone contact: the answer is the SMS text with the invite's link.
        on("/app/Invited/addInvitedSms", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String phone = req.p("phone").replaceAll("[\\s-]", "");
            if (!PHONE.matcher(phone).matches()) return result(-1);
            Invite invite = null;
            synchronized (invites) {
                for (Invite i : invites.values()) {
                    if (i.from.equals(me.uid) && phone.equals(i.phone) && "0".equals(i.status)) invite = i;
                }
            }
            if (invite == null) {
                invite = new Invite();
                invite.guid = state.nextId();
                invite.from = me.uid;
                invite.phone = phone;
                invites.put(invite.guid, invite);
            }
            invite.name = req.p("name").trim().isEmpty() ? phone : req.p("name").trim();
            invite.time = now();
            String link = "http://app-server.example/home/invited?guid=" + invite.guid;
            String content = english(me, req.p("language"))
                    ? me.nickname + " invites you to review them on XinFu: " + link
                    : me.nickname + " 邀请你在心服上评价 TA：" + link;
            return result(1, "content", content);
        });
        // My invites, newest first: to the social circle (user_list) and to phone contacts (phone_list).
        on("/app/Invited/getInvitedUserList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Invite> mine = new ArrayList<>();
            synchronized (invites) {
                for (Invite i : invites.values()) if (i.from.equals(me.uid)) mine.add(i);
            }
            mine.sort((a, b) -> b.time.compareTo(a.time));
            List<Map<String, String>> users = new ArrayList<>(), phones = new ArrayList<>();
            for (Invite i : mine) {
                Map<String, String> m = new HashMap<>();
                m.put("add_time", i.time.substring(0, 16));
                m.put("status", i.status);
                if (i.to.isEmpty()) {
                    m.put("name", i.name);
                    m.put("phone", i.phone);
                    phones.add(m);
                } else {
                    State.User u = state.users.get(i.to);
                    m.put("nickname", u == null ? "" : u.nickname);
                    m.put("avatar", u == null ? "" : value(u.avatar));
                    users.add(m);
                }
            }
            return result(1, "user_list", users, "phone_list", phones);
        });
        // The invitee's answers (dataStr: one option id per question, comma separated); once per invite.
        on("/app/Invited/addInvitedResult", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Invite invite = invites.get(req.p("guid"));
            if (invite == null || !me.uid.equals(invite.to)) return result(-1);
            List<String> ids = AccountApi.split(req.p("dataStr"));
            if (ids.size() != EVALUATION_TERMS) return result(-1);
            for (String id : ids) {
                if (!id.matches("\\d+")) return result(-1);
            }
            synchronized (invite) {
                if (!"0".equals(invite.status)) return result(-1);
                invite.answers.addAll(ids);
                invite.status = "1";
            }
            return result(1);
        });

        // ---- XinFu card ----
        on("/app/home/myXinfu", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Map<String, Object> r = result(1);
            r.putAll(summary(me.uid, english(me, req.p("language"))));
            return r;
        });
        on("/app/home/setXinfuCover", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            byte[] file = req.files.get("xinfu_cover_img");
            if (file == null || file.length == 0) return result(-1);
            String name = me.uid + "_cover_" + state.nextId() + ".jpg";
            state.files.put("/uploads/avatar/" + name, file);
            String old = covers.put(me.uid, name);
            if (old != null) state.files.remove("/uploads/avatar/" + old);
            return result(1);
        });
        // Send my card to a user: it arrives in the chat as a XinFu card (msg_type 2, source_id the card id).
        on("/app/home/sendMyXinfu", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String to = req.p("in_uid");
            if (!state.users.containsKey(to) || to.equals(me.uid)) return result(-1);
            Card card = new Card();
            card.id = state.nextId();
            card.from = me.uid;
            card.to = to;
            card.birth = "1".equals(req.p("birth"));
            card.relation = "1".equals(req.p("relation"));
            card.work = "1".equals(req.p("work"));
            card.learn = "1".equals(req.p("learn"));
            cards.put(card.id, card);
            ChatApi.card(me.uid, to, "2", en(state.users.get(to)) ? "[XinFu card]" : "[信福]", card.id);
            return result(1);
        });
        // Preview: without id my own card with the parts asked for; with id a card sent in the chat (its sender or receiver only).
        on("/app/home/preview", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String uid;
            boolean birth, relation, work, learn;
            if (req.p("id").isEmpty()) {
                uid = me.uid;
                birth = "1".equals(req.p("birth"));
                relation = "1".equals(req.p("relation"));
                work = "1".equals(req.p("work"));
                learn = "1".equals(req.p("learn"));
            } else {
                Card card = cards.get(req.p("id"));
                if (card == null || (!me.uid.equals(card.from) && !me.uid.equals(card.to))) return result(-1);
                uid = card.from;
                birth = card.birth;
                relation = card.relation;
                work = card.work;
                learn = card.learn;
            }
            State.User owner = state.users.get(uid);
            if (owner == null) return result(-1);
            AccountApi.Profile p = AccountApi.profile(uid);
            Map<String, Object> r = result(1);
            r.putAll(summary(uid, english(me, req.p("language"))));
            Map<String, Object> b = new HashMap<>();
            b.put("status", birth && !(p.birthday + p.xuexing + p.guo).isEmpty() ? "1" : "0");
            b.put("birthday", p.birthday);
            b.put("xunxing", p.xuexing);
            b.put("guo", p.guo);
            r.put("birth_arr", b);
            Map<String, Object> c = new HashMap<>();
            c.put("status", relation && !(value(owner.email) + p.phone).isEmpty() ? "1" : "0");
            c.put("email", value(owner.email));
            c.put("phone", p.phone);
            r.put("relation_arr", c);
            r.put("learn_arr", entries(learn, p.study));
            r.put("work_arr", entries(work, p.work));
            return r;
        });
    }

    // ---- what other areas call ----

    /** Adds a notice to the user's list (XiaoXinInformActivity) and pushes it live (sys_push). */
    public static Notice notice(String uid, String pushType, String title, String content, String sourceId, String inUid, String avatar) {
        Notice n = new Notice();
        n.id = state.nextId();
        n.uid = uid;
        n.pushType = pushType;
        n.title = title;
        n.content = content;
        n.time = now();
        n.avatar = avatar;
        // the app cancels the notification numbered source_id, so it is always a number
        n.sourceId = sourceId == null || !sourceId.matches("\\d+") ? n.id : sourceId;
        n.inUid = inUid == null ? "" : inUid;
        list(notices, uid).add(n);
        ChatApi.sysPush(uid, n.sourceId, pushType, title);
        return n;
    }

    /** The guid of the invite from one user to another that waits for the answers, or null (the chat card's source_id). */
    public static String waitingInvite(String from, String to) {
        Invite invite = waiting(from, to);
        return invite == null ? null : invite.guid;
    }

    /** The id of the newest XinFu card one user sent another, or null (the chat card's source_id). */
    public static String sentCard(String from, String to) {
        String id = null;
        for (Card card : cards.values()) {
            if (card.from.equals(from) && card.to.equals(to) && (id == null || Integer.parseInt(card.id) > Integer.parseInt(id))) id = card.id;
        }
        return id;
    }

    // ---- home feed ----

    /** The posts the user may see (no forwards, none the user hid), most liked, commented and forwarded first. */
    static List<Map<String, Object>> recommend(String uid) {
        List<HighlightsApi.Post> list = new ArrayList<>();
        synchronized (HighlightsApi.posts) {
            for (HighlightsApi.Post post : HighlightsApi.posts.values()) {
                if (!post.forwardOf.isEmpty() || !HighlightsApi.visible(post, uid)) continue;
                if (HighlightsApi.set(HighlightsApi.hiddenPosts, uid).contains(post.jid)
                        || HighlightsApi.set(HighlightsApi.hiddenUsers, uid).contains(post.uid)) continue;
                list.add(post);
            }
        }
        list.sort((a, b) -> {
            int s = score(b) - score(a);
            return s != 0 ? s : Long.compare(b.time, a.time);
        });
        List<Map<String, Object>> data = new ArrayList<>();
        for (HighlightsApi.Post post : list.subList(0, Math.min(RECOMMEND_SIZE, list.size()))) {
            Map<String, Object> m = new HashMap<>();
            synchronized (post) {
                m.put("jid", post.jid);
                m.put("uid", post.uid);
                m.put("title", post.title);
                m.put("content", post.content);
                m.put("imgs", String.join(",", post.imgs));
                m.put("zan", HighlightsApi.count(post, 1));
                m.put("fangan", HighlightsApi.count(post, -1));
                m.put("pinglun", String.valueOf(post.comments.size()));
                m.put("zhuanfa", String.valueOf(post.forwards));
                Integer mine = post.reactions.get(uid);
                m.put("is_zan", mine != null && mine == 1 ? "1" : "0");
                m.put("is_fangan", mine != null && mine == -1 ? "1" : "0");
            }
            m.put("is_follow", AccountApi.isFollowing(uid, post.uid) ? "1" : "0");
            data.add(m);
        }
        return data;
    }

    static int score(HighlightsApi.Post post) {
        synchronized (post) {
            return post.reactions.size() + post.comments.size() + post.forwards;
        }
    }

    /** My friends and partners, then the users I follow; each with today's rise or fall and my refuel. */
    static List<Map<String, Object>> socialCircle(String uid) {
        Map<String, String> circle = new LinkedHashMap<>();
        for (Map.Entry<String, String> f : AccountApi.inner(AccountApi.friends, uid).entrySet()) {
            // friend_type: 1 friend, 3 partner
            circle.put(f.getKey(), "1".equals(f.getValue()) ? "3" : "1");
        }
        for (String followed : AccountApi.set(AccountApi.follows, uid)) {
            if (!circle.containsKey(followed)) circle.put(followed, "2");
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map.Entry<String, String> e : circle.entrySet()) {
            State.User u = state.users.get(e.getKey());
            if (u == null) continue;
            int[] now = counts(u.uid);
            int[] base = baseline(u.uid, now);
            int[] level = AccountApi.inner(AccountApi.levels, uid).get(u.uid);
            Map<String, Object> m = new HashMap<>();
            m.put("uid", u.uid);
            m.put("level", level == null ? "0" : String.valueOf(level[1]));
            m.put("friend_type", e.getValue());
            m.put("avatar", value(u.avatar));
            m.put("pinyin", value(u.nickname));
            m.put("nickname", u.nickname);
            m.put("gender", value(u.gender));
            m.put("reg_time", "");
            m.put("popularity_float", now[0] - base[0]);
            m.put("trust_float", now[1] - base[1]);
            m.put("like_nums_float", now[2] - base[2]);
            m.put("is_refuel", refueledToday(uid, u.uid) ? "1" : "0");
            m.put("refuel_num", String.valueOf(list(refuels, u.uid).size()));
            data.add(m);
        }
        return data;
    }

    static boolean inCircle(String uid, String other) {
        return AccountApi.areFriends(uid, other) || AccountApi.isFollowing(uid, other);
    }

    static boolean refueledToday(String from, String to) {
        String day = today();
        for (Refuel r : list(refuels, to)) {
            if (r.from.equals(from) && r.day.equals(day)) return true;
        }
        return false;
    }

    /** {popularity (followers), trust (friends), likes} as the me tab counts them. */
    static int[] counts(String uid) {
        return new int[] {MeApi.followers(uid), AccountApi.inner(AccountApi.friends, uid).size(), MeApi.likeNums(uid)};
    }

    /** The counts at the user's first look of the day. */
    static int[] baseline(String uid, int[] now) {
        String day = today();
        String[] b = baselines.get(uid);
        if (b == null || !day.equals(b[0])) {
            b = new String[] {day, String.valueOf(now[0]), String.valueOf(now[1]), String.valueOf(now[2])};
            baselines.put(uid, b);
        }
        return new int[] {Integer.parseInt(b[1]), Integer.parseInt(b[2]), Integer.parseInt(b[3])};
    }

    /**
     * The XinFu stars: for each talent (1 popularity, 2 reputation, 3 sharing, 4 invites) the user
     * with the highest count above zero. The viewer counts as one of their own friends.
     */
    static List<Map<String, Object>> talents(String viewer) {
        Map<String, Integer> posts = new HashMap<>(), invited = new HashMap<>();
        synchronized (HighlightsApi.posts) {
            for (HighlightsApi.Post post : HighlightsApi.posts.values()) posts.merge(post.uid, 1, Integer::sum);
        }
        synchronized (invites) {
            for (Invite i : invites.values()) invited.merge(i.from, 1, Integer::sum);
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int talent = 1; talent <= 4; talent++) {
            State.User best = null;
            int top = 0;
            for (State.User u : state.users.values()) {
                int n;
                switch (talent) {
                    case 1:
                        n = MeApi.followers(u.uid);
                        break;
                    case 2:
                        n = MeApi.likeNums(u.uid);
                        break;
                    case 3:
                        n = posts.getOrDefault(u.uid, 0);
                        break;
                    default:
                        n = invited.getOrDefault(u.uid, 0);
                        break;
                }
                if (n > top || (n == top && n > 0 && best != null && Integer.parseInt(u.uid) < Integer.parseInt(best.uid))) {
                    top = n;
                    best = u;
                }
            }
            if (best == null) continue;
            Map<String, Object> m = new HashMap<>();
            m.put("uid", best.uid);
            m.put("nickname", best.nickname);
            m.put("avatar", value(best.avatar));
            m.put("talent_id", String.valueOf(talent));
            m.put("is_friend", best.uid.equals(viewer) || AccountApi.areFriends(viewer, best.uid) ? 1 : 0);
            m.put("is_follow", AccountApi.isFollowing(viewer, best.uid) ? 1 : 0);
            list.add(m);
        }
        return list;
    }

    // ---- notices ----

    /** A new user's first notice: the welcome from 小信. */
    static void welcome(State.User me, String language) {
        if (!welcomed.add(me.uid)) return;
        boolean en = "en".equals(language) || ("".equals(language) && en(me));
        String title = en ? "Welcome to XinFu, " + me.nickname + "!" : "欢迎来到心服，" + me.nickname + "！";
        String content = en ? "Finish the novice tasks from Xiaoxin in Talk to get to know XinFu."
                : "完成小信在交谈里发给你的新手任务，快速了解心服。";
        Notice n = notice(me.uid, "1", title, content, null, "", null);
        // it dates from the sign-up, so it stays below the notices that came in since
        List<Notice> mine = list(notices, me.uid);
        synchronized (mine) {
            mine.remove(n);
            mine.add(0, n);
        }
    }

    // ---- truth adventure ----

    private static void question(String id, String type, String zh, String en, String... options) {
        String[][] o = new String[options.length / 2][];
        for (int i = 0; i < o.length; i++) {
            o[i] = new String[] {id + (i + 1), options[2 * i], options[2 * i + 1]};
        }
        QUESTIONS.add(new Question(id, type, zh, en, o));
    }

    static Question question(String id) {
        for (Question q : QUESTIONS) if (q.id.equals(id)) return q;
        return null;
    }

    static String[] option(Question q, String id) {
        for (String[] o : q.options) if (o[0].equals(id)) return o;
        return null;
    }

    static Map<String, List<String>> answersOf(String uid) {
        return answers.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    /** The first unanswered question after the one on screen (in bank order, going round); null when all are answered. */
    static Question nextQuestion(String uid) {
        Map<String, List<String>> mine = answersOf(uid);
        int start = QUESTIONS.indexOf(question(current.get(uid))) + 1;
        for (int i = 0; i < QUESTIONS.size(); i++) {
            Question q = QUESTIONS.get((start + i) % QUESTIONS.size());
            if (!mine.containsKey(q.id)) return q;
        }
        return null;
    }

    static Map<String, Object> questionData(Question q, boolean en) {
        Map<String, Object> d = new HashMap<>();
        d.put("type", q.type);
        d.put("content", en ? q.en : q.zh);
        List<Map<String, String>> children = new ArrayList<>();
        for (String[] o : q.options) {
            Map<String, String> c = new HashMap<>();
            c.put("id", o[0]);
            c.put("content", en ? o[2] : o[1]);
            children.add(c);
        }
        d.put("children", children);
        return d;
    }

    // ---- XinFu card ----

    /** What the card and its preview share: counts, cover, verification and labels. */
    static Map<String, Object> summary(String uid, boolean en) {
        AccountApi.Profile p = AccountApi.profile(uid);
        int[] counts = counts(uid);
        Map<String, Object> m = new HashMap<>();
        m.put("friend_level", String.valueOf(counts[1]));
        m.put("popularity", String.valueOf(counts[0]));
        m.put("like_nums", String.valueOf(counts[2]));
        m.put("xinfu_cover_img", covers.getOrDefault(uid, ""));
        m.put("renzheng", "1".equals(p.shimingrenzheng) ? "1" : "1".equals(p.zipairenzheng) ? "2" : "0");
        m.put("label_list", labels(uid, en));
        return m;
    }

    /** The labels: the personal tags of the highlights starter task, then the adventure's multiple-choice answers. */
    static List<Map<String, String>> labels(String uid, boolean en) {
        Map<String, String> labels = new LinkedHashMap<>();
        List<Map<String, Object>> groups = HighlightsApi.tagGroups(en);
        synchronized (HighlightsApi.posts) {
            for (HighlightsApi.Post post : HighlightsApi.posts.values()) {
                if (!post.uid.equals(uid) || post.adventJson.isEmpty()) continue;
                for (String id : post.adventJson.replaceAll("[\\[\\]\"\\s]", "").split(",")) {
                    String content = tag(groups, id);
                    if (content != null) labels.put("t" + id, content);
                }
            }
        }
        Map<String, List<String>> mine = answersOf(uid);
        for (Question q : QUESTIONS) {
            if (!"1".equals(q.type) || !mine.containsKey(q.id)) continue;
            for (String id : mine.get(q.id)) {
                String[] o = option(q, id);
                if (o != null && !labels.containsValue(en ? o[2] : o[1])) labels.put("a" + id, en ? o[2] : o[1]);
            }
        }
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : labels.entrySet()) {
            Map<String, String> m = new HashMap<>();
            m.put("id", e.getKey());
            m.put("content", e.getValue());
            list.add(m);
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static String tag(List<Map<String, Object>> groups, String id) {
        for (Map<String, Object> g : groups) {
            for (Map<String, Object> c : (List<Map<String, Object>>) g.get("children")) {
                if (String.valueOf(c.get("id")).equals(id)) return String.valueOf(c.get("content"));
            }
        }
        return null;
    }

    /** A work or study part of the preview: status "1" when shown and not empty. */
    static Map<String, Object> entries(boolean shown, List<AccountApi.Entry> entries) {
        List<Map<String, String>> list = new ArrayList<>();
        if (shown) {
            synchronized (entries) {
                for (AccountApi.Entry e : entries) {
                    Map<String, String> m = new HashMap<>();
                    m.put("jigou", value(e.jigou));
                    m.put("zhiwei", value(e.zhiwei));
                    m.put("starttime", month(e.starttime));
                    m.put("endtime", month(e.endtime));
                    list.add(m);
                }
            }
        }
        Map<String, Object> m = new HashMap<>();
        m.put("status", list.isEmpty() ? "0" : "1");
        m.put("list", list);
        return m;
    }

    // ---- helpers ----

    /** An invite from one user to another that waits for the answers. */
    static Invite waiting(String from, String to) {
        synchronized (invites) {
            for (Invite i : invites.values()) {
                if (i.from.equals(from) && i.to.equals(to) && "0".equals(i.status)) return i;
            }
        }
        return null;
    }

    static <T> List<T> page(List<T> list, String pageNo) {
        int page = Math.max(1, HighlightsApi.parseInt(pageNo));
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) return new ArrayList<>();
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static <T> List<T> list(Map<String, List<T>> map, String uid) {
        return map.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<T>()));
    }

    static boolean english(State.User u, String language) {
        return language.isEmpty() ? en(u) : "en".equals(language);
    }

    static boolean en(State.User u) {
        return u != null && "en".equals(u.language);
    }

    static String value(String s) {
        return s == null ? "" : s;
    }

    /** yyyy-MM-dd as yyyy.MM, the way the card shows a period. */
    static String month(String date) {
        String d = value(date);
        return d.length() >= 7 ? d.substring(0, 7).replace('-', '.') : d;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
