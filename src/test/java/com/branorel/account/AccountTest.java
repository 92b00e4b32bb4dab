/*
 * Drives the account profile card, and each screen it opens, through Robolectric against the
 * stubserver AccountApi and HighlightsApi state, then checks both what the screens show and what
 * the state holds afterwards. Each test writes users, friendships, requests, profiles or posts
 * straight into those maps, opens the card for another user, and follows taps into the next
 * activity with next(). Results that depend on a server answer are awaited with waitFor instead of
 * being asserted at once. The tests after the success paths cover refusals: unknown users,
 * blacklists, repeats, missing input, hidden profiles and paging.
 */
package com.branorel.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.branorel.R;
import com.branorel.account.activity.AccountComplaintActivity;
import com.branorel.account.activity.AccountComplaintDetailsActivity;
import com.branorel.account.activity.AccountFriendsRequestActivity;
import com.branorel.account.activity.AccountHighlightsActivity;
import com.branorel.account.activity.AccountMoerActivity;
import com.branorel.account.activity.AccountRelationshipActivity;
import com.branorel.fragment.jl.SingleChatActivity;
import com.branorel.highlights.activity.HighlightsDetailsActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AccountApi;
import stubserver.HighlightsApi;
import stubserver.State;

public class AccountTest extends AccountMineTestBase {

    /**
     * Resolves the resource through the application, so assertions compare against the same text
     * the screens set rather than a literal.
     */
    private static String str(int id) {
        return app().getString(id);
    }

    /** A request from one user to another, as user/addFriend leaves it. */
    private static void request(State.User from, State.User to, String friendtype, String message) {
        // Builds the record in the shape AccountApi keeps pending requests in.
        AccountApi.Request r = new AccountApi.Request();
        r.from = from.uid;
        r.to = to.uid;
        r.friendtype = friendtype;
        r.reqInfo = message;
        // The outer key is the receiver and the inner key is the sender, so a second request for
        // the same pair replaces the first. The receiver's inner map is created on its first
        // request.
        AccountApi.requests.computeIfAbsent(to.uid, k -> new java.util.concurrent.ConcurrentHashMap<>()).put(from.uid, r);
    }

    /** The card's "more" menu (complain, blacklist, delete), shown for a friend. */
    private static View menu(Activity card) {
        // The right title icon opens the popup, and the shadow application's latest popup is taken
        // as that one. Asserting isShowing fails here, not later, when the tap opened nothing;
        // profileCardShowsTheUser shows the icon is GONE on a stranger's card.
        tap(card, R.id.iv_common_right_title);
        PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    @Test
    public void profileCardShowsTheUser() throws Exception {
        me();
        State.User you = other("Yolanda");
        // Profile fields are written before the card opens, so the card's first load reads them.
        AccountApi.profile(you.uid).guo = "Japan";
        AccountApi.profile(you.uid).shimingrenzheng = "1";
        State.User fan = other("Fan");
        // One follower and one friendship for you; the card shows 1 in both the trust and
        // popularity counters.
        AccountApi.set(AccountApi.follows, fan.uid).add(you.uid);
        AccountApi.befriend(you.uid, fan.uid, "0");
        // The like count of 3 comes back as the fame number.
        AccountApi.likeNums.put(you.uid, 3);
        Activity card = card(you);
        assertEquals(you.uid, text(card, R.id.tv_account));
        assertEquals("Japan", text(card, R.id.tv_location));
        assertEquals("1", text(card, R.id.tv_trust_number));
        assertEquals("1", text(card, R.id.tv_popularity_number));
        assertEquals("3", text(card, R.id.tv_fame_number));
        assertEquals(str(R.string.wo_date_shimingrenzheng), text(card, R.id.tv_certified));
        assertEquals(str(R.string.zhanghaoziliaojiaweipengyou), text(card, R.id.but1));
        assertEquals(str(R.string.zhanghaoziliaojiaweihuoban), text(card, R.id.but2));
        assertEquals(View.GONE, view(card, R.id.relative).getVisibility());
        assertEquals(View.GONE, view(card, R.id.iv_common_right_title).getVisibility());
    }

    @Test
    public void friendRequestWithMessageIsSent() throws Exception {
        State.User me = me();
        State.User you = other("Ursula");
        Activity card = card(you);
        // On a stranger's card but1 opens the request form, which is stored with friendtype "0".
        // The but2 path in unknownUserAndRefusedOrWithdrawnRequestsShowFailure passes "1".
        tap(card, R.id.but1);
        Activity form = next(card, AccountFriendsRequestActivity.class);
        typeIn(form, R.id.tv_content, "We met at the club");
        tap(form, R.id.tv_common_right_title);
        // The form closes only after the server has answered, so finishing marks the point after
        // which the stored request can be read.
        waitFor("the request", form::isFinishing);
        toastIs(R.string.chenggong);
        AccountApi.Request sent = AccountApi.requests.get(you.uid).get(me.uid);
        assertEquals("0", sent.friendtype);
        assertEquals("We met at the club", sent.reqInfo);
        // Hands the form's result back to the card. Only then does the card reload into the
        // waiting state: but1 hidden, but2 showing the waiting text, and the sent message shown.
        returnResult(card, form);
        String waiting = str(R.string.zhanghaoziliaodaiduifangtongyi);
        waitFor("the card to wait for approval", () -> waiting.equals(text(card, R.id.but2)));
        assertEquals(View.GONE, view(card, R.id.but1).getVisibility());
        assertEquals("We met at the club", text(card, R.id.tv_context));
    }

    @Test
    public void requestIsAccepted() throws Exception {
        State.User me = me();
        State.User you = other("Victor");
        // A pending request from you to me with type "1". The card shows its message, and but2
        // offers to accept it.
        request(you, me, "1", "Partners?");
        Activity card = card(you);
        assertEquals("Partners?", text(card, R.id.tv_context));
        assertEquals(str(R.string.zhanghaoziliaojiesuopengyou), text(card, R.id.but2));
        tap(card, R.id.but2);
        toastIs(R.string.chenggong);
        // Accepting stores the requested type "1" in both directions and removes the request from
        // my pending map.
        assertEquals("1", AccountApi.friends.get(me.uid).get(you.uid));
        assertEquals("1", AccountApi.friends.get(you.uid).get(me.uid));
        assertTrue(AccountApi.requests.get(me.uid).isEmpty());
        String chat = str(R.string.zhanghaoziliaofaxinxi);
        waitFor("the friend's card", () -> chat.equals(text(card, R.id.but2)));
        // The relative section appears only once the two are friends.
        assertEquals(View.VISIBLE, view(card, R.id.relative).getVisibility());
    }

    @Test
    public void followBack() throws Exception {
        State.User me = me();
        State.User you = other("Wendy");
        // You follow me, and a request from you is also pending. With both present, but1 offers to
        // follow back instead of sending a request.
        HighlightsApi.set(HighlightsApi.follows, you.uid).add(me.uid);
        request(you, me, "0", "Hi");
        Activity card = card(you);
        assertEquals(str(R.string.zhanghaoziliaojinxianghuguanzhu), text(card, R.id.but1));
        tap(card, R.id.but1);
        toastIs(R.string.chenggong);
        assertTrue(AccountApi.isFollowing(me.uid, you.uid));
        String followed = str(R.string.zhanghaoziliaoyixianhuguanzhu);
        waitFor("the followed state", () -> followed.equals(text(card, R.id.but1)));
    }

    @Test
    public void friendIsBlacklisted() throws Exception {
        State.User me = me();
        State.User you = other("Xavier");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        tap(menu(card).findViewById(R.id.tv_popupwindow_add_heimingdan));
        toastIs(R.string.chenggong);
        // Blacklisting does not remove the friendship; friendIsDeleted covers removal through the
        // other menu entry.
        assertTrue(AccountApi.isBlacklisted(me.uid, you.uid));
    }

    @Test
    public void friendIsDeleted() throws Exception {
        State.User me = me();
        State.User you = other("Yvonne");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        tap(menu(card).findViewById(R.id.tv_popupwindow_shanchu));
        toastIs(R.string.chenggong);
        // Deleting removes the friendship in both directions. The card then returns to the
        // stranger state, which is awaited because it reloads after the server answer.
        assertFalse(AccountApi.areFriends(me.uid, you.uid));
        assertFalse(AccountApi.areFriends(you.uid, me.uid));
        waitFor("the stranger's card", () -> view(card, R.id.but1).getVisibility() == View.VISIBLE);
        assertEquals(str(R.string.zhanghaoziliaojiaweipengyou), text(card, R.id.but1));
        assertEquals(View.GONE, view(card, R.id.relative).getVisibility());
    }

    @Test
    public void userIsComplainedAboutAndPostReported() throws Exception {
        State.User me = me();
        State.User you = other("Zack");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        // Complaint flow: menu entry, then the reasons screen, then the details screen for the
        // chosen reason.
        tap(menu(card).findViewById(R.id.tv_popupwindow_toushu));
        Activity reasons = next(card, AccountComplaintActivity.class);
        tap(reasons, R.id.tv_fraud);
        Activity details = next(reasons, AccountComplaintDetailsActivity.class);
        typeIn(details, R.id.et_content, "Asked me for money");
        tap(details, R.id.tv_common_right_title);
        waitFor("the complaint", details::isFinishing);
        toastIs(R.string.chenggong);
        Map<String, String> complaint = last(AccountApi.complaints);
        assertEquals(me.uid, complaint.get("from"));
        assertEquals(you.uid, complaint.get("f_uid"));
        // The stored type is the displayed text of the chosen reason, not a code.
        assertEquals(str(R.string.qizha), complaint.get("type"));
        assertEquals("Asked me for money", complaint.get("content"));

        // A post's report menu passes the post's jid with complaint "1".
        HighlightsApi.Post post = HighlightsApi.seed(you.uid, "Cheap watches", "Buy now", 0);
        Bundle bundle = new Bundle();
        // The post's jid goes under the "uid" key and the bundle under the extra "dtat", as
        // spelled; the reasons screen reads these keys.
        bundle.putString("uid", post.jid);
        bundle.putString("complaint", "1");
        Activity postReasons = Robolectric.buildActivity(AccountComplaintActivity.class,
                new Intent(app(), AccountComplaintActivity.class).putExtra("dtat", bundle)).setup().get();
        tap(postReasons, R.id.tv_fake_an_exaggerated_information);
        Activity postDetails = next(postReasons, AccountComplaintDetailsActivity.class);
        typeIn(postDetails, R.id.et_content, "Spam");
        tap(postDetails, R.id.tv_common_right_title);
        waitFor("the report", postDetails::isFinishing);
        // With complaint "1" the submission lands in reports, not complaints. The report carries
        // the jid as source_id and "1" as source_type.
        Map<String, String> report = last(AccountApi.reports);
        assertEquals(post.jid, report.get("source_id"));
        assertEquals("1", report.get("source_type"));
        assertEquals(str(R.string.xujiaziliao), report.get("type"));
    }

    /**
     * Reads the size and the element under the list's own monitor, so a writer that also locks the
     * list cannot slip in between. An empty list throws IndexOutOfBoundsException.
     */
    private static Map<String, String> last(java.util.List<Map<String, String>> list) {
        synchronized (list) {
            return list.get(list.size() - 1);
        }
    }

    @Test
    public void relationshipLevelIsChanged() throws Exception {
        State.User me = me();
        State.User you = other("Abby");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        // A fresh friendship of type "0" starts at the level shown by
        // R.string.zhanghaoziliaodijinmiguanxi.
        assertEquals(str(R.string.zhanghaoziliaodijinmiguanxi), text(card, R.id.tv_relationship));
        tap(card, R.id.tv_relationship_text);
        Activity levels = next(card, AccountRelationshipActivity.class);
        RecyclerView choices = list(levels, R.id.recycler);
        // Choosing row 3 and submitting stores the pair {1, 2} for me toward you. After
        // returnResult, the card shows R.string.zhanghaoziliaogaoxiezuoguanxi.
        tap(row(levels, choices, 3));
        tap(levels, R.id.tv_common_right_title);
        waitFor("the new level", levels::isFinishing);
        int[] level = AccountApi.levels.get(me.uid).get(you.uid);
        assertEquals(1, level[0]);
        assertEquals(2, level[1]);
        returnResult(card, levels);
        String high = str(R.string.zhanghaoziliaogaoxiezuoguanxi);
        waitFor("the card's level", () -> high.equals(text(card, R.id.tv_relationship)));
    }

    @Test
    public void userPostsAreListed() throws Exception {
        State.User me = me();
        State.User you = other("Bella");
        AccountApi.befriend(me.uid, you.uid, "0");
        // The last seed argument decides listing: the posts seeded with 0 and 1 are listed and the
        // one seeded with 2 is not. The list is newest first, so "Fresh" comes before "Old news".
        HighlightsApi.seed(you.uid, "Old news", "first", 0);
        HighlightsApi.seed(you.uid, "Just me", "private", 2);
        HighlightsApi.Post newest = HighlightsApi.seed(you.uid, "Fresh", "second", 1);
        Activity card = card(you);
        tap(card, R.id.tv_highlights);
        Activity posts = next(card, AccountHighlightsActivity.class);
        RecyclerView rows = list(posts, R.id.recycler_tablayout);
        waitFor("two posts", () -> rows(rows) == 2);
        assertEquals("Fresh", rowText(posts, rows, 0, R.id.tv_title));
        assertEquals("Old news", rowText(posts, rows, 1, R.id.tv_title));
        // Tapping a row's details area starts HighlightsDetailsActivity. The intent carries the
        // post's jid and the origin tag "accountHighlihts", as spelled.
        tap(row(posts, rows, 0).findViewById(R.id.relative_details));
        Intent detail = shadowOf(posts).getNextStartedActivity();
        assertEquals(HighlightsDetailsActivity.class.getName(), detail.getComponent().getClassName());
        Bundle data = detail.getBundleExtra("highlightsDetailsData");
        assertEquals(newest.jid, data.getString("jid"));
        assertEquals("accountHighlihts", data.getString("from"));
    }

    @Test
    public void extendedProfileIsShown() throws Exception {
        State.User me = me();
        State.User you = other("Carla");
        AccountApi.befriend(me.uid, you.uid, "0");
        AccountApi.Profile profile = AccountApi.profile(you.uid);
        profile.phone = "555-0100";
        profile.birthday = "1990-04-02";
        profile.xuexing = "AB";
        profile.guo = "Canada";
        profile.otherNames.add("Cee");
        AccountApi.Entry job = new AccountApi.Entry();
        job.wid = "1";
        job.uid = you.uid;
        job.jigou = "Acme";
        job.zhiwei = "Engineer";
        job.starttime = "2015-03-20";
        job.endtime = "2018-07-01";
        profile.work.add(job);
        AccountApi.Family mother = new AccountApi.Family();
        mother.name = "Dora";
        mother.avatar = "";
        mother.guanxi = "1";
        profile.family.add(mother);
        Activity card = card(you);
        tap(card, R.id.tv_moer);
        Activity more = next(card, AccountMoerActivity.class);
        // The screen loads asynchronously. The email, taken from the user record rather than the
        // profile, is the signal that the load has finished.
        waitFor("the details", () -> you.email.equals(text(more, R.id.tv_mailbox)));
        assertEquals("555-0100", text(more, R.id.tv_phone));
        assertEquals("Canada", text(more, R.id.tv_area));
        assertEquals("AB", text(more, R.id.tv_blood_type));
        assertEquals("1990-04-02", text(more, R.id.tv_birthday));
        assertEquals("Carla", text(more, R.id.tv_nickname));
        assertEquals("Cee", rowText(more, list(more, R.id.recycler_nickname), 0, R.id.tv_account_moer_nickname));
        RecyclerView jobs = list(more, R.id.recycler_jobs);
        assertEquals("Engineer", rowText(more, jobs, 0, R.id.tv_wo_user_data_item_add_gongs));
        assertEquals("Acme", rowText(more, jobs, 0, R.id.tv_wo_user_data_item_add_zhiwei));
        // Start and end dates are cut to year-month and joined by " - ": "2015-03-20" and
        // "2018-07-01" become "2015-03 - 2018-07".
        assertEquals("2015-03 - 2018-07", rowText(more, jobs, 0, R.id.tv_wo_user_data_item_add_time));
        RecyclerView family = list(more, R.id.recycler_family);
        assertEquals("Dora", rowText(more, family, 0, R.id.tv_account_moer_family_name));
        // No education entry was seeded, so the learn list stays empty.
        assertEquals(0, rows(list(more, R.id.recycler_learn)));
    }

    @Test
    public void chatWithFriendOpens() throws Exception {
        State.User me = me();
        State.User you = other("Dexter");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        // On a friend's card, but2 opens the chat with the friend's uid in the intent and their
        // nickname as the title.
        tap(card, R.id.but2);
        Activity chat = next(card, SingleChatActivity.class);
        assertEquals(you.uid, chat.getIntent().getStringExtra("uid"));
        assertEquals("Dexter", ((android.widget.TextView) chat.findViewById(R.id.tv_common_title_content)).getText().toString());
    }

    // Rules and refusals the jobs rest on.

    @Test
    public void unknownUserAndRefusedOrWithdrawnRequestsShowFailure() throws Exception {
        State.User me = me();
        State.User gone = other("Gone");
        // The user is removed from the state after creation, so the card's lookup fails and shows
        // R.string.huoqushibai.
        stubserver.StubServer.state.users.remove(gone.uid);
        Bundle bundle = new Bundle();
        bundle.putString("uid", gone.uid);
        Robolectric.buildActivity(com.branorel.account.activity.AccountDataActivity.class,
                new Intent(app(), com.branorel.account.activity.AccountDataActivity.class).putExtra("accountData", bundle)).setup();
        toastIs(R.string.huoqushibai);

        // A user who put me on the blacklist takes no partner request from me.
        State.User you = other("Eve");
        // You have me on your blacklist. The stranger card still offers but2, and its form carries
        // friendtype "1".
        AccountApi.set(AccountApi.blacklist, you.uid).add(me.uid);
        Activity card = card(you);
        tap(card, R.id.but2);
        Activity form = next(card, AccountFriendsRequestActivity.class);
        assertEquals("1", form.getIntent().getBundleExtra("friendsRequestData").getString("friendtype"));
        typeIn(form, R.id.tv_content, "Partners?");
        tap(form, R.id.tv_common_right_title);
        // The server refuses: the form stays open and no request is stored. getOrDefault covers
        // the case where you never had a request map.
        toastIs(R.string.shibai);
        assertFalse(form.isFinishing());
        assertTrue(AccountApi.requests.getOrDefault(you.uid, new java.util.HashMap<>()).isEmpty());

        // A request withdrawn after the card showed it can no longer be accepted.
        State.User ann = other("Ann");
        request(ann, me, "0", "Hi");
        Activity annCard = card(ann);
        // The request is withdrawn after the card has loaded it, so the card still offers accept.
        // The accept then fails with R.string.huoqushibai and no friendship is made.
        AccountApi.requests.get(me.uid).remove(ann.uid);
        tap(annCard, R.id.but2);
        toastIs(R.string.huoqushibai);
        assertFalse(AccountApi.areFriends(me.uid, ann.uid));
    }

    @Test
    public void blacklistingTwiceIsRefused() throws Exception {
        State.User me = me();
        State.User you = other("Fred");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        tap(menu(card).findViewById(R.id.tv_popupwindow_add_heimingdan));
        toastIs(R.string.chenggong);
        // The second attempt reuses a fresh menu and is refused with
        // R.string.zhanghaoziliaoyijiaruheimingdan. The blacklist still holds one entry.
        tap(menu(card).findViewById(R.id.tv_popupwindow_add_heimingdan));
        toastIs(R.string.zhanghaoziliaoyijiaruheimingdan);
        assertEquals(1, AccountApi.blacklist.get(me.uid).size());
    }

    @Test
    public void complaintNeedsTextAndReportNeedsPost() throws Exception {
        me();
        State.User you = other("Gina");
        // Counts taken first, so the final asserts prove that neither refused submission added an
        // entry.
        int complaints = AccountApi.complaints.size(), reports = AccountApi.reports.size();
        Bundle user = new Bundle();
        user.putString("uid", you.uid);
        user.putString("type", "x");
        Activity details = Robolectric.buildActivity(AccountComplaintDetailsActivity.class,
                new Intent(app(), AccountComplaintDetailsActivity.class).putExtra("complaint_dta", user)).setup().get();
        // Submitting with empty content is refused with R.string.toushuneirong before anything is
        // sent.
        tap(details, R.id.tv_common_right_title);
        toastIs(R.string.toushuneirong);
        assertFalse(details.isFinishing());
        Bundle post = new Bundle();
        // A jid that no seeded post has: the report is refused with R.string.shibai and the screen
        // stays open.
        post.putString("uid", "999999999");
        post.putString("complaint", "1");
        post.putString("type", "x");
        Activity report = Robolectric.buildActivity(AccountComplaintDetailsActivity.class,
                new Intent(app(), AccountComplaintDetailsActivity.class).putExtra("complaint_dta", post)).setup().get();
        typeIn(report, R.id.et_content, "Spam");
        tap(report, R.id.tv_common_right_title);
        toastIs(R.string.shibai);
        assertFalse(report.isFinishing());
        assertEquals(complaints, AccountApi.complaints.size());
        assertEquals(reports, AccountApi.reports.size());
    }

    @Test
    public void relationshipNeedsAChoice() throws Exception {
        State.User me = me();
        State.User you = other("Hank");
        AccountApi.befriend(me.uid, you.uid, "0");
        Activity card = card(you);
        tap(card, R.id.tv_relationship_text);
        Activity levels = next(card, AccountRelationshipActivity.class);
        // Submitting before any row is chosen is refused, and no level is stored for the pair.
        tap(levels, R.id.tv_common_right_title);
        toastIs(R.string.shibai);
        assertFalse(levels.isFinishing());
        assertNull(AccountApi.levels.getOrDefault(me.uid, new java.util.HashMap<>()).get(you.uid));
    }

    @Test
    public void hiddenOrStrangersProfileIsNotShown() throws Exception {
        State.User me = me();
        State.User you = other("Iris");
        AccountApi.befriend(me.uid, you.uid, "0");
        // With isLook set to "0" for you, the card hides the entry to the extended profile even
        // for a friend.
        AccountApi.isLook.put(you.uid, "0");
        Activity card = card(you);
        assertEquals(View.GONE, view(card, R.id.tv_moer).getVisibility());
        State.User stranger = other("Jack");
        Bundle bundle = new Bundle();
        // Opened directly for a stranger, the extended profile is refused and its fields stay
        // empty.
        bundle.putString("fuid", stranger.uid);
        Activity more = Robolectric.buildActivity(AccountMoerActivity.class,
                new Intent(app(), AccountMoerActivity.class).putExtra("accountMoerData", bundle)).setup().get();
        toastIs(R.string.huoqushibai);
        assertEquals("", text(more, R.id.tv_mailbox));
    }

    @Test
    public void postsArePaged() throws Exception {
        State.User me = me();
        State.User you = other("Kate");
        AccountApi.befriend(me.uid, you.uid, "0");
        // Twelve posts seeded in order. The first page holds 10, newest first, so row 0 is "Post
        // 12".
        for (int i = 1; i <= 12; i++) HighlightsApi.seed(you.uid, "Post " + i, "text", 0);
        Activity card = card(you);
        tap(card, R.id.tv_highlights);
        Activity posts = next(card, AccountHighlightsActivity.class);
        RecyclerView rows = list(posts, R.id.recycler_tablayout);
        waitFor("the first page", () -> rows(rows) == 10);
        assertEquals("Post 12", rowText(posts, rows, 0, R.id.tv_title));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) view(posts, R.id.smartrefreslayout)).autoLoadmore();
        // Loading more appends the remaining 2, leaving "Post 1" last at index 11. Refreshing then
        // replaces the list with the first 10 again.
        waitFor("the second page", () -> rows(rows) == 12);
        assertEquals("Post 1", rowText(posts, rows, 11, R.id.tv_title));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) view(posts, R.id.smartrefreslayout)).autoRefresh();
        waitFor("the first page again", () -> rows(rows) == 10);
    }
}
