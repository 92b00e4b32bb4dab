/*
 * Exercises the highlights post detail screen against posts, reactions and comments seeded
 * straight into HighlightsApi, then reads both the screens and the stub server's state. The tests
 * cover showing one's own post with its comments and likers, and commenting, replying and deleting
 * a comment. They also cover refusing to delete a post others reacted to, deleting one nobody did,
 * the share popup for each platform, and forwarding with opinion, scope and location. The last
 * test checks the forward in the feed and under about me.
 */
package com.branorel.highlights;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.branorel.R;
import com.branorel.highlights.activity.HighlightsForwardingActivity;
import com.branorel.highlights.activity.HighlightsScopeActivity;
import com.branorel.highlights.fragment.AboutMeFragment;
import com.branorel.highlights.fragment.LookAroundFragment;
import com.branorel.mainframe.MainActivity;

import org.junit.Test;

import stubserver.HighlightsApi;
import stubserver.State;

public class DetailsTest extends HighlightsTestBase {

    private static RecyclerView comments(Activity details) {
        return (RecyclerView) find(details, R.id.recycler_comment);
    }

    /**
     * Appends a comment with a fresh server id straight to the post's list, so the screen's next
     * load includes it. The comment is returned so callers can set byreplyUid.
     */
    private static HighlightsApi.Comment comment(HighlightsApi.Post post, String uid, String content) {
        HighlightsApi.Comment c = new HighlightsApi.Comment();
        c.id = stubserver.StubServer.state.nextId();
        c.uid = uid;
        c.content = content;
        post.comments.add(c);
        return c;
    }

    @Test
    public void myPostShowsItsCommentsAndWhoLikedIt() throws Exception {
        State.User me = me("details");
        State.User ann = other("ann"), bob = other("bob"), cat = other("cat");
        HighlightsApi.Post post = HighlightsApi.seed(me.uid, "my day", "a long walk", 0);
        // A reaction of 1 counts as a like and -1 as a dislike. Two likes and one dislike give
        // tv_like "2" and tv_disgusted "1".
        post.reactions.put(ann.uid, 1);
        post.reactions.put(bob.uid, 1);
        post.reactions.put(cat.uid, -1);
        comment(post, ann.uid, "nice");
        // A reply to ann renders her nickname followed by a full-width colon in the reply row.
        comment(post, me.uid, "thanks").byreplyUid = ann.uid;
        MainActivity main = highlightsTab();
        Activity details = details(main, 2, 0, "my day");
        assertEquals("a long walk", shown(details, R.id.tv_conten));
        assertEquals("2", shown(details, R.id.tv_like));
        assertEquals("1", shown(details, R.id.tv_disgusted));
        assertEquals("2", shown(details, R.id.tv_comment));
        RecyclerView comments = comments(details);
        waitRows(details, comments, 2);
        assertEquals("nice", text(details, comments, 0, R.id.tv_value_pinglun_conten));
        assertEquals(ann.nickname, text(details, comments, 0, R.id.tv_value_pinglun_name));
        assertEquals(ann.nickname + "：", text(details, comments, 1, R.id.tv_value_pinglun_bei_huifu));
        // The likers line fills later than the rest, so it is awaited. It names the two users who
        // liked and leaves out the one who disliked.
        waitFor("the likers", () -> shown(details, R.id.ptv_get_like_number).contains(bob.nickname));
        assertTrue(shown(details, R.id.ptv_get_like_number).contains(ann.nickname));
        assertFalse(shown(details, R.id.ptv_get_like_number).contains(cat.nickname));
        // one's own post: delete and share instead of the reactions
        assertEquals(View.VISIBLE, find(details, R.id.iv_delete_or_follow).getVisibility());
        assertEquals(View.VISIBLE, find(details, R.id.iv_common_right_title).getVisibility());
        // On one's own post the like area takes no taps.
        assertFalse(find(details, R.id.linear_like).isClickable());
    }

    @Test
    public void commentReplyAndDeleteAComment() throws Exception {
        State.User me = me("commenter");
        State.User author = other("author"), ann = other("ann");
        HighlightsApi.Post post = HighlightsApi.seed(author.uid, "talk to me", "", 0);
        comment(post, ann.uid, "first");
        MainActivity main = highlightsTab();
        Activity details = details(main, 0, 0, "talk to me");
        RecyclerView comments = comments(details);
        waitRows(details, comments, 1);

        // A tap on linear_comment opens the comment box. Sending it empty only raises the
        // jzx_bpinglunbunengweikong toast.
        tapIn(details, R.id.linear_comment);
        assertEquals(View.VISIBLE, find(details, R.id.linear_comment_content).getVisibility());
        tapIn(details, R.id.tv_send);
        assertEquals(app().getString(R.string.jzx_bpinglunbunengweikong), lastToast());
        typeIn(details, R.id.et_comment_conent, "hello");
        tapIn(details, R.id.tv_send);
        waitRows(details, comments, 2);
        assertEquals("hello", text(details, comments, 1, R.id.tv_value_pinglun_conten));
        assertEquals("2", shown(details, R.id.tv_comment));
        // The new comment is appended after ann's, at index 1, with an empty byreplyUid because it
        // answers no one.
        HighlightsApi.Comment mine = post.comments.get(1);
        assertEquals(me.uid, mine.uid);
        assertEquals("", mine.byreplyUid);

        // a tap on ann's comment answers her
        tap(inRow(details, comments, 0, 0));
        // Tapping her row puts her nickname in the input hint, and the next comment is stored with
        // her uid as byreplyUid.
        assertEquals(ann.nickname, ((EditText) find(details, R.id.et_comment_conent)).getHint().toString());
        typeIn(details, R.id.et_comment_conent, "hi ann");
        tapIn(details, R.id.tv_send);
        waitRows(details, comments, 3);
        assertEquals(ann.uid, post.comments.get(2).byreplyUid);
        assertEquals(ann.nickname + "：", text(details, comments, 2, R.id.tv_value_pinglun_bei_huifu));

        // only one's own comments can be deleted
        assertEquals(View.GONE, inRow(details, comments, 0, R.id.tv_value_pinglun_delete).getVisibility());
        // Row 1 is the "hello" comment, removed after the confirm dialog. Three comments less one
        // leave two rows and a count of "2".
        tap(inRow(details, comments, 1, R.id.tv_value_pinglun_delete));
        confirm();
        waitRows(details, comments, 2);
        assertFalse(post.comments.contains(mine));
        assertEquals("2", shown(details, R.id.tv_comment));
        assertEquals(app().getString(R.string.chenggong), lastToast());

        // the feed row counts what happened here: ann's, two added, one deleted
        RecyclerView feed = feed(main, LookAroundFragment.class);
        assertEquals("2", text(main, feed, 0, R.id.tv_comment));
    }

    @Test
    public void deleteMyPostUnlessOthersReactedToIt() throws Exception {
        State.User me = me("deleter");
        HighlightsApi.Post kept = HighlightsApi.seed(me.uid, "liked one", "", 0);
        // One like from another user blocks deleting this post. The tap only toasts
        // no_delete_highlights and the post stays on the server.
        kept.reactions.put(other("fan").uid, 1);
        HighlightsApi.Post gone = HighlightsApi.seed(me.uid, "unloved one", "", 0);
        MainActivity main = highlightsTab();
        Activity details = details(main, 2, 1, "liked one");
        tapIn(details, R.id.iv_delete_or_follow);
        assertEquals(app().getString(R.string.no_delete_highlights), lastToast());
        assertTrue(HighlightsApi.posts.containsKey(kept.jid));

        details = details(main, 2, 0, "unloved one");
        tapIn(details, R.id.iv_delete_or_follow);
        confirm();
        // details was reassigned above, and the lambda needs an effectively final variable, so it
        // gets this copy.
        Activity screen = details;
        waitFor("the detail closed", screen::isFinishing);
        // The unreacted post is gone from the server, and the about-me feed lists only the liked
        // one.
        assertFalse(HighlightsApi.posts.containsKey(gone.jid));
        RecyclerView mine = feed(main, AboutMeFragment.class);
        waitRows(main, mine, 1);
        assertEquals("liked one", text(main, mine, 0, R.id.tv_title));
    }

    @Test
    public void shareMyPost() throws Exception {
        State.User me = me("sharer");
        HighlightsApi.seed(me.uid, "worth sharing", "", 0);
        MainActivity main = highlightsTab();
        Activity details = details(main, 2, 0, "worth sharing");
        tapIn(details, R.id.iv_common_right_title);
        // Each platform is tapped in turn. Each tap closes the popup, with no tv_cancel found
        // afterwards and no shibai toast, and the share button reopens it for the next one.
        for (int id : new int[] {R.id.tv_wx_share, R.id.tv_wx_timeline, R.id.tv_qq_share, R.id.tv_qq_space, R.id.tv_weibo}) {
            View platform = inWindows(id);
            assertTrue("share popup with " + id, platform != null && platform.isShown());
            tap(platform);
            idleAndLayout(details);
            assertNull("popup closed", inWindows(R.id.tv_cancel));
            assertNotEquals(app().getString(R.string.shibai), lastToast());
            tapIn(details, R.id.iv_common_right_title);
        }
        // Cancel closes the popup too.
        tap(inWindows(R.id.tv_cancel));
        assertNull(inWindows(R.id.tv_cancel));
    }

    @Test
    public void forwardAPostWithOpinionScopeAndLocation() throws Exception {
        State.User me = me("forwarder");
        State.User author = other("original");
        HighlightsApi.Post original = HighlightsApi.seed(author.uid, "worth forwarding", "the original text", 0);
        MainActivity main = highlightsTab();
        RecyclerView feed = feed(main, LookAroundFragment.class);
        waitFor("the feed", () -> rows(feed) > 0);
        // The forward area of the first feed row opens the forwarding screen, which shows the
        // original's author and text.
        tap(inRow(main, feed, 0, R.id.linear_me_forwarding));
        Activity forward = next(main, HighlightsForwardingActivity.class);
        assertEquals(author.nickname, shown(forward, R.id.tv_name));
        assertEquals("the original text", shown(forward, R.id.tv_content));

        String place = chooseLocation(forward, R.id.tv_position, 1);
        assertEquals(place, shown(forward, R.id.tv_position));

        tapIn(forward, R.id.tv_scope);
        // The request intent is taken before the scope screen opens, so answer can later deliver
        // that screen's result to the forwarding screen.
        Intent request = request(forward);
        Activity scope = next(forward, HighlightsScopeActivity.class);
        RecyclerView scopes = (RecyclerView) find(scope, R.id.recycler);
        waitFor("the scopes", () -> rows(scopes) >= 4);
        // Scope row 1 is shown as jzx_shejiaoquan and stored as scope 1.
        tap(inRow(scope, scopes, 1, 0));
        tapIn(scope, R.id.tv_common_right_title);
        answer(forward, request, scope);
        assertEquals(app().getString(R.string.jzx_shejiaoquan), shown(forward, R.id.tv_scope));

        tapIn(forward, R.id.tv_common_right_title);
        // Without an opinion typed, sending only toasts jzx_shurunikanfa.
        assertEquals(app().getString(R.string.jzx_shurunikanfa), lastToast());
        typeIn(forward, R.id.et_content, "read this");
        tapIn(forward, R.id.tv_common_right_title);
        waitFor("the forward", forward::isFinishing);
        assertEquals(app().getString(R.string.chenggong), lastToast());
        // The forward is read back as the first post of mine. It points at the original by jid and
        // carries the opinion, scope and chosen place, and its city is checked against a fixed
        // value.
        HighlightsApi.Post mine = HighlightsApi.postsOf(me.uid).get(0);
        assertEquals(original.jid, mine.forwardOf);
        assertEquals("read this", mine.opinion);
        assertEquals(1, mine.scope);
        assertEquals(place, mine.address);
        assertEquals("深圳市", mine.city);
        // Forwarding raises the original's forwards count to 1, which its feed row shows.
        assertEquals(1, original.forwards);
        assertEquals("1", text(main, feed, 0, R.id.tv_me_forwarding));
        // about me shows the forward with the original quoted
        RecyclerView aboutMe = feed(main, AboutMeFragment.class);
        // Under about me the forward shows the opinion as its text and quotes the original's text
        // below it.
        waitFor("the forward under about me", () -> rows(aboutMe) == 1);
        assertEquals("read this", text(main, aboutMe, 0, R.id.tv_conten));
        assertEquals("the original text", text(main, aboutMe, 0, R.id.tv_forwarding_content));
    }
}
