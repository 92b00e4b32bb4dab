/*
 * Drives the details screen of the me tab, and the screens it opens, against the stub server. Each
 * test begins with signedIn, seeds server state through AccountApi, MeApi and StubServer.state,
 * and opens details. It then clicks, types and picks as a user would. Child screens are taken from
 * what details started, with opened. Their results come back through done, followed by loaded or a
 * waitFor on the details views. Assertions check both what the screens show and what the stub
 * server recorded.
 */
package com.branorel.wo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.branorel.R;
import com.branorel.fragment.wo.WoUserData;
import com.branorel.fragment.wo.userdata.WoAutonym;
import com.branorel.fragment.wo.userdata.WoElseRedact;
import com.branorel.fragment.wo.userdata.WoPortrait;
import com.branorel.fragment.wo.userdata.WoRelationRedact;
import com.branorel.fragment.wo.userdata.WoSelfie;
import com.branorel.mine.activity.WoBirthRedact;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import stubserver.AccountApi;
import stubserver.MeApi;
import stubserver.State;
import stubserver.StubServer;

/** My profile details and the screens that edit them: avatar, verification, contact, other names, birth. */
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class MeProfileTest extends MeTestBase {

    @Test
    public void detailsShowMyVerificationContactFamilyAndEntries() throws Exception {
        // Seeds a profile with the real-name field at "1", the selfie field at "2", a bound phone,
        // one work entry and one family member, so every section of details has something to show.
        State.User me = signedIn("details@example.com");
        me.firstname = "Wei";
        me.lastname = "Zhang";
        AccountApi.Profile p = AccountApi.profile(me.uid);
        p.shimingrenzheng = "1";
        p.zipairenzheng = "2";
        p.phone = "5550001";
        AccountApi.Entry job = new AccountApi.Entry();
        job.wid = StubServer.state.nextId();
        job.uid = me.uid;
        job.jigou = "Acme";
        job.zhiwei = "Engineer";
        job.starttime = "2015-03-01";
        job.endtime = "2018-06-01";
        p.work.add(job);
        AccountApi.Family mum = new AccountApi.Family();
        mum.name = "Mum";
        mum.guanxi = "1";
        p.family.add(mum);

        WoUserData details = details();
        // The name row joins last name then first name, with no space between them.
        assertEquals("ZhangWei", text(details, R.id.iv_wo_user_name));
        // A real-name field of "1" shows the verified badge, and a selfie field of "2" puts the
        // awaiting-review text in the selfie slot.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_wo_user_name_renzheng).getVisibility());
        assertEquals(app().getString(R.string.wo_date_dengdaishenke), text(details, R.id.iv_wo_user_name_zipai));
        // With a phone already bound, the contact row stays hidden;
        // contactEmailAndPhoneChangeWithACode checks the opposite case.
        assertEquals(View.GONE, details.findViewById(R.id.iv_wo_user_lianxi).getVisibility());

        ListView work = details.findViewById(R.id.slv_wo_user_gongz);
        // The work list starts collapsed, and only a click on its header expands it.
        assertEquals(View.GONE, work.getVisibility());
        click(details, R.id.rl_wo_user_gongz);
        assertEquals(View.VISIBLE, work.getVisibility());
        assertEquals(Arrays.asList("Engineer"), rows(work, R.id.tv_wo_user_data_item_add_gongs));
        // Start and end dates are cut to year and month and joined with " - ".
        assertEquals(Arrays.asList("2015-03 - 2018-06"), rows(work, R.id.tv_wo_user_data_item_add_time));
        click(details, R.id.rl_wo_user_jisting);
        AbsListView family = details.findViewById(R.id.gv_wo_user_jisting);
        assertEquals(Arrays.asList("Mum"), rows(family, R.id.tv_wo_user_item_jiating_add_name));
        // A relation code of "1" is shown as the wo_fumu string, not as the raw code.
        assertEquals(Arrays.asList(app().getString(R.string.wo_fumu)), rows(family, R.id.tv_wo_user_item_jiating_add_guanxi));
        // The selfie is under review after the real name was verified: its row opens nothing.
        click(details, R.id.rl_wo_user_data_zipai);
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    @Test
    public void changingMyAvatarUploadsThePickedPhoto() throws Exception {
        State.User me = signedIn("avatar@example.com");
        WoUserData details = details();
        click(details, R.id.rl_wo_user_data_touxiang);
        WoPortrait portrait = opened(details, WoPortrait.class);
        assertEquals(View.VISIBLE, portrait.findViewById(R.id.iv_common_right_title).getVisibility());
        // photo stores the picture the picker hands back, so it has to come before the click that
        // uploads it.
        photo("me.png", 0);
        click(portrait, R.id.iv_common_right_title);
        // The test waits until the portrait screen finishes, and only then checks the toast and
        // the stored file.
        waitFor("the upload", portrait::isFinishing);
        toastIs(R.string.chenggong);
        // The server records the new avatar name on the user and keeps its bytes under the avatar
        // uploads path, keyed by that name.
        assertFalse(me.avatar.isEmpty());
        byte[] stored = StubServer.state.files.get("/uploads/avatar/" + me.avatar);
        assertTrue(stored.length > 0);

        done(details, portrait);
        loaded(details);
        click(details, R.id.rl_wo_user_data_touxiang);
        // After done and a reload, the avatar row passes the stored avatar name in the "avatar"
        // extra, which shows that details picked up the new value.
        Intent again = shadowOf(details).getNextStartedActivity();
        assertEquals(me.avatar, again.getStringExtra("avatar"));
    }

    @Test
    public void realNameAndSelfieAreSubmittedForReview() throws Exception {
        State.User me = signedIn("verify@example.com");
        WoUserData details = details();
        click(details, R.id.rl_wo_user_data_shiming);
        WoAutonym card = loaded(opened(details, WoAutonym.class));
        type(card, R.id.et_wo_user_data_shiming_xing, "Zhang");
        type(card, R.id.et_wo_user_data_shiming_ming, "Wei");
        type(card, R.id.et_wo_user_data_shiming_shenfenzheng, "110101199001011234");
        // Choosing the nv entry is what makes the sent gender "1" in the check below.
        pickAt(card, R.id.spinner_wo_user_data_shiming, app().getString(R.string.nv));
        photo("id.png", 0);
        click(card, R.id.iv_wo_user_data_shiming_paichang);
        click(card, R.id.rl_wo_user_data_shiming_baocun);
        waitFor("the ID card upload", card::isFinishing);
        toastIs(R.string.wo_date_shangzhuanchenggongdaishenhe);
        MeApi.Card sent = MeApi.cards.get(me.uid);
        // The four fields are joined into one string, so a single assertion shows the whole card
        // as the server received it.
        assertEquals("Zhang|Wei|1|110101199001011234", sent.lastName + "|" + sent.firstName + "|" + sent.gender + "|" + sent.cardCode);
        // The image name in the request must resolve to a file stored under the card uploads path.
        assertNotNull(StubServer.state.files.get("/uploads/card/" + sent.image));
        done(details, card);
        // While the card awaits review, the name row shows the awaiting-review text instead of the
        // name.
        waitFor("under review", () -> app().getString(R.string.wo_date_dengdaishenke).equals(text(details, R.id.iv_wo_user_name)));

        click(details, R.id.rl_wo_user_data_zipai);
        WoSelfie selfie = loaded(opened(details, WoSelfie.class));
        // The selfie screen is filled in with the surname already submitted on the card.
        assertEquals("Zhang", text(selfie, R.id.et_wo_user_data_zhipai_xing));
        // Its save row stays hidden until a selfie has been taken.
        assertEquals(View.GONE, selfie.findViewById(R.id.rl_wo_user_data_zhipai_baocun).getVisibility());
        photo("selfie.png", 0xFF884422);
        click(selfie, R.id.iv_wo_user_data_zhipai_paizhao);
        click(selfie, R.id.rl_wo_user_data_zhipai_baocun);
        waitFor("the selfie upload", selfie::isFinishing);
        // Submitting the selfie sets the profile's selfie field to "2", the value details shows as
        // awaiting review.
        assertEquals("2", AccountApi.profile(me.uid).zipairenzheng);
        // The selfie is stored under the avatar uploads path, not the card one.
        assertNotNull(StubServer.state.files.get("/uploads/avatar/" + MeApi.selfies.get(me.uid).image));

        // Both reviews are approved on the server before returning, so the reload of details sees
        // the verified state.
        MeApi.review(me.uid, "card", true);
        MeApi.review(me.uid, "selfie", true);
        done(details, selfie);
        waitFor("verified", () -> "ZhangWei".equals(text(details, R.id.iv_wo_user_name)));
        // Once the selfie is approved, its text slot is emptied and its badge is shown instead.
        assertEquals("", text(details, R.id.iv_wo_user_name_zipai));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_wo_user_name_renzheng_zipai).getVisibility());
    }

    @Test
    public void verificationChecksTheFormAndAllowsAResubmissionAfterRefusal() throws Exception {
        State.User me = signedIn("verify-rules@example.com");
        WoUserData details = details();
        click(details, R.id.rl_wo_user_data_shiming);
        WoAutonym card = loaded(opened(details, WoAutonym.class));
        // An empty form is stopped on the client, and the surname prompt comes first.
        click(card, R.id.rl_wo_user_data_shiming_baocun);
        toastIs(R.string.wo_date_shuruxingshi);
        type(card, R.id.et_wo_user_data_shiming_xing, "Li");
        type(card, R.id.et_wo_user_data_shiming_ming, "Na");
        click(card, R.id.rl_wo_user_data_shiming_baocun);
        // With both names filled in, the next missing field reported is the ID number.
        toastIs(R.string.wo_date_shurushengfenzhenghaoma);
        // No picture of the card: the server refuses.
        type(card, R.id.et_wo_user_data_shiming_shenfenzheng, "220101199202021111");
        click(card, R.id.rl_wo_user_data_shiming_baocun);
        // The refusal keeps the card screen open and leaves the real-name field at "0".
        toastIs(R.string.shibai);
        assertFalse(card.isFinishing());
        assertEquals("0", AccountApi.profile(me.uid).shimingrenzheng);

        photo("id.png", 0);
        click(card, R.id.iv_wo_user_data_shiming_paichang);
        click(card, R.id.rl_wo_user_data_shiming_baocun);
        waitFor("the upload", card::isFinishing);
        // The card is refused on the server; the name row on details then shows the refused text.
        MeApi.review(me.uid, "card", false);
        done(details, card);
        waitFor("refused", () -> app().getString(R.string.wo_date_renzhengshibai).equals(text(details, R.id.iv_wo_user_name)));
        click(details, R.id.rl_wo_user_data_shiming);
        WoAutonym again = loaded(opened(details, WoAutonym.class));
        // After a refusal the save row is shown again, so the card can be submitted a second time.
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_wo_user_data_shiming_baocun).getVisibility());
        photo("id2.png", 0xFF224488);
        click(again, R.id.iv_wo_user_data_shiming_paichang);
        click(again, R.id.rl_wo_user_data_shiming_baocun);
        waitFor("the second upload", again::isFinishing);
        // The resubmission moves the real-name field to "2" again.
        assertEquals("2", AccountApi.profile(me.uid).shimingrenzheng);
    }

    @Test
    public void contactEmailAndPhoneChangeWithACode() throws Exception {
        State.User me = signedIn("contact-old@example.com");
        WoUserData details = details();
        // With no phone bound, the contact row is shown.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_wo_user_lianxi).getVisibility());
        click(details, R.id.iv_wo_user_lianxi_redact);
        WoRelationRedact edit = opened(details, WoRelationRedact.class);
        // The edit screen shows the current email in its original-email field.
        assertEquals("contact-old@example.com", text(edit, R.id.et_wo_user_data_lianxi_youxiang_yuanlai));
        type(edit, R.id.et_wo_user_data_lianxi_youxiang, "contact-new@example.com");
        click(edit, R.id.iv_wo_user_data_lianxi_yanzhengma);
        toastIs(R.string.huoquchenggong);
        // MeApi.sentCode reads back the code the stub server issued for that address.
        type(edit, R.id.et_wo_user_data_lianxi_yanzhengma, MeApi.sentCode("contact-new@example.com"));
        click(edit, R.id.tv_wo_user_data_lianxi_save);
        waitFor("the new email", edit::isFinishing);
        assertEquals("contact-new@example.com", me.email);
        done(details, edit);
        loaded(details);

        click(details, R.id.iv_wo_user_lianxi_redact);
        WoRelationRedact phone = opened(details, WoRelationRedact.class);
        // The reopened screen shows the new email, so details passed the updated value along.
        assertEquals("contact-new@example.com", text(phone, R.id.et_wo_user_data_lianxi_youxiang_yuanlai));
        type(phone, R.id.et_wo_user_data_lianxi_shouji, "+8613800000001");
        // Toasts are cleared before the phone code is requested, so the toast checked next can
        // only come from this request.
        ShadowToast.reset();
        click(phone, R.id.iv_wo_user_data_lianxi_shouji_yanzhengma);
        toastIs(R.string.chenggong);
        type(phone, R.id.et_wo_user_data_lianxi_shouji_yanzhengma, MeApi.sentCode("+8613800000001"));
        click(phone, R.id.tv_wo_user_data_lianxi_shouji_save);
        waitFor("the new phone", phone::isFinishing);
        assertEquals("+8613800000001", AccountApi.profile(me.uid).phone);
        done(details, phone);
        // Binding a phone hides the contact row again, as in the first test.
        waitFor("the bound account", () -> details.findViewById(R.id.iv_wo_user_lianxi).getVisibility() == View.GONE);
    }

    @Test
    public void contactChangeRefusesBadTakenSameAndWrongCodes() throws Exception {
        State.User me = signedIn("contact-rules@example.com");
        other("contact-taken@example.com");
        AccountApi.profile(other("contact-phone@example.com").uid).phone = "13900000002";
        AccountApi.profile(me.uid).phone = "13900000003";
        // The edit screen is built directly, with the email and phone extras that details would
        // pass.
        Activity edit = Robolectric.buildActivity(WoRelationRedact.class,
                new Intent().putExtra("email", me.email).putExtra("phone", "13900000003")).setup().get();
        String[] emails = {"not-an-email", "contact-rules@example.com", "contact-taken@example.com"};
        // Each email is paired by index with its refusal: malformed, equal to the current email,
        // and already used by another account.
        int[] told = {R.string.wo_date_youxianggeshibuzhengque, R.string.wo_date_youxiangbunengxiangtong, R.string.wo_date_youxianyuzhuce};
        for (int i = 0; i < emails.length; i++) {
            type(edit, R.id.et_wo_user_data_lianxi_youxiang, emails[i]);
            click(edit, R.id.iv_wo_user_data_lianxi_yanzhengma);
            toastIs(told[i]);
        }
        // A phone bound to another account is refused first, then one equal to the current phone.
        type(edit, R.id.et_wo_user_data_lianxi_shouji, "13900000002");
        click(edit, R.id.iv_wo_user_data_lianxi_shouji_yanzhengma);
        toastIs(R.string.wo_date_shoujizhuce);
        type(edit, R.id.et_wo_user_data_lianxi_shouji, "13900000003");
        click(edit, R.id.iv_wo_user_data_lianxi_shouji_yanzhengma);
        toastIs(R.string.wo_date_shoujibunengxiangtong);

        type(edit, R.id.et_wo_user_data_lianxi_youxiang, "contact-rules2@example.com");
        click(edit, R.id.iv_wo_user_data_lianxi_yanzhengma);
        toastIs(R.string.huoquchenggong);
        String code = MeApi.sentCode("contact-rules2@example.com");
        // Picks a code that is certain to differ from the one sent: if the real code is all zeros,
        // ones are typed instead.
        type(edit, R.id.et_wo_user_data_lianxi_yanzhengma, code.equals("000000") ? "111111" : "000000");
        click(edit, R.id.tv_wo_user_data_lianxi_save);
        toastIs(R.string.yanzhengmabicunzai);
        // Moves the send time back by one millisecond more than the code lifetime, so the correct
        // code is now expired.
        MeApi.codes.get("contact-rules2@example.com").sentAt -= MeApi.CODE_LIFE_MILLIS + 1;
        type(edit, R.id.et_wo_user_data_lianxi_yanzhengma, code);
        click(edit, R.id.tv_wo_user_data_lianxi_save);
        toastIs(R.string.yanzhengmaguoqi);
        // Neither refusal closes the screen or changes the email on the server.
        assertFalse(edit.isFinishing());
        assertEquals("contact-rules@example.com", me.email);
    }

    @Test
    public void otherNamesAreSaved() throws Exception {
        State.User me = signedIn("names@example.com");
        WoUserData details = details();
        click(details, R.id.iv_wo_user_qita_redact);
        WoElseRedact names = opened(details, WoElseRedact.class);
        // The names screen shows the current nickname above the list of other names.
        assertEquals(me.nickname, text(names, R.id.tv_wo_user_data_qita));
        type(names, R.id.et_wo_user_data_qita, "Xiao Li");
        // Each add click appends the typed name to the list; the set row then saves the whole list
        // at once.
        click(names, R.id.tv_wo_user_data_qita_add);
        type(names, R.id.et_wo_user_data_qita, "Li Ge");
        click(names, R.id.tv_wo_user_data_qita_add);
        click(names, R.id.rl_wo_user_data_qita_set);
        waitFor("the names saved", names::isFinishing);
        // The saved list keeps the order in which the names were added.
        assertEquals(Arrays.asList("Xiao Li", "Li Ge"), AccountApi.profile(me.uid).otherNames);
        done(details, names);
        loaded(details);
        click(details, R.id.iv_wo_user_qita_redact);
        WoElseRedact again = opened(details, WoElseRedact.class);
        assertEquals(Arrays.asList("Xiao Li", "Li Ge"), rows((ListView) again.findViewById(R.id.rv_wo_user_data_qita), R.id.tv_wo_user_data_qita_item_name));
    }

    @Test
    public void otherNamesAreAtMostSixAndALongPressRemovesOne() throws Exception {
        State.User me = signedIn("names-rules@example.com");
        // Five names are seeded, so one more reaches the limit of six.
        AccountApi.profile(me.uid).otherNames.addAll(Arrays.asList("a", "b", "c", "d", "e"));
        WoUserData details = details();
        click(details, R.id.iv_wo_user_qita_redact);
        WoElseRedact names = opened(details, WoElseRedact.class);
        // An add with nothing typed is refused with the enter-name toast.
        click(names, R.id.tv_wo_user_data_qita_add);
        toastIs(R.string.wo_qingshurmingzi);
        type(names, R.id.et_wo_user_data_qita, "f");
        // "f" is the sixth name and is accepted; "g" would be the seventh and is refused.
        click(names, R.id.tv_wo_user_data_qita_add);
        type(names, R.id.et_wo_user_data_qita, "g");
        click(names, R.id.tv_wo_user_data_qita_add);
        toastIs(R.string.wo_zuiduotianjia6ge);
        ListView list = names.findViewById(R.id.rv_wo_user_data_qita);
        // Layout runs first, so the list has child views before getChildAt is called.
        layout(names);
        // Long-pressing the second row, "b", asks for confirmation, and confirm removes it.
        list.getChildAt(1).findViewById(R.id.tv_wo_user_data_qita_item_name).performLongClick();
        confirm();
        click(names, R.id.rl_wo_user_data_qita_set);
        waitFor("the names saved", names::isFinishing);
        // The final list is the five seeded names without "b", plus "f".
        assertEquals(Arrays.asList("a", "c", "d", "e", "f"), AccountApi.profile(me.uid).otherNames);
    }

    @Test
    public void birthDetailsAreSavedAndShownWhenEditedAgain() throws Exception {
        State.User me = signedIn("birth@example.com");
        WoUserData details = details();
        click(details, R.id.iv_wo_user_chusheng_redact);
        WoBirthRedact birth = opened(details, WoBirthRedact.class);
        // Saving with no birth date is refused with the choose-birth toast.
        click(birth, R.id.tv_common_right_title);
        toastIs(R.string.wo_xuanzhechushengshijian);
        pickAt(birth, R.id.tv_birthday, 1990, 5, 17);
        assertEquals("1990-05-17", text(birth, R.id.tv_birthday));
        // The area field offers its choices only once they have loaded, so the test waits for the
        // wanted entry before picking it.
        waitForOffer(birth, R.id.et_area, "Japan");
        pick("Japan");
        pickAt(birth, R.id.tv_bloodtype, "O");
        click(birth, R.id.tv_common_right_title);
        waitFor("the birth details saved", birth::isFinishing);
        AccountApi.Profile p = AccountApi.profile(me.uid);
        // The date, the country and the blood type are stored in birthday, guo and xuexing.
        assertEquals("1990-05-17", p.birthday);
        assertEquals("Japan", p.guo);
        assertEquals("O", p.xuexing);

        done(details, birth);
        loaded(details);
        click(details, R.id.iv_wo_user_chusheng_redact);
        WoBirthRedact again = opened(details, WoBirthRedact.class);
        // Reopening fills all three fields from the saved profile.
        assertEquals("1990-05-17", text(again, R.id.tv_birthday));
        assertEquals("Japan", text(again, R.id.et_area));
        assertEquals("O", text(again, R.id.tv_bloodtype));
    }
}
