/*
 * Shows two wallet accounts, YST and RB, with their usable balances, and sends each button to the
 * activity that opens, tops up, withdraws from or signs for that account. The wallet state lives
 * in PublicResources statics: getmoney draws it, and DateTask2 reloads it from the user-info
 * endpoint and then calls getmoney again. DateTask2 runs on create, on resume when CHANG_MONRY2 is
 * set, and on pull-to-refresh. While the RB wallet is not open, DateTask2 also runs getdate, which
 * turns the RB step and account status into rb_bank_status for the RB open button. When
 * contract_status is "0", the YST withdraw button goes through http, the contract-signing request,
 * instead of opening the withdraw screen.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.realname.ChecksuningPersonaFragment;
import cn.drarenia.regularbuyer.activity.realname.SuningzijingFragment;
import cn.drarenia.regularbuyer.realname.RB_ZijinChooseActivity;
import cn.drarenia.regularbuyer.realname.RealName_JoinActivity;
import cn.drarenia.regularbuyer.realname.ZijinChooseActivity;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * Serves as its own SwipeRefreshLayout listener, so pulling the page down calls onRefresh.
 */
public class ZijinChoose_BeforeActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {

    private LinearLayout               company, person;
    private Intent                     inte;
    private SwipeRefreshLayout         refreshLayout;
    private TextView                   tv_total, tv_total_suning;//可用余额
    /**
     * Set from the intent and replaced by DateTask2. The YST open button reads it only when
     * tapped, so it always uses the latest value.
     */
    private String                     bank_type;//开户类型
    /**
     * Read only from the intent. An empty string leads to RB_ZijinChooseActivity; any other value,
     * null included, hands the choice to rb_bank_status.
     */
    private String                     rb_bank_type;//开户类型
    /**
     * Stays null until getdate maps a reply, and while it is null the RB open button does nothing.
     */
    private String                     rb_bank_status;
    public static ZijinChoose_BeforeActivity ActivityA;
    private Drawable                   zijing_right, suning, tonglian;
    private AlertDialog                dialog;
    /**
     * The "-1" default is replaced in onCreate by the intent extra, which may be null, and later
     * by DateTask2. A value of "0" sends YST withdraw through contract signing.
     */
    private String                     contract_status = "-1";
    private TextView                   tv_tonglian, tv_suning;
    private TextView                   kaitong_tonglian, kaitong_suning;
    private LinearLayout               ll_tonglian, ll_suning;
    private LinearLayout               ll_tonglian_top, ll_suning_top;
    private TextView                   zijing_suning, zijing_tonglian;
    private LinearLayout ll_tonglian_all;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zijing_choose);
        // Stretches the window to fill the screen in both directions.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setLayout(layoutParams.width, layoutParams.height);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)    //顶部栏的颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        dialog = new AlertDialog.Builder(ZijinChoose_BeforeActivity.this, R.style.Dialog_Fullscreen).create();
        contract_status = getIntent().getStringExtra("contract_status");
        tonglian = getResources().getDrawable(R.drawable.zijing_tonglian);
        suning = getResources().getDrawable(R.drawable.zijing_suning);
        zijing_right = getResources().getDrawable(R.drawable.zijing_right);
        // setCompoundDrawables draws nothing for a drawable whose bounds are empty, so each icon
        // is given bounds of its own minimum size before getmoney attaches it.
        tonglian.setBounds(0, 0, tonglian.getMinimumWidth(), tonglian.getMinimumHeight());
        suning.setBounds(0, 0, suning.getMinimumWidth(), suning.getMinimumHeight());
        zijing_right.setBounds(0, 0, zijing_right.getMinimumWidth(), zijing_right.getMinimumHeight());
        // initview ends by calling getmoney, so the first screen shows whatever wallet state
        // PublicResources already holds. The bank types are read after it, which still works
        // because the click handlers read those fields only when tapped.
        initview();
        bank_type = getIntent().getStringExtra("bank_type");
        rb_bank_type = getIntent().getStringExtra("rb_bank_type");
        // onResume always follows onCreate and fetches when CHANG_MONRY2 is true, so this branch
        // covers only the false case. It fetches only when at least one wallet is marked "0" (not
        // open), which keeps a single launch from sending two requests.
        if (!PublicResources.CHANG_MONRY2) {
            //重新请求一次接口
            if (PublicResources.wallet_rb_is_open.equals("0") || PublicResources.wallet_yst_is_open.equals("0")) {
                DateTask2();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // DateTask2 clears CHANG_MONRY2 after a reply with data, so later resumes skip the request
        // until other code sets the flag again.
        if (PublicResources.CHANG_MONRY2) {
            DateTask2();
        }
    }

    private void initview() {
        View head_layout = findViewById(R.id.in_project_head);
        LinearLayout llHome = head_layout.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams llHomeAll = (LinearLayout.LayoutParams) llHome.getLayoutParams();
        llHomeAll.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back_home = head_layout.findViewById(R.id.iv_head_back);
        back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tv_head_title = head_layout.findViewById(R.id.tv_head_title);
        tv_head_title.setText("资金账户");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.home_golden2, R.color.home_goldenf7b, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        zijing_suning = findViewById(R.id.tv_zhanghu_choose2);
        zijing_tonglian = findViewById(R.id.tv_zhanghu_choose);
        kaitong_tonglian = findViewById(R.id.tv_kaitong_tonglian);
        tv_tonglian = findViewById(R.id.tv_code_text);
        tv_suning = findViewById(R.id.tv_code_text2);
        // Opens YST sign-up. A user_type of "1" always goes to the YST_PERSON form. Otherwise
        // bank_type picks the screen: "" gives ZijinChooseActivity, "YST_PERSON" the personal
        // form, and null or any other value the YST_COMPANY form.
        kaitong_tonglian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicResources.user_type != null && PublicResources.user_type.equals("1")) {
                    inte = new Intent(ZijinChoose_BeforeActivity.this, RealName_JoinActivity.class);
                    inte.putExtra("come", "home");
                    inte.putExtra("bank_type", "YST_PERSON");
                    startActivity(inte);
                } else {
                    if (bank_type != null && bank_type.equals("")) {
                        inte = new Intent(ZijinChoose_BeforeActivity.this, ZijinChooseActivity.class);
                    } else if (bank_type != null && bank_type.equals("YST_PERSON")) {
                        inte = new Intent(ZijinChoose_BeforeActivity.this, RealName_JoinActivity.class);
                        inte.putExtra("come", "home");
                        inte.putExtra("bank_type", "YST_PERSON");
                    } else {
                        inte = new Intent(ZijinChoose_BeforeActivity.this, RealName_JoinActivity.class);
                        inte.putExtra("come", "home");
                        inte.putExtra("bank_type", "YST_COMPANY");
                    }
                    startActivity(inte);
                }
            }
        });

        kaitong_suning = findViewById(R.id.tv_kaitong_suning);
        // Opens RB sign-up. A user_type of "1" goes straight to ChecksuningPersonaFragment.
        // Otherwise an empty rb_bank_type opens RB_ZijinChooseActivity, and any other value, null
        // included, routes on rb_bank_status.
        kaitong_suning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicResources.user_type != null && PublicResources.user_type.equals("1")) {
                    startActivity(new Intent(ZijinChoose_BeforeActivity.this, ChecksuningPersonaFragment.class));
                } else {
                    if (rb_bank_type != null && rb_bank_type.equals("")) {
                        inte = new Intent(ZijinChoose_BeforeActivity.this, RB_ZijinChooseActivity.class);
                        startActivity(inte);
                    } else {
                        // rb_bank_status is filled only by getdate, and getdate runs only after
                        // DateTask2 sees the RB wallet as not open, so before that reply a tap is
                        // ignored.
                        if (rb_bank_status == null) {
                            return;
                        }
                        // INIT and REFUSED both go to ChecksuningPersonaFragment, and SUCCESS has
                        // no case, so a tap in that state does nothing. For example, step "1" with
                        // account_status "3" gives AUDIT and opens OpensuningFinishActivity.
                        switch (rb_bank_status) {
                            case "NEXT":
                                startActivity(new Intent(ZijinChoose_BeforeActivity.this, SuningzijingFragment.class));
                                break;
                            case "INIT":
                                startActivity(new Intent(ZijinChoose_BeforeActivity.this, ChecksuningPersonaFragment.class));

                                break;
                            case "AUDIT":
                                //审核中
                                startActivity(new Intent(ZijinChoose_BeforeActivity.this, OpensuningFinishActivity.class));
                                break;
                            case "REFUSED":
                                startActivity(new Intent(ZijinChoose_BeforeActivity.this, ChecksuningPersonaFragment.class));

                                break;
                        }
                    }
                }
            }
        });
        ll_tonglian = findViewById(R.id.ll_tonglian);
        ll_suning = findViewById(R.id.ll_suning);
        ll_tonglian_top = findViewById(R.id.ll_tonglian_top);
        ll_suning_top = findViewById(R.id.ll_suning_top);
        ll_tonglian_all = findViewById(R.id.ll_tonglian_all);

        // Opens ZijinDate_ChooseActivity with the current contract_status and a title naming the
        // account, but only once the YST wallet is open; while is_open is "0" the tap does
        // nothing.
        ll_tonglian_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicResources.wallet_yst_is_open.equals("0")) {
                    return;
                }
                Intent intent = new Intent(ZijinChoose_BeforeActivity.this, ZijinDate_ChooseActivity.class);
                intent.putExtra("contract_status", contract_status);
                intent.putExtra("title", "通联账户");
                startActivity(intent);

            }
        });

        // Works the same way as the YST header, but the check is on wallet_rb_is_open.
        ll_suning_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PublicResources.wallet_rb_is_open.equals("0")) {
                    return;
                }
                Intent intent = new Intent(ZijinChoose_BeforeActivity.this, ZijinDate_ChooseActivity.class);
                intent.putExtra("contract_status", contract_status);
                intent.putExtra("title", "苏宁账户");
                startActivity(intent);

            }
        });
        tv_total = findViewById(R.id.tv_canuse);
        tv_total_suning = findViewById(R.id.tv_canuse_suning);

        // Called only here, after every view it writes to has been looked up, because it uses
        // those fields directly.
        getmoney();
        ((TextView) findViewById(R.id.tv_recharge_tonglian)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the YST usable balance as the "usable" extra. It is read from
                // PublicResources when tapped, so it reflects the latest fetch.
                startActivity(new Intent(ZijinChoose_BeforeActivity.this, RechargeFragment.class).putExtra("usable", PublicResources.wallet_yst_usable_money));
            }
        });

        ((TextView) findViewById(R.id.tv_withdraw_tonglian)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A contract_status of exactly "0" runs the signing request instead. Null or any
                // other value opens WithdrawFragment directly.
                if (contract_status != null && contract_status.equals("0")) {
                    showDialog();
                } else {
                    startActivity(new Intent(ZijinChoose_BeforeActivity.this, WithdrawFragment.class));
                }
            }
        });
        ((TextView) findViewById(R.id.tv_recharge_suning)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZijinChoose_BeforeActivity.this, SuningRechargeFragment.class));
            }
        });

        ((TextView) findViewById(R.id.tv_withdraw_suning)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(ZijinChoose_BeforeActivity.this, WithdrawFragment2.class));
            }
        });

    }

    /**
     * Draws the wallet state held in PublicResources into the views found by initview, and
     * DateTask2 calls it again after each reply with data. For each wallet it shows either the
     * open prompt on backg2 without an arrow, or the balance row on backg1 with the right arrow.
     */
    private void getmoney() {
        // Adding "" turns the balance into a String before it reaches setText.
        tv_total.setText("" + PublicResources.wallet_yst_usable_money);
        tv_total_suning.setText(PublicResources.wallet_rb_usable_money);

        if (PublicResources.wallet_yst_is_open.equals("0")) {
            tv_tonglian.setText("您尚未开通通联资金账户");
            kaitong_tonglian.setVisibility(View.VISIBLE);
            ll_tonglian.setVisibility(View.GONE);
            // The right arrow is left off while the wallet is closed, because the header tap does
            // nothing in that state.
            zijing_tonglian.setCompoundDrawables(tonglian, null, null, null);
            ll_tonglian_top.setBackground(ContextCompat.getDrawable(this, R.drawable.zijing_backg2));
        } else {
            zijing_tonglian.setCompoundDrawables(tonglian, null, zijing_right, null);
            ll_tonglian.setVisibility(View.VISIBLE);
            tv_total.setVisibility(View.VISIBLE);
            kaitong_tonglian.setVisibility(View.GONE);
            tv_tonglian.setText("可提现余额(元)");
            ll_tonglian_top.setBackground(ContextCompat.getDrawable(this, R.drawable.zijing_backg1));
        }

        // The whole YST block is shown only for the SPECIAL_BUYER role, whether or not that wallet
        // is open.
        if (PublicResources.ROLES.equals("SPECIAL_BUYER")){
            ll_tonglian_all.setVisibility(View.VISIBLE);
        }else{
            ll_tonglian_all.setVisibility(View.GONE);
        }

        if (PublicResources.wallet_rb_is_open.equals("0")) {
            tv_suning.setText("您尚未开通苏宁资金账户");
            kaitong_suning.setVisibility(View.VISIBLE);
            ll_suning.setVisibility(View.GONE);
            zijing_suning.setCompoundDrawables(suning, null, null, null);
            ll_suning_top.setBackground(ContextCompat.getDrawable(this, R.drawable.zijing_backg2));
        } else {
            tv_total_suning.setVisibility(View.VISIBLE);
            zijing_suning.setCompoundDrawables(suning, null, zijing_right, null);
            ll_suning.setVisibility(View.VISIBLE);
            kaitong_suning.setVisibility(View.GONE);
            ll_suning_top.setBackground(ContextCompat.getDrawable(this, R.drawable.zijing_backg1));
            tv_suning.setText("可提现余额(元)");
        }
    }

    /**
     * Shows no dialog of its own. It passes straight to http, whose reply decides whether the
     * signing page opens.
     */
    private void showDialog() {
        http();
    }

    /**
     * Sends the contract-signing request with an empty parameter map. On code "1" it fills
     * MoreMoreWebViewFragment's static URL, postData and comefrome before starting
     * MoreMoreActivity. Any other code only closes the loading dialog.
     */
    protected void http() {
        showLoadingDialog();
        HashMap parameters = new HashMap();
        final NetVisitor.MyNetCall2 call = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {
                dismissLoadingDialog();
                if (data == null) {
                    return;
                }
                String code = data.get("code").getAsString();
                if (code.equals("1")) {
                    JsonObject object1 = RequestSender.decodeJsonStr(data.get("data").toString());
                    if (object1.has("url")) {
                        // url is copied only when it is not a JSON object, so a nested object
                        // leaves the previous static URL in place.
                        if (!object1.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = object1.get("url").getAsString();
                        }
                    }
                    // Appending "" turns the JsonElement into its JSON text, and that text is then
                    // decoded into a Bundle.
                    MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(object1.get("data") + "");
                    MoreMoreWebViewFragment.comefrome = "Signcontract";
                    Intent intent = new Intent(ZijinChoose_BeforeActivity.this, MoreMoreActivity.class);
                    startActivity(intent);
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(parameters, this, this.getApplication(),
                "https://member-api.shop.example/m1/Userbank/signContract", "m1", "SIGNCONTRACT", call);
    }


    /**
     * Requests the RB account status and turns it into rb_bank_status for the RB open button.
     * Unlike DateTask2 and http, it does not show a loading dialog first.
     */
    private void getdate() {
        HashMap parameters = new HashMap();
        final NetVisitor.MyNetCall2 call = new NetVisitor.MyNetCall2() {
            private Intent        i;
            private String        user_role;
            private long          vipDeadline;
            private String        real_name;
            private String        moneyAccountStatus;

            @Override
            public void success(JsonObject data) throws IOException {
                if (data == null) {
                    return;
                }
                String code = data.get("code").getAsString();
                if (code.equals("1")) {
                    JsonObject object2 = RequestSender.decodeJsonStr(data.get("data").toString());
                    if (object2.has("rb_user_bank")) {
                        JsonObject rb_user_bank = RequestSender.decodeJsonStr(object2.get("rb_user_bank").toString());
                        String account_status = RequestSender.getField(rb_user_bank, "account_status");
                        String step = RequestSender.getField(rb_user_bank, "step");
                        // Step "0" means INIT. Step "1" maps account_status 1 to SUCCESS, 2 to
                        // NEXT, 3 to AUDIT and 4 to REFUSED, and keeps the previous value for any
                        // other status. Any other step counts as SUCCESS.
                        if (step.equals("0")) {
                            rb_bank_status = "INIT";
                        } else if (step.equals("1")) {
                            switch (account_status) {
                                case "1":
                                    rb_bank_status = "SUCCESS";
                                    break;
                                case "2":
                                    rb_bank_status = "NEXT";
                                    break;
                                case "3":
                                    rb_bank_status = "AUDIT";
                                    break;
                                case "4":
                                    rb_bank_status = "REFUSED";
                                    break;
                            }

                        } else {
                            rb_bank_status = "SUCCESS";
                        }
                        switch (rb_bank_status) {
                            case "SUCCESS":
                                break;
                            case "NEXT":
                                break;
                            case "INIT":
                                break;
                            case "AUDIT":
                                break;
                            case "REFUSED":
                                break;
                        }

                    }


                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(parameters, this, this.getApplication(),
                "https://member-api.shop.example/m3/userbank/getUserStatus", "m1", "GETUSERSTATUS", call);
    }

    /**
     * Fetches user info, stores the bank and wallet fields on this activity and in
     * PublicResources, and then redraws through getmoney. onCreate, onResume and pull-to-refresh
     * all call it.
     */
    private void DateTask2() {
        showLoadingDialog();
        HashMap parameters = new HashMap();
        final NetVisitor.MyNetCall2 call = new NetVisitor.MyNetCall2() {
            private String user_role;
            private long   vipDeadline;

            @Override
            public void success(JsonObject data) throws IOException {
                // Stops the swipe spinner and the loading dialog first, so they end even when the
                // reply has no data.
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                if (data == null) {
                    return;
                }
                String code = data.get("code").getAsString();
                if (code.equals("1")) {
                    // A JSON null data leaves every field and CHANG_MONRY2 unchanged, although the
                    // spinner and the dialog have already been closed.
                    if (!data.get("data").isJsonNull()) {
                        String field = data.get("data").toString();
                        // Cleared here so that later onResume calls do not fetch again.
                        PublicResources.CHANG_MONRY2 = false;
                        Log.i("center", field);
                        JsonObject object1 = RequestSender.decodeJsonStr(field);
                        JsonObject user_bank = RequestSender.decodeJsonStr(object1.get("user_bank").toString());
                        // These replace the intent values, which changes where the YST open and
                        // withdraw buttons lead on the next tap.
                        bank_type = RequestSender.getField(user_bank, "bank_type");
                        contract_status = RequestSender.getField(user_bank, "contract_status");
                        PublicResources.IDCARD = RequestSender.getField(user_bank, "card_num");
                        PublicResources.CARDTYPETEXT = RequestSender.getField(user_bank, "cardType");
                        PublicResources.BANK_NAME = RequestSender.getField(user_bank, "name");
                        // When wallet_Info or one of its wallet entries is missing, the previous
                        // PublicResources values stay, so getmoney keeps showing them.
                        if (object1.has("wallet_Info")) {
                            JsonObject wallet_Info = RequestSender.decodeJsonStr(object1.get("wallet_Info").toString());
                            if (wallet_Info.has("wallet_rb")) {
                                JsonObject wallet_rb = RequestSender.decodeJsonStr(wallet_Info.get("wallet_rb").toString());
                                PublicResources.wallet_rb_usable_money = RequestSender.getField(wallet_rb, "usable_money");
                                PublicResources.wallet_rb_is_open = RequestSender.getField(wallet_rb, "is_open");
                                RequestSender.getField(wallet_rb, "mobilephone");
                                PublicResources.rb_mobile = RequestSender.getField(wallet_rb, "mobilephone");
                            }
                            if (wallet_Info.has("wallet_yst")) {
                                JsonObject wallet_yst = RequestSender.decodeJsonStr(wallet_Info.get("wallet_yst").toString());
                                PublicResources.wallet_yst_usable_money = RequestSender.getField(wallet_yst, "usable_money");
                                PublicResources.wallet_yst_is_open = RequestSender.getField(wallet_yst, "is_open");
                                PublicResources.yst_mobile = RequestSender.getField(wallet_yst, "mobilephone");

                            }
                        }

                        // Read after the update above, so a wallet just reported as closed
                        // triggers getdate to fill rb_bank_status.
                        if (PublicResources.wallet_rb_is_open.equals("0")) {
                            getdate();
                        }
                        getmoney();

                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // On failure the spinner and the dialog are closed and nothing else changes.
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
            }
        };
        NetVisitor.getInstance2(parameters, this, this.getApplication(),
                "https://member-api.shop.example/m3/account/getUserInfo", "m1", "CENTER", call);
    }

    /**
     * Pull-to-refresh repeats DateTask2. Both of its callbacks stop the spinner.
     */
    @Override
    public void onRefresh() {
        DateTask2();
    }
}
