/*
 * Robolectric tests of evaluation invites. EvaluationActivity shows the invited and evaluated
 * counts, invites circle friends picked in JlTopicIssueAdd, and invites phone contacts picked in
 * SocialPhoen by starting an SMS. An invitee answers the card's questions in
 * IvniteEvaluteActivity, which ReceiveEvaluationActivity starts. Contacts is a provider registered
 * under ContactsContract.AUTHORITY that lists the rows set by contacts, so SocialPhoen reads them
 * as the phone's contacts. Child screens pass their results back through returnTo, and each test
 * checks both the screens and the server through Home.ok, Home.api and HomeApi.
 */
package com.branorel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.fragment.jl.JlTopicIssueAdd;
import com.branorel.fragment.wo.social.socialrelation.SocialPhoen;
import com.branorel.fragment.xx.Ivnite.IvitePhoneActivity;
import com.branorel.fragment.xx.Ivnite.IvniteEvaluteActivity;
import com.branorel.fragment.xx.Ivnite.IvniteSocialActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.seamfade.activity.EvaluationActivity;
import com.branorel.talk.activity.ReceiveEvaluationActivity;
import com.branorel.utils.SharePreferenecsUtils;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.AccountApi;
import stubserver.HomeApi;
import stubserver.State;

public class EvaluationTest extends AppTestBase {

    /** The phone's contacts: what the test puts here, as the contacts provider lists it. */
    public static class Contacts extends ContentProvider {
        /**
         * Each entry is {name, number}; the field is static so the provider instance Robolectric
         * creates reads what the test set, and it keeps its value from test to test until contacts
         * replaces it.
         */
        static String[][] people = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor has only the requested columns, and selection, args and sort are ignored,
            // so every query returns every person.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String[] person : people) {
                Object[] row = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // The phone number column gets person[1], and every other requested column
                    // gets person[0]. For {"Li Lei", "138 0000 1111"}, the NUMBER column holds the
                    // number and every other column, such as a display name, holds "Li Lei".
                    row[i] = ContactsContract.CommonDataKinds.Phone.NUMBER.equals(projection[i]) ? person[1] : person[0];
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void contacts(String[]... people) {
        Contacts.people = people;
        // The people are set before the provider is created and registered, so any query made
        // after this call sees them.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static EvaluationActivity evaluation(int invited, int evaluated) throws InterruptedException {
        EvaluationActivity screen = Robolectric.buildActivity(EvaluationActivity.class).setup().get();
        // xx_yaopingtongji is formatted with the invited and evaluated counts; the wait ends once
        // the screen shows the counts loaded from the server, such as (0, 0) for a new user.
        String counts = screen.getString(R.string.xx_yaopingtongji, invited, evaluated);
        waitFor("the invite log", () -> counts.equals(text(screen, R.id.tv_xxivnite_item)));
        return screen;
    }

    /** Hands the result of the screen that one started back to it, as the host would. */
    private static void returnTo(Activity from, Intent request, Activity screen) {
        shadowOf(from).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void friendsOfTheCircleAreInvitedFromTheHomeTab() throws Exception {
        State.User a = Home.other("invite-a@example.com");
        State.User b = Home.other("invite-b@example.com");
        State.User me = signedIn("invite-circle@example.com");
        // Both friendships are made before the circle screen loads, so its list holds exactly two
        // friends.
        AccountApi.befriend(me.uid, a.uid, "0");
        AccountApi.befriend(me.uid, b.uid, "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_xx_yp_man_data);
        // the first time the button blinks before the screen opens: the host draws the frames
        Bitmap frame = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        // Each poll advances the main looper by 50 ms, lays the screen out and draws it into the
        // bitmap, so the blink's frames run. The loop ends once the screen has queued its activity
        // start.
        waitFor("the blink", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Home.layout(main);
            main.getWindow().getDecorView().draw(new Canvas(frame));
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        // After the first blink, the preference shangbang holds "shangbang".
        assertEquals("shangbang", SharePreferenecsUtils.get(app(), "shangbang", ""));
        EvaluationActivity invite = next(main, EvaluationActivity.class);
        String none = invite.getString(R.string.xx_yaopingtongji, 0, 0);
        waitFor("the invite log", () -> none.equals(text(invite, R.id.tv_xxivnite_item)));

        // Sending with no one chosen only shows the xx_qingxuanzehaoyou toast.
        click(invite, R.id.tv_common_right_title);
        assertEquals(invite.getString(R.string.xx_qingxuanzehaoyou), lastToast());
        click(invite, R.id.tv_circle);
        Intent request = shadowOf(invite).peekNextStartedActivityForResult().intent;
        JlTopicIssueAdd choose = next(invite, JlTopicIssueAdd.class);
        RecyclerView friends = choose.findViewById(R.id.rv_wo_social_add);
        waitFor("the circle", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 2);
        Home.layout(choose);
        // Both rows are picked and confirmed; the choice comes back through returnTo, and the name
        // row then lists both nicknames.
        friends.getChildAt(0).performClick();
        friends.getChildAt(1).performClick();
        click(choose, R.id.rl_wo_social_add_queren);
        returnTo(invite, request, choose);
        assertEquals(View.VISIBLE, invite.findViewById(R.id.ll_xx_yp_name).getVisibility());
        String names = text(invite, R.id.ptv_xx_yp_name);
        assertTrue(names, names.contains(a.nickname) && names.contains(b.nickname));

        // Sending invites both friends: the counts become (2, 0), the server holds a waiting
        // invite for each pair, the name row is hidden, and the circle entry ends with "(2)".
        click(invite, R.id.tv_common_right_title);
        String two = invite.getString(R.string.xx_yaopingtongji, 2, 0);
        waitFor("the invites in the log", () -> two.equals(text(invite, R.id.tv_xxivnite_item)));
        assertTrue(HomeApi.waitingInvite(me.uid, a.uid) != null && HomeApi.waitingInvite(me.uid, b.uid) != null);
        assertEquals(View.GONE, invite.findViewById(R.id.ll_xx_yp_name).getVisibility());
        assertTrue(text(invite, R.id.rl_xx_yp_sjq_xianyou).endsWith("(2)"));

        click(invite, R.id.rl_xx_yp_sjq_xianyou);
        IvniteSocialActivity log = next(invite, IvniteSocialActivity.class);
        ListView rows = log.findViewById(R.id.lv_ivnite_social);
        assertEquals(2, rows.getAdapter().getCount());
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.tv_ivnite_social_name);
        // The log's row order is not fixed, so row 0 may be either friend.
        assertTrue(name.getText().toString().equals(a.nickname) || name.getText().toString().equals(b.nickname));
    }

    @Test
    public void phoneContactIsInvitedBySms() throws Exception {
        contacts(new String[] {"Li Lei", "138 0000 1111"});
        State.User me = signedIn("invite-phone@example.com");
        EvaluationActivity invite = evaluation(0, 0);
        click(invite, R.id.tv_contacts);
        Intent request = shadowOf(invite).peekNextStartedActivityForResult().intent;
        SocialPhoen phone = next(invite, SocialPhoen.class);
        RecyclerView people = phone.findViewById(R.id.rv_wo_social_phoen);
        waitFor("the contacts", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 1);
        Home.layout(phone);
        // Tapping the contact's row finishes SocialPhoen at once with that contact as its result.
        people.getChildAt(0).findViewById(R.id.rl_wo_social_qinmi_item_shouji).performClick();
        assertTrue(phone.isFinishing());
        returnTo(invite, request, phone);

        // The SMS intent is started only after the server has accepted the invite.
        waitFor("the sms", () -> shadowOf(invite).peekNextStartedActivity() != null);
        Intent sms = shadowOf(invite).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number's spaces are removed: "138 0000 1111" becomes smsto:13800001111. The message
        // body carries the invite link with its guid.
        assertEquals("smsto:13800001111", sms.getData().toString());
        assertTrue(sms.getStringExtra("sms_body").contains("http://app-server.example/home/invited?guid="));
        String one = invite.getString(R.string.xx_yaopingtongji, 1, 0);
        waitFor("the invite in the log", () -> one.equals(text(invite, R.id.tv_xxivnite_item)));
        // The server's phone_list records the contact by name.
        JsonObject phones = Home.ok(me, "/app/Invited/getInvitedUserList").getAsJsonArray("phone_list").get(0).getAsJsonObject();
        assertEquals("Li Lei", phones.get("name").getAsString());

        click(invite, R.id.rl_xx_yp_sjtxl_xianyou);
        IvitePhoneActivity log = next(invite, IvitePhoneActivity.class);
        ListView rows = log.findViewById(R.id.lv_ivnite_social);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("Li Lei", ((TextView) row.findViewById(R.id.tv_ivnite_phone_name)).getText().toString());
        // The phone log shows the same name and the number without spaces.
        assertEquals("13800001111", ((TextView) row.findViewById(R.id.tv_ivnite_phone_number)).getText().toString());
    }

    /** The invitee answers the fifteen questions of the invite card, one by one. */
    @Test
    public void invitedFriendEvaluatesAndTheInviterSeesIt() throws Exception {
        State.User inviter = Home.other("evaluate-inviter@example.com");
        State.User me = signedIn("evaluate-me@example.com");
        AccountApi.befriend(me.uid, inviter.uid, "0");
        // The inviter invites this user, with uidStr ending in a comma; HomeApi.waitingInvite then
        // gives the invite's guid, which the card intent carries.
        Home.ok(inviter, "/app/invited/addInvited", "uidStr", me.uid + ",");
        String guid = HomeApi.waitingInvite(inviter.uid, me.uid);
        Intent card = new Intent(app(), ReceiveEvaluationActivity.class)
                .putExtra("guid", guid).putExtra("name", inviter.nickname).putExtra("uid", inviter.uid);
        ReceiveEvaluationActivity receive = Robolectric.buildActivity(ReceiveEvaluationActivity.class, card).setup().get();
        click(receive, R.id.tv_receive_evaluation_start);
        waitFor("the questions", () -> shadowOf(receive).peekNextStartedActivity() != null);
        Intent request = shadowOf(receive).peekNextStartedActivityForResult().intent;
        IvniteEvaluteActivity evaluate = next(receive, IvniteEvaluteActivity.class);
        ListView options = evaluate.findViewById(R.id.lv_ivnite_evalute);

        // The first tap of tv_ivnite_evalute_up brings up the first question.
        click(evaluate, R.id.tv_ivnite_evalute_up);
        assertEquals("TA 待人真诚吗？", text(evaluate, R.id.tv_ivnite_evalute_title));
        // Fourteen questions are answered, each with option i % 4 (0, 1, 2, 3, 0, ...). Layout
        // runs before each pick so the ListView has child views, and again after it so the choice
        // is drawn.
        for (int i = 0; i < 14; i++) {
            Home.layout(evaluate);
            options.performItemClick(options.getChildAt(i % 4), i % 4, i % 4);
            Home.layout(evaluate);
            if (i == 3) {
                // sending before the last question does nothing
                click(evaluate, R.id.rb_ivnite_evalute_below);
                assertFalse(evaluate.isFinishing());
            }
            click(evaluate, R.id.tv_ivnite_evalute_up);
        }
        // After fourteen answers the last question shows, still unanswered.
        assertEquals("你会把 TA 推荐给朋友吗？", text(evaluate, R.id.tv_ivnite_evalute_title));
        // without the last answer the server refuses the fourteen
        click(evaluate, R.id.rb_ivnite_evalute_below);
        String failed = evaluate.getString(R.string.shibai);
        waitFor("the refusal", () -> failed.equals(lastToast()));
        assertFalse(evaluate.isFinishing());
        // Answering the last question with option 2 lets the send go through, so the screen
        // finishes.
        options.performItemClick(options.getChildAt(2), 2, 2);
        Home.layout(evaluate);
        click(evaluate, R.id.rb_ivnite_evalute_below);
        waitFor("the evaluation sent", evaluate::isFinishing);
        returnTo(receive, request, evaluate);
        // Receiving the result makes the card screen show the chenggong toast and finish.
        assertEquals(receive.getString(R.string.chenggong), lastToast());
        assertTrue(receive.isFinishing());

        JsonObject logged = Home.ok(inviter, "/app/Invited/getInvitedUserList").getAsJsonArray("user_list").get(0).getAsJsonObject();
        assertEquals(me.nickname, logged.get("nickname").getAsString());
        // The inviter's list now has this user with status "1".
        assertEquals("1", logged.get("status").getAsString());

        // the inviter's log, on the inviter's device
        SharePreferenecsUtils.put(app(), "token", inviter.token);
        // With the inviter's token in place, the counts read (1, 1), and the log row shows the
        // nickname marked xx_yiping.
        EvaluationActivity log = evaluation(1, 1);
        click(log, R.id.rl_xx_yp_sjq_xianyou);
        ListView rows = next(log, IvniteSocialActivity.class).findViewById(R.id.lv_ivnite_social);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals(me.nickname, ((TextView) row.findViewById(R.id.tv_ivnite_social_name)).getText().toString());
        assertEquals(log.getString(R.string.xx_yiping), ((TextView) row.findViewById(R.id.tv_ivnite_social)).getText().toString());
        // A second submission for a guid that was already answered, even with fifteen values, is
        // refused with -1.
        assertEquals(-1, Home.api(me, "/app/Invited/addInvitedResult", "guid", guid, "dataStr", "1,5,9,13,17,21,25,29,33,37,41,45,49,53,57,").get("result").getAsInt());
    }

    /** 小信's novice task 5 opens the invites too: an invite reports the task. A number the server refuses sends no SMS. */
    @Test
    public void badNumberIsRefusedAndTheNoviceTaskIsReported() throws Exception {
        // The first contact's number "12" is one the server refuses; the second is written with
        // dashes.
        contacts(new String[] {"Bad Number", "12"}, new String[] {"Han Meimei", "139-0000-2222"});
        State.User me = signedIn("invite-task@example.com");
        Intent task = new Intent(app(), EvaluationActivity.class).putExtra("renwu5", "renwu5");
        EvaluationActivity invite = Robolectric.buildActivity(EvaluationActivity.class, task).setup().get();
        String none = invite.getString(R.string.xx_yaopingtongji, 0, 0);
        waitFor("the invite log", () -> none.equals(text(invite, R.id.tv_xxivnite_item)));
        // Each pass opens the contact picker again and taps the row whose name matches, then hands
        // the choice back.
        for (String name : new String[] {"Bad Number", "Han Meimei"}) {
            click(invite, R.id.tv_contacts);
            Intent request = shadowOf(invite).peekNextStartedActivityForResult().intent;
            SocialPhoen phone = next(invite, SocialPhoen.class);
            RecyclerView people = phone.findViewById(R.id.rv_wo_social_phoen);
            waitFor("the contacts", () -> people.getAdapter() != null && people.getAdapter().getItemCount() == 2);
            Home.layout(phone);
            for (int i = 0; i < people.getChildCount(); i++) {
                View row = people.getChildAt(i);
                if (name.equals(((TextView) row.findViewById(R.id.tv_wo_social_qinmi_item_shouji_name)).getText().toString())) {
                    row.findViewById(R.id.rl_wo_social_qinmi_item_shouji).performClick();
                }
            }
            returnTo(invite, request, phone);
            if (name.startsWith("Bad")) {
                String failed = invite.getString(R.string.shibai);
                waitFor("the refusal", () -> failed.equals(lastToast()));
                // For the refused number, the shibai toast shows, no SMS is started and task 5
                // stays at 0.
                assertNull(shadowOf(invite).getNextStartedActivity());
                assertEquals(0, Home.ok(me, "/app/common/getTaskNum", "num", "5").get("num").getAsInt());
            }
        }
        // The accepted invite reports task 5, so the screen's result becomes RESULT_OK and the
        // task count goes from 0 to 1.
        waitFor("the task reported", () -> shadowOf(invite).getResultCode() == Activity.RESULT_OK);
        // The only started activity left is the SMS to the second contact, with its dashes
        // removed.
        assertEquals("smsto:13900002222", shadowOf(invite).getNextStartedActivity().getData().toString());
        assertEquals(1, Home.ok(me, "/app/common/getTaskNum", "num", "5").get("num").getAsInt());
        // Only the accepted number is in the server's phone_list.
        assertEquals(1, Home.ok(me, "/app/Invited/getInvitedUserList").getAsJsonArray("phone_list").size());
    }
}
