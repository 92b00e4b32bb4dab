/*
 * Tests, run under Robolectric against the stub server, what happens once an exchange exists: the
 * details screen with its evaluations and follow-up, rating the partner from the joined list, the
 * rating screen's checks, paging and deleting my releases, and the treasure pages for coins and
 * commitment tickets. Each test seeds users, releases and exchanges straight into the stub
 * server's shared static state, then opens the helpout tab. It drives the screens with the
 * HelpoutTestBase helpers and asserts on both the views and the stub's records. Screens load
 * asynchronously, so every check of fresh data polls with waitFor before it reads.
 */
package com.branorel.helpout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branorel.R;
import com.branorel.helpout.activity.HelpiutMeRelesaeActivity;
import com.branorel.helpout.activity.HelpouCommentActivity;
import com.branorel.helpout.activity.HelpoutDetailsActivity;
import com.branorel.helpout.activity.HelpoutMeDetailsActivity;
import com.branorel.helpout.activity.HelpoutTreasureActivity;
import com.branorel.helpout.fragment.HelpoutJoinedFragmnet;
import com.branorel.helpout.fragment.HelpoutTreasueCommitmentFragment;
import com.branorel.helpout.fragment.HelpoutTreasueMoneyFragment;
import com.branorel.mainframe.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import stubserver.HelpoutApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

/** After an exchange: its details with the evaluations, rating the partner, my releases, the treasure. */
public class HelpoutAfterwardsTest extends HelpoutTestBase {

    /**
     * Returns a fresh list of the stub's evaluations for one exchange sid, so the caller can read
     * it after the lock on the shared list is released.
     */
    private static List<HelpoutApi.Evaluation> evaluationsOf(String sid) {
        List<HelpoutApi.Evaluation> out = new ArrayList<>();
        synchronized (HelpoutApi.evaluations) {
            for (HelpoutApi.Evaluation e : HelpoutApi.evaluations) if (e.sid.equals(sid)) out.add(e);
        }
        return out;
    }

    /** Rates on the open comment screen: the praise or dislike box(es), then the text. */
    private static void rate(Activity comment, int box, String text) {
        // The box must be checked first: the rating test below shows the send button stays GONE
        // until a box is checked.
        check(in(comment, box));
        typeIn(screen(comment), R.id.et_comment, text);
        tap(in(comment, R.id.but_comment));
    }

    /**
     * Row 0 of the joined list holds the release and treasure links that later tests tap, so
     * waiting for two rows means at least one exchange is listed. The forced layout lets rows be
     * read right after.
     */
    private static RecyclerView joined(MainActivity main) throws InterruptedException {
        RecyclerView list = list(page(tab(main), HelpoutJoinedFragmnet.class));
        waitFor("my exchanges", () -> rows(list) >= 2);
        layout(main);
        return list;
    }

    @Test
    public void myExchangeDetailsShowTheEvaluationsAndTheFollowUp() throws Exception {
        State.User asker = other("thankful");
        State.User me = me("mover", 0);
        // The exchange is seeded already past steps "39" and "40". The exchange test reaches the
        // same state by tapping, and there the rating button then appears, so here the details
        // screen offers rating at once.
        HelpoutApi.Exchange x = exchange(asker, "0", "Carry boxes", 0, me, "39", "40");
        MainActivity main = helpoutTab(2);
        RecyclerView list = joined(main);
        tap(inRow(main, list, 1, R.id.relative));
        HelpoutMeDetailsActivity details = next(main, HelpoutMeDetailsActivity.class);
        Fragment f = screen(details);
        waitFor("the details", () -> "Carry boxes".equals(textOf(f, R.id.tv_title)));
        assertEquals(asker.nickname, textOf(f, R.id.tv_name));
        assertEquals(app().getString(R.string.jh_qupingjia), textOf(f, R.id.but_one));
        // With no evaluation yet, the evaluation list is hidden entirely.
        assertEquals(View.GONE, in(f, R.id.recycler).getVisibility());

        tap(in(f, R.id.but_one));
        HelpouCommentActivity comment = next(details, HelpouCommentActivity.class);
        assertEquals(asker.nickname, textOf(screen(comment), R.id.tv_name));
        rate(comment, R.id.checkbox_praise, "Kind and quick");
        waitFor("the evaluation", comment::isFinishing);
        // The evaluation row is awaited only after the comment screen's result has been delivered
        // back to the details screen.
        returnResult(details, comment);
        RecyclerView evaluations = in(f, R.id.recycler);
        waitFor("the evaluation listed", () -> rows(evaluations) == 1);
        layout(details);
        assertEquals(me.nickname, rowText(details, evaluations, 0, R.id.tv_name));
        assertEquals("Kind and quick", rowText(details, evaluations, 0, R.id.tv_content));
        assertEquals(asker.nickname, rowText(details, evaluations, 0, R.id.tv_name_tow));
        // The reply area stays hidden until a follow-up exists for the evaluation.
        assertEquals(View.GONE, inRow(details, evaluations, 0, R.id.relative_reply).getVisibility());

        tap(inRow(details, evaluations, 0, R.id.tv_follow_up));
        HelpouCommentActivity followUp = next(details, HelpouCommentActivity.class);
        rate(followUp, R.id.checkbox_dislike, "But he broke a vase");
        waitFor("the follow-up", followUp::isFinishing);
        returnResult(details, followUp);
        // Layout runs inside the poll because the existing row is rebound in place when the
        // follow-up arrives; the row count stays 1.
        waitFor("the follow-up listed", () -> {
            layout(details);
            return rows(evaluations) == 1 && "But he broke a vase".equals(rowText(details, evaluations, 0, R.id.tv_reply_content));
        });
        // Once the reply is shown, the follow-up link on that row disappears, so only one
        // follow-up is offered.
        assertEquals(View.VISIBLE, inRow(details, evaluations, 0, R.id.relative_reply).getVisibility());
        assertEquals(View.GONE, inRow(details, evaluations, 0, R.id.tv_follow_up).getVisibility());
        // The first rating and the follow-up are stored as two separate evaluation records, and
        // the exchange's inEvaluate reads "2".
        assertEquals("2", x.inEvaluate);
        assertEquals(2, evaluationsOf(x.sid).size());
    }

    @Test
    public void ratingThePartnerFromMyExchangesCountsAsPraise() throws Exception {
        State.User helper = other("praised");
        State.User me = me("rater", 0);
        HelpoutApi.Exchange x = exchange(me, "0", "Water my plants", 0, helper, "39", "40");
        MainActivity main = helpoutTab(2);
        RecyclerView list = joined(main);
        // For the asker of a finished exchange, the middle state button carries the rating label
        // and opens the comment screen directly.
        assertEquals(app().getString(R.string.jh_qupingjia), rowText(main, list, 1, R.id.tv_state_middle));
        tap(inRow(main, list, 1, R.id.tv_state_middle));
        HelpouCommentActivity comment = next(main, HelpouCommentActivity.class);
        assertEquals(helper.nickname, textOf(screen(comment), R.id.tv_name));
        assertEquals("Water my plants", textOf(screen(comment), R.id.tv_title));
        // The "_tow" praise box is used here; the stored action checked below is what the test
        // name calls praise.
        rate(comment, R.id.checkbox_praise_tow, "Every plant survived");
        waitFor("the rating", comment::isFinishing);
        toastIs(R.string.chenggong);
        // After the rating succeeds, the same row's middle button switches to the follow-up label.
        waitFor("the follow-up button", () -> app().getString(R.string.jh_jzhuiping).equals(rowText(main, list, 1, R.id.tv_state_middle)));
        assertEquals("1", x.pubEvaluate);
        HelpoutApi.Evaluation e = evaluationsOf(x.sid).get(0);
        assertEquals(helper.uid, e.to);
        // The evaluation is addressed to the helper and records action "2" for the praise box.
        assertEquals("2", e.action);
        // MeApi's like count for the helper reads 2 after this rating.
        assertEquals(2, MeApi.likeNums(helper.uid));
    }

    @Test
    public void ratingNeedsABoxATextAndAValidSession() throws Exception {
        State.User helper = other("unfinished");
        State.User me = me("hasty", 0);
        HelpoutApi.Exchange x = exchange(me, "0", "Hang a picture", 0, helper, "39", "40");
        MainActivity main = helpoutTab(2);
        RecyclerView list = joined(main);
        tap(inRow(main, list, 1, R.id.tv_state_middle));
        HelpouCommentActivity comment = next(main, HelpouCommentActivity.class);
        // The send button starts hidden and shows only once a rating box is checked.
        assertEquals(View.GONE, in(comment, R.id.but_comment).getVisibility());
        check(in(comment, R.id.checkbox_dislike_tow));
        assertEquals(View.VISIBLE, in(comment, R.id.but_comment).getVisibility());
        // Checking the "_tow" dislike box also checks the plain dislike box, so the two are
        // linked.
        assertTrue(((android.widget.CheckBox) in(comment, R.id.checkbox_dislike)).isChecked());
        // Sending with an empty text is refused by the screen with a toast, before any request is
        // made.
        tap(in(comment, R.id.but_comment));
        toastIs(R.string.jh_qingshurujialunneirong);

        // signed in elsewhere meanwhile: this device's session has expired
        StubServer.state.signIn(me);
        // With the text now filled in, the request does go out, carrying the session the stub has
        // just invalidated.
        typeIn(screen(comment), R.id.et_comment, "Crooked");
        tap(in(comment, R.id.but_comment));
        // The latest dialog is the loading one shown for the request; its hiding marks the answer.
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !loading.isShowing());
        // The refused answer leaves the comment screen open, records nothing and keeps pubEvaluate
        // at "0".
        assertFalse(comment.isFinishing());
        assertTrue(evaluationsOf(x.sid).isEmpty());
        assertEquals("0", x.pubEvaluate);
    }

    @Test
    public void myReleasesArePagedAndMineToDelete() throws Exception {
        State.User me = me("releaser", 0);
        State.User joiner = other("joiner");
        // The taken offer is seeded first, so it is the oldest release and sorts last.
        HelpoutApi.Exchange x = exchange(me, "1", "Taken offer", 0, joiner);
        // Eleven more of mine plus one from the joiner; the joiner's must never appear in my
        // releases.
        for (int i = 1; i <= 11; i++) HelpoutApi.seed(me, "0", "7", "mine " + i, 0);
        HelpoutApi.seed(joiner, "0", "7", "not mine", 0);
        MainActivity main = helpoutTab(2);
        RecyclerView list = joined(main);
        tap(inRow(main, list, 0, R.id.tv_release));
        HelpiutMeRelesaeActivity releases = next(main, HelpiutMeRelesaeActivity.class);
        RecyclerView mine = list(screen(releases));
        // The first page holds 10 rows, newest first, so "mine 11" leads.
        waitRows(releases, mine, 10);
        assertEquals("mine 11", rowText(releases, mine, 0, R.id.tv_jh_left_title));
        refresher(screen(releases)).autoLoadmore();
        // Loading more brings in the last two of mine, "mine 1" and "Taken offer": 10 + 2 = 12
        // rows. The joiner's release stays out.
        waitRows(releases, mine, 12);
        assertEquals("Taken offer", rowText(releases, mine, 11, R.id.tv_jh_left_title));
        // The taken offer's row shows the qiushangshenm label in its praise field.
        assertEquals(app().getString(R.string.qiushangshenm), rowText(releases, mine, 11, R.id.tv_jh_praise));

        tap(inRow(releases, mine, 0, 0));
        HelpoutDetailsActivity details = next(releases, HelpoutDetailsActivity.class);
        waitFor("the details", () -> "mine 11".equals(textOf(screen(details), R.id.tv_title)));
        tap(in(details, R.id.but_tow));
        waitFor("the deletion", details::isFinishing);
        // Deleting removes the row from the list locally. The list drops from 12 to 11 rows and
        // "mine 10" moves to the top without a reload.
        returnResult(releases, details);
        layout(releases);
        assertEquals(11, rows(mine));
        assertEquals("mine 10", rowText(releases, mine, 0, R.id.tv_jh_left_title));
        // A refresh reloads only the first page, so the count goes back to 10, still led by "mine
        // 10".
        refresher(screen(releases)).autoRefresh();
        waitFor("the refreshed list", () -> rows(mine) == 10 && "mine 10".equals(rowText(releases, mine, 0, R.id.tv_jh_left_title)));
        // The taken offer's exchange keeps status "37", the same status that agreeing sets in the
        // exchange test.
        assertEquals("37", x.status);
    }

    @Test
    public void treasureShowsCoinsAndCommitmentTicketsAndConfirmsAKeptPromise() throws Exception {
        State.User asker = other("promiser");
        State.User me = me("treasurer", 0);
        // A reward of 15 with a commitment ticket attached; the far end date keeps the ticket from
        // expiring.
        HelpoutApi.Release r = HelpoutApi.seed(asker, "0", "1", "Fix the roof", 15);
        r.ticket = true;
        r.ticketDetail = "A dinner";
        r.ticketEndtime = "2999-01-01";
        assertEquals(1, HelpoutApi.agree(me, r.sid));
        HelpoutApi.Exchange x = HelpoutApi.exchanges.get(r.eid);
        assertEquals(1, HelpoutApi.step(me, x.eid, "39"));
        assertEquals(1, HelpoutApi.step(asker, x.eid, "40"));
        MainActivity main = helpoutTab(2);
        RecyclerView list = joined(main);
        tap(inRow(main, list, 0, R.id.tv_treasure));
        HelpoutTreasureActivity treasure = next(main, HelpoutTreasureActivity.class);
        Fragment pager = screen(treasure);

        RecyclerView money = list(page(pager, HelpoutTreasueMoneyFragment.class));
        // Each treasure list has a header row at 0 and the single item at 1.
        waitRows(treasure, money, 2);
        assertEquals("15", rowText(treasure, money, 0, R.id.tv_treasue_header_receive));
        assertEquals("0", rowText(treasure, money, 0, R.id.tv_treasue_header_expend));
        assertEquals("Fix the roof", rowText(treasure, money, 1, R.id.tv_jh_treasuer_money_item_title));
        assertEquals("15", rowText(treasure, money, 1, R.id.tv_jh_treasuer_money_item_money));

        RecyclerView tickets = list(page(pager, HelpoutTreasueCommitmentFragment.class));
        waitRows(treasure, tickets, 2);
        // The ticket header counts one received ticket.
        assertEquals("1", rowText(treasure, tickets, 0, R.id.tv_treasue_header_receive));
        assertEquals("A dinner", rowText(treasure, tickets, 1, R.id.tv_jh_treasure_promise_item_content));
        assertEquals(app().getString(R.string.jh_shouzi), rowText(treasure, tickets, 1, R.id.tv_jh_treasure_promise_item));
        tap(inRow(treasure, tickets, 1, R.id.tv_jh_treasure_promise_item_tixing));
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the promise goes through the positive button of the alert that the remind
        // link opens.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        toastIs(R.string.jh_wancheng);
        layout(treasure);
        // Once confirmed, the remind link on that ticket row is hidden.
        assertEquals(View.GONE, inRow(treasure, tickets, 1, R.id.tv_jh_treasure_promise_item_tixing).getVisibility());
        HelpoutApi.Ticket t = HelpoutApi.tickets.values().stream().filter(k -> k.eid.equals(x.eid)).findFirst().get();
        // The stub ticket for this exchange ends with present 2 and stays held by me.
        assertEquals(2, t.present);
        assertEquals(me.uid, t.holder);

        // The asker's side of the same exchange shows the mirror image: 15 spent, the item shown
        // as -15, the given-ticket label and no remind link.
        signInAs(asker);
        MainActivity theirs = helpoutTab(2);
        tap(inRow(theirs, joined(theirs), 0, R.id.tv_treasure));
        HelpoutTreasureActivity their = next(theirs, HelpoutTreasureActivity.class);
        RecyclerView paid = list(page(screen(their), HelpoutTreasueMoneyFragment.class));
        waitRows(their, paid, 2);
        assertEquals("15", rowText(their, paid, 0, R.id.tv_treasue_header_expend));
        assertEquals("-15", rowText(their, paid, 1, R.id.tv_jh_treasuer_money_item_money));
        RecyclerView given = list(page(screen(their), HelpoutTreasueCommitmentFragment.class));
        waitRows(their, given, 2);
        assertEquals(app().getString(R.string.jh_faget), rowText(their, given, 1, R.id.tv_jh_treasure_promise_item));
        assertEquals(View.GONE, inRow(their, given, 1, R.id.tv_jh_treasure_promise_item_tixing).getVisibility());
    }
}
