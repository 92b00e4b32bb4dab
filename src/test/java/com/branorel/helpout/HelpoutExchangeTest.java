/*
 * Tests for arranging and running exchanges: agreeing to a need and deleting my own offer, then
 * the cases where agree or delete is refused. They also follow the helper and asker steps that pay
 * the reward, and cancel requests that the other side agrees to or refuses. Every test seeds the
 * stub server's shared state and then signs in as each party in turn with signInAs, so that each
 * side's screens act on the same exchange. Results are checked in the UI, in the toasts and in the
 * stub's records, such as exchange status, exchangee, deleted flags and MeApi coin pairs.
 */
package com.branorel.helpout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.fragment.xx.XiaoXinInformActivity;
import com.branorel.helpout.activity.HelpoutMeDetailsActivity;
import com.branorel.helpout.activity.HelpoutDetailsActivity;
import com.branorel.helpout.fragment.HelpoutJoinedFragmnet;
import com.branorel.helpout.fragment.HelpoutNeedFragment;
import com.branorel.helpout.fragment.HelpoutOfferFragment;
import com.branorel.mainframe.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.HelpoutApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

public class HelpoutExchangeTest extends HelpoutTestBase {

    /** The details screen as a notice or a list opens it. */
    private static HelpoutDetailsActivity details(String sid) throws InterruptedException {
        Bundle bundle = new Bundle();
        bundle.putString("sid", sid);
        bundle.putInt("position", 0);
        // The sid and position travel inside a nested Bundle under "details_data", not as
        // top-level extras.
        Intent intent = new Intent(app(), HelpoutDetailsActivity.class).putExtra("details_data", bundle);
        HelpoutDetailsActivity details = Robolectric.buildActivity(HelpoutDetailsActivity.class, intent).setup().get();
        // A non-empty title shows that the release has been loaded, so callers can tap its buttons
        // straight away.
        waitFor("the details", () -> !textOf(screen(details), R.id.tv_title).isEmpty());
        return details;
    }

    @Test
    public void agreeToANeedAndDeleteMyOwnOffer() throws Exception {
        State.User asker = other("asker");
        State.User me = me("helper", 0);
        // A need and an offer, one from each user, so each list has something to open.
        HelpoutApi.Release need = HelpoutApi.seed(asker, "0", "3", "Paint the fence", 0);
        HelpoutApi.Release violin = HelpoutApi.seed(me, "1", "6", "Free violin lessons", 0);
        MainActivity main = helpoutTab(0);
        RecyclerView needs = list(page(tab(main), HelpoutNeedFragment.class));
        waitFor("the need", () -> rows(needs) > 0 && "Paint the fence".equals(rowText(main, needs, 0, R.id.tv_jh_left_title)));
        tap(inRow(main, needs, 0, 0));
        HelpoutDetailsActivity details = next(main, HelpoutDetailsActivity.class);
        waitFor("the details", () -> "Paint the fence".equals(textOf(screen(details), R.id.tv_title)));
        assertEquals(app().getString(R.string.jh_renqing), textOf(screen(details), R.id.tv_tag));
        assertEquals(app().getString(R.string.jh_tongyijiaohuan), textOf(screen(details), R.id.but_one));
        tap(in(details, R.id.but_one));
        // A successful agreement closes the details screen.
        waitFor("the agreement", details::isFinishing);
        toastIs(R.string.chenggong);
        HelpoutApi.Exchange x = HelpoutApi.exchanges.get(need.eid);
        assertEquals(me.uid, x.exchangee);
        // Agreeing makes me the exchangee and sets status "37".
        assertEquals("37", x.status);
        returnResult(main, details);
        layout(main);
        // The agreed need leaves the top of the needs list: the list is either empty or starts
        // with another release.
        assertTrue(rows(needs) == 0 || !"Paint the fence".equals(rowText(main, needs, 0, R.id.tv_jh_left_title)));
        RecyclerView joined = list(page(tab(main), HelpoutJoinedFragmnet.class));
        // My joined list reloads with its link row plus the new exchange at row 1.
        waitFor("my exchanges reloaded", () -> rows(joined) == 2 && "Paint the fence".equals(rowText(main, joined, 1, R.id.tv_title)));

        // the asker hears of it: the notice opens the exchange
        signInAs(asker);
        XiaoXinInformActivity inform = Robolectric.buildActivity(XiaoXinInformActivity.class).setup().get();
        ListView notices = inform.findViewById(R.id.lv_xiao_xin_inform);
        waitFor("the notice", () -> notices.getAdapter() != null && notices.getAdapter().getCount() > 1);
        View notice = notices.getAdapter().getView(0, null, notices);
        assertEquals(app().getString(R.string.xx_jiaohuanzhuantaixiaoxin), ((TextView) notice.findViewById(R.id.aiv_inform_item_title)).getText().toString());
        assertTrue(((TextView) notice.findViewById(R.id.aiv_inform_item_content)).getText().toString().endsWith("Paint the fence"));
        // The notice at the top opens the exchange in the "me" details screen. From the asker's
        // side that screen shows the daibangzhu label on its first button.
        notices.performItemClick(notice, 0, 0);
        HelpoutMeDetailsActivity mine = next(inform, HelpoutMeDetailsActivity.class);
        waitFor("the exchange", () -> "Paint the fence".equals(textOf(screen(mine), R.id.tv_title)));
        assertEquals(app().getString(R.string.jh_daibangzhu), textOf(screen(mine), R.id.but_one));

        // Back as me, the second button on my own offer's details is the delete label.
        signInAs(me);
        RecyclerView offers = list(page(tab(main), HelpoutOfferFragment.class));
        waitFor("my offer", () -> rows(offers) > 0 && "Free violin lessons".equals(rowText(main, offers, 0, R.id.tv_jh_left_title)));
        tap(inRow(main, offers, 0, 0));
        HelpoutDetailsActivity own = next(main, HelpoutDetailsActivity.class);
        waitFor("my offer's details", () -> "Free violin lessons".equals(textOf(screen(own), R.id.tv_title)));
        assertEquals(app().getString(R.string.jh_shanchujiaohuan), textOf(screen(own), R.id.but_tow));
        tap(in(own, R.id.but_tow));
        waitFor("the deletion", own::isFinishing);
        toastIs(R.string.chenggong);
        // Deleting sets the stub release's deleted flag, and the row leaves the offers list.
        assertTrue(violin.deleted);
        returnResult(main, own);
        layout(main);
        assertTrue(rows(offers) == 0 || !"Free violin lessons".equals(rowText(main, offers, 0, R.id.tv_jh_left_title)));
    }

    @Test
    public void agreeAndDeleteAreRefusedWhenTheyMayNotBeDone() throws Exception {
        State.User asker = other("owner"), first = other("first");
        HelpoutApi.Release open = HelpoutApi.seed(asker, "0", "1", "Fix my bike", 0);
        HelpoutApi.Release taken = HelpoutApi.seed(asker, "1", "1", "Bake a cake", 0);

        State.User unverified = me("unverified", 0);
        // With this profile field set to "3", agreeing is refused with a toast, the user-data
        // screen opens and no exchange is created.
        AccountApi.profile(unverified.uid).shimingrenzheng = "3";
        HelpoutDetailsActivity d = details(open.sid);
        tap(in(d, R.id.but_one));
        toastIs(R.string.jh_weizipaihuoshimingrenzhneg);
        next(d, WoUserData.class);
        assertNull(open.eid);

        me("late", 0);
        // Agreeing to a release with a reward of 50 fails with shibai and creates no exchange.
        HelpoutApi.Release dear = HelpoutApi.seed(asker, "1", "1", "Paid lessons", 50);
        HelpoutDetailsActivity poor = details(dear.sid);
        tap(in(poor, R.id.but_one));
        toastIs(R.string.shibai);
        assertNull(dear.eid);
        // The screen is opened before another user agrees, so my tap hits a release that is
        // already taken. The screen stays open and the first user remains the exchangee.
        HelpoutDetailsActivity late = details(taken.sid);
        assertEquals(1, HelpoutApi.agree(first, taken.sid));
        tap(in(late, R.id.but_one));
        toastIs(R.string.shibai);
        assertFalse(late.isFinishing());
        assertEquals(first.uid, HelpoutApi.exchanges.get(taken.eid).exchangee);

        signInAs(asker);
        // The owner cannot delete a release that already has an exchange; the deleted flag stays
        // false.
        HelpoutDetailsActivity mine = details(taken.sid);
        tap(in(mine, R.id.but_tow));
        toastIs(R.string.shibai);
        assertFalse(taken.deleted);

        HelpoutDetailsActivity expired = details(open.sid);
        // Signing in again on the stub after the screen has loaded invalidates this device's
        // session. The delete is refused, the loading dialog hides and the screen stays.
        StubServer.state.signIn(asker);
        tap(in(expired, R.id.but_tow));
        android.app.Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !loading.isShowing());
        assertFalse(expired.isFinishing());
        assertFalse(open.deleted);
    }

    @Test
    public void myExchangesMoveFromHelpToAppreciationAndPayTheReward() throws Exception {
        State.User asker = other("payer");
        // The asker starts with a coin pair of {0, 0}.
        MeApi.coins.put(asker.uid, new int[]{0, 0});
        State.User me = me("worker", 0);
        HelpoutApi.Exchange x = exchange(asker, "0", "Walk the dog", 10, me);
        MainActivity main = helpoutTab(2);
        RecyclerView joined = list(page(tab(main), HelpoutJoinedFragmnet.class));
        waitRows(main, joined, 2);
        assertEquals("Walk the dog", rowText(main, joined, 1, R.id.tv_title));
        assertEquals(asker.nickname, rowText(main, joined, 1, R.id.tv_announcer_name));
        assertEquals(app().getString(R.string.jh_querenbangzhu), rowText(main, joined, 1, R.id.tv_state_middle));
        tap(inRow(main, joined, 1, R.id.tv_state_middle));
        toastIs(R.string.chenggong);
        // My first tap moves the exchange to "39". My middle button then turns INVISIBLE while the
        // left label waits for the other side.
        assertEquals("39", x.status);
        waitFor("the row's new state", () -> app().getString(R.string.jh_yibangzhudaiduifangjianshang).equals(rowText(main, joined, 1, R.id.tv_state_left)));
        assertEquals(View.INVISIBLE, inRow(main, joined, 1, R.id.tv_state_middle).getVisibility());

        signInAs(asker);
        MainActivity theirs = helpoutTab(2);
        RecyclerView list = list(page(tab(theirs), HelpoutJoinedFragmnet.class));
        waitFor("the asker's exchange", () -> rows(list) >= 2 && app().getString(R.string.jh_querenjianshang).equals(rowText(theirs, list, 1, R.id.tv_state_middle)));
        tap(inRow(theirs, list, 1, R.id.tv_state_middle));
        toastIs(R.string.chenggong);
        // The asker's confirmation moves the status to "40" and pays the reward. Afterwards the
        // asker's pair reads {0, 0} and mine {10, 0}, so the 10 lands in my first slot.
        assertEquals("40", x.status);
        assertArrayEquals(new int[]{0, 0}, MeApi.coins.get(asker.uid));
        assertArrayEquals(new int[]{10, 0}, MeApi.coins.get(me.uid));
        waitFor("the rating button", () -> app().getString(R.string.jh_qupingjia).equals(rowText(theirs, list, 1, R.id.tv_state_middle)));
    }

    @Test
    public void cancelIsAskedByTheHelperAndAgreedOrRefusedByTheOtherSide() throws Exception {
        State.User me = me("offerer", 0);
        State.User taker = other("taker"), stubborn = other("stubborn");
        MeApi.coins.put(taker.uid, new int[]{5, 0});
        // This exchange is seeded at step "38", the status that my own cancel request sets below,
        // so it shows as already cancel-requested.
        HelpoutApi.Exchange refused = exchange(me, "1", "Tutor maths", 0, stubborn, "38");
        HelpoutApi.Exchange x = exchange(me, "1", "Fix a tap", 5, taker);
        // Seeding the exchange with a reward of 5 moves the taker's 5 from the first slot to the
        // second: {5, 0} becomes {0, 5}.
        assertArrayEquals(new int[]{0, 5}, MeApi.coins.get(taker.uid));
        MainActivity main = helpoutTab(2);
        RecyclerView joined = list(page(tab(main), HelpoutJoinedFragmnet.class));
        // Three rows: the link row plus my two exchanges, with the newer "Fix a tap" at row 1.
        waitFor("my two exchanges", () -> rows(joined) == 3);
        layout(main);
        assertEquals("Fix a tap", rowText(main, joined, 1, R.id.tv_title));
        assertEquals(app().getString(R.string.jh_shengqingquxiao), rowText(main, joined, 1, R.id.tv_state_right));
        assertEquals(app().getString(R.string.jh_yiqingqiuquxiao), rowText(main, joined, 2, R.id.tv_state_left));
        tap(inRow(main, joined, 1, R.id.tv_state_right));
        toastIs(R.string.chenggong);
        assertEquals("38", x.status);

        signInAs(taker);
        MainActivity theirs = helpoutTab(2);
        RecyclerView list = list(page(tab(theirs), HelpoutJoinedFragmnet.class));
        waitFor("the cancel request", () -> rows(list) == 2 && app().getString(R.string.jh_tongyi).equals(rowText(theirs, list, 1, R.id.tv_state_middle)));
        assertEquals(app().getString(R.string.jh_duifangyiqingqiuquxiao), rowText(theirs, list, 1, R.id.tv_state_left));
        tap(inRow(theirs, list, 1, R.id.tv_state_middle));
        toastIs(R.string.chenggong);
        // When the taker agrees to the cancel, the status becomes "55" and the held 5 returns, {0,
        // 5} back to {5, 0}.
        assertEquals("55", x.status);
        assertArrayEquals(new int[]{5, 0}, MeApi.coins.get(taker.uid));
        waitFor("cancelled", () -> app().getString(R.string.jh_yiquxaio).equals(rowText(theirs, list, 1, R.id.tv_state_left)));

        signInAs(stubborn);
        MainActivity third = helpoutTab(2);
        RecyclerView rows = list(page(tab(third), HelpoutJoinedFragmnet.class));
        waitFor("the other cancel request", () -> rows(rows) == 2 && app().getString(R.string.jh_butongyi).equals(rowText(third, rows, 1, R.id.tv_state_right)));
        tap(inRow(third, rows, 1, R.id.tv_state_right));
        toastIs(R.string.chenggong);
        // When the other side refuses, the status becomes "54" and their row shows the refused
        // label.
        assertEquals("54", refused.status);
        waitFor("refused", () -> app().getString(R.string.jh_duifangbutongyiquxiao).equals(rowText(third, rows, 1, R.id.tv_state_left)));
    }
}
