/*
 * Drives the three pages of the highlights tab in a Robolectric-built MainActivity against the
 * stub server. Each test seeds users and posts through HighlightsApi, opens the tab, waits for a
 * page's RecyclerView to fill and reads row views by adapter position. Paging is checked by
 * calling the SmartRefreshLayout's autoRefresh and autoLoadmore and counting adapter items; the
 * counts show pages of ten rows, newest first. Row actions (react, follow, hide, report, open an
 * image, the link and the avatar) are tapped through the shared helpers. Each outcome is checked
 * both on screen and in the stub server's sets and maps.
 */
package com.branorel.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branorel.ImageBrowse;
import com.branorel.R;
import com.branorel.WebViewUrl;
import com.branorel.account.activity.AccountComplaintActivity;
import com.branorel.account.activity.AccountComplaintDetailsActivity;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.highlights.fragment.AboutMeFragment;
import com.branorel.highlights.fragment.CircleFragment;
import com.branorel.highlights.fragment.LookAroundFragment;
import com.branorel.mainframe.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Map;

import stubserver.AccountApi;
import stubserver.HighlightsApi;
import stubserver.State;

public class FeedsTest extends HighlightsTestBase {

    /** The row's menu (arrow at the top right): follow, report, hide. */
    private static Dialog rowMenu(MainActivity main, RecyclerView list, int position) {
        // The menu opens from the row's iv_follow view, and the dialog shown last is taken as the
        // menu, so nothing else may open a dialog between the tap and the read.
        tap(inRow(main, list, position, R.id.iv_follow));
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lookAroundShowsOthersPostsPagedWithRefreshAndLoadMore() throws Exception {
        State.User me = me("look");
        State.User poster = other("poster");
        // Twelve public posts fill one page of ten and leave two for the next page.
        for (int i = 1; i <= 12; i++) HighlightsApi.seed(poster.uid, poster.uid + " post " + i, "text " + i, 0);
        // Seeded after post 12, this scope-2 post would be row 0 if the feed showed it, so the
        // row-0 check below also proves it is left out.
        HighlightsApi.seed(poster.uid, "only me", "", 2);
        // Likewise newer than post 12: my own post must not appear, or it would take row 0.
        HighlightsApi.seed(me.uid, "my own", "not in look around", 0);
        MainActivity main = highlightsTab();
        RecyclerView list = feed(main, LookAroundFragment.class);
        waitRows(main, list, 10);
        // Newest first: row 0 is post 12 and row 9, the last of the first page, is post 3.
        assertEquals(poster.uid + " post 12", text(main, list, 0, R.id.tv_title));
        assertEquals(poster.nickname, text(main, list, 0, R.id.tv_name));
        assertEquals(poster.uid + " post 3", text(main, list, 9, R.id.tv_title));

        // Load more appends the second page, so posts 2 and 1 land at rows 10 and 11.
        refresher(main, LookAroundFragment.class).autoLoadmore();
        waitFor("page 2", () -> rows(list) > 10);
        assertEquals(poster.uid + " post 1", text(main, list, 11, R.id.tv_title));

        HighlightsApi.seed(poster.uid, poster.uid + " newest", "", 0);
        // Refresh replaces the list with a fresh first page, so the count drops back to exactly 10
        // and the newly seeded post is on top.
        refresher(main, LookAroundFragment.class).autoRefresh();
        waitRows(main, list, 10);
        assertEquals(poster.uid + " newest", text(main, list, 0, R.id.tv_title));
    }

    @Test
    public void circleShowsMineFriendsAndFollowedUsersPosts() throws Exception {
        State.User me = me("circle");
        State.User friend = other("friend"), followed = other("followed"), stranger = other("stranger");
        // Friend and follow edges are written straight into the stub server's per-user sets,
        // without going through the app.
        HighlightsApi.set(HighlightsApi.friends, me.uid).add(friend.uid);
        HighlightsApi.set(HighlightsApi.follows, me.uid).add(followed.uid);
        // Of these six posts the circle should show three: my own scope-2 post, the friend's
        // scope-1 post and the followed user's public one. The friend's scope-2 post, the followed
        // user's scope-1 post and the stranger's post stay out.
        HighlightsApi.seed(me.uid, "mine", "", 2);
        HighlightsApi.seed(friend.uid, "friend, friends only", "", 1);
        HighlightsApi.seed(friend.uid, "friend, only him", "", 2);
        HighlightsApi.seed(followed.uid, "followed, friends only", "", 1);
        HighlightsApi.seed(followed.uid, "followed, public", "", 0);
        HighlightsApi.seed(stranger.uid, "stranger, public", "", 0);
        MainActivity main = highlightsTab();
        // Page index 1 is the circle page.
        showPage(main, 1);
        RecyclerView list = feed(main, CircleFragment.class);
        waitRows(main, list, 3);
        // Newest first, so the three rows come in the reverse of their seeding order.
        assertEquals("followed, public", text(main, list, 0, R.id.tv_title));
        assertEquals("friend, friends only", text(main, list, 1, R.id.tv_title));
        assertEquals("mine", text(main, list, 2, R.id.tv_title));

        // Nine more public posts by the friend make twelve visible posts: the refresh shows ten
        // starting with more 9, and load more adds the last two, ending with mine at row 11.
        for (int i = 1; i <= 9; i++) HighlightsApi.seed(friend.uid, "more " + i, "", 0);
        refresher(main, CircleFragment.class).autoRefresh();
        // The wait keys on the new top row because the list already had rows before the refresh;
        // the count is checked after.
        waitFor("the refreshed first page", () -> "more 9".equals(text(main, list, 0, R.id.tv_title)));
        assertEquals(10, rows(list));
        refresher(main, CircleFragment.class).autoLoadmore();
        waitRows(main, list, 12);
        assertEquals("mine", text(main, list, 11, R.id.tv_title));
    }

    @Test
    public void aboutMeListsMyPostsWithWhoMaySeeThemNewestFirst() throws Exception {
        State.User me = me("aboutme");
        State.User friend = other("chosen");
        // A post by someone else that must not show among mine.
        HighlightsApi.seed(other("someone").uid, "not mine", "", 0);
        // Twelve posts of mine, covering scopes 0, 1, 2 and 4, with the chosen-people post the
        // newest; its friendsOnly list holds who may see it.
        for (int i = 1; i <= 9; i++) HighlightsApi.seed(me.uid, "old " + i, "", 0);
        HighlightsApi.seed(me.uid, "friends", "", 1);
        HighlightsApi.seed(me.uid, "only me", "", 2);
        HighlightsApi.seed(me.uid, "chosen people", "", 4).friendsOnly.add(friend.uid);
        MainActivity main = highlightsTab();
        showPage(main, 2);
        RecyclerView list = feed(main, AboutMeFragment.class);
        waitRows(main, list, 10);
        assertEquals("chosen people", text(main, list, 0, R.id.tv_title));
        // For scope 4 the status line names the chosen friend. Rows 1 to 3 show the string
        // resources for scopes 2, 1 and 0 in turn.
        assertEquals(friend.nickname, text(main, list, 0, R.id.tv_highlights_status));
        assertEquals(app().getString(R.string.jzx_qianzijkejian), text(main, list, 1, R.id.tv_highlights_status));
        assertEquals(app().getString(R.string.jzx_shejiaoquan), text(main, list, 2, R.id.tv_highlights_status));
        assertEquals(app().getString(R.string.jzx_gongkai), text(main, list, 3, R.id.tv_highlights_status));
        // Rows 10 and 11 come from the second page: old 2 and old 1.
        refresher(main, AboutMeFragment.class).autoLoadmore();
        waitRows(main, list, 12);
        assertEquals("old 1", text(main, list, 11, R.id.tv_title));

        // a new post reloads the first page, also after loading more
        Activity publish = publishScreen(main);
        // send fills the title, tag and text and taps send; the wait treats the publish screen
        // finishing as the post having gone through.
        send(publish, "brand new");
        waitFor("the post", publish::isFinishing);
        waitFor("the new post on top", () -> "brand new".equals(text(main, list, 0, R.id.tv_title)));
        // There were 12 rows before and there are 10 after, so both loaded pages are replaced
        // rather than having the new post put in front of them.
        assertEquals(10, rows(list));
    }

    @Test
    public void likeOrDislikeOncePerPost() throws Exception {
        State.User me = me("like");
        State.User poster = other("liked");
        // Seeded second, the post to like is newer and sits at row 0; the one to dislike is at row
        // 1.
        HighlightsApi.Post disliked = HighlightsApi.seed(poster.uid, "to dislike", "", 0);
        HighlightsApi.Post liked = HighlightsApi.seed(poster.uid, "to like", "", 0);
        MainActivity main = highlightsTab();
        RecyclerView list = feed(main, LookAroundFragment.class);
        waitFor("rows", () -> rows(list) >= 2);
        assertEquals("0", text(main, list, 0, R.id.tv_like));

        tap(inRow(main, list, 0, R.id.linear_like));
        // Each reaction goes through a dialog: tapping tv_dialog2 in it gets the like sent, and
        // below, tv_dialog1 gets the dislike sent.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog2));
        // The server keeps one reaction per user, 1 for a like and -1 for a dislike.
        waitFor("the like on the server", () -> Integer.valueOf(1).equals(liked.reactions.get(me.uid)));
        assertEquals("1", text(main, list, 0, R.id.tv_like));

        tap(inRow(main, list, 1, R.id.linear_disgusted));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog1));
        waitFor("the dislike on the server", () -> Integer.valueOf(-1).equals(disliked.reactions.get(me.uid)));
        // The row's dislike counter reads 1 after the one dislike.
        assertEquals("1", text(main, list, 1, R.id.tv_linear_disgusted));

        // one reaction per post: a second tap opens no dialog
        Dialog last = ShadowDialog.getLatestDialog();
        tap(inRow(main, list, 0, R.id.linear_disgusted));
        tap(inRow(main, list, 1, R.id.linear_like));
        // Reference comparison: the same dialog object as before means neither tap opened a new
        // one.
        assertTrue(last == ShadowDialog.getLatestDialog());
        // Still one entry, so the dislike tap on the liked post added nothing on the server.
        assertEquals(1, liked.reactions.size());

        // what the server kept comes back after a refresh
        refresher(main, LookAroundFragment.class).autoRefresh();
        waitFor("refresh", () -> rows(list) >= 2);
        assertEquals("1", text(main, list, 0, R.id.tv_like));
    }

    @Test
    public void followAndUnfollowTheAuthor() throws Exception {
        State.User me = me("follow");
        State.User poster = other("author");
        HighlightsApi.seed(poster.uid, "by the author", "", 0);
        MainActivity main = highlightsTab();
        RecyclerView list = feed(main, LookAroundFragment.class);
        waitFor("rows", () -> rows(list) >= 1);

        // Before following, the menu item reads the guanzhu string; after following, it reads
        // yiguanzhu.
        TextView follow = rowMenu(main, list, 0).findViewById(R.id.tv_follow);
        assertEquals(app().getString(R.string.guanzhu), follow.getText().toString());
        tap(follow);
        waitFor("the follow on the server", () -> HighlightsApi.set(HighlightsApi.follows, me.uid).contains(poster.uid));

        // the circle feed now holds the followed author's post
        showPage(main, 1);
        // The circle page is refreshed explicitly so that it fetches after the follow; its only
        // row is then the author's public post.
        refresher(main, CircleFragment.class).autoRefresh();
        RecyclerView circle = feed(main, CircleFragment.class);
        waitFor("the author's post in the circle", () -> rows(circle) == 1);

        // Opening the menu again shows the changed label, and tapping it removes the author from
        // my follows set.
        follow = rowMenu(main, list, 0).findViewById(R.id.tv_follow);
        assertEquals(app().getString(R.string.yiguanzhu), follow.getText().toString());
        tap(follow);
        waitFor("the unfollow on the server", () -> !HighlightsApi.set(HighlightsApi.follows, me.uid).contains(poster.uid));
    }

    @Test
    public void hideAPostOrAllPostsOfAUser() throws Exception {
        State.User me = me("hide");
        State.User pest = other("pest"), poster = other("kept");
        // Seeded oldest to newest, so the feed shows pest new, hide me, kept and pest old at rows
        // 0 to 3.
        HighlightsApi.Post old = HighlightsApi.seed(pest.uid, "pest old", "", 0);
        HighlightsApi.seed(poster.uid, "kept", "", 0);
        HighlightsApi.Post one = HighlightsApi.seed(poster.uid, "hide me", "", 0);
        HighlightsApi.seed(pest.uid, "pest new", "", 0);
        MainActivity main = highlightsTab();
        RecyclerView list = feed(main, LookAroundFragment.class);
        waitFor("rows", () -> rows(list) >= 4);
        // The count is taken rather than assumed to be 4, so the check below only needs it to drop
        // by one.
        int before = rows(list);

        // Hiding row 1 (hide me) removes one row and moves kept up to row 1; the post's jid lands
        // in my hiddenPosts set.
        tap(rowMenu(main, list, 1).findViewById(R.id.tv_hide_highlights));
        waitFor("the row gone", () -> rows(list) == before - 1);
        assertTrue(HighlightsApi.set(HighlightsApi.hiddenPosts, me.uid).contains(one.jid));
        assertEquals("kept", text(main, list, 1, R.id.tv_title));

        // Hiding the author of row 0 (pest new) removes both pest posts and leaves kept on top;
        // the loop then checks that pest old is in no row.
        tap(rowMenu(main, list, 0).findViewById(R.id.tv_hide_user));
        waitFor("the user's posts gone", () -> "kept".equals(text(main, list, 0, R.id.tv_title)));
        assertTrue(HighlightsApi.set(HighlightsApi.hiddenUsers, me.uid).contains(pest.uid));
        for (int i = 0; i < rows(list); i++) assertFalse(old.title.equals(text(main, list, i, R.id.tv_title)));
    }

    @Test
    public void reportAPost() throws Exception {
        me("report");
        HighlightsApi.Post post = HighlightsApi.seed(other("reported").uid, "bad post", "", 0);
        MainActivity main = highlightsTab();
        RecyclerView list = feed(main, LookAroundFragment.class);
        waitFor("rows", () -> rows(list) >= 1);
        // The report item opens a reason screen; choosing tv_fraud there opens the details screen,
        // whose right title sends the report.
        tap(rowMenu(main, list, 0).findViewById(R.id.tv_report));
        Activity reasons = next(main, AccountComplaintActivity.class);
        click(reasons, R.id.tv_fraud);
        Activity report = next(reasons, AccountComplaintDetailsActivity.class);
        typeIn(report, R.id.et_content, "asks for money");
        tapIn(report, R.id.tv_common_right_title);
        waitFor("the report", report::isFinishing);
        // The report sent last is the newest entry in the stub's list. It carries the post's jid
        // as source_id and the chosen reason's string as type.
        Map<String, String> last = AccountApi.reports.get(AccountApi.reports.size() - 1);
        assertEquals(post.jid, last.get("source_id"));
        assertEquals("asks for money", last.get("content"));
        assertEquals(app().getString(R.string.qizha), last.get("type"));
    }

    @Test
    public void openAnImageALinkAndTheAuthorsPage() throws Exception {
        me("open");
        State.User poster = other("shower");
        HighlightsApi.Post post = HighlightsApi.seed(poster.uid, "pictures", "", 0);
        // Two images with thumbnails, plus a link; the row's grid should get one child per image.
        post.imgs.addAll(Arrays.asList("a.jpg", "b.jpg"));
        post.thumbs.addAll(Arrays.asList("thumb_a.jpg", "thumb_b.jpg"));
        post.url = "http://web.example/page";
        MainActivity main = highlightsTab();
        RecyclerView list = feed(main, LookAroundFragment.class);
        waitFor("rows", () -> rows(list) >= 1);

        ViewGroup grid = (ViewGroup) inRow(main, list, 0, R.id.gv_image);
        assertEquals(2, grid.getChildCount());
        // Tapping the second image: the intent must be peeked before next() takes it. The browser
        // gets both full image URLs, built on the upload path, and opens at item 1.
        tap(grid.getChildAt(1));
        Intent image = shadowOf(main).peekNextStartedActivity();
        ImageBrowse browse = next(main, ImageBrowse.class);
        assertEquals(Arrays.asList("http://images.example/uploads/cost/a.jpg", "http://images.example/uploads/cost/b.jpg"),
                image.getStringArrayListExtra("imgs"));
        android.support.v4.view.ViewPager pager = browse.findViewById(R.id.xx_iamge_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());

        // The link view opens a web view that loads the post's url as given.
        tap(inRow(main, list, 0, R.id.tv_url));
        WebViewUrl web = next(main, WebViewUrl.class);
        assertEquals("http://web.example/page", shadowOf((android.webkit.WebView) web.findViewById(R.id.wv_web_url)).getLastLoadedUrl());

        // The avatar opens the author's account page with the uid in the accountData bundle, and
        // that page starts nothing further.
        tap(inRow(main, list, 0, R.id.iv_avatar));
        Intent author = shadowOf(main).peekNextStartedActivity();
        assertEquals(poster.uid, author.getBundleExtra("accountData").getString("uid"));
        Activity page = next(main, AccountDataActivity.class);
        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
