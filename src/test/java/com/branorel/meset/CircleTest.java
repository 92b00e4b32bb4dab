/*
 * Drives the circle screens end to end against the stub server, through settings, the circle list,
 * the circle form and the social-circle picker. The picker's result is handed back to the form by
 * hand, and saved() does the same from the form to the list controller. Those hand-offs stand in
 * for the host, so the list reloads and the members grid updates. Create, edit and delete share
 * one list screen and one server circle object, so they only work in that order. Each phase checks
 * both the server record and the texts the list shows.
 */
package com.branorel.meset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.branorel.R;
import com.branorel.fragment.wo.woset.WoTagSet;
import com.branorel.fragment.wo.woset.tagset.WoSecretMessage;
import com.branorel.mine.activity.SocialCircleActivty;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.*;

/** Private circles: list, create with members, edit, delete. */
public class CircleTest extends MeTab {

    /**
     * Returns the first stub-server circle owned by the user's uid, or null when there is none,
     * which is how the delete phase proves removal.
     */
    private static HighlightsApi.Circle circleOf(State.User owner) {
        for (HighlightsApi.Circle c : HighlightsApi.circles.values()) if (c.owner.equals(owner.uid)) return c;
        return null;
    }

    /** Taps a cell of the members grid. */
    private static void tapCell(Activity secret, int position) {
        // Grid children exist only after a layout, and getChildAt would return null for a cell
        // that was never laid out.
        layout(secret);
        GridView grid = secret.findViewById(R.id.gv_wo_set_tag_set_message_add_sjq);
        // The position doubles as the item id, since the form's listener is only reached through
        // performItemClick.
        grid.performItemClick(grid.getChildAt(position), position, position);
        waitForAnswers();
    }

    /** In the circle form, picks friends by name through the social-circle picker the "+" cell opens. */
    private static void pick(Activity secret, String... names) throws InterruptedException {
        GridView grid = secret.findViewById(R.id.gv_wo_set_tag_set_message_add_sjq);
        // The "+" cell is always the last one, after the members; with no members yet the count is
        // 1 and the tap goes to position 0.
        tapCell(secret, grid.getAdapter().getCount() - 1);
        // getNextStartedActivity consumes the intent, so a later call cannot see this picker
        // launch again.
        Intent asked = shadowOf(secret).getNextStartedActivity();
        assertEquals(SocialCircleActivty.class.getName(), asked.getComponent().getClassName());
        // The picker is built from the form's own intent, so it sees the same extras the form
        // sent.
        Activity picker = Robolectric.buildActivity(SocialCircleActivty.class, asked).setup().get();
        // Waits until the friend list has loaded, so the rows exist before they are clicked.
        waitFor("my friends to pick from", () -> rowCount(picker, R.id.recycler_circle) > 0);
        layout(picker);
        RecyclerView list = picker.findViewById(R.id.recycler_circle);
        // Only laid-out rows are visited, so a friend below the 2400-pixel layout height could not
        // be picked.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The first visible text of a row is the friend's name, and a click toggles that
            // friend.
            if (Arrays.asList(names).contains(texts(row).get(0))) row.performClick();
        }
        // The right title button inside the picker's fragment confirms the choice and must finish
        // the picker; the assertion catches a picker left open.
        picker.findViewById(R.id.fragment).findViewById(R.id.tv_common_right_title).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result goes back under the same intent the form started it with, so the
        // form treats it as the answer to that request.
        shadowOf(secret).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        layout(secret);
    }

    /** The circle form closed with OK: the list screen gets the result and reloads. */
    private static void saved(Activity secret, ActivityController<WoTagSet> list, Intent opened) throws InterruptedException {
        // Saving goes through the server first, so the form finishes only after the answer
        // arrives.
        waitFor("the circle saved", secret::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(secret).getResultCode());
        // The list screen was started with opened, so the relayed OK result matches its request
        // and triggers the reload.
        shadowOf(list.get()).receiveResult(opened, Activity.RESULT_OK, new Intent());
    }

    @Test
    public void circlesAreCreatedWithMembersEditedAndDeleted() throws Exception {
        // Signs in a fresh account so the stub server has no earlier circles for it.
        State.User me = signedIn("meset-circles@example.com");
        State.User amy = user("Amy"), bob = user("Bob"), cid = user("Cid");
        // Makes the three users friends of me, so the picker lists them.
        for (State.User f : new State.User[]{amy, bob, cid}) AccountApi.befriend(me.uid, f.uid, "0");

        Activity set = settings();
        click(set, R.id.rl_wo_set_tag);
        ActivityController<WoTagSet> list = follow(set, WoTagSet.class);
        WoTagSet circles = list.get();
        // A null adapter means the list has not loaded yet, so this waits for the load before the
        // empty count is trusted.
        waitFor("my (no) circles", () -> ((android.widget.ListView) circles.findViewById(R.id.lv_wo_set_tag)).getAdapter() != null);
        assertEquals(0, rowCount(circles, R.id.lv_wo_set_tag));

        // create
        click(circles, R.id.tv_wo_set_tag_add);
        // peek leaves the intent in place for next() to consume, while keeping it for relaying the
        // result.
        Intent opened = shadowOf(circles).peekNextStartedActivity();
        Activity secret = next(circles, WoSecretMessage.class);
        type(secret, R.id.et_wo_set_tag_set_message_add_name, "Family");
        pick(secret, "Amy", "Bob");
        // The three cells are Amy, Bob and the "+" cell.
        assertEquals(3, rowCount(secret, R.id.gv_wo_set_tag_set_message_add_sjq));
        click(secret, R.id.rl_wo_set_tag_set_message_save);
        saved(secret, list, opened);
        HighlightsApi.Circle circle = circleOf(me);
        assertEquals("Family", circle.name);
        assertEquals(new HashSet<>(Arrays.asList(amy.uid, bob.uid)), circle.members);
        // The list reloads asynchronously after the relayed result, so the row is awaited.
        waitFor("the new circle listed", () -> rowCount(circles, R.id.lv_wo_set_tag) == 1);
        layout(circles);
        assertEquals(Arrays.asList("Family"), texts(circles.findViewById(R.id.lv_wo_set_tag)));

        // edit: Bob out, Cid in, a new name
        android.widget.ListView rows = circles.findViewById(R.id.lv_wo_set_tag);
        // Tapping an existing row opens the same form, filled with that circle's name and members.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        opened = shadowOf(circles).peekNextStartedActivity();
        Activity edit = next(circles, WoSecretMessage.class);
        // Three cells means both members have loaded in addition to the "+" cell.
        waitFor("the circle's members", () -> rowCount(edit, R.id.gv_wo_set_tag_set_message_add_sjq) == 3);
        layout(edit);
        GridView grid = edit.findViewById(R.id.gv_wo_set_tag_set_message_add_sjq);
        // Only the first two cells are members; the third is the "+" cell and has no remove button
        // to look for.
        for (int i = 0; i < 2; i++) {
            View cell = grid.getChildAt(i);
            if (texts(cell).contains("Bob")) cell.findViewById(R.id.aiv_wo_set_tag_message_member_item_remove).performClick();
        }
        // A new layout is needed so the grid's children reflect the removal before the texts are
        // read.
        layout(edit);
        assertTrue(texts(grid).contains("Amy") && !texts(grid).contains("Bob"));
        pick(edit, "Cid");
        type(edit, R.id.et_wo_set_tag_set_message_add_name, "Close family");
        click(edit, R.id.rl_wo_set_tag_set_message_save);
        saved(edit, list, opened);
        // circle is the object found before the edit, so these checks expect the server to change
        // it in place.
        assertEquals("Close family", circle.name);
        assertEquals(new HashSet<>(Arrays.asList(amy.uid, cid.uid)), circle.members);
        // The layout is repeated inside the wait because texts only sees children that have been
        // laid out since the reload.
        waitFor("the renamed circle", () -> {
            layout(circles);
            return texts(circles.findViewById(R.id.lv_wo_set_tag)).equals(Arrays.asList("Close family"));
        });

        // delete
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        opened = shadowOf(circles).peekNextStartedActivity();
        Activity delete = next(circles, WoSecretMessage.class);
        // Waiting for the members shows the form finished loading the existing circle before the
        // delete is tapped.
        waitFor("the circle's members", () -> rowCount(delete, R.id.gv_wo_set_tag_set_message_add_sjq) == 3);
        click(delete, R.id.tv_wo_set_tag_set_message_add_remove);
        saved(delete, list, opened);
        // The server holds no circle for me any more.
        assertNull(circleOf(me));
        waitFor("no circles", () -> rowCount(circles, R.id.lv_wo_set_tag) == 0);
    }
}
