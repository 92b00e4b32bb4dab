package com.branorel.wo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.AbsListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.fragment.FragmentWo;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.mainframe.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

/** What the me tab's tests share: opening the tab and its screens, and doing what a user does in pickers and dialogs. */
abstract class MeTestBase extends AppTestBase {

    protected MainActivity main;

    /** A user on the server only (not signed in on this device). */
    static State.User other(String email) {
        State.User u = new State.User();
        u.uid = StubServer.state.nextId();
        u.email = email;
        u.pwd = "secret1";
        u.nickname = "n" + u.uid;
        StubServer.state.users.put(u.uid, u);
        return u;
    }

    /** MainActivity, then the me tab, once my summary has loaded; its view. */
    protected View meTab() throws InterruptedException {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_wo);
        View view = ((FragmentWo) main.getFragmentManager().findFragmentByTag(FragmentWo.FRAGMENT_MINE)).getView();
        waitFor("my summary", () -> text(view, R.id.tv_wo_account).length() > 0);
        return view;
    }

    /** The me tab, then my profile details once loaded. */
    protected WoUserData details() throws InterruptedException {
        meTab();
        click(main, R.id.rl_wo_data);
        return loaded(next(main, WoUserData.class));
    }

    /** The screen, once the loading dialog it opened is gone. */
    static <T extends Activity> T loaded(T screen) throws InterruptedException {
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the screen's data", () -> !loading.isShowing());
        return screen;
    }

    /** The screen this one started for a result, created as the host would. */
    static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
        assertTrue("expected " + type.getSimpleName() + ", got " + intent, type.getName().equals(intent.getComponent().getClassName()));
        shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that asked for it. */
    static void done(Activity from, Activity finished) {
        assertTrue(finished.getClass().getSimpleName() + " finished", finished.isFinishing());
        shadowOf(from).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Whether a shown text view under root says exactly this. */
    static boolean shows(View root, String text) {
        return find(root, text) != null;
    }

    static TextView find(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void toastIs(int string) throws InterruptedException {
        String expected = app().getString(string);
        waitFor("toast " + expected, () -> expected.equals(lastToast()));
    }

    /** The texts a list shows in this view of each row. */
    static List<String> rows(AbsListView list, int id) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(text(adapter.getView(i, null, list), id));
        }
        return out;
    }

    /** Lays the screen out, as the device does before the user sees its rows. */
    static void layout(Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
        waitForAnswers();
    }

    /** In the picker shown, turns the wheels to these values (as a user's scroll does) and submits. */
    static void pick(int... values) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(root, wheels);
        Method turn = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        for (int i = 0; i < values.length; i++) turn.invoke(wheels.get(i), values[i], true);
        find(root, app().getString(R.string.queding)).performClick();
    }

    /** Taps the view and picks these values (or this item) in the picker it opens. */
    static void pickAt(Activity screen, int id, int... values) throws Exception {
        click(screen, id);
        pick(values);
    }

    static void pickAt(Activity screen, int id, String item) throws Exception {
        click(screen, id);
        pick(item);
    }

    /** In the options picker now shown, chooses the item shown as this text on the first wheel and submits. */
    static void pick(String item) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<NumberPicker> wheels = new ArrayList<>();
        wheels(root, wheels);
        int index = Arrays.asList(wheels.get(0).getDisplayedValues()).indexOf(item);
        assertTrue(item + " offered", index >= 0);
        pick(index);
    }

    /** Taps the view until its picker offers this item (the items load in the background). */
    static void waitForOffer(Activity screen, int id, String item) throws InterruptedException {
        waitFor(item + " offered", () -> {
            click(screen, id);
            List<NumberPicker> wheels = new ArrayList<>();
            wheels(ShadowDialog.getLatestDialog().getWindow().getDecorView(), wheels);
            String[] shown = wheels.get(0).getDisplayedValues();
            boolean offered = shown != null && Arrays.asList(shown).contains(item);
            if (!offered) ShadowDialog.getLatestDialog().dismiss();
            return offered;
        });
    }

    private static void wheels(View root, List<NumberPicker> out) {
        if (root instanceof NumberPicker) out.add((NumberPicker) root);
        else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) wheels(((ViewGroup) root).getChildAt(i), out);
        }
    }

    /** Presses the confirm dialog's positive button. */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAnswers();
    }

    /** A photo on the device, the newest in Pictures, where the picker stand-in takes it from. */
    static File photo(String name, int color) throws Exception {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File[] old = dir.listFiles();
        if (old != null) for (File f : old) f.delete();
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        new Canvas(bitmap).drawColor(color == 0 ? Color.rgb(40, 120, 200) : color);
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
