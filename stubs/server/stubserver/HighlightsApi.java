// Part of the stand-in server (see StubServer): the highlights tab's endpoints (posts, comments, likes).
// Posts ("cost", id jid) with their images, likes/dislikes, comments, forwards and visibility scope;
// who follows whom, what each user hid, the private circles a scope can name; the starter task's tags.
package stubserver;

import static stubserver.StubServer.on;
import static stubserver.StubServer.result;
import static stubserver.StubServer.state;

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
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class HighlightsApi {
    /** A post; a forward has forwardOf = the original's jid, its opinion, and no content or images. */
    public static class Post {
        public String jid, uid, title = "", tag = "", content = "", opinion = "", url = "", city = "", address = "";
        public String lat = "", lon = "", circleId = "", adventJson = "";
        public int tagId, scope;
        public String forwardOf = "";
        public List<String> friendsOnly = new ArrayList<>();
        public List<String> imgs = new ArrayList<>(), thumbs = new ArrayList<>();
        long time = System.currentTimeMillis();
        /** viewer uid -> 1 (like) or -1 (dislike); one reaction each. */
        public final Map<String, Integer> reactions = new LinkedHashMap<>();
        public final List<Comment> comments = new ArrayList<>();
        public int forwards;
    }

    public static class Comment {
        public String id, uid, byreplyUid = "", content;
        long time = System.currentTimeMillis();
    }

    /** A private circle (私密圈) a scope 3 post is shown to. */
    public static class Circle {
        public String id, owner, name;
        public final Set<String> members = ConcurrentHashMap.newKeySet();
    }

    static final int PAGE_SIZE = 10;
    /** All posts by jid, oldest first. */
    public static final Map<String, Post> posts = Collections.synchronizedMap(new LinkedHashMap<>());
    /** uid -> the uids that user follows (user/addFollow, user/cancelFollow). */
    public static final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** uid -> friend uids; kept by the account area's friend requests. The circle feed and scope 1 read it. */
    public static final Map<String, Set<String>> friends = new ConcurrentHashMap<>();
    /** uid -> posts (jid) and users (uid) that user hid from the look-around feed (cost/costExclude). */
    public static final Map<String, Set<String>> hiddenPosts = new ConcurrentHashMap<>();
    public static final Map<String, Set<String>> hiddenUsers = new ConcurrentHashMap<>();
    /** Private circles by id. */
    public static final Map<String, Circle> circles = new ConcurrentHashMap<>();

    static void register() {
        on("/app/cost/costList", HighlightsApi::list);
        on("/app/cost/getCostDetail", HighlightsApi::detail);
        on("/app/cost/addCost", HighlightsApi::publish);
        on("/app/cost/transpondCost", HighlightsApi::forward);
        on("/app/cost/delCost", HighlightsApi::delete);
        on("/app/cost/addPraise", HighlightsApi::react);
        on("/app/cost/praiseList", HighlightsApi::reactors);
        on("/app/cost/evaluateList", HighlightsApi::comments);
        on("/app/cost/addEvaluate", HighlightsApi::comment);
        on("/app/cost/delEvaluate", HighlightsApi::deleteComment);
        on("/app/cost/costExclude", HighlightsApi::hide);
        on("/app/user/addFollow", req -> follow(req, true));
        on("/app/user/cancelFollow", req -> follow(req, false));
        on("/app/userset/getCircleList", HighlightsApi::circleList);
        // common/getTaskNum and user/setTaskNum (the starter task, num 1) are ChatApi's: the chat hands out the tasks.
        on("/app/adventure/getSincereList", req -> {
            if (req.user() == null) return result(-1002);
            return result(1, "data", tagGroups("en".equals(req.p("language"))));
        });
    }

    public static Set<String> set(Map<String, Set<String>> map, String uid) {
        return map.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** A post by uid as cost/addCost makes it (what other users wrote before the tests look). */
    public static Post seed(String uid, String title, String content, int scope) {
        Post post = new Post();
        post.jid = state.nextId();
        post.uid = uid;
        post.title = title;
        post.content = content;
        post.scope = scope;
        posts.put(post.jid, post);
        return post;
    }

    /** The posts of uid, newest first. */
    public static List<Post> postsOf(String uid) {
        List<Post> list = new ArrayList<>();
        synchronized (posts) {
            for (Post post : posts.values()) if (post.uid.equals(uid)) list.add(0, post);
        }
        return list;
    }

    /** Marks the starter task (a first post of one's tags, task 1) done, as setTaskNum does. */
    public static void starterTaskDone(String uid) {
        ChatApi.tasksDone.computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet()).add("1");
    }

    public static boolean hasDoneStarterTask(String uid) {
        return ChatApi.tasksDone.getOrDefault(uid, Collections.<String>emptySet()).contains("1");
    }

    /** Friends, or each follows the other. */
    static boolean isFriend(String a, String b) {
        if (set(friends, a).contains(b) || set(friends, b).contains(a)) return true;
        return set(follows, a).contains(b) && set(follows, b).contains(a);
    }

    /** Whether the viewer may see the post under its scope (0 public, 1 social circle, 2 me, 3 a private circle, 4 chosen people). */
    public static boolean visible(Post post, String viewer) {
        if (post.uid.equals(viewer)) return true;
        switch (post.scope) {
            case 0:
                return true;
            case 1:
                return isFriend(post.uid, viewer);
            case 3:
                Circle circle = circles.get(post.circleId);
                return circle != null && circle.members.contains(viewer);
            case 4:
                return post.friendsOnly.contains(viewer);
            default:
                return false;
        }
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    static String count(Post post, int action) {
        int n = 0;
        for (int v : post.reactions.values()) if (v == action) n++;
        return String.valueOf(n);
    }

    static String nickname(String uid) {
        State.User u = state.users.get(uid);
        return u == null || u.nickname == null ? "" : u.nickname;
    }

    static String avatar(String uid) {
        State.User u = state.users.get(uid);
        return u == null || u.avatar == null ? "" : u.avatar;
    }

    /** The JSON of a post as the feeds and the detail read it (HighlightsBean.Circle, HighlightsDetailsBean.ValueData). */
    static Map<String, Object> item(Post post, String viewer) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("jid", post.jid);
        m.put("uid", post.uid);
        m.put("nickname", nickname(post.uid));
        m.put("avatar", avatar(post.uid));
        m.put("pub_time", time(post.time));
        m.put("title", post.title);
        m.put("tag", post.tag);
        m.put("tag_id", post.tagId);
        m.put("content", post.content);
        m.put("opinion", post.opinion);
        m.put("url", post.url);
        m.put("city", post.city);
        m.put("address", post.address);
        m.put("imgs", String.join(",", post.imgs));
        m.put("imgs_thumb", String.join(",", post.thumbs));
        m.put("zan", count(post, 1));
        m.put("fangan", count(post, -1));
        m.put("pinglun", String.valueOf(post.comments.size()));
        m.put("zhuanfa", String.valueOf(post.forwards));
        Integer mine = post.reactions.get(viewer);
        m.put("is_zan", mine != null && mine == 1 ? 1 : 0);
        m.put("is_fangan", mine != null && mine == -1 ? 1 : 0);
        m.put("is_follow", set(follows, viewer).contains(post.uid) ? 1 : 0);
        m.put("scope", String.valueOf(post.scope));
        m.put("visible_str", visibleStr(post));
        List<Map<String, Object>> child = new ArrayList<>();
        if (!post.forwardOf.isEmpty()) {
            m.put("zhuanfa_id", Integer.parseInt(post.forwardOf));
            Post original = posts.get(post.forwardOf);
            if (original != null) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("jid", original.jid);
                c.put("nickname", nickname(original.uid));
                c.put("title", original.title);
                c.put("content", original.content);
                child.add(c);
            }
        } else {
            m.put("zhuanfa_id", 0);
        }
        m.put("child_info", child);
        return m;
    }

    /** What a scope 3 or 4 post shows its author: the circle's name, or the chosen people's names. */
    static String visibleStr(Post post) {
        if (post.scope == 3) {
            Circle circle = circles.get(post.circleId);
            return circle == null ? "" : circle.name;
        }
        if (post.scope == 4) {
            List<String> names = new ArrayList<>();
            for (String uid : post.friendsOnly) names.add(nickname(uid));
            return String.join("、", names);
        }
        return "";
    }

    /** cost/costList: type 1 friends' circle (mine, friends', followed users'), 2 look around (others' posts not hidden), 3 my posts, 4 search by key; newest first, pageNo from 1. */
    static Object list(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        String type = req.p("type");
        String key = req.p("key").trim().toLowerCase(Locale.ROOT);
        if ("4".equals(type) && key.isEmpty()) return result(-1);
        int page = parsePage(req.p("pageNo"));
        List<Post> all;
        synchronized (posts) {
            all = new ArrayList<>(posts.values());
        }
        Collections.reverse(all);
        List<Map<String, Object>> data = new ArrayList<>();
        int skip = (page - 1) * PAGE_SIZE;
        for (Post post : all) {
            if (!matches(post, user.uid, type, key)) continue;
            if (skip > 0) {
                skip--;
                continue;
            }
            if (data.size() == PAGE_SIZE) break;
            data.add(item(post, user.uid));
        }
        return result(1, "data", data);
    }

    static int parsePage(String pageNo) {
        try {
            return Math.max(1, Integer.parseInt(pageNo));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    static boolean matches(Post post, String viewer, String type, String key) {
        switch (type) {
            case "3":
                return post.uid.equals(viewer);
            case "1":
                return visible(post, viewer) && (post.uid.equals(viewer)
                        || set(follows, viewer).contains(post.uid) || isFriend(viewer, post.uid));
            case "2":
                // others' posts: one's own are under "about me", and one can't follow oneself
                return !post.uid.equals(viewer) && visible(post, viewer) && !set(hiddenPosts, viewer).contains(post.jid)
                        && !set(hiddenUsers, viewer).contains(post.uid);
            case "4":
                if (!visible(post, viewer)) return false;
                for (String s : Arrays.asList(post.title, post.content, post.opinion, post.tag, nickname(post.uid))) {
                    if (s != null && s.toLowerCase(Locale.ROOT).contains(key)) return true;
                }
                return false;
            default:
                return false;
        }
    }

    static Object detail(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post post = posts.get(req.p("jid"));
        if (post == null || !visible(post, user.uid)) return result(-1);
        return result(1, "data", item(post, user.uid));
    }

    /** cost/addCost: a new post (multipart with img1..imgN from the publish screen, or plain fields from the starter task). */
    static Object publish(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        if (req.p("title").trim().isEmpty() || req.p("content").trim().isEmpty()) return result(-1);
        Post post = new Post();
        post.jid = state.nextId();
        post.uid = user.uid;
        post.title = req.p("title");
        post.tag = req.p("tag");
        post.tagId = parseInt(req.p("tag_id"));
        post.content = req.p("content");
        post.url = req.p("url");
        post.adventJson = req.p("advent_json");
        where(post, req);
        // img1, img2 ... in number order
        Map<Integer, byte[]> images = new TreeMap<>();
        for (Map.Entry<String, byte[]> file : req.files.entrySet()) {
            if (file.getKey().startsWith("img")) images.put(parseInt(file.getKey().substring(3)), file.getValue());
        }
        for (Map.Entry<Integer, byte[]> image : images.entrySet()) {
            String name = post.jid + "_" + image.getKey() + ".jpg";
            state.files.put("/uploads/cost/" + name, image.getValue());
            state.files.put("/uploads/cost/thumb_" + name, image.getValue());
            post.imgs.add(name);
            post.thumbs.add("thumb_" + name);
        }
        posts.put(post.jid, post);
        remindCircle(post);
        return result(1);
    }

    /** Each user whose friends' circle shows the new post is reminded of it (the circle tab's red dot, MyService's "remind"). */
    static void remindCircle(Post post) {
        for (String uid : state.users.keySet()) {
            if (!uid.equals(post.uid) && matches(post, uid, "1", "")) ChatApi.remind(uid, "highlights", 1);
        }
    }

    /** Location and scope fields shared by publishing and forwarding. */
    static void where(Post post, StubServer.Req req) {
        post.city = req.p("city");
        post.address = req.p("address");
        post.lat = req.p("lat");
        post.lon = req.p("lon");
        post.scope = Math.max(0, Math.min(4, parseInt(req.p("scope"))));
        post.circleId = req.p("privatecircle_str");
        for (String uid : req.p("friends_str").split(",")) {
            if (!uid.trim().isEmpty()) post.friendsOnly.add(uid.trim());
        }
    }

    static int parseInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** cost/transpondCost: a forward of an original post with the forwarder's opinion. */
    static Object forward(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post original = posts.get(req.p("jid"));
        if (original == null || !visible(original, user.uid) || req.p("opinion").trim().isEmpty()) return result(-1);
        if (!original.forwardOf.isEmpty() && posts.containsKey(original.forwardOf)) original = posts.get(original.forwardOf);
        Post post = new Post();
        post.jid = state.nextId();
        post.uid = user.uid;
        post.forwardOf = original.jid;
        post.title = original.title;
        post.tag = original.tag;
        post.tagId = original.tagId;
        post.opinion = req.p("opinion");
        where(post, req);
        synchronized (original) {
            original.forwards++;
        }
        posts.put(post.jid, post);
        remindCircle(post);
        return result(1);
    }

    /** cost/delCost: the author deletes a post that has no likes, dislikes or comments. */
    static Object delete(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post post = posts.get(req.p("jid"));
        if (post == null) return result(-3);
        if (!post.uid.equals(user.uid)) return result(-1);
        if (!post.reactions.isEmpty() || !post.comments.isEmpty()) return result(-2);
        posts.remove(post.jid);
        if (!post.forwardOf.isEmpty() && posts.containsKey(post.forwardOf)) {
            Post original = posts.get(post.forwardOf);
            synchronized (original) {
                original.forwards = Math.max(0, original.forwards - 1);
            }
        }
        for (String name : post.imgs) state.files.remove("/uploads/cost/" + name);
        for (String name : post.thumbs) state.files.remove("/uploads/cost/" + name);
        return result(1);
    }

    /** cost/addPraise: action 1 like, -1 dislike; one of them, once. */
    static Object react(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post post = posts.get(req.p("jid"));
        int action = parseInt(req.p("action"));
        if (post == null || !visible(post, user.uid) || (action != 1 && action != -1)) return result(-1);
        synchronized (post) {
            if (post.reactions.containsKey(user.uid)) return result(-2);
            post.reactions.put(user.uid, action);
        }
        if (!user.uid.equals(post.uid)) ChatApi.remind(post.uid, "highlights", 1);
        return result(1);
    }

    /** cost/praiseList: who liked (action 1) or disliked (-1) a post. */
    static Object reactors(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post post = posts.get(req.p("jid"));
        if (post == null || !visible(post, user.uid)) return result(-1);
        int action = req.p("action").isEmpty() ? 1 : parseInt(req.p("action"));
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (post) {
            for (Map.Entry<String, Integer> e : post.reactions.entrySet()) {
                if (e.getValue() != action) continue;
                Map<String, Object> m = new HashMap<>();
                m.put("uid", e.getKey());
                m.put("nickname", nickname(e.getKey()));
                data.add(m);
            }
        }
        return result(1, "data", data);
    }

    static Object comments(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post post = posts.get(req.p("jid"));
        if (post == null || !visible(post, user.uid)) return result(-1);
        List<Map<String, Object>> data = new ArrayList<>();
        synchronized (post) {
            for (Comment c : post.comments) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", c.id);
                m.put("uid", c.uid);
                m.put("nickname", nickname(c.uid));
                m.put("avatar", avatar(c.uid));
                m.put("content", c.content);
                m.put("add_time", time(c.time));
                if (!c.byreplyUid.isEmpty()) m.put("byreply_nickname", nickname(c.byreplyUid));
                data.add(m);
            }
        }
        return result(1, "data", data);
    }

    /** cost/addEvaluate: a comment, or a reply to byreply_uid. */
    static Object comment(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        Post post = posts.get(req.p("jid"));
        if (post == null || !visible(post, user.uid) || req.p("content").trim().isEmpty()) return result(-1);
        Comment c = new Comment();
        c.id = state.nextId();
        c.uid = user.uid;
        c.byreplyUid = req.p("byreply_uid");
        c.content = req.p("content");
        synchronized (post) {
            post.comments.add(c);
        }
        return result(1);
    }

    /** cost/delEvaluate: its writer or the post's author deletes a comment. */
    static Object deleteComment(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        String id = req.p("id");
        synchronized (posts) {
            for (Post post : posts.values()) {
                synchronized (post) {
                    for (Comment c : post.comments) {
                        if (!c.id.equals(id)) continue;
                        if (!c.uid.equals(user.uid) && !post.uid.equals(user.uid)) return result(-1);
                        post.comments.remove(c);
                        return result(1);
                    }
                }
            }
        }
        return result(-1);
    }

    /** cost/costExclude: type 1 hides the post for_id, type 2 every post of the user for_id. */
    static Object hide(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        String forId = req.p("for_id");
        if ("1".equals(req.p("type")) && posts.containsKey(forId)) {
            set(hiddenPosts, user.uid).add(forId);
        } else if ("2".equals(req.p("type")) && state.users.containsKey(forId) && !forId.equals(user.uid)) {
            set(hiddenUsers, user.uid).add(forId);
        } else {
            return result(-1);
        }
        return result(1);
    }

    static Object follow(StubServer.Req req, boolean add) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        String followid = req.p("followid");
        if (!state.users.containsKey(followid) || followid.equals(user.uid)) return result(-1);
        if (add) {
            set(follows, user.uid).add(followid);
        } else {
            set(follows, user.uid).remove(followid);
        }
        return result(1);
    }

    /** userset/getCircleList: the private circles the user made. */
    static Object circleList(StubServer.Req req) {
        State.User user = req.user();
        if (user == null) return result(-1002);
        List<Map<String, Object>> data = new ArrayList<>();
        List<Circle> mine = new ArrayList<>();
        for (Circle c : circles.values()) if (c.owner.equals(user.uid)) mine.add(c);
        mine.sort((a, b) -> Integer.compare(parseInt(a.id), parseInt(b.id)));
        for (Circle c : mine) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", c.id);
            m.put("name", c.name);
            data.add(m);
        }
        return result(1, "data", data);
    }

    /** adventure/getSincereList: the personal tags the starter task offers, in three groups. */
    static List<Map<String, Object>> tagGroups(boolean en) {
        String[][] zh = {
                {"性格", "开朗", "沉稳", "幽默", "细心", "热情", "独立"},
                {"做事", "靠谱", "有担当", "效率高", "爱钻研", "守时", "善沟通"},
                {"生活", "爱运动", "爱读书", "会做饭", "爱旅行", "懂音乐", "爱摄影"}};
        String[][] english = {
                {"Character", "Cheerful", "Calm", "Humorous", "Careful", "Warm", "Independent"},
                {"Work", "Reliable", "Responsible", "Efficient", "Studious", "Punctual", "Good communicator"},
                {"Life", "Sporty", "Bookworm", "Good cook", "Traveller", "Musical", "Photographer"}};
        String[][] groups = en ? english : zh;
        List<Map<String, Object>> data = new ArrayList<>();
        int id = 1;
        for (String[] group : groups) {
            Map<String, Object> g = new LinkedHashMap<>();
            g.put("type", group[0]);
            g.put("content", group[0]);
            List<Map<String, Object>> children = new ArrayList<>();
            for (int i = 1; i < group.length; i++) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("id", id++);
                c.put("content", group[i]);
                children.add(c);
            }
            g.put("children", children);
            data.add(g);
        }
        return data;
    }
}
