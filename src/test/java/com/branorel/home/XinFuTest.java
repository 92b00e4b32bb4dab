/*
 * Drives three screens: the XinFu card screen reached from the me tab, its preview screen, and the
 * friend chooser used to send the card. Tests seed profiles, friendships and labels through
 * AccountApi and form posts, then check the screens and what StubServer.state and HomeApi
 * recorded. Sending spans two activities: the card starts JlTopicIssueAdd for a result, and the
 * test delivers that result itself with receiveResult, so it must keep the request intent first. A
 * confirmation dialog then decides whether the card is sent.
 */
package com.branorel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.fragment.jl.JlTopicIssueAdd;
import com.branorel.mainframe.MainActivity;
import com.branorel.xinfu.XinFuAcitvity;
import com.branorel.xinfu.XinFuPreView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.AccountApi;
import stubserver.HomeApi;
import stubserver.State;
import stubserver.StubServer;

public class XinFuTest extends AppTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** My XinFu card, from the me tab. */
    private static XinFuAcitvity myCard() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_wo);
        waitFor("the me tab", () -> main.findViewById(R.id.ll_wo_xinfu) != null);
        click(main, R.id.ll_wo_xinfu);
        return next(main, XinFuAcitvity.class);
    }

    @Test
    public void myCardShowsTakesANewCoverAndIsSentToAFriend() throws Exception {
        State.User friend = Home.other("xinfu-friend@example.com");
        State.User me = signedIn("xinfu-me@example.com");
        AccountApi.befriend(me.uid, friend.uid, "0");
        Home.ok(me, "/app/adventure/index", "language", "en");
        Home.ok(me, "/app/adventure/add", "cidStr", "11");
        Home.ok(me, "/app/adventure/add", "cidStr", "23,26,");

        XinFuAcitvity card = myCard();
        waitFor("the card", () -> me.nickname.equals(text(card, R.id.tv_xx_xinfu_name)));
        assertEquals(card.getString(R.string.xx_xinrenlv) + "1", text(card, R.id.tv_xx_xinfu_xinren));
        assertEquals(card.getString(R.string.wo_date_weirenzheng), text(card, R.id.tv_xx_xinfu_renzhneg));
        GridView labels = card.findViewById(R.id.lv_xx_xinfu);
        // Two labels are expected on the card after the adventure calls above.
        assertEquals(2, labels.getAdapter().getCount());

        // A 640x480 PNG is written to the public Pictures folder before the cover is tapped, so
        // the cover pick has an image there.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ImageIO.write(new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB), "png", new File(pictures, "cover.png"));
        ImageView cover = card.findViewById(R.id.iv_xx_xinfu_fengmian);
        click(card, R.id.iv_xx_xinfu_fengmian);
        // The cover only counts as new once its bitmap is wider than 100 pixels, which the image
        // written above is.
        waitFor("the new cover", () -> ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth() > 100);
        String file = Home.ok(me, "/app/home/myXinfu").get("xinfu_cover_img").getAsString();
        // The server names the upload with the user's uid followed by _cover_ and stores it under
        // /uploads/avatar/.
        assertTrue(file, file.startsWith(me.uid + "_cover_"));
        assertNotNull(StubServer.state.files.get("/uploads/avatar/" + file));

        click(card, R.id.rl_xx_xinfu_send);
        // The request intent is kept before the chooser is opened, because receiveResult needs it
        // below.
        Intent request = shadowOf(card).peekNextStartedActivityForResult().intent;
        JlTopicIssueAdd choose = next(card, JlTopicIssueAdd.class);
        RecyclerView friends = choose.findViewById(R.id.rv_wo_social_add);
        waitFor("the circle", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 1);
        Home.layout(choose);
        friends.getChildAt(0).performClick();
        click(choose, R.id.rl_wo_social_add_queren);
        // Robolectric does not pass a finished activity's result back on its own, so the chooser's
        // result code and intent are handed to the card here.
        shadowOf(card).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog sends the card: the card screen then finishes and toasts
        // R.string.chenggong, and the server holds a card from the user to the friend.
        waitFor("the card sent", card::isFinishing);
        assertEquals(card.getString(R.string.chenggong), lastToast());
        assertNotNull(HomeApi.sentCard(me.uid, friend.uid));
    }

    @Test
    public void previewShowsMyCardAndACardSentToMeOnly() throws Exception {
        State.User sender = Home.other("xinfu-sender@example.com");
        State.User me = signedIn("xinfu-preview@example.com");
        // The user's profile gets a birthday and one work entry but no study entry, and the
        // preview below reflects this.
        AccountApi.Profile profile = AccountApi.profile(me.uid);
        profile.birthday = "1990-01-02";
        AccountApi.Entry job = new AccountApi.Entry();
        job.jigou = "Acme";
        job.zhiwei = "Engineer";
        job.starttime = "2015-03-01";
        job.endtime = "2019-06-30";
        profile.work.add(job);
        AccountApi.profile(sender.uid).birthday = "1988-08-08";
        AccountApi.befriend(me.uid, sender.uid, "0");
        // The sender sends their card to the user with birth 1 and relation, work and learn 0. The
        // preview of it below shows the birthday but hides the email and the work list.
        Home.ok(sender, "/app/home/sendMyXinfu", "in_uid", me.uid, "birth", "1", "relation", "0", "work", "0", "learn", "0");

        XinFuAcitvity card = myCard();
        waitFor("the card", () -> me.nickname.equals(text(card, R.id.tv_xx_xinfu_name)));
        click(card, R.id.but_xx_xinfu);
        XinFuPreView mine = next(card, XinFuPreView.class);
        waitFor("my preview", () -> me.nickname.equals(text(mine, R.id.tv_xx_xinfu_preview_name)));
        assertEquals(mine.getString(R.string.wo_date_shengri) + "1990-01-02", text(mine, R.id.xx_xinfu_preview_shengri));
        assertEquals(mine.getString(R.string.wo_date_youxiang) + me.email, text(mine, R.id.xx_xinfu_preview_youxiang));
        // One work entry gives a visible work list with one row, and having no study entries
        // leaves the study list GONE.
        assertEquals(View.VISIBLE, mine.findViewById(R.id.slv_xx_xinfu_interest_two_gongzuo).getVisibility());
        assertEquals(1, ((ListView) mine.findViewById(R.id.slv_xx_xinfu_interest_two_gongzuo)).getAdapter().getCount());
        assertEquals(View.GONE, mine.findViewById(R.id.slv_xx_xinfu_interest_two_xuexi).getVisibility());

        // a card in the chat, as the chat row opens it
        Intent sent = new Intent(app(), XinFuPreView.class).putExtra("id", HomeApi.sentCard(sender.uid, me.uid))
                .putExtra("avatar", sender.avatar).putExtra("nickname", sender.nickname);
        // The activity is built directly with the extras a chat row passes: the sent card's id and
        // the sender's avatar and nickname.
        XinFuPreView theirs = Robolectric.buildActivity(XinFuPreView.class, sent).setup().get();
        // Waits on the birthday, which comes with the server's answer.
        waitFor("their preview", () -> text(theirs, R.id.xx_xinfu_preview_shengri).endsWith("1988-08-08"));
        assertEquals(sender.nickname, text(theirs, R.id.tv_xx_xinfu_preview_name));
        assertEquals(View.GONE, theirs.findViewById(R.id.xx_xinfu_preview_youxiang).getVisibility());
        assertEquals(View.GONE, theirs.findViewById(R.id.slv_xx_xinfu_interest_two_gongzuo).getVisibility());

        // A third user, neither sender nor receiver, is refused the same card: a toast of
        // R.string.huoqushibai appears, the name stays empty, and the screen stays open.
        signedIn("xinfu-stranger@example.com");
        XinFuPreView other = Robolectric.buildActivity(XinFuPreView.class, sent).setup().get();
        String failed = other.getString(R.string.huoqushibai);
        waitFor("the refusal", () -> failed.equals(lastToast()));
        assertEquals("", text(other, R.id.tv_xx_xinfu_preview_name));
        assertFalse(other.isFinishing());
    }

    @Test
    public void cardGoesToExactlyOneFriendAndOnlyWhenConfirmed() throws Exception {
        State.User a = Home.other("xinfu-one-a@example.com");
        State.User b = Home.other("xinfu-one-b@example.com");
        State.User me = signedIn("xinfu-one@example.com");
        AccountApi.befriend(me.uid, a.uid, "0");
        AccountApi.befriend(me.uid, b.uid, "0");
        XinFuAcitvity card = myCard();
        waitFor("the card", () -> me.nickname.equals(text(card, R.id.tv_xx_xinfu_name)));
        click(card, R.id.rl_xx_xinfu_send);
        Intent request = shadowOf(card).peekNextStartedActivityForResult().intent;
        JlTopicIssueAdd choose = next(card, JlTopicIssueAdd.class);
        RecyclerView friends = choose.findViewById(R.id.rv_wo_social_add);
        waitFor("the circle", () -> friends.getAdapter() != null && friends.getAdapter().getItemCount() == 2);
        Home.layout(choose);
        friends.getChildAt(0).performClick();
        // Selecting both rows and confirming is refused with
        // R.string.xx_zhinengxuanzheyigechengyuan, and the chooser stays open.
        friends.getChildAt(1).performClick();
        click(choose, R.id.rl_wo_social_add_queren);
        assertEquals(choose.getString(R.string.xx_zhinengxuanzheyigechengyuan), lastToast());
        assertFalse(choose.isFinishing());
        // Tapping row 1 again deselects it, leaving only row 0 selected, so this time the confirm
        // finishes the chooser.
        friends.getChildAt(1).performClick();
        click(choose, R.id.rl_wo_social_add_queren);
        assertTrue(choose.isFinishing());
        shadowOf(card).receiveResult(request, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative dialog button was pressed, so once pending answers settle the card is still
        // open and neither friend has a card from the user.
        waitForAnswers();
        assertFalse("nothing sent", card.isFinishing());
        assertTrue(HomeApi.sentCard(me.uid, a.uid) == null && HomeApi.sentCard(me.uid, b.uid) == null);
        // Sending the card to oneself through the API answers result -1.
        assertEquals(-1, Home.api(me, "/app/home/sendMyXinfu", "in_uid", me.uid).get("result").getAsInt());
    }
}
