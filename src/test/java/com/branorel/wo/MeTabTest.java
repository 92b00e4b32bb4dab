/*
 * Exercises the me tab on MainActivity against the stub server. It covers the summary counts and
 * the first-run guide, the QR card dialog, scanning a code from a picked photo, and the
 * add-friends red dot. It also covers the trust, popularity and praise pages, the permission gate
 * on phone contacts, and an expired session. QR codes are both made and read with ZXing and the
 * CodeUtils helpers, so a test can write a photo the scanner will read and decode the bitmap the
 * app draws. Each test signs in, seeds server state, opens the tab with meTab and then drives the
 * activity held in main.
 */
package com.branorel.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.branorel.R;
import com.branorel.account.activity.AccountDataActivity;
import com.branorel.fragment.wo.WoCredible;
import com.branorel.fragment.wo.WoPopularity;
import com.branorel.fragment.wo.WoPraise;
import com.branorel.fragment.wo.WoSocialRelation;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.fragment.wo.social.socialrelation.RichScan;
import com.branorel.fragment.wo.social.socialrelation.SocialPhoen;
import com.branorel.mainframe.MainActivity;
import com.branorel.utils.SharePreferenecsUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

/** The me tab's dashboard: my summary and guide, my QR card, scanning one, add-friends, trust/popularity/praise. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends MeTestBase {

    /**
     * Prefix of every user QR code; the tests append MeApi.md5 of a uid to build the code the app
     * should draw or accept.
     */
    private static final String QR = "https://demo.example/app/user/qr?uid=";

    /**
     * Sends a real touch, down and then up 50 ms later, at a point inside the view, so views that
     * react to touch events see a tap; waitForAnswers runs before and after so pending work
     * settles.
     */
    private static void tap(View view) {
        waitForAnswers();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        waitForAnswers();
    }

    /**
     * A photo of a QR code saying text (null: of no code), the newest in Pictures, where the picker stand-in takes
     * it from. As a user retakes a photo the scanner misses, sizes are tried until the scanner reads it.
     */
    private static void qrPhoto(String text) throws Exception {
        // The photo starts as a white image; with null text it is left that way, as the photo that
        // holds no code.
        File file = photo("qr.png", 0xFFFFFFFF);
        // Sizes run from 400 down to 200 in steps of 20, eleven tries in all.
        for (int size = 400; size >= 200; size -= 20) {
            if (text == null) return;
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Each try overwrites the same file, so the photo the picker takes is the last one
                // written.
                CodeUtils.createImage(text, size, size, null).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The callback writes into a one-element array because an inner class can capture only
            // effectively final locals; the check below reads it right after the call, so it
            // relies on the callback having run by then.
            String[] said = new String[1];
            CodeUtils.analyzeBitmap(file.getPath(), new CodeUtils.AnalyzeCallback() {
                @Override
                public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                    said[0] = result;
                }

                @Override
                public void onAnalyzeFailed() {
                }
            });
            // Stops at the first size that decodes to exactly the wanted text; a failed decode
            // leaves said[0] null, and the next size is tried.
            if (text.equals(said[0])) return;
        }
        throw new AssertionError("no readable photo of " + text);
    }

    /** What the QR code drawn in this bitmap says. */
    private static String readQr(Bitmap bitmap) throws Exception {
        // Copies the pixels as ARGB ints, with the width as the row stride.
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // PURE_BARCODE tells ZXing that the image holds only the code, so it reads the grid
        // directly; an unreadable code makes decode throw and fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** Taps scan, picks the newest photo in RichScan and hands its answer back to the tab. */
    private void scan() {
        click(main, R.id.iv_wo_sjq_shaoyishao);
        Activity scanner = opened(main, RichScan.class);
        click(scanner, R.id.tv_common_right_title);
        done(main, scanner);
    }

    @Test
    public void summaryShowsMyProfileAndTheGuideRunsOnce() throws Exception {
        // Seeds a friend who follows and praises me, coins of 12 available and 3 frozen, and a
        // phone, so each summary value has a known source.
        State.User me = signedIn("summary@example.com");
        State.User friend = other("summary-friend@example.com");
        AccountApi.befriend(me.uid, friend.uid, "0");
        AccountApi.set(AccountApi.follows, friend.uid).add(me.uid);
        MeApi.praise(friend.uid, me.uid, "topic", 1);
        MeApi.coins.put(me.uid, new int[]{12, 3});
        AccountApi.profile(me.uid).phone = "5551234";

        View view = meTab();
        assertEquals(me.nickname, text(view, R.id.tv_wo_name));
        assertEquals(me.uid, text(view, R.id.tv_wo_account));
        // Expects trust, popularity and praise of 1 each, then the available and frozen coins in
        // the order of the seeded array.
        assertEquals("1|1|1|12|3", text(view, R.id.tv_wo_kexindu) + "|" + text(view, R.id.tv_wo_renqizhi) + "|"
                + text(view, R.id.tv_wo_zanshangzhi) + "|" + text(view, R.id.tv_wo_xinfubi_keyong) + "|" + text(view, R.id.tv_wo_xinfubi_dongjie));
        // The completeness text and the progress bar both read 10 for this profile.
        assertEquals("10%", text(view, R.id.pb_wo_progress_num_man_data));
        assertEquals(10, ((ProgressBar) view.findViewById(R.id.pb_wo)).getProgress());
        // With no friend requests, the red dot on add-friends is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_wo_sjq_remind).getVisibility());

        // The guide: four steps, one tap each, then gone for good.
        ViewGroup content = main.findViewById(android.R.id.content);
        int[] steps = {R.string.wo1_yindao, R.string.wo1_yindao1, R.string.wo1_yindao2, R.string.wo1_yindao3};
        waitFor("the guide", () -> shows(content, app().getString(steps[0])));
        // The guide mask is the last view added to the content frame, on top of the tab.
        View mask = content.getChildAt(content.getChildCount() - 1);
        // Each tap moves one step, so three taps reach the last of the four texts and the fourth
        // closes the guide.
        for (int i = 1; i < steps.length; i++) {
            tap(mask);
            assertTrue(shows(content, app().getString(steps[i])));
        }
        tap(mask);
        assertFalse(shows(content, app().getString(steps[3])));
        // Closing the guide stores the woyindouxinfubi preference with its own key as the value,
        // and reopening the tab afterwards shows no guide.
        assertEquals("woyindouxinfubi", SharePreferenecsUtils.get(app(), "woyindouxinfubi", ""));
        meTab();
        layout(main);
        assertFalse(shows(main.findViewById(android.R.id.content), app().getString(steps[0])));
    }

    @Test
    public void myQrCardCarriesMyCode() throws Exception {
        State.User me = signedIn("card@example.com");
        meTab();
        click(main, R.id.rl_wo_sjq_richscan);
        // The latest dialog shown is taken as the QR card.
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(card.isShowing());
        assertEquals(me.nickname, text(card.getWindow().getDecorView(), R.id.tv_dialog_richscan_name));
        Bitmap code = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.iv_dialog_richscan)).getDrawable()).getBitmap();
        // The drawn code must decode to the prefix plus the md5 of my uid.
        assertEquals(QR + MeApi.md5(me.uid), readQr(code));
    }

    @Test
    public void scanningSomeonesCardOpensThatUser() throws Exception {
        State.User someone = other("scanned@example.com");
        signedIn("scanner@example.com");
        meTab();
        // The photo is written before scan, because the scanner takes the newest photo.
        qrPhoto(QR + MeApi.md5(someone.uid));
        scan();
        // The scanned user is looked up before anything opens, so the test peeks, without
        // consuming, until a start is queued.
        waitFor("the user's page", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountDataActivity.class.getName(), opened.getComponent().getClassName());
        // The scanned uid travels inside the accountData bundle.
        assertEquals(someone.uid, opened.getBundleExtra("accountData").getString("uid"));
    }

    @Test
    public void scanRefusesUnknownCodesAndUnreadablePhotos() throws Exception {
        signedIn("badscan@example.com");
        meTab();
        // A well-formed code whose hash matches no user gives the wrong-QR toast.
        qrPhoto(QR + MeApi.md5("no-such-user"));
        scan();
        toastIs(R.string.wo_erweimabuzhengque);
        // A photo with no code in it gives the failure toast.
        qrPhoto(null);
        scan();
        toastIs(R.string.shibai);
        // Neither scan started any page.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void addFriendsClearsItsRedDot() throws Exception {
        State.User me = signedIn("dot@example.com");
        State.User asker = other("dot-asker@example.com");
        AccountApi.Request request = new AccountApi.Request();
        request.from = asker.uid;
        request.to = me.uid;
        request.friendtype = "0";
        // A pending request from the asker is stored under my uid and keyed by the asker's uid,
        // which lights the red dot.
        AccountApi.requests.computeIfAbsent(me.uid, k -> new ConcurrentHashMap<>()).put(asker.uid, request);

        View view = meTab();
        assertEquals(View.VISIBLE, view.findViewById(R.id.tv_wo_sjq_remind).getVisibility());
        click(main, R.id.rl_wo_sjq_add);
        assertEquals(WoSocialRelation.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The dot clears only after the server answers, hence the wait.
        waitFor("the dot to go", () -> view.findViewById(R.id.tv_wo_sjq_remind).getVisibility() == View.GONE);
        // The server records the request as seen, so a freshly opened tab keeps the dot hidden.
        assertTrue(MeApi.seenRequests.get(me.uid).contains(asker.uid));
        assertEquals(View.GONE, meTab().findViewById(R.id.tv_wo_sjq_remind).getVisibility());
    }

    @Test
    public void trustPopularityAndPraisePagesShowMyStanding() throws Exception {
        State.User me = signedIn("standing@example.com");
        State.User partner = other("standing-p@example.com"), friend = other("standing-f@example.com");
        AccountApi.befriend(me.uid, partner.uid, "1");
        AccountApi.befriend(me.uid, friend.uid, "0");
        AccountApi.set(AccountApi.follows, friend.uid).add(me.uid);
        AccountApi.set(AccountApi.follows, me.uid).add(partner.uid);
        MeApi.praise(friend.uid, me.uid, "exchange", 1);
        MeApi.praise(partner.uid, me.uid, "topic", 1);
        MeApi.praise(me.uid, friend.uid, "topic", -1);
        meTab();

        click(main, R.id.rl_wo_kexindu);
        Activity trust = next(main, WoCredible.class);
        waitFor("the trust lists", () -> "1".equals(text(trust, R.id.iv_wo_credible_nengli)));
        assertEquals("1", text(trust, R.id.tv_wo_credible_renge));
        // With these counts, the tv_wo_credible_icon_nengli view stays hidden.
        assertEquals(View.GONE, trust.findViewById(R.id.tv_wo_credible_icon_nengli).getVisibility());

        click(main, R.id.rl_wo_renqizhi);
        Activity popularity = next(main, WoPopularity.class);
        waitFor("my popularity", () -> "1".equals(text(popularity, R.id.tv_wo_popularity_renqi)));
        // 1 friend + 1 partner + 1 follow + 1 fan.
        assertEquals("4", text(popularity, R.id.tv_wo_popularity_renqi_sjq_guanxi));

        click(main, R.id.rl_wo_zanshangzhi);
        Activity praise = next(main, WoPraise.class);
        waitFor("my praise", () -> "2".equals(text(praise, R.id.tv_wo_praise_shengwang)));
        // Expects 2 received for the two +1 praises, 1 given for my -1, and 0 in
        // tv_wo_praise_fg_shoudao.
        assertEquals("2|1|0", text(praise, R.id.tv_wo_praise_zs_shoudao) + "|" + text(praise, R.id.tv_wo_praise_fg_getchu)
                + "|" + text(praise, R.id.tv_wo_praise_fg_shoudao));
    }

    @Test
    public void popularityAndPraiseShowTheChangeSinceMyLastVisit() throws Exception {
        State.User me = signedIn("change@example.com");
        State.User fan = other("change-fan@example.com"), fan2 = other("change-fan2@example.com");
        AccountApi.set(AccountApi.follows, fan.uid).add(me.uid);
        // First visits to popularity and praise set the baseline of one fan and no praise.
        loaded(Robolectric.buildActivity(WoPopularity.class).setup().get());
        loaded(Robolectric.buildActivity(WoPraise.class).setup().get());
        AccountApi.set(AccountApi.follows, fan2.uid).add(me.uid);
        MeApi.praise(fan.uid, me.uid, "exchange", 1);
        Activity popularity = loaded(Robolectric.buildActivity(WoPopularity.class).setup().get());
        // After a second fan and one praise, popularity reads 2, shown as +1 against the 1 of the
        // last visit.
        assertEquals("2", text(popularity, R.id.tv_wo_popularity_renqi));
        assertEquals("+1", text(popularity, R.id.tv_wo_popularity_renqi_zhi));
        assertEquals("+1", text(loaded(Robolectric.buildActivity(WoPraise.class).setup().get()), R.id.tv_wo_praise_shengwang_zhi));
        // Dropping both fans takes the count from 2 to 0, so the next visit shows -2.
        AccountApi.set(AccountApi.follows, fan.uid).remove(me.uid);
        AccountApi.set(AccountApi.follows, fan2.uid).remove(me.uid);
        assertEquals("-2", text(loaded(Robolectric.buildActivity(WoPopularity.class).setup().get()), R.id.tv_wo_popularity_renqi_zhi));
    }

    @Test
    public void phoneContactsOpenOnlyOnceBothPermissionsAreGranted() throws Exception {
        signedIn("contacts@example.com");
        meTab();
        click(main, R.id.rl_wo_shoujitongxun);
        // With neither permission granted, nothing opens; with contacts alone, nothing opens
        // either.
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        click(main, R.id.rl_wo_shoujitongxun);
        assertNull(shadowOf(main).getNextStartedActivity());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_SMS);
        click(main, R.id.rl_wo_shoujitongxun);
        // SocialPhoen opens only once READ_SMS is granted as well.
        assertEquals(SocialPhoen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void expiredSessionIsToldOnEveryPage() throws Exception {
        State.User me = signedIn("expired@example.com");
        // Removing the session token makes the server treat the session as expired; MainActivity
        // is rebuilt so the tab loads afresh.
        StubServer.state.sessions.remove(me.token);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_wo);
        toastIs(R.string.jh_dengluchaoshi);
        // No profile loads, so the account text stays empty.
        assertEquals("", text(main, R.id.tv_wo_account));
        // Without a loaded profile the QR card does not open.
        Dialog before = ShadowDialog.getLatestDialog();
        click(main, R.id.rl_wo_sjq_richscan);
        // The latest dialog is unchanged, so the card did not open.
        assertEquals(before, ShadowDialog.getLatestDialog());
        for (Class<? extends Activity> page : Arrays.asList(WoCredible.class, WoPopularity.class, WoPraise.class, WoUserData.class)) {
            // Toasts are cleared before each page, so each check rests only on that page's toast.
            ShadowToast.reset();
            Robolectric.buildActivity(page).setup();
            toastIs(R.string.jh_dengluchaoshi);
        }
    }
}
