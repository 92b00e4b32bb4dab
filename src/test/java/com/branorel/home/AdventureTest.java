/*
 * Robolectric tests of the adventure quiz: a start screen (SincereTalkOneActivity) opened from the
 * home tab, and a question screen (SincereTalkActivity) that it starts for a result. adventure
 * opens the start screen, and question waits for a question's text and then returns its laid-out
 * option boxes. answered moves a user through questions on the server without the UI, so a test
 * can begin near the end. The tests check what the screens show, the result codes passed back, and
 * the server's answer count, end flag and labels, and that the server refuses bad answers and
 * requests with an expired session.
 */
package com.branorel.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.branorel.AppTestBase;
import com.branorel.R;
import com.branorel.SincereTalkActivity;
import com.branorel.fragment.xx.SincereTalkOneActivity;
import com.branorel.mainframe.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import stubserver.State;
import stubserver.StubServer;

public class AdventureTest extends AppTestBase {

    /** The adventure's first screen, from the home tab's right title icon. */
    private static SincereTalkOneActivity adventure() {
        // setup takes MainActivity through its lifecycle so the home tab's views exist before the
        // click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.iv_common_right_title);
        return next(main, SincereTalkOneActivity.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits for the question and lays out its options; the option boxes. */
    private static List<CheckBox> question(SincereTalkActivity talk, String content) throws InterruptedException {
        // A question loads asynchronously, so this waits for its text first; layout is then needed
        // because a RecyclerView has child views only for rows it has laid out, and the boxes are
        // returned in display order.
        waitFor("the question " + content, () -> content.equals(text(talk, R.id.tv_zhxmx_content)));
        Home.layout(talk);
        RecyclerView options = talk.findViewById(R.id.rv_sinceretalk);
        List<CheckBox> boxes = new ArrayList<>();
        for (int i = 0; i < options.getChildCount(); i++) boxes.add((CheckBox) options.getChildAt(i));
        return boxes;
    }

    /** Answers the user's questions on the server with each one's first option, as many as given. */
    private static void answered(State.User user, int count) throws Exception {
        // This starts from the index response. Each pass submits the first option of the current
        // question, and the add response's data holds the next question, so a count of 9 submits
        // nine answers in a row.
        JsonObject data = Home.ok(user, "/app/adventure/index", "language", "en").getAsJsonObject("data");
        for (int i = 0; i < count; i++) {
            String id = data.getAsJsonArray("children").get(0).getAsJsonObject().get("id").getAsString();
            JsonObject answer = Home.api(user, "/app/adventure/add", "cidStr", id, "language", "en");
            data = answer.getAsJsonObject("data");
        }
    }

    @Test
    public void quizIsAnsweredSingleAndMultipleChangedAndCounted() throws Exception {
        State.User me = signedIn("quiz@example.com");
        SincereTalkOneActivity one = adventure();
        // On a fresh user the start button reads xx_kaishi, and the passed-count text is hidden.
        waitFor("the start", () -> one.getString(R.string.xx_kaishi).equals(text(one, R.id.tv_xx_xmx_xiao_xin_one_start)));
        assertEquals(View.GONE, one.findViewById(R.id.tv_xx_xmx_xiao_xin_one_guanshu).getVisibility());
        click(one, R.id.tv_xx_xmx_xiao_xin_one_start);
        // The request is taken before the question screen is opened, so that receiveResult can
        // later be given the same intent.
        Intent request = shadowOf(one).peekNextStartedActivityForResult().intent;
        SincereTalkActivity talk = next(one, SincereTalkActivity.class);

        // The first question takes one choice; option 1 is "Doing sports".
        List<CheckBox> single = question(talk, "How would you rather spend a weekend?");
        assertEquals("Doing sports", single.get(1).getText().toString());
        single.get(1).performClick();
        click(talk, R.id.tv_zhxmx_guanka);
        List<CheckBox> many = question(talk, "Which words describe you best?");
        // The test expects ll_sinceretalk to be hidden while the multiple-choice question is
        // shown.
        assertEquals(View.GONE, talk.findViewById(R.id.ll_sinceretalk).getVisibility());
        // Options 0 and 2 are both checked, and one submit sends both.
        many.get(0).performClick();
        many.get(2).performClick();
        click(talk, R.id.tv_zhxmx_guanka);
        question(talk, "When a friend is in trouble, you usually…");
        // The right title passes over this question without answering it, so the passed count
        // below stays at 2 rather than 3.
        click(talk, R.id.tv_common_right_title);
        question(talk, "What are you good at?");
        // The left title closes the question screen, which sets a result for the start screen.
        click(talk, R.id.iv_common_left_title);
        assertTrue(talk.isFinishing());

        // The host is not delivering results here, so the start screen gets the question screen's
        // result by hand.
        shadowOf(one).receiveResult(request, shadowOf(talk).getResultCode(), shadowOf(talk).getResultIntent());
        // The start screen now shows xx_niyijingtongguo, the count 2 and xx_guan, and its button
        // reads xx_jixu.
        assertEquals(one.getString(R.string.xx_niyijingtongguo) + " 2 " + one.getString(R.string.xx_guan), text(one, R.id.tv_xx_xmx_xiao_xin_one_guanshu));
        assertEquals(one.getString(R.string.xx_jixu), text(one, R.id.tv_xx_xmx_xiao_xin_one_start));
        assertEquals("2", Home.ok(me, "/app/adventure/getSincereLeve").get("cutCount").getAsString());
        // The user's label list is expected to hold exactly two entries, Cheerful and Humorous, in
        // that order.
        JsonArray labels = Home.ok(me, "/app/home/myXinfu", "language", "en").getAsJsonArray("label_list");
        assertEquals(2, labels.size());
        assertEquals("Cheerful", labels.get(0).getAsJsonObject().get("content").getAsString());
        assertEquals("Humorous", labels.get(1).getAsJsonObject().get("content").getAsString());
    }

    @Test
    public void lastAnswerEndsTheQuiz() throws Exception {
        State.User me = signedIn("quiz-over@example.com");
        // After nine answers on the server, the start screen reports 9 passed, and answering one
        // more question ends the adventure.
        answered(me, 9);
        SincereTalkOneActivity one = adventure();
        String passed = one.getString(R.string.xx_niyijingtongguo) + " 9 " + one.getString(R.string.xx_guan);
        waitFor("the count", () -> passed.equals(text(one, R.id.tv_xx_xmx_xiao_xin_one_guanshu)));
        click(one, R.id.tv_xx_xmx_xiao_xin_one_start);
        Intent request = shadowOf(one).peekNextStartedActivityForResult().intent;
        SincereTalkActivity talk = next(one, SincereTalkActivity.class);
        // Picking option 4 and submitting it is the last answer, so the question screen finishes
        // with the toast xx_benjimaoxianyijieshu.
        question(talk, "What friends would you like to make?").get(4).performClick();
        click(talk, R.id.tv_zhxmx_guanka);
        waitFor("the end", talk::isFinishing);
        assertEquals(talk.getString(R.string.xx_benjimaoxianyijieshu), lastToast());
        // Result code 2 marks the end: when the start screen receives it, it finishes as well.
        assertEquals(2, shadowOf(talk).getResultCode());
        shadowOf(one).receiveResult(request, 2, shadowOf(talk).getResultIntent());
        assertTrue(one.isFinishing());

        // Reopened, the start screen shows xx_jieshu and the end message, and tapping it starts no
        // activity.
        SincereTalkOneActivity again = adventure();
        waitFor("the end shown", () -> again.getString(R.string.xx_jieshu).equals(text(again, R.id.tv_xx_xmx_xiao_xin_one_start)));
        assertEquals(again.getString(R.string.xx_benjimaoxianyijieshu), text(again, R.id.tv_xx_xmx_xiao_xin_one_guanshu));
        click(again, R.id.tv_xx_xmx_xiao_xin_one_start);
        assertNull(shadowOf(again).getNextStartedActivity());
        assertEquals("1", Home.ok(me, "/app/adventure/getSincereLeve").get("adventure_end").getAsString());

        // 小信's novice task 6 in the chat opens the adventure too: an adventure already over reports the task
        assertEquals(0, Home.ok(me, "/app/common/getTaskNum", "num", "6").get("num").getAsInt());
        Intent task = new Intent(app(), SincereTalkOneActivity.class).putExtra("renwu6", "renwu6");
        SincereTalkOneActivity fromChat = Robolectric.buildActivity(SincereTalkOneActivity.class, task).setup().get();
        // Because the adventure is already over, opening the start screen with renwu6 reports the
        // task and sets RESULT_OK; the task count goes from 0 to 1.
        waitFor("the task reported", () -> shadowOf(fromChat).getResultCode() == Activity.RESULT_OK);
        assertEquals(1, Home.ok(me, "/app/common/getTaskNum", "num", "6").get("num").getAsInt());
    }

    @Test
    public void submitWithNoOptionChosenLeavesNoLoadingDialog() throws Exception {
        State.User me = signedIn("quiz-unchosen@example.com");
        // The question screen is built directly, without the start screen, since only its submit
        // behaviour is tested here.
        SincereTalkActivity talk = Robolectric.buildActivity(SincereTalkActivity.class).setup().get();
        question(talk, "How would you rather spend a weekend?");
        click(talk, R.id.tv_zhxmx_guanka);
        // Submitting with no option chosen must not leave the latest dialog showing, for either
        // the single-choice or the multiple-choice question.
        assertFalse("loading dialog left showing (single choice)", ShadowDialog.getLatestDialog().isShowing());

        question(talk, "How would you rather spend a weekend?").get(1).performClick();
        click(talk, R.id.tv_zhxmx_guanka);
        question(talk, "Which words describe you best?");
        click(talk, R.id.tv_zhxmx_guanka);
        assertFalse("loading dialog left showing (multiple choice)", ShadowDialog.getLatestDialog().isShowing());
        // The multiple-choice question stays on screen and the server counts only the one
        // single-choice answer, so cutCount is "1".
        assertEquals("nothing sent", "Which words describe you best?", text(talk, R.id.tv_zhxmx_content));
        assertEquals("1", Home.ok(me, "/app/adventure/getSincereLeve").get("cutCount").getAsString());
    }

    @Test
    public void unchosenAnswerIsNotSentAndServerRefusesBadAnswersAndExpiredSessions() throws Exception {
        State.User me = signedIn("quiz-refused@example.com");
        SincereTalkActivity talk = Robolectric.buildActivity(SincereTalkActivity.class).setup().get();
        question(talk, "How would you rather spend a weekend?");
        click(talk, R.id.tv_zhxmx_guanka);
        // With nothing chosen, the question does not change and the server count stays at "0".
        assertEquals("nothing sent", "How would you rather spend a weekend?", text(talk, R.id.tv_zhxmx_content));
        assertEquals("0", Home.ok(me, "/app/adventure/getSincereLeve").get("cutCount").getAsString());

        // Three malformed or mismatched cidStr values are each refused with result -1, and none of
        // them changes the count.
        assertEquals(-1, Home.api(me, "/app/adventure/add", "cidStr", "11,12,").get("result").getAsInt());
        assertEquals(-1, Home.api(me, "/app/adventure/add", "cidStr", "21").get("result").getAsInt());
        assertEquals(-1, Home.api(me, "/app/adventure/add", "cidStr", "").get("result").getAsInt());
        assertEquals("0", Home.ok(me, "/app/adventure/getSincereLeve").get("cutCount").getAsString());

        // Signing the same user in again on the server means the app's token is no longer
        // accepted. The next request then ends with the jh_dengluchaoshi toast while the screen
        // stays open.
        StubServer.state.signIn(me);
        click(talk, R.id.tv_common_right_title);
        String expired = talk.getString(R.string.jh_dengluchaoshi);
        waitFor("the expired session", () -> expired.equals(lastToast()));
        assertFalse(talk.isFinishing());
    }
}
