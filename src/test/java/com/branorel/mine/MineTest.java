/*
 * Robolectric tests of the me tab's skills screen, its social-circle friend picker and its
 * birth-details editor, each run against the in-process stub server. Each test seeds the signed-in
 * user's data straight into AccountApi, opens the screen and drives it with taps and dialog
 * inputs. It then checks both the rendered rows and what the stub server stored. The skill helpers
 * write and read the per-user lists in AccountApi.skills, and the dialog helpers take
 * ShadowDialog's latest dialog, so they must run right after the tap that opens it. The last three
 * tests cover refusals: missing inputs, selection limits and an expired session.
 */
package com.branorel.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.branorel.R;
import com.branorel.account.AccountMineTestBase;
import com.branorel.bean.WoSocialDataBean;
import com.branorel.mainframe.MainActivity;
import com.branorel.mine.activity.MineAbilityActivity;
import com.branorel.mine.activity.MineAbilityUniversalActivity;
import com.branorel.mine.activity.SocialCircleActivty;
import com.branorel.mine.activity.WoBirthRedact;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.State;

public class MineTest extends AccountMineTestBase {

    /** A skill of the user on the server, as personal/addMajorSkills keeps it. */
    private static AccountApi.Skill skill(State.User user, String tag, String name, String level) {
        // Builds the record directly in the stub's store, without going through the app, so a test
        // can start with skills already on the server.
        AccountApi.Skill s = new AccountApi.Skill();
        // Ids come from the shared stub state, so each seeded skill gets its own sid that a test
        // can compare later.
        s.sid = stubserver.StubServer.state.nextId();
        s.tagId = tag;
        s.name = name;
        s.level = level;
        // There is one synchronized list per uid, created on first use; a new skill is appended,
        // so seeding order is stored order.
        AccountApi.skills.computeIfAbsent(user.uid, k -> java.util.Collections.synchronizedList(new ArrayList<>())).add(s);
        return s;
    }

    /**
     * Returns the user's skills with this tagId in stored order; the user must already have a
     * skill list, since get returns null otherwise.
     */
    private static List<AccountApi.Skill> skillsOf(State.User user, String tag) {
        List<AccountApi.Skill> out = new ArrayList<>();
        // Iterating a Collections.synchronizedList needs the list's own lock held, so the loop
        // does not race with writes made through the list.
        synchronized (AccountApi.skills.get(user.uid)) {
            for (AccountApi.Skill s : AccountApi.skills.get(user.uid)) if (tag.equals(s.tagId)) out.add(s);
        }
        return out;
    }

    /** The me tab's skills screen (MainActivity, tab 4, "skills"), once its lists are in. */
    private static Activity abilities() throws InterruptedException {
        // setup() runs create, start and resume, so the tab views exist before the first click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_wo);
        // Waiting for the skills entry to exist avoids clicking a view the me tab has not shown
        // yet.
        waitFor("the me tab", () -> main.findViewById(R.id.tv_wo_jineng) != null);
        click(main, R.id.tv_wo_jineng);
        Activity skills = next(main, MineAbilityActivity.class);
        // An adapter on the life list is the sign that the screen's skill lists have arrived.
        waitFor("the skills", () -> list(skills, R.id.recycler_life).getAdapter() != null);
        // Lays the activity out so that RecyclerView rows exist for row and rowText lookups.
        layout(skills);
        return skills;
    }

    /** The skill dialog that is showing, filled in and confirmed. */
    private static Dialog skillDialog(String name, int stars) {
        // getLatestDialog returns whichever dialog was shown last, so this must follow the tap
        // that opened the skill dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A null name leaves the field as the dialog filled it.
        if (name != null) ((EditText) dialog.findViewById(R.id.et_content)).setText(name);
        ((SimpleRatingBar) dialog.findViewById(R.id.simplerating)).setRating(stars);
        // Confirms the dialog; it is returned so a caller can check that a refused entry kept it
        // open.
        tap(dialog.findViewById(R.id.tv_determine));
        return dialog;
    }

    @Test
    public void mySkillsAreShown() throws Exception {
        State.User me = me();
        // Seeds general skill "102" at level 2. General skills live in a per-user map from id to
        // level, apart from AccountApi.skills.
        AccountApi.generalSkills.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<>()).put("102", 2);
        // The tagId picks the list: "2" career, "3" talent and "4" life, as the lists checked
        // below expect.
        skill(me, "2", "Plumbing", "2");
        skill(me, "3", "Drawing", "1");
        skill(me, "4", "Gardening", "2");
        Activity skills = abilities();
        RecyclerView general = list(skills, R.id.recycler_uniersal);
        // General skill "102" renders as Swimming, and level 2 in that list shows the wo_hengao
        // label.
        assertEquals("Swimming", rowText(skills, general, 0, R.id.tv_wo_skill_jineng_tezhang_content));
        assertEquals(app().getString(R.string.wo_hengao), rowText(skills, general, 0, R.id.tv_wo_skill_jineng_tezhang_hao));
        RecyclerView cause = list(skills, R.id.recycler_cause);
        assertEquals("Plumbing", rowText(skills, cause, 0, R.id.wo_skill_item_item_conntent));
        // Level "2" shows a different label in the career list than in the general list, so the
        // level text depends on the list.
        assertEquals(app().getString(R.string.wo_jinengyutezhang_henqian), rowText(skills, cause, 0, R.id.wo_skill_item_item_hao));
        RecyclerView talent = list(skills, R.id.recycler_talent);
        assertEquals("Drawing", rowText(skills, talent, 0, R.id.wo_skill_item_item_conntent));
        assertEquals(app().getString(R.string.wo_gao), rowText(skills, talent, 0, R.id.wo_skill_item_item_hao));
        assertEquals("Gardening", rowText(skills, list(skills, R.id.recycler_life), 0, R.id.wo_skill_item_item_conntent));
    }

    @Test
    public void careerSkillIsAdded() throws Exception {
        State.User me = me();
        // Kept so the test can check that adding a skill leaves the existing one untouched.
        AccountApi.Skill old = skill(me, "2", "Plumbing", "2");
        Activity skills = abilities();
        tap(skills, R.id.tv_cause_add);
        skillDialog("Welding", 3);
        RecyclerView cause = list(skills, R.id.recycler_cause);
        // The row count is polled because the add goes to the server before the list refreshes.
        waitFor("two career skills", () -> rows(cause) == 2);
        List<AccountApi.Skill> saved = skillsOf(me, "2");
        assertEquals(2, saved.size());
        // The new skill is expected first, both in the stored list and in the first row, ahead of
        // the older Plumbing.
        assertEquals("Welding", saved.get(0).name);
        assertEquals("3", saved.get(0).level);
        assertEquals(old.sid, saved.get(1).sid);
        assertEquals("2", saved.get(1).level);
        assertEquals("Welding", rowText(skills, cause, 0, R.id.wo_skill_item_item_conntent));
    }

    @Test
    public void talentSkillIsDeleted() throws Exception {
        State.User me = me();
        skill(me, "3", "Drawing", "1");
        AccountApi.Skill keep = skill(me, "4", "Gardening", "2");
        Activity skills = abilities();
        RecyclerView talent = list(skills, R.id.recycler_talent);
        // Tapping a row opens the skill dialog for that skill, prefilled with its name.
        tap(row(skills, talent, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Drawing", ((EditText) dialog.findViewById(R.id.et_content)).getText().toString());
        // In this mode the confirm button shows the shanchu string, and tapping it deletes the
        // skill.
        assertEquals(app().getString(R.string.shanchu), ((TextView) dialog.findViewById(R.id.tv_determine)).getText().toString());
        tap(dialog.findViewById(R.id.tv_determine));
        waitFor("the talent gone", () -> rows(list(skills, R.id.recycler_talent)) == 0);
        assertTrue(skillsOf(me, "3").isEmpty());
        // The life skill in tag "4" keeps its sid, so only the tapped talent was removed.
        assertEquals(keep.sid, skillsOf(me, "4").get(0).sid);
    }

    @Test
    public void generalSkillsAreEdited() throws Exception {
        State.User me = me();
        AccountApi.generalSkills.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<>()).put("103", 1);
        Activity skills = abilities();
        tap(skills, R.id.tv_universal_add);
        // tv_universal_add opens a separate editor that lists the general skills with level
        // buttons on each row.
        Activity edit = next(skills, MineAbilityUniversalActivity.class);
        RecyclerView all = list(edit, R.id.recycler);
        // The editor lists eight general skills, with Driving first.
        waitFor("the general skills", () -> rows(all) == 8);
        assertEquals("Driving", rowText(edit, all, 0, R.id.rb_wo_skill_tongyong_item_name));
        // After these three level taps and the save, the stored map holds exactly "101" at 1 and
        // "102" at 2; the preset "103" entry is gone.
        row(edit, all, 0).findViewById(R.id.rb_wo_skill_tongyong_item_hao).performClick();
        row(edit, all, 1).findViewById(R.id.rb_wo_skill_tongyong_item_henhao).performClick();
        row(edit, all, 2).findViewById(R.id.rb_wo_skill_tongyong_item_hao).performClick();
        // The right title button saves, and the editor finishes once the server has answered.
        tap(edit, R.id.tv_common_right_title);
        waitFor("the save", edit::isFinishing);
        Map<String, Integer> mine = AccountApi.generalSkills.get(me.uid);
        assertEquals(2, mine.size());
        assertEquals(Integer.valueOf(1), mine.get("101"));
        assertEquals(Integer.valueOf(2), mine.get("102"));
        // Hands the editor's result back to the skills screen, which then reloads its general
        // list.
        returnResult(skills, edit);
        RecyclerView general = list(skills, R.id.recycler_uniersal);
        waitFor("two general skills", () -> rows(general) == 2);
        // Swimming ("102") is second after the reload, behind the newly set "101".
        assertEquals("Swimming", rowText(skills, general, 1, R.id.tv_wo_skill_jineng_tezhang_content));
    }

    /** The social-circle picker as the me tab's life-experience screen opens it. */
    private static Activity circle(String chosen, int number, String limit) {
        // The bundle carries the ids of friends already chosen as one string, how many people are
        // already chosen, and a limit string.
        Bundle bundle = new Bundle();
        bundle.putString("uid", chosen);
        bundle.putInt("number", number);
        bundle.putString("limitNumber", limit);
        // The picker reads the bundle from the "circleData" extra, not from top-level extras.
        Intent intent = new Intent(app(), SocialCircleActivty.class).putExtra("circleData", bundle);
        return Robolectric.buildActivity(SocialCircleActivty.class, intent).setup().get();
    }

    private static void touch(View view, int action, float y) {
        // Down time and event time are both now, and x is the view's horizontal centre.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
    }

    @Test
    public void friendsArePickedFromSocialCircle() throws Exception {
        State.User me = me();
        State.User bob = other("Bob"), alice = other("alice"), carl = other("Carl"), dan = other("Dan");
        for (State.User u : new State.User[]{bob, alice, carl, dan}) AccountApi.befriend(me.uid, u.uid, "0");
        // Dan's id is passed as already chosen, with one person counted, so only three friends are
        // offered.
        Activity picker = circle(dan.uid + ",", 1, "");
        RecyclerView rows = list(picker, R.id.recycler_circle);
        waitFor("three friends", () -> rows(rows) == 3);
        // Names are sorted ignoring case, so "alice" comes before "Bob".
        assertEquals("alice", rowText(picker, rows, 0, R.id.tv_mine_social_circle_name));
        assertEquals("Bob", rowText(picker, rows, 1, R.id.tv_mine_social_circle_name));
        assertEquals("Carl", rowText(picker, rows, 2, R.id.tv_mine_social_circle_name));

        // The side bar holds A, B, C; touching its last letter shows C.
        View bar = view(picker, R.id.quick_side_bar_view);
        ViewGroup tips = (ViewGroup) view(picker, R.id.quick_side_bar_tips_view);
        layout(picker);
        // Converts 18 dp to pixels with the display density and touches that far below the bar's
        // middle.
        touch(bar, MotionEvent.ACTION_DOWN, bar.getHeight() / 2f + 18 * app().getResources().getDisplayMetrics().density);
        assertEquals("C", ((TextView) tips.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, tips.getVisibility());
        // Releases the touch that began above.
        touch(bar, MotionEvent.ACTION_UP, 0);

        // Selects alice and Carl, which this picker accepts with one person already counted.
        tap(row(picker, rows, 0));
        tap(row(picker, rows, 2));
        tap(picker, R.id.tv_common_right_title);
        assertTrue(picker.isFinishing());
        // The confirmed picks come back as a serializable list under "data", in row order.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        ArrayList<WoSocialDataBean> picked = (ArrayList<WoSocialDataBean>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals(2, picked.size());
        assertEquals(alice.uid, picked.get(0).getUid());
        assertEquals("Carl", picked.get(1).getName());
    }

    private static NumberPicker wheel(Dialog dialog, int index) {
        // Walks a fixed view tree. The first child of the content root holds a header bar at index
        // 0 and a row of NumberPickers at index 1, and index picks a wheel from that row.
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        ViewGroup content = (ViewGroup) root.getChildAt(0);
        return (NumberPicker) ((ViewGroup) content.getChildAt(1)).getChildAt(index);
    }

    private static void submit(Dialog dialog) {
        ViewGroup root = (ViewGroup) dialog.findViewById(android.R.id.content);
        // The third child of the dialog's header bar is tapped as the confirm control; the field
        // that opened the dialog then shows the chosen values.
        ViewGroup bar = (ViewGroup) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        tap(bar.getChildAt(2));
    }

    /** Opens a picker of the screen and waits until it holds the given number of choices. */
    private static Dialog picker(Activity activity, int id, int choices) throws InterruptedException {
        // A one-element array lets the lambda pass the dialog out, since a captured local must be
        // effectively final.
        Dialog[] shown = new Dialog[1];
        waitFor("the choices", () -> {
            // Each try taps the field again, because a dialog opened before the choices have
            // loaded shows a different count.
            tap(activity, id);
            shown[0] = ShadowDialog.getLatestDialog();
            if (wheel(shown[0], 0).getDisplayedValues().length == choices) return true;
            // A dialog with the wrong count is dismissed, so the next try's dialog becomes the
            // latest one.
            shown[0].dismiss();
            return false;
        });
        return shown[0];
    }

    /** The birth-details editor as the me tab's "my data" screen opens it, with my details from the server. */
    private static Activity birthEditor(State.User me) {
        // The editor's extras come from the stub profile's current birthday, country and blood
        // type.
        AccountApi.Profile p = AccountApi.profile(me.uid);
        Intent intent = new Intent(app(), WoBirthRedact.class).putExtra("birthday", p.birthday)
                .putExtra("guo", p.guo).putExtra("xuexing", p.xuexing);
        return Robolectric.buildActivity(WoBirthRedact.class, intent).setup().get();
    }

    @Test
    public void birthDetailsAreEdited() throws Exception {
        State.User me = me();
        AccountApi.Profile p = AccountApi.profile(me.uid);
        p.birthday = "1980-01-01";
        p.guo = "China";
        p.xuexing = "A";
        Activity editor = birthEditor(me);
        assertEquals("1980-01-01", text(editor, R.id.tv_birthday));
        tap(editor, R.id.tv_birthday);
        Dialog date = ShadowDialog.getLatestDialog();
        // Wheels 0, 1 and 2 set year, month and day: 1992, 5 and 17 show as "1992-05-17".
        wheel(date, 0).setValue(1992);
        wheel(date, 1).setValue(5);
        wheel(date, 2).setValue(17);
        submit(date);
        assertEquals("1992-05-17", text(editor, R.id.tv_birthday));
        Dialog country = picker(editor, R.id.et_area, 10);
        // Value 2 among the ten country choices shows "United Kingdom"; value 1 among the four
        // blood types is saved as "O".
        wheel(country, 0).setValue(2);
        submit(country);
        assertEquals("United Kingdom", text(editor, R.id.et_area));
        Dialog blood = picker(editor, R.id.tv_bloodtype, 4);
        wheel(blood, 0).setValue(1);
        submit(blood);
        tap(editor, R.id.tv_common_right_title);
        waitFor("the save", editor::isFinishing);
        // A successful save shows the chenggong toast, finishes with RESULT_OK and writes all
        // three fields to the profile.
        toastIs(R.string.chenggong);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("1992-05-17", p.birthday);
        assertEquals("United Kingdom", p.guo);
        assertEquals("O", p.xuexing);
    }

    // Rules and refusals the jobs rest on.

    @Test
    public void skillDialogNeedsNameAndLevel() throws Exception {
        State.User me = me();
        Activity skills = abilities();
        tap(skills, R.id.tv_life_add);
        // An empty name is refused with the shuruneirong toast, and the dialog stays open.
        Dialog dialog = skillDialog("", 2);
        toastIs(R.string.shuruneirong);
        // skillDialog finds the same dialog again as the latest one; a name with zero stars is
        // refused with the jzx_xuanzhe toast.
        skillDialog("Knitting", 0);
        toastIs(R.string.jzx_xuanzhe);
        // Refusals leave the dialog open; cancel closes it without saving.
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.tv_cancel));
        layout(skills);
        assertEquals(0, rows(list(skills, R.id.recycler_life)));
        // getOrDefault is used because this user never had a skill list in the store.
        assertTrue(AccountApi.skills.getOrDefault(me.uid, new ArrayList<>()).isEmpty());
    }

    @Test
    public void pickerKeepsItsLimitsAndLeavesOutChosenFriends() throws Exception {
        State.User me = me();
        State.User lee = other("Lee"), max = other("Max"), ned = other("Ned");
        for (State.User u : new State.User[]{lee, max, ned}) AccountApi.befriend(me.uid, u.uid, "0");
        // Here the chosen-id string has no trailing comma, and Ned is still left out, so only Lee
        // and Max show.
        Activity picker = circle(ned.uid, 1, "highlights");
        RecyclerView rows = list(picker, R.id.recycler_circle);
        waitFor("two friends", () -> rows(rows) == 2);
        tap(row(picker, rows, 0));
        tap(row(picker, rows, 1));
        tap(picker, R.id.tv_common_right_title);
        // With this limit value, two picks are refused with the wo_zuiduotianjia1ge toast and the
        // picker stays open.
        toastIs(R.string.wo_zuiduotianjia1ge);
        assertTrue(!picker.isFinishing());
        // Tapping a picked row again unpicks Lee, which leaves only Max, and that choice is
        // accepted.
        tap(row(picker, rows, 0));
        tap(picker, R.id.tv_common_right_title);
        assertTrue(picker.isFinishing());
        @SuppressWarnings("unchecked")
        ArrayList<WoSocialDataBean> picked = (ArrayList<WoSocialDataBean>) shadowOf(picker).getResultIntent().getSerializableExtra("data");
        assertEquals(1, picked.size());
        assertEquals(max.uid, picked.get(0).getUid());

        // The me tab's screens allow six people in all: with five chosen, two more are refused.
        Activity more = circle("", 5, "");
        RecyclerView all = list(more, R.id.recycler_circle);
        waitFor("three friends", () -> rows(all) == 3);
        tap(row(more, all, 0));
        tap(row(more, all, 1));
        tap(more, R.id.tv_common_right_title);
        toastIs(R.string.wo_zuiduotianjia6ge);
        assertTrue(!more.isFinishing());
    }

    @Test
    public void birthEditorNeedsEveryFieldAndASession() throws Exception {
        State.User me = me();
        Activity editor = birthEditor(me);
        // Checks run in field order, birthday, then area, then blood type, and each missing field
        // has its own toast.
        tap(editor, R.id.tv_common_right_title);
        toastIs(R.string.wo_xuanzhechushengshijian);
        tap(editor, R.id.tv_birthday);
        // Submitting the date wheels untouched still fills the birthday, which moves the save on
        // to the next check.
        submit(ShadowDialog.getLatestDialog());
        tap(editor, R.id.tv_common_right_title);
        toastIs(R.string.wo_xuanzhejuzhudi);
        submit(picker(editor, R.id.et_area, 10));
        tap(editor, R.id.tv_common_right_title);
        toastIs(R.string.wo_xuanzhexiexing);
        submit(picker(editor, R.id.tv_bloodtype, 4));
        // The blood-type wheel left at its starting position gives "AB".
        assertEquals("AB", text(editor, R.id.tv_bloodtype));
        // Removing the token from the stub's sessions makes the next request fail as signed out.
        stubserver.StubServer.state.sessions.remove(me.token);
        tap(editor, R.id.tv_common_right_title);
        toastIs(R.string.jh_dengluchaoshi);
        assertTrue(!editor.isFinishing());
        // The refused save wrote nothing, so the stored birthday is unchanged.
        assertEquals("", AccountApi.profile(me.uid).birthday);
    }
}
