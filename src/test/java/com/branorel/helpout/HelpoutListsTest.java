/*
 * Drives the helpout tab's need and offer lists and its search screen under Robolectric. Posts are
 * seeded on the stub server through HelpoutApi, and the tests read what the bound rows show. The
 * paging test checks a ten-row first page, a load-more that appends the rest, a refresh that goes
 * back to ten rows, and then the offer page. The search test checks the empty-input toast, the
 * matches in either case, and the hand-off to the details screen.
 */
package com.branorel.helpout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.branorel.R;
import com.branorel.helpout.activity.HelpoutDetailsActivity;
import com.branorel.helpout.activity.HelpoutSearchActivity;
import com.branorel.helpout.fragment.HelpoutNeedFragment;
import com.branorel.helpout.fragment.HelpoutOfferFragment;
import com.branorel.mainframe.MainActivity;

import org.junit.Test;

import stubserver.HelpoutApi;
import stubserver.State;

public class HelpoutListsTest extends HelpoutTestBase {

    @Test
    public void needsAndOffersArePagedWithRefreshAndLoadMore() throws Exception {
        me("browse", 0);
        State.User asker = other("asker");
        // A nanoTime suffix makes the titles unique to this run, so the waits below match only
        // rows seeded here.
        String tag = "b" + System.nanoTime();
        // Need 12 is seeded last and is the only one with a reward (5). It heads the first page,
        // which at ten rows runs from need 12 down to need 3.
        for (int i = 1; i <= 12; i++) HelpoutApi.seed(asker, "0", "1", tag + " need " + i, i == 12 ? 5 : 0);
        HelpoutApi.seed(asker, "1", "4", tag + " offer", 0);
        MainActivity main = helpoutTab(0);
        HelpoutNeedFragment needs = page(tab(main), HelpoutNeedFragment.class);
        RecyclerView list = list(needs);
        waitFor("the first page", () -> rows(list) == 10 && (tag + " need 12").equals(rowText(main, list, 0, R.id.tv_jh_left_title)));
        assertEquals(asker.nickname, rowText(main, list, 0, R.id.tv_jh_name));
        assertEquals(app().getString(R.string.jh_jineng), rowText(main, list, 0, R.id.tv_jh_right_title));
        assertEquals(" · 5" + app().getString(R.string.gexinfubi), rowText(main, list, 0, R.id.tv_jh_money));
        // Row 1 is need 11, seeded with reward 0, so its coin label is hidden.
        assertEquals(View.GONE, inRow(main, list, 1, R.id.tv_jh_money).getVisibility());

        refresher(needs).autoLoadmore();
        waitFor("page 2", () -> rows(list) > 10);
        // Laying out again binds the appended rows: rows 10 and 11 hold needs 2 and 1.
        layout(main);
        assertEquals(tag + " need 2", rowText(main, list, 10, R.id.tv_jh_left_title));
        assertEquals(tag + " need 1", rowText(main, list, 11, R.id.tv_jh_left_title));

        // This need is seeded after the first page was fetched, so only the refresh can bring it
        // in. The count falling back to 10 shows that refresh replaces the loaded pages.
        HelpoutApi.seed(asker, "0", "1", tag + " newest", 0);
        refresher(needs).autoRefresh();
        waitFor("the refreshed first page", () -> (tag + " newest").equals(rowText(main, list, 0, R.id.tv_jh_left_title)));
        assertEquals(10, rows(list));

        HelpoutOfferFragment offers = page(tab(main), HelpoutOfferFragment.class);
        RecyclerView offerList = list(offers);
        // The offer's tag "4" is labelled jh_shunbianbang, while the needs' tag "1" gave
        // jh_jineng.
        waitFor("the offers", () -> rows(offerList) > 0 && (tag + " offer").equals(rowText(main, offerList, 0, R.id.tv_jh_left_title)));
        assertEquals(app().getString(R.string.jh_shunbianbang), rowText(main, offerList, 0, R.id.tv_jh_right_title));
    }

    @Test
    public void searchFindsNeedsAndOffersByWord() throws Exception {
        me("search", 0);
        State.User poster = other("poster");
        // The word goes into one need in lower case and one offer in upper case. The third post
        // lacks it, so exactly two rows must come back.
        String word = "w" + System.nanoTime();
        HelpoutApi.seed(poster, "0", "0", "carry a " + word + " box", 0);
        HelpoutApi.seed(poster, "1", "5", "lend my " + word.toUpperCase() + " ladder", 0);
        HelpoutApi.seed(poster, "1", "5", "something else", 0);
        MainActivity main = helpoutTab(0);
        tap(in(tab(main), R.id.iv_common_left_title));
        HelpoutSearchActivity search = next(main, HelpoutSearchActivity.class);
        // With the search field still empty, the search button only raises the shuruneirong toast.
        tap(in(search, R.id.iv_common_right_title));
        toastIs(R.string.shuruneirong);

        typeIn(screen(search), R.id.et_common_search, word);
        tap(in(search, R.id.iv_common_right_title));
        RecyclerView list = list(screen(search));
        waitRows(search, list, 2);
        // The offer, seeded later, is listed first.
        assertEquals("lend my " + word.toUpperCase() + " ladder", rowText(search, list, 0, R.id.tv_jh_left_title));
        assertEquals("carry a " + word + " box", rowText(search, list, 1, R.id.tv_jh_left_title));

        // Id 0 makes inRow return the whole row view, so this taps the need's row.
        tap(inRow(search, list, 1, 0));
        HelpoutDetailsActivity details = next(search, HelpoutDetailsActivity.class);
        assertTrue(search.isFinishing());
        waitFor("the details", () -> ("carry a " + word + " box").equals(textOf(screen(details), R.id.tv_title)));
        assertEquals(poster.nickname, textOf(screen(details), R.id.tv_name));
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
