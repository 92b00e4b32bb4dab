package com.branorel.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import butterknife.internal.DebounceReset;

import com.branorel.AppTestBase;
import com.branorel.LocationActivity;
import com.branorel.R;
import com.branorel.bean.JhLocationBean;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.activity.HighlightsRelesaeActivity;
import com.branorel.highlights.fragment.AboutMeFragment;
import com.branorel.highlights.fragment.HighlightsFragment;
import com.branorel.highlights.fragment.LookAroundFragment;
import com.branorel.mainframe.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.HighlightsApi;
import stubserver.State;
import stubserver.StubServer;

/** What the highlights tests share: other users, the tab and its pages, rows, screens opened for a result. */
public abstract class HighlightsTestBase extends AppTestBase {


    /** A user of the server who is not signed in on this device. */
    protected static State.User other(String name) {
        State.User user = new State.User();
        user.uid = StubServer.state.nextId();
        user.email = name + user.uid + "@example.com";
        user.nickname = name + user.uid;
        StubServer.state.users.put(user.uid, user);
        return user;
    }

    /** Signed in, with the starter task done (else its dialog opens over the tab). */
    protected static State.User me(String name) {
        State.User user = signedIn(name + StubServer.state.nextId() + "@example.com");
        HighlightsApi.starterTaskDone(user.uid);
        return user;
    }

    /** MainActivity with its highlights tab shown. */
    protected static MainActivity highlightsTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_highlights);
        idleAndLayout(main);
        return main;
    }

    protected static HighlightsFragment tab(Activity main) {
        return (HighlightsFragment) main.getFragmentManager().findFragmentByTag(HighlightsFragment.FRAGMENT_HIGHLIGHTS);
    }

    /** Selects the tab's page (0 look around, 1 circle, 2 about me). */
    protected static void showPage(MainActivity main, int index) {
        ((TabLayout) tab(main).getView().findViewById(R.id.tablayout)).getTabAt(index).select();
        idleAndLayout(main);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Activity main, Class<T> type) {
        for (Fragment f : tab(main).getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    protected static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** The list of the tab's page. */
    protected static RecyclerView feed(MainActivity main, Class<? extends Fragment> page) {
        return list(page(main, page), R.id.recycler_tablayout);
    }

    protected static SmartRefreshLayout refresher(MainActivity main, Class<? extends Fragment> page) {
        return page(main, page).getView().findViewById(R.id.smartrefreslayout);
    }

    /** Waits for the answers, lays the screen out tall (a list shows all its rows) and runs the frame's pre-draw pass. */
    protected static void idleAndLayout(Activity activity) {
        waitForAnswers();
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 20000);
        root.getViewTreeObserver().dispatchOnPreDraw();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static void waitRows(Activity activity, RecyclerView list, int n) throws InterruptedException {
        waitFor(n + " rows", () -> rows(list) == n);
        idleAndLayout(activity);
    }

    protected static View inRow(Activity activity, RecyclerView list, int position, int id) {
        idleAndLayout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        View view = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        assertNotNull("view " + id + " in row " + position, view);
        return view;
    }

    protected static String text(Activity activity, RecyclerView list, int position, int id) {
        return ((TextView) inRow(activity, list, position, id)).getText().toString();
    }

    /** A view of the screen's fragment (screens on activity_framelayout have a title bar of their own too). */
    protected static View find(Activity screen, int id) {
        View container = screen.findViewById(R.id.fragment);
        View view = container != null ? container.findViewById(id) : null;
        return view != null ? view : screen.findViewById(id);
    }

    protected static String shown(Activity screen, int id) {
        return ((TextView) find(screen, id)).getText().toString();
    }

    protected static void tapIn(Activity screen, int id) {
        View view = find(screen, id);
        assertNotNull("view " + id, view);
        tap(view);
    }

    protected static void typeIn(Activity screen, int id, String text) {
        ((EditText) find(screen, id)).setText(text);
    }

    /** Taps the view once the screen's data is loaded, then waits for the answers to what the tap sent. */
    protected static void tap(View view) {
        waitForAnswers();
        assertTrue("clickable", view.performClick());
        DebounceReset.reset();
        waitForAnswers();
    }

    /** The screen the opener started last (before next() takes it). */
    protected static Intent request(Activity opener) {
        Intent intent = shadowOf(opener).peekNextStartedActivity();
        assertNotNull("a started screen", intent);
        return intent;
    }

    /** Hands the finished screen's result back to its opener, as the host does. */
    protected static void answer(Activity opener, Intent request, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(opener).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idleAndLayout(opener);
    }

    /** The newest window (popup, dialog) with a view of that id, or null. */
    protected static View inWindows(int id) {
        List<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(id);
            if (view != null) return view;
        }
        return null;
    }

    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The first view of the type under root; with text, the first text view showing it. */
    protected static <T extends View> T first(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = first(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The publish screen, opened with the tab's publish icon. */
    protected static Activity publishScreen(MainActivity main) {
        tap(tab(main).getView().findViewById(R.id.iv_common_right_title));
        return next(main, HighlightsRelesaeActivity.class);
    }

    /** Picks the tag at index in the tag picker. */
    protected static void pickTag(Activity publish, int index) {
        tapIn(publish, R.id.tv_tag);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        first(picker, NumberPicker.class, null).setValue(index);
        tap(first(picker, TextView.class, app().getString(R.string.queding)));
    }

    /** Taps the opener's location view, picks the nearby place at row and hands it back; the place's name. */
    protected static String chooseLocation(Activity opener, int id, int row) throws Exception {
        tapIn(opener, id);
        Intent request = request(opener);
        Activity location = next(opener, LocationActivity.class);
        ListView places = location.findViewById(R.id.lv_jh_lcation);
        waitFor("places nearby", () -> places.getAdapter() != null && places.getAdapter().getCount() > row);
        String place = ((JhLocationBean) places.getAdapter().getItem(row)).getTitle();
        places.performItemClick(null, row, row);
        answer(opener, request, location);
        return place;
    }

    /** Fills the title, tag and text, and sends. */
    protected static void send(Activity publish, String title) throws Exception {
        typeIn(publish, R.id.et_title, title);
        pickTag(publish, 1);
        typeIn(publish, R.id.et_content, "text of " + title);
        tapIn(publish, R.id.tv_common_right_title);
    }

    /** Opens the post at the row of the page (0 look around, 2 about me) and waits for it. */
    protected static Activity details(MainActivity main, int page, int row, String title) throws Exception {
        if (page > 0) showPage(main, page);
        RecyclerView list = feed(main, page == 0 ? LookAroundFragment.class : AboutMeFragment.class);
        waitFor("the feed", () -> rows(list) > row);
        assertEquals(title, text(main, list, row, R.id.tv_title));
        tap(inRow(main, list, row, R.id.relative_details));
        Activity details = next(main, HighlightsDetailsActivity.class);
        waitFor("the post", () -> title.equals(shown(details, R.id.tv_title)));
        return details;
    }
}
