package com.branorel.account;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebounceReset;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;

import org.robolectric.Robolectric;

import stubserver.State;
import stubserver.StubServer;

/** What the account and mine tests share: other users, the screens' fragment views, lists, results. */
public abstract class AccountMineTestBase extends AppTestBase {

    /** A user of the server who is not signed in on this device. */
    protected static State.User other(String name) {
        State.User user = new State.User();
        user.uid = StubServer.state.nextId();
        user.email = name.toLowerCase() + user.uid + "@example.com";
        user.nickname = name;
        user.gender = "1";
        StubServer.state.users.put(user.uid, user);
        return user;
    }

    protected static State.User me() {
        return signedIn("me" + StubServer.state.nextId() + "@example.com");
    }

    /** The profile card of uid, opened as an avatar opens it, once its data is shown. */
    protected static Activity card(State.User user) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("uid", user.uid);
        Intent intent = new Intent(app(), AccountDataActivity.class).putExtra("accountData", bundle);
        Activity card = Robolectric.buildActivity(AccountDataActivity.class, intent).setup().get();
        waitFor("the card of " + user.nickname, () -> user.nickname.equals(text(card, R.id.tv_name)));
        return card;
    }

    /** The view of the fragment the screen hosts (its own title bar shadows the activity's). */
    protected static View screen(Activity activity) {
        android.app.Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.fragment);
        return fragment == null ? activity.getWindow().getDecorView() : fragment.getView();
    }

    protected static View view(Activity activity, int id) {
        View view = screen(activity).findViewById(id);
        assertNotNull("view " + id, view);
        return view;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) view(activity, id)).getText().toString();
    }

    /** Taps the view once the screen's data is loaded, then waits for the answers to what the tap sent. */
    protected static void tap(View view) {
        waitForAnswers();
        assertTrue("clickable", view.performClick());
        DebounceReset.reset();
        waitForAnswers();
    }

    protected static void tap(Activity activity, int id) {
        tap(view(activity, id));
    }

    protected static void typeIn(Activity activity, int id, String text) {
        ((EditText) view(activity, id)).setText(text);
    }

    protected static void toastIs(int string) throws InterruptedException {
        String expected = app().getString(string);
        waitFor("toast " + expected, () -> expected.equals(lastToast()));
    }

    /** Once the answers are in, lays the screen out tall, so that its lists show all their rows, and draws it. */
    protected static void layout(Activity activity) {
        waitForAnswers();
        View root = activity.getWindow().getDecorView();
        root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(20000, MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 20000);
        // As on a device, the layout is followed by a draw (the rows' pre-draw listeners run).
        root.getViewTreeObserver().dispatchOnPreDraw();
    }

    protected static RecyclerView list(Activity activity, int id) {
        return (RecyclerView) view(activity, id);
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The row at position of the list (laid out). */
    protected static View row(Activity activity, RecyclerView list, int position) {
        layout(activity);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    protected static String rowText(Activity activity, RecyclerView list, int position, int id) {
        return ((TextView) row(activity, list, position).findViewById(id)).getText().toString();
    }

    /** Hands the finished child's result back to the screen that started it, as the host would. */
    protected static void returnResult(Activity parent, Activity child) {
        assertTrue("the child finished", child.isFinishing());
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        waitForAnswers();
    }
}
