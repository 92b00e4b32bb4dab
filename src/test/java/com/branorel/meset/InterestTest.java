/*
 * Tests the interest screens against the stub server: the list of chosen categories, the category
 * chooser, the contents form and the one-category editor. chosen() seeds the server's per-user map
 * from category xid to tastes before a screen loads, and the assertions read that map back after
 * each save. The category names shown for the seeded ids (Films, Games, Music, Travel) come from
 * the screens, not from the test data. Returning to the list goes through back(), which pauses and
 * resumes it so it reloads.
 */
package com.branorel.meset;

import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.*;

import com.branorel.R;
import com.branorel.fragment.wo.WoInterest;
import com.branorel.fragment.wo.interest.*;

import java.util.*;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import stubserver.MeSetApi;
import stubserver.State;

/** My interests: view them, choose categories, fill their contents, edit one category. */
public class InterestTest extends MeTab {

    /** The category check boxes of the choosing screen, by name. */
    private static CheckBox category(Activity redact, String name) {
        // The cells exist only after a layout; each one is searched for a check box whose label
        // equals the name, and an AssertionError is thrown when none matches.
        layout(redact);
        GridView grid = redact.findViewById(R.id.gv_wo_interest_redact);
        for (int i = 0; i < grid.getChildCount(); i++) {
            CheckBox box = grid.getChildAt(i).findViewById(R.id.cb_wo_interest_redact_keji);
            if (name.equals(box.getText().toString())) return box;
        }
        throw new AssertionError("no category " + name);
    }

    /**
     * Returns the user's stored contents for one category in their stored order; it fails with a
     * NullPointerException if the user or the category was never stored.
     */
    private static List<String> contents(String uid, String xid) {
        List<String> out = new ArrayList<>();
        for (MeSetApi.Taste t : MeSetApi.interests.get(uid).get(xid)) out.add(t.content);
        return out;
    }

    private static ActivityController<WoInterest> interests() {
        Activity main = meTab();
        click(main, R.id.tv_wo_xingqu);
        return follow(main, WoInterest.class);
    }

    /** My chosen categories on the server: xid -> contents. */
    private static Map<String, List<MeSetApi.Taste>> chosen(State.User me, String xid, String... contents) {
        // The per-user map is insertion-ordered, so categories keep the order they were chosen in,
        // which a key-order assertion below depends on.
        Map<String, List<MeSetApi.Taste>> mine = MeSetApi.interests.computeIfAbsent(me.uid,
                k -> java.util.Collections.synchronizedMap(new LinkedHashMap<String, List<MeSetApi.Taste>>()));
        List<MeSetApi.Taste> tastes = new ArrayList<>();
        for (String c : contents) {
            MeSetApi.Taste t = new MeSetApi.Taste();
            // Each taste gets a fresh server id, so an edit can be checked for keeping the id of a
            // surviving entry.
            t.xid = stubserver.StubServer.state.nextId();
            t.content = c;
            tastes.add(t);
        }
        // A second call for the same xid replaces that category's tastes rather than adding to
        // them.
        mine.put(xid, tastes);
        return mine;
    }

    @Test
    public void myInterestsShowEachCategoryWithItsContents() throws Exception {
        State.User me = signedIn("meset-interests@example.com");
        chosen(me, "6", "Alien", "Heat");
        chosen(me, "9", "Go");
        WoInterest mine = interests().get();
        // Two rows stand for two categories, not for the three contents.
        waitFor("my interests", () -> rowCount(mine, R.id.lv_wo_interest) == 2);
        layout(mine);
        String add = string(R.string.wo_tianjia);
        // Each row reads its category name, the add label, then its contents in order; for
        // example, Films gives "Films", add, "Alien", "Heat".
        assertEquals(Arrays.asList("Films", add, "Alien", "Heat", "Games", add, "Go"), texts(mine.findViewById(R.id.lv_wo_interest)));
    }

    @Test
    public void chosenCategoriesOpenTheContentsForm() throws Exception {
        State.User me = signedIn("meset-choose@example.com");
        chosen(me, "2", "Jazz");
        WoInterest mine = interests().get();
        Activity redact = open(mine, R.id.rl_wo_interest_redact, InterestRedact.class);
        // The chooser always offers nine categories; the check marks are only trusted once all
        // nine are present.
        waitFor("the categories", () -> rowCount(redact, R.id.gv_wo_interest_redact) == 9);
        assertTrue(category(redact, "Music").isChecked());
        assertFalse(category(redact, "Travel").isChecked());
        category(redact, "Travel").performClick();
        // the rows bound again, as after scrolling away and back, keep the choice
        ((BaseAdapter) ((GridView) redact.findViewById(R.id.gv_wo_interest_redact)).getAdapter()).notifyDataSetChanged();
        assertTrue(category(redact, "Travel").isChecked());
        click(redact, R.id.rl_wo_interest_redact_save);
        waitFor("the contents form", redact::isFinishing);

        // The contents form has three sections; with two categories chosen, the third is hidden.
        Activity add = next(redact, InterestAdd.class);
        assertEquals("Music", texts(add.findViewById(R.id.tv_wo_interest_add_title_one)).get(0));
        assertEquals(Arrays.asList("Jazz"), texts(add.findViewById(R.id.slv_wo_interest_add_itme_one)));
        assertEquals("Travel", texts(add.findViewById(R.id.tv_wo_interest_add_title_tow)).get(0));
        assertEquals(View.GONE, add.findViewById(R.id.ll_wo_interest_add_three).getVisibility());
    }

    @Test
    public void filledContentsAreSavedAndShown() throws Exception {
        State.User me = signedIn("meset-fill@example.com");
        chosen(me, "2", "Jazz");
        ActivityController<WoInterest> screen = interests();
        WoInterest mine = screen.get();
        // as the choosing screen opens it for Music (chosen, with Jazz) and Travel
        String list = "[{xid:'2',name:'Music',tastList:[{xid:'" + MeSetApi.interests.get(me.uid).get("2").get(0).xid
                + "',content:'Jazz'}]},{xid:'4',name:'Travel',tastList:[]}]";
        // The form is built directly with that extra instead of being reached through the chooser.
        Activity add = org.robolectric.Robolectric.buildActivity(InterestAdd.class,
                new android.content.Intent(app(), InterestAdd.class).putExtra("list", list)).setup().get();
        type(add, R.id.ev_wo_interest_add_content_one, "Rock");
        click(add, R.id.rl_wo_interest_add_add_one);
        type(add, R.id.ev_wo_interest_add_content_tow, "Japan");
        click(add, R.id.rl_wo_interest_add_add_tow);
        click(add, R.id.rl_wo_interest_add_save);
        waitFor("the save", add::isFinishing);
        toastIs(R.string.chenggong);
        // Music is stored first and Travel second, following the insertion-ordered map.
        assertEquals(Arrays.asList("2", "4"), new ArrayList<>(MeSetApi.interests.get(me.uid).keySet()));
        assertEquals(Arrays.asList("Jazz", "Rock"), contents(me.uid, "2"));
        assertEquals(Arrays.asList("Japan"), contents(me.uid, "4"));

        // Pausing and resuming the list makes it load again and show the saved contents.
        back(screen);
        waitFor("my interests", () -> rowCount(mine, R.id.lv_wo_interest) == 2);
        layout(mine);
        assertTrue(texts(mine.findViewById(R.id.lv_wo_interest)).containsAll(Arrays.asList("Music", "Jazz", "Rock", "Travel", "Japan")));
    }

    @Test
    public void editOneCategoryKeepsRemovesAndAddsContents() throws Exception {
        State.User me = signedIn("meset-edit-interest@example.com");
        // The second of the two seeded tastes is Rock; its id is kept to check that the edit does
        // not recreate it.
        String rockId = chosen(me, "2", "Jazz", "Rock").get("2").get(1).xid;
        ActivityController<WoInterest> screen = interests();
        WoInterest mine = screen.get();
        waitFor("my interests", () -> rowCount(mine, R.id.lv_wo_interest) == 1);
        layout(mine);
        mine.findViewById(R.id.tv_wo_interest_add1).performClick();
        Activity edit = next(mine, InterestAddContent.class);
        waitFor("the category's contents", () -> rowCount(edit, R.id.slv_wo_interest_redact_content) == 2);
        assertEquals("Music", texts(edit.findViewById(R.id.tv_wo_interest_redact_content)).get(0));
        layout(edit);
        ListView list = edit.findViewById(R.id.slv_wo_interest_redact_content);
        // The long-click listener is called directly on row 0, Jazz, and confirm() accepts the
        // dialog that asks to remove it.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
        confirm();
        assertEquals(1, rowCount(edit, R.id.slv_wo_interest_redact_content));
        type(edit, R.id.ev_wo_interest_redact_content, "Blues");
        click(edit, R.id.rl_wo_interest_redact_content_add);
        click(edit, R.id.rl_wo_interest_redact_contents_save);
        waitFor("the save", edit::isFinishing);
        assertEquals(Arrays.asList("Rock", "Blues"), contents(me.uid, "2"));
        // Rock is now first and still has its original id, so the surviving entry was kept, not
        // stored again.
        assertEquals(rockId, MeSetApi.interests.get(me.uid).get("2").get(0).xid);

        back(screen);
        waitFor("the edited category", () -> {
            layout(mine);
            return texts(mine.findViewById(R.id.lv_wo_interest)).containsAll(Arrays.asList("Rock", "Blues"));
        });
        assertFalse(texts(mine.findViewById(R.id.lv_wo_interest)).contains("Jazz"));
    }

    @Test
    public void choiceAndContentsAreLimited() throws Exception {
        signedIn("meset-interest-limits@example.com");
        // Built without extras, the chooser starts with nothing checked.
        Activity redact = org.robolectric.Robolectric.buildActivity(InterestRedact.class).setup().get();
        waitFor("the categories", () -> rowCount(redact, R.id.gv_wo_interest_redact) == 9);
        layout(redact);
        // Saving with no category chosen only shows a toast.
        click(redact, R.id.rl_wo_interest_redact_save);
        toastIs(R.string.xuanzhixinquzhonglei);
        // Four categories exceed the limit, so saving shows the at-most-three toast and the
        // chooser stays open.
        for (String name : new String[]{"Sports", "Music", "Reading", "Travel"}) category(redact, name).performClick();
        click(redact, R.id.rl_wo_interest_redact_save);
        toastIs(R.string.wo_zuiduotianjia3ge);
        assertFalse(redact.isFinishing());
        // Unchecking Travel leaves three, which the chooser accepts.
        category(redact, "Travel").performClick();
        click(redact, R.id.rl_wo_interest_redact_save);
        waitFor("the contents form", redact::isFinishing);

        Activity add = next(redact, InterestAdd.class);
        // Adding with an empty field only shows a toast.
        click(add, R.id.rl_wo_interest_add_add_three);
        toastIs(R.string.shuruneirong);
        // The fourth entry, Plays, is refused with the limit toast, leaving three rows.
        for (String c : new String[]{"Poems", "Novels", "Essays", "Plays"}) {
            type(add, R.id.ev_wo_interest_add_content_three, c);
            click(add, R.id.rl_wo_interest_add_add_three);
        }
        toastIs(R.string.wo_zuiduotianjia3ge);
        assertEquals(3, rowCount(add, R.id.slv_wo_interest_add_itme_three));
    }
}
