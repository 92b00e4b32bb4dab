/*
 * Tests the privacy screen reached from settings and its subscreens against the stub server: the
 * toggles, the details access screen, the blacklist and the hidden-users list. Each test seeds the
 * server state for a fresh account, drives the screen, then reads the server records back. The
 * details screen sends its settings only when it is left, so those tests finish and destroy it
 * through its controller. One test removes the active network through the connectivity shadow to
 * keep that screen from loading.
 */
package com.branorel.meset;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.ListView;

import com.branorel.R;
import com.branorel.fragment.wo.woset.WoIntimacy;
import com.branorel.fragment.wo.woset.inttimacy.*;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import stubserver.*;

/** Privacy toggles, who sees my details, the blacklist, hidden users. */
public class PrivacyTest extends MeTab {

    /**
     * Taps the privacy row in settings and returns the privacy screen it opens.
     */
    private static Activity privacy() {
        Activity set = settings();
        click(set, R.id.rl_wo_set_yinse);
        return next(set, WoIntimacy.class);
    }

    @Test
    public void privacyTogglesAreKeptByTheServer() throws Exception {
        State.User me = signedIn("meset-toggles@example.com");
        // Seeding the phone flag as "0" makes the phone box load unchecked, so each box's change
        // can be seen on the server.
        MeSetApi.privacy(me.uid).isRemindPhone = "0";
        Activity privacy = privacy();
        CheckBox seek = privacy.findViewById(R.id.cb_wo_set_yinse_slide_seek);
        CheckBox phone = privacy.findViewById(R.id.cb_wo_set_yinse_slide_phone);
        // Both states are awaited, because the boxes are set from the server's answer after the
        // screen opens.
        waitFor("my settings", () -> seek.isChecked() && !phone.isChecked());
        seek.performClick();
        waitFor("not searchable", () -> "0".equals(MeSetApi.privacy(me.uid).isSearch));
        phone.performClick();
        waitFor("recommended to contacts", () -> "1".equals(MeSetApi.privacy(me.uid).isRemindPhone));
    }

    @Test
    public void detailsAccessIsSentWhenLeaving() throws Exception {
        State.User me = signedIn("meset-details@example.com");
        Activity privacy = privacy();
        click(privacy, R.id.rl_wo_set_yinse_xiangqing);
        // The controller is kept so the screen can later be taken through pause, stop and destroy
        // as the host would.
        ActivityController<IntimacyDetailsData> screen = follow(privacy, IntimacyDetailsData.class);
        IntimacyDetailsData details = screen.get();
        CheckBox lowIntimacy = details.findViewById(R.id.cb_wo_set_yinse_slide_dijinmi);
        CheckBox highTeam = details.findViewById(R.id.cb_wo_set_yinse_slide_gaoxiezuo);
        // Waiting for both boxes to be checked shows the screen's settings have loaded.
        waitFor("my settings", () -> lowIntimacy.isChecked() && highTeam.isChecked());
        lowIntimacy.performClick();
        highTeam.performClick();
        // Nothing is sent while the boxes change; finishing and destroying the screen is what
        // sends both fields.
        details.finish();
        screen.pause().stop().destroy();
        // The two comma-separated values are compared exactly as the server stores them.
        waitFor("the settings sent", () -> "2,1,-1".equals(MeSetApi.privacy(me.uid).meansIntimacy));
        assertEquals("-1,1,0", MeSetApi.privacy(me.uid).meansPartner);

    }

    @Test
    public void detailsAccessIsKeptWhenTheyNeverLoaded() throws Exception {
        State.User me = signedIn("meset-details-offline@example.com");
        // A non-default value, which leaving the screen must not overwrite.
        MeSetApi.privacy(me.uid).meansIntimacy = "2,1,-1";
        Activity privacy = privacy();
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so it can be restored before the screen is left.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network the details screen cannot load, so it shows the
        // connect-to-network toast instead.
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(privacy, R.id.rl_wo_set_yinse_xiangqing);
        ActivityController<IntimacyDetailsData> screen = follow(privacy, IntimacyDetailsData.class);
        toastIs(R.string.jh_lianjiewangluo);
        // back online, the user leaves the screen whose settings never loaded
        Shadows.shadowOf(cm).setActiveNetworkInfo(online);
        // The network is back when the screen is left, so anything it sent now would reach the
        // server.
        screen.get().finish();
        screen.pause().stop().destroy();
        waitForAnswers();
        // Both server fields keep their earlier values, so a screen that never loaded sends
        // nothing on leaving.
        assertEquals("2,1,-1", MeSetApi.privacy(me.uid).meansIntimacy);
        assertEquals("2,1,0", MeSetApi.privacy(me.uid).meansPartner);
    }

    @Test
    public void blacklistedUserIsRemoved() throws Exception {
        State.User me = signedIn("meset-blacklist@example.com");
        State.User ann = user("Ann"), ben = user("Ben");
        // Ann and Ben are put straight into my server-side blacklist.
        AccountApi.set(AccountApi.blacklist, me.uid).addAll(Arrays.asList(ann.uid, ben.uid));
        Activity privacy = privacy();
        Activity black = open(privacy, R.id.rl_wo_set_yinse_heimindan, IntimacyBlacklist.class);
        waitFor("my blacklist", () -> rowCount(black, R.id.lv_wo_set_yinse_heimindan) == 2);
        layout(black);
        ListView list = black.findViewById(R.id.lv_wo_set_yinse_heimindan);
        // Ann is expected in the first row, before Ben.
        assertEquals("Ann", texts(list.getChildAt(0)).get(0));
        // Row 0's remove button takes Ann off the blacklist on the server.
        list.getChildAt(0).findViewById(R.id.tv_wo_set_yinse_heimindan_remove).performClick();
        waitFor("Ann off the list", () -> rowCount(black, R.id.lv_wo_set_yinse_heimindan) == 1);
        // A new layout is needed before the remaining row's text can be read.
        layout(black);
        assertEquals("Ben", texts(list.getChildAt(0)).get(0));
        assertFalse(AccountApi.isBlacklisted(me.uid, ann.uid));
        assertTrue(AccountApi.isBlacklisted(me.uid, ben.uid));
    }

    @Test
    public void hiddenUsersArePagedAndShownAgain() throws Exception {
        State.User me = signedIn("meset-hidden@example.com");
        State.User first = null;
        // Eleven users, Hida to Hidk, so the first page of ten leaves one for the second.
        for (int i = 0; i < 11; i++) {
            State.User u = user("Hid" + (char) ('a' + i));
            if (first == null) first = u;
            HighlightsApi.set(HighlightsApi.hiddenUsers, me.uid).add(u.uid);
        }
        Activity privacy = privacy();
        Activity hidden = open(privacy, R.id.tv_show_highlights, ShowHighlightsActivity.class);
        waitFor("the first page", () -> rowCount(hidden, R.id.recycler_show_highlights) == 10);
        ((SmartRefreshLayout) hidden.findViewById(R.id.srl_show_highlights)).autoLoadmore();
        waitFor("the second page", () -> rowCount(hidden, R.id.recycler_show_highlights) == 11);

        layout(hidden);
        RecyclerView list = hidden.findViewById(R.id.recycler_show_highlights);
        assertEquals("Hida", texts(list.getChildAt(0)).get(0));
        // Un-hides Hida, the first row.
        list.getChildAt(0).findViewById(R.id.tv_wo_set_yinse_heimindan_remove).performClick();
        // The ten remaining users all fit in the first page, so the reload shows ten rows.
        waitFor("the list reloaded", () -> rowCount(hidden, R.id.recycler_show_highlights) == 10);
        assertFalse(HighlightsApi.set(HighlightsApi.hiddenUsers, me.uid).contains(first.uid));
        layout(hidden);
        // With Hida gone, Hidb comes first.
        assertEquals("Hidb", texts(list.getChildAt(0)).get(0));
    }
}
