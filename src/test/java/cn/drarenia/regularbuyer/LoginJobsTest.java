/*
 * Walks the login-related screens under Robolectric: the welcome pages after launch; password, SMS
 * and WeChat login; registration; the two-step password reset; and the security pages reached from
 * the account tab, where the account is closed, the bound phone changed or the login password set.
 * Tests drive views by id and check toasts, the next started intents, whether an activity is
 * finishing, and the statics GlobalApplication.TOKEN and PublicResources.PHONE. Steps that need an
 * SMS code tap the send button and then read the code back with server.lastSmsCode. The security
 * tests each use their own phone number. The reset test puts PASSWORD back in a finally block so
 * that later logins with it still work.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.drarenia.regularbuyer.activity.ForgetActivity;
import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.activity.Un_RegistResultActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.AppStatusManager;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RsaKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Welcome pages, log in, register, reset a forgotten password, close the account, change the bound phone, set
 * the login password. */
public class LoginJobsTest extends AppTestBase {

    /**
     * Clears the token and RsaKey.PARAMS_PUBLIC_KEY so each login screen starts logged out. The
     * page extra "off" is what the WeChat test later finds in PublicResources.pagefrom.
     */
    private static LoginActivity loginScreen() {
        GlobalApplication.TOKEN = "";
        RsaKey.PARAMS_PUBLIC_KEY = "";
        AppStatusManager.getInstance().setAppStatus(1);
        return start(LoginActivity.class, new Intent().putExtra("page", "off"));
    }

    private static String loginPhone(Activity a) {
        // Reads the last phone saved in the private "login_phone" preferences, or null when none
        // has been saved.
        return a.getSharedPreferences("login_phone", Context.MODE_PRIVATE).getString("phone", null);
    }

    /**
     * Online puts back the given network info. Offline sets the active network to null, which
     * ConnectivityManager reports as no connection.
     */
    private static void setOnline(boolean online, NetworkInfo info) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(online ? info : null);
    }

    @Test
    public void welcomePagesStayShutBehindTheFailedSignatureCheckAndOnlyJumpOfflineLeaves() throws Exception {
        // The starting active network is kept so that setOnline can restore it after the offline
        // tap.
        NetworkInfo info = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        MainActivity main = start(MainActivity.class);
        click(dialog().findViewById(R.id.btn_ok));
        WelcomeActivity welcome = (WelcomeActivity) follow(main);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("警告"));
        // A null adapter and a begin button without a listener show that the welcome pages were
        // never set up.
        assertNull(((ViewPager) welcome.findViewById(R.id.welcome_pager)).getAdapter());
        assertFalse(welcome.findViewById(R.id.btn_begin).hasOnClickListeners());

        // While online, the jump button starts nothing.
        click(welcome, R.id.btn_jump);
        assertNull(nextStarted(welcome));
        setOnline(false, info);
        // The finally block restores the network even if the offline click throws, so later tests
        // run online.
        try {
            click(welcome, R.id.btn_jump);
        } finally {
            setOnline(true, info);
        }
        Intent hub = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), hub.getComponent().getClassName());
        // The offline jump opens the hub with id 5 and closes the welcome screen. Registration, by
        // contrast, opens the hub with id 3.
        assertEquals(5, hub.getIntExtra("id", -1));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void passwordLoginOpensGestureSetupAndRemembersThePhone() {
        LoginActivity first = loginScreen();
        type(first, R.id.et_login_user, PHONE);
        click(first, R.id.btn_login);
        // A phone with no password is rejected before any request is sent.
        assertEquals("密码不能为空！", toast());

        LoginActivity login = logIn();
        assertEquals(".activity.CreateGestureActivity", nextStarted(login));
        assertEquals(PHONE, loginPhone(login));
        assertTrue(login.isFinishing());
        // A new login screen is pre-filled with the phone saved in preferences.
        assertEquals(PHONE, text(loginScreen(), R.id.et_login_user));
    }

    @Test
    public void passwordLoginRulesAndTheListOfLastPhones() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_user, PHONE);
        type(login, R.id.et_login_pwd, PASSWORD);
        click(login, R.id.btn_login);
        // Without the agreement, a valid phone and password still give the terms toast and no
        // token.
        assertEquals("请阅读并同意用户条款", toast());
        assertTrue(GlobalApplication.TOKEN.isEmpty());

        type(login, R.id.et_login_user, "13900000001");
        type(login, R.id.et_login_pwd, "wrong999");
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        idle(1000);
        assertEquals("账号或密码错误", toast());
        assertTrue(GlobalApplication.TOKEN.isEmpty());
        logIn();

        LoginActivity again = loginScreen();
        assertEquals(PHONE, text(again, R.id.et_login_user));
        click(again, R.id.ll_show);
        ListView list = again.findViewById(R.id.tv_bc);
        // The drop-down holds two phones: PHONE from the successful login, and at position 1 the
        // number 13900000001, used only in the failed attempt above.
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 with id 1 and a null view selects the second entry, which fills the phone
        // field.
        list.performItemClick(null, 1, 1);
        assertEquals("13900000001", text(again, R.id.et_login_user));
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() {
        LoginActivity login = loginScreen();
        // ll_login_other switches the screen to SMS login, as the title change shows.
        click(login, R.id.ll_login_other);
        assertEquals("短信登录", text(login, R.id.tv_head_midle_title));
        type(login, R.id.et_login_user, PHONE);
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        assertEquals("短信验证码不能为空！", toast());

        click(login, R.id.btn_regist_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
        // Picks a code sure to differ from the one sent: if the server sent "000000", "111111" is
        // typed, and otherwise "000000".
        type(login, R.id.et_regest_shortmsg, "000000".equals(server.lastSmsCode(PHONE)) ? "111111" : "000000");
        click(login, R.id.btn_login);
        idle(800);
        assertEquals("验证码错误", toast());
        assertTrue(GlobalApplication.TOKEN.isEmpty());

        type(login, R.id.et_regest_shortmsg, server.lastSmsCode(PHONE));
        click(login, R.id.btn_login);
        idle(800);
        assertFalse(GlobalApplication.TOKEN.isEmpty());
        assertEquals(".activity.CreateGestureActivity", nextStarted(login));
        assertEquals(PHONE, loginPhone(login));
    }

    @Test
    public void weChatLoginNeedsTheAgreementAndGoesNowhereWithoutTheWeChatApp() {
        LoginActivity login = loginScreen();
        click(login, R.id.ll_login_wx);
        assertEquals("请阅读并同意用户条款", toast());
        click(login, R.id.layout_agree);
        click(login, R.id.ll_login_wx);
        idle(800);
        // The agreed WeChat tap records the page extra "off" in PublicResources.pagefrom, but
        // without the WeChat app nothing starts and the screen stays open.
        assertEquals("off", PublicResources.pagefrom);
        assertNull(nextStarted(login));
        assertFalse(login.isFinishing());
        assertTrue(GlobalApplication.TOKEN.isEmpty());
    }

    @Test
    public void registerFromTheLoginScreenWithAnSmsCode() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_regist);
        Activity regist = follow(login);
        String phone = "13912345678";
        // "2391234567" has 10 digits and does not start with 1, so the SMS button rejects it
        // before sending.
        type(regist, R.id.et_regist_user, "2391234567");
        click(regist, R.id.btn_regist_short_msg);
        assertEquals("请输入正确手机号", toast());
        type(regist, R.id.et_regist_user, phone);
        // "1380000" has only 7 digits, so the inviter field is checked before the code is sent as
        // well.
        type(regist, R.id.et_regist_inviter, "1380000");
        click(regist, R.id.btn_regist_short_msg);
        assertEquals("请输入正确推荐人号码", toast());
        type(regist, R.id.et_regist_inviter, PHONE);
        click(regist, R.id.btn_regist_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());

        type(regist, R.id.et_regest_shortmsg, server.lastSmsCode(phone));
        click(regist, R.id.btn_regist);
        // The agreement is checked at registration, after the code, not when the SMS is requested.
        assertEquals("请阅读并同意用户协议", toast());
        click(regist, R.id.layout_agree);
        click(regist, R.id.btn_regist);
        idle(800);
        Intent hub = shadowOf(regist).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), hub.getComponent().getClassName());
        assertEquals(3, hub.getIntExtra("id", -1));
        assertEquals(phone, loginPhone(regist));
    }

    /** Resets the password of PHONE through the two steps of the forgotten-password screen. */
    private static ForgetActivity resetPassword(String password, String confirm) throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        ForgetActivity forget = (ForgetActivity) follow(login);
        type(forget, R.id.et_regist_user, PHONE);
        click(forget, R.id.btn_regist_short_msg);
        idle(800);
        type(forget, R.id.et_regest_shortmsg, server.lastSmsCode(PHONE));
        click(forget, R.id.btn_regist);
        idle(800);
        type(forget, R.id.et_forg_user, password);
        type(forget, R.id.et_new_pass, confirm);
        click(forget, R.id.btn_login);
        idle(800);
        return forget;
    }

    @Test
    public void resetAForgottenPasswordInTwoSteps() throws Exception {
        LoginActivity login = loginScreen();
        click(login, R.id.tv_forget);
        ForgetActivity forget = (ForgetActivity) follow(login);
        type(forget, R.id.et_regist_user, PHONE);
        // Step one without a code stops at the code toast.
        click(forget, R.id.btn_regist);
        assertEquals("请输入验证码", toast());

        ForgetActivity mismatch = resetPassword("newpass1", "newpass2");
        assertEquals("两次密码不一致", toast());
        // Mismatched passwords leave the form open.
        assertFalse(mismatch.isFinishing());

        ForgetActivity done = resetPassword("newpass1", "newpass1");
        assertEquals("密码重置成功", toast());
        assertTrue(done.isFinishing());
        // Once the reset succeeds, the old PASSWORD fails. The finally block resets it back even
        // if that assertion fails, so logIn in this and other tests keeps working.
        try {
            LoginActivity old = loginScreen();
            type(old, R.id.et_login_user, PHONE);
            type(old, R.id.et_login_pwd, PASSWORD);
            click(old, R.id.layout_agree);
            click(old, R.id.btn_login);
            idle(1000);
            assertEquals("账号或密码错误", toast());
        } finally {
            resetPassword(PASSWORD, PASSWORD);
        }
        // Logging in with PASSWORD confirms the restore took effect.
        logIn();
    }

    /** The hub after a new phone logged in by SMS code (the server opens its account) and the account tab loaded. */
    private static MainTabActivity2 freshHub(String phone) throws Exception {
        // The hub is entered first and the login screen is started separately. After the SMS
        // login, tab 2 shows the account of the new phone.
        MainTabActivity2 hub = enterHub();
        LoginActivity login = loginScreen();
        click(login, R.id.ll_login_other);
        type(login, R.id.et_login_user, phone);
        click(login, R.id.layout_agree);
        click(login, R.id.btn_regist_short_msg);
        type(login, R.id.et_regest_shortmsg, server.lastSmsCode(phone));
        click(login, R.id.btn_login);
        idle(800);
        tab(hub, 2);
        idle(2500);
        // PublicResources.PHONE equal to the new phone shows the account tab loaded that account.
        assertEquals(phone, PublicResources.PHONE);
        return hub;
    }

    private static Activity security(String phone) throws Exception {
        MainTabActivity2 hub = freshHub(phone);
        click(hub, R.id.ll_bao_anquan);
        return follow(hub);
    }

    @Test
    public void closeTheAccountWithAnSmsCode() throws Exception {
        String phone = "13711110001";
        Activity security = security(phone);
        click(security, R.id.chang_zhuxiao);
        Activity close = follow(security);
        // The agreement is refused after one tap on layout_agree and accepted after the second.
        click(close, R.id.layout_agree);
        click(close, R.id.to_acc);
        assertEquals("请阅读并同意《账户注销协议》", toast());
        click(close, R.id.layout_agree);
        click(close, R.id.to_acc);
        Dialog form = dialog();
        click(form.findViewById(R.id.btn_quren));
        assertEquals("请输入验证码", toast());
        click(form.findViewById(R.id.btn_bind_short_msg));
        idle(800);
        assertEquals("请注意查收短信", toast());
        ((TextView) form.findViewById(R.id.et_bindshort_msg)).setText(server.lastSmsCode(phone));
        click(form.findViewById(R.id.btn_quren));
        idle(800);
        Activity result = follow(close);
        assertEquals("注销申请审核中", text(result, R.id.tv_result1));
        // An application under review hides tv_reset, so there is nothing to re-apply from.
        assertEquals(View.GONE, result.findViewById(R.id.tv_reset).getVisibility());

        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // Counts the registered receivers for incoming SMS. Leaving the closing screen must remove
        // exactly one, the one it registered.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size();
        leave(close);
        assertEquals(listening - 1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size());
    }

    @Test
    public void reApplyFromAFailedClosingResult() throws Exception {
        security("13711110002");
        // The result screen is started directly with a failed result and a reason, which it shows
        // after the "原因：" prefix.
        Activity result = start(Un_RegistResultActivity.class,
                new Intent().putExtra("result", "fail").putExtra("reason", "尚有未完成订单"));
        assertEquals("原因：尚有未完成订单", text(result, R.id.tv_result2));
        click(result, R.id.tv_reset);
        idle(800);
        assertEquals(".activity.Un_RegistActivity", nextStarted(result));
    }

    @Test
    public void changeTheBoundPhoneInTwoSteps() throws Exception {
        String phone = "13711110003";
        String newPhone = "13711110004";
        Activity security = security(phone);
        click(security, R.id.changphone_phone);
        Activity one = follow(security);
        click(one, R.id.btn_add_bank_next);
        assertEquals("请输入验证码", toast());
        click(one, R.id.btn_bind_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
        type(one, R.id.et_bindshort_msg, server.lastSmsCode(phone));
        click(one, R.id.btn_add_bank_next);
        idle(800);
        Activity two = follow(one);
        click(two, R.id.btn_bind_short_msg);
        // Step two asks for the new phone before it will send a code.
        assertEquals("请输入新手机号", toast());
        type(two, R.id.et_new_phone, newPhone);
        click(two, R.id.btn_bind_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
        // The second code is read for the new phone, not the old one.
        type(two, R.id.et_bindshort_msg, server.lastSmsCode(newPhone));
        click(two, R.id.btn_add_bank_next);
        idle(800);
        assertEquals("修改成功，请用新的手机号重新登录", toast());
        // A successful change clears the token and reopens login with the page extra "off".
        assertTrue(GlobalApplication.TOKEN.isEmpty());
        Intent login = shadowOf(two).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("off", login.getStringExtra("page"));
    }

    @Test
    public void setTheLoginPasswordBySms() throws Exception {
        String phone = "13711110005";
        Activity security = security(phone);
        click(security, R.id.changlogin_psd);
        Activity pwd = follow(security);
        assertEquals("设置密码", text(pwd, R.id.tv_head_title));
        click(pwd, R.id.btn_submit);
        assertEquals("请输入验证码", toast());
        click(pwd, R.id.btn_regist_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
        type(pwd, R.id.et_regest_shortmsg, server.lastSmsCode(phone));
        type(pwd, R.id.et_new_pwd, "pass1234");
        type(pwd, R.id.et_new_pwd_confirm, "pass1235");
        click(pwd, R.id.btn_submit);
        // "pass1234" and "pass1235" differ, so the form refuses them before sending.
        assertEquals("两次输入密码不一致", toast());
        type(pwd, R.id.et_new_pwd_confirm, "pass1234");
        click(pwd, R.id.btn_submit);
        idle(800);
        assertEquals("设置成功", toast());
        assertTrue(pwd.isFinishing());

        LoginActivity login = loginScreen();
        type(login, R.id.et_login_user, phone);
        type(login, R.id.et_login_pwd, "pass1234");
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        idle(1000);
        // A password login with the new password then yields a token for this phone.
        assertFalse(GlobalApplication.TOKEN.isEmpty());
    }
}
