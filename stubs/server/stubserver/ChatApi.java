// Part of the stand-in server (see StubServer): the talk tab's endpoints and the chat socket.
// The socket binds a user to a connection (boundUid), delivers each "say" to the peer or to every
// member of a topic room and echoes it to the sender; messages for a user who is not connected wait
// in a queue until the user binds again. Topic rooms (create, join, leave, invite, remove, hand over,
// delete, rate), the conversation partners, the novice tasks that 小信 (uid "0") sends in the chat
// and the evaluation questions of an invite are kept here too. Other areas push sys_push, remind
// and chat cards to a user through the static methods push, sysPush, remind and card.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.java_websocket.WebSocket;

public class ChatApi {
    /** 小信, the app's own account: it sends the novice tasks. */
    public static final String XIAOXIN = "0";
    static final int PAGE_SIZE = 10;
    /** The novice tasks 小信 hands out in the chat (1 is done on the highlights tab). */
    static final String[] CHAT_TASKS = {"2", "3", "4", "5", "6"};
    private static final Gson GSON = new Gson();

    /** A topic room. */
    static class Room {
        String id, title, type, isOpen, startTime, endTime, timeStr, peopleNums, askContent, masterUid, addTime;
        /** Members by uid, in joining order; the value is the membership record id. */
        final Map<String, String> members = new LinkedHashMap<>();
        /** The users the creator named (指定). */
        final List<String> assigned = new ArrayList<>();
        /** How often each member spoke in the room. */
        final Map<String, Integer> sayCount = new HashMap<>();
        /** rater uid -> rated uid -> {action, content}. */
        final Map<String, Map<String, String[]>> evaluations = new HashMap<>();
    }

    /** A conversation partner of a user, as getChatUser lists it. */
    static class Partner {
        String id, uid, content, msgType, time, sender;
    }

    static final Map<String, WebSocket> sockets = new ConcurrentHashMap<>();
    static final Map<String, String> devices = new ConcurrentHashMap<>();
    /** Messages (JSON) waiting for a user who is not connected. */
    static final Map<String, List<String>> queues = new ConcurrentHashMap<>();
    static final Map<String, Room> rooms = new ConcurrentHashMap<>();
    /** uid -> partner uid -> the latest message between them. */
    static final Map<String, Map<String, Partner>> partners = new ConcurrentHashMap<>();
    /** uid -> rooms the user deleted from the lists. */
    static final Map<String, Set<String>> hiddenRooms = new ConcurrentHashMap<>();
    /** uid -> novice tasks done. */
    static final Map<String, Set<String>> tasksDone = new ConcurrentHashMap<>();
    /** Users 小信 has already given the tasks to. */
    static final Set<String> welcomed = Collections.newSetFromMap(new ConcurrentHashMap<String, Boolean>());

    static void register() {
        Sockets.on("boundUid", ChatApi::bind);
        Sockets.on("say", ChatApi::say);

        on("/app/chat/getChatUser", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            List<Partner> list = new ArrayList<>(partnersOf(me.uid).values());
            list.sort((a, b) -> b.time.compareTo(a.time));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Partner p : list) {
                Map<String, Object> m = new HashMap<>();
                m.put("id", p.id);
                m.put("in_uid", p.uid);
                m.put("out_uid", me.uid);
                State.User u = state.users.get(p.uid);
                // 小信 has no user record: the app shows its own name for a missing nickname
                if (u != null) {
                    m.put("nickname", u.nickname);
                    m.put("avatar", u.avatar);
                    m.put("gender", u.gender);
                }
                m.put("content", p.content);
                m.put("add_time", p.time);
                m.put("is_send", me.uid.equals(p.sender) ? "1" : "0");
                data.add(m);
            }
            return result(1, "data", data);
        });

        on("/app/chat/getRoomList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String type = req.p("type"), key = req.p("key").trim();
            int page = Math.max(1, parseInt(req.p("pageNo"), 1));
            if ("3".equals(type) && key.isEmpty()) return result(-1);
            List<Room> list = new ArrayList<>();
            for (Room room : rooms.values()) {
                if (hidden(me.uid, room)) continue;
                boolean member = room.members.containsKey(me.uid);
                if ("2".equals(type)) {
                    if (!member) continue;
                } else if (!visible(me.uid, room)) {
                    continue;
                }
                if ("3".equals(type) && !room.title.contains(key) && !room.askContent.contains(key)) continue;
                list.add(room);
            }
            list.sort((a, b) -> Integer.parseInt(b.id) - Integer.parseInt(a.id));
            List<Map<String, Object>> data = new ArrayList<>();
            for (int i = (page - 1) * PAGE_SIZE; i < list.size() && i < page * PAGE_SIZE; i++) {
                data.add(roomData(list.get(i), me.uid));
            }
            return result(1, "data", data);
        });

        on("/app/chat/addRoom", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String title = req.p("title").trim(), start = req.p("start_time"), end = req.p("end_time");
            Date startDate = parse(start), endDate = parse(end);
            if (title.isEmpty() || req.p("ask_content").trim().isEmpty() || startDate == null || endDate == null) return result(-1);
            if (!endDate.after(startDate) || endDate.getTime() < System.currentTimeMillis()) return result(-2);
            Room room = new Room();
            room.id = state.nextId();
            room.title = title;
            room.type = req.p("type");
            room.isOpen = "0".equals(req.p("is_open")) ? "0" : "1";
            room.startTime = format(startDate);
            room.endTime = format(endDate);
            room.timeStr = req.p("time_str");
            room.peopleNums = String.valueOf(parseInt(req.p("people_nums"), 6));
            room.askContent = req.p("ask_content");
            room.masterUid = me.uid;
            room.addTime = now();
            room.members.put(me.uid, state.nextId());
            for (String uid : uids(req.p("uidJson"))) {
                if (state.users.containsKey(uid) && !room.assigned.contains(uid)) room.assigned.add(uid);
            }
            rooms.put(room.id, room);
            return result(1, "id", room.id);
        });

        on("/app/chat/getRoomDetail", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            Map<String, Object> data = roomData(room, me.uid);
            data.put("type", room.type);
            data.put("is_open", room.isOpen);
            data.put("time_str", room.timeStr);
            data.put("people_nums", room.peopleNums);
            data.put("ask_content", room.askContent);
            List<Map<String, String>> assign = new ArrayList<>();
            for (String uid : room.assigned) {
                Map<String, String> m = new HashMap<>();
                m.put("uid", uid);
                m.put("nickname", nickname(uid));
                assign.add(m);
            }
            data.put("assign_list", assign);
            return result(1, "data", data);
        });

        // Join: -2 ended, -3 full, -4 a private room the user was not named for.
        on("/app/chat/applyAddRoom", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            synchronized (room) {
                if (room.members.containsKey(me.uid)) return result(1);
                if (ended(room)) return result(-2);
                if (room.members.size() >= parseInt(room.peopleNums, 6)) return result(-3);
                if ("0".equals(room.isOpen) && !room.assigned.contains(me.uid)) return result(-4);
                room.members.put(me.uid, state.nextId());
            }
            unhide(me.uid, room.id);
            return result(1);
        });

        // Leave: the master must hand the room over first (-3).
        on("/app/chat/outRoom", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null || !room.members.containsKey(me.uid)) return result(-1);
            if (me.uid.equals(room.masterUid)) return result(-3);
            synchronized (room) {
                room.members.remove(me.uid);
            }
            return result(1);
        });

        // Invite friends into the room: -2 ended, -3 more than the room holds, -4 not a member.
        on("/app/chat/addRoomUser", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            if (!room.members.containsKey(me.uid)) return result(-4);
            if (ended(room)) return result(-2);
            List<String> add = new ArrayList<>();
            for (String uid : uids(req.p("uidJson"))) {
                if (state.users.containsKey(uid) && !room.members.containsKey(uid) && !add.contains(uid)) add.add(uid);
            }
            synchronized (room) {
                if (room.members.size() + add.size() > parseInt(room.peopleNums, 6)) return result(-3);
                for (String uid : add) {
                    room.members.put(uid, state.nextId());
                    unhide(uid, room.id);
                }
            }
            return result(1);
        });

        // The master removes members, named by their membership record ids.
        on("/app/chat/delRoomUser", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            if (!me.uid.equals(room.masterUid)) return result(-2);
            Set<String> ids = new HashSet<>();
            for (String id : req.p("id").split(",")) ids.add(id.trim());
            synchronized (room) {
                room.members.entrySet().removeIf(e -> ids.contains(e.getValue()) && !e.getKey().equals(room.masterUid));
            }
            return result(1);
        });

        // Hand the room over: -2 not the master, -3 not a member, -4 ended.
        on("/app/chat/turnMaster", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            if (!me.uid.equals(room.masterUid)) return result(-2);
            if (!room.members.containsKey(req.p("to_uid"))) return result(-3);
            if (ended(room)) return result(-4);
            room.masterUid = req.p("to_uid");
            return result(1);
        });

        // Delete a joined room from the lists: the master deletes the room, a member leaves it.
        on("/app/chat/delRoom", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            if (!room.members.containsKey(me.uid)) return result(-2);
            if (me.uid.equals(room.masterUid)) {
                rooms.remove(room.id);
            } else {
                synchronized (room) {
                    room.members.remove(me.uid);
                }
                hiddenRooms.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet()).add(room.id);
            }
            return result(1);
        });

        on("/app/chat/chatEvalute", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            if (!room.members.containsKey(me.uid)) return result(-2);
            Map<String, String[]> mine = room.evaluations.getOrDefault(me.uid, Collections.<String, String[]>emptyMap());
            List<Map<String, Object>> users = new ArrayList<>();
            for (String uid : room.members.keySet()) {
                String[] given = mine.get(uid);
                Map<String, Object> m = new HashMap<>();
                m.put("uid", uid);
                m.put("nickname", nickname(uid));
                m.put("avatar", avatar(uid));
                m.put("say_count", String.valueOf(room.sayCount.getOrDefault(uid, 0)));
                m.put("action", given == null ? "0" : given[0]);
                m.put("evaluate_content", given == null ? "" : given[1]);
                users.add(m);
            }
            Map<String, Object> data = new HashMap<>();
            data.put("id", room.id);
            data.put("title", room.title);
            data.put("add_time", room.addTime);
            data.put("user_list", users);
            return result(1, "data", data);
        });

        // Rate a fellow participant once the room has ended: -2 not allowed, -1 no content.
        on("/app/chat/addEvaluate", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            Room room = rooms.get(req.p("room_id"));
            if (room == null) return result(-1);
            String rated = req.p("rate_uid"), action = req.p("action");
            if (!room.members.containsKey(me.uid) || !room.members.containsKey(rated) || me.uid.equals(rated) || !ended(room)) {
                return result(-2);
            }
            if (req.p("content").trim().isEmpty()) return result(-1);
            if (!"1".equals(action) && !"-1".equals(action)) action = "0";
            synchronized (room) {
                Map<String, String[]> mine = room.evaluations.computeIfAbsent(me.uid, k -> new HashMap<>());
                if (mine.containsKey(rated)) return result(-2);
                mine.put(rated, new String[] {action, req.p("content").trim()});
            }
            return result(1);
        });

        // The questions of an evaluation invite (the chat's invite card opens them).
        // Only the invitee of a waiting invite gets them.
        on("/app/Invited/getInvitedTermList", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            HomeApi.Invite invite = HomeApi.invites.get(req.p("guid"));
            if (invite == null || !me.uid.equals(invite.to) || !"0".equals(invite.status)) return result(-1);
            return result(1, "data", terms());
        });

        // Novice tasks: a task done is recorded; when the chat tasks are all done 小信 says so.
        on("/app/user/setTaskNum", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String num = req.p("num");
            if (parseInt(num, 0) < 1 || parseInt(num, 0) > 6) return result(-1);
            Set<String> done = tasksDone.computeIfAbsent(me.uid, k -> ConcurrentHashMap.newKeySet());
            boolean before = allChatTasksDone(done);
            done.add(num);
            if (!before && allChatTasksDone(done)) {
                deliver(me.uid, toJson(xiaoxinSay(me.uid, "7")));
            }
            return result(1);
        });
        on("/app/common/getTaskNum", req -> {
            State.User me = req.user();
            if (me == null) return result(-1002);
            String num = req.p("num").isEmpty() ? "1" : req.p("num");
            return result(1, "num", tasksDone.getOrDefault(me.uid, Collections.<String>emptySet()).contains(num) ? 1 : 0);
        });
    }

    // ---- what other areas call ----

    /** Sends a socket message to the user now, or when the user next connects. */
    public static void push(String uid, Map<String, ?> msg) {
        deliver(uid, toJson(msg));
    }

    /**
     * A system notice (XiaoXinInformActivity lists it; push_type 4 also refreshes the exchanges).
     * sourceId must be a number: the app uses it as the notification id and marks the notice read by it.
     */
    public static void sysPush(String uid, String sourceId, String pushType, String title) {
        Map<String, String> msg = new HashMap<>();
        msg.put("type", "sys_push");
        msg.put("source_id", sourceId);
        msg.put("push_type", pushType);
        msg.put("title", title);
        push(uid, msg);
    }

    /** A new-like/request reminder: remindType "my" (the me tab, count of new items) or any other (highlights). */
    public static void remind(String uid, String remindType, int count) {
        Map<String, String> msg = new HashMap<>();
        msg.put("type", "remind");
        msg.put("remind_type", remindType);
        msg.put("count", String.valueOf(count));
        push(uid, msg);
    }

    /**
     * A chat card from one user to another, shown in their conversation: msgType "1" an evaluation
     * invite (sourceId the invite's guid), "2" a XinFu card (sourceId the card's id).
     */
    public static void card(String fromUid, String toUid, String msgType, String content, String sourceId) {
        Map<String, String> data = singleData(fromUid, toUid, msgType, content, "", "", sourceId);
        record(fromUid, toUid, data);
        deliver(toUid, toJson(say(data)));
        deliver(fromUid, toJson(say(data)));
    }

    // ---- what the host (tests, the start runner) sees and does ----

    /** Whether the user's chat socket is bound. */
    public static boolean online(String uid) {
        WebSocket socket = sockets.get(uid);
        return socket != null && socket.isOpen();
    }

    /** The server drops the user's connection, as a lost network would; the app reconnects by itself. */
    public static void disconnect(String uid) {
        WebSocket socket = sockets.get(uid);
        if (socket != null) socket.close();
    }

    /** The clock passes the room's end: its times move back so that it ended a minute ago. */
    public static void passEnd(String roomId) {
        Room room = rooms.get(roomId);
        long shift = parse(room.endTime).getTime() - System.currentTimeMillis() + 60_000;
        room.startTime = format(new Date(parse(room.startTime).getTime() - shift));
        room.endTime = format(new Date(parse(room.endTime).getTime() - shift));
    }

    // ---- the socket ----

    private static synchronized void bind(WebSocket socket, Map<String, String> msg) {
        String uid = String.valueOf(msg.get("uid"));
        State.User user = state.sessions.get(String.valueOf(msg.get("token")));
        if (user == null || !user.uid.equals(uid)) return;
        String device = String.valueOf(msg.get("device_id"));
        WebSocket old = sockets.put(uid, socket);
        String oldDevice = devices.put(uid, device);
        if (old != null && old != socket && old.isOpen() && !device.equals(oldDevice)) {
            // the account signed in on another device: the old one is told, and gets nothing more
            Map<String, String> close = new HashMap<>();
            close.put("type", "close");
            close.put("last_time", now());
            Sockets.send(old, close);
        }
        if (welcomed.add(uid)) {
            Set<String> done = tasksDone.getOrDefault(uid, Collections.<String>emptySet());
            for (String task : CHAT_TASKS) {
                if (!done.contains(task)) queue(uid, toJson(xiaoxinSay(uid, task)));
            }
        }
        List<String> waiting = queues.remove(uid);
        if (waiting != null) {
            for (String json : waiting) deliver(uid, json);
        }
    }

    private static void say(WebSocket socket, Map<String, String> msg) {
        String from = uidOf(socket);
        if (from == null) return;
        String roomId = value(msg, "room_id");
        String msgType = value(msg, "msg_type").isEmpty() ? "0" : value(msg, "msg_type");
        String content = value(msg, "content"), resource = value(msg, "resource"), size = value(msg, "resource_size");
        String failed = msg.get("is_faliedSend");
        if (roomId.isEmpty() || "0".equals(roomId)) {
            String to = value(msg, "to_uid");
            if (!XIAOXIN.equals(to) && !state.users.containsKey(to)) return;
            Map<String, String> data = singleData(from, to, msgType, content, resource, size, "");
            record(from, to, data);
            if (!XIAOXIN.equals(to)) deliver(to, toJson(say(data)));
            // only the sender's copy says it was a resend: the app then marks its failed row sent
            if (failed != null) data.put("is_faliedSend", failed);
            deliver(from, toJson(say(data)));
        } else {
            Room room = rooms.get(roomId);
            if (room == null || !room.members.containsKey(from) || !running(room)) return;
            List<String> members;
            synchronized (room) {
                room.sayCount.merge(from, 1, Integer::sum);
                members = new ArrayList<>(room.members.keySet());
            }
            String time = now();
            for (String member : members) {
                // each member's copy names that member as to_uid: the app files a room message under it
                Map<String, String> data = userData(from);
                data.put("to_uid", member);
                data.put("room_id", room.id);
                data.put("room_name", room.title);
                data.put("start_time", room.startTime);
                data.put("end_time", room.endTime);
                data.put("msg_type", msgType);
                data.put("content", content);
                data.put("resource", resource);
                data.put("resource_size", size);
                data.put("source_id", "");
                data.put("time", time);
                if (failed != null && member.equals(from)) data.put("is_faliedSend", failed);
                deliver(member, toJson(say(data)));
            }
        }
    }

    // ---- helpers ----

    private static String uidOf(WebSocket socket) {
        for (Map.Entry<String, WebSocket> e : sockets.entrySet()) {
            if (e.getValue() == socket) return e.getKey();
        }
        return null;
    }

    /** Holds bind's lock: a message for a user who is binding is sent on the new socket or queued before the flush. */
    private static synchronized void deliver(String uid, String json) {
        WebSocket socket = sockets.get(uid);
        if (socket != null && socket.isOpen()) {
            socket.send(json);
        } else {
            queue(uid, json);
        }
    }

    private static void queue(String uid, String json) {
        queues.computeIfAbsent(uid, k -> Collections.synchronizedList(new ArrayList<String>())).add(json);
    }

    private static Map<String, Object> say(Map<String, String> data) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("type", "say");
        msg.put("to_data", data);
        return msg;
    }

    /** The sender's side of a message: uid, avatar, nickname, gender. */
    private static Map<String, String> userData(String uid) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        if (state.users.containsKey(uid)) {
            data.put("avatar", avatar(uid));
            data.put("nickname", nickname(uid));
            data.put("gender", value(state.users.get(uid).gender));
        }
        return data;
    }

    private static Map<String, String> singleData(String from, String to, String msgType, String content, String resource,
                                                  String size, String sourceId) {
        Map<String, String> data = userData(from);
        data.put("to_uid", to);
        if (state.users.containsKey(to)) {
            data.put("to_avatar", avatar(to));
            data.put("to_nickname", nickname(to));
        }
        data.put("room_id", "0");
        data.put("msg_type", msgType);
        data.put("content", content);
        data.put("resource", resource);
        data.put("resource_size", size);
        data.put("source_id", sourceId);
        data.put("time", now());
        data.put("start_time", "");
        data.put("end_time", "");
        return data;
    }

    /** A novice task from 小信 to the user: source_id is the task ("7": all done). */
    private static Map<String, Object> xiaoxinSay(String uid, String task) {
        Map<String, String> data = new HashMap<>();
        data.put("uid", XIAOXIN);
        data.put("to_uid", uid);
        data.put("room_id", "0");
        data.put("msg_type", "7");
        data.put("content", "7".equals(task) ? "新手任务已全部完成" : "新手任务");
        data.put("resource", "");
        data.put("resource_size", "");
        data.put("source_id", task);
        data.put("time", now());
        data.put("start_time", "");
        data.put("end_time", "");
        record(XIAOXIN, uid, data);
        return say(data);
    }

    /** Both users' conversation lists get the latest message. */
    private static void record(String from, String to, Map<String, String> data) {
        for (String[] pair : new String[][] {{from, to}, {to, from}}) {
            if (XIAOXIN.equals(pair[0])) continue;
            Partner p = partnersOf(pair[0]).computeIfAbsent(pair[1], k -> {
                Partner n = new Partner();
                n.id = state.nextId();
                n.uid = k;
                return n;
            });
            p.content = data.get("content");
            p.msgType = data.get("msg_type");
            p.time = data.get("time");
            p.sender = from;
        }
    }

    private static Map<String, Partner> partnersOf(String uid) {
        return partners.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    private static Map<String, Object> roomData(Room room, String uid) {
        long now = System.currentTimeMillis();
        Map<String, Object> m = new HashMap<>();
        m.put("id", room.id);
        m.put("title", room.title);
        m.put("add_time", room.addTime);
        m.put("start_time", room.startTime);
        m.put("end_time", room.endTime);
        m.put("is_start", now >= parse(room.startTime).getTime() ? "1" : "-1");
        m.put("is_end", ended(room) ? "1" : "-1");
        m.put("is_add", room.members.containsKey(uid) ? "1" : "0");
        m.put("master_uid", room.masterUid);
        List<Map<String, String>> members = new ArrayList<>();
        synchronized (room) {
            for (Map.Entry<String, String> e : room.members.entrySet()) {
                Map<String, String> u = new HashMap<>();
                u.put("id", e.getValue());
                u.put("uid", e.getKey());
                u.put("nickname", nickname(e.getKey()));
                u.put("avatar", avatar(e.getKey()));
                members.add(u);
            }
        }
        m.put("ch_list", members);
        return m;
    }

    /** Public rooms, and private ones the user is in or was named for. */
    private static boolean visible(String uid, Room room) {
        return "1".equals(room.isOpen) || room.members.containsKey(uid) || room.assigned.contains(uid);
    }

    private static boolean hidden(String uid, Room room) {
        return hiddenRooms.getOrDefault(uid, Collections.<String>emptySet()).contains(room.id);
    }

    private static void unhide(String uid, String roomId) {
        Set<String> set = hiddenRooms.get(uid);
        if (set != null) set.remove(roomId);
    }

    private static boolean ended(Room room) {
        return System.currentTimeMillis() > parse(room.endTime).getTime();
    }

    private static boolean running(Room room) {
        return System.currentTimeMillis() >= parse(room.startTime).getTime() && !ended(room);
    }

    private static boolean allChatTasksDone(Set<String> done) {
        for (String task : CHAT_TASKS) {
            if (!done.contains(task)) return false;
        }
        return true;
    }

    /** [{"uid":"12"},{"uid":"15"}] -> 12, 15 */
    private static List<String> uids(String json) {
        List<String> list = new ArrayList<>();
        if (json.trim().isEmpty()) return list;
        try {
            List<Map<String, String>> items = GSON.fromJson(json, new TypeToken<List<Map<String, String>>>() {
            }.getType());
            for (Map<String, String> item : items) {
                if (item.get("uid") != null) list.add(item.get("uid"));
            }
        } catch (RuntimeException e) {
            // not a uid list: nobody
        }
        return list;
    }

    /** Fifteen questions with their choices; the first is numbered 1. */
    private static List<Map<String, Object>> terms() {
        String[][] bank = {
                {"TA 待人真诚吗？", "非常真诚", "比较真诚", "一般", "说不好"},
                {"TA 守时吗？", "总是准时", "大多准时", "偶尔迟到", "经常迟到"},
                {"TA 说到做到吗？", "一定做到", "多数做到", "有时做不到", "很少做到"},
                {"和 TA 相处轻松吗？", "很轻松", "比较轻松", "一般", "有压力"},
                {"TA 乐于助人吗？", "非常乐于", "比较乐于", "看情况", "不太会"},
                {"TA 的工作能力如何？", "很强", "较强", "一般", "不了解"},
                {"TA 做事认真吗？", "非常认真", "比较认真", "一般", "马虎"},
                {"TA 善于沟通吗？", "非常善于", "比较善于", "一般", "不太善于"},
                {"TA 情绪稳定吗？", "非常稳定", "比较稳定", "有起伏", "容易激动"},
                {"TA 尊重别人的意见吗？", "总是尊重", "大多尊重", "有时固执", "很固执"},
                {"TA 能保守秘密吗？", "完全可以", "基本可以", "不确定", "不能"},
                {"TA 有责任心吗？", "很强", "较强", "一般", "较弱"},
                {"TA 对生活积极吗？", "非常积极", "比较积极", "一般", "消极"},
                {"你愿意和 TA 合作吗？", "非常愿意", "愿意", "看情况", "不愿意"},
                {"你会把 TA 推荐给朋友吗？", "一定会", "可能会", "不确定", "不会"},
        };
        List<Map<String, Object>> list = new ArrayList<>();
        int id = 1;
        for (int i = 0; i < bank.length; i++) {
            Map<String, Object> term = new HashMap<>();
            term.put("content", bank[i][0]);
            term.put("sort", String.valueOf(i + 1));
            List<Map<String, String>> choices = new ArrayList<>();
            for (int j = 1; j < bank[i].length; j++) {
                Map<String, String> c = new HashMap<>();
                c.put("id", String.valueOf(id++));
                c.put("content", bank[i][j]);
                choices.add(c);
            }
            term.put("ch_list", choices);
            list.add(term);
        }
        return list;
    }

    private static String nickname(String uid) {
        State.User u = state.users.get(uid);
        return u == null ? "" : value(u.nickname);
    }

    private static String avatar(String uid) {
        State.User u = state.users.get(uid);
        return u == null ? "" : value(u.avatar);
    }

    private static String value(Map<String, String> msg, String key) {
        return value(msg.get(key));
    }

    private static String value(String s) {
        return s == null || "null".equals(s) ? "" : s;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String toJson(Object msg) {
        return GSON.toJson(msg);
    }

    static String now() {
        return format(new Date());
    }

    private static String format(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    /** yyyy-MM-dd HH:mm:ss (or without seconds), null if it is neither. */
    private static Date parse(String s) {
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
                f.setLenient(false);
                return f.parse(s);
            } catch (ParseException | RuntimeException e) {
                // next pattern
            }
        }
        return null;
    }
}
