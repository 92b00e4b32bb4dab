/*
 * Covers the notice list and the refuel message list. Notices are reached either through
 * MainActivity's talk tab or by building XiaoXinInformActivity directly. Server data is seeded
 * through cheered, HomeApi.notice and the Home helpers. Server lists are compared with screen rows
 * by index, which assumes the server returns them in the screen's order.
 */
package com.branorel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.fragment.xx.RefuelingActivity;
import com.branorel.fragment.xx.XiaoXinInformActivity;
import com.branorel.fragment.xx.XiaoXinMessage;
import com.branorel.mainframe.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.HomeApi;
import stubserver.State;
import stubserver.StubServer;

public class MessagesTest extends AppTestBase {

    /** The notices, as the talk tab's notice row opens them. */
    private static XiaoXinInformActivity notices() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_jl);
        waitFor("the talk tab", () -> main.findViewById(R.id.tv_pal_tongzhi) != null);
        click(main, R.id.tv_pal_tongzhi);
        return next(main, XiaoXinInformActivity.class);
    }

    /** Waits for the list to hold that many rows. */
    private static ListView rows(Activity screen, int count) throws InterruptedException {
        ListView list = screen.findViewById(R.id.lv_xiao_xin_inform);
        // Waits for exactly count rows, so a list holding more rows never satisfies the wait.
        waitFor(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    /** A row as the list shows it. */
    private static View row(ListView list, int position) {
        // getView with no view to reuse inflates a new row on each call, so the row reflects the
        // adapter's current data without the list being laid out.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int position) {
        // Waiting for server answers before the click lets the list settle, and waiting after it
        // lets the request the click sends complete before the test checks.
        waitForAnswers();
        list.performItemClick(row(list, position), position, position);
        waitForAnswers();
    }

    private static boolean unread(ListView list, int position) {
        // A row counts as unread while its tv_inform_item marker is VISIBLE.
        return row(list, position).findViewById(R.id.tv_inform_item).getVisibility() == View.VISIBLE;
    }

    private static JsonObject item(JsonArray list, int i) {
        return list.get(i).getAsJsonObject();
    }

    /** Two friends of the user cheer the user on: two refuel messages, two notices. */
    private static State.User cheered(String name) throws Exception {
        State.User a = Home.other(name + "-a@example.com");
        State.User b = Home.other(name + "-b@example.com");
        State.User me = signedIn(name + "@example.com");
        for (State.User friend : new State.User[] {a, b}) {
            // Befriending must come first, because a refuel of a non-friend answers result -1.
            AccountApi.befriend(me.uid, friend.uid, "0");
            Home.ok(friend, "/app/user/addRefuelNum", "f_uid", me.uid);
        }
        return me;
    }

    @Test
    public void noticesAreListedReadAndDeleted() throws Exception {
        State.User me = cheered("notices");
        XiaoXinInformActivity inform = notices();
        // There are three rows: the two refuel notices from cheered come first and the system
        // notice is last.
        ListView list = rows(inform, 3);
        assertEquals(inform.getString(R.string.xx_xitongxiaoxi), text(list, 2, R.id.aiv_inform_item_title));
        assertEquals(inform.getString(R.string.xx_jiayouxiaoxin), text(list, 0, R.id.aiv_inform_item_title));
        String welcome = text(list, 2, R.id.aiv_inform_item_content);
        assertTrue(unread(list, 2));

        tap(list, 2);
        XiaoXinMessage message = next(inform, XiaoXinMessage.class);
        assertEquals(welcome, ((TextView) message.findViewById(R.id.tv_xiao_xin_message_content)).getText().toString());
        waitFor("the notice read", () -> !unread(list, 2));
        // The server's list uses the same order, so its entry 2 is the notice just read.
        assertEquals("1", item(Home.ok(me, "/app/msgpush/getList", "pageNo", "1").getAsJsonArray("list"), 2).get("is_read").getAsString());

        // The id of server entry 0 is taken before row 0 is deleted, so the test can check
        // afterwards that it is gone.
        String deleted = item(Home.ok(me, "/app/msgpush/getList", "pageNo", "1").getAsJsonArray("list"), 0).get("id").getAsString();
        // Calls the long-click listener directly; the dialog it opens is then confirmed with its
        // positive button.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, 0), 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the notice deleted", () -> list.getAdapter().getCount() == 2);
        assertEquals(inform.getString(R.string.chenggong), lastToast());
        JsonArray left = Home.ok(me, "/app/msgpush/getList", "pageNo", "1").getAsJsonArray("list");
        assertEquals(2, left.size());
        assertTrue(!deleted.equals(item(left, 0).get("id").getAsString()) && !deleted.equals(item(left, 1).get("id").getAsString()));
    }

    @Test
    public void refuelMessagesAreListedAndMarkedRead() throws Exception {
        State.User me = cheered("refuels");
        XiaoXinInformActivity inform = notices();
        ListView notices = rows(inform, 3);
        // Row 0 is a refuel notice, and tapping it opens the refuel message list holding cheered's
        // two messages.
        tap(notices, 0);
        RefuelingActivity refuels = next(inform, RefuelingActivity.class);
        ListView list = rows(refuels, 2);
        assertTrue(unread(list, 0) && unread(list, 1));

        // Reading message 1 marks only that message as read, both on screen and on the server.
        tap(list, 1);
        waitFor("one read", () -> !unread(list, 1));
        assertTrue(unread(list, 0));
        JsonArray server = Home.ok(me, "/app/msgpush/getRefuelList", "pageNo", "1").getAsJsonArray("list");
        assertEquals("0", item(server, 0).get("is_read").getAsString());
        assertEquals("1", item(server, 1).get("is_read").getAsString());

        // rl_xiao_xin_inform_biaoji marks the remaining message read as well.
        click(refuels, R.id.rl_xiao_xin_inform_biaoji);
        waitFor("all read", () -> !unread(list, 0));
        server = Home.ok(me, "/app/msgpush/getRefuelList", "pageNo", "1").getAsJsonArray("list");
        assertEquals("1", item(server, 0).get("is_read").getAsString());
    }

    @Test
    public void noticesPageByTenAndOpenByType() throws Exception {
        State.User joined = Home.other("notices-joined@example.com");
        State.User me = signedIn("notices-paged@example.com");
        // Seeds one notice of type 5, ten of type 2 each carrying jid "50"+i, and one of type 8
        // carrying the joined user's uid. As the taps below check, row 0 is the type 8 notice,
        // rows 1 to 10 are posts 9 down to 0, and row 11 is the voucher.
        HomeApi.notice(me.uid, "5", "voucher", "a voucher", null, "", null);
        for (int i = 0; i < 10; i++) HomeApi.notice(me.uid, "2", "post " + i, "post " + i, "50" + i, "", null);
        HomeApi.notice(me.uid, "8", "joined", "a friend joined", null, joined.uid, null);
        XiaoXinInformActivity inform = Robolectric.buildActivity(XiaoXinInformActivity.class).setup().get();
        // The first page holds ten rows, and loading more brings the list to 13.
        ListView list = rows(inform, 10);
        ((SmartRefreshLayout) inform.findViewById(R.id.inform_srl)).autoLoadmore();
        list = rows(inform, 13);
        assertEquals("voucher", text(list, 11, R.id.aiv_inform_item_content));

        tap(list, 0);
        Intent account = shadowOf(inform).getNextStartedActivity();
        assertEquals(AccountDataActivity.class.getName(), account.getComponent().getClassName());
        assertEquals(joined.uid, account.getBundleExtra("accountData").getString("uid"));
        tap(list, 1);
        Intent post = shadowOf(inform).getNextStartedActivity();
        assertEquals(HighlightsDetailsActivity.class.getName(), post.getComponent().getClassName());
        // Row 1 is post 9, so its jid is "50" followed by 9, giving "509".
        assertEquals("509", post.getBundleExtra("highlightsDetailsData").getString("jid"));
        // A final copy of list is needed for the lambda, because list was reassigned above.
        ListView shown = list;
        waitFor("both read", () -> !unread(shown, 0) && !unread(shown, 1));
        tap(list, 11);
        // A type 5 notice opens nothing and stays unread.
        assertNull(shadowOf(inform).getNextStartedActivity());
        assertTrue(unread(list, 11));

        // A second server-side sign-in makes the app's session expired, so the refresh answers
        // with R.string.jh_dengluchaoshi.
        StubServer.state.signIn(me);
        ((SmartRefreshLayout) inform.findViewById(R.id.inform_srl)).autoRefresh();
        String expired = inform.getString(R.string.jh_dengluchaoshi);
        waitFor("the expired session", () -> expired.equals(lastToast()));
    }
}
