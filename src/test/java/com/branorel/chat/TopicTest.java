/*
 * Drives the topic (group room) screens of the talk tab against the stub server: creating,
 * listing, searching, joining and leaving topics, the master's member tools, group chat, room
 * countdowns, and ratings once a room ends. Rooms are mostly made directly on the server with
 * room(), and the outcome is checked there again through detail() or rating(). Screens are reached
 * through talkView and page inside the talk fragment, or opened directly with open(). The shared
 * TIME pattern formats every start and end time sent to addRoom and to GroupChatActivity.
 */
package com.branorel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.fragment.FragmentJl;
import com.branorel.fragment.jl.GroupChatActivity;
import com.branorel.fragment.jl.JlCommenter;
import com.branorel.fragment.jl.JlDiscuss;
import com.branorel.fragment.jl.JlDiscussDetails;
import com.branorel.fragment.jl.JlInterflow;
import com.branorel.fragment.jl.JlRemovePerson;
import com.branorel.fragment.jl.JlTopicRegulation;
import com.branorel.fragment.jl.JlTopicSeek;
import com.branorel.fragment.jl.JlTurnManage;
import com.branorel.fragment.jl.JlTopic;
import com.branorel.mainframe.MainActivity;
import com.branorel.service.MyService;
import com.branorel.utils.SQLiteAlter;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ChatApi;
import stubserver.State;
import stubserver.StubServer;

public class TopicTest extends ChatTestBase {

    /**
     * Start and end times go to addRoom and to GroupChatActivity's extras as text in this pattern.
     */
    static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** A running public (or private) room the owner made through the server, 30 minutes long; its id. */
    static String room(State.User owner, String title, String ask, boolean open) throws Exception {
        // The room starts a minute in the past, so it is already running when made. Example: start
        // at now−60 s with a 30-minute length gives an end at now+29 min.
        long now = System.currentTimeMillis() - 60_000;
        JsonObject made = post("/app/chat/addRoom", owner, "title", title, "start_time", TIME.format(new Date(now)),
                "end_time", TIME.format(new Date(now + 30 * 60_000)), "type", "2", "is_open", open ? "1" : "0",
                "people_nums", "6", "ask_content", ask, "time_str", "30", "uidJson", "[]");
        // A result of 1 means the room was made, and its new id comes back as a string.
        assertEquals(1, made.get("result").getAsInt());
        return made.get("id").getAsString();
    }

    static JsonObject detail(String roomId, State.User as) throws Exception {
        // Returns the "data" object of the room detail as seen by that user, so per-user fields
        // such as is_add differ between callers.
        return post("/app/chat/getRoomDetail", as, "room_id", roomId).getAsJsonObject("data");
    }

    /** The rating of the rated member that the ended room's evaluation list gives me, or null. */
    static JsonObject rating(State.User me, String roomId, State.User rated) throws Exception {
        for (JsonElement u : post("/app/chat/chatEvalute", me, "room_id", roomId).getAsJsonObject("data").getAsJsonArray("user_list")) {
            if (rated.uid.equals(u.getAsJsonObject().get("uid").getAsString())) return u.getAsJsonObject();
        }
        return null;
    }

    /** A view of the talk tab's own layout (the hidden tabs have title bars too). */
    static View talkView(MainActivity main, int id) {
        // Looks the id up only within the talk fragment's view, found by its tag, so a matching id
        // in another tab's title bar is never returned.
        return main.getFragmentManager().findFragmentByTag(FragmentJl.FRAGMENT_TALK).getView().findViewById(id);
    }

    /** The topic row with the title in the list, or null. */
    static View topic(ListView list, String title) {
        // Returns the first row whose title matches exactly.
        for (View row : rows(list)) {
            if (title.equals(text(row, R.id.tv_jl_discuss_item_title))) return row;
        }
        return null;
    }

    @Test
    public void createdTopicIsListedAndItsGroupChatReachesMembers() throws Exception {
        State.User me = signedIn("topic-master@example.com");
        State.User member = user("topic-member@example.com");
        MyService service = startChat(me);
        Peer peer = new Peer(member);
        MainActivity main = talkTab();
        // The right title icon opens the topic form.
        talkView(main, R.id.iv_common_right_title).performClick();
        JlTopic form = next(main, JlTopic.class);
        type(form, R.id.et_jl_topic_title, "Kites over the river");
        type(form, R.id.et_jl_topic_content, "Bring a kite");
        // The tag picker, and then the time picker, are each closed with submitPicker right after
        // they open.
        click(form, R.id.tv_topisc_biaojian);
        submitPicker();
        click(form, R.id.iv_topis_reqi);
        submitPicker();
        click(form, R.id.rl_jl_topic_issue);
        // Publishing finishes the form and shows the chenggong toast.
        waitFor("the topic published", form::isFinishing);
        assertEquals(app().getString(R.string.chenggong), lastToast());

        ListView topics = page(main, JlDiscuss.class);
        waitFor("the topic listed", () -> topic(topics, "Kites over the river") != null);
        View row = topic(topics, "Kites over the river");
        // A fresh topic of mine reads jl_taolunzhong on the left and jl_yijiaoguanliquan on the
        // right.
        assertEquals(app().getString(R.string.jl_taolunzhong), text(row, R.id.tv_jl_discuss_item_state_left));
        assertEquals(app().getString(R.string.jl_yijiaoguanliquan), text(row, R.id.tv_jl_discuss_item_state_right));
        // The room id is read from the first group row on the device, so this step relies on this
        // being the only stored room.
        String roomId = new SQLiteAlter(app()).getAllPointsGroupId("id").get(0).getRoom_id();
        JsonObject room = detail(roomId, member);
        assertEquals(me.uid, room.get("master_uid").getAsString());
        assertEquals("Bring a kite", room.get("ask_content").getAsString());
        // The member joins through the server, so group messages must reach their socket.
        assertEquals(1, post("/app/chat/applyAddRoom", member, "room_id", roomId).get("result").getAsInt());

        row.findViewById(R.id.rl_jl_discuss_item).performClick();
        GroupChatActivity chat = next(main, GroupChatActivity.class);
        RecyclerView messages = chat.findViewById(R.id.lv_jl_chat_room);
        type(chat, R.id.et_jl_chat_room_content, "Wind is good today");
        click(chat, R.id.tv_jl_chat_room_send);
        waitFor("the member got it", () -> peer.said("Wind is good today") != null);
        // The group message carries the room id.
        assertEquals(roomId, peer.said("Wind is good today").get("room_id").getAsString());
        waitFor("my message shown", () -> bubble(messages, R.id.tv_jl_chat_room_content_wo, "Wind is good today") != null);
        // An empty uid with the room id is the group form of Peer.say.
        peer.say("", roomId, "On my way");
        waitFor("the member's message shown", () -> bubble(messages, R.id.tv_jl_chat_room_content, "On my way") != null);

        // This is the same resend-after-reconnect check as the one-to-one test, with an empty uid
        // and the room id.
        resendAfterReconnect(chat, service, me, peer, "Still there?", "", roomId);

        // a picture to the room goes through the OSS stand-in and shows at once
        photo("kite.png");
        click(chat, R.id.iv_jl_chat_room_send);
        waitFor("the member got the picture", () -> peer.said("msg_type", "5") != null);
        waitFor("my picture shown", () -> picture(chat) != null);
    }

    /** A room's chat screen, closed at once, for a room that runs from start to end. */
    static GroupChatActivity closedRoomScreen(String id, long start, long end) {
        // Builds and sets up the screen, then pauses, stops and destroys it in one go. It returns
        // the destroyed activity so its views can still be read afterwards.
        ActivityController<GroupChatActivity> screen = Robolectric.buildActivity(GroupChatActivity.class, new Intent(app(), GroupChatActivity.class)
                .putExtra("id", id).putExtra("startTime", TIME.format(new Date(start))).putExtra("endTime", TIME.format(new Date(end)))).setup();
        return screen.pause().stop().destroy().get();
    }

    /** A room's chat screen closed while the room runs, and one closed before its start: neither counts down after. */
    @Test
    public void closedRoomScreenCountsNoMore() throws Exception {
        signedIn("topic-closed@example.com");
        long now = System.currentTimeMillis();
        // This room started a minute ago and ends a minute from now.
        GroupChatActivity running = closedRoomScreen("92", now - 60_000, now + 60_000);
        // This room starts three seconds ahead. The sleep lasts until a second past that start in
        // real time; for example, a start of now+3000 ms means sleeping about 4 s.
        long start = System.currentTimeMillis() + 3_000;
        GroupChatActivity waiting = closedRoomScreen("91", start, start + 60_000);
        Thread.sleep(Math.max(0, start + 1_000 - System.currentTimeMillis()));
        // Idling the main looper runs whatever the destroyed screens left posted. The waiting
        // room's bottom bar must still be GONE.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("no countdown started", View.GONE, waiting.findViewById(R.id.ll_jl_chat_room_bottom).getVisibility());
        // Two minutes of looper time pass the running room's end. The bar staying VISIBLE shows
        // that nothing ended the room after its screen closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals("the countdown never ended the room", View.VISIBLE, running.findViewById(R.id.ll_jl_chat_room_bottom).getVisibility());
    }
    /** A list of one of the talk tab's pages. */
    static ListView page(MainActivity main, Class<?> page) {
        // Searches the talk fragment's child fragments for an instance of the class and returns
        // its lv_jl_discuss list. It throws AssertionError when no such page exists.
        FragmentJl talk = (FragmentJl) main.getFragmentManager().findFragmentByTag(FragmentJl.FRAGMENT_TALK);
        for (Fragment f : talk.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f.getView().findViewById(R.id.lv_jl_discuss);
        }
        throw new AssertionError(page.getSimpleName() + " not shown");
    }

    @Test
    public void joinFromDetailsThenLeave() throws Exception {
        State.User owner = user("join-owner@example.com");
        String roomId = room(owner, "Night photography", "Tripod needed", true);
        State.User me = signedIn("join-me@example.com");
        MainActivity main = talkTab();
        ListView topics = page(main, JlDiscuss.class);
        waitFor("the topic listed", () -> topic(topics, "Night photography") != null);
        View row = topic(topics, "Night photography");
        assertEquals(app().getString(R.string.jl_jiaru), text(row, R.id.tv_jl_discuss_item_state_right));
        row.findViewById(R.id.rl_jl_discuss_item).performClick();

        JlDiscussDetails details = next(main, JlDiscussDetails.class);
        TextView button = details.findViewById(R.id.tv_discuss_details_butt);
        TextView title = details.findViewById(R.id.tv_discuss_details_title);
        // The details title is the room title preceded by " · ".
        waitFor("the details", () -> title.getText().toString().equals(" · Night photography"));
        assertEquals(app().getString(R.string.jl_jiaruhuati), button.getText().toString());
        assertEquals("Tripod needed", ((TextView) details.findViewById(R.id.tv_discuss_details_canjia_yaoqiu)).getText().toString());
        click(details, R.id.tv_discuss_details_butt);
        // Joining finishes the details screen and opens the room's group chat.
        waitFor("joined", details::isFinishing);
        GroupChatActivity chat = next(details, GroupChatActivity.class);
        assertEquals("Night photography", ((TextView) chat.findViewById(R.id.tv_common_title_content)).getText().toString());
        assertEquals("1", detail(roomId, me).get("is_add").getAsString());
        // Joining also stores the room on this device.
        assertEquals(roomId, new SQLiteAlter(app()).getAllPointsGroupId("id").get(0).getRoom_id());

        // Opened again with the room id under the "uid" extra, the button now offers
        // jl_tuichuhuati.
        JlDiscussDetails again = open(JlDiscussDetails.class, "uid", roomId);
        TextView leave = again.findViewById(R.id.tv_discuss_details_butt);
        waitFor("the leave button", () -> leave.getText().toString().equals(app().getString(R.string.jl_tuichuhuati)));
        click(again, R.id.tv_discuss_details_butt);
        waitFor("left", again::isFinishing);
        assertEquals(app().getString(R.string.chenggong), lastToast());
        assertEquals("0", detail(roomId, me).get("is_add").getAsString());
    }

    @Test
    public void searchFindsTopicsByTitleOrAskPageByPage() throws Exception {
        State.User owner = user("seek-owner@example.com");
        // All eleven public rooms mention walrus in their ask text, but only the eleventh has it
        // in its title. The private one is never listed, because the counts stop at 11.
        for (int i = 1; i <= 11; i++) room(owner, i == 11 ? "Walrus watching" : "Topic " + i, "about walrus " + i, true);
        room(owner, "Secret walrus", "private", false);
        signedIn("seek-me@example.com");
        MainActivity main = talkTab();
        talkView(main, R.id.iv_common_left_title).performClick();
        JlTopicSeek seek = next(main, JlTopicSeek.class);
        click(seek, R.id.rl_jzx_sousuo_icon);
        // An empty search is answered only with the shuruneirong toast.
        assertEquals(app().getString(R.string.shuruneirong), lastToast());
        ListView found = seek.findViewById(R.id.lv_jzx_sousuo);
        type(seek, R.id.et_jzx_sousuo, "walrus");
        click(seek, R.id.rl_jzx_sousuo_icon);
        // The first page holds ten rows with the title match first. Loading more adds the eleventh
        // row, "Topic 1", at index 10.
        waitFor("the first page", () -> rows(found).size() == 10);
        assertEquals("Walrus watching", text(rows(found).get(0), R.id.tv_jl_discuss_item_title));
        ((RefreshLayout) seek.findViewById(R.id.jh_sousou_srl)).autoLoadmore();
        waitFor("the second page", () -> rows(found).size() == 11);
        assertEquals("Topic 1", text(rows(found).get(10), R.id.tv_jl_discuss_item_title));
        type(seek, R.id.et_jzx_sousuo, "nothing like it");
        click(seek, R.id.rl_jzx_sousuo_icon);
        // A search with no match shows the zanwushuj toast.
        waitFor("nothing found", () -> app().getString(R.string.zanwushuj).equals(lastToast()));

        talkView(main, R.id.iv_common_right_title).performClick();
        JlTopic form = next(main, JlTopic.class);
        // The rules link on the form opens JlTopicRegulation.
        click(form, R.id.tv_jl_topic_rule);
        next(form, JlTopicRegulation.class);
    }

    @Test
    public void masterRemovesAMemberAndHandsTheTopicOver() throws Exception {
        State.User me = signedIn("admin-me@example.com");
        State.User stays = user("admin-stays@example.com");
        State.User goes = user("admin-goes@example.com");
        String roomId = room(me, "Board games", "Bring dice", true);
        // Two members join through the server, so the room holds three people.
        post("/app/chat/applyAddRoom", stays, "room_id", roomId);
        post("/app/chat/applyAddRoom", goes, "room_id", roomId);

        JlDiscussDetails details = open(JlDiscussDetails.class, "uid", roomId);
        GridView grid = details.findViewById(R.id.gv_discuss_details);
        // With three members the grid has 5 items, and position 4 opens JlRemovePerson.
        waitFor("the members", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 5);
        grid.performItemClick(null, 4, 4);
        JlRemovePerson remove = next(details, JlRemovePerson.class);
        ListView people = remove.findViewById(R.id.ll_jl_remove_person);
        waitFor("the members to remove", () -> rows(people).size() == 3);
        for (View row : rows(people)) {
            if (goes.nickname.equals(text(row, R.id.tv_jl_remove_person_name))) {
                ((CheckBox) row.findViewById(R.id.cb_jl_remove_person_itme)).setChecked(true);
            }
        }
        // Only the removed member's box is ticked before the remove button is pressed.
        click(remove, R.id.rl_jl_remove_person_remove);
        waitFor("removed", remove::isFinishing);
        // After removal, ch_list holds two members and the removed one sees is_add "0".
        assertEquals(2, detail(roomId, me).getAsJsonArray("ch_list").size());
        assertEquals("0", detail(roomId, goes).get("is_add").getAsString());

        MainActivity main = talkTab();
        ListView topics = page(main, JlDiscuss.class);
        waitFor("my topic listed", () -> topic(topics, "Board games") != null);
        // On my own topic's row, the right state opens the hand-over screen.
        topic(topics, "Board games").findViewById(R.id.tv_jl_discuss_item_state_right).performClick();
        JlTurnManage turn = next(main, JlTurnManage.class);
        ListView members = turn.findViewById(R.id.lv_jl_turn_manage);
        waitFor("the members", () -> rows(members).size() == 2);
        // The first row is marked jl_guanliyuan. Clicking the second row and confirming makes that
        // member the master.
        assertEquals(app().getString(R.string.jl_guanliyuan), text(rows(members).get(0), R.id.tv_jl_turn_manage_item));
        members.performItemClick(null, 1, 1);
        confirm();
        waitFor("handed over", turn::isFinishing);
        assertEquals(stays.uid, detail(roomId, me).get("master_uid").getAsString());
    }

    @Test
    public void endedTopicMembersRateEachOther() throws Exception {
        State.User me = signedIn("rate-me@example.com");
        State.User other = user("rate-other@example.com");
        String roomId = room(other, "Poetry evening", "Read one poem", true);
        post("/app/chat/applyAddRoom", me, "room_id", roomId);
        startChat(me);
        // A room message arrives through my socket, and the room is then stored on the device.
        new Peer(other).say("", roomId, "Here is mine");
        waitFor("the room kept on this device", () -> !new SQLiteAlter(app()).getAllPointsGroupId("id").isEmpty());
        // Rating before the room ends is refused with -2.
        assertEquals(-2, post("/app/chat/addEvaluate", me, "room_id", roomId, "rate_uid", other.uid, "content", "early", "action", "1")
                .get("result").getAsInt());
        // After passEnd, the room is listed among my topics with jl_yijieshu.
        ChatApi.passEnd(roomId);

        MainActivity main = talkTab();
        talkView(main, R.id.rl_jl_wdjl).performClick();
        // The screen is laid out before page() looks up the JlInterflow page.
        layout(main);
        ListView mine = page(main, JlInterflow.class);
        waitFor("my ended topic", () -> topic(mine, "Poetry evening") != null);
        View row = topic(mine, "Poetry evening");
        assertEquals(app().getString(R.string.jl_yijieshu), text(row, R.id.tv_jl_discuss_item_state_left));
        row.findViewById(R.id.tv_jl_discuss_item_state_right).performClick();
        JlCommenter rate = next(main, JlCommenter.class);
        ListView people = rate.findViewById(R.id.lv_jl_commenter);
        waitFor("the members", () -> rows(people).size() == 2);
        View them = rows(people).stream().filter(r -> other.nickname.equals(text(r, R.id.tv_jl_commenter_item_title))).findFirst().get();
        // The other member's row shows their single message in its count.
        assertTrue(text(them, R.id.tv_jl_commenter_item_fayan).contains("1"));
        ((CheckBox) them.findViewById(R.id.tv_jl_commenter_item_zs)).setChecked(true);
        ((TextView) them.findViewById(R.id.et_jl_commenter_item)).setText("Lovely reading");
        them.findViewById(R.id.tv_jl_commenter_item_pingjia).performClick();
        waitFor("the rating shown", () -> rows(people).stream().anyMatch(r -> "Lovely reading".equals(text(r, R.id.tv_jl_commenter_item_content))));
        JsonObject given = rating(me, roomId, other);
        assertEquals("1", given.get("action").getAsString());
        assertEquals("Lovely reading", given.get("evaluate_content").getAsString());
    }

    @Test
    public void ratingSentIsTheOneTickedForTheRatedMember() throws Exception {
        State.User me = signedIn("tick-me@example.com");
        State.User liked = user("tick-liked@example.com");
        State.User dull = user("tick-dull@example.com");
        String roomId = room(liked, "Jazz night", "Bring a record", true);
        post("/app/chat/applyAddRoom", me, "room_id", roomId);
        post("/app/chat/applyAddRoom", dull, "room_id", roomId);
        ChatApi.passEnd(roomId);

        JlCommenter rate = open(JlCommenter.class, "id", roomId);
        ListView people = rate.findViewById(R.id.lv_jl_commenter);
        waitFor("the members", () -> rows(people).size() == 3);
        // members in joining order: the liked one first, the dull one last
        View likedRow = rows(people).get(0), dullRow = rows(people).get(2);
        assertEquals(liked.nickname, text(likedRow, R.id.tv_jl_commenter_item_title));
        assertEquals(dull.nickname, text(dullRow, R.id.tv_jl_commenter_item_title));
        ((CheckBox) likedRow.findViewById(R.id.tv_jl_commenter_item_zs)).setChecked(true);
        ((CheckBox) dullRow.findViewById(R.id.tv_jl_commenter_item_fg)).setChecked(true);
        ((TextView) likedRow.findViewById(R.id.et_jl_commenter_item)).setText("Great picks");
        likedRow.findViewById(R.id.tv_jl_commenter_item_pingjia).performClick();
        waitFor("the rating shown", () -> rows(people).stream().anyMatch(r -> "Great picks".equals(text(r, R.id.tv_jl_commenter_item_content))));
        JsonObject given = rating(me, roomId, liked);
        assertEquals("the praise ticked for the rated member", "1", given.get("action").getAsString());
    }

    @Test
    public void topicRulesAndRefusals() throws Exception {
        State.User me = signedIn("refuse-me@example.com");
        State.User owner = user("refuse-owner@example.com");
        // Each publish attempt toasts the first missing field, in this order: title, tag, ask
        // text, then time.
        JlTopic form = open(JlTopic.class, "x", "");
        click(form, R.id.rl_jl_topic_issue);
        assertEquals(app().getString(R.string.jl_qingshurubiaoti), lastToast());
        type(form, R.id.et_jl_topic_title, "Chess");
        click(form, R.id.rl_jl_topic_issue);
        assertEquals(app().getString(R.string.jl_qingshurubiaoqin), lastToast());
        click(form, R.id.tv_topisc_biaojian);
        submitPicker();
        click(form, R.id.rl_jl_topic_issue);
        assertEquals(app().getString(R.string.jl_qingshuruyaoqiu), lastToast());
        type(form, R.id.et_jl_topic_content, "Any level");
        click(form, R.id.rl_jl_topic_issue);
        assertEquals(app().getString(R.string.jl_qingshurushijian), lastToast());

        // a private topic I was not named for: joining is refused
        String secret = room(owner, "Closed circle", "invite only", false);
        JlDiscussDetails details = open(JlDiscussDetails.class, "uid", secret);
        click(details, R.id.tv_discuss_details_butt);
        waitFor("refused", () -> app().getString(R.string.shibai).equals(lastToast()));
        assertEquals("0", detail(secret, me).get("is_add").getAsString());
        // the master must hand the topic over before leaving it
        String mine = room(me, "My own topic", "anyone", true);
        JlDiscussDetails own = open(JlDiscussDetails.class, "uid", mine);
        click(own, R.id.tv_discuss_details_butt);
        // The master trying to leave is refused with jl_yijiaoguanliquan, and the screen stays
        // open.
        waitFor("kept", () -> app().getString(R.string.jl_yijiaoguanliquan).equals(lastToast()));
        assertFalse(own.isFinishing());
        // an expired session
        StubServer.state.signIn(me);
        open(JlDiscussDetails.class, "uid", mine);
        waitFor("the session expired", () -> app().getString(R.string.jh_dengluchaoshi).equals(lastToast()));
    }
}
