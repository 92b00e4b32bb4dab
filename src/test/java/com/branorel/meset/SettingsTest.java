/*
 * Robolectric tests that drive the settings screens reached from the Me tab, checking each effect
 * on screen and also in StubServer.state, shared preferences, the notification manager or files.
 * All tests share StubServer.state, and restoreRelease puts its release version and file name back
 * after every test. The notification tests start MyService as the platform would. They connect a
 * second socket client as another user through phoneOf, have it send a chat message, and read what
 * MyService posted with notificationFrom. Dialogs are answered with the inherited confirm, and
 * toasts are checked with toastIs or lastToast.
 */
package com.branorel.meset;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.*;

import android.app.*;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.widget.*;

import com.branorel.R;
import com.branorel.fragment.wo.WoSet;
import com.branorel.fragment.wo.woset.*;
import com.branorel.fragment.wo.woset.common.LanguageActivity;
import com.branorel.fragment.wo.woset.common.WoCommon;
import com.branorel.fragment.wo.woset.help.*;
import com.branorel.login.activity.LoginActivity;
import com.branorel.login.activity.UserAgreementActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.service.*;
import com.branorel.utils.SharePreferenecsUtils;
import com.branorel.utils.SslSocketUtils;
import com.bumptech.glide.load.engine.cache.*;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_17;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import stubserver.*;

/** Notifications, cache, language, feedback, password, upgrade, agreement, help, log out. */
public class SettingsTest extends MeTab {

    /**
     * Runs after every test, because the upgrade tests change versionCode and appName, and a later
     * version check would otherwise see a newer release or a missing file.
     */
    @After
    public void restoreRelease() {
        StubServer.state.versionCode = "1.0";
        StubServer.state.appName = "app-release.apk";
    }

    /** Another user's phone on the chat socket, signed in as that user. */
    private static WebSocketClient phoneOf(State.User user) throws Exception {
        // The user is signed in on the state before the socket opens; the boundUid message then
        // presents that user's uid and token with a device id other than the app's own.
        StubServer.state.signIn(user);
        WebSocketClient client = new WebSocketClient(new URI("wss://chat-server.example:8482"), new Draft_17()) {
            @Override public void onOpen(ServerHandshake handshake) { }
            @Override public void onMessage(String message) { }
            @Override public void onClose(int code, String reason, boolean remote) { }
            @Override public void onError(Exception ex) { }
        };
        // The wss connection uses the socket that SslSocketUtils.createSocket builds instead of
        // the library's default socket factory.
        client.setSocket(SslSocketUtils.createSocket());
        // connectBlocking waits for the handshake, so a failed connection fails the test here
        // rather than later as a missing notification.
        assertTrue(client.connectBlocking());
        client.send(json("type", "boundUid", "uid", user.uid, "token", user.token, "device_id", "other-phone"));
        return client;
    }

    /**
     * Builds a flat JSON object from alternating key and value arguments; for example,
     * json("type", "say", "content", "hi") gives an object with the keys type and content. Key
     * order is not kept, and an odd count of arguments throws on the last key.
     */
    private static String json(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return new Gson().toJson(m);
    }

    /** The notification MyService posts for a chat message from that user, once it is there. */
    private static Notification notificationFrom(State.User sender) throws InterruptedException {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is the sender's uid read as an int, so a uid of "1002" is looked up
        // as id 1002; a uid that is not numeric throws NumberFormatException.
        int id = Integer.parseInt(sender.uid);
        waitFor("the notification", () -> shadowOf(manager).getNotification(id) != null);
        Notification n = shadowOf(manager).getNotification(id);
        // Cancelling after the read makes a later call for the same sender wait for a new
        // notification instead of returning this one again.
        manager.cancel(id);
        return n;
    }

    @Test
    public void notificationSwitchIsKeptAndSilencesChatNotifications() throws Exception {
        State.User me = signedIn("meset-notify@example.com");
        State.User sam = user("Sam");
        Activity set = settings();
        Activity inform = open(set, R.id.rl_wo_set_tongzhi, WoInform.class);
        CheckBox on = inform.findViewById(R.id.cb_wo_set_tongzhi_slide_pass);
        // The switch starts checked, so this single click turns chat notifications off.
        assertTrue(on.isChecked());
        on.performClick();

        // the chat service, run as the host would; a message from Sam arrives
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        WebSocketClient samPhone = phoneOf(sam);
        samPhone.send(json("type", "say", "to_uid", me.uid, "room_id", "0", "msg_type", "0", "content", "quiet?"));
        // With the switch off, the message is still posted with its text, but defaults is 0, so it
        // carries no sound, vibration or light defaults.
        Notification silent = notificationFrom(sam);
        assertEquals("quiet?", silent.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(0, silent.defaults);

        // A fresh WoInform reads the saved setting, so finding the box unchecked shows that the
        // off state outlived the first screen.
        Activity again = Robolectric.buildActivity(WoInform.class).setup().get();
        CheckBox kept = again.findViewById(R.id.cb_wo_set_tongzhi_slide_pass);
        assertFalse(kept.isChecked());
        // This turns the switch back on, and the next message then carries DEFAULT_ALL.
        kept.performClick();
        samPhone.send(json("type", "say", "to_uid", me.uid, "room_id", "0", "msg_type", "0", "content", "loud!"));
        assertEquals(Notification.DEFAULT_ALL, notificationFrom(sam).defaults);
        samPhone.close();
    }

    @Test
    public void cacheSizeIsShownAndCleared() throws Exception {
        signedIn("meset-cache@example.com");
        // The folder is image_manager_disk_cache under the app's cache dir, which the wrapper
        // built below is pointed at; the single 2048-byte file is what the screen should measure.
        File cache = new File(app().getCacheDir(), "image_manager_disk_cache");
        cache.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(cache, "picture.0"))) {
            out.write(new byte[2048]);
        }
        // a fresh process's Glide and disk cache (their singletons would keep an earlier test's folder)
        ReflectionHelpers.callStaticMethod(com.bumptech.glide.Glide.class, "tearDown");
        // The static wrapper field is replaced with a DiskLruCacheWrapper rooted at that folder
        // with the default size, so the settings screen measures and clears this folder.
        ReflectionHelpers.setStaticField(DiskLruCacheWrapper.class, "wrapper", ReflectionHelpers.callConstructor(DiskLruCacheWrapper.class,
                ClassParameter.from(File.class, cache), ClassParameter.from(int.class, DiskCache.Factory.DEFAULT_DISK_CACHE_SIZE)));
        Activity set = settings();
        Activity common = open(set, R.id.rl_wo_set_tongyong, WoCommon.class);
        TextView size = common.findViewById(R.id.tv_wo_tongyong_huancun);
        String shown = size.getText().toString();
        // 2048 bytes is 2.0 KB, and the pattern allows one more digit, so both 2.00KB and 2.03KB
        // pass.
        assertTrue(shown, shown.matches("2\\.0\\dKB"));
        click(common, R.id.tv_wo_tongyong);
        confirm();
        // The toast joins the wo_gongqingli text with the size that was shown before clearing, so
        // a mismatch here means the size was read after the clear.
        assertEquals(string(R.string.wo_gongqingli) + shown, lastToast());
        // The label reads 0.0Byte at once, while the file itself is waited for below, so the
        // deletion may finish later than the label update.
        assertEquals("0.0Byte", size.getText().toString());
        waitFor("the cache emptied", () -> !new File(cache, "picture.0").exists());
    }

    @Test
    public void languageSwitchRestartsInThatLanguage() throws Exception {
        signedIn("meset-language@example.com");
        Activity set = settings();
        // The title is read in the starting locale so it can be compared after the restart.
        String english = text(set, R.id.tv_common_title_content);
        Activity common = open(set, R.id.rl_wo_set_tongyong, WoCommon.class);
        Activity language = open(common, R.id.tv_wo_tongyong_yuyan, LanguageActivity.class);
        // A layout pass is needed because getChildAt returns null for rows not yet laid out.
        layout(language);
        ListView list = language.findViewById(R.id.lv_wo_tongyong_duoyuyan);
        // Picks the second entry (position 1), which the save stores as languageType 1.
        list.performItemClick(list.getChildAt(1), 1, 1);
        click(language, R.id.iv_wo_tongyong_duoyuyan_save);
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(1, SharePreferenecsUtils.get(app(), "languageType", 0));

        // The expected title is read from a context set to simplified Chinese, independent of
        // whatever locale the app itself applies.
        Configuration zh = new Configuration(app().getResources().getConfiguration());
        zh.setLocale(Locale.SIMPLIFIED_CHINESE);
        Context chinese = app().createConfigurationContext(zh);
        // MainActivity is built from the restart intent itself, so it goes through the same start
        // the save asked for, and then navigates to settings again.
        Activity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        click(main, R.id.tv_main_wo);
        Activity reopened = open(main, R.id.rl_wo_sjq_shezhi, WoSet.class);
        String title = text(reopened, R.id.tv_common_title_content);
        assertEquals(chinese.getString(R.string.wo_shezhi), title);
        assertFalse(title.equals(english));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        State.User me = signedIn("meset-feedback@example.com");
        Activity set = settings();
        Activity opinion = open(set, R.id.rl_wo_set_yijian, WoOpinion.class);
        // Submitting with an empty field first gives the shuruneirong toast and sends nothing.
        click(opinion, R.id.rl_wo_set_opinion_fankui);
        toastIs(R.string.shuruneirong);
        type(opinion, R.id.et_wo_set_opinion_content, "Please add dark mode");
        click(opinion, R.id.rl_wo_set_opinion_fankui);
        waitFor("the feedback sent", opinion::isFinishing);
        toastIs(R.string.chenggong);
        boolean found = false;
        // The list is read under its own monitor; a match needs one entry that holds both the
        // typed text and my uid as values.
        synchronized (MeSetApi.feedback) {
            for (Map<String, String> f : MeSetApi.feedback) found |= f.containsValue("Please add dark mode") && f.containsValue(me.uid);
        }
        assertTrue(found);
    }

    /** Fills the change-password form and confirms it. */
    private static void change(Activity form, String old, String pwd, String again) {
        type(form, R.id.rl_wo_forget, old);
        type(form, R.id.rl_wo_forget_new, pwd);
        type(form, R.id.rl_wo_forget_confirm_new, again);
        // Only the button click runs the checks, so each caller's toast follows from this click.
        click(form, R.id.rl_wo_forget_confirm);
    }

    @Test
    public void changedPasswordReplacesTheOldOneAtLogin() throws Exception {
        State.User me = signedIn("meset-password@example.com");
        Activity set = settings();
        Activity change = open(set, R.id.rl_wo_set_mima, ForgetPasswordActivity.class);
        // secret1 is the current password, and the change's two new fields agree.
        change(change, "secret1", "better22", "better22");
        waitFor("the change", change::isFinishing);
        toastIs(R.string.wo_xiugaimimachenggong);
        // The change is visible on the server's user record, not only on the screen.
        assertEquals("better22", me.pwd);

        // Without a stored uid, MainActivity goes to LoginActivity, where the old password must
        // now be refused.
        SharePreferenecsUtils.remove(app(), "uid");
        Activity login = next(Robolectric.buildActivity(MainActivity.class).setup().get(), LoginActivity.class);
        type(login, R.id.et_account, "meset-password@example.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        toastIs(R.string.zhanghaohuomimacuowu);
        type(login, R.id.et_password, "better22");
        click(login, R.id.tv_login);
        waitFor("login with the new password", login::isFinishing);
    }

    @Test
    public void passwordChangeIsCheckedOnThePhoneAndByTheServer() throws Exception {
        State.User me = signedIn("meset-password-rules@example.com");
        Activity change = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // A five-character old password is under the six-character minimum; this toast comes with
        // the other two fields still empty.
        type(change, R.id.rl_wo_forget, "12345");
        click(change, R.id.rl_wo_forget_confirm);
        toastIs(R.string.wo_jiumimabunnegxiaoyu6weishu);
        // The old password is wrong here, and the new and confirm fields differ; this gives the
        // mismatch toast.
        change(change, "wrong11", "better22", "better23");
        toastIs(R.string.wo_xinjiumimabuyizhi);
        change(change, "wrong11", "better22", "better22");
        toastIs(R.string.wo_jiumimabuzhengque);
        // A new password equal to the old one is refused with its own toast.
        change(change, "secret1", "secret1", "secret1");
        toastIs(R.string.wo_xinjiumimambunengyiyang);
        // Signing me in again on the state ends the app's session, so a change that passes every
        // other check fails with jh_dengluchaoshi, and both the screen and the stored password
        // stay as they were.
        StubServer.state.signIn(me);
        change(change, "secret1", "better22", "better22");
        toastIs(R.string.jh_dengluchaoshi);
        assertFalse(change.isFinishing());
        assertEquals("secret1", me.pwd);
    }

    @Test
    public void newReleaseIsDownloadedAndOfferedForInstall() throws Exception {
        signedIn("meset-upgrade@example.com");
        // A server version of 2.0 against the restored 1.0 makes the settings screen show the
        // new-version reminder.
        StubServer.state.versionCode = "2.0";
        Activity set = settings();
        TextView reminder = set.findViewById(R.id.tv_wo_set_shengji_tixin);
        waitFor("the new-version dot", () -> reminder.getVisibility() == android.view.View.VISIBLE);
        Activity upgrade = open(set, R.id.rl_wo_set_shengji, Upgrade.class);
        // The latest dialog is kept before the click so that the wait can tell when a new question
        // dialog appears.
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        click(upgrade, R.id.tv_wo_set_upgrade);
        waitFor("the upgrade question", () -> ShadowDialog.getLatestDialog() != before);
        confirm();
        // Confirming starts UpgradeService with a url built from the server address and appName.
        Intent download = shadowOf(app()).getNextStartedService();
        assertEquals(UpgradeService.class.getName(), download.getComponent().getClassName());
        assertEquals("https://app-server.example/app-release.apk", download.getStringExtra("url"));

        // The service is run here as the host would run it; it toasts wo_zhengzaixiazai on start,
        // and when the download finishes it opens the installer.
        Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1);
        assertEquals(string(R.string.wo_zhengzaixiazai), lastToast());
        waitFor("the installer", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent install = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent carries an APK type and a content Uri under the com.branorel.upgrade
        // authority, and the saved file must match the served bytes exactly.
        assertEquals("com.branorel.upgrade", install.getData().getAuthority());
        File apk = new File(app().getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "app-release.apk");
        assertTrue(java.util.Arrays.equals(StubServer.state.files.get("/app-release.apk"), Files.readAllBytes(apk.toPath())));
    }

    @Test
    public void upToDateOrMissingReleaseIsSaid() throws Exception {
        signedIn("meset-no-upgrade@example.com");
        Activity set = settings();
        // Waiting for GONE makes sure the version check has finished before the Upgrade screen is
        // asked.
        waitFor("the version check", () -> set.findViewById(R.id.tv_wo_set_shengji_tixin).getVisibility() == android.view.View.GONE);
        Activity upgrade = Robolectric.buildActivity(Upgrade.class).setup().get();
        click(upgrade, R.id.tv_wo_set_upgrade);
        toastIs(R.string.wo_xinbanben);

        // The server no longer has the file that the url names, so the download fails with
        // wo_xiazaishibai and no installer is started.
        StubServer.state.appName = "gone.apk";
        Intent download = new Intent(app(), UpgradeService.class).putExtra("url", "https://app-server.example/gone.apk");
        Robolectric.buildService(UpgradeService.class, download).create().startCommand(0, 1);
        toastIs(R.string.wo_xiazaishibai);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    @Test
    public void userAgreementIsShown() throws Exception {
        signedIn("meset-agreement@example.com");
        Activity set = settings();
        Activity agreement = open(set, R.id.rl_wo_set_yonghu, UserAgreementActivity.class);
        TextView text = agreement.findViewById(R.id.tv_user_agreement);
        // More than 20 characters means the text was loaded rather than left at an empty or
        // placeholder value.
        waitFor("the agreement", () -> text.getText().length() > 20);
    }

    @Test
    public void helpCentreOpensEachPage() throws Exception {
        signedIn("meset-help@example.com");
        Activity set = settings();
        Activity help = open(set, R.id.rl_wo_set_bangzhu, WoHelp.class);
        // rows and pages are parallel arrays: clicking rows[i] must open pages[i], and every page
        // shows the wo_bangzhuzhongxing title.
        int[] rows = {R.id.rl_wo_set_help_yp, R.id.rl_wo_set_help_xinfu, R.id.rl_wo_set_help_gx, R.id.rl_wo_set_help_jl, R.id.rl_wo_set_help_jzx};
        Class<?>[] pages = {HelpYaoPin.class, HelpXinFu.class, HelpRelation.class, HelpJh.class, HelpJzx.class};
        for (int i = 0; i < rows.length; i++) {
            click(help, rows[i]);
            @SuppressWarnings("unchecked")
            Activity page = next(help, (Class<Activity>) pages[i]);
            assertEquals(string(R.string.wo_bangzhuzhongxing), text(page, R.id.tv_common_title_content));
        }
    }

    @Test
    public void logOutStopsTheSessionServicesAndOpensLogin() throws Exception {
        signedIn("meset-logout@example.com");
        Activity main = meTab();
        click(main, R.id.rl_wo_sjq_shezhi);
        // peek keeps the intent in the queue for next below, and the peeked copy is needed later
        // for receiveResult.
        Intent opened = shadowOf(main).peekNextStartedActivity();
        Activity set = next(main, WoSet.class);
        click(set, R.id.but_wo_set_tuchu);
        confirm();
        // The stored uid is cleared as soon as the dialog is confirmed.
        assertEquals("", SharePreferenecsUtils.get(app(), "uid", ""));
        // Advancing the main looper by two seconds runs the settings screen's delayed finish,
        // which returns result code 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(set.isFinishing());
        assertEquals(2, shadowOf(set).getResultCode());

        // Handing that result back to MainActivity makes it stop the session services and open
        // login; comparing sets ignores their order and any repeated stops.
        shadowOf(main).receiveResult(opened, 2, shadowOf(set).getResultIntent());
        Set<String> stopped = new HashSet<>();
        for (Intent i; (i = shadowOf(app()).getNextStoppedService()) != null; ) stopped.add(i.getComponent().getClassName());
        assertEquals(new HashSet<>(java.util.Arrays.asList(MyService.class.getName(), MonitorSrtrvice.class.getName(),
                ContactsService.class.getName())), stopped);
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void switchTurnedOffOnAndOffAgainStaysOff() throws Exception {
        State.User me = signedIn("meset-notify-twice@example.com");
        State.User tom = user("Tom");
        Activity inform = Robolectric.buildActivity(WoInform.class).setup().get();
        CheckBox on = inform.findViewById(R.id.cb_wo_set_tongzhi_slide_pass);
        // Three clicks go from on to off, to on, and to off again; both this screen and a fresh
        // one must read off, and a chat message then carries no defaults.
        on.performClick();
        on.performClick();
        on.performClick();
        assertFalse(on.isChecked());
        assertFalse(((CheckBox) Robolectric.buildActivity(WoInform.class).setup().get()
                .findViewById(R.id.cb_wo_set_tongzhi_slide_pass)).isChecked());
        Robolectric.buildService(MyService.class).create().startCommand(0, 1);
        WebSocketClient tomPhone = phoneOf(tom);
        tomPhone.send(json("type", "say", "to_uid", me.uid, "room_id", "0", "msg_type", "0", "content", "psst"));
        assertEquals(0, notificationFrom(tom).defaults);
        tomPhone.close();
    }
}
