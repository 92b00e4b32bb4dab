/*
 * Exercises the publish screen opened from the highlights tab, the search screen and the
 * starter-task tag dialog, and checks each result in the stub server's stored posts. Sub-screens
 * (scope, people picker, location) are driven in a fixed order: request() records the opener's
 * start intent, next() takes the started screen, and answer() hands its result back once it
 * finishes. The scope screen's request is kept in a field between scope() and that answer().
 * Stored posts are then checked field by field, including who may see them through
 * HighlightsApi.visible, and in the about-me feed.
 */
package com.branorel.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.highlights.activity.HighlightsDetailsActivity;
import com.branorel.highlights.activity.HighlightsScopeActivity;
import com.branorel.highlights.activity.HighlightsSearchActivity;
import com.branorel.highlights.fragment.AboutMeFragment;
import com.branorel.mainframe.MainActivity;
import com.branorel.mine.activity.SocialCircleActivty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.HighlightsApi;
import stubserver.State;
import stubserver.StubServer;

public class PublishTest extends HighlightsTestBase {
    /**
     * Set by scope() and read by the later answer(publish, scopeRequest, scope); calling answer
     * first would pass a null or stale request.
     */
    private Intent scopeRequest;

    /** The scope screen opened from the publish screen, its rows shown. */
    private Activity scope(Activity publish) throws Exception {
        tapIn(publish, R.id.iv_scope);
        // The intent must be peeked before next() consumes the started activity.
        scopeRequest = request(publish);
        Activity scope = next(publish, HighlightsScopeActivity.class);
        // At least four scope rows must be there before any row is tapped.
        waitFor("the scopes", () -> rows(scopeRows(scope)) >= 4);
        return scope;
    }

    private static RecyclerView scopeRows(Activity scope) {
        return (RecyclerView) find(scope, R.id.recycler);
    }

    /** A tap on the check box of the tag (it has no click listener). */
    private static void toggle(GridView grid, int position) {
        CheckBox box = grid.getChildAt(position).findViewById(R.id.cb_jzx_topic_item);
        boolean was = box.isChecked();
        // performClick on a CheckBox flips its own state. The assert checks the flip, so a
        // position that reaches the wrong child fails right here.
        box.performClick();
        assertEquals(!was, box.isChecked());
    }

    @Test
    public void publishAPostWithTagImagesScopeLocationAndLink() throws Exception {
        State.User me = me("publisher");
        State.User member = other("member");
        // A circle owned by me with one member; it shows as scope row 3 and limits the post to
        // that member.
        HighlightsApi.Circle family = new HighlightsApi.Circle();
        family.id = StubServer.state.nextId();
        family.owner = me.uid;
        family.name = "Family";
        family.members.add(member.uid);
        HighlightsApi.circles.put(family.id, family);
        // A 40×30 PNG in the public pictures folder. After the image icon tap the grid holds one
        // entry, and the post ends up with one image stored under /uploads/cost/.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(pictures, "beach.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        MainActivity main = highlightsTab();
        Activity publish = publishScreen(main);
        typeIn(publish, R.id.et_title, "At the beach");
        // Picker index 4 shows the jzx_huigongzuo string and ends up as tag id 5 on the server.
        pickTag(publish, 4);
        assertEquals(app().getString(R.string.jzx_huigongzuo), shown(publish, R.id.tv_tag));
        typeIn(publish, R.id.et_content, "Sun and sand");
        tapIn(publish, R.id.iv_iamge);
        assertEquals(1, ((GridView) find(publish, R.id.gv_iamge)).getAdapter().getCount());

        Activity scope = scope(publish);
        assertEquals("Family", text(scope, scopeRows(scope), 3, R.id.tv_open_title));
        // View id 0 makes inRow return the whole row; the right title then confirms and finishes
        // the scope screen.
        tap(inRow(scope, scopeRows(scope), 3, 0));
        tapIn(scope, R.id.tv_common_right_title);
        answer(publish, scopeRequest, scope);
        // The publish screen shows the scope string joined to the circle name by " · ".
        assertEquals(app().getString(R.string.jzx_shemiquan) + " · Family", shown(publish, R.id.tv_scope));

        // Row 0 of the nearby places; its title comes back both as the shown location and as the
        // post's address.
        String place = chooseLocation(publish, R.id.iv_location, 0);
        assertEquals(place, shown(publish, R.id.tv_location));
        // The link field is only shown once the link icon is tapped.
        tapIn(publish, R.id.iv_url);
        assertEquals(View.VISIBLE, find(publish, R.id.et_urls).getVisibility());
        typeIn(publish, R.id.et_urls, "http://web.example/beach");

        tapIn(publish, R.id.tv_common_right_title);
        waitFor("the post", publish::isFinishing);
        assertEquals(app().getString(R.string.chenggong), lastToast());
        // The first of my posts is taken as the new one, since this fresh user has no other.
        HighlightsApi.Post post = HighlightsApi.postsOf(me.uid).get(0);
        assertEquals("At the beach", post.title);
        assertEquals(5, post.tagId);
        assertEquals("Sun and sand", post.content);
        // Scope 3 with the circle's id: the circle member may see the post and a new outside user
        // may not.
        assertEquals(3, post.scope);
        assertEquals(family.id, post.circleId);
        assertEquals(place, post.address);
        assertEquals("深圳市", post.city);
        assertTrue(post.lat.startsWith("22.5"));
        assertEquals("http://web.example/beach", post.url);
        assertEquals(1, post.imgs.size());
        assertNotNull(StubServer.state.files.get("/uploads/cost/" + post.imgs.get(0)));
        assertTrue(HighlightsApi.visible(post, member.uid));
        assertFalse(HighlightsApi.visible(post, other("outsider").uid));

        // about me reloads and shows it
        showPage(main, 2);
        RecyclerView mine = feed(main, AboutMeFragment.class);
        waitRows(main, mine, 1);
        assertEquals("At the beach", text(main, mine, 0, R.id.tv_title));
        // The status line shows the same jzx_shemiquan string for this scope-3 post.
        assertEquals(app().getString(R.string.jzx_shemiquan), text(main, mine, 0, R.id.tv_highlights_status));
    }

    @Test
    public void publishingNeedsTitleTagAndTextAndASession() throws Exception {
        State.User me = me("incomplete");
        Activity publish = publishScreen(highlightsTab());
        // Each send tap toasts the first missing field, in the order title, tag, text, and the
        // screen stays open.
        tapIn(publish, R.id.tv_common_right_title);
        assertEquals(app().getString(R.string.jl_shurubiaotineirong), lastToast());
        typeIn(publish, R.id.et_title, "Title only");
        tapIn(publish, R.id.tv_common_right_title);
        assertEquals(app().getString(R.string.xuanzhebiaoqian), lastToast());
        pickTag(publish, 0);
        tapIn(publish, R.id.tv_common_right_title);
        assertEquals(app().getString(R.string.jzx_shuruxiaoqing), lastToast());
        assertFalse(publish.isFinishing());

        StubServer.state.signIn(me); // signed in elsewhere: this device's session expired
        send(publish, "too late");
        // The latest dialog is taken as the loading one. Once it closes with the session rejected,
        // the screen stays open and no post is stored.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor("the answer", () -> !loading.isShowing());
        assertFalse(publish.isFinishing());
        assertTrue(HighlightsApi.postsOf(me.uid).isEmpty());
    }

    @Test
    public void chooseTheScopeOfAPostAsChosenPeople() throws Exception {
        State.User me = me("chooser");
        State.User friend = other("chosen"), otherFriend = other("left out");
        // Two friends of mine, so the picker lists exactly two rows.
        AccountApi.befriend(me.uid, friend.uid, "0");
        AccountApi.befriend(me.uid, otherFriend.uid, "0");
        Activity publish = publishScreen(highlightsTab());
        Activity scope = scope(publish);
        // With no circle of mine there are exactly four scope rows, and here row 3 opens the
        // people picker.
        assertEquals(4, rows(scopeRows(scope)));
        tap(inRow(scope, scopeRows(scope), 3, 0));
        Intent pickRequest = request(scope);
        // The picker is requested with limitNumber "highlights" in the circleData bundle.
        assertEquals("highlights", pickRequest.getBundleExtra("circleData").getString("limitNumber"));
        Activity people = next(scope, SocialCircleActivty.class);
        RecyclerView friends = (RecyclerView) find(people, R.id.recycler_circle);
        waitRows(people, friends, 2);
        // The friends' order is not fixed, so the row is found by nickname.
        int row = friend.nickname.equals(text(people, friends, 0, R.id.tv_mine_social_circle_name)) ? 0 : 1;
        tap(inRow(people, friends, row, 0));
        tapIn(people, R.id.tv_common_right_title);
        answer(scope, pickRequest, people);
        // The scope screen's grid shows the one picked person.
        assertEquals(1, ((GridView) find(scope, R.id.grid)).getAdapter().getCount());
        tapIn(scope, R.id.tv_common_right_title);
        answer(publish, scopeRequest, scope);
        assertEquals(app().getString(R.string.jzx_zhidingkejian), shown(publish, R.id.tv_scope));

        send(publish, "For one friend");
        waitFor("the post", publish::isFinishing);
        HighlightsApi.Post post = HighlightsApi.postsOf(me.uid).get(0);
        // Scope 4 keeps the chosen uid in friendsOnly, so only that friend may see the post.
        assertEquals(4, post.scope);
        assertEquals(Collections.singletonList(friend.uid), post.friendsOnly);
        assertTrue(HighlightsApi.visible(post, friend.uid));
        assertFalse(HighlightsApi.visible(post, otherFriend.uid));
    }

    @Test
    public void searchPostsAndOpenOne() throws Exception {
        me("searcher");
        State.User poster = other("writer");
        String key = "kw" + poster.uid;
        // Eleven matching posts give pages of 10 and 1. The scope-2 post, though its title holds
        // the key, and the unrelated post must not be found.
        for (int i = 1; i <= 11; i++) HighlightsApi.seed(poster.uid, "title " + i, "about " + key + " " + i, 0);
        HighlightsApi.seed(poster.uid, "hidden " + key, "", 2);
        HighlightsApi.seed(poster.uid, "unrelated", "", 0);
        MainActivity main = highlightsTab();
        // The tab's left title icon opens search.
        tap(tab(main).getView().findViewById(R.id.iv_common_left_title));
        Activity search = next(main, HighlightsSearchActivity.class);
        // An empty search only toasts.
        tapIn(search, R.id.iv_common_right_title);
        assertEquals(app().getString(R.string.shuruneirong), lastToast());
        // The key is typed in upper case, so matching has to ignore case.
        typeIn(search, R.id.et_common_search, key.toUpperCase());
        tapIn(search, R.id.iv_common_right_title);
        RecyclerView results = (RecyclerView) find(search, R.id.recycler_tablayout);
        waitRows(search, results, 10);
        assertEquals("title 11", text(search, results, 0, R.id.tv_title));
        ((SmartRefreshLayout) find(search, R.id.smartrefreslayout)).autoLoadmore();
        waitRows(search, results, 11);
        assertEquals("title 1", text(search, results, 10, R.id.tv_title));

        // Row 3 of the newest-first results is title 8 (11, 10, 9, 8); the tap finishes search and
        // opens the details screen.
        tap(inRow(search, results, 3, 0));
        assertTrue(search.isFinishing());
        Activity details = next(search, HighlightsDetailsActivity.class);
        waitFor("the post", () -> "title 8".equals(shown(details, R.id.tv_title)));
    }

    @Test
    public void starterTaskPostsMyChosenTags() throws Exception {
        // signedIn is used directly instead of me(), so the starter task stays undone and its
        // dialog opens over the tab.
        State.User me = signedIn("starter" + StubServer.state.nextId() + "@example.com");
        MainActivity main = highlightsTab();
        // Waits until the latest dialog is the task dialog, recognised by one of its views.
        waitFor("the starter task", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tv_topic_yi_1) != null);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_topic_yi_3));
        Dialog tags = ShadowDialog.getLatestDialog();
        GridView grid = tags.findViewById(R.id.gv_jzx_topic);
        TextView nextPage = tags.findViewById(R.id.tv_jzx_topictv_xia);
        // Three, two and two picks across the pages make seven, one over the limit. Finishing then
        // toasts, and unpicking position 5 on the last page leaves six.
        int[][] picks = {{0, 1, 2}, {3, 4}, {0, 5}};
        for (int page = 0; page < 3; page++) {
            // The dialog is measured and laid out by hand on each page so the grid has child views
            // for toggle() to reach.
            View root = tags.getWindow().getDecorView();
            root.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(4000, MeasureSpec.AT_MOST));
            root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
            for (int position : picks[page]) toggle(grid, position);
            if (page < 2) tap(nextPage);
        }
        // On the last page the next button reads the wangcheng string.
        assertEquals(app().getString(R.string.wangcheng), nextPage.getText().toString());
        tap(nextPage);
        assertEquals(app().getString(R.string.buchaoguo6ge), lastToast());
        toggle(grid, 5);
        tap(nextPage);
        waitFor("the task done", () -> HighlightsApi.hasDoneStarterTask(me.uid));
        HighlightsApi.Post post = HighlightsApi.postsOf(me.uid).get(0);
        assertEquals(app().getString(R.string.wodegexingbiaopian), post.title);
        assertEquals(2, post.tagId);
        // The six kept picks come back as tag ids 1, 2, 3, 10, 11 and 13 in adventJson; spaces are
        // stripped before comparing.
        assertEquals("[1,2,3,10,11,13]", post.adventJson.replace(" ", ""));
        // The post's text names the picked tags, among them Humorous and Sporty.
        assertTrue(post.content.contains("Humorous") && post.content.contains("Sporty"));

        // The about-me page (index 2) then lists the post.
        showPage(main, 2);
        RecyclerView mine = feed(main, AboutMeFragment.class);
        waitRows(main, mine, 1);
        assertEquals(post.title, text(main, mine, 0, R.id.tv_title));
    }
}
