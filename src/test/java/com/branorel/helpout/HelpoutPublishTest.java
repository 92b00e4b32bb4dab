/*
 * Publishes helpout posts through the two-step flow (tag screen, then details form) and checks
 * both the screens and what the stub server stored. The first test publishes a need with end time,
 * reward and pictures. It then publishes an offer with a commitment returned from its own screen,
 * and after each checks the saved release, the coin pair and the reloaded list. The second test
 * checks the verification refusal and the toast the form raises for each missing field and for a
 * reward above the usable coins.
 */
package com.branorel.helpout;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import com.branorel.R;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.helpout.activity.HelpoutCommitmentActivity;
import com.branorel.helpout.activity.HelpoutRelesaeActivity;
import com.branorel.helpout.activity.HelpoutRelesaeOneActivity;
import com.branorel.helpout.fragment.HelpoutNeedFragment;
import com.branorel.helpout.fragment.HelpoutOfferFragment;
import com.branorel.mainframe.MainActivity;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import stubserver.AccountApi;
import stubserver.HelpoutApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

public class HelpoutPublishTest extends HelpoutTestBase {

    /** From the tab's publish button: the tag screen (checks verification), then the details form. */
    private static Activity form(MainActivity main, int tagBox) throws InterruptedException {
        // The tag box ticked on the next screen sets role and tag of the release: checkbok_advice
        // gives "0"/"0", checkbox_easy gives "1"/"4".
        tap(in(tab(main), R.id.iv_common_right_title));
        Activity one = next(main, HelpoutRelesaeOneActivity.class);
        tap(in(one, tagBox));
        tap(in(one, R.id.tv_common_right_title));
        // The tag screen finishes only once its verification check has answered, and the form is
        // looked up after that.
        waitFor("the verification check", one::isFinishing);
        return next(one, HelpoutRelesaeActivity.class);
    }

    /**
     * Scans the whole map and returns the last release of the owner it meets, or null when there
     * is none; the refusal test relies on that null.
     */
    private static HelpoutApi.Release newest(State.User owner) {
        HelpoutApi.Release found = null;
        // Iterates under the map's own monitor, holding off any code that synchronizes on the same
        // map while it changes it.
        synchronized (HelpoutApi.releases) {
            for (HelpoutApi.Release r : HelpoutApi.releases.values()) if (r.uid.equals(owner.uid)) found = r;
        }
        return found;
    }

    @Test
    public void publishANeedWithRewardAndPicturesAndAnOfferWithCommitment() throws Exception {
        // Starts with 20 usable coins. Paying the reward of 10 turns the pair {20, 0} into {10,
        // 10}.
        State.User me = me("publisher", 20);
        // Four 8×8 PNG files are written to the public pictures directory before any screen opens;
        // the picture taps below end with three of them uploaded.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        for (int i = 0; i < 4; i++) Files.write(new File(pictures, "help" + i + ".png").toPath(), png.toByteArray());
        MainActivity main = helpoutTab(0);

        Activity need = form(main, R.id.checkbok_advice);
        Fragment f = screen(need);
        assertEquals(app().getString(R.string.jh_qiuchu) + " · " + app().getString(R.string.jh_gongyi), textOf(f, R.id.tv_title_or_tag));
        // The hint shows the usable coins only after they load, so it is awaited rather than read
        // at once.
        waitFor("my coins as the hint", () -> "20".equals(String.valueOf(((android.widget.EditText) in(f, R.id.et_money)).getHint())));
        typeIn(f, R.id.et_title, "Move my sofa");
        typeIn(f, R.id.et_content, "Two floors down, on Saturday");
        // Date row 2 shows jh_santiannei and is stored as endtimeStr "3". Row 6 below is stored as
        // "7", one more than the row.
        pick(in(f, R.id.iv_date), 2);
        assertEquals(" · " + app().getString(R.string.jh_santiannei), textOf(f, R.id.tv_time));
        // Reward picker row 1 fills 10 into the money field.
        pick(in(f, R.id.iv_money), 1);
        assertEquals("10", textOf(f, R.id.et_money));
        tap(in(f, R.id.iv_iamge));
        tap(in(f, R.id.iv_iamge));
        assertEquals(3, ((android.widget.GridView) in(f, R.id.grid_iamge)).getAdapter().getCount());
        tap(in(f, R.id.tv_common_right_title));
        waitFor("the need published", need::isFinishing);
        toastIs(R.string.chenggong);
        HelpoutApi.Release r = newest(me);
        assertEquals("Move my sofa", r.title);
        assertEquals("0", r.role);
        assertEquals("0", r.tag);
        assertEquals("3", r.endtimeStr);
        assertEquals(10, r.reward);
        assertEquals(3, r.imgs.size());
        // Each uploaded picture is kept under /uploads/exchange/ followed by the name the release
        // records.
        assertNotNull(StubServer.state.files.get("/uploads/exchange/" + r.imgs.get(0)));
        assertArrayEquals(new int[]{10, 10}, MeApi.coins.get(me.uid));
        RecyclerView needs = list(page(tab(main), HelpoutNeedFragment.class));
        waitFor("the need list reloaded", () -> rows(needs) > 0 && "Move my sofa".equals(rowText(main, needs, 0, R.id.tv_jh_left_title)));

        Activity offer = form(main, R.id.checkbox_easy);
        Fragment g = screen(offer);
        assertEquals(app().getString(R.string.jh_zhuren) + " · " + app().getString(R.string.jh_shunbianbang), textOf(g, R.id.tv_title_or_tag));
        typeIn(g, R.id.et_title, "Rides to the airport");
        typeIn(g, R.id.et_content, "I drive there every Friday");
        pick(in(g, R.id.iv_date), 6);
        // The commitment screen is its own activity. returnResult hands its result back, which
        // fills tv_commitment_content and, once published, the release's ticket fields.
        tap(in(g, R.id.iv_commtiment));
        Activity commitment = next(offer, HelpoutCommitmentActivity.class);
        Fragment c = screen(commitment);
        tap(in(c, R.id.relative_commitment2));
        pick(in(c, R.id.tv_commitemt_time), 2);
        tap(in(c, R.id.tv_common_right_title));
        returnResult(offer, commitment);
        assertEquals(app().getString(R.string.jh_jijicanyu), textOf(g, R.id.tv_commitment_content));
        tap(in(g, R.id.tv_common_right_title));
        waitFor("the offer published", offer::isFinishing);
        HelpoutApi.Release o = newest(me);
        assertEquals("Rides to the airport", o.title);
        assertEquals("1", o.role);
        assertEquals("4", o.tag);
        assertEquals("7", o.endtimeStr);
        assertTrue(o.ticket);
        assertEquals(app().getString(R.string.jh_jijicanyu), o.ticketDetail);
        // The deadline picked on the commitment screen must fall after the release's start time.
        assertTrue(o.ticketEndtime.compareTo(o.starttime) > 0);
        RecyclerView offers = list(page(tab(main), HelpoutOfferFragment.class));
        waitFor("the offer list reloaded", () -> rows(offers) > 0 && "Rides to the airport".equals(rowText(main, offers, 0, R.id.tv_jh_left_title)));
        assertEquals(android.view.View.VISIBLE, inRow(main, offers, 0, R.id.tv_jh_chengnuoquanicon).getVisibility());
    }

    @Test
    public void publishingNeedsVerificationTheFieldsAndCoinsForTheReward() throws Exception {
        State.User me = me("unverified", 5);
        // A shimingrenzheng of "2" instead of the "1" that me() sets makes the tag screen refuse,
        // toast and open WoUserData.
        AccountApi.profile(me.uid).shimingrenzheng = "2";
        MainActivity main = helpoutTab(0);
        tap(in(tab(main), R.id.iv_common_right_title));
        Activity one = next(main, HelpoutRelesaeOneActivity.class);
        tap(in(one, R.id.checkbox_guide));
        tap(in(one, R.id.tv_common_right_title));
        waitFor("the refusal", one::isFinishing);
        toastIs(R.string.jh_weizipaihuoshimingrenzhneg);
        next(one, WoUserData.class);

        // With zipairenzheng set to "1", the tag screen lets the user through although
        // shimingrenzheng stays "2".
        AccountApi.profile(me.uid).zipairenzheng = "1";
        Activity need = form(main, R.id.checkbox_guide);
        Fragment f = screen(need);
        // Each send with a field still empty raises that field's own toast, in the order title,
        // content, end time.
        tap(in(f, R.id.tv_common_right_title));
        toastIs(R.string.jh_shenmobangzhu);
        typeIn(f, R.id.et_title, "Too dear");
        tap(in(f, R.id.tv_common_right_title));
        toastIs(R.string.jh_shuruxiangxi);
        typeIn(f, R.id.et_content, "More than I have");
        tap(in(f, R.id.tv_common_right_title));
        toastIs(R.string.jh_xuanzejieshushijian);
        pick(in(f, R.id.iv_date), 0);
        pick(in(f, R.id.iv_money), 1);
        // Row 1 asks a reward of 10 against 5 usable coins. The form refuses and stays open, no
        // release is stored, and the coins stay {5, 0}.
        tap(in(f, R.id.tv_common_right_title));
        toastIs(R.string.jh_xinfubibugou);
        assertFalse(need.isFinishing());
        assertEquals(null, newest(me));
        assertArrayEquals(new int[]{5, 0}, MeApi.coins.get(me.uid));
    }
}
