package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Test;

import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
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
        assertEquals("12800.00", text(accounts, R.id.tv_canuse));
        assertEquals("56000.00", text(accounts, R.id.tv_canuse_suning));
        assertEquals("可提现余额(元)", text(accounts, R.id.tv_code_text));
        click(accounts, R.id.ll_suning_top);
        Activity details = follow(accounts);
        assertEquals("苏宁账户", text(details, R.id.tv_zhanghu_choose));
        assertEquals("56000.00", text(details, R.id.tv_canuse));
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

        type(recharge, R.id.et_recharge_amount, "100.567");
        assertEquals("100.56", text(recharge, R.id.et_recharge_amount));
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
