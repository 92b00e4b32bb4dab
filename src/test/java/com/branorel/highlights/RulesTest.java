/*
 * Robolectric tests that drive the highlights screens against a server whose state the test reads
 * and edits directly through HighlightsApi, State and StubServer. Each test seeds users and posts,
 * opens screens through HighlightsTestBase helpers and taps views. Network results arrive
 * asynchronously, so the test polls with waitFor until they show in a view, a toast or the server
 * state, and then asserts on both. Together the tests cover reactions, follows and forwards made
 * on a post's details and seen again in the feed, server refusals for stale details, the circle
 * tab's red dot for a friend's new post, and the location picker's paging, search and returned
 * place.
 */
package com.branorel.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.LocationActivity;
import com.branorel.SQLgetUtils;
import com.branorel.service.MyService;
import com.branorel.highlights.fragment.CircleFragment;
import com.branorel.R;
import com.branorel.bean.JhLocationBean;
import com.branorel.highlights.activity.HighlightsForwardingActivity;
import com.branorel.highlights.fragment.LookAroundFragment;
import com.branorel.mainframe.MainActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import stubserver.HighlightsApi;
import stubserver.StubServer;
import stubserver.State;

public class RulesTest extends HighlightsTestBase {

    @Test
    public void reactFollowAndForwardFromTheDetailsReachTheFeed() throws Exception {
        State.User me = me("detailer");
        State.User author = other("writer");
        // The post is seeded before the highlights tab opens, so the first feed load already lists
        // it as row 0.
        HighlightsApi.Post post = HighlightsApi.seed(author.uid, "read me", "", 0);
        MainActivity main = highlightsTab();
        RecyclerView feed = feed(main, LookAroundFragment.class);
        Activity details = details(main, 0, 0, "read me");

        // Tapping like opens a choice dialog, and tv_dialog3 is picked from it; the assertions
        // below show this stores reaction value 1 under this user's uid and raises the shown count
        // to "1".
        tapIn(details, R.id.linear_like);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog3));
        // The feed row belongs to the main activity, not the details screen, so this polls until
        // the reaction made on the details screen has reached the feed.
        waitFor("the like in the feed", () -> "1".equals(text(main, feed, 0, R.id.tv_like)));
        assertEquals(Integer.valueOf(1), post.reactions.get(me.uid));
        assertEquals("1", shown(details, R.id.tv_like));
        // After a reaction has been given, tapping disgusted must open no new dialog: the latest
        // dialog is still the same object as the like dialog.
        android.app.Dialog likeDialog = ShadowDialog.getLatestDialog();
        tapIn(details, R.id.linear_disgusted);
        assertTrue(likeDialog == ShadowDialog.getLatestDialog());

        tapIn(details, R.id.iv_delete_or_follow);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_follow));
        waitFor("the follow", () -> HighlightsApi.set(HighlightsApi.follows, me.uid).contains(author.uid));
        // Each poll taps the row's follow icon again and reads tv_follow from the newly opened
        // dialog, so the check passes only once the row itself knows of the follow and its dialog
        // shows the yiguanzhu text.
        waitFor("the feed's row to know of the follow", () -> {
            tap(inRow(main, feed, 0, R.id.iv_follow));
            return app().getString(R.string.yiguanzhu).equals(
                    ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_follow)).getText().toString());
        });

        tapIn(details, R.id.linear_me_forwarding);
        // The intent the details screen started for a result is taken here, so that answer can
        // hand the forwarding screen's result back to it later.
        Intent request = request(details);
        Activity forward = next(details, HighlightsForwardingActivity.class);
        typeIn(forward, R.id.et_content, "agreed");
        tapIn(forward, R.id.tv_common_right_title);
        // The forwarding screen finishes itself once its send is done, which marks the forward as
        // sent.
        waitFor("the forward", forward::isFinishing);
        answer(details, request, forward);
        // Receiving the forwarding result closes the details screen too, and both the server's
        // forward counter and the feed row then read 1.
        assertTrue(details.isFinishing());
        assertEquals(1, post.forwards);
        assertEquals("1", text(main, feed, 0, R.id.tv_me_forwarding));
    }

    @Test
    public void staleDetailsAreRefusedByTheServer() throws Exception {
        State.User me = me("stale");
        State.User author = other("remover");
        HighlightsApi.Post gone = HighlightsApi.seed(author.uid, "soon gone", "", 0);
        HighlightsApi.Post mine = HighlightsApi.seed(me.uid, "just liked", "", 0);
        MainActivity main = highlightsTab();
        RecyclerView feed = feed(main, LookAroundFragment.class);
        // Rows follow the seeding order here, so row 0 is the other user's post.
        waitFor("the feed", () -> rows(feed) > 0);
        assertEquals("soon gone", text(main, feed, 0, R.id.tv_title));
        // The post is removed from the server only after the feed has listed it, so opening its
        // row asks for a post that no longer exists; the huoqushibai toast is expected.
        HighlightsApi.posts.remove(gone.jid);
        tap(inRow(main, feed, 0, R.id.relative_details));
        next(main, com.branorel.highlights.activity.HighlightsDetailsActivity.class);
        waitFor("the refusal", () -> app().getString(R.string.huoqushibai).equals(lastToast()));

        Activity details = details(main, 2, 0, "just liked");
        // The reaction is added after the details screen loaded, so the screen's data is stale;
        // the delete must then be refused with the shibai toast, leaving the screen open and the
        // post on the server.
        mine.reactions.put(other("late fan").uid, 1);
        tapIn(details, R.id.iv_delete_or_follow);
        confirm();
        waitFor("the refusal", () -> app().getString(R.string.shibai).equals(lastToast()));
        assertFalse(details.isFinishing());
        assertTrue(HighlightsApi.posts.containsKey(mine.jid));
    }

    @Test
    public void aFriendsNewPostLightsTheCircleTabUntilItIsSeen() throws Exception {
        State.User me = me("dotted");
        State.User friend = other("poster");
        stubserver.AccountApi.befriend(me.uid, friend.uid, "0");
        // the host starts the chat service, as after a login
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        // Polling for ChatApi.online before the friend posts makes sure the app is connected when
        // the post is made.
        waitFor("the socket", () -> stubserver.ChatApi.online(me.uid));
        MainActivity main = highlightsTab();
        // The dot is the tv_tab_red view inside the custom view of tab 1, the page that
        // showPage(main, 1) later opens; it starts hidden.
        TextView dot = ((TabLayout) tab(main).getView().findViewById(R.id.tablayout)).getTabAt(1).getCustomView().findViewById(R.id.tv_tab_red);
        assertEquals(View.GONE, dot.getVisibility());

        // the friend posts from a phone of theirs
        String token = StubServer.state.signIn(friend);
        FormBody form = new FormBody.Builder().add("token", token).add("title", "for friends").add("content", "hi all")
                .add("tag", "").add("tag_id", "3").add("scope", "1").build();
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url("http://api.example/app/cost/addCost").post(form).build()).execute()) {
            // A body containing "result":1 means the server accepted the post.
            assertTrue(r.body().string().contains("\"result\":1"));
        }
        // The dot becomes visible and the stored highlightsRemind count becomes 1.
        waitFor("the red dot", () -> dot.getVisibility() == View.VISIBLE);
        assertEquals(1, SQLgetUtils.getRemind(main, "highlightsRemind"));

        // Showing the circle page clears both the dot and the stored count, here from 1 to 0.
        showPage(main, 1);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(0, SQLgetUtils.getRemind(main, "highlightsRemind"));
        RecyclerView circle = feed(main, CircleFragment.class);
        refresher(main, CircleFragment.class).autoRefresh();
        waitRows(main, circle, 1);
        assertEquals("for friends", text(main, circle, 0, R.id.tv_title));
    }

    @Test
    public void locationListsNearbyPlacesPagedAndFindsPlacesByName() throws Exception {
        me("walker");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                new Intent(app(), LocationActivity.class)).setup().get();
        ListView places = location.findViewById(R.id.lv_jh_lcation);
        // The first page of nearby places holds exactly 20 entries, and autoLoadmore appends the
        // next page, so the count grows past 20.
        waitFor("places nearby", () -> places.getAdapter() != null && places.getAdapter().getCount() == 20);
        ((SmartRefreshLayout) location.findViewById(R.id.jh_location_srl)).autoLoadmore();
        waitFor("the next page", () -> places.getAdapter().getCount() > 20);
        int nearby = places.getAdapter().getCount();
        // Every nearby place on both pages must report the city 深圳市.
        for (int i = 0; i < nearby; i++) {
            assertEquals("深圳市", ((JhLocationBean) places.getAdapter().getItem(i)).getCity());
        }

        EditText name = location.findViewById(R.id.et_jh_lcation_sousuo);
        // Typing a name switches the list to search tips, which are fewer than the nearby places;
        // here there is exactly one.
        name.setText("图书馆");
        waitFor("tips", () -> places.getAdapter().getCount() < nearby);
        assertEquals(1, places.getAdapter().getCount());
        assertEquals("深圳图书馆", ((JhLocationBean) places.getAdapter().getItem(0)).getTitle());
        // Clearing the text brings back the nearby list with the same count as before the search.
        name.setText("");
        waitFor("nearby again", () -> places.getAdapter().getCount() == nearby);
        name.setText("图书馆");
        waitFor("tips", () -> places.getAdapter().getCount() == 1);
        // Tapping row 0 of the tips finishes the picker with the place's title, its city and a
        // latitude of 22.547625 (to within 1e-6) as result extras.
        places.performItemClick(null, 0, 0);
        assertTrue(location.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(location).getResultIntent();
        assertEquals("深圳图书馆", result.getStringExtra(LocationActivity.TITLE));
        assertEquals("深圳市", result.getStringExtra(LocationActivity.CITY));
        assertEquals(22.547625, result.getDoubleExtra(LocationActivity.LATITUDE, 0), 1e-6);
    }

    @Test
    public void aNearbyPlaceTappedAfterClearingASearchIsTheOneReturned() throws Exception {
        me("chooser");
        LocationActivity location = Robolectric.buildActivity(LocationActivity.class,
                new Intent(app(), LocationActivity.class)).setup().get();
        ListView places = location.findViewById(R.id.lv_jh_lcation);
        waitFor("places nearby", () -> places.getAdapter() != null && places.getAdapter().getCount() == 20);
        // The title of the first nearby place is kept so it can be compared with what the picker
        // returns.
        String first = ((JhLocationBean) places.getAdapter().getItem(0)).getTitle();

        EditText name = location.findViewById(R.id.et_jh_lcation_sousuo);
        name.setText("图书馆");
        waitFor("tips", () -> places.getAdapter().getCount() == 1);
        // The search's single tip differs from the first nearby place, so a result that matches
        // first can only come from the nearby list.
        assertFalse(first.equals(((JhLocationBean) places.getAdapter().getItem(0)).getTitle()));
        name.setText("");
        waitFor("nearby again", () -> places.getAdapter().getCount() == 20);
        // After the text is cleared, a tap on row 0 must return the nearby place shown there, not
        // the earlier search result.
        places.performItemClick(null, 0, 0);
        assertTrue(location.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(location).getResultIntent();
        assertEquals(first, result.getStringExtra(LocationActivity.TITLE));
    }
}
