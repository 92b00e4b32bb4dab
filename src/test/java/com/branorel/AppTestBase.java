package com.branorel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebounceReset;

import com.branorel.utils.SharePreferenecsUtils;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import okhttp3.Dispatcher;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.State;
import stubserver.StubServer;

/** Starts the stand-in server once and gives the tests the host's part: idling, following started screens. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        DebounceReset.reset();
        StubServer.start();
        // LocalBroadcastManager is one per JVM: earlier tests' screens would still receive broadcasts.
        Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Idles the main looper until the condition holds (the server answers on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 20_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The messages of the alert dialogs shown so far. */
    protected static List<String> dialogMessages() {
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            TextView message = dialog.findViewById(android.R.id.message);
            if (message != null) messages.add(message.getText().toString());
        }
        return messages;
    }

    /**
     * Waits until every request the app sent is answered and the answer handled on the main looper, so that
     * a screen's data is loaded (chained requests included). Socket messages and the app's own threads are
     * not covered: a test waits for what they leave behind.
     */
    protected static void waitForAnswers() {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("the server's answers", () -> calls.runningCallsCount() + calls.queuedCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** The screen the given one started, created as the host would, once its data is loaded. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started, got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        waitForAnswers();
        return screen;
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the view once the screen's data is loaded, then waits for the answers to what the tap sent. */
    protected static void click(Activity activity, int id) {
        waitForAnswers();
        View view = activity.findViewById(id);
        assertTrue("clickable view " + id, view != null);
        view.performClick();
        DebounceReset.reset();
        waitForAnswers();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A user registered on the server and signed in on this device, as after a login. */
    protected static State.User signedIn(String email) {
        State.User user = new State.User();
        user.uid = StubServer.state.nextId();
        user.email = email;
        user.pwd = "secret1";
        user.nickname = "n" + user.uid;
        StubServer.state.users.put(user.uid, user);
        StubServer.state.signIn(user);
        Context context = app();
        SharePreferenecsUtils.put(context, "uid", user.uid);
        SharePreferenecsUtils.put(context, "token", user.token);
        SharePreferenecsUtils.put(context, "nickname", user.nickname);
        SharePreferenecsUtils.put(context, "avatar", user.avatar);
        return user;
    }
}
