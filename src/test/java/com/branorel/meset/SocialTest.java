/*
 * Robolectric tests for the Me tab's social screens: the circle lists, following, friend requests,
 * XinFu search, recommendations and phone contacts. Each test puts its data straight into the
 * AccountApi, HighlightsApi and MeSetApi maps, opens a screen, waits for its rows and reads them
 * after a layout pass. The Contacts provider is registered under the ContactsContract authority,
 * so the app's contact queries return the rows a test gives to contacts. request seeds a pending
 * friend request, row and touchSideBar read the laid-out lists, and openedUid checks which user's
 * page a click opened.
 */
package com.branorel.meset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.account.activity.AccountFriendsRequestActivity;
import com.branorel.fragment.wo.WoSocial;
import com.branorel.fragment.wo.WoSocialRelation;
import com.branorel.fragment.wo.social.socialrelation.*;
import com.branorel.service.ContactsService;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.*;

/** My social circle, unfollow, friend requests, XinFu search, recommendations, phone contacts. */
public class SocialTest extends MeTab {

    /** The phone's contacts: what the test puts here (name, number). */
    public static class Contacts extends ContentProvider {
        /**
         * The rows are static and shared across tests; contacts clears them before adding new
         * ones, and add appends to them during a test.
         */
        static final List<String[]> rows = new ArrayList<>();
        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query ignores its projection, selection and sort, and returns all rows in the
            // order they were added, with only the name and number columns.
            MatrixCursor cursor = new MatrixCursor(new String[]{Phone.DISPLAY_NAME, Phone.NUMBER});
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        /** A new contact: kept, and the contacts' observers told. */
        static void add(String name, String number) {
            rows.add(new String[]{name, number});
            // Observers registered on the Contacts content Uri are told of the change; the phone
            // test relies on this to make the running ContactsService upload again.
            app().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        }
        /**
         * The write methods change nothing and report no rows touched.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The phone's contacts: these names and numbers, the same for the user whose profile phone it is. */
    private static void contacts(Object... nameOrUserAndNumber) {
        // The provider is registered again on every call, so any test that calls contacts gets a
        // fresh provider instance over the cleared rows.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Contacts.rows.clear();
        // The arguments come in pairs: a name or a State.User, then a number. For example,
        // contacts(carl, n1, "Dora", n2) gives two rows, Carl's nickname with n1 and Dora with n2,
        // and also sets Carl's profile phone to n1 so the server can match that row to him.
        for (int i = 0; i < nameOrUserAndNumber.length; i += 2) {
            Object who = nameOrUserAndNumber[i];
            String number = (String) nameOrUserAndNumber[i + 1];
            if (who instanceof State.User) AccountApi.profile(((State.User) who).uid).phone = number;
            Contacts.rows.add(new String[]{who instanceof State.User ? ((State.User) who).nickname : (String) who, number});
        }
    }

    private static AccountApi.Request request(State.User from, State.User to, String friendtype) {
        AccountApi.Request r = new AccountApi.Request();
        r.from = from.uid;
        r.to = to.uid;
        r.friendtype = friendtype;
        r.reqInfo = "hi";
        r.time = "2026-01-01 10:00:00";
        // Requests are keyed by recipient uid and then by sender uid, so a second request from the
        // same sender replaces the first.
        AccountApi.requests.computeIfAbsent(to.uid, k -> new ConcurrentHashMap<>()).put(from.uid, r);
        return r;
    }

    /** The RecyclerView's row at position (laid out). */
    private static View row(Activity activity, int listId, int position) {
        // findViewByPosition returns null for a position that has not been laid out, so the layout
        // pass has to come first.
        layout(activity);
        RecyclerView list = activity.findViewById(listId);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Touches the side bar near its top or bottom; returns the letter the tip bubble then shows. */
    private static String touchSideBar(Activity activity, int barId, int tipsId, boolean bottom) {
        View bar = activity.findViewById(barId);
        long t = SystemClock.uptimeMillis();
        // The touch lands one pixel inside the top or the bottom edge of the bar, at x = 5.
        float y = bottom ? bar.getHeight() - 1 : 1;
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The tip is read between DOWN and UP, while the touch is still held.
        String letter = texts(activity.findViewById(tipsId)).get(0);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
        return letter;
    }

    private static String openedUid(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(AccountDataActivity.class.getName(), intent.getComponent().getClassName());
        // The user's uid travels in the accountData bundle of the started AccountDataActivity
        // intent.
        return intent.getBundleExtra("accountData").getString("uid");
    }

    @Test
    public void circleListsIntimateTeamAndFollowedWithLetterBar() throws Exception {
        State.User me = signedIn("meset-circle@example.com");
        State.User amy = user("Amy"), zed = user("Zed"), pat = user("Pat"), bob = user("Bob");
        // Amy and Zed are friends of type 0 and Pat of type 1. The levels entry sets Amy apart
        // from Zed, which the test checks through the two headers counting one each. Bob is only
        // followed.
        AccountApi.befriend(me.uid, amy.uid, "0");
        AccountApi.befriend(me.uid, zed.uid, "0");
        AccountApi.levels.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<>()).put(amy.uid, new int[]{0, 2});
        AccountApi.befriend(me.uid, pat.uid, "1");
        HighlightsApi.set(HighlightsApi.follows, me.uid).add(bob.uid);

        Activity main = meTab();
        Activity social = open(main, R.id.rl_wo_sjq, WoSocial.class);
        layout(social);
        waitFor("intimate and team lists", () -> rowCount(social, R.id.rv_wo_social_qimi) == 2
                && rowCount(social, R.id.rv_wo_social_xiezuo) == 1);
        layout(social);
        // The texts are gathered from the whole view pager, so the headers, names and counts of
        // both pages are checked together.
        List<String> shown = texts(social.findViewById(R.id.vp_wo_social));
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList(
                string(R.string.wo_gaojinmipengyou) + " 1", string(R.string.wo_dijinmipengyou) + " 1",
                "Amy", "Zed", string(R.string.wo_dixiezuo) + " 1", "Pat")));
        // the letter bar holds the list's initials only
        assertEquals("A", touchSideBar(social, R.id.sbv_wo_social_qimi, R.id.qsbtv_wo_social_qimi, false));
        assertEquals("Z", touchSideBar(social, R.id.sbv_wo_social_qimi, R.id.qsbtv_wo_social_qimi, true));
        // Row 1 of the intimate list is Zed, and its item opens his page.
        row(social, R.id.rv_wo_social_qimi, 1).findViewById(R.id.rl_wo_social_qinmi_item_shouji).performClick();
        assertEquals(zed.uid, openedUid(social));

        click(social, R.id.rl_wo_social_yiguanzhu);
        layout(social);
        waitFor("the people I follow", () -> rowCount(social, R.id.rv_wo_social_yiguanzhu) == 1);
        assertTrue(texts(row(social, R.id.rv_wo_social_yiguanzhu, 0)).contains("Bob"));
    }

    @Test
    public void circleClosedBeforeItsListsArrive() throws Exception {
        signedIn("meset-closed@example.com");
        // holding the main queue, the lists' replies reach the screen's handlers only once it is closed
        synchronized (Looper.getMainLooper().getQueue()) {
            org.robolectric.android.controller.ActivityController<WoSocial> social = Robolectric.buildActivity(WoSocial.class).setup();
            assertNotNull("the intimate and team pages asked for their lists", social.get().findViewById(R.id.rv_wo_social_xiezuo));
            // The screen is destroyed while the queue is still held; waitForAnswers then lets the
            // replies reach a screen that is already gone, and the test passes as long as nothing
            // throws.
            social.pause().stop().destroy();
        }
        waitForAnswers();
    }

    @Test
    public void unfollowRemovesTheRowAndTheFollow() throws Exception {
        State.User me = signedIn("meset-unfollow@example.com");
        State.User bob = user("Bob"), cy = user("Cy");
        HighlightsApi.set(HighlightsApi.follows, me.uid).addAll(Arrays.asList(bob.uid, cy.uid));
        Activity social = Robolectric.buildActivity(WoSocial.class).setup().get();
        click(social, R.id.rl_wo_social_yiguanzhu);
        layout(social);
        waitFor("the people I follow", () -> rowCount(social, R.id.rv_wo_social_yiguanzhu) == 2);
        // Row 0 holds Bob, and its follow button unfollows him, removing both the row and the
        // server-side follow, which leaves Cy at the top.
        row(social, R.id.rv_wo_social_yiguanzhu, 0).findViewById(R.id.tv_wo_social_yiguanzhu_item_guanzhu).performClick();
        waitFor("the unfollowed row to go", () -> rowCount(social, R.id.rv_wo_social_yiguanzhu) == 1);
        assertFalse(AccountApi.isFollowing(me.uid, bob.uid));
        assertTrue(texts(row(social, R.id.rv_wo_social_yiguanzhu, 0)).contains("Cy"));
    }

    @Test
    public void friendRequestsShowWhoAskedAndWhoFollowsMe() throws Exception {
        State.User me = signedIn("meset-requests@example.com");
        State.User ann = user("Ann"), ben = user("Ben");
        // Ann sends me a request and Ben follows me, which gives two rows, each with its own
        // status text.
        request(ann, me, "0");
        HighlightsApi.set(HighlightsApi.follows, ben.uid).add(me.uid);

        Activity main = meTab();
        Activity requests = open(main, R.id.rl_wo_sjq_add, WoSocialRelation.class);
        waitFor("the requests", () -> rowCount(requests, R.id.lv_social_relation) == 2);
        layout(requests);
        ListView list = requests.findViewById(R.id.lv_social_relation);
        List<String> shown = texts(list);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("Ann",
                string(R.string.wo_tianjia_shenqingjiaweipengyou), "Ben", string(R.string.wo_tianjia_duifangyijiaguanzhu))));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(ann.uid, openedUid(requests));

        // accepted on Ann's page: the list, pulled again, says so
        AccountApi.befriend(me.uid, ann.uid, "0");
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) requests.findViewById(R.id.srl_social_relation)).autoRefresh();
        waitFor("the accepted request", () -> {
            layout(requests);
            return texts(list).contains(string(R.string.wo_tianjia_yijiesou));
        });
    }

    @Test
    public void xinFuNumberOpensThatUser() throws Exception {
        signedIn("meset-seek@example.com");
        State.User cat = user("Cat");
        Intent intent = new Intent(app(), WoSocialRelation.class);
        Activity requests = Robolectric.buildActivity(WoSocialRelation.class, intent).setup().get();
        Activity seek = open(requests, R.id.iv_common_right_title, XinFuSeek.class);
        // Searching by uid opens that user's page and finishes the search screen.
        type(seek, R.id.et_jzx_sousuo, cat.uid);
        click(seek, R.id.rl_jzx_sousuo_icon);
        waitFor("the user's page", seek::isFinishing);
        assertEquals(cat.uid, openedUid(seek));
    }

    @Test
    public void recommendationsOfferStrangersMostFriendsInCommonFirst() throws Exception {
        State.User me = signedIn("meset-recommend@example.com");
        State.User friend = user("Fay"), cara = user("Zora");
        // Zora is not my friend but shares Fay with me, so she has one friend in common and should
        // head the recommendations.
        AccountApi.befriend(me.uid, friend.uid, "0");
        AccountApi.befriend(cara.uid, friend.uid, "0");

        Activity requests = Robolectric.buildActivity(WoSocialRelation.class, new Intent(app(), WoSocialRelation.class)).setup().get();
        Activity recommend = open(requests, R.id.tv_social_relation_xiaoxin, SocialxXiaoXinRecommend.class);
        waitFor("the recommendations", () -> rowCount(recommend, R.id.rv_wo_social_add) > 0);
        View first = row(recommend, R.id.rv_wo_social_add, 0);
        assertEquals("Zora", texts(first).get(0));
        // The follow button opens AccountFriendsRequestActivity with Zora's uid as friendid rather
        // than following her directly.
        first.findViewById(R.id.tv_wo_social_yiguanzhu_item_guanzhu).performClick();

        Intent asked = shadowOf(recommend).getNextStartedActivity();
        assertEquals(AccountFriendsRequestActivity.class.getName(), asked.getComponent().getClassName());
        assertEquals(cara.uid, asked.getBundleExtra("friendsRequestData").getString("friendid"));
        Activity ask = Robolectric.buildActivity(AccountFriendsRequestActivity.class, asked).setup().get();
        ask.findViewById(R.id.fragment).findViewById(R.id.tv_common_right_title).performClick();
        waitFor("the request sent", ask::isFinishing);
        // The sent request is stored under Zora's uid and keyed by mine.
        assertTrue(AccountApi.requests.get(cara.uid).containsKey(me.uid));
        // Returning RESULT_OK to the recommendations makes them reload without Zora; the top row
        // may be null while the list is being rebuilt, which is why the wait checks for null.
        shadowOf(recommend).receiveResult(asked, Activity.RESULT_OK, new Intent());
        waitFor("the list without her", () -> {
            layout(recommend);
            View top = row(recommend, R.id.rv_wo_social_add, 0);
            return top != null && !texts(top).contains("Zora");
        });
    }

    @Test
    public void phoneContactsAreUploadedAndMatchedWithUsers() throws Exception {
        State.User me = signedIn("meset-contacts@example.com");
        State.User carl = user("Carl");
        // Carl is a registered user whose profile phone matches his contact, and Dora is a plain
        // contact.
        contacts(carl, "13800000001", "Dora", "13900000002");
        // The permissions are granted before the screen opens, because the contact rows appear
        // only after the screen has read and uploaded them.
        shadowOf(app()).grantPermissions(android.Manifest.permission.READ_SMS, android.Manifest.permission.READ_CONTACTS);

        Activity main = meTab();
        Activity phone = open(main, R.id.rl_wo_shoujitongxun, SocialPhoen.class);
        waitFor("my contacts", () -> rowCount(phone, R.id.rv_wo_social_phoen) == 2);
        // Both contacts were uploaded under my uid.
        assertEquals(2, MeSetApi.contacts.get(me.uid).size());
        View carlRow = row(phone, R.id.rv_wo_social_phoen, 0);
        assertTrue(texts(carlRow).toString(), texts(carlRow).containsAll(Arrays.asList("Carl", string(R.string.wo_tianjia))));
        View doraRow = row(phone, R.id.rv_wo_social_phoen, 1);
        // Dora, who is not a user, shows the item icon, and Carl's row offers wo_tianjia.
        assertEquals(View.VISIBLE, doraRow.findViewById(R.id.iv_wo_social_qinmi_item).getVisibility());
        carlRow.findViewById(R.id.rl_wo_social_qinmi_item_shouji).performClick();
        assertEquals(carl.uid, openedUid(phone));

        // the screen started the contacts watcher: as the host, run it; a new contact is uploaded
        Intent watcher = shadowOf(app()).getNextStartedService();
        assertEquals(ContactsService.class.getName(), watcher.getComponent().getClassName());
        Robolectric.buildService(ContactsService.class, watcher).create().startCommand(0, 1);
        // Adding Eve notifies the contacts Uri, and the running service uploads the list again,
        // bringing it to three.
        Contacts.add("Eve", "13700000003");
        waitFor("the changed contacts uploaded", () -> MeSetApi.contacts.get(me.uid).size() == 3);
    }

    @Test
    public void xinFuSearchIsRefusedForHiddenBlockedUnknownAndExpired() throws Exception {
        State.User me = signedIn("meset-seek-rules@example.com");
        State.User shy = user("Shy"), foe = user("Foe");
        // Shy has isSearch set to "0", and my uid is on Foe's blacklist.
        MeSetApi.privacy(shy.uid).isSearch = "0";
        AccountApi.set(AccountApi.blacklist, foe.uid).add(me.uid);
        Activity seek = Robolectric.buildActivity(XinFuSeek.class).setup().get();
        // An empty search gives its own toast before any request.
        click(seek, R.id.rl_jzx_sousuo_icon);
        toastIs(R.string.wo_qingshurusousuoneirong);
        for (String number : new String[]{"999999999", shy.uid, foe.uid}) {
            // Toasts are reset for each number so that toastIs checks the toast from this search
            // and not one left from before; an unknown number, Shy and Foe each give zanwushuj.
            org.robolectric.shadows.ShadowToast.reset();
            type(seek, R.id.et_jzx_sousuo, number);
            click(seek, R.id.rl_jzx_sousuo_icon);
            toastIs(R.string.zanwushuj);
        }
        // Signing me in again on the state ends the app's session, so the search fails with
        // jh_dengluchaoshi and opens no page.
        StubServer.state.signIn(me);
        type(seek, R.id.et_jzx_sousuo, shy.uid);
        click(seek, R.id.rl_jzx_sousuo_icon);
        toastIs(R.string.jh_dengluchaoshi);
        assertFalse(seek.isFinishing());
        assertNull(shadowOf(seek).getNextStartedActivity());
    }

    @Test
    public void contactsShowEachUsersRelationAndHideThoseWhoOptedOut() throws Exception {
        State.User me = signedIn("meset-contact-rules@example.com");
        State.User friend = user("Fred"), asked = user("Gina"), asking = user("Hank"), hidden = user("Ivy");
        AccountApi.befriend(me.uid, friend.uid, "0");
        request(me, asked, "0");
        request(asking, me, "0");
        MeSetApi.privacy(hidden.uid).isRemindPhone = "0";
        contacts(friend, "13600000000", asked, "13600000001", asking, "13600000002", hidden, "13600000003");
        Activity phone = Robolectric.buildActivity(SocialPhoen.class).setup().get();
        waitFor("my contacts", () -> rowCount(phone, R.id.rv_wo_social_phoen) == 4);
        // Rows 0 to 2 follow the order of the contacts, and each must show the status string at
        // the same index.
        int[] says = {R.string.wo_yitianjia, R.string.wo_yishenqing, R.string.wo_duifangshenqing};
        for (int i = 0; i < says.length; i++) {
            List<String> shown = texts(row(phone, R.id.rv_wo_social_phoen, i));
            assertTrue(shown.toString(), shown.contains(string(says[i])));
        }
        // Ivy's row shows the same item icon as Dora's row, and clicking it opens no user page.
        View ivy = row(phone, R.id.rv_wo_social_phoen, 3);
        assertEquals(View.VISIBLE, ivy.findViewById(R.id.iv_wo_social_qinmi_item).getVisibility());
        ivy.findViewById(R.id.rl_wo_social_qinmi_item_shouji).performClick();
        assertNull(shadowOf(phone).getNextStartedActivity());
    }
}
