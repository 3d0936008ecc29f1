/*
 * Runs a two-way money transfer screen between one fixed wallet, passed in through the launching
 * intent, and a wallet the user picks from the shared list in PublicResources.qianbaoitems. The
 * radio group sets chang_type to in or out, and the amount field's watcher keeps the input to two
 * decimals. The watcher also restyles the submit button against the minimum for that direction.
 * When the chosen wallet charges a fee in that direction, submitting opens a bottom dialog that
 * shows the fee and net amount and needs an SMS code. ValidateCodeTask requests the code and
 * stores the two order ids, and CheckCodeTask then confirms with them; fee-free transfers go
 * straight to Withdrawhttp. The fee fields are shared by getdate, the adapter callback onClick and
 * getdate2, while CountTimerUtil6 ticks arrive in onSelect.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.TansfarAdapter;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.CountTimerUtil6;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.Requester;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements three callbacks: RadioGroup changes switch the direction, TansfarAdapter.DateListener
 * delivers the wallet picked in the list dialog through onClick, and
 * CountTimerUtil6.onSelectListener delivers countdown values through onSelect.
 */
public class Tansfer_InActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, TansfarAdapter.DateListener, CountTimerUtil6.onSelectListener {
    View addBankCard;
    View addBankCard2;
    private RadioGroup mRadioGroup;
    private HorizontalScrollView mHorizontalScrollView;
    private LinearLayout mImageView;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private ListView mListView;
    LinearLayout recogonizingLL;
    Button withdrawNow;
    EditText withdrawAmount;
    WebView withdrawWV;
    private ViewGroup.LayoutParams lp2;
    private int width;
    private float mCurrentCheckedRadioLeft;
    private TextView canuse, chang_title;
    private int page = 1;
    private LinearLayout ll_chang;
    private ImageView iv_chang_money;
    private ArrayList titleList;
    /**
     * Direction sent as the "type" request parameter. Most branches test equality with
     * "TRANSFER_IN", so any other value is handled as a transfer out.
     */
    String chang_type = "TRANSFER_IN";//默认转入
    /**
     * Text color for the checked radio button; nor below is the color for the unchecked one.
     */
    private int red;
    private int nor;
    private String usename;
    private TextView money_name;
    private TextView can_use_other;
    private ImageView bag_more;
    private View view_sxf;
    /**
     * Balance of the fixed wallet from the intent extra "user_money". It is shown in can_use and
     * used as the fill-all amount for transfers out.
     */
    private String data;
    private String bid;
    private String bank2;
    private String selectedBankNo;
    private LinearLayout ll_shouxufei;
    private TextView tv_shouxufei;
    /**
     * Whether the selected wallet charges a fee on transfers in (inhasfee) or out (payhasfee).
     * This decides between the SMS dialog and a direct submit.
     */
    private boolean inhasfee = false;
    private boolean payhasfee = false;
    /**
     * One click handler shared by the submit button, the wallet row, the fill-all text and the
     * clear icon, told apart by view id.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        private String id;
        // Separate from the activity field of the same name; show2 reads the amount from the
        // EditText again itself.
        private String rechargeAmountStr;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_submit_withdraw://确认转入转出 提交后台数据
                    rechargeAmountStr = withdrawAmount.getText().toString().trim();
                    if (rechargeAmountStr == null || rechargeAmountStr.isEmpty()) {
                        UIUtils.showToast("请输入正确金额");
                        return;
                    }
                    if (chang_type.equals("TRANSFER_IN")) {//转入
                        // A minimum applies only while in_limit is non-null, and onClick nulls it
                        // for a wallet without an in fee. For example, with in_limit "10" and
                        // input "5", 10 > 5, so a toast shows and nothing is submitted.
                        if (in_limit != null && Double.parseDouble(in_limit) > Double.parseDouble(rechargeAmountStr)) {
                            UIUtils.showToast("最低转入金额为" + in_limit + "元");
                            return;
                        }
                        // Fee-charging wallets go through the code dialog in show2; the others
                        // post at once.
                        if (inhasfee) {
                            show2();
                        } else {
                            Withdrawhttp(rechargeAmountStr, bank2);
                        }
                    } else {
                        if (limit != null && Double.parseDouble(limit) > Double.parseDouble(rechargeAmountStr)) {
                            UIUtils.showToast("最低转出金额为" + limit + "元");
                            return;
                        }
                        if (payhasfee) {
                            show2();
                        } else {
                            Withdrawhttp(rechargeAmountStr, bank2);
                        }
                    }
                    // Runs only when neither minimum check returned early.
                    InputTools.HideKeyboard(withdrawAmount);
                    break;
                case R.id.ll_chang://账户变更
                    InputTools.HideKeyboard(withdrawAmount);
                    // Opens the wallet picker with the global wallet list and the name currently
                    // shown, and hides the keyboard first.
                    ShowPurse(PublicResources.qianbaoitems, money_name.getText().toString());
                    break;

                case R.id.tv_supply:

                    // Fill-all: for transfer in, the limit is the selected wallet's balance text
                    // in can_use_other; for transfer out it is the fixed wallet balance in data.
                    // Both strings are parsed as doubles, so they must be numeric, and a zero or
                    // negative balance only shows a toast.
                    if (chang_type.endsWith("TRANSFER_IN")) {//转入
                        if (Double.parseDouble(can_use_other.getText().toString()) > 0) {
                            withdrawAmount.setText(can_use_other.getText().toString());
                        } else {
                            UIUtils.showToast(money_name.getText().toString() + "可用余额不足");
                        }
                    } else {//转出
                        if (Double.parseDouble(data) > 0) {
                            withdrawAmount.setText(data);
                        } else {
                            UIUtils.showToast(wallet_name + "可用余额不足");
                        }
                    }
                    break;
                case R.id.ll_show3:
                    // Emptying the field also makes afterTextChanged hide this clear icon.
                    withdrawAmount.setText("");
                    clear.setVisibility(View.GONE);
                    break;
            }
        }
    };
    private SharedPreferences.Editor edit;
    /**
     * Fee amount worked out in show2, kept as a string and subtracted from the amount to show the
     * net figure.
     */
    private String deal_shouxufei;
    private LinearLayout clear;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    /**
     * Both ids come from the code request response. The confirm button sends nothing until both
     * are set.
     */
    private String bizUserId;
    private String bizOrderNo;
    private CountTimerUtil6 ctu;
    /**
     * Single confirmation dialog created in onCreate and reused by every show2 call, which
     * re-inflates its content and rebinds its listeners each time.
     */
    private AlertDialog dialog;
    private TextView tv_supply;
    /**
     * Fields without the in_ prefix hold the transfer-out fee settings; the in_ fields hold the
     * transfer-in ones. calculate is a flat amount when count_way is "1" and a rate otherwise, and
     * fee/limit are the minimum fee and minimum amount.
     */
    private String fee;
    private String way_rate;
    private String limit;
    private String count_way;
    private double calculate;
    private String ctype;
    private String in_way_rate;
    private String in_count_way;
    private double in_calculate;
    private String in_fee;
    private String in_limit;
    private String rechargeAmountStr;
    /**
     * Amount for which the last code was requested. show2 compares it with the current amount to
     * decide whether to reset the countdown.
     */
    private String old_rechargeAmountStr;
    /**
     * Last countdown value from onSelect. Below 1, the code button shows "获取验证码" and is clickable
     * again.
     */
    private long lasttime = 0;
    private String wallet_name;
    /**
     * Sent as "fixed_wallet" in both requests; wallet_name labels the fixed side.
     */
    private String wallet_type;

    @Override
    public void onCreate(Bundle savedINstanceState) {
        super.onCreate(savedINstanceState);
        setContentView(R.layout.fragment_in);
        // Built before initView so that show2 can reuse it later.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        ImmersionBar.with(this).statusBarColor(R.color.background).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        red = this.getResources().getColor(R.color.home_black131);
        nor = this.getResources().getColor(R.color.home_black666);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Screen width in pixels, used to size the radio group, the two buttons and the indicator.
        width = dm.widthPixels;
        Intent intent = getIntent();
        data = intent.getStringExtra("user_money");
        wallet_name = intent.getStringExtra("wallet_name");
        wallet_type = intent.getStringExtra("wallet_type");
        // The timer listener is registered before any dialog exists. onSelect tolerates this by
        // checking btnVerifyCode for null.
        ctu = new CountTimerUtil6();
        ctu.setOnSelectListener(Tansfer_InActivity.this);
        initView();
    }

    private void initView() {
        View view = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp3 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header down by the shared PublicResources.TOPH offset.
        lp3.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(withdrawAmount);
                // finish is posted 100 ms after the keyboard hide request instead of running in
                // the same call.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        });
        TextView tv_head_title = view.findViewById(R.id.tv_head_title);

        tv_head_title.setText("互转");
        mRadioGroup = findViewById(R.id.radio);
        lp2 = mRadioGroup.getLayoutParams();
        // The group spans the full width, and the indicator and each button take half. For
        // example, a 1080-pixel screen gives 540 pixels each.
        lp2.width = width;
        mRadioGroup.setLayoutParams(lp2);
        mImageView = findViewById(R.id.ll_img1);
        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = width / 2;
        mImageView.setLayoutParams(lp);
        mRadioButton1 = findViewById(R.id.btn1);
        ViewGroup.LayoutParams lp0 = mRadioButton1.getLayoutParams();
        lp0.width = width / 2;
        mRadioButton1.setLayoutParams(lp0);
        mRadioButton2 = findViewById(R.id.btn2);
        ViewGroup.LayoutParams lp1 = mRadioButton2.getLayoutParams();
        lp1.width = width / 2;
        mRadioButton2.setLayoutParams(lp1);
        mHorizontalScrollView = findViewById(R.id.horizontalScrollView);
        // Also registers this activity as the group's checked-change listener, and stores the
        // indicator start offset used by the first animation.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        canuse = findViewById(R.id.can_use);
        withdrawAmount = findViewById(R.id.et_withdraw_amount);
        if (data != null) {
            canuse.setText(data + "元");
        }
        ll_chang = findViewById(R.id.ll_chang);
        ll_chang.setOnClickListener(typeOnclick);

        iv_chang_money = findViewById(R.id.iv_chang_money);
        chang_title = findViewById(R.id.tv_chang_title);
        view_sxf = findViewById(R.id.view_sxf);
        ll_shouxufei = findViewById(R.id.ll_shouxufei);
        tv_shouxufei = findViewById(R.id.tv_shouxufei);
        TextView tv_wallet_name = findViewById(R.id.tv_wallet_name);
        if (wallet_name!=null){
            tv_wallet_name.setText(wallet_name);
        }

        money_name = findViewById(R.id.money_name);
        can_use_other = findViewById(R.id.can_use_other);
        bag_more = findViewById(R.id.iv_bag_more);
        // Must run after money_name, can_use_other, ll_shouxufei and tv_shouxufei are found,
        // because it writes to them.
        getdate();
        tv_supply = findViewById(R.id.tv_supply);
        tv_supply.setOnClickListener(typeOnclick);

        clear = findViewById(R.id.ll_show3);
        clear.setOnClickListener(typeOnclick);
        //提交转入转出
        withdrawNow = findViewById(R.id.btn_submit_withdraw);
        withdrawNow.setOnClickListener(typeOnclick);
        // Starts with the same background used for an empty or below-minimum amount.
        withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
        //金额输入监听
        withdrawAmount.addTextChangedListener(new TextWatcher() {
            private boolean isChanged = false;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Small size for the hint when empty, and large digits once something is typed.
                if (s.length() == 0) {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                } else {
                    withdrawAmount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);

                }
                // Any text makes the button clickable, but it keeps the dimmer background while
                // the amount is under the direction's minimum. A lone "." is skipped because
                // parsing it would throw. The submit handler checks the minimum again.
                if (s.length() > 0) {
                    withdrawNow.setClickable(true);
                    view_sxf.setVisibility(View.VISIBLE);
                    if (chang_type.equals("TRANSFER_IN")) {//转入
                        if ((in_limit != null && !s.toString().equals(".") && Double.parseDouble(in_limit) > Double.parseDouble(s.toString()))) {
                            withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                        } else {
                            withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                        }
                    } else {//转出
                        if ((limit != null && !s.toString().equals(".") && Double.parseDouble(limit) > Double.parseDouble(s.toString()))) {
                            withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                        } else {
                            withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape2));
                        }
                    }
                } else {
                    withdrawNow.setBackground(getResources().getDrawable(R.drawable.commit_shape_12));
                    withdrawNow.setClickable(false);
                    view_sxf.setVisibility(View.GONE);

                }

                // 小数点后只能输入两位，删除多余输入的字
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                    withdrawAmount.setText(s);
                    withdrawAmount.setSelection(s.length());
                }
                // 首位输入小数点时前面补0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    withdrawAmount.setText(s);
                    withdrawAmount.setSelection(2);
                }
                // 如果第一个数字为0，第二个不为点，就不允许输入
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        withdrawAmount.setText(s.subSequence(0, 1));
                        withdrawAmount.setSelection(1);
                        return;
                    }
                }
                if (s.toString().length() == 6) {
                } else if (s.toString().length() == 7) {
                } else if (s.toString().length() == 8) {
                } else if (s.toString().length() == 9) {
                } else if (s.toString().length() == 10) {
                } else if (s.toString().length() == 11) {
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear icon only while the field holds text.
                if (withdrawAmount.getText().toString() == null || withdrawAmount.getText().toString().equals("")) {
                    clear.setVisibility(View.GONE);
                } else {
                    clear.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Returns the indicator's x offset for the checked button: dimension rdo1 for the first, width
     * / 2 for the second, and -1 when neither is checked. Every call also re-registers the
     * listener.
     */
    private float getCurrentCheckedRadioLeft() {//根据当前选中的按钮,设置下标志线的位置
        mRadioGroup.setOnCheckedChangeListener(this);
        if (mRadioButton1.isChecked()) {
            return getResources().getDimension(R.dimen.rdo1);
        } else if (mRadioButton2.isChecked()) {
            return width / 2;
        }
        return -1;
    }

    /**
     * Loads the first wallet of the shared list as the default selection and copies its fee
     * settings for both directions. With an empty list nothing is set, so ctype stays null and
     * both fee flags stay false. The label shows a flat fee when the count way is "1"; otherwise
     * it shows the rate times 100 with its minimum, for example 0.006 giving 0.6 before
     * Decimal.getDate22 formats it.
     */
    private void getdate() {
        if (PublicResources.qianbaoitems.size() > 0) {
            money_name.setText(PublicResources.qianbaoitems.get(0).getName());
            can_use_other.setText(PublicResources.qianbaoitems.get(0).getLevel());
            ctype = PublicResources.qianbaoitems.get(0).getCtype();
            if (PublicResources.qianbaoitems.get(0).isIn_hasfee()) {
                inhasfee = true;
                in_way_rate = PublicResources.qianbaoitems.get(0).getIn_count_way_rate();
                in_count_way = PublicResources.qianbaoitems.get(0).getIn_count_way();
                in_calculate = PublicResources.qianbaoitems.get(0).getIn_calculate();
                in_fee = PublicResources.qianbaoitems.get(0).getIn_fee();
                in_limit = PublicResources.qianbaoitems.get(0).getIn_limit();
                ll_shouxufei.setVisibility(View.VISIBLE);
            } else {
                inhasfee = false;
                ll_shouxufei.setVisibility(View.GONE);
            }
            if (PublicResources.qianbaoitems.get(0).isPay_hasfee()) {
                way_rate = PublicResources.qianbaoitems.get(0).getCount_way_rate();
                count_way = PublicResources.qianbaoitems.get(0).getCount_way();
                calculate = PublicResources.qianbaoitems.get(0).getCalculate();
                fee = PublicResources.qianbaoitems.get(0).getFee();
                limit = PublicResources.qianbaoitems.get(0).getLimit();
                payhasfee = true;
            } else {
                payhasfee = false;
            }
            if (chang_type.equals("TRANSFER_IN")) {//转入
                if (inhasfee) {
                    if (in_count_way.equals("1")) {
                        tv_shouxufei.setText("收取" + Decimal.getDate2(in_calculate + "") + "元手续费");
                    } else {
                        tv_shouxufei.setText("收取" + Decimal.getDate22(in_calculate * 100 + "") + "%手续费，最低" + in_fee + "元");
                    }
                    ll_shouxufei.setVisibility(View.VISIBLE);
                } else {
                    ll_shouxufei.setVisibility(View.GONE);
                }
            } else {//转出
                if (payhasfee) {
                    if (count_way.equals("1")) {
                        tv_shouxufei.setText("收取" + Decimal.getDate2(calculate + "") + "元手续费");
                    } else {
                        tv_shouxufei.setText("收取" + Decimal.getDate22(calculate * 100 + "") + "%手续费，最低" + fee + "元");
                    }
                    ll_shouxufei.setVisibility(View.VISIBLE);
                } else {
                    ll_shouxufei.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Rebuilds only the fee label after a direction change. It reads the fee fields last set by
     * getdate or onClick and never touches the wallet list.
     */
    private void getdate2() {//转入转出切换刷新费率手续费
        if (chang_type.equals("TRANSFER_IN")) {//转入
            if (inhasfee) {

                ll_shouxufei.setVisibility(View.VISIBLE);
                if (in_count_way.equals("1")) {
                    tv_shouxufei.setText("收取" + Decimal.getDate2(in_calculate + "") + "元手续费");
                } else {
                    tv_shouxufei.setText("收取" + Decimal.getDate22(in_calculate * 100 + "") + "%手续费，最低" + in_fee + "元");
                }
            } else {
                ll_shouxufei.setVisibility(View.GONE);
            }
        } else {//转出
            if (payhasfee) {
                ll_shouxufei.setVisibility(View.VISIBLE);
                if (count_way.equals("1")) {
                    tv_shouxufei.setText("收取" + Decimal.getDate2(calculate + "") + "元手续费");
                } else {
                    tv_shouxufei.setText("收取" + Decimal.getDate22(calculate * 100 + "") + "%手续费，最低" + fee + "元");
                }
            } else {
                ll_shouxufei.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Resets both buttons to the plain style and slides the indicator from its stored offset to
     * the new one. It then switches chang_type, clears the typed amount and refreshes the fee
     * label. Afterwards the offset is recomputed so the next slide starts from here. For the
     * second button the scroll target is width / 2 - width / 2 = 0.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {//转账金额redio监听
        mRadioButton1.setTextColor(nor);
        mRadioButton2.setTextColor(nor);
        mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (checkedId) {
            case R.id.btn1://转入
                imageTranslateAnimation(getResources().getDimension(R.dimen.rdo1));
                mRadioButton1.setTextColor(red);
                mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                iv_chang_money.setBackground(ContextCompat.getDrawable(this, Requester.getAttr(this, "drawable", "chang_left")));
                chang_title.setText("转入金额（元）");
                withdrawAmount.setHint("请输入转入金额");
                withdrawAmount.setText("");
                clear.setVisibility(View.GONE);
                chang_type = "TRANSFER_IN";
                withdrawNow.setText("转入");
                getdate2();
                break;
            case R.id.btn2://转出
                imageTranslateAnimation(width / 2);
                mRadioButton2.setTextColor(red);
                mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                {
                    chang_title.setText("转出金额（元）");
                    iv_chang_money.setBackground(ContextCompat.getDrawable(this, Requester.getAttr(this, "drawable", "chang_money_right")));
                    withdrawAmount.setHint("请输入转出金额");
                    withdrawAmount.setText("");
                    withdrawNow.setText("转出");
                    clear.setVisibility(View.GONE);
                    chang_type = "TRANSFER_OUT";
                    getdate2();
                }
                break;
        }
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - width / 2, 0);
    }

    /**
     * Slides the indicator horizontally from mCurrentCheckedRadioLeft to toXDelta over 200 ms.
     * Fill-after keeps it drawn at the end point without moving its layout position, which is why
     * the start offset is tracked in a field.
     */
    public void imageTranslateAnimation(float toXDelta) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, toXDelta, 0, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        mImageView.startAnimation(animationSet);
    }

    /**
     * Skipped once the activity is finishing, since showing a dialog then is not possible.
     */
    private void show2() {
        if (isFinishing()) {
            return;
        }
        // show() comes before setContentView on the window, the order ShowPurse's comment also
        // gives.
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.activity_tansfer);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the code EditText inside the dialog bring up the
        // soft keyboard.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        Button btn_finish = window.findViewById(R.id.btn_finish);
        btnVerifyCode = window.findViewById(R.id.btn_bind_short_msg);
        valiCodeEt = window.findViewById(R.id.et_bindshort_msg);
        TextView tv_title = window.findViewById(R.id.tv_title);
        TextView tv_jin_e = window.findViewById(R.id.tv_jin_e);
        TextView tv_shouxufei = window.findViewById(R.id.tv_shouxufei);
        TextView tv_shouxufei_rate = window.findViewById(R.id.tv_shouxufei_rate);
        TextView tv_daozhang = window.findViewById(R.id.tv_daozhang);
        rechargeAmountStr = withdrawAmount.getText().toString().trim();
        // If the amount differs from the one a code was last requested for, the countdown stops
        // and lasttime goes to 0. The block further down then shows the button as ready to request
        // a new code.
        if (old_rechargeAmountStr != null && !old_rechargeAmountStr.equals(rechargeAmountStr)) {
            ctu.doCountStop();
            lasttime = 0;
        }
        if (chang_type.equals("TRANSFER_IN")) {//转入
            btn_finish.setText("确认转入");
            tv_title.setText("转入到" + wallet_name);
            tv_jin_e.setText("¥ " + Decimal.getDate2(rechargeAmountStr));
            // A flat fee takes in_calculate as is. Otherwise the fee is the larger of in_fee and
            // amount × rate. For example, with amount 100, rate 0.006 and in_fee "2", 2 > 0.6
            // gives a fee of 2; an amount of 1000 gives 6 > 2, so the fee is 6.
            if (in_count_way.equals("1")) {
                tv_shouxufei.setText("¥" + in_calculate);
                deal_shouxufei = Decimal.getDate2(in_calculate + "");
            } else {
                if (Double.parseDouble(in_fee) > Double.parseDouble(rechargeAmountStr) * in_calculate) {
                    tv_shouxufei.setText("¥" + in_fee);
                    deal_shouxufei = in_fee;
                } else {
                    deal_shouxufei = Decimal.getDate2(Double.parseDouble(rechargeAmountStr) * in_calculate + "");
                    tv_shouxufei.setText("¥" + Decimal.getDate2(Double.parseDouble(rechargeAmountStr) * in_calculate + ""));
                }
                tv_shouxufei_rate.setText(Decimal.getDate22(in_calculate * 100 + "") + "%");
            }
        } else {
            btn_finish.setText("确认转出");
            tv_title.setText("转出到" + money_name.getText().toString());
            // Transfer out shows the amount as typed, while transfer in formats it with
            // Decimal.getDate2.
            tv_jin_e.setText("¥ " + rechargeAmountStr);
            if (count_way.equals("1")) {
                tv_shouxufei.setText("¥" + calculate);
                deal_shouxufei = Decimal.getDate2(calculate + "");
            } else {
                if (Double.parseDouble(fee) > Double.parseDouble(rechargeAmountStr) * calculate) {
                    tv_shouxufei.setText("¥" + fee);
                    deal_shouxufei = fee;
                } else {
                    deal_shouxufei = Decimal.getDate2(Double.parseDouble(rechargeAmountStr) * calculate + "");
                    tv_shouxufei.setText("¥" + Decimal.getDate2(Double.parseDouble(rechargeAmountStr) * calculate + ""));
                }
                tv_shouxufei_rate.setText(Decimal.getDate22(calculate * 100 + "") + "%");
            }
        }
        // Net amount credited is the amount minus the fee. For example, 100 and 2 give 98 before
        // Decimal.getDate2 formats it.
        tv_daozhang.setText("¥" + Decimal.getDate2((Double.parseDouble(rechargeAmountStr) - Double.parseDouble(deal_shouxufei)) + ""));
        //确认转账
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = valiCodeEt.getText().toString();
                // The button label serves as state: while it still reads "获取验证码", no code has been
                // requested in the current countdown.
                if (btnVerifyCode.getText().toString().equals("获取验证码")) {
                    UIUtils.showToast("请获取验证码");
                    return;
                }
                if (code == null || code.isEmpty()) {
                    UIUtils.showToast("请输入验证码");
                    return;
                }
                // Without both ids from a successful code request, the tap does nothing.
                if (bizUserId != null && bizOrderNo != null) {
                    CheckCodeTask(code, dialog);
                }
            }
        });

        // The views are new on each call, so the button state is restored from lasttime, which
        // onSelect keeps current.
        if (lasttime < 1) {
            btnVerifyCode.setClickable(true);
            btnVerifyCode.setText("获取验证码");
        } else {
            btnVerifyCode.setText("重新发送(" + lasttime + ")");
            btnVerifyCode.setClickable(false);
        }

        //短信验证码的获取
        btnVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                valiCodeEt.setText("");
                if (rechargeAmountStr == null || rechargeAmountStr.isEmpty()) {
                    UIUtils.showToast("请输入正确金额");
                    return;
                }
                // Remembered so that the next show2 call can tell whether the amount changed after
                // this request.
                old_rechargeAmountStr = rechargeAmountStr;
                ValidateCodeTask(rechargeAmountStr);

            }
        });
        //取消
        RelativeLayout rl_cancer = window.findViewById(R.id.rl_cancer);
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Sends the entered code with the two ids from ValidateCodeTask. A response code of "1" sets
     * the global refresh flag, shows a toast, cancels the dialog and finishes the activity 500 ms
     * later. Any other response code, or a failure, only removes the loading view and leaves the
     * dialog open for another try.
     */
    private void CheckCodeTask(String msg, AlertDialog dialog) {
        showLoadingDialog();
        Map<String, String> para = new HashMap<>();
        para.put("code", msg);
        para.put("bizUserId", bizUserId);
        para.put("bizOrderNo", bizOrderNo);
        NetVisitor.getInstance2(para, this, getApplication(), "https://member-api.wallet.example/m1/wallet/applytransferconfirm", "m1", "m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                String s = result.get("code").getAsString();
                if (s.equals("1")) {
                    // Shared flag read elsewhere through PublicResources, set only when a transfer
                    // succeeds.
                    PublicResources.MYISREFRESH = true;
                    if (chang_type.endsWith("TRANSFER_IN")) {//转入
                        UIUtils.showToast("转入请求发送成功");
                    } else {//转出
                        UIUtils.showToast("转出请求发送成功");
                    }
                    dialog.cancel();
                    InputTools.HideKeyboard(ll_chang);//就收起键盘。
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }

            @Override
            public void failed(IOException pE) {
                dismissLoadingDialog();
            }
        });
    }


    //短信验证码
    private void ValidateCodeTask(String rechargeAmountStr) {
        // Requests an SMS code for this amount, sending the same money, type and wallet parameters
        // as Withdrawhttp.
        showLoadingDialog();
        Map<String, String> para = new HashMap<>();
        para.put("money", rechargeAmountStr);
        para.put("type", chang_type);
        para.put("wallet", ctype);
        para.put("fixed_wallet", wallet_type);
        NetVisitor.getInstance2(para, this, getApplication(), "https://member-api.wallet.example/m1/wallet/applyBuyerTransfer", "m1", "register", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                String s = result.get("code").getAsString();
                if (s.equals("1")) {
                    // The payload is nested: "data" is decoded as JSON, and its "param" member is
                    // decoded again before the two ids are read. This local data hides the balance
                    // field of the same name.
                    String data = result.get("data").toString();
                    // The countdown starts as soon as the server accepts, before the ids are
                    // parsed.
                    ctu.doCountDown();
                    JsonObject param_ = RequestSender.decodeJsonStr(data);
                    JsonObject param = RequestSender.decodeJsonStr(param_.get("param").toString());
                    bizUserId = RequestSender.getField(param, "bizUserId");
                    bizOrderNo = RequestSender.getField(param, "bizOrderNo");
                    UIUtils.showToast("请注意查收短信");

                }
            }

            @Override
            public void failed(IOException pE) {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Flips the arrow icon up and shows a new bottom dialog listing the wallets; the cancel row is
     * hidden and the finish button closes it. A pick comes back through onClick because this
     * activity is the adapter's DateListener. The arrow is restored in the cancel listener, which
     * runs only when the dialog is cancelled, not when it is dismissed.
     */
    private void ShowPurse(final List<ShopBean> purseBeans, final String text) {
        bag_more.setBackground(ContextCompat.getDrawable(this, R.drawable.money_more_up));

        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        // dialog.show()要在window.setContentView前面
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_list_chang);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setGravity(Gravity.BOTTOM);
        ListView dialog_list = window.findViewById(R.id.dialog_list);
        TextView tv_text = window.findViewById(R.id.tv_text);
        tv_text.setText("选择钱包");
        RelativeLayout rl_cancer = window.findViewById(R.id.rl_cancer);
        rl_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        rl_cancer.setVisibility(View.GONE);
        Button btn_finish = window.findViewById(R.id.btn_finish);
        btn_finish.setVisibility(View.VISIBLE);
        btn_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        dialogAdapter = new TansfarAdapter(purseBeans, this, dialog, text);
        dialogAdapter.setDateListener(this);
        dialog_list.setAdapter(dialogAdapter);

        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                bag_more.setBackground(ContextCompat.getDrawable(Tansfer_InActivity.this, R.drawable.money_more));
            }
        });
    }

    private TansfarAdapter dialogAdapter;


    /**
     * Submits a fee-free transfer. The button is disabled for the request and enabled again in
     * both callbacks, so it cannot be sent twice at once. A response code of "1" refreshes the
     * global flag, shows a toast and finishes after 500 ms.
     */
    private void Withdrawhttp(String rechargeAmountStr, String bank) {//提交转入转出请求
        withdrawNow.setClickable(false);
        showLoadingDialog();
        Map<String, String> para = new HashMap<>();
        para.put("money", rechargeAmountStr);
        para.put("type", chang_type);
        para.put("wallet", ctype);
        para.put("fixed_wallet", wallet_type);
        NetVisitor.getInstance2(para, this, getApplication(), "https://member-api.wallet.example/m1/wallet/exchange", "m1", "TRANSFER", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                withdrawNow.setClickable(true);
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                String res = result.get("code").getAsString();
                if (res.equals("1")) {
                    PublicResources.MYISREFRESH = true;
                    if (chang_type.endsWith("TRANSFER_IN")) {//转入
                        UIUtils.showToast("转入请求发送成功");
                    } else {//转出
                        UIUtils.showToast("转出请求发送成功");
                    }
                    InputTools.HideKeyboard(ll_chang);//关闭数字键盘
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 500);
                }
            }

            @Override
            public void failed(IOException pE) {
                dismissLoadingDialog();
                withdrawNow.setClickable(true);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.with(getApplicationContext()).onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // ISEXIT10 is a shared flag. The amount is cleared while it is set, and it is then reset
        // so the clearing happens once.
        if (PublicResources.ISEXIT10) {//金额清空
            withdrawAmount.getText().clear();
        }
        PublicResources.ISEXIT10 = false;
    }


    @Override
    public void onClick(String name, String can_use, String ctype, int i, ShopBean shopBean) {
        money_name.setText(name);
        can_use_other.setText(can_use);
        this.ctype = ctype;
        if (shopBean.isIn_hasfee()) {
            inhasfee = true;
            in_way_rate = shopBean.getIn_count_way_rate();
            in_count_way = shopBean.getIn_count_way();
            in_calculate = shopBean.getIn_calculate();
            in_fee = shopBean.getIn_fee();
            in_limit = shopBean.getIn_limit();
        } else {
            inhasfee = false;
            in_limit = null;
        }
        if (shopBean.isPay_hasfee()) {
            way_rate = shopBean.getCount_way_rate();
            count_way = shopBean.getCount_way();
            calculate = shopBean.getCalculate();
            limit = shopBean.getLimit();
            fee = shopBean.getFee();
            payhasfee = true;
        } else {
            payhasfee = false;
            limit = null;
        }
        if (chang_type.equals("TRANSFER_IN")) {//转入
            if (shopBean.isIn_hasfee()) {
                if (in_count_way.equals("1")) {
                    tv_shouxufei.setText("收取" + Decimal.getDate2(in_calculate + "") + "元手续费");
                } else {
                    tv_shouxufei.setText("收取" + Decimal.getDate22(in_calculate * 100 + "") + "%手续费，最低" + shopBean.getIn_fee() + "元");
                }
                ll_shouxufei.setVisibility(View.VISIBLE);
            } else {
                ll_shouxufei.setVisibility(View.GONE);
            }
        } else {//转出
            if (shopBean.isPay_hasfee()) {
                if (count_way.equals("1")) {
                    tv_shouxufei.setText("收取" + Decimal.getDate2(calculate + "") + "元手续费");
                } else {
                    tv_shouxufei.setText("收取" + Decimal.getDate22(calculate * 100 + "") + "%手续费，最低" + shopBean.getFee() + "元");
                }
                ll_shouxufei.setVisibility(View.VISIBLE);
            } else {
                ll_shouxufei.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSelect(long lasttime) {
        this.lasttime = lasttime;
        if (btnVerifyCode != null) {
            if (lasttime < 1) {
                btnVerifyCode.setClickable(true);
                btnVerifyCode.setText("获取验证码");
                ctu.doCountStop();
            } else {
                btnVerifyCode.setText("重新发送(" + lasttime + ")");
                btnVerifyCode.setClickable(false);

            }
        }

    }
}
