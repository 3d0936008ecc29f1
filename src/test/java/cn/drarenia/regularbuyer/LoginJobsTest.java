package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import androidx.viewpager.widget.ViewPager;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.drarenia.regularbuyer.activity.ForgetActivity;
import cn.drarenia.regularbuyer.activity.LoginActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RsaKey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 welcome pages, J2-J4 log in, J5 register, J6 reset a forgotten password. */
public class LoginJobsTest extends AppTestBase {

    private static LoginActivity loginScreen() {
        GlobalApplication.TOKEN = "";
        RsaKey.PARAMS_PUBLIC_KEY = "";
        return start(LoginActivity.class, new Intent().putExtra("page", "off"));
    }

    private static String loginPhone(Activity a) {
        return a.getSharedPreferences("login_phone", Context.MODE_PRIVATE).getString("phone", null);
    }

    private static void setOnline(boolean online, NetworkInfo info) {
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(online ? info : null);
    }

    @Test
    public void welcomePagesStayShutBehindTheFailedSignatureCheckAndOnlyJumpOfflineLeaves() {
        NetworkInfo info = ((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("警告"));
        assertNull(((ViewPager) welcome.findViewById(R.id.welcome_pager)).getAdapter());
        assertFalse(welcome.findViewById(R.id.btn_begin).hasOnClickListeners());

        click(welcome, R.id.btn_jump);
        assertNull(nextStarted(welcome));
        setOnline(false, info);
        try {
            click(welcome, R.id.btn_jump);
        } finally {
            setOnline(true, info);
        }
        Intent hub = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity2.class.getName(), hub.getComponent().getClassName());
        assertEquals(5, hub.getIntExtra("id", -1));
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void passwordLoginOpensGestureSetupAndRemembersThePhone() {
        LoginActivity first = loginScreen();
        type(first, R.id.et_login_user, PHONE);
        click(first, R.id.btn_login);
        assertEquals("密码不能为空！", toast());

        LoginActivity login = logIn();
        assertEquals(".activity.CreateGestureActivity", nextStarted(login));
        assertEquals(PHONE, loginPhone(login));
        assertTrue(login.isFinishing());
        assertEquals(PHONE, text(loginScreen(), R.id.et_login_user));
    }

    @Test
    public void passwordLoginRulesAndTheListOfLastPhones() {
        LoginActivity login = loginScreen();
        type(login, R.id.et_login_user, PHONE);
        type(login, R.id.et_login_pwd, PASSWORD);
        click(login, R.id.btn_login);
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
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("13900000001", text(again, R.id.et_login_user));
    }

    @Test
    public void smsLoginWithTheCodeTheServerSent() {
        LoginActivity login = loginScreen();
        click(login, R.id.ll_login_other);
        assertEquals("短信登录", text(login, R.id.tv_head_midle_title));
        type(login, R.id.et_login_user, PHONE);
        click(login, R.id.layout_agree);
        click(login, R.id.btn_login);
        assertEquals("短信验证码不能为空！", toast());

        click(login, R.id.btn_regist_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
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
        type(regist, R.id.et_regist_user, "2391234567");
        click(regist, R.id.btn_regist_short_msg);
        assertEquals("请输入正确手机号", toast());
        type(regist, R.id.et_regist_user, phone);
        type(regist, R.id.et_regist_inviter, "1380000");
        click(regist, R.id.btn_regist_short_msg);
        assertEquals("请输入正确推荐人号码", toast());
        type(regist, R.id.et_regist_inviter, PHONE);
        click(regist, R.id.btn_regist_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());

        type(regist, R.id.et_regest_shortmsg, server.lastSmsCode(phone));
        click(regist, R.id.btn_regist);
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
        click(forget, R.id.btn_regist);
        assertEquals("请输入验证码", toast());

        ForgetActivity mismatch = resetPassword("newpass1", "newpass2");
        assertEquals("两次密码不一致", toast());
        assertFalse(mismatch.isFinishing());

        ForgetActivity done = resetPassword("newpass1", "newpass1");
        assertEquals("密码重置成功", toast());
        assertTrue(done.isFinishing());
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
        logIn();
    }
}
