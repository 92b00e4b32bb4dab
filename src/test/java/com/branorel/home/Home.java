package com.branorel.home;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.View.MeasureSpec;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.State;
import stubserver.StubServer;

/** What the home tab's tests share: other users on the server, their calls to it, a laid-out screen. */
final class Home {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private Home() {
    }

    /** A user registered and signed in on the server only (another person's device). */
    static State.User other(String email) {
        State.User user = new State.User();
        user.uid = StubServer.state.nextId();
        user.email = email;
        user.pwd = "secret1";
        user.nickname = "n" + user.uid;
        StubServer.state.users.put(user.uid, user);
        StubServer.state.signIn(user);
        return user;
    }

    /** A form POST to the stand-in server as that user's device would send it; the JSON answer. */
    static JsonObject api(State.User as, String path, String... pairs) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("token", as == null ? "" : as.token).add("device_id", "test");
        for (int i = 0; i + 1 < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        Request request = new Request.Builder().url("http://app.example" + path).post(form.build()).build();
        try (Response response = HTTP.newCall(request).execute()) {
            return new JsonParser().parse(response.body().string()).getAsJsonObject();
        }
    }

    /** As api, and the answer must be result 1. */
    static JsonObject ok(State.User as, String path, String... pairs) throws Exception {
        JsonObject answer = api(as, path, pairs);
        assertEquals(path + " " + answer, 1, answer.get("result").getAsInt());
        return answer;
    }

    /** Lays the screen out on a 480x800 window, so lists make their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }
}
