/*
 * Drives the login, code-verification, registration, password-reset and agreement screens under
 * Robolectric against StubServer. The tests check toasts, which screen each step starts, the
 * session stored through SharePreferenecsUtils and the users kept in StubServer.state. Each test
 * builds its first screen directly or through loginScreen, types into fields by id and clicks
 * through AppTestBase helpers that wait for the server's answers. Started screens are followed
 * with next. Toasts are polled by string resource, because they come from answers that are handled
 * later on the main looper.
 */
package com.branorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.branorel.login.activity.ForgetActivity;
import com.branorel.login.activity.LoginActivity;
import com.branorel.login.activity.RegisterActivity;
import com.branorel.login.activity.UserAgreementActivity;
import com.branorel.login.activity.VerifyCodeActivity;
import com.branorel.mainframe.MainActivity;
import com.branorel.service.MyService;
import com.branorel.utils.SharePreferenecsUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.LoginApi;
import stubserver.State;
import stubserver.StubServer;

public class LoginTest extends AppTestBase {

    private Activity loginScreen() {
        // next fails unless MainActivity starts LoginActivity, so this is only used when no uid is
        // stored.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return next(main, LoginActivity.class);
    }

    private void toastIs(int string) throws InterruptedException {
        String expected = app().getString(string);
        // A toast may show only after several looper passes; waitFor keeps idling and fails after
        // 20 seconds.
        waitFor("toast " + expected, () -> expected.equals(lastToast()));
    }

    /** Asks for a code on a verify-code screen and returns the code that was mailed. */
    private String sendCode(Activity verify, String email) throws InterruptedException {
        type(verify, R.id.et_ues, email);
        click(verify, R.id.tv_code);
        toastIs(R.string.huoquchenggong);
        // Read only after the success toast, so the server has handled the request by then.
        return LoginApi.mailedCode(email);
    }

    @Test
    public void registerCreatesAccountAndOpensMain() throws Exception {
        Activity login = loginScreen();
        click(login, R.id.tv_register);
        Activity verify = next(login, VerifyCodeActivity.class);
        String code = sendCode(verify, "new@example.com");
        assertNotNull(code);
        type(verify, R.id.et_code, code);
        click(verify, R.id.tv_next);
        // The form is followed only once the verify screen has finished, which happens after the
        // server accepts the code.
        waitFor("the profile form", verify::isFinishing);
        Activity form = next(verify, RegisterActivity.class);
        type(form, R.id.et_pwd, "secret1");
        type(form, R.id.et_confirm_pwd, "secret1");
        type(form, R.id.et_nickname, "Newbie");
        type(form, R.id.et_name, "Wang");
        type(form, R.id.et_surname, "Li");
        // profileFormChecksPasswordsNamesAndGender shows that registering without this click stops
        // at R.string.qingshuruxinbie; with it the server stores gender "1", checked below.
        click(form, R.id.but_nv);
        click(form, R.id.tv_register);
        waitFor("registration", form::isFinishing);
        Activity main = next(form, MainActivity.class);
        assertFalse(main.isFinishing());
        State.User user = StubServer.state.byEmail("new@example.com");
        assertEquals("1", user.gender);
        // The session saved on the device must be the uid and token the server issued for the new
        // account.
        assertEquals(user.uid, SharePreferenecsUtils.get(app(), "uid", ""));
        assertEquals(user.token, SharePreferenecsUtils.get(app(), "token", ""));
    }

    @Test
    public void codeRequestsAndChecksAreRefused() throws Exception {
        // Registers this address first, so a code request for it gets R.string.gaihaomayijingzhuce
        // instead of succeeding.
        signedIn("taken@example.com");
        Intent intent = new Intent(app(), VerifyCodeActivity.class);
        Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        type(verify, R.id.et_ues, "not-an-address");
        click(verify, R.id.tv_code);
        toastIs(R.string.zhengquegeshi);
        type(verify, R.id.et_ues, "taken@example.com");
        click(verify, R.id.tv_code);
        toastIs(R.string.gaihaomayijingzhuce);
        String code = sendCode(verify, "twice@example.com");
        // A second screen from the same intent asks again for an address that was just sent a
        // code, so the request is refused with R.string.send_frequently.
        Activity again = Robolectric.buildActivity(VerifyCodeActivity.class, intent).setup().get();
        type(again, R.id.et_ues, "twice@example.com");
        click(again, R.id.tv_code);
        toastIs(R.string.send_frequently);
        // Picks a six-digit code that always differs from the mailed one, so the check fails
        // whatever code was sent.
        type(again, R.id.et_code, code.equals("000000") ? "111111" : "000000");
        click(again, R.id.tv_next);
        toastIs(R.string.yanzhengmacuowu);
        // A refused code must leave the screen open.
        assertFalse(again.isFinishing());
    }

    @Test
    public void profileFormChecksPasswordsNamesAndGender() throws Exception {
        Intent intent = new Intent(app(), RegisterActivity.class);
        Activity form = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        // Each step fixes only the field the last toast was about: a five-character password, then
        // a differing confirmation, then empty names, then no but_nv click. The toasts therefore
        // pin down the order in which the form checks its fields.
        type(form, R.id.et_pwd, "12345");
        click(form, R.id.tv_register);
        toastIs(R.string.mimabunengxiao6weishu);
        type(form, R.id.et_pwd, "123456");
        type(form, R.id.et_confirm_pwd, "654321");
        click(form, R.id.tv_register);
        toastIs(R.string.liangcimimabuyici);
        type(form, R.id.et_confirm_pwd, "123456");
        click(form, R.id.tv_register);
        toastIs(R.string.qingshurunicheng);
        type(form, R.id.et_nickname, "Nick");
        type(form, R.id.et_name, "Wang");
        type(form, R.id.et_surname, "Li");
        click(form, R.id.tv_register);
        toastIs(R.string.qingshuruxinbie);
        assertFalse(form.isFinishing());
    }

    @Test
    public void loginStoresSessionOpensMainAndStartsChatService() throws Exception {
        // The account stays on the server, but removing uid makes MainActivity start the login
        // screen.
        State.User user = signedIn("login@example.com");
        SharePreferenecsUtils.remove(app(), "uid");
        Activity login = loginScreen();
        type(login, R.id.et_account, "login@example.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        waitFor("login", login::isFinishing);
        next(login, MainActivity.class);
        assertEquals(user.uid, SharePreferenecsUtils.get(app(), "uid", ""));
        assertEquals(user.token, SharePreferenecsUtils.get(app(), "token", ""));
        assertEquals(user.nickname, SharePreferenecsUtils.get(app(), "nickname", ""));
        // Polled because the service start follows the login socket's login_on, which
        // waitForAnswers does not cover.
        waitFor("the login socket's login_on", () -> shadowOf(app()).peekNextStartedService() != null);
        assertEquals(MyService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadInput() throws Exception {
        signedIn("wrong@example.com");
        SharePreferenecsUtils.remove(app(), "uid");
        Activity login = loginScreen();
        // Empty account, then no password, then five characters, then a wrong six-character
        // password: each step gets past one more check.
        click(login, R.id.tv_login);
        toastIs(R.string.qingshuruzhanghao);
        type(login, R.id.et_account, "wrong@example.com");
        click(login, R.id.tv_login);
        toastIs(R.string.qingshurumima);
        type(login, R.id.et_password, "12345");
        click(login, R.id.tv_login);
        toastIs(R.string.mimabunengxiao6weishu);
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        toastIs(R.string.zhanghaohuomimacuowu);
        assertFalse(login.isFinishing());
        // A refused login stores no uid.
        assertEquals("", SharePreferenecsUtils.get(app(), "uid", ""));
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        signedIn("forget@example.com");
        SharePreferenecsUtils.remove(app(), "uid");
        Activity login = loginScreen();
        click(login, R.id.tv_forget_password);
        Activity verify = next(login, VerifyCodeActivity.class);
        // An unregistered address gets R.string.zhanghaobucunzai, and no code is sent.
        type(verify, R.id.et_ues, "nobody@example.com");
        click(verify, R.id.tv_code);
        toastIs(R.string.zhanghaobucunzai);
        String code = sendCode(verify, "forget@example.com");
        type(verify, R.id.et_code, code);
        click(verify, R.id.tv_next);
        waitFor("the reset form", verify::isFinishing);
        Activity reset = next(verify, ForgetActivity.class);
        type(reset, R.id.et_pwd, "newpass1");
        type(reset, R.id.et_confirm_pwd, "newpass2");
        // Differing passwords keep the reset form open.
        click(reset, R.id.tv_complete);
        toastIs(R.string.wo_xinjiumimabuyizhi);
        type(reset, R.id.et_confirm_pwd, "newpass1");
        click(reset, R.id.tv_complete);
        waitFor("the reset", reset::isFinishing);
        toastIs(R.string.chenggong);

        // The login screen is still open under the finished reset. The password secret1 set by
        // signedIn must now fail, and the new one must succeed.
        type(login, R.id.et_account, "forget@example.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.tv_login);
        toastIs(R.string.zhanghaohuomimacuowu);
        type(login, R.id.et_password, "newpass1");
        click(login, R.id.tv_login);
        waitFor("login with the new password", login::isFinishing);
    }

    @Test
    public void userAgreementShowsServerText() throws Exception {
        // No session is set up; the agreement link is reached from a verify screen built directly.
        Activity verify = Robolectric.buildActivity(VerifyCodeActivity.class, new Intent(app(), VerifyCodeActivity.class)).setup().get();
        click(verify, R.id.tv_user_protocol);
        Activity agreement = next(verify, UserAgreementActivity.class);
        TextView text = agreement.findViewById(R.id.tv_user_agreement);
        // Polled because the text comes from the server after the screen is built; its opening
        // string ties it to the server's agreement.
        waitFor("the agreement", () -> text.getText().toString().startsWith("用户协议"));
        // Showing the agreement starts no further screen.
        assertNull(shadowOf(agreement).getNextStartedActivity());
        assertTrue(text.getText().length() > 20);
    }
}
