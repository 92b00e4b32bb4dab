/*
 * Robolectric tests of the profile's family list and its work, study and life entries, run against
 * the stub server. Each test signs in and opens the details screen or an entry form. It fills the
 * form through pickers, the school and major searches and the social-circle picker, then saves. It
 * checks both the records in AccountApi.profile and the extras MeApi keeps for each entry wid.
 * After a form finishes, done passes its result back to the details screen and loaded waits for
 * the refresh before the lists are read. The last tests cover refusals: a missing relation or
 * field, the six-person cap, a start after the end, and an expired session.
 */
package com.branorel.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.branorel.R;
import com.branorel.bean.FamilyDataBean;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.fragment.wo.userdata.FamilyAdd;
import com.branorel.fragment.wo.userdata.WoLiveAdd;
import com.branorel.fragment.wo.userdata.WoMajor;
import com.branorel.fragment.wo.userdata.WoSchool;
import com.branorel.fragment.wo.userdata.WoStudyAdd;
import com.branorel.fragment.wo.userdata.WoWorkAdd;
import com.branorel.mine.activity.SocialCircleActivty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

/** Family members and the work, study and life entries of my profile. */
public class MeEntriesTest extends MeTestBase {

    /** Picks the relation of the family row at this position. */
    private static void relation(Activity family, int row, int relation) throws Exception {
        // Lays the screen out first, because ListView rows exist only after layout and getChildAt
        // returns null without them.
        layout(family);
        ListView list = family.findViewById(R.id.slv_wo_user_data_jiating);
        list.getChildAt(row).findViewById(R.id.wo_user_data_jiating_guanxi_spinner).performClick();
        // Chooses the relation by its shown label rather than by a spinner index.
        pick(app().getString(relation));
    }

    /** In the social-circle picker, selects the row of this name (once the circle has loaded). */
    private static void choose(Activity circle, String name) throws InterruptedException {
        // Searches the whole window, because the picker's rows sit inside a fragment.
        View root = circle.getWindow().getDecorView();
        waitFor(name + " in my circle", () -> {
            // Lays out again on each poll, so rows added after the circle loads are in the view
            // tree that find walks.
            layout(circle);
            return find(root, name) != null;
        });
        View row = find(root, name);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
    }

    /** Opens the entry at this row of a profile list, as a tap on it does. */
    private static <T extends Activity> T openRow(WoUserData details, int listId, int row, Class<T> type) throws InterruptedException {
        ListView list = details.findViewById(listId);
        // Builds the row view from the adapter and passes row as both position and id, the same
        // call a tap on that row makes.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        // Returns the form only once it has loaded the entry, so its fields can be read at once.
        return loaded(opened(details, type));
    }

    private static List<String> names(List<AccountApi.Family> family) {
        List<String> out = new ArrayList<>();
        // Joins each member as name/guanxi, so one list comparison checks both order and relation
        // codes.
        for (AccountApi.Family f : family) out.add(f.name + "/" + f.guanxi);
        return out;
    }

    @Test
    public void familyMembersAreAddedByNameAndFromMyCircle() throws Exception {
        State.User me = signedIn("family@example.com");
        State.User sister = other("family-sister@example.com");
        // The "0" friendship puts the sister in my social circle.
        AccountApi.befriend(me.uid, sister.uid, "0");
        WoUserData details = details();
        click(details, R.id.rl_wo_user_jisting);
        click(details, R.id.tv_wo_user_jisting);
        FamilyAdd family = loaded(opened(details, FamilyAdd.class));
        type(family, R.id.ev_wo_user_data_jiating_name, "Grandma");
        // Adds the typed name as row 0, whose relation is set next.
        click(family, R.id.ev_wo_user_data_jiating_add_name);
        // wo_qita is stored as relation code "4", as the final check shows.
        relation(family, 0, R.string.wo_qita);
        click(family, R.id.ev_wo_user_data_jiating_sjq_name);
        Activity circle = opened(family, SocialCircleActivty.class);
        choose(circle, sister.nickname);
        // The confirm button sits inside the picker's fragment, so it is looked up there.
        circle.findViewById(R.id.fragment).findViewById(R.id.tv_common_right_title).performClick();
        // Passes the picker's result to the family editor, which adds the chosen friend as row 1.
        done(family, circle);
        relation(family, 1, R.string.wo_yueyue);
        click(family, R.id.rl_wo_user_data_jiating_save);
        waitFor("the family saved", family::isFinishing);
        // Members are saved in list order, the typed name before the circle friend, and wo_yueyue
        // is stored as "0".
        assertEquals(Arrays.asList("Grandma/4", sister.nickname + "/0"), names(AccountApi.profile(me.uid).family));

        done(details, family);
        loaded(details);
        click(details, R.id.rl_wo_user_jisting);
        AbsListView grid = details.findViewById(R.id.gv_wo_user_jisting);
        assertEquals(Arrays.asList("Grandma", sister.nickname), rows(grid, R.id.tv_wo_user_item_jiating_add_name));
        assertEquals(Arrays.asList(app().getString(R.string.wo_qita), app().getString(R.string.wo_yueyue)),
                rows(grid, R.id.tv_wo_user_item_jiating_add_guanxi));
    }

    @Test
    public void familyNeedsARelationEachKeepsAtMostSixAndALongPressRemovesOne() throws Exception {
        State.User me = signedIn("family-rules@example.com");
        // A member already on the server with relation "1", so the editor opens with it in its
        // list.
        AccountApi.Family mum = new AccountApi.Family();
        mum.name = "Mum";
        mum.guanxi = "1";
        AccountApi.profile(me.uid).family.add(mum);
        // Opened directly, not from the details screen; loaded waits for the stored family.
        FamilyAdd family = loaded(Robolectric.buildActivity(FamilyAdd.class).setup().get());
        layout(family);
        type(family, R.id.ev_wo_user_data_jiating_name, "Baby");
        click(family, R.id.ev_wo_user_data_jiating_add_name);
        layout(family);
        // Saving while Baby's relation is unset is refused with the xuanzhiguanxi toast.
        click(family, R.id.rl_wo_user_data_jiating_save);
        toastIs(R.string.xuanzhiguanxi);
        // Mum and Baby plus c, d, e and f make six, so adding g is refused with the
        // wo_zuiduotianjia6ge toast.
        for (String name : Arrays.asList("c", "d", "e", "f", "g")) {
            type(family, R.id.ev_wo_user_data_jiating_name, name);
            click(family, R.id.ev_wo_user_data_jiating_add_name);
        }
        toastIs(R.string.wo_zuiduotianjia6ge);
        ListView list = family.findViewById(R.id.slv_wo_user_data_jiating);
        assertEquals(6, list.getAdapter().getCount());
        // Remove Mum and the four letters, keep Baby as my child.
        for (int i = 0; i < 5; i++) {
            layout(family);
            // Each pass removes row 0 if its item is a FamilyDataBean.FamilyList and row 1
            // otherwise; five passes leave one of the six rows.
            int at = list.getAdapter().getItem(0) instanceof FamilyDataBean.FamilyList ? 0 : 1;
            // The long press asks for removal, and confirm accepts it.
            list.getChildAt(at).findViewById(R.id.rl_wo_user_data_jiating).performLongClick();
            confirm();
        }
        // The remaining row 0 gets wo_zinv, which is stored as relation "2".
        relation(family, 0, R.string.wo_zinv);
        click(family, R.id.rl_wo_user_data_jiating_save);
        waitFor("the family saved", family::isFinishing);
        assertEquals(Arrays.asList("Baby/2"), names(AccountApi.profile(me.uid).family));
    }

    /** The new work entry's screen, opened from the details and filled in as Acme's engineer with these people. */
    private static WoWorkAdd newWorkEntry(WoUserData details, String... people) throws Exception {
        click(details, R.id.rl_wo_user_gongz);
        click(details, R.id.tv_wo_user_gongz);
        WoWorkAdd work = opened(details, WoWorkAdd.class);
        type(work, R.id.et_wo_user_data_gzjl_gongshi_name, "Acme");
        type(work, R.id.et_wo_user_data_gzjl_gongshi_zhiye, "Engineer");
        // Dates are picked as a year and a month, and the server stores the first of that month:
        // 2015, 3 becomes "2015-03-01".
        pickAt(work, R.id.et__wo_user_data_gzjl_staer_time, 2015, 3);
        pickAt(work, R.id.et__wo_user_data_gzjl_end_time, 2018, 6);
        // Each name is typed and then added with a click, one person at a time.
        for (String name : people) {
            type(work, R.id.ev_wo_user_data_gzjl_name, name);
            click(work, R.id.et_wo_user_data_gzjl_add);
        }
        return work;
    }

    @Test
    public void workEntryIsAddedEditedAndDeleted() throws Exception {
        State.User me = signedIn("work@example.com");
        WoUserData details = details();
        WoWorkAdd work = newWorkEntry(details, "Old Boss");
        click(work, R.id.rl_wo_user_data_gzjl_save);
        waitFor("the entry added", work::isFinishing);
        AccountApi.Entry entry = AccountApi.profile(me.uid).work.get(0);
        // well_count is 1 here, with one person added.
        assertEquals("Acme|Engineer|2015-03-01|2018-06-01|1",
                entry.jigou + "|" + entry.zhiwei + "|" + entry.starttime + "|" + entry.endtime + "|" + entry.well_count);
        // The entry's people are not kept in the Entry but in MeApi.extras, keyed by the entry's
        // wid.
        assertEquals("Old Boss", MeApi.extras.get(entry.wid).people.get(0).name);

        done(details, work);
        loaded(details);
        ListView list = details.findViewById(R.id.slv_wo_user_gongz);
        assertEquals(Arrays.asList("Engineer"), rows(list, R.id.tv_wo_user_data_item_add_gongs));
        // Opening a listed entry loads it into the same form for editing.
        WoWorkAdd edit = openRow(details, R.id.slv_wo_user_gongz, 0, WoWorkAdd.class);
        assertEquals("Acme", text(edit, R.id.et_wo_user_data_gzjl_gongshi_name));
        // The edit form shows dates to the month only.
        assertEquals("2015-03", text(edit, R.id.et__wo_user_data_gzjl_staer_time));
        layout(edit);
        assertEquals(Arrays.asList("Old Boss"), rows((ListView) edit.findViewById(R.id.slv_wo_user_data_gzjl), R.id.tv_wo_user_data_gzjl_item_name));
        type(edit, R.id.et_wo_user_data_gzjl_gongshi_zhiye, "CTO");
        click(edit, R.id.rl_wo_user_data_gzjl_save);
        waitFor("the entry edited", edit::isFinishing);
        // The stub updates the same Entry object and keeps its wid, so the extras for that wid
        // still hold the person.
        assertEquals("CTO", entry.zhiwei);
        assertEquals("Old Boss", MeApi.extras.get(entry.wid).people.get(0).name);

        done(details, edit);
        loaded(details);
        assertEquals(Arrays.asList("CTO"), rows(list, R.id.tv_wo_user_data_item_add_gongs));
        WoWorkAdd delete = openRow(details, R.id.slv_wo_user_gongz, 0, WoWorkAdd.class);
        // The remove control asks for confirmation before the entry is deleted.
        click(delete, R.id.rl_wo_user_data_gzjl_remove);
        confirm();
        waitFor("the entry deleted", delete::isFinishing);
        assertTrue(AccountApi.profile(me.uid).work.isEmpty());
        done(details, delete);
        loaded(details);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void removingOneOfAWorkEntrysPeopleKeepsTheOthers() throws Exception {
        State.User me = signedIn("work-people@example.com");
        WoUserData details = details();
        // Six people, the most a work entry accepts.
        WoWorkAdd work = newWorkEntry(details, "p0", "p1", "p2", "p3", "p4", "p5");
        click(work, R.id.rl_wo_user_data_gzjl_save);
        waitFor("the entry added", work::isFinishing);
        done(details, work);
        loaded(details);

        // Edit it: long-press the third person away, keep the other five.
        WoWorkAdd edit = openRow(details, R.id.slv_wo_user_gongz, 0, WoWorkAdd.class);
        layout(edit);
        ListView people = edit.findViewById(R.id.slv_wo_user_data_gzjl);
        // A long press on the third person's icon asks to remove that person, and confirm accepts.
        people.getChildAt(2).findViewById(R.id.rl_wo_user_data_gzjl_item_icon).performLongClick();
        confirm();
        click(edit, R.id.rl_wo_user_data_gzjl_save);
        waitFor("the entry edited", edit::isFinishing);
        List<String> kept = new ArrayList<>();
        for (MeApi.Man man : MeApi.extras.get(AccountApi.profile(me.uid).work.get(0).wid).people) kept.add(man.name);
        // The other five keep their order, so only the pressed index was dropped.
        assertEquals(Arrays.asList("p0", "p1", "p3", "p4", "p5"), kept);
    }

    @Test
    public void studyEntryUsesSchoolAndMajorSearch() throws Exception {
        State.User me = signedIn("study@example.com");
        WoUserData details = details();
        click(details, R.id.rl_wo_user_xuexi);
        click(details, R.id.tv_wo_user_xuexi);
        WoStudyAdd study = opened(details, WoStudyAdd.class);
        // Clicking the school field opens the school search, and search fills the field from the
        // picked row.
        click(study, R.id.et_wo_user_data_xuexiaojl_xuexiao_name);
        search(study, WoSchool.class, "univ", "Peking University");
        assertEquals("Peking University", text(study, R.id.et_wo_user_data_xuexiaojl_xuexiao_name));
        click(study, R.id.et_wo_user_data_xuexiaojl_xuexiao_zhuanye);
        search(study, WoMajor.class, "software", "Software Engineering");
        // The degree is picked by its label and is stored in the entry's extras, not in the Entry.
        pickAt(study, R.id.tv_wo_user_data_xuexiaojl_xueli, app().getString(R.string.wo_benke));
        pickAt(study, R.id.et__wo_user_data_xuexiaojl_staer_time, 2008, 9);
        pickAt(study, R.id.et__wo_user_data_xuexiaojl_end_time, 2012, 7);
        click(study, R.id.rl_wo_user_data_xuexijl_save);
        waitFor("the entry added", study::isFinishing);
        AccountApi.Entry entry = AccountApi.profile(me.uid).study.get(0);
        // In a study entry, jigou holds the school and zhiwei holds the major.
        assertEquals("Peking University|Software Engineering|2008-09-01|2012-07-01",
                entry.jigou + "|" + entry.zhiwei + "|" + entry.starttime + "|" + entry.endtime);
        assertEquals(app().getString(R.string.wo_benke), MeApi.extras.get(entry.wid).xueli);

        done(details, study);
        loaded(details);
        WoStudyAdd edit = openRow(details, R.id.slv_wo_user_xuexiao, 0, WoStudyAdd.class);
        assertEquals(app().getString(R.string.wo_benke), text(edit, R.id.tv_wo_user_data_xuexiaojl_xueli));
        // Changing only the degree during edit updates the extras of the same wid.
        pickAt(edit, R.id.tv_wo_user_data_xuexiaojl_xueli, app().getString(R.string.wo_suoshi));
        click(edit, R.id.rl_wo_user_data_xuexijl_save);
        waitFor("the entry edited", edit::isFinishing);
        assertEquals(app().getString(R.string.wo_suoshi), MeApi.extras.get(entry.wid).xueli);
    }

    /** In the school or major search the field opened: types a part of the name and taps the named row. */
    private static void search(Activity study, Class<? extends Activity> type, String typed, String name) throws InterruptedException {
        Activity search = opened(study, type);
        // Only part of the name is typed; the wait then polls until the results hold the full
        // name.
        type(search, R.id.et_school_sousuo, typed);
        ListView found = search.findViewById(R.id.lv_school_sousuo);
        waitFor("the search", () -> rows(found, R.id.tv_wo_school_item_name).contains(name));
        int at = rows(found, R.id.tv_wo_school_item_name).indexOf(name);
        // A null view is passed; position and id alone pick the row.
        found.performItemClick(null, at, at);
        // Returns the search screen's result to the form, which fills the field.
        done(study, search);
    }

    @Test
    public void lifeEntryTakesACityAndPeopleFromMyCircle() throws Exception {
        State.User me = signedIn("life@example.com");
        State.User neighbour = other("life-neighbour@example.com");
        AccountApi.befriend(me.uid, neighbour.uid, "0");
        WoUserData details = details();
        click(details, R.id.rl_wo_user_shenghuo);
        click(details, R.id.tv_wo_user_shenghuo);
        WoLiveAdd live = opened(details, WoLiveAdd.class);
        // Waits until the city field offers this first-level choice before the wheels are used.
        waitForOffer(live, R.id.et_wo_user_data_shgj_chengshi, "广东");
        // Wheel positions 2 and 1 fill the field with "广东深圳市".
        pick(2, 1);
        assertEquals("广东深圳市", text(live, R.id.et_wo_user_data_shgj_chengshi));
        pickAt(live, R.id.et__wo_user_data_shgj_staer_time, 2019, 1);
        pickAt(live, R.id.et__wo_user_data_shgj_end_time, 2021, 12);
        // People for a life entry come from the social circle, not from typed names.
        click(live, R.id.et_wo_user_data_shgj_sjq_add);
        Activity circle = opened(live, SocialCircleActivty.class);
        choose(circle, neighbour.nickname);
        circle.findViewById(R.id.fragment).findViewById(R.id.tv_common_right_title).performClick();
        done(live, circle);
        click(live, R.id.rl_wo_user_data_shgj_save);
        waitFor("the entry added", live::isFinishing);
        AccountApi.Entry entry = AccountApi.profile(me.uid).live.get(0);
        assertEquals("广东深圳市|2019-01-01|2021-12-01", entry.jigou + "|" + entry.starttime + "|" + entry.endtime);
        MeApi.Man man = MeApi.extras.get(entry.wid).people.get(0);
        // A friend picked from the circle is stored with its uid and type "1".
        assertEquals(neighbour.uid + "/1", man.uid + "/" + man.type);

        done(details, live);
        loaded(details);
        assertEquals(Arrays.asList("广东深圳市"), rows((ListView) details.findViewById(R.id.slv_wo_user_shenghuo), R.id.tv_wo_user_data_item_add_gongs));
    }

    @Test
    public void entryFormsCheckTheirFields() throws Exception {
        State.User me = signedIn("entry-rules@example.com");
        WoWorkAdd work = Robolectric.buildActivity(WoWorkAdd.class).setup().get();
        click(work, R.id.rl_wo_user_data_gzjl_save);
        // An empty form is refused first, for the missing organisation name.
        toastIs(R.string.wo_qingshurujigoumingchen);
        type(work, R.id.et_wo_user_data_gzjl_gongshi_name, "Acme");
        type(work, R.id.et_wo_user_data_gzjl_gongshi_zhiye, "Engineer");
        pickAt(work, R.id.et__wo_user_data_gzjl_staer_time, 2020, 5);
        // A start after the end, 2020-05 against 2019-05, is refused with
        // wo_kaishibunengdayujieshu.
        pickAt(work, R.id.et__wo_user_data_gzjl_end_time, 2019, 5);
        click(work, R.id.rl_wo_user_data_gzjl_save);
        toastIs(R.string.wo_kaishibunengdayujieshu);
        // Seven adds: six are taken and the seventh is refused with the six-person toast.
        for (int i = 0; i < 7; i++) {
            type(work, R.id.ev_wo_user_data_gzjl_name, "p" + i);
            click(work, R.id.et_wo_user_data_gzjl_add);
        }
        toastIs(R.string.wo_zuiduotianjia6ge);
        assertFalse(work.isFinishing());

        // A study entry needs a degree; a school nobody lists is offered as typed.
        WoStudyAdd study = Robolectric.buildActivity(WoStudyAdd.class).setup().get();
        click(study, R.id.et_wo_user_data_xuexiaojl_xuexiao_name);
        // Since no listed school matches, the typed text is offered as the matching row and is
        // picked.
        search(study, WoSchool.class, "Hogwarts", "Hogwarts");
        click(study, R.id.et_wo_user_data_xuexiaojl_xuexiao_zhuanye);
        search(study, WoMajor.class, "Potions", "Potions");
        // School and major are set but no degree, so the save is refused with wo_xianzhexueli.
        click(study, R.id.rl_wo_user_data_xuexijl_save);
        toastIs(R.string.wo_xianzhexueli);
        assertFalse(study.isFinishing());
        // None of the refused forms wrote to the profile.
        assertTrue(AccountApi.profile(me.uid).study.isEmpty() && AccountApi.profile(me.uid).work.isEmpty());

        // An expired session is told, and nothing is written.
        StubServer.state.sessions.remove(me.token);
        WoLiveAdd live = Robolectric.buildActivity(WoLiveAdd.class).setup().get();
        // The city choices still appear without a session, so the form can be filled before the
        // save fails.
        waitForOffer(live, R.id.et_wo_user_data_shgj_chengshi, "北京");
        pick(0, 0);
        pickAt(live, R.id.et__wo_user_data_shgj_staer_time, 2019, 1);
        pickAt(live, R.id.et__wo_user_data_shgj_end_time, 2019, 2);
        // Clears the toasts recorded so far, so only the save's toast is left for the check below.
        ShadowToast.reset();
        click(live, R.id.rl_wo_user_data_shgj_save);
        toastIs(R.string.jh_dengluchaoshi);
        // The refused save leaves the life list empty.
        assertTrue(AccountApi.profile(me.uid).live.isEmpty());
    }
}
