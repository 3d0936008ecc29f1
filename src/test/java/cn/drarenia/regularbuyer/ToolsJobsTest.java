/*
 * Drives screens that the app reaches only through the tools hub, the wallet, the buy check and
 * the scanner, each started the way the host would start it. Every test first calls enterHub, and
 * the wallet tests then call logIn, so the later steps run with an account. Each click that opens
 * a screen is paired with a follow or nextStarted right after it. The private helpers at the end
 * lay out the R.id.lv list, open the wallet with fixed extras, pick a row of the wallet bottom
 * sheet and type several fields at once.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import cn.drarenia.regularbuyer.activity.AboutMtrFragment;
import cn.drarenia.regularbuyer.activity.BuyResultActivity;
import cn.drarenia.regularbuyer.activity.MyWalletAcitvity;
import cn.drarenia.regularbuyer.activity.ScannerActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.HuilvActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_longActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_mianjiActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_qiegeActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.Math_tijiActivity;
import cn.drarenia.regularbuyer.activity.xiaogongju.WuliuFragment;
import cn.drarenia.regularbuyer.fragment.HomePageFragment2;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Screens that no present class opens, started as the host starts them. */
public class ToolsJobsTest extends AppTestBase {

    @Test
    public void toolsHubOpensEachToolAndTheConverterWorksOnTodaysRates() throws Exception {
        enterHub();
        AboutMtrFragment tools = start(AboutMtrFragment.class);
        assertTrue(texts(tools.getWindow().getDecorView()).contains("小工具"));
        // The two arrays are read in step: entry i must open screen i, so adding a tool means
        // adding to both at the same index. The expected name is relative to the app package,
        // hence the leading dot.
        int[] entries = {R.id.ll_chichun, R.id.ll_changdu, R.id.ll_qiege, R.id.ll_mianji, R.id.ll_tody_hui, R.id.ll_wuliu};
        String[] screens = {"Math_longActivity", "Math_tijiActivity", "Math_qiegeActivity", "Math_mianjiActivity",
                "HuilvActivity", "WuliuFragment"};
        for (int i = 0; i < entries.length; i++) {
            click(tools, entries[i]);
            assertEquals(".activity.xiaogongju." + screens[i], nextStarted(tools));
        }

        click(tools, R.id.ll_huilv);
        Activity convert = follow(tools);
        assertEquals("100USD=709.80RMB", text(convert, R.id.tv_usa_lv));
        assertEquals("100GBP=888.00RMB", text(convert, R.id.tv_gbp_lv));
        // The rates are read as RMB per 100 units. 7098 RMB at 709.80 per 100 USD is 7098 / 709.80
        // × 100 = 1000.00 USD. At 888.00 per 100 GBP it is 799.3243 to four places.
        type(convert, R.id.et_kuan, "7098");
        assertEquals("1000.00", text(convert, R.id.tv_usa));
        assertEquals("1516.0188", text(convert, R.id.tv_aud));
        assertEquals("930.1533", text(convert, R.id.tv_eur));
        assertEquals("799.3243", text(convert, R.id.tv_gbn));
        // An emptied field is expected to reset the result to 0.00 rather than keep the last
        // value.
        type(convert, R.id.et_kuan, "");
        assertEquals("0.00", text(convert, R.id.tv_usa));
        // Ten digits are typed but only nine are expected to stay, so the field caps the input at
        // nine characters.
        type(convert, R.id.et_kuan, "1234567890");
        assertEquals("123456789", text(convert, R.id.et_kuan));
    }

    @Test
    public void todaysRatesAreListed() throws Exception {
        enterHub();
        HuilvActivity rates = start(HuilvActivity.class);
        ListView list = rates.findViewById(R.id.lv_huilv);
        // Row positions follow the order of the rates in the answer: row 0 is the dollar with its
        // two prices and row 3 the pound.
        assertEquals(6, list.getAdapter().getCount());
        String first = texts(list.getAdapter().getView(0, null, list));
        assertTrue(first, first.contains("美元") && first.contains("710.50") && first.contains("712.80"));
        assertTrue(texts(list.getAdapter().getView(3, null, list)).contains("英镑"));
    }

    @Test
    public void timberCalculatorsShowTheirResultOnlyOnTheButton() throws Exception {
        enterHub();
        Math_longActivity size = start(Math_longActivity.class);
        fill(size, new int[] {R.id.et_kuan, R.id.et_hou, R.id.et_chang, R.id.et_shul}, "2000", "100", "50", "3");
        // Typing alone must leave the result at 0.00; it changes only when btn_maths is pressed.
        assertEquals("0.00", text(size, R.id.total_math));
        click(size, R.id.btn_maths);
        // 0.03 is 2000 × 100 × 50 × 3 = 3 × 10^7 scaled by 10^-9, which fits millimetre sizes
        // turned into cubic metres.
        assertEquals("0.03", text(size, R.id.total_math));
        // With the count emptied, the result drops back to 0.00, and a later press keeps it there
        // instead of failing on the empty field.
        type(size, R.id.et_shul, "");
        assertEquals("0.00", text(size, R.id.total_math));
        click(size, R.id.btn_maths);
        assertEquals("0.00", text(size, R.id.total_math));
        fill(size, new int[] {R.id.et_kuan, R.id.et_hou, R.id.et_chang, R.id.et_shul}, "1", "1", "1", "1");
        click(size, R.id.btn_maths);
        // 1 × 1 × 1 × 1 scaled the same way is 10^-9, too small for four places, so the screen
        // shows the <0.0001 marker instead of 0.0000.
        assertEquals("<0.0001", text(size, R.id.total_math));

        // Each calculator is started fresh, so no value carries over from the screen before.
        Math_tijiActivity diameter = start(Math_tijiActivity.class);
        fill(diameter, new int[] {R.id.et_hou, R.id.et_chang, R.id.et_shul}, "20", "2", "3");
        click(diameter, R.id.btn_maths);
        // 0.1884 is 3.14 × 0.1² × 2 × 3. The first value therefore works as a diameter in
        // centimetres (radius 0.1), with π taken as 3.14.
        assertEquals("0.1884", text(diameter, R.id.total_math));
        // btn_reset is expected to bring the result back to its starting 0.00.
        click(diameter, R.id.btn_reset);
        assertEquals("0.00", text(diameter, R.id.total_math));

        Math_mianjiActivity area = start(Math_mianjiActivity.class);
        fill(area, new int[] {R.id.et_kuan, R.id.et_hou}, "500", "2");
        click(area, R.id.btn_maths);
        // 1.00 fits 500 × 2 / 1000.
        assertEquals("1.00", text(area, R.id.total_math));

        Math_qiegeActivity cut = start(Math_qiegeActivity.class);
        fill(cut, new int[] {R.id.et_kuan, R.id.et_hou}, "141", "282");
        click(cut, R.id.btn_maths);
        assertEquals("30.00", text(cut, R.id.total_math));
    }

    @Test
    public void logisticsDirectoryListsEachPortWithItsCarriers() throws Exception {
        enterHub();
        WuliuFragment wuliu = start(WuliuFragment.class);
        String shown = texts(laidOut(wuliu));
        // A port heading alone is not enough: each port must show with one of its carriers and
        // that carrier's phone or address.
        assertTrue(shown, shown.contains("张家港") && shown.contains("港通物流") && shown.contains("0512-56781234"));
        assertTrue(shown, shown.contains("太仓") && shown.contains("顺达木材运输") && shown.contains("太仓浮桥镇"));
    }

    @Test
    public void walletShowsBalancesSwitchesAndTransfersBothWays() throws Exception {
        enterHub();
        logIn();
        MyWalletAcitvity wallet = openWallet();
        // The ordinary balance is kept as read at the start, so the end checks compare against it
        // and do not depend on the seeded amounts.
        BigDecimal ordinary = new BigDecimal(text(wallet, R.id.tv_wallet_yuer));
        assertEquals("普通钱包可用余额(元)", text(wallet, R.id.tv_yuer_name));
        // Total assets must equal the usable balance plus the tv_wallet_zanyong amount. The
        // comparison is on BigDecimal text, so both sides must have the same scale.
        assertEquals(ordinary.add(new BigDecimal(text(wallet, R.id.tv_wallet_zanyong))).toString(), text(wallet, R.id.tv_zichan));

        click(wallet, R.id.ll_wallet_question);
        Dialog sheet = dialog();
        // Row 1 of the sheet switches the screen to the 精选 wallet and row 0 switches back. The
        // same sheet is reused because pick builds a fresh row view from its adapter each time.
        pick(sheet, 1);
        assertEquals("精选钱包可用余额(元)", text(wallet, R.id.tv_yuer_name));
        BigDecimal special = new BigDecimal(text(wallet, R.id.tv_wallet_yuer));
        assertEquals("30000.00", text(wallet, R.id.tv_wallet_jiaoyijia));
        pick(sheet, 0);

        click(wallet, R.id.ll_wallet_huzhuan);
        Activity transfer = follow(wallet);
        // Opened from the ordinary wallet, the transfer screen names the 精选 wallet as the other
        // side and shows the fee rule for a transfer in.
        assertEquals("精选钱包", text(transfer, R.id.money_name));
        assertEquals("收取0.6%手续费，最低2.00元", text(transfer, R.id.tv_shouxufei));
        click(transfer, R.id.btn_submit_withdraw);
        // The checks run in order: an empty amount gives the wrong-amount toast, then 5 is refused
        // as under the 10 minimum.
        assertEquals("请输入正确金额", toast());
        type(transfer, R.id.et_withdraw_amount, ".");
        type(transfer, R.id.et_withdraw_amount, "5");
        click(transfer, R.id.btn_submit_withdraw);
        assertEquals("最低转入金额为10元", toast());

        type(transfer, R.id.et_withdraw_amount, "100");
        click(transfer, R.id.btn_submit_withdraw);
        Dialog confirm = dialog();
        // Fee = max(100 × 0.006 = 0.60, 2.00) = 2.00, so 98.00 arrives. BackendServer.transfer
        // applies the same rule.
        assertEquals("¥2.00", ((TextView) confirm.findViewById(R.id.tv_shouxufei)).getText().toString());
        assertEquals("¥98.00", ((TextView) confirm.findViewById(R.id.tv_daozhang)).getText().toString());
        click(confirm.findViewById(R.id.btn_finish));
        // Confirming before a code was asked for must be refused. idle(700) gives the code request
        // time to answer before its toast is read.
        assertEquals("请获取验证码", toast());
        click(confirm.findViewById(R.id.btn_bind_short_msg));
        idle(700);
        assertEquals("请注意查收短信", toast());
        ((TextView) confirm.findViewById(R.id.et_bindshort_msg)).setText(server.lastSmsCode(PHONE));
        // The code is read back from the test server for PHONE. A success is expected to close the
        // transfer screen.
        click(confirm.findViewById(R.id.btn_finish));
        idle(700);
        assertEquals("转入请求发送成功", toast());
        assertTrue(transfer.isFinishing());

        click(wallet, R.id.ll_wallet_huzhuan);
        transfer = follow(wallet);
        // btn2 switches to a transfer out, which carries no fee, so the fee row is hidden.
        transfer.findViewById(R.id.btn2).performClick();
        assertEquals(View.GONE, transfer.findViewById(R.id.ll_shouxufei).getVisibility());
        type(transfer, R.id.et_withdraw_amount, "30");
        click(transfer, R.id.btn_submit_withdraw);
        idle(700);
        assertEquals("转出请求发送成功", toast());

        // The wallet is opened again so the balances are fetched afresh rather than read from the
        // screen shown before the transfers.
        wallet = openWallet();
        // 100 in arrives as 98 after the fee, 30 out
        assertEquals(ordinary.add(new BigDecimal("68")).setScale(2).toString(), text(wallet, R.id.tv_wallet_yuer));
        click(wallet, R.id.ll_wallet_question);
        pick(dialog(), 1);
        // The 精选 wallet gave 100 and got 30 back, so its balance is the starting value minus 70.
        assertEquals(special.subtract(new BigDecimal("70")).setScale(2).toString(), text(wallet, R.id.tv_wallet_yuer));
    }

    @Test
    public void fundFlowListsTheWalletsRowsAndOpensTheirDetail() throws Exception {
        enterHub();
        logIn();
        MyWalletAcitvity wallet = openWallet();
        click(wallet, R.id.ll_wallet_mingxi);
        Activity flow = follow(wallet);
        RecyclerView list = laidOut(flow);
        String rows = texts(list);
        assertTrue(rows, rows.contains("充值") && rows.contains("商城订单") && rows.contains("-11800.00"));
        // Every row showing 商城订单 is clicked, and follow then takes up the detail screen. The test
        // therefore relies on at least one such row being laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("商城订单")) {
                click(list.getChildAt(i).findViewById(R.id.rootview));
            }
        }
        Activity detail = follow(flow);
        String shown = texts(detail.getWindow().getDecorView());
        assertTrue(shown, shown.contains("订单MO202405030001") && shown.contains("2800.00"));

        View old = flow.findViewById(R.id.btn_choose);
        // btn_choose is expected to be visible. It opens the older funds, whose rows must include
        // +5000.00.
        assertEquals(View.VISIBLE, old.getVisibility());
        click(old);
        Activity before = follow(flow);
        String oldRows = texts(laidOut(before));
        assertTrue(oldRows, oldRows.contains("+5000.00"));
    }

    @Test
    public void lockedFundsAreListedAndALockCanBeCancelled() throws Exception {
        enterHub();
        logIn();
        MyWalletAcitvity wallet = openWallet();
        // Both usable balances are kept before any lock is cancelled, because cancelling returns
        // the locked amount to the wallet it sits in.
        BigDecimal usable = new BigDecimal(text(wallet, R.id.tv_wallet_yuer));
        click(wallet, R.id.ll_wallet_question);
        Dialog sheet = dialog();
        pick(sheet, 1);
        BigDecimal special = new BigDecimal(text(wallet, R.id.tv_wallet_yuer));
        pick(sheet, 0);
        click(wallet, R.id.ll_zhanyong);
        Activity locks = follow(wallet);
        assertEquals("交易类型", text(locks, R.id.tv_type2));
        assertEquals("交易状态", text(locks, R.id.tv_type3));
        View list = laidOut(locks);
        String rows = texts(list);
        assertTrue(rows, rows.contains("樟子松板材 4cm 保证金") && rows.contains("¥500.00") && rows.contains("占用中"));

        // findViewById on the list returns the first matching view, so this cancels the top row,
        // the 樟子松板材 lock.
        click(list.findViewById(R.id.tv_is_cancel));
        Dialog ask = dialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("确认取消交易"));
        click(ask.findViewById(R.id.btn_ok));
        // idle(2500) waits for the cancel request and the list reload before the rows are read
        // again.
        idle(2500);
        rows = texts(laidOut(locks));
        assertFalse(rows, rows.contains("樟子松板材 4cm 保证金"));

        // the second lock is on the 精选 wallet: cancelling it frees the money there
        click(laidOut(locks).findViewById(R.id.tv_is_cancel));
        click(dialog().findViewById(R.id.btn_ok));
        idle(2500);
        // After both cancels, neither row is left in the list as first shown.
        assertFalse(texts(laidOut(locks)).contains("定金"));
        // ll_choose3 opens the status filter. Item 1 of the lv_my grid, confirmed with btn_sure,
        // is expected to list the cancelled lock marked 已取消.
        click(locks, R.id.ll_choose3);
        ((GridView) locks.findViewById(R.id.lv_my)).performItemClick(null, 1, 1);
        click(locks, R.id.btn_sure);
        idle(2500);
        rows = texts(laidOut(locks));
        assertTrue(rows, rows.contains("樟子松板材 4cm 保证金") && rows.contains("已取消"));

        wallet = openWallet();
        // The end balances trace the two cancels: ordinary usable +500 and 精选 usable +800.
        // tv_wallet_zanyong must read 0.00 on both wallets.
        assertEquals(usable.add(new BigDecimal("500")).setScale(2).toString(), text(wallet, R.id.tv_wallet_yuer));
        assertEquals("0.00", text(wallet, R.id.tv_wallet_zanyong));
        click(wallet, R.id.ll_wallet_question);
        pick(dialog(), 1);
        assertEquals(special.add(new BigDecimal("800")).setScale(2).toString(), text(wallet, R.id.tv_wallet_yuer));
        assertEquals("0.00", text(wallet, R.id.tv_wallet_zanyong));
    }

    @Test
    public void remainingQuotaAnswersForEnoughTooMuchAndAWrongAmount() throws Exception {
        enterHub();
        // Amount and id travel as string extras; 10 is expected to be within what item 1 allows.
        BuyResultActivity enough = start(BuyResultActivity.class, new Intent().putExtra("Amount", "10").putExtra("id", "1"));
        assertEquals("可售额充足，请尽快抢购", text(enough, R.id.tv_result1));
        click(enough, R.id.tv_result2);
        // In the enough case, tv_result2 only closes the screen.
        assertTrue(enough.isFinishing());

        BuyResultActivity tooMuch = start(BuyResultActivity.class, new Intent().putExtra("Amount", "100000").putExtra("id", "1"));
        assertEquals("因预购人数较多，可售额不足，请耐心等待或调整购买金额", text(tooMuch, R.id.tv_result1));
        assertEquals("重新购买>", text(tooMuch, R.id.tv_result2));
        // After the 5.5 s wait, tv_result2 must still show the retry label.
        idle(5500);
        assertEquals("重新购买>", text(tooMuch, R.id.tv_result2));

        BuyResultActivity wrong = start(BuyResultActivity.class, new Intent().putExtra("Amount", "0").putExtra("id", "1"));
        assertEquals("采购数量不正确", text(wrong, R.id.tv_result1));
        click(wrong, R.id.tv_result2);
        // A wrong amount sends the user to MainTabActivity2 rather than only closing the screen.
        assertEquals(".MainTabActivity2", nextStarted(wrong));
    }

    @Test
    public void scannerAnswersTheCodeThatTheHomeTabShows() throws Exception {
        MainTabActivity2 hub = enterHub();
        // The extras ask for a 259 × 259 frame, a top padding of 300 and scanning from a picture.
        Intent asked = new Intent().putExtra("scan_frame_width", 259).putExtra("scan_frame_height", 259)
                .putExtra("scan_frame_top_padding", 300).putExtra("is_enable_scan_from_pic", true);
        ScannerActivity scanner = start(ScannerActivity.class, asked);
        click(scanner, R.id.screen_scan_ok);
        // An empty code field must give the prompt toast and leave the scanner open.
        assertEquals("请输入二维码内容", toast());
        assertFalse(scanner.isFinishing());

        type(scanner, R.id.screen_scan_code, "https://example.com/goods/1");
        click(scanner, R.id.screen_scan_ok);
        assertTrue(scanner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        Intent answer = shadowOf(scanner).getResultIntent();
        HomePageFragment2 home = null;
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomePageFragment2) {
                home = (HomePageFragment2) f;
            }
        }
        // The result intent is given to the hub's HomePageFragment2 under request code 0x77. If
        // the hub held no such fragment, home would stay null and this call would throw a
        // NullPointerException.
        home.onActivityResult(0x77, Activity.RESULT_OK, answer);
        assertEquals("codeType:QR_CODE-----content:https://example.com/goods/1", toast());
    }

    /** The list R.id.lv of a screen, laid out in full (the host screen is too small to show all rows). */
    private static RecyclerView laidOut(Activity activity) {
        return laidOut((RecyclerView) activity.findViewById(R.id.lv));
    }

    private static MyWalletAcitvity openWallet() {
        // Opens the 普通 wallet with transfer "1". idle(500) lets its data load before callers read
        // the balances.
        MyWalletAcitvity wallet = start(MyWalletAcitvity.class,
                new Intent().putExtra("wallet_type", "普通").putExtra("transfer", "1"));
        idle(500);
        return wallet;
    }

    /** Picks row i of the wallet list in a bottom-sheet dialog. */
    private static void pick(Dialog sheet, int i) {
        ListView list = sheet.findViewById(R.id.dialog_list);
        // getView(i, null, list) builds a fresh row view from the adapter instead of finding one
        // on screen, so the click works without laying out the list. idle(800) lets the switch
        // take effect.
        click(list.getAdapter().getView(i, null, list).findViewById(R.id.ll_container));
        idle(800);
    }

    private static void fill(Activity activity, int[] ids, String... values) {
        // ids and values are paired by index. Fewer values than ids throws
        // ArrayIndexOutOfBoundsException, and extra values are ignored.
        for (int i = 0; i < ids.length; i++) {
            type(activity, ids[i], values[i]);
        }
    }
}
