/*
 * Android screen for withdrawing money from the YST wallet to a bound bank card. On start it seeds
 * the available balance from PublicResources, loads the card list with getbank, and that request's
 * success callback chains into getInfo, which loads the free quota and balance. A TextWatcher on
 * the amount field and the free-quota toggle both recompute the displayed fee from withdraw_quota
 * and is_free_quota, show limit hints and enable the submit button above 100. Submitting goes
 * through typeOnclick, an optional confirm dialog, and then Withdrawhttp. The result of that
 * request hands its URL to a web activity, and onActivityResult routes a success back to a finish
 * screen.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AddBankCardBeforeFragment;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class WithdrawFragment extends BaseActivity2 {
    private int page = 1;
    View addBankCard, addBankCard2;
    /**
     * One AlertDialog is shared by showUpdateDialog2, showUpdateDialog3 and showDialog. Each of
     * them calls show() and then replaces the window content, so only one of these dialogs is
     * visible at a time.
     */
    private AlertDialog dialog;
    private SharedPreferences.Editor edit;
    private String selectedBankNo;
    private String usename;
    private ListView mListView;
    private TextView bankname;
    private LinearLayout clear;
    /**
     * Available balance as text, compared numerically against the typed amount. It is seeded from
     * PublicResources in onCreate and overwritten by getInfo and DateTask2.
     */
    private String usable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw);
        // Built once with the fullscreen dialog style; the three dialog methods only change its
        // content, not the instance.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .create();
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // Seeded before initView so that the balance label can show the cached value before any
        // request returns.
        usable = PublicResources.wallet_yst_usable_money;
        initView();
        // getbank calls getInfo from its success callback, so the quota and balance are loaded
        // only after the card list answers.
        getbank();
        // Same call and arguments as the explanation button uses when
        // PublicResources.WITHDRAW_WORD holds one entry or fewer.
        RequestSender.check_baseword(this, "YST", "BUYERAPP", "/api/v1/baseword/withdraw", "YST_WITHDRAW");
    }
    private TextView canuse, shouxf;
    private LinearLayout ll_zhanyong;
    LinearLayout recogonizingLL;
    private String bankName;
    EditText withdrawAmount;
    LinearLayout withdrawLL;
    Button withdrawNow;
    WebView withdrawWV;

    private void initView() {
        View head = findViewById(R.id.invest_project_head);
        LinearLayout root = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) root.getLayoutParams();
        // Pushes the custom header down by PublicResources.TOPH pixels, because the immersion bar
        // draws the status bar over the content.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputTools.HideKeyboard(withdrawAmount);
                // The 100 ms delay lets the keyboard hide before the activity finishes.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);


            }
        });
        TextView head_tv = head.findViewById(R.id.tv_head_title);
        head_tv.setText("提现");
        Button btn_choose = head.findViewById(R.id.btn_choose);
        btn_choose.setText("提现说明");
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With more than one entry in WITHDRAW_WORD, the explanation activity opens with
                // page "YST". Otherwise the words are requested again and nothing opens on this
                // tap.
                if(PublicResources.WITHDRAW_WORD.size()>1)
                {
                    Intent intent = new Intent(WithdrawFragment.this, WithdrawexplainActivity.class);
                    intent.putExtra("page", "YST");
                    startActivity(intent);
                }else
                {
                    RequestSender.check_baseword(WithdrawFragment.this, "YST", "BUYERAPP", "/api/v1/baseword/withdraw", "YST_WITHDRAW");
                }

            }
        });
        canuse = findViewById(R.id.tv_canuse);
        ll_zhanyong = findViewById(R.id.ll_zhanyong);
        tv_tishi = findViewById(R.id.tv_tishi);
        canuse_pass = findViewById(R.id.withdraw_canuse_pass);
        withdraw_canuse = findViewById(R.id.ll_withdraw_canuse);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        // The cached balance can be null before any wallet data has been loaded, so the label
        // keeps its layout text in that case.
        if (usable != null)
            canuse.setText(usable);
        tv_freeuse = findViewById(R.id.tv_freeuse);
        shouxf = findViewById(R.id.withdraw_shouxf);
        bankname = findViewById(R.id.bankname);
        ll_sxf = findViewById(R.id.ll_sxf);
        view_sxf = findViewById(R.id.view_sxf);
        bankicon = findViewById(R.id.bankicon);

        LinearLayout add = findViewById(R.id.view_withdraw_add_bankcard);
        add.setOnClickListener(typeOnclick);

        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);

        TextView all = findViewById(R.id.tv_all);
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting the text fires the TextWatcher, so the fee, the hints and the button
                // state are recomputed for the full balance.
                withdrawAmount.setText(usable);
            }
        });

        // The toggle writes is_free_quota as "1" or "0". The TextWatcher reads it, and
        // Withdrawhttp sends it, so the flag also changes later fee calculations and the request
        // body.
        ToggleButton toggle = findViewById(R.id.rb_choose);
        toggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (((ToggleButton) view).isChecked()) {
                    //点击选择了
                    is_free_quota = "1";
                } else {
                    is_free_quota = "0";
                }
                // Returns before any parsing while the field is empty or while getInfo has not yet
                // set withdraw_quota.
                if (withdrawAmount.getText().toString().isEmpty()) {
                    return;
                }
                if (withdraw_quota == null) {
                    return;
                }
                // Fee is 3.5 per 1000. With the toggle on and a positive quota, only the part
                // above the quota is charged. Example: amount 2000, quota 500 gives
                // (1500/1000)*3.5 = 5.25; an amount below the quota gives 0.
                if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1") && Double.parseDouble(withdrawAmount.getText().toString()) >= Double.parseDouble(withdraw_quota)) {
                    date2 = ((Double.parseDouble(withdrawAmount.getText().toString()) - Double.parseDouble(withdraw_quota)) / 1000) * 3.5;
                } else if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1") && Double.parseDouble(withdrawAmount.getText().toString()) < Double.parseDouble(withdraw_quota)) {
                    date2 = 0.0;
                } else {
                    date2 = Double.parseDouble(withdrawAmount.getText().toString()) / 1000 * 3.5;
                }

                // Any computed fee of 2 or less, including 0, is shown as the 2.00 minimum.
                // Example: 500 without the free quota gives 1.75, so "2.00元" is shown.
                if (date2 > 2) {
                    shouxf.setText("手续费: " + Decimal.getDate2("" + String.valueOf(date2)) + "元");
                } else {
                    shouxf.setText("手续费: 2.00元");
                }
            }
        });

        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        // Starts with commit_shape_12, the same drawable the watcher applies whenever the amount
        // is 100 or less.
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));

        withdrawAmount.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {


                // A leading dot only raises a toast and returns before Double.parseDouble is
                // reached.
                if (s.toString().startsWith(".")) {
                    UIUtils.showToast("请输入数字开头");
                    return;

                }
                // Until getInfo stores withdraw_quota, typing changes no fee, hint, button state
                // or decimal trimming.
                if (withdraw_quota == null) {
                    return;
                }

                // Clearing the field resets the fee text and hides the hint row; the button is
                // disabled further down because the length is 0.
                if (s.length() == 0) {
                    shouxf.setText("手续费: 0.00");
                    canuse_pass.setVisibility(View.GONE);
                } else {

                    // Same fee rule as the toggle handler, applied to the new text instead of the
                    // field contents.
                    if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1") && Double.parseDouble(s.toString()) >= Double.parseDouble(withdraw_quota)) {
                        date2 = ((Double.parseDouble(s.toString()) - Double.parseDouble(withdraw_quota)) / 1000) * 3.5;
                    } else if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1") && Double.parseDouble(s.toString()) < Double.parseDouble(withdraw_quota)) {
                        date2 = 0.0;
                    } else {
                        date2 = Double.parseDouble(s.toString()) / 1000 * 3.5;
                    }

                    if (date2 > 2) {
                        shouxf.setText("手续费: " + Decimal.getDate2("" + String.valueOf(date2)) + "元");
                    } else {
                        shouxf.setText("手续费: 2.00元");
                    }

                    // Exceeding the balance is checked first, so the over-balance message wins
                    // over the minimum message. Example: balance 50 and input 80 shows only
                    // "输入金额超过可用余额". Both hints are skipped while usable is null.
                    if (usable != null && Double.parseDouble(s.toString()) > Double.parseDouble(usable)) {
                        canuse_pass.setVisibility(View.VISIBLE);
                        tv_tishi.setText("输入金额超过可用余额");
                    } else if (usable != null && Double.parseDouble(s.toString()) < 101) {
                        canuse_pass.setVisibility(View.VISIBLE);
                        tv_tishi.setText("单笔提现金额需>100元");
                    } else {
                        canuse_pass.setVisibility(View.GONE);
                    }
                }
                // The button becomes clickable and the fee row appears only for amounts strictly
                // above 100. Example: exactly 100 keeps the button disabled.
                if (s.length() > 0 && Double.parseDouble(s.toString()) > 100) {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape11));
                    withdrawNow.setClickable(true);
                    ll_sxf.setVisibility(View.VISIBLE);
                    view_sxf.setVisibility(View.VISIBLE);
                } else {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    withdrawNow.setClickable(false);
                    ll_sxf.setVisibility(View.INVISIBLE);
                    view_sxf.setVisibility(View.GONE);
                }

                // Keep at most two decimal places
                if (s.toString().contains(".")) {
                    // Example: "12.345" has its dot at index 2 and length 6, so 6-1-2 = 3 is more
                    // than 2 and the text is cut to "12.34". setText re-enters this watcher with
                    // the shortened text.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        withdrawAmount.setText(s);
                        withdrawAmount.setSelection(s.length());
                    }
                }
                // A lone "." becomes "0." and the cursor is placed after the dot at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdrawAmount.setText(s);
                    withdrawAmount.setSelection(2);
                }

                // No leading zeros unless followed by a decimal point
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    // Example: "05" is reduced to "0", while "0.5" is kept because its second
                    // character is the dot.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmount.setText(s.subSequence(0, 1));
                        withdrawAmount.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear control is shown only while the field holds text.
                if (withdrawAmount.getText().toString() == null || withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });

        TextView explain = findViewById(R.id.wit_explain);
        explain.setOnClickListener(typeOnclick);

        banklogo = findViewById(R.id.banklogo);

    }

    private LinearLayout ll_sxf;
    private View view_sxf;
    private Double date2;
    private String bank2;
    private TextView tv_freeuse;
    String is_free_quota = "0";
    private String withdraw_quota;

    /**
     * Single listener for the explanation link, the submit button, the card chooser row and the
     * clear control, dispatched on view id.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String id;
        private String rechargeAmountStr;

        @Override
        public void onClick(View view) {

            switch (view.getId()) {
                case R.id.wit_explain:
                    showUpdateDialog2();
                    InputTools.HideKeyboard(withdrawAmount);
                    break;
                case R.id.btn_submit_withdraw:

                    rechargeAmountStr = withdrawAmount.getText().toString().trim();


                    if (rechargeAmountStr == null || rechargeAmountStr.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                    } else {
                        // Relies on the exact label that getbank writes when the account has no
                        // card, so changing that text in one place requires changing it in the
                        // other.
                        if (bankname.getText().equals("请绑定银行卡")) {
                            UIUtils.showToast("请先绑定银行卡");
                        } else {
                            // Compares as floats against the loaded balance; when usable is null,
                            // the balance check is skipped and the submit goes ahead.
                            if (usable != null && Float.parseFloat(rechargeAmountStr) > Float.parseFloat(usable)) {
                                UIUtils.showToast("提现金额超出账户余额");

                            } else {
                                // warn comes from apply_warn in the card-list response. A value of
                                // 1 asks for confirmation first; any other value submits directly.
                                if (warn == 1) {
                                    showUpdateDialog3(rechargeAmountStr, bank2);
                                } else {
                                    //提现操作
                                    Withdrawhttp(rechargeAmountStr, bank2);
                                }
                                InputTools.HideKeyboard(withdrawAmount);
                            }
                        }
                    }

                    break;
                //提现选择银行卡
                case R.id.view_withdraw_add_bankcard:
                    // Request code 111 makes the chosen card's name, logo, number and id come back
                    // through onActivityResult.
                    Intent inen = new Intent(WithdrawFragment.this, ChoosebankcardFragment.class);
                    inen.putExtra("come", "choose");
                    startActivityForResult(inen, 111);
                    InputTools.HideKeyboard(withdrawAmount);
                    break;
                case R.id.ll_show3:
                    // Clearing the text also fires the TextWatcher, which disables the button and
                    // resets the fee.
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private TextView tv_tishi;
    private LinearLayout canuse_pass;
    private LinearLayout withdraw_canuse;
    /**
     * Confirmation dialog for repeat applications. OK submits with the amount and card id captured
     * at the time of the tap and then closes; Cancel only closes.
     */
    private void showUpdateDialog3(String amount ,String cardId) {
        dialog.show();
        dialog.setCancelable(true);

        Window window = dialog.getWindow();

        window.setContentView(R.layout.alertdialog3);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(16);
        TextView tv2 = window.findViewById(R.id.message);
        tv2.setText("提示");
        TextView tv3 = window.findViewById(R.id.message1);
        tv3.setText("您已申请过提现，是否需要再次申请？");

        // 为按钮绑定事件监听器
        TextView btnSubmit = window.findViewById(R.id.btn_ok);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提现操作
                Withdrawhttp(amount, cardId);
                dialog.cancel();
            }
        });

        // 为按钮绑定事件监听器
        TextView btnCancel = window.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }
    private void showUpdateDialog2() {
        dialog.show();
        // Not cancelable, so the close button is the only way out of this dialog.
        dialog.setCancelable(false);

        Window window = dialog.getWindow();

        window.setContentView(R.layout.alertdialog_recharge);

        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(16);
        TextView tv2 = window.findViewById(R.id.message);
        tv2.setText("提现说明");
        TextView tv3 = window.findViewById(R.id.message1);
        // Fixed text; its 0.35% rate and 2 yuan minimum match the 3.5 per 1000 and the 2.00 floor
        // used in the fee display.
        tv3.setText("1.当天08：00前提现，08：00后到账。\n" +
                "2.当天08:00-24:00期间内提现，实时到账。\n" +
                "3.确保您的银行账号的姓名和网站上的真实姓名一致。\n" +
                "4.每笔提现金额至少为100元以上（如：101元）。\n" +
                "5.提现金额按照0.35%收取手续费，手续费不足2元时，按2元收取。");

        // 为按钮绑定事件监听器
        Button btnSubmit = window.findViewById(R.id.iv_qux);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    //提现接口
    private void Withdrawhttp(String money, String card_id) {
        // Blocks double submission; both callbacks make the button clickable again, and both
        // dismiss the loading dialog.
        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("money", money);
        map.put("card_id", card_id);
        // The free-quota flag is sent as it stands at submit time, which is the toggle's last
        // state.
        map.put("is_free_quota", is_free_quota);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m3/Rechargewithdrawal/personalWithdrawal", "m1", "WITHDRAW",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        withdrawNow.setClickable(true);
                        dismissLoadingDialog();
                        // Any code other than "1" only closes the loading state, and the amount
                        // stays in the field.
                        if (json != null && json.get("code").getAsString().equals("1")) {
                            JsonObject obj = RequestSender.decodeJsonStr(json.get("data").toString());
                            // Continues only when "url" is present and is not an object, because
                            // it is read as a string below.
                            if (!obj.has("url") || obj.get("url").isJsonObject()) {
                                return;
                            }
                            // Hands the target URL, its post data and the source tag to the web
                            // screen through static fields, which must be set before
                            // MoreMoreActivity starts.
                            MoreMoreWebViewFragment.URL = obj.get("url").getAsString();
                            MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(obj.get("data") + "");
                            MoreMoreWebViewFragment.comefrome = "WithdarwPage";

                            withdrawAmount.setText("");
                            Intent xiaoan = new Intent(WithdrawFragment.this, MoreMoreActivity.class);
                            // Request code 123 sends the web flow's result to onActivityResult,
                            // where a "cg" name opens the finish screen.
                            startActivityForResult(xiaoan, 123);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        withdrawNow.setClickable(true);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // ISEXIT10 clears the amount once and is then reset, so the next resume keeps the text.
        if (PublicResources.ISEXIT10) {
            withdrawAmount.getText().clear();
        }
        PublicResources.ISEXIT10 = false;
        // Withdrawchang selects a full card reload, and getbank sets it to false on success;
        // otherwise getbank2 refreshes only warn and the balance. On first launch onResume follows
        // onCreate, so the card list is requested from both.
        if (PublicResources.Withdrawchang) {
            getbank();
        } else {
            getbank2();
        }
    }


    /**
     * Loads withdraw_quota and usable_money. Fee calculation and the amount hints wait for
     * withdraw_quota to become non-null.
     */
    private void getInfo() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        map.put("wallet_type", "YST");
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m3/Rechargewithdrawal/getWithdrawalInfo", "m1", "https://member-api.example/m3/Rechargewithdrawal/getWithdrawalInfo",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        dismissLoadingDialog();
                        if (json == null) return;

                        // JsonElement.toString returns JSON text, so this matches only a numeric
                        // code 1; other requests compare through getAsString.
                        if (json.get("code").toString().equals("1") && !json.get("data").isJsonNull()) {
                            JsonObject object = RequestSender.decodeJsonStr(json.get("data").toString());

                            withdraw_quota = RequestSender.getField(object, "withdraw_quota");
                            usable = RequestSender.getField(object, "usable_money");
                            canuse.setText(usable);
                            tv_freeuse.setText(withdraw_quota);
                            // The free-quota row is visible only when the quota parses above zero.
                            if (Double.parseDouble(withdraw_quota) > 0) {
                                withdraw_canuse.setVisibility(View.VISIBLE);
                            } else {
                                withdraw_canuse.setVisibility(View.GONE);
                            }

                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    private void getbank() {
        showLoadingDialog();
        Map map = new HashMap();
        // The current time in milliseconds is sent as parameter "t" with each card-list request.
        map.put("t", "" + System.currentTimeMillis());
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m2/bankcard/getBankCardList", "m1", "BANK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        dismissLoadingDialog();
                        // getInfo runs on every answer, whatever the code, so the quota and
                        // balance load even when no card is bound.
                        getInfo();
                        RequestSender.check_zhanyong(WithdrawFragment.this, ll_zhanyong, "", "ALL", "");
                        if (json.get("code").toString().equals("1")) {
                            JsonObject object = RequestSender.decodeJsonStr(json.get("data").toString());
                             warn = RequestSender.getField2(object, "apply_warn");
                            PublicResources.Withdrawchang = false;
                            // With no cards, the label gets the text the submit check looks for,
                            // and the bind prompt opens.
                            if (object.get("total").getAsInt() < 1) {
                                banklogo.setVisibility(View.GONE);
                                bankname.setText("请绑定银行卡");
                                showDialog();
                                return;
                            }

                            // Only the card under "withdraw_card" is used; its id becomes bank2,
                            // which Withdrawhttp sends as card_id.
                            JsonObject object1 = object.get("withdraw_card").getAsJsonObject();
                            bank2 = object1.get("id").getAsString();
                            cardNo = object1.get("cardNo").getAsString();


                            // An empty card number stops here, so the label and logo keep their
                            // previous state.
                            if(cardNo.isEmpty()) return;
                            bank2 = object1.get("id").getAsString();
                            bankName = object1.get("bankName").getAsString();
                            // logo_url keeps its previous value when the response has no logo; it
                            // starts as an empty string.
                            if (!RequestSender.getField(object1, "logo_url").isEmpty()) {
                                banklogo.setVisibility(View.VISIBLE);
                                logo_url = RequestSender.getField(object1, "logo_url");
                            }
                            getbankinfo(logo_url, bankName, cardNo);


                        } else if (json.get("code").getAsString().equals("20103")) {
                            // Code 20103 defers to PublicResources.validateLoginStatus.
                            if (!PublicResources.validateLoginStatus(WithdrawFragment.this)) return;

                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });

    }
    private ImageView banklogo;
    private ImageView bankicon;

    private int warn;
    /**
     * Lighter refresh used on resume: no loading dialog and no card details. It updates warn and,
     * on code 1, refreshes the balance through DateTask2.
     */
    private void getbank2() {
        Map map = new HashMap();
        map.put("t", "" + System.currentTimeMillis());
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m2/bankcard/getBankCardList", "m1", "BANK",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {

                        RequestSender.check_zhanyong(WithdrawFragment.this, ll_zhanyong, "", "ALL", "");
                        if (json.get("code").toString().equals("1")) {
                            DateTask2();
                            JsonObject object = RequestSender.decodeJsonStr(json.get("data").toString());
                            warn=RequestSender.getField2(object, "apply_warn");

                        } else if (json.get("code").getAsString().equals("20103")) {
                            if (!PublicResources.validateLoginStatus(WithdrawFragment.this)) return;
                        }
                    }


                    @Override
                    public void failed(IOException e) {
                    }
                });
    }

    private void showDialog() {
        // Skipped while finishing, so a late response does not show the dialog on a closing
        // activity.
        if (isFinishing()) return;
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(16);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);
        Button btn_ok = window.findViewById(R.id.btn_ok);

        TextView tv1 = window.findViewById(R.id.message1);
        TextView tv2 = window.findViewById(R.id.message2);
        iv_bg.setBackground(ContextCompat.getDrawable(this, R.drawable.bind_bankcard));
        btn_ok.setText("去绑定");
        tv1.setText("你尚未绑定银行卡");
        tv2.setText("请前往绑定银行卡后再进行相关操作");
        tv2.setVisibility(View.VISIBLE);


        LinearLayout btnCancel = window.findViewById(R.id.iv_qux);
        // The close icon is hidden; "暂不绑定" and "去绑定" are the visible ways to close.
        btnCancel.setVisibility(View.INVISIBLE);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // 为按钮绑定事件监听器
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MYISREFRESH is set before the add-card screen opens, so that other screens that
                // check it can reload.
                PublicResources.MYISREFRESH = true;
                Intent intent = new Intent(WithdrawFragment.this, AddBankCardBeforeFragment.class);
                startActivity(intent);
                dialog.cancel();

            }
        });
        TextView btn_chang = window.findViewById(R.id.tv_chang);
        btn_chang.setText("暂不绑定");
        btn_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }


    private String cardNo;
    private String bid;
    private String logo_url="";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {

            // Result from the card chooser: the returned card replaces bank2, so the next submit
            // uses it.
            case 111:
                if (data != null) {
                    bankName = data.getStringExtra("name");
                    logo_url = data.getStringExtra("logo");
                    cardNo = data.getStringExtra("cardNo");
                    bank2 = data.getStringExtra("bid");
                    getbankinfo(logo_url, bankName, cardNo);
                }
                break;
            case 123:
                if (data == null) return;
                String backname = data.getStringExtra("name");
                // Only a "cg" name from the web flow raises both refresh flags, opens the finish
                // screen with type "yst" and closes this one.
                if (backname != null && backname.equals("cg")) {
                    PublicResources.MYISREFRESH = true;
                    PublicResources.MYISREFRESH4 = true;
                    Intent xiaoan = new Intent(this, WithdrawFinishActivity.class);
                    xiaoan.putExtra("type", "yst");
                    startActivity(xiaoan);
                    finish();
                }
                break;
        }
    }

    /**
     * Shows the logo and a masked card label with the first four and last four digits. Example:
     * "6222000011112222" becomes "6222 **** **** 2222". substring(0,4) needs a number of at least
     * 4 characters.
     */
    private void getbankinfo(String url, String name, String banknumber) {
        if (!isFinishing()) {
            DownImage.displayRoundImage4(url, banklogo, WithdrawFragment.this, 0, R.drawable.yinglian);
        }

        // With a logo URL the bank name is shown before the masked number; both branches of the
        // name check build the same text. Without a URL a generic label is shown.
        if (url != null) {
            banklogo.setVisibility(View.VISIBLE);
            if(!name.isEmpty())
            {
                bankname.setText(name + "(" + banknumber.substring(0,4)+" **** **** "+banknumber.substring(banknumber.length()-4,banknumber.length())+")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            }else
            {
                bankname.setText(name+"("+ banknumber.substring(0,4)+" **** **** "+banknumber.substring(banknumber.length()-4,banknumber.length())+")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));

            }

        } else {
            bankname.setText("银行卡    " + banknumber.substring(0, 4) + " **** **** "
                    + banknumber.substring(banknumber.length() - 4, banknumber.length()));
            bankname.setTextColor(getResources().getColor(R.color.homeblack));
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDestroyed()) {
            // Glide requests on the application context are paused when this screen is destroyed.
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }


    /**
     * Refreshes the YST wallet balance from the user info response, both in the shared
     * PublicResources fields and in this screen's usable value.
     */
    private void DateTask2()  {

        Map map = new HashMap();

        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/m3/account/getUserInfo", "m1", "CENTER",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        if (json == null) return;
                        // The loading dialog is dismissed only on this success path or on failure.
                        if (json.get("code").getAsString().equals("1") && !json.get("data").isJsonNull()) {
                            dismissLoadingDialog();
                            String obj = json.get("data").toString();
                            Log.i("center", obj);
                            JsonObject object = RequestSender.decodeJsonStr(obj);

                            // Reads data, then wallet_Info, then wallet_yst; each missing level
                            // returns without changing the balance.
                            if (!object.has("wallet_Info")) return;
                            JsonObject obj1 = RequestSender.decodeJsonStr(object.get("wallet_Info").toString());
                            if (!obj1.has("wallet_yst")) return;
                            JsonObject obj2 = RequestSender.decodeJsonStr(obj1.get("wallet_yst").toString());
                            // Writing back to PublicResources lets the next onCreate of this
                            // screen start from this balance.
                            PublicResources.wallet_yst_usable_money = RequestSender.getField(obj2, "usable_money");
                            PublicResources.wallet_yst_is_open = RequestSender.getField(obj2, "is_open");
                            usable = PublicResources.wallet_yst_usable_money;
                            canuse.setText(PublicResources.wallet_yst_usable_money);


                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }
}
