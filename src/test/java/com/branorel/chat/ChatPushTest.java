/*
 * Checks what the chat socket pushes to this device when other users act through the HTTP API or
 * their own sockets, and how the app reacts: badges, notifications and stored reminders, a return
 * to login when the same account binds elsewhere, and which messages the server lets through. Each
 * test signs a user in and starts MyService with startChat, so the device socket binds before
 * anything is pushed. It then triggers events with post() or Peer clients. Every result is polled
 * with waitFor, because pushes arrive on other threads.
 */
package com.branorel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.SQLgetUtils;
import com.branorel.login.activity.LoginActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.utils.SQLiteAlter;
import com.branorel.utils.SharePreferenecsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ChatApi;
import stubserver.HighlightsApi;
import stubserver.State;

/** What the server pushes on the chat socket when things happen elsewhere: notices, reminders, a login elsewhere. */
public class ChatPushTest extends ChatTestBase {

    @Test
    public void noticeAndRequestArriveWhileTheTalkTabIsOpen() throws Exception {
        State.User me = signedIn("push-me@example.com");
        State.User fan = user("push-fan@example.com");
        startChat(me);
        MainActivity main = talkTab();
        TextView badge = main.findViewById(R.id.tv_pal_ling);
        // The badge starts hidden, so its later appearance can only come from the push.
        assertEquals(View.GONE, badge.getVisibility());

        // the fan cheers me on: the server writes a notice and pushes it
        assertEquals(1, post("/app/user/addFollow", fan, "followid", me.uid).get("result").getAsInt());
        // After the follow and the cheer, the badge reads "1". The notification with that title is
        // awaited separately because the service posts it after updating the screens.
        assertEquals(1, post("/app/user/addRefuelNum", fan, "f_uid", me.uid).get("result").getAsInt());
        waitFor("the notice badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("1", badge.getText().toString());
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // the service notifies after it told the screens
        waitFor("the notice's notification", () -> shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "系统消息".equals(n.extras.getString(Notification.EXTRA_TITLE))));
        Notification shown = shadowOf(nm).getAllNotifications().stream()
                .filter(n -> "系统消息".equals(n.extras.getString(Notification.EXTRA_TITLE))).findFirst().get();
        // The notification's text names the fan by nickname.
        assertTrue(shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains(fan.nickname));

        // a friend request: the me tab's reminder is kept for this user
        assertEquals(0, SQLgetUtils.getRemind(app(), "myRemind"));
        // A friend request raises the "myRemind" count kept by SQLgetUtils from 0 to 1.
        assertEquals(1, post("/app/user/addFriend", fan, "friendid", me.uid, "friendtype", "0", "req_info", "hi").get("result").getAsInt());
        waitFor("the reminder", () -> SQLgetUtils.getRemind(app(), "myRemind") == 1);

        // a like on my post: the highlights reminder is kept
        HighlightsApi.Post mine = HighlightsApi.seed(me.uid, "my post", "", 0);
        assertEquals(0, SQLgetUtils.getRemind(app(), "highlightsRemind"));
        // A like (action "1") on my post raises the "highlightsRemind" count in the same way.
        assertEquals(1, post("/app/cost/addPraise", fan, "jid", mine.jid, "action", "1").get("result").getAsInt());
        waitFor("the like's reminder", () -> SQLgetUtils.getRemind(app(), "highlightsRemind") == 1);
    }

    @Test
    public void loginOnAnotherDeviceSendsThisOneToTheLoginScreen() throws Exception {
        State.User me = signedIn("twice@example.com");
        startChat(me);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView feed = main.findViewById(R.id.rv_xx_renpin);
        // The feed adapter being set shows the session was valid before the second login.
        waitFor("the home tab loaded while the session held", () -> feed.getAdapter() != null);
        // the same account signs in on another phone, whose chat service binds
        String token = post("/app/user/login", null, "name", "twice@example.com", "pwd", "secret1")
                .getAsJsonObject("data").get("token").getAsString();
        // A peer with my uid and the new token binds as another device. The server then tells this
        // device, whose MainActivity finishes and opens LoginActivity with the R.string.lingyitai
        // dialog and the stored uid cleared.
        State.User other = new State.User();
        other.uid = me.uid;
        other.token = token;
        new Peer(other);
        waitFor("this device is told", main::isFinishing);
        LoginActivity login = next(main, LoginActivity.class);
        waitFor("the logged-in-elsewhere dialog", () -> dialogMessages().contains(login.getString(R.string.lingyitai)));
        assertEquals("", SharePreferenecsUtils.get(app(), "uid", ""));
        assertFalse(login.isFinishing());
    }
    @Test
    public void socketDeliversOnlyWhatTheServerAllows() throws Exception {
        State.User me = signedIn("rules-me@example.com");
        State.User member = user("rules-member@example.com");
        State.User stranger = user("rules-stranger@example.com");
        String roomId = TopicTest.room(member, "Rules room", "none", true);
        post("/app/chat/applyAddRoom", me, "room_id", roomId);
        Peer memberPeer = new Peer(member);
        Peer strangerPeer = new Peer(stranger);
        // said while my phone was off: kept by the server until my socket binds
        memberPeer.say(me.uid, "0", "while you were away");
        // Same uid as mine but a token that is no session. Peer.bind sends the bind without
        // waiting, because the server never confirms it.
        State.User impostor = new State.User();
        impostor.uid = me.uid;
        impostor.token = "not-a-session";
        Peer impostorPeer = Peer.bind(impostor);
        startChat(me);
        SQLiteAlter db = new SQLiteAlter(app());
        // The word said before startChat is delivered once my socket binds.
        waitFor("the kept message", () -> db.getAllPoints("single", member.uid, "0", me.uid, "", "").size() == 1);

        // a stranger's word to the room reaches nobody; the next word to me does
        strangerPeer.say("", roomId, "let me in");
        strangerPeer.say(me.uid, "0", "hello stranger");
        // The stranger's direct word, sent after the room word, is awaited first. The room check
        // that follows then comes after the stranger's room word was sent.
        waitFor("the stranger's direct message", () -> db.getAllPoints("single", stranger.uid, "0", me.uid, "", "").size() == 1);
        assertTrue(db.getAllPointsGroup(me.uid, roomId, "", "", "").isEmpty());
        memberPeer.say("", roomId, "welcome");
        waitFor("the member's word to the room", () -> db.getAllPointsGroup(me.uid, roomId, "", "", "").size() == 1);
        // once the room has ended nothing more is said in it
        ChatApi.passEnd(roomId);
        // After passEnd, the room word is dropped and the direct word still arrives. Waiting for
        // the direct word gives the earlier room word its chance to be delivered before the room
        // count is checked.
        memberPeer.say("", roomId, "too late");
        memberPeer.say(me.uid, "0", "after the end");
        waitFor("the next direct message", () -> db.getAllPoints("single", member.uid, "0", me.uid, "", "").size() == 2);
        assertEquals(1, db.getAllPointsGroup(me.uid, roomId, "", "", "").size());
        // The impostor's client received nothing, so a wrong token never bound it.
        assertTrue("a wrong token binds nothing", impostorPeer.got.isEmpty());
    }
}
