/*
 * Shows the outcome of a payment, withdrawal, recharge or contract signing. initUI reads the
 * "topage" extra into come and the "orderno" extra, then picks a flow. PayPage and WithdarwPage
 * query the order through requestData. Signcontract waits two seconds behind a loading dialog and
 * then calls http() to read contract_status. RechargePage only sets the title and the button. Each
 * response callback switches between the right and wrong icons, sets the message and rebinds ref's
 * click listener, so the button does what the last handled response set. The hardware back key is
 * consumed.
 */
package cn.drarenia.regularbuyer.bank;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class PayResultActivity extends BaseActivity2 {


    LinearLayout forignLL;
    LinearLayout companyLL;
    TextView personalTV;
    LinearLayout personalLL;
    TextView companyTV;
    TextView forignTV;
    EditText nameEt;
    EditText idEt;
    Button bindBankBtn;

    TextView looklook;


    private static final int COMPANY_BUS = 1;
    private static final int COMPANY_CER = 2;
    private static final int FOREIGN_CER = 3;
    private Button ref;
    private TextView title;
    private TextView jump;
    private int accountType = 1;
    private String companyBusFilePath;
    private String companyCerFilePath;
    private String foreignCerFilePath;
    private String contentType = "application/octet-stream";
    private boolean connecting = false;
    private ImageView wrong;
    private ImageView right;
    private TextView tv_result1; //失败信息
    private TextView tv_result2;//成功信息
    /**
     * Holds the "topage" extra; the callbacks compare it with fixed page names to pick icons and
     * button behavior.
     */
    private String come;
    /**
     * Set to BUYQUERY or CASHQUERY and passed as the request's method name.
     */
    private String method;
    /**
     * Sent to the server as recharge_id; it is null if the intent has no "orderno" extra.
     */
    private String orderno; //订单号
    private TextView resh;
    private ImageView iv_head_back;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindbank4);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Refresh flags are raised as soon as the page opens, before any result is known.
        PublicResources.CHANG_MONRY = true;
        PublicResources.CHANG_MONRY2 = true;
        // initUI also starts the first request, so no separate load step follows.
        initUI();
    }
    /**
     * 一次性请求 获取查询信息
     */
    private void requestData(String mehtod, String detail, String orderno) {
        // The path is appended to the base host, for example "apps/buyquery" gives
        // ".../apps/buyquery".
        String url = "https://member-api.app.example/" + detail;
        Map<String, String> map = new HashMap<>();
        map.put("recharge_id", orderno);  //订单号
        NetVisitor.getInstance2(map, PayResultActivity.this, getApplication(), url,
                "m1", mehtod, new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject data) throws IOException {
                        if (data == null) {
                            return;
                        }
                        // Code "0" counts as success and "10000" as failure. Any other code is
                        // treated as still processing.
                        if (data.get("code").getAsString().equals("0")) {  //准确信息
                            PublicResources.MYISREFRESH = true;
                            right.setVisibility(View.VISIBLE);
                            wrong.setVisibility(View.GONE);
                            // All four known sources use the same success drawable. Any other come
                            // value keeps the icon from the layout.
                            if (come != null && come.equals("PayPage")) {
                                right.setImageResource(R.drawable.realname_success);
                            } else if (come != null && come.equals("RechargePage")) {
                                right.setImageResource(R.drawable.realname_success);
                            } else if (come != null && come.equals("Rechargehome")) {
                                right.setImageResource(R.drawable.realname_success);
                            } else if (come != null && come.equals("WithdarwPage")) {
                                right.setImageResource(R.drawable.realname_success);
                            }
                            // For Rechargehome the button does nothing; for every other source it
                            // closes the page.
                            ref.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (come != null && come.equals("Rechargehome")) {
                                    }else {
                                        finish();
                                    }

                                }
                            });
                            // tv_result1 is cleared and the server's message goes into tv_result2.
                            tv_result1.setText("");
                            tv_result2.setText(data.get("message").getAsString());

                        } else if (data.get("code").getAsString().equals("10000")) {   //错误信息
                            right.setVisibility(View.GONE);
                            wrong.setVisibility(View.VISIBLE);
                            if (come != null && come.equals("PayPage")) {
                                wrong.setImageResource(R.drawable.realname_fail);
                            } else if (come != null && come.equals("RechargePage")) {
                                wrong.setImageResource(R.drawable.realname_fail);
                            } else if (come != null && come.equals("Rechargehome")) {
                                wrong.setImageResource(R.drawable.realname_fail);
                            } else if (come != null && come.equals("WithdarwPage")) {
                                wrong.setImageResource(R.drawable.realname_fail);
                            }
                            ref.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                            tv_result1.setText("");
                            tv_result2.setText(data.get("message").getAsString());

                        } else {  //处理中
                            right.setVisibility(View.GONE);
                            wrong.setVisibility(View.VISIBLE);
                            if (come != null && come.equals("PayPage")) {
                                wrong.setImageResource(R.drawable.realname_fail);
                            } else if (come != null && come.equals("RechargePage")) {
                                wrong.setImageResource(R.drawable.realname_load);
                            } else if (come != null && come.equals("Rechargehome")) {
                                wrong.setImageResource(R.drawable.realname_load);
                            } else if (come != null && come.equals("WithdarwPage")) {
                                wrong.setImageResource(R.drawable.realname_fail);
                            }
                            tv_result1.setText("");
                            tv_result2.setText("正在处理中...");
                            ref.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }

                    // On a network error only the button is rebound; icons and text keep their
                    // earlier state.
                    @Override
                    public void failed(IOException e) {
                        ref.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });

    }

    private void initUI() {
        LinearLayout lay = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams layh = (LinearLayout.LayoutParams) lay.getLayoutParams();
        // Moves the header row down by PublicResources.TOPH by changing its existing layout
        // params.
        layh.setMargins(0, PublicResources.TOPH, 0, 0);
        title = findViewById(R.id.tv_head_midle_title);
        ref = findViewById(R.id.btn_ref);
        wrong = findViewById(R.id.iv_wrang);
        right = findViewById(R.id.iv_right);
        tv_result1 = findViewById(R.id.tv_result1);
        tv_result2 = findViewById(R.id.tv_result2);
        resh = findViewById(R.id.tv_resh);
        // Underlines the refresh link by setting the paint's flags to UNDERLINE_TEXT_FLAG.
        resh.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        resh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The refresh link requeries only in the Signcontract flow; in the other flows a
                // tap does nothing.
                if (come != null && come.equals("Signcontract")) {
                    http();
                }

            }
        });
        // The extras are read after the listeners are set but before any request, so the callbacks
        // always see come.
        come = (String) getIntent().getStringExtra("topage");
        orderno = (String) getIntent().getStringExtra("orderno");
        // Payment flow: the order is queried with BUYQUERY on apps/buyquery.
        if (come != null && come.equals("PayPage")) {  //从支付返回
            method = "BUYQUERY";
            String url = "apps/buyquery";
            title.setText("支付返回");
            Log.i("itcast", "支付返回结果" + come + url + orderno);
            requestData(method, url, orderno);
        } else if (come != null && come.equals("RechargePage")) { //充值返回
            title.setText("充值返回");

            resh.setVisibility(View.GONE);
            ref.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    PublicResources.MYISREFRESH = true;
                }
            });
        } else if (come != null && come.equals("Signcontract")) { //重新查询
            title.setText("结果查询");
            showLoadingDialog();
            // A no-argument Handler uses the looper of the current thread, here the main thread in
            // onCreate, so http() starts on the UI thread 2000 ms later.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    http();
                }
            }, 2000);
        } else if (come != null && come.equals("WithdarwPage")) { //提现返回
            method = "CASHQUERY";
            title.setText("提现返回");
            String url = "apps/cashquery";
            Log.i("itcast", "提现返结果" + come + url + orderno);
            requestData(method, url, orderno);
        }

    }

    /**
     * center 查询签约状态
     */
    private void http() {

        String url = "https://member-api.app.example/apps/center";
        // The center query sends no parameters.
        Map<String, String> map = new HashMap<>();
        NetVisitor.getInstance2(map, PayResultActivity.this, getApplication(), url,
                "m1", "CENTER", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject data) throws IOException {
                        // Dismissed before the null check, so the dialog closes even when no data
                        // comes back.
                        dismissLoadingDialog();
                        if (data == null) {
                            return;
                        }
                        if (data.get("code").getAsString().equals("0")) {  //信息成功
                            PublicResources.MYISREFRESH = true;
                            // Unlike the order queries, "params" arrives as a JSON string and is
                            // decoded before use.
                            JsonObject params = RequestSender.decodeJsonStr(data.get("params").getAsString());
                            // Without auth_data the icons and text stay unchanged, but the button
                            // is still rebound below.
                            if (params.has("auth_data") && params.get("auth_data").getAsJsonObject() != null) { //基本信息
                                JsonObject obj = params.get("auth_data").getAsJsonObject();
                                String contract_status = RequestSender.getField(obj, "contract_status"); //签约状态
                                // "0" means signing is pending; any other value is shown as
                                // signed.
                                if (contract_status.equals("0")) { //待签约
                                    right.setVisibility(View.GONE);
                                    wrong.setVisibility(View.VISIBLE);
                                    wrong.setImageResource(R.drawable.rechargefailed);
                                    tv_result2.setText("正在签署中...");
                                } else { //签约完成
                                    right.setVisibility(View.VISIBLE);
                                    wrong.setVisibility(View.GONE);
                                    right.setImageResource(R.drawable.rechargesuccess);
                                    tv_result2.setText("签署成功");
                                }
                            }
                            // Every outcome of this query makes the button close the page.
                            ref.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                        finish();
                                }
                            });
                        } else {
                            ref.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    finish();
                                }
                            });
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        ref.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                    }
                });

    }

    /**
     * 复写这个方法禁止返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true on the back key's ACTION_DOWN consumes it, so the base class never
        // handles it; other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            //不执行父类点击事件
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
