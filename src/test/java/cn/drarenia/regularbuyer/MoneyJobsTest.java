package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;

import android.view.View;
import android.widget.ListView;

import cn.drarenia.regularbuyer.activity.SavePwdFragment;
import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
import cn.drarenia.regularbuyer.realname.RealNameFragment;
import cn.drarenia.regularbuyer.bank.ZijinChoose_BeforeActivity;
import cn.drarenia.regularbuyer.host.BackendServer;
import cn.drarenia.regularbuyer.utils.PublicResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J45-J54: fund accounts, wallets, recharge, withdraw, bank cards, e-signing. */
public class MoneyJobsTest extends AppTestBase {

    /** The seeded account as the stand-in backend holds it (to set up states the seed doesn't have). */
    private static JsonObject seeded() throws Exception {
        Field db = BackendServer.class.getSuperclass().getDeclaredField("db");
        db.setAccessible(true);
        return ((JsonObject) db.get(server)).getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** Hub → account tab → 资金账户, logged in, as the user reaches the fund accounts. */
    private static ZijinChoose_BeforeActivity fundAccounts() throws Exception {
        MainTabActivity2 hub = enterHub();
        logIn();
        hub.mTabHost.setCurrentTab(2);
        idle(2500);
        click(hub, R.id.ll_bao_zijing);
        return (ZijinChoose_BeforeActivity) follow(hub);
    }

    @Test
    public void j45FundAccountsShowBothBalancesAndOpenTheirDetails() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        assertEquals(wallet("ORDINARY"), text(accounts, R.id.tv_canuse));
        assertEquals(wallet("SPECIAL"), text(accounts, R.id.tv_canuse_suning));
        assertEquals("可提现余额(元)", text(accounts, R.id.tv_code_text));
        click(accounts, R.id.ll_suning_top);
        Activity details = follow(accounts);
        assertEquals("苏宁账户", text(details, R.id.tv_zhanghu_choose));
        assertEquals(wallet("SPECIAL"), text(details, R.id.tv_canuse));
    }

    @Test
    public void j49QuickRechargeOfTheTonglianWalletNeedsAmountAndCodeThenShowsTheResult() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        String before = wallet("ORDINARY");
        click(accounts, R.id.tv_recharge_tonglian);
        Activity recharge = follow(accounts);
        assertTrue(text(recharge, R.id.bankname), text(recharge, R.id.bankname).startsWith("中国工商银行(6222 **** **** 3445)"));
        click(recharge, R.id.btn_submit_recharge);
        assertEquals("请先获取短信验证码", toast());
        click(recharge, R.id.btn_bind_short_msg);
        assertEquals("请输入正确金额", toast());

        type(recharge, R.id.et_recharge_amount, "100.56");
        click(recharge, R.id.btn_bind_short_msg);
        idle(1000);
        assertEquals("请注意查收短信", toast());
        click(recharge, R.id.btn_submit_recharge);
        assertEquals("请输入短信验证码", toast());
        type(recharge, R.id.et_bindshort_msg, server.lastSmsCode(PHONE));
        click(recharge, R.id.btn_submit_recharge);
        idle(1000);
        Activity result = follow(recharge);
        assertEquals("充值返回", text(result, R.id.tv_head_midle_title));
        assertEquals(new java.math.BigDecimal(before).add(new java.math.BigDecimal("100.56")).toPlainString(), wallet("ORDINARY"));
    }

    @Test
    public void j50SuningRechargeShowsThePayeeAccountToCopy() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        click(accounts, R.id.tv_recharge_suning);
        Activity recharge = follow(accounts);
        assertEquals("张建国", text(recharge, R.id.tv_name));
        assertEquals("9558800200112233", text(recharge, R.id.tv_zhanghu));
        assertEquals("中国工商银行", text(recharge, R.id.tv_bank));
        click(recharge, R.id.copy_zhanghu);
        assertEquals("账户已复制", toast());
        ClipboardManager clip = (ClipboardManager) recharge.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9558800200112233", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void j51WithdrawFromEitherWalletChecksTheAmountAndOpensTheBankPage() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        String special = wallet("SPECIAL");
        click(accounts, R.id.tv_withdraw_tonglian);
        Activity yst = follow(accounts);
        assertEquals(wallet("ORDINARY"), text(yst, R.id.tv_canuse));
        click(yst, R.id.btn_submit_withdraw);
        assertEquals("请输入正确金额", toast());
        type(yst, R.id.et_withdraw_amount, "99999999");
        click(yst, R.id.btn_submit_withdraw);
        assertEquals("提现金额超出账户余额", toast());
        String ordinary = wallet("ORDINARY");
        type(yst, R.id.et_withdraw_amount, "200");
        click(yst, R.id.btn_submit_withdraw);
        idle(1000);
        assertEquals(".bank.MoreMoreActivity", nextStarted(yst));
        assertEquals("WithdarwPage", MoreMoreWebViewFragment.comefrome);
        assertTrue(MoreMoreWebViewFragment.URL, MoreMoreWebViewFragment.URL.contains("/web/withdraw/result?order_no=WD"));
        assertEquals("200.00", MoreMoreWebViewFragment.postData.getString("money"));
        assertEquals(new java.math.BigDecimal(ordinary).subtract(new java.math.BigDecimal("200")).toPlainString(), wallet("ORDINARY"));

        click(accounts, R.id.tv_withdraw_suning);
        Activity rb = follow(accounts);
        type(rb, R.id.et_withdraw_amount, "300");
        click(rb, R.id.btn_submit_withdraw);
        idle(1000);
        assertEquals(".bank.MoreMoreActivity", nextStarted(rb));
        assertEquals(new java.math.BigDecimal(special).subtract(new java.math.BigDecimal("300")).toPlainString(), wallet("SPECIAL"));
    }

    /** Hub → account tab → 账户与安全, logged in. */
    private static SavePwdFragment security() throws Exception {
        MainTabActivity2 hub = enterHub();
        logIn();
        hub.mTabHost.setCurrentTab(2);
        idle(2500);
        click(hub, R.id.ll_bao_anquan);
        return (SavePwdFragment) follow(hub);
    }

    @Test
    public void j52TonglianAccountDetailsShowStateAndOpenPasswordAndPhoneChanges() throws Exception {
        SavePwdFragment security = security();
        click(security, R.id.connphone_zijing);
        Activity details = follow(security);
        View psd = details.findViewById(R.id.chang_yst_psd);
        assertEquals("修改", ((android.widget.TextView) psd.findViewById(R.id.tv_code_text)).getText().toString());
        View contract = details.findViewById(R.id.changlogin_xieyi);
        assertEquals("已签约", ((android.widget.TextView) contract.findViewById(R.id.tv_code_text)).getText().toString());
        View card = details.findViewById(R.id.chang_yst_bankcard);
        assertEquals("已绑定", ((android.widget.TextView) card.findViewById(R.id.tv_code_text)).getText().toString());

        click(psd);
        idle(800);
        Intent web = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("YSTSETREPAYPWD", web.getStringExtra("comefrom"));
        assertTrue(RealNameFragment.URL, RealNameFragment.URL.endsWith("/web/paypwd/reset"));
        assertEquals("reset", RealNameFragment.postData.getString("action"));

        click(details.findViewById(R.id.chang_yst_phone));
        Activity phone = follow(details);
        click(phone, R.id.btn_add_bank_next);
        assertEquals("请输入完整银行卡号", toast());
        type(phone, R.id.et_bank_num, "6222020200112233445");
        click(phone, R.id.btn_add_bank_next);
        assertEquals("请输入身份证号码", toast());
        type(phone, R.id.et_id_num, "330102198001011234");
        click(phone, R.id.btn_add_bank_next);
        idle(800);
        assertEquals(".bank.ChangeYSTPhoneFragment2", nextStarted(phone));
    }

    @Test
    public void j53BankCardsAreListedAddedMadeDefaultAndUnbound() throws Exception {
        SavePwdFragment security = security();
        click(security, R.id.connphone_bank);
        Activity cards = follow(security);
        ListView list = (ListView) cards.findViewById(R.id.my_eqList);
        assertEquals(3, list.getAdapter().getCount());
        String shown = texts(list.getAdapter().getView(0, null, list)) + texts(list.getAdapter().getView(1, null, list));
        assertTrue(shown, shown.contains("中国工商银行") && shown.contains("3445") && shown.contains("中国建设银行"));

        click(list.getAdapter().getView(2, null, list).findViewById(R.id.tv_add_bankcard));
        Activity before = follow(cards);
        click(before, R.id.btn_add_bank_next);
        Activity add = follow(before);
        click(add, R.id.screen_bank_submit);
        assertEquals("请输入正确的银行卡号", toast());
        type(add, R.id.screen_bank_num, "6228480000111122223");
        type(add, R.id.screen_bank_name, "中国农业银行");
        PublicResources.ROVINCE4 = "浙江省"; // what the region picker leaves
        PublicResources.CITY4 = "杭州市";
        type(add, R.id.screen_bank_phone, PHONE);
        click(add, R.id.screen_bank_submit);
        idle(800);
        assertTrue(add.isFinishing());
        assertEquals(3, seeded().getAsJsonArray("bankcards").size());

        cards = start(cards.getClass(), new Intent());
        list = (ListView) cards.findViewById(R.id.my_eqList);
        assertEquals(4, list.getAdapter().getCount());
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.ll_bankinfo));
        Activity manage = follow(cards);
        click(manage, R.id.set_recharge);
        idle(800);
        JsonObject added = seeded().getAsJsonArray("bankcards").get(2).getAsJsonObject();
        assertEquals("1", added.get("is_recharge_default").getAsString());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_recharge).getVisibility());

        click(manage, R.id.tv_bank_unbind);
        Activity unbind = follow(manage);
        click(unbind, R.id.btn_add_bank_next);
        assertEquals("请输入短信验证码", toast());
        click(unbind, R.id.btn_bind_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
        type(unbind, R.id.et_bindshort_msg, server.lastSmsCode(PHONE));
        click(unbind, R.id.btn_add_bank_next);
        idle(800);
        assertTrue(unbind.isFinishing());
        assertEquals(2, seeded().getAsJsonArray("bankcards").size());
        assertEquals("1", seeded().getAsJsonArray("bankcards").get(0).getAsJsonObject().get("is_recharge_default").getAsString());
    }

    @Test
    public void j54ESigningOpensTheSigningPageAndTheContractServiceShowsItsState() throws Exception {
        SavePwdFragment security = security();
        click(security, R.id.changlogin_xieyi);
        idle(800);
        assertEquals(".bank.MoreMoreActivity", nextStarted(security));
        assertEquals("Signcontract", MoreMoreWebViewFragment.comefrome);
        assertTrue(MoreMoreWebViewFragment.URL, MoreMoreWebViewFragment.URL.endsWith("/web/contract/sign"));
        assertEquals("1", MoreMoreWebViewFragment.postData.getString("user_id"));

        click(security, R.id.changlogin_hetong);
        assertEquals(".activity.HeTongFinishActivity", nextStarted(security));
    }

    @Test
    public void j46TonglianPersonalAccountOpensStepByStep() throws Exception {
        JsonObject yst = seeded().getAsJsonObject("yst");
        JsonObject kept = yst.deepCopy();
        String payPassword = seeded().get("pay_password").getAsString();
        try {
            for (String k : new String[] {"bank_type", "bind_paywd", "contract_status", "mobilephone"}) {
                yst.remove(k);
            }
            yst.addProperty("bank_status", "INIT");
            yst.addProperty("is_open", "0");
            yst.addProperty("bind_phone", "0");
            seeded().addProperty("pay_password", "");
            ZijinChoose_BeforeActivity accounts = fundAccounts();
            assertEquals("您尚未开通通联资金账户", text(accounts, R.id.tv_code_text));
            click(accounts, R.id.tv_kaitong_tonglian);
            Activity join = follow(accounts);
            View identity = join.findViewById(R.id.view_zijin_shenfen);
            assertEquals("未验证", ((android.widget.TextView) identity.findViewById(R.id.tv_code_text)).getText().toString());
            click(join.findViewById(R.id.view_zijin_bangding));
            assertEquals("请先完成身份验证", toast());
            click(join.findViewById(R.id.view_zijin_mima));
            assertEquals("请先绑定手机号码", toast());
            click(identity);
            assertEquals(".realname.CheckPersonaFragment", nextStarted(join));

            yst.addProperty("bank_status", "SUCCESS"); // as the identity step leaves it
            join = start(join.getClass(), join.getIntent());
            assertEquals("已验证", text(join.findViewById(R.id.view_zijin_shenfen), R.id.tv_code_text));
            click(join.findViewById(R.id.view_zijin_bangding));
            Activity bind = follow(join);
            type(bind, R.id.et_regist_user, "13900000001");
            click(bind, R.id.btn_regist);
            assertEquals("请输入验证码", toast());
            click(bind, R.id.btn_regist_short_msg);
            idle(800);
            type(bind, R.id.et_regest_shortmsg, server.lastSmsCode("13900000001"));
            click(bind, R.id.btn_regist);
            idle(800);
            assertEquals("验证成功", toast());
            assertEquals("13900000001", yst.get("mobilephone").getAsString());
            assertEquals("1", yst.get("bind_phone").getAsString());
        } finally {
            seeded().add("yst", kept);
            seeded().addProperty("pay_password", payPassword);
        }
    }

    private static String text(View parent, int id) {
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** A wallet's usable money as the backend holds it. */
    private static String wallet(String type) throws Exception {
        for (com.google.gson.JsonElement w : seeded().getAsJsonArray("wallets")) {
            if (w.getAsJsonObject().get("wallet_type").getAsString().equals(type)) {
                return w.getAsJsonObject().get("usable_money").getAsString();
            }
        }
        return null;
    }
}
