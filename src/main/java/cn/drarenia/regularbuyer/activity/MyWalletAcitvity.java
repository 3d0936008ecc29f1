/*
 * Shows one of the user's wallets, ordinary or special as chosen by the launching intent, and lets
 * the user switch wallets or open related screens. onCreate reads the intent extras, then initview
 * binds the views and sets labels, and onResume fetches the wallet list through NetVisitor after a
 * short delay. The fetch refills the shared static list and fills the balance views from the entry
 * whose type matches the current wallet_type. Picking a wallet in the switch dialog comes back
 * through the ChangAdapter.DateListener callback, which updates wallet_type and usable, relabels
 * the screen and fetches again.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.ChangAdapter;
import cn.drarenia.regularbuyer.bank.RechargeFragment;
import cn.drarenia.regularbuyer.bank.WithdrawFragment;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyWalletAcitvity extends BaseActivity2 implements ChangAdapter.DateListener {

    private LinearLayout ll_jingxuan;
    private TextView headtitle;
    private Window window;
    private AlertDialog dialog;
    private Intent intent;
    private LinearLayout wallet_question;
    /**
     * Static, so every instance of this activity shares one list; it is cleared and refilled on
     * each successful fetch and is what the switch dialog displays.
     */
    public static List<ShopBean> qianbaoitems = new ArrayList<>();
    /**
     * Holds the server-side type code ("ORDINARY" or "SPECIAL"); it decides which fetched entry
     * fills the balance views and is forwarded to every screen opened from here.
     */
    private String wallet_type;
    private TextView tv_zichan;
    List<String> list2 = new ArrayList<>();
    private TextView wallet_yuer;
    private TextView wallet_zaitu;
    /**
     * Intent extra compared with "0" in initview to hide the transfer row.
     */
    private String transfer;
    /**
     * Usable balance of the current wallet, taken from the matching fetched entry or from the
     * picked bean, and passed as the "usable" extra to the recharge and withdraw screens.
     */
    private String usable;
    private TextView yuer_name;
    private TextView zichan_name;
    private TextView wallet_zanyong;
    private TextView wallet_yijia;
    private TextView wallet_jiaoyijia;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_mywallet);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        dialog = new AlertDialog.Builder(MyWalletAcitvity.this, R.style.Dialog_Fullscreen).create();
        // Both extras must be read before initview runs, since initview branches on transfer and
        // wallet_type.
        transfer = getIntent().getStringExtra("transfer");
        // Only the exact label "普通" maps to ORDINARY; any other value, including an unknown label,
        // falls through to SPECIAL.
        if (getIntent().getStringExtra("wallet_type").equals("普通")) {
            wallet_type = "ORDINARY";
        } else {
            wallet_type = "SPECIAL";
        }
        initview();
    }

    /**
     * Sends an empty parameter map to the wallet info endpoint and shows a loading dialog that
     * both the success and failure callbacks dismiss.
     */
    private void getdate() {
        showLoadingDialog();
        Map<String, Object> stringObjectMap = new HashMap<>();
        NetVisitor.getInstance2(stringObjectMap, this, getApplication(), "https://member-api.app.example/m2/wallet/getInfo", "m2", "getInfo",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Only a response whose "code" field reads "1" is processed; any other
                        // response just closes the loader and leaves the views as they were.
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                            // The "data" payload goes through RequestSender.decodeJsonStr before
                            // its fields are read.
                            JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            if (data.has("wallet") && data.get("wallet").isJsonArray()) {
                                JsonArray array = data.get("wallet").getAsJsonArray();//获取wallet这个数组
                                // The switch row is shown once at least one wallet is returned; an
                                // empty array leaves it in its current state.
                                if (array.size() > 0) {
                                    wallet_question.setVisibility(View.VISIBLE);
                                }
                                qianbaoitems.clear();
                                for (int i = 0; i < array.size(); i++) {//遍历jsonarray数组，把里面的对象拿到
                                    JsonObject jsonObjecthi = array.get(i).getAsJsonObject();
                                    ShopBean bean = new ShopBean();
                                    bean.setName(RequestSender.getField(jsonObjecthi, "wallet_name"));
                                    // The usable balance is kept in the bean's level field, which
                                    // onClick later reads back through getLevel.
                                    bean.setLevel(RequestSender.getField(jsonObjecthi, "usable_money"));
                                    bean.setCtype(RequestSender.getField(jsonObjecthi, "wallet_type"));
                                    qianbaoitems.add(bean);
                                    // Only the entry whose type equals the current wallet_type
                                    // updates the screen; if none matches, the balances from the
                                    // previous fetch stay on screen.
                                    if (RequestSender.getField(jsonObjecthi, "wallet_type").equals(wallet_type)) {
                                        usable = RequestSender.getField(jsonObjecthi, "usable_money");
                                        wallet_yuer.setText(RequestSender.getField(jsonObjecthi, "usable_money"));
                                        wallet_zaitu.setText(RequestSender.getField(jsonObjecthi, "intransit_money"));
                                        // Re-assigns the same value that just matched, so
                                        // wallet_type is unchanged by this line.
                                        wallet_type = RequestSender.getField(jsonObjecthi, "wallet_type");
                                        wallet_yijia.setText(RequestSender.getField(jsonObjecthi, "duein_premium"));
                                        wallet_jiaoyijia.setText(RequestSender.getField(jsonObjecthi, "duein_capital"));
                                        tv_zichan.setText(RequestSender.getField(jsonObjecthi, "total"));
                                        wallet_zanyong.setText(RequestSender.getField(jsonObjecthi, "lock_usable_money"));
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }

                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        InputTools.HideKeyboard(headtitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-fetches on every resume, so balances are current again after returning from recharge,
        // withdraw or the other screens started here; the 100 ms delay runs the request after the
        // resume work rather than inline.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getdate();
            }
        }, 100);
        InputTools.HideKeyboard(headtitle);
    }

    private void initview() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout linear_up = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams para_up = (LinearLayout.LayoutParams) linear_up.getLayoutParams();
        // Sets the header row's top margin to PublicResources.TOPH so it starts below that offset.
        para_up.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout headback = view.findViewById(R.id.iv_head_back);
        headtitle = view.findViewById(R.id.tv_head_title);
        headtitle.setText("我的钱包");
        headback.setOnClickListener(itemClickHandler);

        wallet_yuer = findViewById(R.id.tv_wallet_yuer);
        wallet_zaitu = findViewById(R.id.tv_wallet_zaitu);
        wallet_yijia = findViewById(R.id.tv_wallet_yijia);
        wallet_jiaoyijia = findViewById(R.id.tv_wallet_jiaoyijia);
        ll_jingxuan = findViewById(R.id.ll_jingxuan);

        tv_zichan = findViewById(R.id.tv_zichan);

        LinearLayout wallet_zhanyong = findViewById(R.id.ll_zhanyong);
        wallet_zhanyong.setOnClickListener(itemClickHandler);

        wallet_question = findViewById(R.id.ll_wallet_question);
        wallet_question.setOnClickListener(itemClickHandler);

        LinearLayout wallet_mingxi = findViewById(R.id.ll_wallet_mingxi);
        wallet_mingxi.setOnClickListener(itemClickHandler);
        LinearLayout wallet_chongzhi = findViewById(R.id.ll_wallet_chongzhi);
        wallet_chongzhi.setOnClickListener(itemClickHandler);
        LinearLayout wallet_tixian = findViewById(R.id.ll_wallet_tixian);
        wallet_tixian.setOnClickListener(itemClickHandler);
        LinearLayout wallet_tongji = findViewById(R.id.ll_wallet_tongji);
        wallet_tongji.setOnClickListener(itemClickHandler);
        LinearLayout wallet_huzhuan = findViewById(R.id.ll_wallet_huzhuan);
        wallet_huzhuan.setOnClickListener(itemClickHandler);
        wallet_yuer = findViewById(R.id.tv_wallet_yuer);

        zichan_name = findViewById(R.id.tv_zichan_name);
        yuer_name = findViewById(R.id.tv_yuer_name);
        wallet_zanyong = findViewById(R.id.tv_wallet_zanyong);

        if (transfer.equals("0")) {
            wallet_huzhuan.setVisibility(View.GONE);
        } else {
            wallet_huzhuan.setVisibility(View.VISIBLE);
        }
        // Same labelling as in onClick: the ll_jingxuan section and the "精选" labels apply to any
        // type other than ORDINARY.
        if (wallet_type.equals("ORDINARY")) {
            ll_jingxuan.setVisibility(View.GONE);
            zichan_name.setText("普通钱包资产(元)");
            yuer_name.setText("普通钱包可用余额(元)");
        } else {
            ll_jingxuan.setVisibility(View.VISIBLE);
            zichan_name.setText("精选钱包资产(元)");
            yuer_name.setText("精选钱包可用余额(元)");
        }
    }

    /**
     * Builds a full-width dialog anchored to the bottom that lists the wallets; the wallet_type
     * parameter shadows the field and tells the adapter which wallet is current.
     */
    private void ShowPurse(List<ShopBean> myseilist, final String wallet_type) {
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list_chang);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        ListView dialog_list = window.findViewById(R.id.dialog_list);
        TextView tv_text = window.findViewById(R.id.tv_text);
        tv_text.setText("切换钱包");
        RelativeLayout rl_cancer = window.findViewById(R.id.rl_cancer);
        // The cancel row is hidden, so the finish button and the cancelable setting are the ways
        // to close the dialog.
        rl_cancer.setVisibility(View.GONE);
        Button finish = window.findViewById(R.id.btn_finish);
        finish.setVisibility(View.VISIBLE);
        finish.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.cancel();
            }
        });
        // The adapter gets the dialog and this activity as listener, so tapping a wallet calls
        // back onClick(String, ...) below.
        ChangAdapter adapter = new ChangAdapter(myseilist, MyWalletAcitvity.this, dialog, wallet_type);
        adapter.setDateListener(this);
        dialog_list.setAdapter(adapter);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
            }
        });
    }

    /**
     * One listener serves every clickable row, dispatching on view id; each branch reads
     * wallet_type at click time, so it follows any switch made through the dialog.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        private long lastClickTime;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_zhanyong://占用
                    // Passes the current wallet type to RequestSender.http_lockmoneytype, which
                    // handles the response itself.
                    RequestSender.http_lockmoneytype(MyWalletAcitvity.this, wallet_type);
                    break;
                case R.id.ll_wallet_mingxi://资金明细
                    intent = new Intent(MyWalletAcitvity.this, MycapitalNowActivity.class);
                    intent.putExtra("wallet_type", wallet_type);
                    startActivity(intent);
                    break;
                case R.id.ll_wallet_chongzhi://充值
                    intent = new Intent(MyWalletAcitvity.this, RechargeFragment.class);
                    intent.putExtra("wallet_type", wallet_type);
                    intent.putExtra("usable", usable);
                    startActivity(intent);
                    break;
                case R.id.ll_wallet_tixian://提现
                    intent = new Intent(MyWalletAcitvity.this, WithdrawFragment.class);
                    intent.putExtra("wallet_type", wallet_type);
                    intent.putExtra("usable", usable);
                    startActivity(intent);
                    break;
                case R.id.ll_wallet_huzhuan://互转
                    // The transfer action is handed to RequestSender.getqbaodate with the current
                    // wallet type; this row is hidden when transfer is "0".
                    RequestSender.getqbaodate(MyWalletAcitvity.this, wallet_type);
                    break;
                case R.id.ll_wallet_tongji://统计
                    RequestSender.gettjdate(MyWalletAcitvity.this);
                    break;
                case R.id.iv_head_back://返回
                    MyWalletAcitvity.this.finish();
                    break;
                case R.id.ll_wallet_question://钱包切换
                    // Passes the shared list, so the dialog shows whatever the last successful
                    // fetch stored.
                    ShowPurse(qianbaoitems, wallet_type);
                    break;
            }
        }
    };

    @Override
    public void onClick(String img, String userid, String wallet_type1, int money, ShopBean shopBean) {
        wallet_type = wallet_type1;
        // usable updates right away from the picked bean, before the fetch in getdate sets it
        // again from the server data.
        usable = shopBean.getLevel();
        if (wallet_type.equals("ORDINARY")) {
            ll_jingxuan.setVisibility(View.GONE);
            zichan_name.setText("普通钱包资产(元)");
            yuer_name.setText("普通钱包可用余额(元)");
        } else {
            ll_jingxuan.setVisibility(View.VISIBLE);
            zichan_name.setText("精选钱包资产(元)");
            yuer_name.setText("精选钱包可用余额(元)");
        }
        // Fetches again so the balance views show the newly picked wallet, for example a SPECIAL
        // pick shows ll_jingxuan and the entry with type SPECIAL fills the views.
        getdate();
    }
}
