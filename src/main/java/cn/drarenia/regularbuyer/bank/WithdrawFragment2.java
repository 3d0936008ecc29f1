/*
 * Runs the withdrawal screen for the RB wallet: it shows the usable balance and the bound bank
 * card, checks the amount as it is typed, and shows the fee. onResume calls getInfo, which loads
 * the card and the free quota, refreshes the balance through DateTask2, and asks the user to bind
 * a card when none comes back. Submitting calls Withdrawhttp. When the server returns a jump_url,
 * the request data goes into static fields of MoreMoreWebViewFragment and MoreMoreActivity opens
 * for result 123. onActivityResult then moves on to WithdrawFinishActivity. State is shared
 * through static PublicResources fields, and one reused AlertDialog serves every popup.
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
import android.view.Gravity;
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

/**
 * The screen works only after getInfo has filled withdraw_quota. Until then the fee logic in the
 * text watcher and in the toggle returns early, so no fee is shown.
 */
public class WithdrawFragment2 extends BaseActivity2 {

    View addBankCard;
    View addBankCard2;
    LinearLayout recogonizingLL;

    WebView withdrawWV;
    EditText withdrawAmount;
    Button withdrawNow;
    LinearLayout withdrawLL;
    private AlertDialog dialog;

    private ImageView banklogo;
    private ImageView bankicon;
    private TextView canuse;
    private TextView bankname;
    private TextView shouxf;
    private TextView tv_freeuse;
    private TextView tv_all;
    /**
     * Usable balance as a decimal string. It is seeded from PublicResources in onCreate and
     * replaced whenever DateTask2 succeeds. When it is null, the balance checks in the watcher and
     * on submit are skipped.
     */
    private String usable;
    private SharedPreferences.Editor edit;
    private String bankName;
    private String cardNo;
    private String bid;
    private ListView mListView;
    private LinearLayout clear;
    private String selectedBankNo;
    private int page = 1;
    private String usename;
    private LinearLayout ll_sxf;
    private TextView tv_tishi;

    /**
     * Free withdrawal quota as a decimal string from getInfo. It stays null until that request
     * succeeds, and every fee calculation returns early while it is null.
     */
    private String withdraw_quota;
    /**
     * Most recent fee figure, in yuan, from either the toggle or the text watcher.
     */
    private Double date2;
    private LinearLayout ll_zhanyong;
    private LinearLayout canuse_pass;
    private View view_sxf;
    private int warn;
    private LinearLayout withdraw_canuse;
    private String bank2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_withdraw2);
        // One full-screen dialog reused by showDialog, showUpdateDialog2 and showUpdateDialog3.
        // Each of them replaces its content view, so only one popup can be on screen at a time.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // Starts from the cached balance so the screen shows a figure before DateTask2 returns a
        // fresh one.
        usable = PublicResources.wallet_rb_usable_money;
        initView();
        // Fetches the withdrawal notes into PublicResources.RB_WITHDRAW_WORD; the header button
        // reads that list.
        RequestSender.check_baseword(this, "RB", "BUYERAPP", "/api/v1/baseword/withdraw", "RB_WITHDRAW");
    }


    private void initView() {
        View headview = findViewById(R.id.invest_project_head);
        LinearLayout layout = headview.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout btn_back = headview.findViewById(R.id.iv_head_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                InputTools.HideKeyboard(withdrawAmount);
                // Finishing 100 ms after hiding the keyboard lets the keyboard close before the
                // activity goes away.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        finish();
                    }
                }, 100);

            }
        });
        Button button = headview.findViewById(R.id.btn_choose);
        button.setText("提现说明");
        button.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                // The notes screen opens only when more than one entry has loaded. Otherwise the
                // click fetches the notes again, and the user has to tap once more.
                if (PublicResources.RB_WITHDRAW_WORD.size() > 1) {
                    Intent intent = new Intent(WithdrawFragment2.this, WithdrawexplainActivity.class);
                    intent.putExtra("page", "RB");
                    startActivity(intent);
                } else
                    RequestSender.check_baseword(WithdrawFragment2.this, "RB", "BUYERAPP", "/api/v1/baseword/withdraw", "RB_WITHDRAW");
            }
        });
        tv_tishi = findViewById(R.id.tv_tishi);

        ((TextView) headview.findViewById(R.id.tv_head_title)).setText("提现");
        canuse = findViewById(R.id.tv_canuse);
        ll_zhanyong = findViewById(R.id.ll_zhanyong);
        canuse_pass = findViewById(R.id.withdraw_canuse_pass);
        withdraw_canuse = findViewById(R.id.ll_withdraw_canuse);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        if (usable != null) {
            canuse.setText(usable);
        }
        shouxf = findViewById(R.id.withdraw_shouxf);
        bankname = findViewById(R.id.bankname);
        tv_freeuse = findViewById(R.id.tv_freeuse);
        tv_all = findViewById(R.id.tv_all);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Fills the field with the whole usable balance; the text watcher then recomputes
                // the fee and the checks for that amount.
                withdrawAmount.setText(usable);
            }
        });
        ToggleButton rb_choose = findViewById(R.id.rb_choose);
        rb_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toggle decides whether the free quota is used. The value is stored as "1" or
                // "0" in is_free_quota, which Withdrawhttp sends with the request.
                ToggleButton toggleButton = (ToggleButton) view;
                if (toggleButton.isChecked()) {
                    is_free_quota = "1";
                } else {
                    is_free_quota = "0";
                }
                // Nothing is recomputed while the field is empty or the quota is still unknown,
                // but is_free_quota has already been updated above.
                if (withdrawAmount.getText().toString().isEmpty()) {
                    return;
                }
                if (withdraw_quota == null)
                    return;
                // The fee is 3.5 per 1000, which is 0.35%. With the quota on, only the part above
                // the quota is charged. Example: quota 300 and amount 1000 gives (700/1000)*3.5 =
                // 2.45, while amount 200 gives 0.0. With the quota off, or a quota of 0, amount
                // 1000 gives 3.5.
                if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1")
                        && Double.parseDouble(withdrawAmount.getText().toString()) >= Double.parseDouble(withdraw_quota)) {
                    date2 = ((Double.parseDouble(withdrawAmount.getText().toString()) - Double.parseDouble(withdraw_quota)) / 1000) * 3.5;
                } else if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1")
                        && Double.parseDouble(withdrawAmount.getText().toString()) < Double.parseDouble(withdraw_quota)) {
                    date2 = 0.0;
                } else {
                    date2 = (Double.parseDouble(withdrawAmount.getText().toString()) / 1000) * 3.5;
                }
                // Any figure of 2 or less, including the 0.0 from the quota case, is shown as the
                // 2.00 minimum. Example: amount 500 with no quota gives 1.75, and 2.00 is
                // displayed.
                if (date2 > 2) {
                    shouxf.setText("手续费: " + Decimal.getDate2("" + String.valueOf(date2)) + "元");
                } else
                    shouxf.setText("手续费: 2.00元");
            }
        });
        ll_sxf = findViewById(R.id.ll_sxf);
        view_sxf = findViewById(R.id.view_sxf);
        ((TextView) findViewById(R.id.tv_all)).setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                withdrawAmount.setText(usable);

            }
        });
        bankicon = findViewById(R.id.bankicon);
        ((LinearLayout) findViewById(R.id.view_withdraw_add_bankcard)).setOnClickListener(typeOnclick);

        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);
        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        // The button starts with the disabled background. The watcher switches it to the active
        // background once the amount is above 100.
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));

        // Runs on every edit. It recomputes the fee, shows a warning for the balance or the
        // minimum amount, enables or disables submit, and rewrites the text to keep a valid
        // number. Each setText inside it fires the watcher again.
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                {
                    // Text starting with "." only triggers a toast and a return. The fee, the
                    // button state and the text are left as they were.
                    if (s.toString().startsWith(".")) {
                        UIUtils.showToast("请输入数字开头");
                        return;
                    } else {
                        // Before getInfo succeeds the whole block is skipped, so the button keeps
                        // whatever state it last had.
                        if (withdraw_quota == null)
                            return;
                        // Clearing the field resets the fee line and hides the warning row.
                        if (s.length() == 0) {
                            shouxf.setText("手续费: 0.00");
                            canuse_pass.setVisibility(View.GONE);
                        } else {
                            // Same fee rule as the toggle handler, using the new text. A value
                            // that is not a number, such as "1.2.3", makes Double.parseDouble
                            // throw.
                            if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1") && Double.parseDouble(s.toString()) >= Double.parseDouble(withdraw_quota)) {
                                date2 = ((Double.parseDouble(s.toString()) - Double.parseDouble(withdraw_quota)) / 1000) * 3.5;
                            } else if (Double.parseDouble(withdraw_quota) > 0 && is_free_quota.equals("1") && Double.parseDouble(s.toString()) < Double.parseDouble(withdraw_quota)) {
                                date2 = 0.0;
                            } else {
                                date2 = (Double.parseDouble(s.toString()) / 1000) * 3.5;
                            }
                            // Same 2.00 minimum as the toggle path, but this label is built
                            // without the "元" suffix.
                            if (date2 > 2) {
                                shouxf.setText("手续费: " + Decimal.getDate2("" + String.valueOf(date2)));
                            } else
                                shouxf.setText("手续费: 2.00");
                            // The warning row shows at most one message, and the balance check
                            // comes first. Example: with a balance of 50, an entry of 80 shows
                            // "exceeds balance", not "below minimum".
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

                        // Submit becomes clickable, and the fee rows appear, only for amounts
                        // above 100. An entry of exactly 100 leaves the button disabled.
                        if (s.length() > 0 && Double.parseDouble(s.toString()) > 100) {
                            withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape11));
                            withdrawNow.setClickable(true);
                            ll_sxf.setVisibility(View.VISIBLE);
                            view_sxf.setVisibility(View.VISIBLE);

                        } else {           //按钮不可以点击的背景图片，不能点击
                            withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                            withdrawNow.setClickable(false);
                            ll_sxf.setVisibility(View.INVISIBLE);
                            view_sxf.setVisibility(View.GONE);
                        }


                        // 小数点后最多保留两位
                        if (s.toString().contains(".")) {
                            // Cuts the text to two decimals. Example: "123.456" has its dot at
                            // index 3, and 7 - 1 - 3 = 3 > 2, so the text becomes subSequence(0,
                            // 6), which is "123.45", with the cursor at the end.
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                                withdrawAmount.setText(s);
                                withdrawAmount.setSelection(s.length());
                            }
                        }

                        // Text that is only "." becomes "0.", with the cursor after the dot.
                        if (s.toString().trim().substring(0).equals(".")) {
                            s = "0" + s;
                            withdrawAmount.setText(s);
                            withdrawAmount.setSelection(2);
                        }
                        // 以0开头且后面不是小数点时只保留0
                        if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                            // A leading zero followed by a digit collapses to "0". Example: "05"
                            // becomes "0", while "0.5" is kept.
                            if (!s.toString().substring(1, 2).equals(".")) {
                                withdrawAmount.setText(s.subSequence(0, 1));
                                withdrawAmount.setSelection(1);
                                return;
                            }
                        }
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the clear control only while the field has text.
                if (withdrawAmount.getText().toString() != null
                        && !withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
            }
        });
        TextView text = findViewById(R.id.wit_explain);
        text.setOnClickListener(typeOnclick);
        banklogo = findViewById(R.id.banklogo);
    }

    /**
     * Handles the clicks for submit, for clearing the field (ll_show3) and for the notes popup
     * (wit_explain).
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String rechargeAmountStr;
        private String id;

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

                case R.id.btn_submit_withdraw:

                    // The amount is trimmed before both the empty check and the parse.
                    rechargeAmountStr = withdrawAmount.getText().toString().trim();
                    if (rechargeAmountStr == null || rechargeAmountStr.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                    } else {
                        // The balance is compared as a float here, while the watcher compares it
                        // as a double. A null balance lets any amount through to the server.
                        if (usable != null && Float.parseFloat(rechargeAmountStr) > Float.parseFloat(usable)) {
                            UIUtils.showToast("提现金额超出账户余额");
                            return;
                        }
                        // The keyboard is hidden after the request is started; the request runs
                        // asynchronously through NetVisitor.
                        Withdrawhttp(rechargeAmountStr);
                        InputTools.HideKeyboard(withdrawAmount);
                    }

                    break;
                case R.id.ll_show3:
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;
                case R.id.wit_explain:
                    showUpdateDialog2();
                    InputTools.HideKeyboard(withdrawAmount);
                    break;
                default:
            }
        }
    };

    /**
     * Asks for confirmation before sending the given amount again. The btn_ok view sends it
     * through Withdrawhttp and closes the dialog; the btn_cancel view only closes the dialog.
     */
    private void showUpdateDialog3(final String rechargeAmountStr, String data) {
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);
        message.setText("提示");
        TextView message1 = window.findViewById(R.id.message1);
        message1.setText("您已申请过提现，是否需要再次申请？");
        TextView cancel = window.findViewById(R.id.btn_ok);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                Withdrawhttp(rechargeAmountStr);
                dialog.cancel();
            }
        });
        TextView ok = window.findViewById(R.id.btn_cancel);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                dialog.cancel();

            }
        });

    }

    /**
     * Free-quota flag sent with each withdrawal. It is "1" only after the toggle has been checked.
     */
    String is_free_quota = "0";
    String card_type = "1";
    /**
     * Shows the fixed withdrawal terms in the shared dialog. Because the dialog cannot be
     * cancelled, only the iv_qux button closes it.
     */
    private void showUpdateDialog2() {
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_recharge);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = window.findViewById(R.id.message);
        message.setText("提现说明");
        TextView message1 = window.findViewById(R.id.message1);
        message1.setText("1.当天08：00前提现，08：00后到账。\n" +
                "2.当天08:00-24:00期间内提现，实时到账。\n" +
                "3.确保您的银行账号的姓名和网站上的真实姓名一致。\n" +
                "4.每笔提现金额至少为100元以上（如：101元）。\n" +
                "5.提现金额按照0.35%收取手续费，手续费不足2元时，按2元收取。");
        Button ok = window.findViewById(R.id.iv_qux);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {

                dialog.cancel();

            }
        });

    }


    /**
     * Reloads the user's wallet data to refresh the RB usable balance, both in PublicResources and
     * on screen.
     */
    private void DateTask2() {
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.buyer-app.example/m3/account/getUserInfo", "m1", "CENTER", new NetVisitor.MyNetCall2() {
            @Override

            public void success(JsonObject object) throws IOException {
                // Acts only when the code is "1" and data is not JSON null. Every other response,
                // including a null object, leaves the loading dialog as it is.
                if (object != null && object.get("code").getAsString().equals("1") && !object.get("data").isJsonNull()) {
                    dismissLoadingDialog();
                    String decodeString = object.get("data").toString();
                    Log.i("center", decodeString);
                    JsonObject jsonObject = RequestSender.decodeJsonStr(decodeString);
                    if (jsonObject.has("wallet_Info")) {
                        JsonObject jsonObject2 = RequestSender.decodeJsonStr(jsonObject.get("wallet_Info").toString());
                        if (jsonObject2.has("wallet_rb")) {
                            JsonObject jsonObject3 = RequestSender.decodeJsonStr(jsonObject2.get("wallet_rb").toString());
                            // The cached values in PublicResources are updated together with this
                            // screen's balance. Later screens and the next onCreate read the same
                            // figures.
                            PublicResources.wallet_rb_usable_money = RequestSender.getField(jsonObject3, "usable_money");
                            PublicResources.wallet_rb_is_open = RequestSender.getField(jsonObject3, "is_open");
                            usable = PublicResources.wallet_rb_usable_money;
                            canuse.setText(PublicResources.wallet_rb_usable_money);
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

    /**
     * Sends the amount, card type and free-quota flag. Submit stays unclickable until the request
     * succeeds or fails. On code "1" with a jump_url, it hands off to MoreMoreActivity. On code
     * 12008, it opens the transaction password setup screen.
     */
    private void Withdrawhttp(String money) {
        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("money", money);
        params.put("card_type", card_type);
        params.put("is_free_quota", is_free_quota);
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.buyer-app.example/m3/Rechargewithdrawal/withdrawalByPwd", "m1",
                "WITHDRAW", new NetVisitor.MyNetCall2() {
                    @Override

                    public void success(JsonObject object) throws IOException {
                        withdrawNow.setClickable(true);
                        dismissLoadingDialog();
                        // jump_url must be a plain value, not an object. The static URL, post data
                        // and source tag must all be set before MoreMoreActivity starts, because
                        // it reads them from MoreMoreWebViewFragment.
                        if (object != null && object.get("code").getAsString().equals("1") && !object.get("data").isJsonNull()) {
                            JsonObject jsonObject2 = RequestSender.decodeJsonStr(object.get("data").toString());
                            if (jsonObject2.has("jump_url") && !jsonObject2.get("jump_url").isJsonObject()) {
                                MoreMoreWebViewFragment.URL = jsonObject2.get("jump_url").getAsString();
                                MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(jsonObject2.get("data") + "");
                                MoreMoreWebViewFragment.comefrome = "WithdarwPage";
                                withdrawAmount.setText("");
                                Intent intent = new Intent(WithdrawFragment2.this, MoreMoreActivity.class);
                                // Request code 123 ties the result back to the success branch in
                                // onActivityResult.
                                startActivityForResult(intent, 123);
                            }
                        } else if (object != null && object.get("code").getAsString().equals("12008") && !object.get("data").isJsonNull()) {
                            // Opens the transaction password screen in SET mode. The amount is
                            // kept, so the user can submit again afterwards.
                            Intent intent = new Intent(WithdrawFragment2.this, ChangeJYPwdFragment.class);
                            intent.putExtra("set_type", "SET");
                            startActivity(intent);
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
        // ISEXIT10 is a one-time flag set outside this class. When it is set, the amount is
        // cleared on return, and it is reset here so it clears the field only once.
        if (PublicResources.ISEXIT10) {
            withdrawAmount.getText().clear();
        }
        PublicResources.ISEXIT10 = false;
        // Runs on every resume, so the card, the quota and the balance are reloaded each time the
        // screen comes back into view.
        getInfo();

    }

    /**
     * Loads the bound card and the free quota for the RB wallet. On success it starts the balance
     * refresh, fills the quota label and passes the card to getbankinfo.
     */
    private void getInfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("wallet_type", "RB");
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.buyer-app.example/m3/Rechargewithdrawal/getWithdrawalInfo", "m1",
                "https://member-api.buyer-app.example/m3/Rechargewithdrawal/getWithdrawalInfo",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject object) throws IOException {
                        dismissLoadingDialog();
                        // Runs for every response that reaches success, whatever its code, and
                        // updates the ll_zhanyong row.
                        RequestSender.check_zhanyong(WithdrawFragment2.this, ll_zhanyong, "", "ALL", "");
                        // Here the code element's toString() is compared with "1", whereas the
                        // other callbacks use getAsString().
                        if (object != null && object.get("code").toString().equals("1") && !object.get("data").isJsonNull()) {
                            DateTask2();
                            JsonObject jsonObject = RequestSender.decodeJsonStr(object.get("data").toString());
                            bankName = RequestSender.getField(jsonObject, "bank");
                            cardNo = RequestSender.getField(jsonObject, "bankaccount");
                            withdraw_quota = RequestSender.getField(jsonObject, "withdraw_quota");
                            tv_freeuse.setText(withdraw_quota);
                            // The free-quota row is shown only when the quota is above zero. A
                            // quota string that is not numeric makes parseDouble throw.
                            if (Double.parseDouble(withdraw_quota) > 0) {
                                withdraw_canuse.setVisibility(View.VISIBLE);
                            } else
                                withdraw_canuse.setVisibility(View.GONE);
                            // An empty logo string, rather than null, selects the bank-name label
                            // in getbankinfo.
                            getbankinfo("", bankName, cardNo);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    /**
     * Asks the user to bind a bank card. It returns early while the activity is finishing, so the
     * dialog is never shown on a closing window.
     */
    private void showDialog() {
        if (isFinishing()) {
            return;
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_realname);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        ImageView iv_bg = window.findViewById(R.id.iv_bg);
        Button btn_ok = window.findViewById(R.id.btn_ok);
        TextView message1 = window.findViewById(R.id.message1);
        TextView message2 = window.findViewById(R.id.message2);
        iv_bg.setBackground(ContextCompat.getDrawable(WithdrawFragment2.this, R.drawable.bind_bankcard));
        btn_ok.setText("去绑定");
        message1.setText("你尚未绑定银行卡");
        message2.setText("请前往绑定银行卡后再进行相关操作");
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setVisibility(View.INVISIBLE);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets MYISREFRESH before opening the card-binding flow, so screens that check it
                // reload after a card is added.
                PublicResources.MYISREFRESH = true;
                Intent intent = new Intent(WithdrawFragment2.this, AddBankCardBeforeFragment.class);
                startActivity(intent);
                dialog.cancel();

            }
        });
        TextView tv_chang = window.findViewById(R.id.tv_chang);
        tv_chang.setText("暂不绑定");
        tv_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.cancel();

            }
        });
    }

    /**
     * Logo URL taken from the card-picker result. Only whether it is null affects the label
     * format.
     */
    private String logo_url = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);//requestCode是第一个页面传入的唯一标识，resultCode是第二个页面传入的唯一标识
        switch (requestCode) {
            // Result 111 returns a chosen card. Its name, logo, number and bid replace the current
            // values, and the card label is redrawn.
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
                if (data != null) {
                    String name = data.getStringExtra("name");
                    // Only the result name "cg" counts as success. It sets both refresh flags,
                    // opens the finish screen with the bank name and card number, and closes this
                    // screen.
                    if (name != null && name.equals("cg")) {
                        PublicResources.MYISREFRESH = true;
                        PublicResources.MYISREFRESH4 = true;
                        Intent intent = new Intent(WithdrawFragment2.this, WithdrawFinishActivity.class);
                        intent.putExtra("type", "RB");
                        intent.putExtra("name", bankName);
                        intent.putExtra("num", cardNo);
                        startActivity(intent);
                        finish();
                    }
                }
                break;
        }
    }

    /**
     * Draws the card label, or shows the bind-card dialog when there is no card number.
     */
    private void getbankinfo(String logo_url, String bankName, String cardNo) {
        isFinishing();
        // A null or empty card number means no card is bound. The bind dialog opens and the label
        // is left as it was.
        if (cardNo == null || cardNo.isEmpty()) {
            showDialog();
            return;
        }
        // A non-null logo gives "Name(first4 **** **** last4)". The inner if/else builds the same
        // text in both branches. The card number needs at least four characters, or substring
        // throws.
        if (logo_url != null) {
            if (!bankName.isEmpty()) {
                // Example: bank "ABC" with card "6222021234567890" shows "ABC(6222 **** ****
                // 7890)".
                bankname.setText(bankName + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            } else {
                bankname.setText(bankName + "(" + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()) + ")");
                bankname.setTextColor(getResources().getColor(R.color.homeblack));
            }
        } else {
            // A null logo drops the bank name and puts a fixed prefix and spaces before the masked
            // number.
            bankname.setText("银行卡    " + cardNo.substring(0, 4) + " **** **** " + cardNo.substring(cardNo.length() - 4, cardNo.length()));
            bankname.setTextColor(getResources().getColor(R.color.homeblack));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pauses Glide requests on the application-wide context as the activity is destroyed.
        if (!isDestroyed()) {
            Glide.with(getApplicationContext()).pauseRequests();
        }
    }
}
