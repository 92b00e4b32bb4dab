package com.branorel.helpout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.helpout.fragment.HelpoutFragment;
import com.branorel.mainframe.MainActivity;
import com.branorel.utils.SharePreferenecsUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.robolectric.Robolectric;


import stubserver.AccountApi;
import stubserver.HelpoutApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

/** What the helpout tests share: users, the helpout tab and its pages, screens' own views, list rows, pickers. */
public abstract class HelpoutTestBase extends AppTestBase {


    /** A user of the server, not signed in here, real-name verified (may agree and publish). */
    protected static State.User other(String name) {
        State.User user = new State.User();
        user.uid = StubServer.state.nextId();
        user.email = name + user.uid + "@example.com";
        user.nickname = name + user.uid;
        StubServer.state.users.put(user.uid, user);
        AccountApi.profile(user.uid).shimingrenzheng = "1";
        return user;
    }

    /** Signed in on this device, real-name verified, with the given usable XinFu coins. */
    protected static State.User me(String name, int coins) {
        State.User user = signedIn(name + StubServer.state.nextId() + "@example.com");
        AccountApi.profile(user.uid).shimingrenzheng = "1";
        MeApi.coins.put(user.uid, new int[]{coins, 0});
        return user;
    }

    /** Signs the existing user in on this device (a new session; the next screens use it). */
    protected static void signInAs(State.User user) {
        StubServer.state.signIn(user);
        SharePreferenecsUtils.put(app(), "uid", user.uid);
        SharePreferenecsUtils.put(app(), "token", user.token);
        SharePreferenecsUtils.put(app(), "nickname", user.nickname);
        SharePreferenecsUtils.put(app(), "avatar", user.avatar);
    }

    /** A need (role "0") or offer ("1") of the owner that the other user has agreed to, moved on through the given steps. */
    protected static HelpoutApi.Exchange exchange(State.User owner, String role, String title, int reward, State.User joiner, String... steps) {
        HelpoutApi.Release r = HelpoutApi.seed(owner, role, "2", title, reward);
        assertEquals(1, HelpoutApi.agree(joiner, r.sid));
        HelpoutApi.Exchange x = HelpoutApi.exchanges.get(r.eid);
        for (String step : steps) {
            State.User helper = "0".equals(role) ? joiner : owner, helped = "0".equals(role) ? owner : joiner;
            boolean byHelper = "39".equals(step) || "38".equals(step);
            assertEquals(1, HelpoutApi.step(byHelper ? helper : helped, x.eid, step));
        }
        return x;
    }

    /** MainActivity with its helpout tab shown (index 2) and the given page of the tab selected. */
    protected static MainActivity helpoutTab(int page) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_helpout);
        layout(main);
        TabLayout tabs = tab(main).getView().findViewById(R.id.tablayout);
        tabs.getTabAt(page).select();
        layout(main);
        return main;
    }

    protected static HelpoutFragment tab(Activity main) {
        return (HelpoutFragment) main.getFragmentManager().findFragmentByTag(HelpoutFragment.FRAGMENT_HELPOUT);
    }

    /** The page of a pager fragment (the helpout tab, the treasure screen) that is the given class. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(Fragment pager, Class<T> type) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The fragment a helpout screen (activity_framelayout) shows. */
    protected static Fragment screen(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.fragment);
    }

    /** A view of a fragment's own layout (screens have their activity's title bar over the fragment's). */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T in(Fragment fragment, int id) {
        View view = fragment.getView().findViewById(id);
        assertNotNull("view " + id, view);
        return (T) view;
    }

    protected static <T extends View> T in(Activity activity, int id) {
        return in(screen(activity), id);
    }

    protected static String textOf(Fragment fragment, int id) {
        return ((TextView) in(fragment, id)).getText().toString();
    }

    protected static void typeIn(Fragment fragment, int id, String text) {
        ((EditText) in(fragment, id)).setText(text);
    }

    protected static RecyclerView list(Fragment fragment) {
        return in(fragment, R.id.recycler_tablayout);
    }

    protected static SmartRefreshLayout refresher(Fragment fragment) {
        return in(fragment, R.id.smartrefreslayout);
    }

    /** Once the answers are in, lays the screen out tall, so that a list shows all its rows, and runs the pre-draw pass. */
    protected static void layout(Activity activity) {
        waitForAnswers();
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(30000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 30000);
        root.getViewTreeObserver().dispatchOnPreDraw();
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static void waitRows(Activity activity, RecyclerView list, int n) throws InterruptedException {
        waitFor(n + " rows", () -> rows(list) == n);
        layout(activity);
    }

    /** The view with the id in the row at position (laid out). */
    protected static View inRow(Activity activity, RecyclerView list, int position, int id) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        View view = id == 0 ? holder.itemView : holder.itemView.findViewById(id);
        assertNotNull("view " + id + " in row " + position, view);
        return view;
    }

    protected static String rowText(Activity activity, RecyclerView list, int position, int id) {
        return ((TextView) inRow(activity, list, position, id)).getText().toString();
    }

    /** Taps the view once the screen's data is loaded and waits for the answers; earlier toasts are forgotten, so toastIs waits for the tap's own. */
    protected static void tap(View view) {
        waitForAnswers();
        org.robolectric.shadows.ShadowToast.reset();
        assertTrue("clickable", view.performClick());
        butterknife.internal.DebounceReset.reset();
        waitForAnswers();
    }

    /** Ticks or unticks a check box that only listens for its checked state. */
    protected static void check(View box) {
        ((android.widget.CompoundButton) box).toggle();
    }

    protected static void toastIs(int string) throws InterruptedException {
        String expected = app().getString(string);
        waitFor("toast " + expected, () -> expected.equals(lastToast()));
    }

    /** Picks the row of the picker dialog the click opened (wheel 0) and submits it. */
    protected static void pick(View opener, int row) {
        tap(opener);
        Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ViewGroup content = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ((NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(0)).setValue(row);
        tap(((ViewGroup) content.getChildAt(0)).getChildAt(2));
    }

    /** Hands the finished child's result back to the screen that started it, as the host would. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue("the child finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitForAnswers();
    }
}
