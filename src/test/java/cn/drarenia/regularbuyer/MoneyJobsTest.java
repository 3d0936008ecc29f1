/*
 * Robolectric tests of the logged-in user's fund accounts: balances, recharge, withdrawal, bank
 * cards, security details, contract signing, and opening personal or company accounts for the
 * "yst" and "rb" wallets. Each test enters through accountEntry(), which opens the hub, logs in,
 * goes to the account tab and follows one entry. Assertions read the first account in the backend
 * store through seeded() and wallet(), so UI results are checked against the data the requests
 * changed. unopened() edits that same account object to set up states the seed lacks and keeps a
 * deep copy in the static field kept; the @After method restoreAccount writes the copy back into
 * the same object. pick(rows) drives the wheel picker dialog with synthetic touches.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;


import org.junit.After;
import org.junit.Test;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import cn.drarenia.regularbuyer.activity.SavePwdFragment;
import cn.drarenia.regularbuyer.activity.realname.BindIdCardActivity;
import cn.drarenia.regularbuyer.image.AndroidImagePicker;
import cn.drarenia.regularbuyer.image.ImageItem;
import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
import cn.drarenia.regularbuyer.realname.CheckPersonaFragment;
import cn.drarenia.regularbuyer.realname.RealNameFragment;
import cn.drarenia.regularbuyer.bank.ZijinChoose_BeforeActivity;
import cn.drarenia.regularbuyer.bean.InfoBean;
import cn.drarenia.regularbuyer.utils.PublicResources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Fund accounts, wallets, recharge, withdraw, bank cards, e-signing. */
public class MoneyJobsTest extends AppTestBase {

    /** The seeded account as the stand-in backend holds it (to set up states the seed doesn't have). */
    private static JsonObject seeded() throws Exception {
        // Returns the live object from the store, not a copy, so tests that edit it change what
        // later requests see, and reading it later shows what requests wrote.
        return store().getAsJsonArray("accounts").get(0).getAsJsonObject();
    }

    /** Hub → account tab → the given entry, logged in, as the user reaches it. */
    private static Activity accountEntry(int id) throws Exception {
        // enterHub has to come before logIn so that the hub is there when the account tab is
        // chosen; tab 2 is the account tab.
        MainTabActivity2 hub = enterHub();
        logIn();
        tab(hub, 2);
        idle(2500);
        click(hub, id);
        return follow(hub);
    }

    /** Hub → account tab → 资金账户. */
    private static ZijinChoose_BeforeActivity fundAccounts() throws Exception {
        return (ZijinChoose_BeforeActivity) accountEntry(R.id.ll_bao_zijing);
    }

    @Test
    public void fundAccountsShowBothBalancesAndOpenTheirDetails() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        // Balances are compared as the exact strings the backend holds, so the screen must show
        // them without reformatting.
        assertEquals(wallet("ORDINARY"), text(accounts, R.id.tv_canuse));
        assertEquals(wallet("SPECIAL"), text(accounts, R.id.tv_canuse_suning));
        assertEquals("可提现余额(元)", text(accounts, R.id.tv_code_text));
        click(accounts, R.id.ll_suning_top);
        Activity details = follow(accounts);
        assertEquals("苏宁账户", text(details, R.id.tv_zhanghu_choose));
        assertEquals(wallet("SPECIAL"), text(details, R.id.tv_canuse));
    }

    @Test
    public void quickRechargeOfTheTonglianWalletNeedsAmountAndCodeThenShowsTheResult() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        // Captured before the recharge. The final balance is before plus 100.56 in BigDecimal
        // arithmetic: for example "1000.00" plus "100.56" gives "1100.56".
        String before = wallet("ORDINARY");
        click(accounts, R.id.tv_recharge_tonglian);
        Activity recharge = follow(accounts);
        assertTrue(text(recharge, R.id.bankname), text(recharge, R.id.bankname).startsWith("中国工商银行(6222 **** **** 3445)"));
        assertEquals("可用余额 " + before + "元", text(recharge, R.id.tv_can_use));
        // The checks come in order: submit needs an SMS code first, requesting the code needs a
        // valid amount, and after the code is sent submit still needs it typed in.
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
        // The code is read from the server's record of the last SMS sent to PHONE, so it must come
        // after the send request above.
        type(recharge, R.id.et_bindshort_msg, server.lastSmsCode(PHONE));
        click(recharge, R.id.btn_submit_recharge);
        idle(1000);
        Activity result = follow(recharge);
        assertEquals("充值返回", text(result, R.id.tv_head_midle_title));
        assertEquals(new java.math.BigDecimal(before).add(new java.math.BigDecimal("100.56")).toPlainString(), wallet("ORDINARY"));
    }

    @Test
    public void suningRechargeShowsThePayeeAccountToCopy() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        click(accounts, R.id.tv_recharge_suning);
        Activity recharge = follow(accounts);
        assertEquals("张建国", text(recharge, R.id.tv_name));
        assertEquals("9558800200112233", text(recharge, R.id.tv_zhanghu));
        assertEquals("中国工商银行", text(recharge, R.id.tv_bank));
        click(recharge, R.id.copy_zhanghu);
        assertEquals("账户已复制", toast());
        // Copying must put the account number itself on the system clipboard, not only show the
        // toast.
        ClipboardManager clip = (ClipboardManager) recharge.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("9558800200112233", clip.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void withdrawFromEitherWalletChecksTheAmountAndOpensTheBankPage() throws Exception {
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        String special = wallet("SPECIAL");
        click(accounts, R.id.tv_withdraw_tonglian);
        Activity yst = follow(accounts);
        assertEquals(wallet("ORDINARY"), text(yst, R.id.tv_canuse));
        click(yst, R.id.btn_submit_withdraw);
        assertEquals("请输入正确金额", toast());
        // An amount above the balance is refused locally, before any request.
        type(yst, R.id.et_withdraw_amount, "99999999");
        click(yst, R.id.btn_submit_withdraw);
        assertEquals("提现金额超出账户余额", toast());
        // Read again just before the valid withdrawal, so the expected balance is that value less
        // 200: for example "5000.00" gives "4800.00".
        String ordinary = wallet("ORDINARY");
        type(yst, R.id.et_withdraw_amount, "200");
        click(yst, R.id.btn_submit_withdraw);
        idle(1000);
        assertEquals(".bank.MoreMoreActivity", nextStarted(yst));
        // The bank page gets its source tag, URL and post data through static fields of
        // MoreMoreWebViewFragment, set before it starts; the amount is posted with two decimals.
        assertEquals("WithdarwPage", MoreMoreWebViewFragment.comefrome);
        assertTrue(MoreMoreWebViewFragment.URL, MoreMoreWebViewFragment.URL.contains("/web/withdraw/result?order_no=WD"));
        assertEquals("200.00", MoreMoreWebViewFragment.postData.getString("money"));
        assertEquals(new java.math.BigDecimal(ordinary).subtract(new java.math.BigDecimal("200")).toPlainString(), wallet("ORDINARY"));

        // The fund-accounts screen is still alive, so the "rb" withdrawal starts from it and is
        // checked against the SPECIAL balance taken at the start.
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
        return (SavePwdFragment) accountEntry(R.id.ll_bao_anquan);
    }

    @Test
    public void tonglianAccountDetailsShowStateAndOpenPasswordAndPhoneChanges() throws Exception {
        SavePwdFragment security = security();
        click(security, R.id.connphone_zijing);
        Activity details = follow(security);
        // Each row is an included layout with its own tv_code_text, so the lookup runs inside the
        // row view and not over the whole activity.
        View psd = details.findViewById(R.id.chang_yst_psd);
        assertEquals("修改", ((android.widget.TextView) psd.findViewById(R.id.tv_code_text)).getText().toString());
        View contract = details.findViewById(R.id.changlogin_xieyi);
        assertEquals("已签约", ((android.widget.TextView) contract.findViewById(R.id.tv_code_text)).getText().toString());
        View card = details.findViewById(R.id.chang_yst_bankcard);
        assertEquals("已绑定", ((android.widget.TextView) card.findViewById(R.id.tv_code_text)).getText().toString());
        View type = details.findViewById(R.id.chang_yst_zhengjian);
        assertEquals("身份证", ((android.widget.TextView) type.findViewById(R.id.tv_code_text)).getText().toString());

        // The password row opens a web page whose URL and post data are handed over through static
        // fields of RealNameFragment.
        click(psd);
        idle(800);
        Intent web = org.robolectric.Shadows.shadowOf(details).getNextStartedActivity();
        assertEquals("YSTSETREPAYPWD", web.getStringExtra("comefrom"));
        assertTrue(RealNameFragment.URL, RealNameFragment.URL.endsWith("/web/paypwd/reset"));
        assertEquals("reset", RealNameFragment.postData.getString("action"));

        click(details.findViewById(R.id.chang_yst_phone));
        Activity phone = follow(details);
        // The change-phone form checks the bank-card number before the ID number and only then
        // moves on.
        click(phone, R.id.btn_add_bank_next);
        assertEquals("请输入完整银行卡号", toast());
        type(phone, R.id.et_bank_num, "6222020200112233445");
        click(phone, R.id.btn_add_bank_next);
        assertEquals("请输入身份证号码", toast());
        type(phone, R.id.et_id_num, "330102198001011234");
        click(phone, R.id.btn_add_bank_next);
        idle(800);
        assertEquals(".bank.ChangeYSTPhoneFragment2", nextStarted(phone));

        // The second wallet's details screen uses the same layout, so the same row id shows its ID
        // type.
        click(security, R.id.connphone_zijing_suning);
        type = follow(security).findViewById(R.id.chang_yst_zhengjian);
        assertEquals("身份证", ((android.widget.TextView) type.findViewById(R.id.tv_code_text)).getText().toString());
    }

    @Test
    public void bankCardsAreListedAddedMadeDefaultAndUnbound() throws Exception {
        SavePwdFragment security = security();
        click(security, R.id.connphone_bank);
        Activity cards = follow(security);
        ListView list = cards.findViewById(R.id.my_eqList);
        // Two cards plus a trailing add row at position 2, which holds tv_add_bankcard.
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
        // The region picker is not driven; these static fields hold what it would leave behind.
        PublicResources.ROVINCE4 = "浙江省"; // what the region picker leaves
        PublicResources.CITY4 = "杭州市";
        type(add, R.id.screen_bank_phone, PHONE);
        click(add, R.id.screen_bank_submit);
        idle(800);
        assertTrue(add.isFinishing());
        // The backend now holds 3 cards, the seeded 2 plus the new one.
        assertEquals(3, seeded().getAsJsonArray("bankcards").size());

        // Starting the list activity again reloads it: 3 cards plus the add row, with the new card
        // at position 2.
        cards = start(cards.getClass(), new Intent());
        list = cards.findViewById(R.id.my_eqList);
        assertEquals(4, list.getAdapter().getCount());
        click(list.getAdapter().getView(2, null, list).findViewById(R.id.ll_bankinfo));
        Activity manage = follow(cards);
        click(manage, R.id.set_recharge);
        idle(800);
        // set_recharge marks the new card, index 2 in the store, as the recharge default.
        JsonObject added = seeded().getAsJsonArray("bankcards").get(2).getAsJsonObject();
        assertEquals("1", added.get("is_recharge_default").getAsString());
        assertEquals(View.VISIBLE, manage.findViewById(R.id.tv_recharge).getVisibility());

        // Unbinding needs an SMS code first; it then leaves 2 cards, with card 0 holding the
        // recharge default.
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
    public void eSigningOpensTheSigningPageAndTheContractServiceShowsItsState() throws Exception {
        SavePwdFragment security = security();
        click(security, R.id.changlogin_xieyi);
        idle(800);
        assertEquals(".bank.MoreMoreActivity", nextStarted(security));
        assertEquals("Signcontract", MoreMoreWebViewFragment.comefrome);
        assertTrue(MoreMoreWebViewFragment.URL, MoreMoreWebViewFragment.URL.endsWith("/web/contract/sign"));
        // The signing page receives the user id through the static post data.
        assertEquals("1", MoreMoreWebViewFragment.postData.getString("user_id"));

        click(security, R.id.changlogin_hetong);
        assertEquals(".activity.HeTongFinishActivity", nextStarted(security));
    }

    /** Leaves the seeded account's Tonglian ("yst") or Suning ("rb") fund account unopened; restoreAccount puts it back. */
    private static JsonObject unopened(String wallet) throws Exception {
        // kept holds a deep copy of the account as it was just before this change, which is what
        // restoreAccount writes back.
        JsonObject u = seeded();
        kept = u.deepCopy();
        JsonObject none = new JsonObject();
        // The wallet is replaced with a three-field object. "yst" gets bank_status INIT, is_open 0
        // and bind_phone 0. "rb" gets account_status 0, is_open 0 and step 0.
        none.addProperty(wallet.equals("yst") ? "bank_status" : "account_status", wallet.equals("yst") ? "INIT" : "0");
        none.addProperty("is_open", "0");
        none.addProperty(wallet.equals("yst") ? "bind_phone" : "step", "0");
        u.add(wallet, none);
        return u;
    }

    /**
     * Static and non-null only while a test has changed the account; restoreAccount sets it back
     * to null.
     */
    private static JsonObject kept;

    @After
    public void restoreAccount() throws Exception {
        if (kept != null) {
            JsonObject u = seeded();
            // The keys are copied into a list first, because removing entries while iterating the
            // object's own key set would change the set being iterated.
            for (String k : new java.util.ArrayList<String>(u.keySet())) {
                // The account is emptied and refilled in place instead of being replaced, so the
                // store keeps pointing at the same object and later tests see it restored.
                u.remove(k);
            }
            for (String k : kept.keySet()) {
                u.add(k, kept.get(k));
            }
            kept = null;
        }
    }

    /** Taps the open picker dialog the given rows below (or above) its middle, as a finger does, and confirms. */
    private static void pick(int rows) {
        Dialog wheel = dialog();
        View picker = wheel.findViewById(R.id.picker);
        // The tap lands rows × density × 44 pixels from the picker's vertical middle: with height
        // 400 and density 2, rows 1 gives 200 + 88 = 288, rows -1 gives 112, and rows 0 taps the
        // middle.
        float y = picker.getHeight() / 2f + rows * picker.getResources().getDisplayMetrics().density * 44;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same point 50 ms apart make a tap rather than a fling; the idle lets
        // the wheel settle before OK reads its selection.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle(600);
        click(wheel.findViewById(R.id.btn_ok));
    }

    @Test
    public void tonglianPersonalAccountOpensStepByStep() throws Exception {
        JsonObject u = unopened("yst");
        // Empty password and card number make the flow start from scratch, with no saved
        // application to prefill.
        u.addProperty("pay_password", "");
        u.addProperty("card_num", ""); // no earlier application to prefill the form
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        assertEquals("您尚未开通通联资金账户", text(accounts, R.id.tv_code_text));
        click(accounts, R.id.tv_kaitong_tonglian);
        Activity join = follow(accounts);
        // The later steps are locked: the bank-binding row needs identity first and the password
        // row needs a bound phone, each saying so in a toast.
        click(join.findViewById(R.id.view_zijin_bangding));
        assertEquals("请先完成身份验证", toast());
        click(join.findViewById(R.id.view_zijin_mima));
        assertEquals("请先绑定手机号码", toast());

        click(join.findViewById(R.id.view_zijin_shenfen));
        Activity form = follow(join);
        click(form, R.id.btn_person_login);
        assertEquals("请输入您的真实姓名", toast());
        type(form, R.id.et_person_user, "李明");
        click(form, R.id.btn_person_login);
        assertEquals("请先选择证件类型", toast());
        click(form, R.id.rv_choose1);
        // One row below the middle picks the passport type, which brings in the bank-card and
        // phone fields the ID card does not need.
        pick(1);
        assertEquals("护照", text(form, R.id.drop_down_list_view));
        type(form, R.id.et_person_pass, "E12345678");
        type(form, R.id.et_bank_num, "6217000011112222333");
        type(form, R.id.et_person_num, "13900000001");
        click(form, R.id.btn_person_login);
        assertEquals("请输入正确验证码", toast());
        click(form, R.id.btn_bind_short_msg);
        idle(800);
        assertEquals("请注意查收短信", toast());
        type(form, R.id.et_bindshort_msg, server.lastSmsCode("13900000001"));
        click(form, R.id.btn_person_login);
        idle(800);
        Activity bind = follow(form);
        // Held across the following steps; later assertions read this same object, which the
        // backend updates in place.
        JsonObject yst = u.getAsJsonObject("yst");
        assertEquals("SUCCESS", yst.get("bank_status").getAsString());
        assertEquals("2", u.get("card_type").getAsString());
        assertEquals("E12345678", u.get("card_num").getAsString());

        type(bind, R.id.et_regist_user, "13900000001");
        click(bind, R.id.btn_regist_short_msg);
        idle(800);
        // A wrong code leaves bind_phone at "0".
        type(bind, R.id.et_regest_shortmsg, "000000");
        click(bind, R.id.btn_regist);
        idle(800);
        assertEquals("0", yst.get("bind_phone").getAsString()); // a wrong code binds nothing
        type(bind, R.id.et_regest_shortmsg, server.lastSmsCode("13900000001"));
        click(bind, R.id.btn_regist);
        idle(800);
        assertEquals("验证成功", toast());
        assertEquals("1", yst.get("bind_phone").getAsString());
        Activity result = follow(bind);
        click(result, R.id.tv_reset);
        Activity web = follow(result);
        assertTrue(RealNameFragment.URL, RealNameFragment.URL.endsWith("/web/paypwd/set"));
        assertEquals("设置交易密码", text(web, R.id.tv_head_title));

        // The payment-password page and the signing are not driven; these fields are set to what
        // they would leave. Restarting the join screen then sends it straight on to the success
        // result page.
        u.addProperty("pay_password", "654321"); // what the payment page and the signing leave
        yst.addProperty("bind_paywd", "1");
        yst.addProperty("contract_status", "1");
        join = start(join.getClass(), join.getIntent());
        Intent done = org.robolectric.Shadows.shadowOf(join).getNextStartedActivity();
        assertEquals(".realname.HetongResultActivity zijin_succ", done.getComponent().getShortClassName() + " " + done.getStringExtra("come"));
    }

    @Test
    public void idCardNeedsNameAndNumberOnlyOtherTypesAlsoTheBankCard() throws Exception {
        // card_num is not cleared here, so the form opens prefilled with the saved ID-card
        // application.
        unopened("yst");
        enterHub();
        logIn();
        Activity form = start(CheckPersonaFragment.class);
        assertEquals("身份证", text(form, R.id.drop_down_list_view)); // the saved application
        assertEquals(View.GONE, form.findViewById(R.id.ll_noId).getVisibility());
        click(form, R.id.rv_choose1);
        pick(1);
        // A type other than ID card shows ll_noId, and the bank card and reserved phone become
        // required.
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_noId).getVisibility());
        click(form, R.id.btn_person_login);
        assertEquals("请输入您的银行卡号", toast());
        type(form, R.id.et_bank_num, "6217000011112222333");
        click(form, R.id.btn_person_login);
        assertEquals("请输入您的银行预留手机号", toast());
        click(form, R.id.rv_choose1);
        // Moving back one row restores the ID card, which submits with name and number alone.
        pick(-1);
        assertEquals("身份证", text(form, R.id.drop_down_list_view));
        click(form, R.id.btn_person_login);
        idle(800);
        assertEquals(".realname.BindPoneFragment", nextStarted(form));
        assertEquals("SUCCESS", seeded().getAsJsonObject("yst").get("bank_status").getAsString());
    }

    @Test
    public void tonglianCompanyAccountTakesCompanyThenBankDetails() throws Exception {
        JsonObject u = unopened("yst");
        // auth_status "2" takes the company branch; INOFDATE is reset so no earlier company data
        // prefills the form.
        u.addProperty("auth_status", "2"); // a company user
        PublicResources.INOFDATE = new InfoBean();
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        click(accounts, R.id.tv_kaitong_tonglian);
        Activity choose = follow(accounts);
        click(choose, R.id.ll_bank_item2);
        Activity join = follow(choose);
        // The company branch hides the payment-password step.
        assertEquals(View.GONE, join.findViewById(R.id.view_zijin_mima).getVisibility());
        click(join.findViewById(R.id.view_zijin_shenfen));
        Activity form = follow(join);
        // Company fields are checked in order, with the name first and the ID type only after the
        // text fields are filled.
        click(form, R.id.btn_company_login);
        assertEquals("请输入企业名称", toast());
        type(form, R.id.et_company_num, "杭州示例贸易有限公司");
        type(form, R.id.et_company_xuke_id, "杭州市西湖区文三路1号");
        type(form, R.id.et_company_lianx_phone, "057188886666");
        type(form, R.id.et_company_pass, "91330100MA2B3C4D5E");
        type(form, R.id.et_company_lianx_name, "王海");
        click(form, R.id.btn_company_login);
        assertEquals("请选择证件类型", toast());
        click(form, R.id.ll_new_id);
        pick(0);
        assertEquals("身份证", text(form, R.id.et_company_id));
        type(form, R.id.et_company_faren_id, "330102198502021234");
        type(form, R.id.et_company_name, "13900000002");
        click(form, R.id.btn_company_login);
        idle(800);
        Activity bank = follow(form);
        JsonObject company = u.getAsJsonObject("company");
        assertEquals("王海", company.get("legal_person").getAsString());
        assertEquals("1", company.get("legal_person_card_type").getAsString());

        click(bank, R.id.btn_company_login);
        assertEquals("请选择开户银行名称", toast());
        click(bank, R.id.ll_name_bank);
        // The branch picker needs both the bank and its region first, so it only shows a toast
        // here.
        assertEquals("请先选择开户银行名称和开户银行地区", toast());
        click(bank, R.id.ll_new_bank);
        pick(0);
        assertEquals("中国工商银行", text(bank, R.id.et_company_bank));
        click(bank, R.id.btn_company_login);
        assertEquals("请选择开户银行地址", toast());
        click(bank, R.id.ll_adress_bank);
        idle(800);
        // Confirming the region dialog without moving it takes its first province and city.
        click(dialog().findViewById(R.id.btn_ok)); // the first province and city
        assertEquals("浙江省  杭州市", text(bank, R.id.et_company_adress));
        click(bank, R.id.ll_name_bank);
        idle(800);
        pick(0);
        assertEquals("中国工商银行杭州分行营业部", text(bank, R.id.et_bank_name));
        click(bank, R.id.btn_company_login);
        assertEquals("请输入企业银行对公账户", toast());
        type(bank, R.id.et_company_bank_id, "3301040160000123456");
        click(bank, R.id.btn_company_login);
        idle(800);
        Intent wait = org.robolectric.Shadows.shadowOf(bank).getNextStartedActivity();
        assertEquals("real_zhijin_wait", wait.getStringExtra("come"));
        // The branch pick stores its bank id and the account number, and the bank status moves to
        // AUDIT while the wait page opens.
        assertEquals("101", company.get("bank_id").getAsString());
        assertEquals("3301040160000123456", company.get("account_no").getAsString());
        assertEquals("AUDIT", u.getAsJsonObject("yst").get("bank_status").getAsString());
    }

    @Test
    public void suningPersonalAccountOpensWithIdCardBankCardAndCode() throws Exception {
        JsonObject u = unopened("rb");
        PublicResources.images.clear();
        ZijinChoose_BeforeActivity accounts = fundAccounts();
        click(accounts, R.id.tv_kaitong_suning);
        Activity form = follow(accounts);
        click(form, R.id.btn_person_login);
        assertEquals("请先提交补充证件信息", toast());

        click(form, R.id.up_idcard);
        Intent asked = org.robolectric.Shadows.shadowOf(form).getNextStartedActivity();
        // The ID-card screen is started by hand from the intent the form asked for.
        Activity card = start(BindIdCardActivity.class, asked);
        type(card, R.id.screen_id_name, "李明");
        type(card, R.id.screen_id_number, "33010219900101123");
        type(card, R.id.screen_id_adress, "杭州市西湖区文三路2号");
        type(card, R.id.screen_id_start, "2015.03.01");
        type(card, R.id.screen_id_end, "2035.03.01");
        click(card, R.id.screen_id_ok);
        // A 17-character number is rejected; adding a trailing x passes, and the stored value is
        // upper-cased.
        assertEquals("身份证号有误", toast());
        type(card, R.id.screen_id_number, "33010219900101123x");
        click(card, R.id.screen_id_ok);
        assertEquals("请选择身份证正反面两张照片", toast());
        // the gallery picker hands back the two photos the user selected there
        click(card, R.id.screen_id_photos);
        Intent gallery = org.robolectric.Shadows.shadowOf(card).getNextStartedActivity();
        // Clearing first leaves exactly the two photos added next as the picker's selection.
        AndroidImagePicker.getInstance().clearSelectedImages();
        AndroidImagePicker.getInstance().addSelectedImageItem(0, new ImageItem("idcard/front.jpg", "front", 1));
        AndroidImagePicker.getInstance().addSelectedImageItem(1, new ImageItem("idcard/back.jpg", "back", 2));
        // The result carries no data: the selection travels through the AndroidImagePicker
        // singleton.
        org.robolectric.Shadows.shadowOf(card).receiveResult(gallery, Activity.RESULT_OK, null);
        click(card, R.id.screen_id_ok);
        org.robolectric.Shadows.shadowOf(form).receiveResult(asked, org.robolectric.Shadows.shadowOf(card).getResultCode(),
                org.robolectric.Shadows.shadowOf(card).getResultIntent());
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_change).getVisibility());
        click(form, R.id.btn_person_login);
        assertEquals("请输入您的银行卡号", toast());
        type(form, R.id.et_bank_num, "6217000011112222444");
        click(form, R.id.btn_person_login);
        assertEquals("请输入您的银行预留手机号", toast());
        type(form, R.id.et_person_pass, "13900000003");
        click(form, R.id.btn_person_login);
        idle(800);
        JsonObject rb = u.getAsJsonObject("rb");
        // The submitted data is normalised: the ID number upper-cased, dotted dates turned into
        // dashed ones, and the photo paths sent as one JSON array string.
        assertEquals("33010219900101123X", rb.get("id_card_num").getAsString());
        assertEquals("2015-03-01", rb.get("id_card_start_date").getAsString());
        assertEquals("2035-03-01", rb.get("id_card_end_date").getAsString());
        assertEquals("[\"idcard/front.jpg\",\"idcard/back.jpg\"]", rb.get("images").getAsString());
        assertEquals(0, PublicResources.images.size());

        Activity code = follow(form);
        // The phone is shown masked, keeping its first 3 and last 4 digits: 13900000003 becomes
        // 139*****0003.
        assertEquals("139*****0003", text(code, R.id.tv_form));
        click(code, R.id.btn_add_bank_next);
        assertEquals("请输入验证码", toast());
        type(code, R.id.et_bindshort_msg, server.lastSmsCode("13900000003"));
        click(code, R.id.btn_add_bank_next);
        idle(800);
        Activity done = follow(code);
        assertEquals("已开通个人资金账户", text(done, R.id.tv_result2));
        assertEquals("1", rb.get("is_open").getAsString());

        click(done, R.id.tv_chang);
        Activity pwd = follow(done);
        assertEquals("139*****0003", text(pwd, R.id.tv_form));
        click(pwd, R.id.btn_bind_short_msg);
        idle(800);
        type(pwd, R.id.et_bindshort_msg, server.lastSmsCode("13900000003"));
        type(pwd, R.id.et_first_pwd, "246810");
        type(pwd, R.id.et_sencond_pwd, "246811");
        click(pwd, R.id.btn_add_bank_next);
        // Mismatched passwords are caught before any request; after the fix the backend stores the
        // new password.
        assertEquals("两次输入密码不一致", toast());
        type(pwd, R.id.et_sencond_pwd, "246810");
        click(pwd, R.id.btn_add_bank_next);
        idle(800);
        assertEquals("交易密码设置成功", toast());
        assertEquals("246810", u.get("pay_password").getAsString());
    }

    private static String text(View parent, int id) {
        // The view must be a TextView; any other view type throws ClassCastException.
        return ((android.widget.TextView) parent.findViewById(id)).getText().toString();
    }

    /** A wallet's usable money as the backend holds it. */
    private static String wallet(String type) throws Exception {
        // Returns the first wallet whose wallet_type matches, or null if none does; the balance is
        // kept as a string so comparisons are exact.
        for (com.google.gson.JsonElement w : seeded().getAsJsonArray("wallets")) {
            if (w.getAsJsonObject().get("wallet_type").getAsString().equals(type)) {
                return w.getAsJsonObject().get("usable_money").getAsString();
            }
        }
        return null;
    }
}
