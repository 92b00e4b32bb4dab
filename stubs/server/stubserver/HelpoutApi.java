// Part of the stand-in server (see StubServer): the helpout tab's endpoints (needs, offers, exchanges, treasure).
// A release (need, role 0, or offer, role 1) waits in the lists until someone agrees to it; that makes
// an exchange between the publisher and the exchangee, which goes 37 (waiting) -> 39 (helped) -> 40
// (appreciated: the reward and the commitment ticket pass from the helped side to the helper), or
// 37 -> 38 (the helper asks to cancel) -> 55 (cancelled, the frozen reward goes back) or 54 (refused).
// The helper is the exchangee of a need and the publisher of an offer. XinFu coins are MeApi.coins
// {usable, frozen}; verification is AccountApi's profile. The other side hears of each step through
// HomeApi.notice (push_type 4 exchange status, 5 commitment ticket, 6/7 a release naming the user).
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class HelpoutApi {
    static final int PAGE_SIZE = 10;
    static final int MAX_IMAGES = 3;
    static final String WAITING = "37", CANCEL_ASKED = "38", HELPED = "39", DONE = "40", FAILED = "43",
            CANCEL_REFUSED = "54", CANCELLED = "55";
    private static final Object LOCK = new Object();

    /** A need (role "0") or an offer (role "1") as its publisher wrote it. */
    public static class Release {
        public String sid, uid, title, content, tag, role, starttime, endtime, endtimeStr;
        public String address = "", city = "", lat = "", lon = "";
        public int reward;
        public boolean ticket;
        public String ticketDetail = "", ticketEndtime = "", ticketEndtimeStr = "";
        /** The social-circle users the release is meant for; empty = everyone. */
        public final List<String> users = new ArrayList<>();
        public final List<String> imgs = new ArrayList<>(), thumbs = new ArrayList<>();
        /** The exchange made when someone agreed to it; null while it is open. */
        public String eid;
        public boolean deleted;
    }

    /** An exchange: the publisher (uid) and who agreed (exchangee) working through a release. */
    public static class Exchange {
        public String eid, sid, uid, exchangee, status = WAITING;
        public String pubEvaluate = "0", inEvaluate = "0";
        /** Coins frozen for the reward, and who pays them (the helped side). */
        public int frozen;
        public String payer;
    }

    /** An evaluation of the partner after an exchange: level 1, or 2 for the follow-up. */
    public static class Evaluation {
        public String id, sid, from, to, action, content, time;
        public int level;
    }

    /** A line of the money record: nums > 0 received, < 0 paid. */
    public static class Money {
        public String id, uid, title, tag, time;
        public int nums;
    }

    /** A commitment ticket the helped side (giver) owes the helper (holder). */
    public static class Ticket {
        public String id, eid, giver, holder, detail, endtime, time;
        /** 2 once the holder confirmed it was kept. */
        public int present;
    }

    public static final Map<String, Release> releases = Collections.synchronizedMap(new LinkedHashMap<String, Release>());
    public static final Map<String, Exchange> exchanges = Collections.synchronizedMap(new LinkedHashMap<String, Exchange>());
    public static final List<Evaluation> evaluations = Collections.synchronizedList(new ArrayList<Evaluation>());
    public static final List<Money> money = Collections.synchronizedList(new ArrayList<Money>());
    public static final Map<String, Ticket> tickets = Collections.synchronizedMap(new LinkedHashMap<String, Ticket>());

    static void register() {
        // J20, J21: open needs (action 0) or offers (1), or both matching key (-1); newest first, paged.
        on("/app/exchange/getExchangeDetailList", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String action = req.p("action"), key = req.p("key").trim().toLowerCase(Locale.ROOT);
            if (!Arrays.asList("0", "1", "-1").contains(action)) return result(-1);
            List<Release> found = new ArrayList<>();
            for (Release r : newestFirst()) {
                if (r.eid != null || !visible(r, me.uid)) continue;
                if (!"-1".equals(action) && !action.equals(r.role)) continue;
                if (!key.isEmpty() && !(r.title + "\n" + r.content).toLowerCase(Locale.ROOT).contains(key)) continue;
                found.add(r);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Release r : page(found, req.p("pageNo"))) data.add(item(r));
            return result(1, "data", data);
        }));
        // J27: my releases, whatever became of them.
        on("/app/exchange/getMyEcDeList", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Release> mine = new ArrayList<>();
            for (Release r : newestFirst()) if (r.uid.equals(me.uid)) mine.add(r);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Release r : page(mine, req.p("pageNo"))) data.add(item(r));
            return result(1, "data", data);
        }));
        // J22: may I publish (real-name or selfie verified), my coins, the release itself.
        on("/app/user/isApprove", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            AccountApi.Profile p = AccountApi.profile(me.uid);
            Map<String, Object> d = new HashMap<>();
            d.put("shimingrenzheng", number(p.shimingrenzheng));
            d.put("zipairenzheng", number(p.zipairenzheng));
            return result(1, "data", d);
        });
        on("/app/user/getSurplusMoney", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            int[] c = coins(me.uid);
            return result(1, "surplus_money", String.valueOf(c[0]), "frost_money", String.valueOf(c[1]));
        }));
        on("/app/exchange/addexchange", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Release r = new Release();
            r.uid = me.uid;
            r.title = req.p("title").trim();
            r.content = req.p("content").trim();
            r.tag = req.p("tag");
            r.role = req.p("role");
            r.starttime = today();
            r.endtimeStr = req.p("endtime_str");
            r.endtime = req.p("endtime");
            if (r.title.isEmpty() || r.content.isEmpty() || !r.tag.matches("[0-7]") || !r.role.matches("[01]")
                    || !r.endtimeStr.matches("[1-7]") || !date(r.endtime) || r.endtime.compareTo(r.starttime) < 0) {
                return result(-1);
            }
            if ("1".equals(req.p("is_reward"))) {
                try {
                    r.reward = Integer.parseInt(req.p("reward_money").trim());
                } catch (NumberFormatException e) {
                    return result(-1);
                }
                if (r.reward <= 0) return result(-1);
            }
            r.ticket = "1".equals(req.p("is_ticket"));
            if (r.ticket) {
                r.ticketDetail = req.p("ticket_detail").trim();
                r.ticketEndtime = req.p("ticket_endtime");
                r.ticketEndtimeStr = req.p("ticket_endtime_str");
                if (r.ticketDetail.isEmpty() || !date(r.ticketEndtime) || r.ticketEndtime.compareTo(r.starttime) <= 0) return result(-1);
            }
            for (String uid : AccountApi.split(req.p("user_str"))) {
                if (!state.users.containsKey(uid) || uid.equals(me.uid)) return result(-1);
                if (!r.users.contains(uid)) r.users.add(uid);
            }
            // a need's reward is the publisher's to pay: it is frozen until the exchange ends
            if ("0".equals(r.role) && r.reward > 0) {
                int[] c = coins(me.uid);
                if (c[0] < r.reward) return result(-2);
                c[0] -= r.reward;
                c[1] += r.reward;
            }
            r.sid = state.nextId();
            r.city = req.p("city").trim();
            r.address = r.city.isEmpty() ? "" : req.p("address").trim();
            r.lat = req.p("lat");
            r.lon = req.p("lon");
            for (int i = 1; i <= MAX_IMAGES; i++) {
                byte[] img = req.files.get("img" + i);
                if (img == null || img.length == 0) continue;
                String name = r.sid + "_" + i + ".jpg";
                state.files.put("/uploads/exchange/" + name, img);
                state.files.put("/uploads/exchange/thumb_" + name, img);
                r.imgs.add(name);
                r.thumbs.add("thumb_" + name);
            }
            releases.put(r.sid, r);
            for (String uid : r.users) {
                State.User u = state.users.get(uid);
                notice(u, "0".equals(r.role) ? "6" : "7", r.sid, me,
                        me.nickname + " 向你发布了" + ("0".equals(r.role) ? "求助" : "助人") + "：" + r.title,
                        me.nickname + ("0".equals(r.role) ? " asks you for help: " : " offers you help: ") + r.title);
            }
            return result(1);
        }));
        // J23: one release, whether I am verified (renzheng), and its exchange once there is one.
        on("/app/exchange/getOneExchangeDetail", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Release r = releases.get(req.p("sid"));
            if (r == null || r.deleted || !visible(r, me.uid)) return result(-1);
            Exchange x = r.eid == null ? null : exchanges.get(r.eid);
            Map<String, Object> answer = result(1, "renzheng", verified(me.uid) ? "1" : "0", "data",
                    details(r, AccountApi.profile(r.uid).phone));
            if (x != null) answer.put("exchangeData", exchangeData(x));
            return answer;
        }));
        // Agree to (join) someone's release: -1 gone, -2 my own, -3 not verified, -4 expired,
        // -5 someone was first, -6 not enough coins for the reward an offer asks.
        on("/app/exchange/agreeExchange", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(agree(me, req.p("sid")));
        }));
        // Delete my release while nobody has agreed to it (-102 once someone has).
        on("/app/exchange/delExchangeDetail", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Release r = releases.get(req.p("sid"));
            if (r == null || r.deleted || !r.uid.equals(me.uid)) return result(-1);
            if (r.eid != null) return result(-102);
            r.deleted = true;
            if ("0".equals(r.role) && r.reward > 0) {
                int[] c = coins(me.uid);
                c[1] -= r.reward;
                c[0] += r.reward;
            }
            return result(1);
        }));
        // J24: my exchanges (as publisher or exchangee), newest first, optionally of one status.
        on("/app/exchange/getExchangeList", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Exchange> mine = new ArrayList<>();
            List<Exchange> all;
            synchronized (exchanges) {
                all = new ArrayList<>(exchanges.values());
            }
            Collections.reverse(all);
            for (Exchange x : all) {
                if (!(x.uid.equals(me.uid) || x.exchangee.equals(me.uid))) continue;
                if (!req.p("status").isEmpty() && !req.p("status").equals(x.status)) continue;
                mine.add(x);
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (Exchange x : page(mine, req.p("pageNo"))) data.add(swop(x));
            return result(1, "data", data);
        }));
        // The next step of an exchange: -1 not mine, -2 not a step from here, -3 the other side's step.
        on("/app/exchange/setExchangeStatus", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            return result(step(me, req.p("eid"), req.p("status")));
        }));
        // J25: my exchange with its release; renzheng: 1 call and chat, 2 chat only, 0 neither.
        on("/app/exchange/getExchangeDetail", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Exchange x = exchanges.get(req.p("eid"));
            if (x == null || !(x.uid.equals(me.uid) || x.exchangee.equals(me.uid))) return result(-1);
            Release r = releases.get(x.sid);
            String other = me.uid.equals(x.uid) ? x.exchangee : x.uid;
            String contact = Arrays.asList(WAITING, CANCEL_ASKED, HELPED, CANCEL_REFUSED).contains(x.status) ? "1"
                    : DONE.equals(x.status) ? "2" : "0";
            return result(1, "renzheng", contact, "data", details(r, AccountApi.profile(other).phone),
                    "exchangeData", exchangeData(x));
        }));
        // J25: the evaluations of the release's exchange, each with its follow-up (ck_list).
        on("/app/exchange/evaluateList", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Release r = releases.get(req.p("sid"));
            if (r == null) return result(-1);
            List<Map<String, Object>> data = new ArrayList<>();
            List<Evaluation> all = AccountApi.copy(evaluations);
            for (Evaluation e : all) {
                if (!e.sid.equals(r.sid) || e.level != 1) continue;
                Map<String, Object> m = evaluation(e);
                List<Map<String, Object>> follow = new ArrayList<>();
                for (Evaluation f : all) {
                    if (f.sid.equals(r.sid) && f.level == 2 && f.from.equals(e.from)) follow.add(evaluation(f));
                }
                m.put("ck_list", follow);
                data.add(m);
            }
            int from = Math.min(data.size(), (HighlightsApi.parsePage(req.p("pageNo")) - 1) * PAGE_SIZE);
            return result(1, "data", new ArrayList<>(data.subList(from, Math.min(data.size(), from + PAGE_SIZE))));
        }));
        // J26: rate the partner of a finished exchange once, then follow up once (-2 after that).
        on("/app/exchange/addEvaluate", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Release r = releases.get(req.p("sid"));
            Exchange x = r == null || r.eid == null ? null : exchanges.get(r.eid);
            if (x == null || !(x.uid.equals(me.uid) || x.exchangee.equals(me.uid)) || !DONE.equals(x.status)) return result(-1);
            String other = me.uid.equals(x.uid) ? x.exchangee : x.uid;
            String action = req.p("is_praise"), content = req.p("content").trim();
            if (!other.equals(req.p("rate_uid")) || !action.matches("-?[12]") || content.isEmpty()) return result(-1);
            boolean publisher = me.uid.equals(x.uid);
            int level = Integer.parseInt(publisher ? x.pubEvaluate : x.inEvaluate) + 1;
            if (level > 2) return result(-2);
            Evaluation e = new Evaluation();
            e.id = state.nextId();
            e.sid = r.sid;
            e.from = me.uid;
            e.to = other;
            e.action = action;
            e.content = content;
            e.time = now();
            e.level = level;
            evaluations.add(e);
            if (publisher) {
                x.pubEvaluate = String.valueOf(level);
            } else {
                x.inEvaluate = String.valueOf(level);
            }
            // "2" / "-2" are two likes / dislikes: the praise page counts them in the exchange
            int n = Math.abs(Integer.parseInt(action));
            for (int i = 0; i < n; i++) MeApi.praise(me.uid, other, "exchange", Integer.signum(Integer.parseInt(action)));
            notice(state.users.get(other), "4", x.eid, me, me.nickname + " 评价了你：" + r.title,
                    me.nickname + " rated you: " + r.title);
            return result(1);
        }));
        // J28: the treasure: coins received and paid, commitment tickets received and given.
        on("/app/exchange/getStashMoney", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            int in = 0, out = 0;
            for (Money m : AccountApi.copy(money)) {
                if (!m.uid.equals(me.uid)) continue;
                if (m.nums > 0) in += m.nums;
                else out -= m.nums;
            }
            return result(1, "receiveMoney", String.valueOf(in), "expendMoney", String.valueOf(out));
        }));
        on("/app/exchange/getStashMoneyList", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Money> mine = new ArrayList<>();
            for (Money m : AccountApi.copy(money)) if (m.uid.equals(me.uid)) mine.add(0, m);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Money m : page(mine, req.p("pageNo"))) {
                Map<String, Object> d = new HashMap<>();
                d.put("id", m.id);
                d.put("title", m.title);
                d.put("tag", m.tag);
                d.put("reward_time", m.time);
                d.put("nums", m.nums);
                data.add(d);
            }
            return result(1, "data", data);
        }));
        on("/app/exchange/getStashTicket", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            int in = 0, out = 0;
            for (Ticket t : ticketList()) {
                if (t.holder.equals(me.uid)) in++;
                if (t.giver.equals(me.uid)) out++;
            }
            return result(1, "receiveTicket", String.valueOf(in), "expendTicket", String.valueOf(out));
        }));
        on("/app/exchange/getStashTicketList", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Ticket> mine = new ArrayList<>();
            for (Ticket t : ticketList()) if (t.holder.equals(me.uid) || t.giver.equals(me.uid)) mine.add(0, t);
            List<Map<String, Object>> data = new ArrayList<>();
            for (Ticket t : page(mine, req.p("pageNo"))) {
                boolean held = t.holder.equals(me.uid);
                State.User other = state.users.get(held ? t.giver : t.holder);
                Map<String, Object> d = new HashMap<>();
                d.put("id", t.id);
                d.put("title", releases.get(exchanges.get(t.eid).sid).title);
                d.put("ticket_detail", t.detail);
                d.put("ticket_endtime", t.endtime);
                d.put("reward_time", t.time);
                d.put("uid", other.uid);
                d.put("exchangee", other.uid);
                d.put("exchangee_avatar", other.avatar);
                d.put("nums", held ? 1 : -1);
                d.put("status", t.endtime.compareTo(today()) < 0 ? 1 : 0);
                d.put("is_present", t.present);
                data.add(d);
            }
            return result(1, "data", data);
        }));
        // The holder confirms the promise was kept (-1: not my ticket, already confirmed or expired).
        on("/app/exchange/affirmTicket", req -> locked(() -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Ticket t = tickets.get(req.p("id"));
            if (t == null || !t.holder.equals(me.uid) || t.present == 2 || t.endtime.compareTo(today()) < 0) return result(-1);
            t.present = 2;
            notice(state.users.get(t.giver), "5", t.eid, me, me.nickname + " 确认你已兑现承诺：" + t.detail,
                    me.nickname + " confirmed you kept your promise: " + t.detail);
            return result(1);
        }));
    }

    /**
     * Agrees to (joins) someone's release: 1, or -1 gone, -2 my own, -3 not verified, -4 expired,
     * -5 someone was first, -6 not enough coins for the reward an offer asks.
     */
    public static int agree(State.User me, String sid) {
        synchronized (LOCK) {
            Release r = releases.get(sid);
            if (r == null || r.deleted || !visible(r, me.uid)) return -1;
            if (r.uid.equals(me.uid)) return -2;
            if (!verified(me.uid)) return -3;
            if (expired(r)) return -4;
            if (r.eid != null) return -5;
            Exchange x = new Exchange();
            x.sid = r.sid;
            x.uid = r.uid;
            x.exchangee = me.uid;
            if (r.reward > 0) {
                if ("1".equals(r.role)) {
                    int[] c = coins(me.uid);
                    if (c[0] < r.reward) return -6;
                    c[0] -= r.reward;
                    c[1] += r.reward;
                }
                x.frozen = r.reward;
                x.payer = helped(r, x);
            }
            x.eid = state.nextId();
            r.eid = x.eid;
            exchanges.put(x.eid, x);
            notice(state.users.get(r.uid), "4", x.eid, me, me.nickname + " 同意了你的交换：" + r.title,
                    me.nickname + " agreed to your exchange: " + r.title);
            return 1;
        }
    }

    /**
     * The next step of an exchange, taken by me: 1, or -1 not my exchange, -2 not a step from its
     * status, -3 the other side's step. The partner gets a push_type 4 notice.
     */
    public static int step(State.User me, String eid, String to) {
        synchronized (LOCK) {
            Exchange x = exchanges.get(eid);
            if (x == null || !(x.uid.equals(me.uid) || x.exchangee.equals(me.uid))) return -1;
            Release r = releases.get(x.sid);
            String helper = helper(r, x), helped = helped(r, x);
            String by;
            if (WAITING.equals(x.status) && (HELPED.equals(to) || CANCEL_ASKED.equals(to))) {
                by = helper;
            } else if (CANCEL_ASKED.equals(x.status) && (CANCELLED.equals(to) || CANCEL_REFUSED.equals(to))) {
                by = helped;
            } else if (HELPED.equals(x.status) && DONE.equals(to)) {
                by = helped;
            } else {
                return -2;
            }
            if (!by.equals(me.uid)) return -3;
            x.status = to;
            if (DONE.equals(to)) {
                pay(r, x, helper, helped);
            } else if (CANCELLED.equals(to)) {
                refund(x);
            }
            String other = me.uid.equals(x.uid) ? x.exchangee : x.uid;
            notice(state.users.get(other), "4", x.eid, me, me.nickname + " " + STEP_ZH.get(to) + "：" + r.title,
                    me.nickname + " " + STEP_EN.get(to) + ": " + r.title);
            return 1;
        }
    }

    /**
     * A release as the publish form makes it, for tests and seeding: open for three days, from
     * today. A need's reward is frozen on the publisher's coins as publishing would (given if short).
     */
    public static Release seed(State.User owner, String role, String tag, String title, int reward) {
        synchronized (LOCK) {
            Release r = new Release();
            r.sid = state.nextId();
            r.uid = owner.uid;
            r.role = role;
            r.tag = tag;
            r.title = title;
            r.content = title + " content";
            r.starttime = today();
            r.endtime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(System.currentTimeMillis() + 3 * 86_400_000L));
            r.endtimeStr = "3";
            r.reward = reward;
            if ("0".equals(role) && reward > 0) coins(owner.uid)[1] += reward;
            releases.put(r.sid, r);
            return r;
        }
    }

    static final Map<String, String> STEP_ZH = new HashMap<>(), STEP_EN = new HashMap<>();

    static {
        STEP_ZH.put(HELPED, "已确认帮助");
        STEP_EN.put(HELPED, "confirmed the help");
        STEP_ZH.put(CANCEL_ASKED, "请求取消交换");
        STEP_EN.put(CANCEL_ASKED, "asks to cancel the exchange");
        STEP_ZH.put(DONE, "已确认鉴赏");
        STEP_EN.put(DONE, "confirmed and appreciated the help");
        STEP_ZH.put(CANCELLED, "同意取消交换");
        STEP_EN.put(CANCELLED, "agreed to cancel the exchange");
        STEP_ZH.put(CANCEL_REFUSED, "不同意取消交换");
        STEP_EN.put(CANCEL_REFUSED, "refused to cancel the exchange");
    }

    interface Body {
        Object answer() throws Exception;
    }

    /** One request at a time: the coins, releases and exchanges change together. */
    static Object locked(Body body) throws Exception {
        synchronized (LOCK) {
            return body.answer();
        }
    }

    /** The helper of the exchange: the exchangee of a need, the publisher of an offer. */
    static String helper(Release r, Exchange x) {
        return "0".equals(r.role) ? x.exchangee : x.uid;
    }

    static String helped(Release r, Exchange x) {
        return "0".equals(r.role) ? x.uid : x.exchangee;
    }

    /** Appreciated: the frozen reward goes to the helper, the commitment ticket to the helper too. */
    static void pay(Release r, Exchange x, String helper, String helped) {
        if (x.frozen > 0) {
            coins(x.payer)[1] -= x.frozen;
            coins(helper)[0] += x.frozen;
            record(helper, r, x.frozen);
            record(x.payer, r, -x.frozen);
            x.frozen = 0;
        }
        if (r.ticket) {
            Ticket t = new Ticket();
            t.id = state.nextId();
            t.eid = x.eid;
            t.giver = helped;
            t.holder = helper;
            t.detail = r.ticketDetail;
            t.endtime = r.ticketEndtime;
            t.time = now();
            tickets.put(t.id, t);
            State.User giver = state.users.get(helped);
            notice(state.users.get(helper), "5", x.eid, giver, giver.nickname + " 送你一张承诺券：" + t.detail,
                    giver.nickname + " gave you a commitment ticket: " + t.detail);
        }
    }

    static void refund(Exchange x) {
        if (x.frozen > 0) {
            int[] c = coins(x.payer);
            c[1] -= x.frozen;
            c[0] += x.frozen;
            x.frozen = 0;
        }
    }

    static void record(String uid, Release r, int nums) {
        Money m = new Money();
        m.id = state.nextId();
        m.uid = uid;
        m.title = r.title;
        m.tag = r.tag;
        m.time = now();
        m.nums = nums;
        money.add(m);
    }

    /** The user's {usable, frozen} coins, kept in MeApi.coins. */
    static int[] coins(String uid) {
        return MeApi.coins.computeIfAbsent(uid, k -> new int[]{0, 0});
    }

    /** Real-name or selfie verification approved. */
    static boolean verified(String uid) {
        AccountApi.Profile p = AccountApi.profile(uid);
        return "1".equals(p.shimingrenzheng) || "1".equals(p.zipairenzheng);
    }

    static boolean visible(Release r, String uid) {
        return !r.deleted && (r.users.isEmpty() || r.uid.equals(uid) || r.users.contains(uid));
    }

    static boolean expired(Release r) {
        return r.endtime.compareTo(today()) < 0;
    }

    static List<Release> newestFirst() {
        List<Release> all;
        synchronized (releases) {
            all = new ArrayList<>(releases.values());
        }
        Collections.reverse(all);
        List<Release> out = new ArrayList<>();
        for (Release r : all) if (!r.deleted) out.add(r);
        return out;
    }

    static List<Ticket> ticketList() {
        synchronized (tickets) {
            return new ArrayList<>(tickets.values());
        }
    }

    static <T> List<T> page(List<T> list, String pageNo) {
        int from = Math.min(list.size(), (HighlightsApi.parsePage(pageNo) - 1) * PAGE_SIZE);
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    /** A row of the need / offer / search / my-releases lists (HelpoutBean.SearchData). */
    static Map<String, Object> item(Release r) {
        State.User u = state.users.get(r.uid);
        Map<String, Object> m = new HashMap<>();
        m.put("sid", r.sid);
        m.put("uid", r.uid);
        m.put("nickname", u.nickname);
        m.put("avatar", u.avatar);
        m.put("title", r.title);
        m.put("content", r.content);
        m.put("tag", r.tag);
        m.put("role", r.role);
        m.put("starttime", r.starttime);
        m.put("endtime", r.endtime);
        m.put("is_failure", expired(r) ? "1" : "0");
        m.put("imgs", String.join(",", r.imgs));
        m.put("imgs_thumb", String.join(",", r.thumbs));
        m.put("reward_money", String.valueOf(r.reward));
        m.put("is_ticket", r.ticket ? 1 : 0);
        m.put("city", r.city);
        m.put("address", r.address);
        return m;
    }

    /** HelpoutDetalisBean.SwopDetalisData: the release with the phone to call. */
    static Map<String, Object> details(Release r, String phone) {
        State.User u = state.users.get(r.uid);
        Map<String, Object> d = new HashMap<>();
        d.put("uid", r.uid);
        d.put("nickname", u.nickname);
        d.put("avatar", u.avatar);
        d.put("title", r.title);
        d.put("content", r.content);
        d.put("tag", r.tag);
        d.put("role", r.role);
        d.put("starttime", r.starttime);
        d.put("endtime_str", r.endtimeStr);
        d.put("imgs", String.join(",", r.imgs));
        d.put("imgs_thumb", String.join(",", r.thumbs));
        d.put("city", r.city);
        d.put("address", r.address);
        d.put("is_reward", r.reward > 0 ? "1" : "0");
        d.put("reward_money", String.valueOf(r.reward));
        d.put("is_ticket", r.ticket ? "1" : "0");
        d.put("ticket_detail", r.ticketDetail);
        d.put("ticket_endtime", r.ticketEndtime);
        d.put("phone", phone == null ? "" : phone);
        List<Map<String, String>> users = new ArrayList<>();
        for (String uid : r.users) {
            Map<String, String> n = new HashMap<>();
            n.put("nickname", state.users.get(uid).nickname);
            users.add(n);
        }
        d.put("userList", users);
        return d;
    }

    static Map<String, Object> exchangeData(Exchange x) {
        State.User f = state.users.get(x.exchangee);
        Map<String, Object> d = new HashMap<>();
        d.put("eid", x.eid);
        d.put("sid", x.sid);
        d.put("uid", x.uid);
        d.put("exchangee", x.exchangee);
        d.put("f_nickname", f.nickname);
        d.put("f_avatar", f.avatar);
        d.put("status", x.status);
        d.put("pub_evaluate", x.pubEvaluate);
        d.put("in_evaluate", x.inEvaluate);
        return d;
    }

    /** A row of my exchanges (HelpoutJonedBean.SwopData). */
    static Map<String, Object> swop(Exchange x) {
        Release r = releases.get(x.sid);
        State.User u = state.users.get(x.uid), f = state.users.get(x.exchangee);
        Map<String, Object> d = new HashMap<>();
        d.put("eid", x.eid);
        d.put("sid", x.sid);
        d.put("uid", x.uid);
        d.put("nickname", u.nickname);
        d.put("avatar", u.avatar);
        d.put("gender", u.gender == null ? "0" : u.gender);
        d.put("exchangee", x.exchangee);
        d.put("exchangee_nickname", f.nickname);
        d.put("exchangee_avatar", f.avatar);
        d.put("tag", r.tag);
        d.put("title", r.title);
        d.put("role", r.role);
        d.put("status", x.status);
        d.put("starttime", r.starttime);
        d.put("endtime_str", r.endtimeStr);
        d.put("imgs_thumb", String.join(",", r.thumbs));
        d.put("pub_evaluate", x.pubEvaluate);
        d.put("in_evaluate", x.inEvaluate);
        return d;
    }

    static Map<String, Object> evaluation(Evaluation e) {
        State.User from = state.users.get(e.from), to = state.users.get(e.to);
        Map<String, Object> m = new HashMap<>();
        m.put("uid", e.from);
        m.put("nickname", from.nickname);
        m.put("avatar", from.avatar);
        m.put("content", e.content);
        m.put("add_time", e.time);
        m.put("action", e.action);
        m.put("rate_nickname", to.nickname);
        return m;
    }

    /** A notice to the user, in the user's language, about something the other user did. */
    static void notice(State.User to, String pushType, String sourceId, State.User from, String zh, String en) {
        if (to == null) return;
        String text = HomeApi.en(to) ? en : zh;
        String avatar = from == null || from.avatar == null || from.avatar.isEmpty() ? null : from.avatar;
        HomeApi.notice(to.uid, pushType, text, text, sourceId, from == null ? "" : from.uid, avatar);
    }

    static int number(String s) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean date(String s) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setLenient(false);
        try {
            f.parse(s);
            return s.matches("\\d{4}-\\d{2}-\\d{2}");
        } catch (ParseException e) {
            return false;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
