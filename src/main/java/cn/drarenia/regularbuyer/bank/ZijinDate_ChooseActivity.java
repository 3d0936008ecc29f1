/*
 * Shows one funds account, picked by the intent's title, with its usable balance, plus recharge,
 * withdraw and two list actions that branch on that account. onCreate reads the extras and loads
 * the two account icons, then initview wires the views and shows the balance already cached in
 * PublicResources. DateTask2 runs on pull-to-refresh, or on resume while
 * PublicResources.CHANG_MONRY is set; it writes the wallet fields back into PublicResources,
 * updates contract_status, and redraws through getmoney. A withdraw on the 通联账户 account while
 * contract_status is "0" goes through http instead, which fills static fields on
 * MoreMoreWebViewFragment before opening MoreMoreActivity.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class ZijinDate_ChooseActivity extends BaseActivity2 implements
        SwipeRefreshLayout.OnRefreshListener {
    private SwipeRefreshLayout refreshLayout;

    private LinearLayout person, company;
    private TextView tv_total,tv_fuhao,tv_eye;
    /**
     * Replaced in onCreate by the intent extra, which may be null, and later by each successful
     * DateTask2; only the value "0" sends a withdraw into the contract-signing request.
     */
    private String contract_status="-1";
    private TextView zhanghu_choose;
    private Drawable tonglian,suning,array_up,array_down;
    /**
     * Account code sent to RequestSender.getList when the second item is tapped; initview sets it
     * to "YST" or "RB" to match the label.
     */
    private String zhanghu_choose2 = "YST";
    /**
     * Holds the live instance; onDestroy resets it only while it still points at that same
     * instance.
     */
    public static ZijinDate_ChooseActivity ActivityA;
    private String title;
    private AlertDialog dialog;
    boolean isshow=false;



    @Override
    protected void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_zijin_choose);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ActivityA=this;
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(ZijinDate_ChooseActivity.this,R.style.Dialog_Fullscreen).create();
        contract_status = getIntent().getStringExtra("contract_status");
        title = getIntent().getStringExtra("title");
        tonglian = getResources().getDrawable(R.drawable.zijing_tonglian);
        suning = getResources().getDrawable(R.drawable.zijing_suning);
        // setCompoundDrawables draws nothing for a drawable without bounds, so each icon gets
        // bounds from its intrinsic minimum size before initview uses them.
        tonglian.setBounds(0, 0, tonglian.getMinimumWidth(), tonglian.getMinimumHeight());
        suning.setBounds(0, 0, suning.getMinimumWidth(), suning.getMinimumHeight());
        // Must come after the extras and drawables are loaded, because initview reads title and
        // attaches tonglian or suning.
        initview();
    }

    private void initview() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ((LinearLayout) view
                .findViewById(R.id.ll_home)).getLayoutParams();
        // Pushes the header down by PublicResources.TOPH.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        ((LinearLayout) view.findViewById(R.id.iv_head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                finish();
            }
        });
        ((TextView) view.findViewById(R.id.tv_head_title)).setText("资金账户");
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorScheme(R.color.home_golden2,
                R.color.home_goldenf7b, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        tv_eye=findViewById(R.id.tv_code_text);
        zhanghu_choose = findViewById(R.id.tv_zhanghu_choose);
        // With no title extra, the label keeps the text from the layout.
        if (null!=title){
            zhanghu_choose.setText(title);
        }
        // Only the exact text "通联账户" selects the YST account; any other text, including the layout
        // default, selects RB with the suning icon.
        if (zhanghu_choose.getText().toString().equals("通联账户")){
            zhanghu_choose2 = "YST";
            zhanghu_choose.setCompoundDrawables(tonglian,null,null,null);
        }else {
            zhanghu_choose.setCompoundDrawables(suning,null,null,null);
            zhanghu_choose2 = "RB";
        }
        tv_total = findViewById(R.id.tv_canuse);
        // Shows whatever was cached earlier, which can be stale until DateTask2 next succeeds.
        getmoney();
        tv_fuhao=findViewById(R.id.tv_fuhao);
        ((TextView) findViewById(R.id.tv_recharge)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The YST recharge screen receives the cached usable balance as the "usable"
                // extra, while the other screen receives no extra.
                if (zhanghu_choose.getText().toString().equals("通联账户")){
                    startActivity(new Intent(ZijinDate_ChooseActivity.this,
                            RechargeFragment.class).putExtra("usable", PublicResources.wallet_yst_usable_money));
                }else {
                    startActivity(new Intent(ZijinDate_ChooseActivity.this,
                            SuningRechargeFragment.class));
                }
            }
        });
        ((TextView) findViewById(R.id.tv_withdraw)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                if (zhanghu_choose.getText().toString().equals("通联账户")){
                    // Contract not yet signed: start the signing flow instead of withdrawing
                    if (contract_status != null && contract_status.equals("0")){
                        showDialog();
                    }
                    else {
                        startActivity(new Intent(ZijinDate_ChooseActivity.this,
                                WithdrawFragment.class));
                    }
                }else {
                    startActivity(new Intent(ZijinDate_ChooseActivity.this,
                            WithdrawFragment2.class));
                }
            }
        });
        person = findViewById(R.id.ll_bank_item);
        company = findViewById(R.id.ll_bank_item2);
        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                RequestSender.http_lockmoneytype(ZijinDate_ChooseActivity.this,"");
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Sends "YST" or "RB" according to the label chosen in initview.
                RequestSender.getList(ZijinDate_ChooseActivity.this,zhanghu_choose2);
            }
        });
    }

    private void getmoney() {
        // Uses the same label test as initview, so after a refresh the balance shown always
        // belongs to the account the screen was opened for.
        if (zhanghu_choose.getText().toString().equals("通联账户")){
            tv_total.setText(""+ PublicResources.wallet_yst_usable_money);
        }else {
            tv_total.setText(PublicResources.wallet_rb_usable_money);
        }
    }
    /**
     * Stores the flag under the key PublicResources.PHONE in the "acc_num2" preferences; commit
     * writes synchronously on the calling thread.
     */
    private void saveNum(boolean SaveOrTake) {
        SharedPreferences sp = getSharedPreferences("acc_num2", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PublicResources.PHONE, SaveOrTake);
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DateTask2 clears this flag after a response with non-null data, so later resumes skip
        // the request until something sets it again.
        if (PublicResources.CHANG_MONRY) {
            DateTask2();
        }

    }
    private void showDialog() {
        // Starts the sign-contract request at once; no dialog is built in this path.
        http();
    }

    /**
     * Sends no parameters; a failure, a null body or any code other than "1" leaves the screen
     * unchanged.
     */
    protected void http() {
        HashMap<String, String> dataMap = new HashMap<>();

        NetVisitor.MyNetCall2 call = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject json) throws IOException {
                if (null != json) {
                    String code = json.get("code").getAsString();
                    if (code.equals("1")) {
                        JsonObject dataJson = RequestSender.decodeJsonStr(json.get("data").toString());
                        // url is copied only when present and not a JSON object; otherwise
                        // MoreMoreWebViewFragment.URL keeps its previous value.
                        if (dataJson.has("url") && !dataJson.get("url").isJsonObject()){
                            MoreMoreWebViewFragment.URL  = dataJson.get("url").getAsString();
                        }
                        MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(""+dataJson.get("data"));
                        // Tells MoreMoreWebViewFragment that the data came from contract signing;
                        // all three static fields are set before the activity starts.
                        MoreMoreWebViewFragment.comefrome = "Signcontract";
                        Intent intent = new Intent(ZijinDate_ChooseActivity.this,MoreMoreActivity.class);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void failed(IOException e) {

            }
        };
        NetVisitor.getInstance2(dataMap, ZijinDate_ChooseActivity.this, getApplication(), "https://member-api.app.example/m1/Userbank/signContract", "m1", "SIGNCONTRACT", call);

    }
    private void DateTask2() {
        // Both callbacks stop the refresh spinner and close this loading dialog first, so every
        // outcome clears the busy state.
        showLoadingDialog();

        HashMap<String, String> dataMap = new HashMap<>();

        NetVisitor.MyNetCall2 call = new NetVisitor.MyNetCall2() {

            private String user_role;
            private long vipDeadline;

            @Override
            public void success(final JsonObject paramJson)throws IOException {
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();
                if (paramJson == null) {
                    return;
                }
                String stateCode = paramJson.get("code").getAsString();
                if (stateCode.equals("1")) {
                    JsonElement data = paramJson.get("data");
                    // Returns with CHANG_MONRY still set, so the next onResume tries again.
                    if (data.isJsonNull())
                        return;
                    String json = paramJson.get("data").toString();
                    // Cleared as soon as a response with usable data arrives, before parsing, so
                    // even a parse exception leaves it cleared.
                    PublicResources.CHANG_MONRY = false;
                    Log.i("center",json);
                    JsonObject jsons = RequestSender.decodeJsonStr(json);
                    JsonObject usrInfo = RequestSender.decodeJsonStr(jsons.get("user_bank")
                            .toString());
                    // Keeps the withdraw branch in step with the server's latest signing state.
                    contract_status = RequestSender.getField(usrInfo,
                            "contract_status");
                    // The wallet block and each wallet in it are optional; any missing one keeps
                    // its earlier values in PublicResources.
                    if (jsons.has("wallet_Info")){
                        JsonObject wallet_Info = RequestSender.decodeJsonStr(jsons.get("wallet_Info").toString());
                        if (wallet_Info.has("wallet_rb")){
                            JsonObject wallet_rb = RequestSender.decodeJsonStr(wallet_Info.get("wallet_rb").toString());
                            PublicResources.wallet_rb_usable_money = RequestSender.getField(wallet_rb,
                                    "usable_money");
                            PublicResources.wallet_rb_is_open = RequestSender.getField(wallet_rb,
                                    "is_open");
                            RequestSender.getField(wallet_rb,
                                    "mobilephone");
                            PublicResources.rb_mobile = RequestSender.getField(wallet_rb,
                                    "mobilephone");
                        }
                        if (wallet_Info.has("wallet_yst")){
                            JsonObject wallet_yst = RequestSender.decodeJsonStr(wallet_Info.get("wallet_yst").toString());
                            PublicResources.wallet_yst_usable_money = RequestSender.getField(wallet_yst,
                                    "usable_money");
                            PublicResources.wallet_yst_is_open = RequestSender.getField(wallet_yst,
                                    "is_open");
                            PublicResources.yst_mobile = RequestSender.getField(wallet_yst,
                                    "mobilephone");
                        }
                    }

                    // Redraws from the updated cache, for example showing the new wallet_yst
                    // usable_money when the label is "通联账户".
                    getmoney();

                }

            }

            @Override
            public void failed(IOException e) {
                refreshLayout.setRefreshing(false);
                dismissLoadingDialog();

            }
            };

        NetVisitor.getInstance2(dataMap, this, getApplication(), "https://member-api.app.example/m3/account/getUserInfo", "m1", "CENTER", call);

    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh always fetches, whatever the CHANG_MONRY flag says.
        DateTask2();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A newer instance may already have replaced the reference before this onDestroy runs, so
        // it is cleared only while it still names this instance.
        if (ActivityA == this) {
            ActivityA = null;
        }
    }
}
