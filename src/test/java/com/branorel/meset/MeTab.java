package com.branorel.meset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.mainframe.MainActivity;
import com.branorel.utils.SharePreferenecsUtils;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** The me tab's screens as a user reaches them: MainActivity's fifth tab, then its rows. */
abstract class MeTab extends AppTestBase {

    /** Another registered user (not signed in on this device). */
    static State.User user(String nickname) {
        State.User u = new State.User();
        u.uid = StubServer.state.nextId();
        u.email = nickname.toLowerCase() + u.uid + "@example.com";
        u.pwd = "secret1";
        u.nickname = nickname;
        StubServer.state.users.put(u.uid, u);
        return u;
    }

    /** MainActivity with the me tab shown (its first-run guide already seen). */
    static Activity meTab() {
        SharePreferenecsUtils.put(app(), "woyindouxinfubi", "woyindouxinfubi");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_wo);
        layout(main);
        return main;
    }

    /** The screen the given one started, created as the host would, with its controller (to pause and resume it). */
    static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("expected " + type.getSimpleName() + " to be started, got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Back on a screen after another one closed: it pauses and resumes, as the host would. */
    static void back(ActivityController<?> screen) {
        screen.pause().stop().restart().start().resume();
    }

    /** Confirms the latest dialog (its positive button). */
    static void confirm() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog", dialog != null && dialog.isShowing());
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAnswers();
    }

    /** Taps the view and returns the screen that tap opened. */
    static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(from, type);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The settings screen, opened from the me tab's row. */
    static Activity settings() {
        return open(meTab(), R.id.rl_wo_sjq_shezhi, com.branorel.fragment.wo.WoSet.class);
    }

    /** Measures and lays out the screen, as a frame would: list rows and pager pages appear, their data loaded. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2400, MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 2400);
        waitForAnswers();
    }

    /** The texts of a view and its children, depth first. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    static int rowCount(Activity activity, int listId) {
        View v = activity.findViewById(listId);
        if (v instanceof RecyclerView) {
            RecyclerView.Adapter<?> a = ((RecyclerView) v).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        ListAdapter a = ((android.widget.AdapterView<ListAdapter>) v).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    static String string(int id) {
        return app().getString(id);
    }

    static void toastIs(int id) throws InterruptedException {
        String expected = app().getString(id);
        waitFor("toast " + expected, () -> expected.equals(lastToast()));
    }
}
