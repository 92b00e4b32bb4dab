/*
 * Drives one-to-one chat screens end to end against a local stub server. Each test signs a user
 * in, starts the chat service with startChat, and uses Peer objects as the other end of the
 * socket, both to send messages and to read what the app sent. Each test then checks three places:
 * the views (conversation rows, message bubbles, toasts and dialogs), the messages stored on the
 * device and read through SQLiteAlter.getAllPoints, and the server state in StubServer.state. row,
 * positionOf and shown locate rows by name or by a visible view. forwardTo completes the forward
 * screen that both the image test and the text test reach.
 */
package com.branorel.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.fragment.jl.ChatRoomSendActivity;
import com.branorel.fragment.jl.SingleChatActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.fragment.xx.Ivnite.IvniteEvaluteActivity;
import com.branorel.talk.activity.ReceiveEvaluationActivity;
import com.branorel.xinfu.XinFuPreView;
import com.branorel.service.MyService;
import com.branorel.utils.SQLiteAlter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

public class SingleChatTest extends ChatTestBase {

    /** The conversation row named so, or null. */
    static View row(ListView list, String name) {
        for (View row : rows(list)) {
            if (name.equals(text(row, R.id.jl_item_name))) return row;
        }
        return null;
    }

    @Test
    public void conversationListOpensChatAndTextGoesBothWays() throws Exception {
        State.User me = signedIn("pal-me@example.com");
        State.User friend = user("pal-friend@example.com");
        startChat(me);
        Peer peer = new Peer(friend);
        // The arguments to say are the receiving uid, a room id and the text. Here it is my uid
        // with room "0", while the group tests pass an empty uid and a real room id.
        peer.say(me.uid, "0", "hello there");

        MainActivity main = talkTab();
        ListView pal = main.findViewById(R.id.jl_pal);
        waitFor("the friend's conversation", () -> row(pal, friend.nickname) != null);
        View row = row(pal, friend.nickname);
        assertEquals("hello there", text(row, R.id.tv_item_conten));
        // One unread message from the friend, so the badge reads "1".
        assertEquals("1", text(row, R.id.tv_jl_message));
        // 小信's novice tasks came in when the socket first bound
        assertEquals("5", text(row(pal, app().getString(R.string.xx_xiaoxin)), R.id.tv_jl_message));

        int position = positionOf(pal, friend.nickname);
        // The row's index, found by name, is passed as both position and id, because 小信's
        // conversation shares the list and the order is not fixed.
        pal.performItemClick(row, position, position);
        // Opening the conversation must hide the unread badge entirely, not just empty its text.
        waitFor("the unread count cleared", () -> row(pal, friend.nickname).findViewById(R.id.tv_jl_message).getVisibility() == View.GONE);
        SingleChatActivity chat = next(main, SingleChatActivity.class);
        assertEquals(friend.nickname, ((TextView) chat.findViewById(R.id.tv_common_title_content)).getText().toString());
        RecyclerView messages = chat.findViewById(R.id.lv_jl_chat_room);
        // The friend's text sits in the other side's bubble view, while the ids ending in _wo hold
        // my own messages.
        assertNotNull(bubble(messages, R.id.tv_jl_chat_room_content, "hello there"));

        type(chat, R.id.et_jl_chat_room_content, "hi back");
        click(chat, R.id.tv_jl_chat_room_send);
        // A send is checked at both ends: my bubble first, then the JSON the peer received, which
        // must carry my uid as sender and the friend's uid as to_uid.
        waitFor("my message shown", () -> bubble(messages, R.id.tv_jl_chat_room_content_wo, "hi back") != null);
        waitFor("the friend got it", () -> peer.said("hi back") != null);
        JsonObject got = peer.said("hi back");
        assertEquals(me.uid, got.get("uid").getAsString());
        assertEquals(friend.uid, got.get("to_uid").getAsString());

        // A message that arrives while the chat is open must show in the open screen and must also
        // replace the list row's last text.
        peer.say(me.uid, "0", "and again");
        waitFor("the reply shown in the open chat", () -> bubble(messages, R.id.tv_jl_chat_room_content, "and again") != null);
        waitFor("the list follows", () -> "and again".equals(text(row(pal, friend.nickname), R.id.tv_item_conten)));

        // a long press deletes the conversation and its messages from this device
        int at = positionOf(pal, friend.nickname);
        // The long-click listener is called directly with the row and its position, and confirm()
        // then accepts the dialog that follows.
        pal.getOnItemLongClickListener().onItemLongClick(pal, row(pal, friend.nickname), at, at);
        confirm();
        waitFor("the conversation gone", () -> row(pal, friend.nickname) == null);
        // The query uses kind "single", the friend's uid, room "0" and my uid. An empty result
        // proves the delete reached the database, not only the list.
        assertTrue(new SQLiteAlter(app()).getAllPoints("single", friend.uid, "0", me.uid, "", "").isEmpty());
    }

    @Test
    public void failedTextIsKeptAndResentAfterReconnect() throws Exception {
        State.User me = signedIn("lost-me@example.com");
        State.User friend = user("lost-friend@example.com");
        MyService service = startChat(me);
        Peer peer = new Peer(friend);
        // The same check runs in the group test. Here the target is my uid with room "0", matching
        // the one-to-one say calls.
        resendAfterReconnect(chatWith(friend), service, me, peer, "lost words", me.uid, "0");
    }

    @Test
    public void imageGoesThroughOssToTheFriend() throws Exception {
        State.User me = signedIn("pic-me@example.com");
        State.User friend = user("pic-friend@example.com");
        startChat(me);
        Peer peer = new Peer(friend);
        // The public pictures folder, where saving to the gallery must leave exactly one .jpg.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // photo returns the bytes of beach.png; they are compared later with what the server
        // stored and with what the signed address serves.
        byte[] png = photo("beach.png");

        SingleChatActivity chat = chatWith(friend);
        click(chat, R.id.iv_jl_chat_room_send);
        // An image message is recognised by msg_type "5", and its resource field holds the storage
        // key.
        waitFor("the friend got the image", () -> peer.said("msg_type", "5") != null);
        String key = peer.said("msg_type", "5").get("resource").getAsString();
        waitFor("my image shown", () -> picture(chat) != null);
        // The key passes only if it starts with chat/ and ends with the file name.
        assertTrue(key, key.startsWith("chat/") && key.endsWith("beach.png"));
        // The server keeps each upload under "/" plus the key, so the bytes can be compared
        // directly.
        assertArrayEquals("the OSS stand-in holds the upload", png, StubServer.state.files.get("/" + key));

        // the chat opened again shows the image from its presigned address
        SingleChatActivity again = chatWith(friend);
        // This row, the first whose own image view is visible, is the one long-pressed for the
        // save and forward steps below.
        View row = rows((RecyclerView) again.findViewById(R.id.lv_jl_chat_room)).stream()
                .filter(r -> r.findViewById(R.id.iv_jl_chat_room_icon_wo).getVisibility() == View.VISIBLE).findFirst().get();
        waitFor("the image shown again", () -> picture(again) != null);
        // The stored resource is the full signed address: the storage host, then the key, then a
        // query string. Only that prefix and the "?" are checked.
        String url = new SQLiteAlter(app()).getAllPoints("single", friend.uid, "0", me.uid, "", "").get(0).getResource();
        assertTrue(url, url.startsWith("http://hnxf.oss-cn-shenzhen.aliyuncs.com/" + key + "?"));
        // Reading the signed address must return the original bytes, so the address the app stored
        // really serves the upload.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }

        // save it to the gallery, then forward it to the friend again
        View picture = row.findViewById(R.id.iv_jl_chat_room_icon_wo);
        picture.performLongClick();
        // The tv_jl_popepwindow_fizhi menu item, which copies text in the text test, saves the
        // picture here.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jl_popepwindow_fizhi).performClick();
        // The saved file only has to end in .jpg; its name is not checked.
        waitFor("the saved picture", () -> pictures.list((d, n) -> n.endsWith(".jpg")).length == 1);
        waitFor("the success toast", () -> app().getString(R.string.chenggong).equals(lastToast()));
        picture.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jl_popepwindow_zhuanfas).performClick();
        forwardTo(next(again, ChatRoomSendActivity.class), friend);
        // The forwarded picture is found by its text "转发图片", and its resource must equal the
        // stored signed address rather than a new upload key.
        waitFor("the forwarded picture", () -> peer.said("转发图片") != null);
        assertEquals(url, peer.said("转发图片").get("resource").getAsString());
    }

    /** Picks the friend on the forward screen and confirms; the chat with the friend then sends. */
    static void forwardTo(ChatRoomSendActivity send, State.User friend) throws Exception {
        ListView friends = send.findViewById(R.id.lv_jl_chat_room_title_send);
        // The partner rows load asynchronously, so the test waits for the friend's name before
        // reading the rows.
        waitFor("the chat partners", () -> rows(friends).stream()
                .anyMatch(r -> friend.nickname.equals(text(r, R.id.tv_jl_chat_room_send_item_name))));
        List<View> rows = rows(friends);
        // Every row with the friend's name is clicked, so duplicate names would each be clicked.
        for (int i = 0; i < rows.size(); i++) {
            if (friend.nickname.equals(text(rows.get(i), R.id.tv_jl_chat_room_send_item_name))) friends.performItemClick(rows.get(i), i, i);
        }
        // Confirming the dialog finishes the forward screen and starts a one-to-one chat whose
        // "uid" extra must be the friend's uid.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        assertTrue(send.isFinishing());
        SingleChatActivity chat = next(send, SingleChatActivity.class);
        assertEquals(friend.uid, chat.getIntent().getStringExtra("uid"));
    }

    @Test
    public void receivedTextIsCopiedAndForwarded() throws Exception {
        State.User me = signedIn("copy-me@example.com");
        State.User from = user("copy-from@example.com");
        State.User to = user("copy-to@example.com");
        startChat(me);
        Peer fromPeer = new Peer(from);
        Peer toPeer = new Peer(to);
        // The second user writes first, so a conversation with them exists and they can appear
        // among the partners on the forward screen.
        toPeer.say(me.uid, "0", "anything new?");
        fromPeer.say(me.uid, "0", "Meet at six");
        // The screen is opened only after exactly one message from the sender is stored.
        waitFor("the messages kept", () -> new SQLiteAlter(app()).getAllPoints("single", from.uid, "0", me.uid, "", "").size() == 1);
        SingleChatActivity chat = chatWith(from);
        View text = bubble((RecyclerView) chat.findViewById(R.id.lv_jl_chat_room), R.id.tv_jl_chat_room_content, "Meet at six")
                .findViewById(R.id.tv_jl_chat_room_content);
        text.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jl_popepwindow_fizhi).performClick();
        // Copying shows the yifuzhi toast and puts the text in the clipboard's first item.
        assertEquals(app().getString(R.string.yifuzhi), lastToast());
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Meet at six", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        text.performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jl_popepwindow_zhuanfas).performClick();
        forwardTo(next(chat, ChatRoomSendActivity.class), to);
        waitFor("forwarded", () -> toPeer.said("Meet at six") != null);
        // The forwarded text goes out under my uid, not the original sender's.
        assertEquals(me.uid, toPeer.said("Meet at six").get("uid").getAsString());
    }

    /** The first chat row whose view of that id shows. */
    static View shown(RecyclerView list, int id) {
        // Every row must contain a view with this id, because the result of findViewById is read
        // without a null check. The method returns null when no row shows that view.
        return rows(list).stream().filter(r -> r.findViewById(id).getVisibility() == View.VISIBLE).findFirst().orElse(null);
    }

    @Test
    public void cardsInTheChatOpenTheirScreens() throws Exception {
        State.User me = signedIn("card-me@example.com");
        State.User friend = user("card-friend@example.com");
        State.User stranger = user("card-stranger@example.com");
        startChat(me);
        // The friend sends an invite and a card through the server. Each arrives as a single-chat
        // message, so the test waits for two stored messages.
        assertEquals(1, post("/app/invited/addInvited", friend, "uidStr", me.uid).get("result").getAsInt());
        assertEquals(1, post("/app/home/sendMyXinfu", friend, "in_uid", me.uid, "birth", "1").get("result").getAsInt());
        waitFor("both cards kept", () -> new SQLiteAlter(app()).getAllPoints("single", friend.uid, "0", me.uid, "", "").size() == 2);

        SingleChatActivity chat = chatWith(friend);
        RecyclerView messages = chat.findViewById(R.id.lv_jl_chat_room);
        // The invite card is the row whose yp view is visible. Clicking it opens the invite
        // screen, which names the inviter.
        shown(messages, R.id.rl_jl_chat_room_content_yp).findViewById(R.id.rl_jl_chat_room_content_yp).performClick();
        ReceiveEvaluationActivity invite = next(chat, ReceiveEvaluationActivity.class);
        assertTrue(((TextView) invite.findViewById(R.id.tv_receive_evaluation_name)).getText().toString().contains(friend.nickname));
        click(invite, R.id.tv_receive_evaluation_start);
        // Starting the invite opens IvniteEvaluteActivity, with the questions as a JSON array of
        // 15 in the "data" extra and the invite id in "guid".
        waitFor("the questions", () -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent questions = shadowOf(invite).getNextStartedActivity();
        assertEquals(IvniteEvaluteActivity.class.getName(), questions.getComponent().getClassName());
        assertEquals(15, new JsonParser().parse(questions.getStringExtra("data")).getAsJsonArray().size());

        // The card row, found by its visible xf view, opens XinFuPreView with the friend's
        // nickname as an extra.
        shown(messages, R.id.rl_jl_chat_room_content_xf).findViewById(R.id.rl_jl_chat_room_content_xf).performClick();
        Intent card = shadowOf(chat).getNextStartedActivity();
        assertEquals(XinFuPreView.class.getName(), card.getComponent().getClassName());
        assertEquals(friend.nickname, card.getStringExtra("nickname"));

        // an invite's questions are for its invitee only
        String guid = questions.getStringExtra("guid");
        // The server answers -1 when anyone other than the invitee asks for the invite's terms.
        assertEquals(-1, post("/app/Invited/getInvitedTermList", stranger, "guid", guid).get("result").getAsInt());
        // A screen built directly with guid "1" instead of the real one is refused as well, and
        // shows the huoqushibai toast.
        Intent wrong = new Intent(app(), ReceiveEvaluationActivity.class).putExtra("guid", "1");
        ReceiveEvaluationActivity refused = Robolectric.buildActivity(ReceiveEvaluationActivity.class, wrong).setup().get();
        click(refused, R.id.tv_receive_evaluation_start);
        waitFor("refused", () -> app().getString(R.string.huoqushibai).equals(lastToast()));
    }

    @Test
    public void noviceTaskFromXiaoxinIsDoneInTheChat() throws Exception {
        State.User me = signedIn("task-me@example.com");
        startChat(me);
        // Once the socket binds, five novice-task messages are stored under uid "0" and room "0".
        waitFor("the tasks kept", () -> new SQLiteAlter(app()).getAllPoints("single", "0", "0", me.uid, "", "").size() == 5);
        // The chat with uid "0" is opened directly, with xx_xiaoxin as its nickname.
        Intent intent = new Intent(app(), SingleChatActivity.class).putExtra("uid", "0").putExtra("nickname", app().getString(R.string.xx_xiaoxin));
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        RecyclerView messages = chat.findViewById(R.id.lv_jl_chat_room);
        // refused (no post of mine to share; then a timed-out session): the loading dialog closes
        bubble(messages, R.id.tv_jl_chat_room_content, app().getString(R.string.xinshourenwu1)).findViewById(R.id.tv_jl_chat_room_content).performClick();
        // The replies are awaited before the toast is read and before the loading dialog is
        // checked as closed.
        waitForAnswers();
        assertEquals(app().getString(R.string.huoqushibai), lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Removing my token from the server's sessions makes the next request fail with
        // jh_dengluchaoshi. The token is put back before the successful attempt.
        StubServer.state.sessions.remove(me.token);
        View task = bubble(messages, R.id.tv_jl_chat_room_content, app().getString(R.string.xinshourenwu3));
        task.findViewById(R.id.tv_jl_chat_room_content).performClick();
        // The third task opens a dialog, and its publish button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_task_four_cerifcation_xunqiu_fabu).performClick();
        waitForAnswers();
        assertEquals(app().getString(R.string.jh_dengluchaoshi), lastToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StubServer.state.sessions.put(me.token, me);

        task.findViewById(R.id.tv_jl_chat_room_content).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_task_four_cerifcation_xunqiu_fabu).performClick();
        // Success shows the xinshourenwuhuzhuhui bubble. The server then counts 1 for task "4" and
        // 0 for task "2".
        waitFor("the task marked done", () -> bubble(messages, R.id.tv_jl_chat_room_content, app().getString(R.string.xinshourenwuhuzhuhui)) != null);
        assertEquals(1, post("/app/common/getTaskNum", me, "num", "4").get("num").getAsInt());
        assertEquals(0, post("/app/common/getTaskNum", me, "num", "2").get("num").getAsInt());
    }

    /**
     * Returns the index among rows() in order, or -1 when no row has the name. For example, if
     * 小信's row comes first and the friend's second, it returns 1. Callers pass this index straight
     * to performItemClick as the position.
     */
    static int positionOf(ListView list, String name) {
        int i = 0;
        for (View row : rows(list)) {
            if (name.equals(text(row, R.id.jl_item_name))) return i;
            i++;
        }
        return -1;
    }
}
