package com.branorel.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.fragment.jl.SingleChatActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.service.MonitorSrtrvice;
import com.branorel.service.MyService;
import com.branorel.utils.SslSocketUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.ChatApi;
import stubserver.State;
import stubserver.StubServer;

/** The chat tests' share of the host: the chat service, a peer's own socket client, the peer's requests. */
abstract class ChatTestBase extends AppTestBase {


    /** A user registered on the server with a session, not signed in on this device. */
    static State.User user(String email) {
        State.User user = new State.User();
        user.uid = StubServer.state.nextId();
        user.email = email;
        user.pwd = "secret1";
        user.nickname = "n" + user.uid;
        StubServer.state.users.put(user.uid, user);
        StubServer.state.signIn(user);
        return user;
    }

    /** The host's part for MyService: created, started (its socket binds the signed-in user) and bindable. */
    static MyService startChat(State.User me) throws Exception {
        MyService service = Robolectric.buildService(MyService.class).create().startCommand(0, 1).get();
        shadowOf(app()).setComponentNameAndServiceForBindService(new ComponentName(app(), MyService.class), service.onBind(null));
        waitFor("the chat socket", () -> ChatApi.online(me.uid));
        return service;
    }

    /** A second user's own client on the chat socket. */
    static class Peer extends WebSocketClient {
        final List<JsonObject> got = new CopyOnWriteArrayList<>();
        final State.User user;

        Peer(State.User user) throws Exception {
            super(new URI("wss://chat-server.example:8482"), new Draft_17());
            this.user = user;
            setSocket(SslSocketUtils.createSocket());
            connectBlocking();
            send(json("type", "boundUid", "uid", user.uid, "token", user.token, "device_id", "peer-" + user.uid, "phone_type", "android"));
            waitFor("the peer's socket", () -> ChatApi.online(user.uid));
        }

        private Peer(State.User user, boolean bind) throws Exception {
            super(new URI("wss://chat-server.example:8482"), new Draft_17());
            this.user = user;
            setSocket(SslSocketUtils.createSocket());
            connectBlocking();
        }

        /** A client that asks to bind as the user and goes on without waiting for the server. */
        static Peer bind(State.User user) throws Exception {
            Peer peer = new Peer(user, false);
            peer.send(json("type", "boundUid", "uid", user.uid, "token", user.token, "device_id", "peer-" + user.uid, "phone_type", "android"));
            return peer;
        }

        void say(String toUid, String roomId, String content) {
            send(json("type", "say", "to_uid", toUid, "content", content, "room_id", roomId, "phone_type", "android", "msg_type", "0"));
        }

        /** The say that reached this peer with the content, or null. */
        JsonObject said(String content) {
            return said("content", content);
        }

        /** The first say that reached this peer whose field has the value (its to_data), or null. */
        JsonObject said(String field, String value) {
            for (JsonObject m : got) {
                if (m.has("to_data") && value.equals(m.getAsJsonObject("to_data").get(field).getAsString())) {
                    return m.getAsJsonObject("to_data");
                }
            }
            return null;
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            got.add(new JsonParser().parse(message).getAsJsonObject());
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
            ex.printStackTrace();
        }
    }

    static String json(String... pairs) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < pairs.length; i += 2) map.put(pairs[i], pairs[i + 1]);
        return new Gson().toJson(map);
    }

    /** A form POST to the stand-in server as the user's app would send it (as null: no session); the JSON answer. */
    static JsonObject post(String path, State.User as, String... pairs) throws Exception {
        StringBuilder form = new StringBuilder("token=" + (as == null ? "" : as.token));
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            form.append('&').append(pairs[i]).append('=').append(URLEncoder.encode(pairs[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://chat-server.example" + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.toString().getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
        }
    }

    /** Measures and lays out the screen as the host's window would, then waits for the answers. */
    static void layout(Activity activity) throws InterruptedException {
        measure(activity);
        waitForAnswers();
    }

    static void measure(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** The rows of a list as the list would show them. */
    static List<View> rows(ListView list) {
        List<View> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) rows.add(adapter.getView(i, null, list));
        return rows;
    }

    /** The rows of a recycler view, each bound as the view would bind it. */
    @SuppressWarnings("unchecked")
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The picker stand-in's submit word in the latest dialog. */
    static void submitPicker() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        ViewGroup content = dialog.findViewById(android.R.id.content);
        ViewGroup bar = (ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        bar.getChildAt(2).performClick();
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** MainActivity with its talk tab shown. */
    static MainActivity talkTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_jl);
        layout(main);
        return main;
    }

    /** The chat row whose shown text (sent or received half) is the content, or null. */
    static View bubble(RecyclerView list, int id, String content) {
        for (View row : rows(list)) {
            View half = row.findViewById(id == R.id.tv_jl_chat_room_content_wo ? R.id.rl_jl_chat_room_item_wo : R.id.rl_jl_chat_room_item);
            if (half.getVisibility() == View.VISIBLE && content.equals(text(row, id))) return row;
        }
        return null;
    }

    /** The chat screen as the conversation list opens it. */
    static SingleChatActivity chatWith(State.User friend) throws Exception {
        Intent intent = new Intent(app(), SingleChatActivity.class).putExtra("uid", friend.uid)
                .putExtra("nickname", friend.nickname).putExtra("avatar", friend.avatar);
        SingleChatActivity chat = Robolectric.buildActivity(SingleChatActivity.class, intent).setup().get();
        waitForAnswers();
        return chat;
    }

    /** A photo in the device's Pictures folder, where the picker finds it; its bytes. */
    static byte[] photo(String name) throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(new File(pictures, name).toPath(), png.toByteArray());
        return png.toByteArray();
    }

    /** My image as the laid-out chat shows it: the sent picture with its bitmap loaded, or null. */
    static ImageView picture(Activity chat) {
        measure(chat);
        RecyclerView list = chat.findViewById(R.id.lv_jl_chat_room);
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView image = list.getChildAt(i).findViewById(R.id.iv_jl_chat_room_icon_wo);
            if (image.getVisibility() == View.VISIBLE && image.getDrawable() != null) return image;
        }
        return null;
    }

    /** The next service of that class the app started (binding records its intent too). */
    static Intent started(Class<?> service) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(service.getSimpleName() + " started", () -> {
            for (Intent i; (i = shadowOf(app()).getNextStartedService()) != null; ) {
                if (service.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A screen built with the one extra its opener passes, once its data is loaded. */
    static <T extends Activity> T open(Class<T> screen, String extra, String value) throws Exception {
        T a = Robolectric.buildActivity(screen, new Intent(app(), screen).putExtra(extra, value)).setup().get();
        waitForAnswers();
        return a;
    }

    /**
     * Says the word while the connection is down (kept as failed), lets the host's watchdog bring the chat service
     * back, then resends it with the failed mark: the peer gets it and the chat shows it once, as sent, also after the
     * peer's next message (to toUid in roomId) is shown.
     */
    static void resendAfterReconnect(Activity chat, MyService service, State.User me, Peer peer, String word,
                                     String toUid, String roomId) throws Exception {
        RecyclerView messages = chat.findViewById(R.id.lv_jl_chat_room);
        ChatApi.disconnect(me.uid);
        Intent watchdog = started(MonitorSrtrvice.class);
        type(chat, R.id.et_jl_chat_room_content, word);
        click(chat, R.id.tv_jl_chat_room_send);
        waitFor("the failed word kept", () -> bubble(messages, R.id.tv_jl_chat_room_content_wo, word) != null);
        View failed = bubble(messages, R.id.tv_jl_chat_room_content_wo, word).findViewById(R.id.iv_jl_chat_room_shibai_wo);
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertNull(peer.said(word));

        Robolectric.buildService(MonitorSrtrvice.class, watchdog).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        service.onStartCommand(started(MyService.class), 0, 2);
        waitFor("the socket back", () -> ChatApi.online(me.uid));
        failed.performClick();
        waitFor("the peer got the resent word", () -> peer.said(word) != null);
        BooleanSupplier markedSent = () -> {
            View sent = bubble(messages, R.id.tv_jl_chat_room_content_wo, word);
            return sent != null && sent.findViewById(R.id.iv_jl_chat_room_shibai_wo).getVisibility() == View.GONE
                    && sent.findViewById(R.id.pb_jl_chat_room_progressbar_wo).getVisibility() == View.GONE;
        };
        waitFor("marked sent", markedSent);
        assertEquals("shown once", 1, rows(messages).stream().filter(r -> r.findViewById(R.id.rl_jl_chat_room_item_wo).getVisibility() == View.VISIBLE
                && word.equals(text(r, R.id.tv_jl_chat_room_content_wo))).count());
        peer.say(toUid, roomId, "Got it");
        waitFor("the peer's answer shown", () -> bubble(messages, R.id.tv_jl_chat_room_content, "Got it") != null);
        assertTrue("still marked sent", markedSent.getAsBoolean());
    }
}
