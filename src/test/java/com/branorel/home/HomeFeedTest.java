/*
 * Exercises the home tab that MainActivity opens with, running under Robolectric against the stub
 * server. Each test first seeds server state through Home's form posts, AccountApi and
 * StubServer.state. It then builds MainActivity, waits for the lists to be filled from the
 * server's answers, and checks both the screen and what the server recorded. List rows exist as
 * child views only after the window has been measured, so checks of rows come after Home.layout.
 */
package com.branorel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.login.activity.LoginActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.service.ContactsService;
import com.branorel.service.MonitorSrtrvice;
import com.branorel.service.MyService;
import com.branorel.utils.SharePreferenecsUtils;
import com.google.gson.JsonArray;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.State;
import stubserver.StubServer;

public class HomeFeedTest extends AppTestBase {

    /** The home tab, as MainActivity shows it first. */
    private static MainActivity home() {
        // setup() takes the activity through create, start and resume, so the home tab sends its
        // requests as it would on a device.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A post of the user's, liked by others so that the feed recommends it; its jid. */
    private static String likedPost(State.User author, String title, State.User... likers) throws Exception {
        Home.ok(author, "/app/cost/addCost", "title", title, "content", "about " + title);
        JsonArray mine = Home.ok(author, "/app/cost/costList", "type", "3", "pageNo", "1").getAsJsonArray("data");
        // The author is a fresh user, so after this one addCost the author's costList with type 3
        // holds this post alone, and its entry 0 gives the new post's jid.
        String jid = mine.get(0).getAsJsonObject().get("jid").getAsString();
        for (State.User liker : likers) Home.ok(liker, "/app/cost/addPraise", "jid", jid, "action", "1");
        return jid;
    }

    @Test
    public void homeShowsRecommendedPostsAndSocialCircleAndRefuelsAFriend() throws Exception {
        State.User friend = Home.other("feed-friend@example.com");
        State.User[] fans = new State.User[4];
        for (int i = 0; i < fans.length; i++) fans[i] = Home.other("feed-fan" + i + "@example.com");
        // Putting the friend's uid in the title keeps it unique among posts on the server, so the
        // card matched below is this test's post.
        String title = "Feed post " + friend.uid;
        String jid = likedPost(friend, title, fans);
        State.User me = signedIn("feed-me@example.com");
        AccountApi.befriend(me.uid, friend.uid, "0");

        MainActivity main = home();
        RecyclerView posts = main.findViewById(R.id.rv_xx_renpin);
        ListView circle = main.findViewById(R.id.lv_xx_listview_sjdtq);
        // Both the post list and the circle list get their adapters only when the server's answers
        // arrive, so the test waits for both before reading either.
        waitFor("the feed", () -> posts.getAdapter() != null && circle.getAdapter() != null);
        View card = null;
        // The RecyclerView makes child views only for rows on screen, so each pass scrolls to
        // position p and lays the window out again. The loop stops at the first row whose name
        // equals the title, or after the last position.
        for (int p = 0; card == null && p < posts.getAdapter().getItemCount(); p++) {
            posts.scrollToPosition(p);
            Home.layout(main);
            for (int i = 0; i < posts.getChildCount(); i++) {
                TextView name = posts.getChildAt(i).findViewById(R.id.tv_xx_renpin_item_name);
                if (title.equals(name.getText().toString())) card = posts.getChildAt(i).findViewById(R.id.tv_xx_renpin_item);
            }
        }
        assertTrue("the liked post is recommended", card != null);
        card.performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(HighlightsDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The details screen gets the post through the bundle extra highlightsDetailsData, and its
        // jid must be the one likedPost returned.
        assertEquals(jid, details.getBundleExtra("highlightsDetailsData").getString("jid"));

        assertEquals(1, circle.getAdapter().getCount());
        // Row 0 exists as a child because the loop above laid the whole screen out.
        View row = circle.getChildAt(0);
        assertEquals(friend.nickname, ((TextView) row.findViewById(R.id.tv_xx_sjqdt_name)).getText().toString());
        TextView refuel = row.findViewById(R.id.tv_xx_sjqdt);
        assertEquals(main.getString(R.string.xx_jiayou), refuel.getText().toString());
        refuel.performClick();
        // After a refuel, the button's text ends in the count 1 and the button stops taking
        // clicks.
        waitFor("the refuel", () -> refuel.getText().toString().endsWith("1") && !refuel.isClickable());
        // The friend's own refuel list must hold one message naming the user, which shows the tap
        // reached the server.
        JsonArray received = Home.ok(friend, "/app/msgpush/getRefuelList", "pageNo", "1").getAsJsonArray("list");
        assertEquals(1, received.size());
        assertTrue(received.get(0).getAsJsonObject().get("content").getAsString().contains(me.nickname));
    }

    @Test
    public void expiredSessionSendsUserBackToLogin() throws Exception {
        State.User me = signedIn("feed-expired@example.com");
        // The test relies on this second server-side sign-in to make the session the app holds
        // count as expired.
        StubServer.state.signIn(me);
        MainActivity main = home();
        String expired = app().getString(R.string.jh_dengluchaoshi);
        waitFor("the expired session", main::isFinishing);
        // The feed and the circle each answer with a toast, so waiting for two keeps the checks
        // below from running before both requests are handled.
        waitFor("the feed's and the circle's answers", () -> ShadowToast.shownToastCount() >= 2);
        assertTrue(ShadowToast.showedToast(expired));
        assertFalse(ShadowToast.showedToast(app().getString(R.string.jh_lianjiewangluo)));
        assertEquals("", SharePreferenecsUtils.get(app(), "uid", ""));
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        List<String> stopped = new ArrayList<>();
        // Drains every stopped-service intent that Robolectric recorded; the loop ends when
        // getNextStoppedService returns null.
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertTrue(stopped.toString(), stopped.contains(MyService.class.getName()) && stopped.contains(MonitorSrtrvice.class.getName())
                && stopped.contains(ContactsService.class.getName()));
    }

    @Test
    public void emptyCircleIsSaidAndRefuelIsOnceADayForTheCircleOnly() throws Exception {
        State.User friend = Home.other("feed-once-friend@example.com");
        State.User stranger = Home.other("feed-once-stranger@example.com");
        State.User me = signedIn("feed-once@example.com");
        MainActivity lonely = home();
        View empty = lonely.findViewById(R.id.tv_xx_listview_sjdtq_content);
        waitFor("the empty circle", () -> empty.getVisibility() == View.VISIBLE);

        AccountApi.befriend(me.uid, friend.uid, "0");
        // The first refuel of a friend succeeds, while a second refuel of the same friend and a
        // refuel of a non-friend both answer result -1.
        Home.ok(me, "/app/user/addRefuelNum", "f_uid", friend.uid);
        assertEquals(-1, Home.api(me, "/app/user/addRefuelNum", "f_uid", friend.uid).get("result").getAsInt());
        assertEquals(-1, Home.api(me, "/app/user/addRefuelNum", "f_uid", stranger.uid).get("result").getAsInt());
        MainActivity main = home();
        ListView circle = main.findViewById(R.id.lv_xx_listview_sjdtq);
        waitFor("the circle", () -> circle.getAdapter() != null);
        Home.layout(main);
        assertEquals(View.GONE, main.findViewById(R.id.tv_xx_listview_sjdtq_content).getVisibility());
        TextView refuel = circle.getChildAt(0).findViewById(R.id.tv_xx_sjqdt);
        // The friend's row shows the refuel already made through the API as " + 1", and the button
        // no longer takes clicks.
        assertEquals(" + 1", refuel.getText().toString());
        assertFalse(refuel.isClickable());
    }

    @Test
    public void starOfTheBoardCanBeFollowed() throws Exception {
        State.User star = Home.other("feed-star@example.com");
        // Thirty fresh users follow the star, and the test expects this to put the star on the
        // board's first page.
        for (int i = 0; i < 30; i++) Home.ok(Home.other("feed-star-fan" + i + "@example.com"), "/app/user/addFollow", "followid", star.uid);
        State.User me = signedIn("feed-star-me@example.com");
        MainActivity main = home();
        RollPagerView board = main.findViewById(R.id.vp_xx_man_data_xinfubang);
        // The board's first child is its ViewPager, whose adapter appears once the board's data
        // has loaded.
        waitFor("the board", () -> ((ViewPager) board.getChildAt(0)).getAdapter() != null);
        Home.layout(main);
        TextView name = board.findViewById(R.id.iv_xx_man_data_xinfubang_name);
        assertEquals(star.nickname, name.getText().toString());
        assertEquals(main.getString(R.string.wo_renqi), ((TextView) board.findViewById(R.id.iv_xx_man_data_xinfubang_shengwang)).getText().toString());
        View follow = board.findViewById(R.id.iv_xx_man_data_xinfubang_guanzhu);
        assertEquals(View.VISIBLE, follow.getVisibility());
        follow.performClick();
        // The follow button hides after a successful follow, and the server must then record the
        // user as following the star.
        waitFor("the follow", () -> follow.getVisibility() == View.GONE);
        assertTrue(AccountApi.isFollowing(me.uid, star.uid));
    }
}
