/*
 * Shows the details of one wallet transaction, identified by the "id" intent extra. onCreate reads
 * the extras into fields. initView then schedules httpdate 100 ms later. httpdate shows a loading
 * dialog, fetches the record, and fills amount, type, time, balance, remarks and an icon on the UI
 * thread. The "come" extra decides which response fields supply the time and balance. The
 * "wallet_type" extra picks the balance label. The dialog is dismissed on both success and
 * failure.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.view.AligbTextView;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddcaptialdetialFragment extends BaseActivity2 {
    private static final String MD5_KEY = "<MD5_KEY>";
    /**
     * Hashed once when the class loads, from the constant MD5_KEY via MD5.encodeByMD5, and shared
     * by every instance.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    private View nonet;
    private LinearLayout root;
    /**
     * Static, so opening another instance overwrites it. The delayed task in initView reads it
     * when it runs, not when it is posted.
     */
    private static String LoanRecordId;
    private TextView title, balance, loan_type, date, rate, type;
    // 交易金额
    private TextView inamount;
    private TextView tv_type;
    private TextView transactionType;
    private TextView transactionTime;
    private AligbTextView transactioninfo;
    private TextView total, canuse, title2, rate2, rate3, rate4, date2, date1;
    private TextView borrow_time;
    private ImageView privatelock, iszya, icon;
    private TextView lixi;
    private List<CaptilBean> investList;
    private ListView repaylist;
    private double amount;
    private String come;
    private String wallet_type;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_raise_paper);
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Any extra may be null. A null "come" takes the non-"now" branch, and a null
        // "wallet_type" gets the second balance label.
        LoanRecordId = getIntent().getStringExtra("id");
        come = getIntent().getStringExtra("come");
        wallet_type = getIntent().getStringExtra("wallet_type");
        initView();
    }

    private void initView() {
        View headView = findViewById(R.id.in_project_head);
        LinearLayout head_ll = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll_head = (LinearLayout.LayoutParams) head_ll.getLayoutParams();
        ll_head.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout fr_backBtn = headView.findViewById(R.id.iv_head_back);
        fr_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_inproject_title = headView.findViewById(R.id.tv_head_title);
        tv_inproject_title.setText("资金详情");
        inamount = findViewById(R.id.tv_inamount);
        title2 = findViewById(R.id.transaction_title);
       icon = findViewById(R.id.iv_icon);
        tv_type = findViewById(R.id.tv_type);
        transactionType = findViewById(R.id.tv_transactionType);
        transactionTime = findViewById(R.id.tv_transactionTime);
        TextView tv_can_use = findViewById(R.id.tv_can_use);
        // Only the exact value "YST" selects the first label. Every other value, including null,
        // gets the second.
        if (wallet_type != null && wallet_type.equals("YST")) {
            tv_can_use.setText("通联可用余额");
        } else {
            tv_can_use.setText("苏宁可用余额");
        }
        canuse = findViewById(R.id.tv_canuse);
        transactioninfo = findViewById(R.id.tv_transactioninfo);
        transactioninfo.setAlign(AligbTextView.Align.ALIGN_RIGHT);
        // The request runs 100 ms after setup on the main-thread Handler, so the views found above
        // are already assigned when the response fills them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                httpdate(LoanRecordId);
            }
        }, 100);

    }

    /**
     * 交易明细
     *
     */
    private void httpdate(String id) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id", id);
        NetVisitor.getInstance_java2(map, this, getApplication(), "https://member-api-j.app.example/api/v1/walletFlow/detail", "m1", "TRANSACTIONDETAIL", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // Dismissed before the null check, so the loading dialog closes even when no
                // response object arrives.
                dismissLoadingDialog();
                if (jsonObject == null) return;
                // 请求结果
                String code = jsonObject.get("code").getAsString();
                if (code.equals("1")) {
                    JsonObject Object = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    // View updates are posted to the UI thread because this callback gives no
                    // thread guarantee in the shown code.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The "now" path reads createTime and usableMoney. The other path
                            // reads recordTime and usableSum. Amount, type and remarks use the
                            // same keys in both paths.
                            if (come != null && come.equals("now")) {
                                // Any "-" in handleMoney selects the dark color, so "-20.00" shows
                                // dark and "20.00" shows golden. The text itself is shown as
                                // returned.
                                if (RequestSender.getField(Object, "handleMoney").contains("-")) {
                                    inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.home_black090));
                                    inamount.setText(RequestSender.getField(Object, "handleMoney"));
                                } else {
                                    inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.buy_goldenCE8));
                                    // Prefixing an empty string leaves the value unchanged; the
                                    // sign is not added.
                                    inamount.setText("" + RequestSender.getField(Object, "handleMoney"));
                                }
                                transactionType.setText(RequestSender.getField(Object, "fundMode"));
                                transactionTime.setText(RequestSender.getField(Object, "createTime"));
                                canuse.setText(RequestSender.getField(Object, "usableMoney"));
                                transactioninfo.setText(RequestSender.getField(Object, "remarks"));
                                // tv_type and transactionType both show fundMode.
                                tv_type.setText(RequestSender.getField(Object, "fundMode"));

                            } else {
                                if (RequestSender.getField(Object, "handleMoney").contains("-")) {
                                    inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.home_black090));
                                    inamount.setText(RequestSender.getField(Object, "handleMoney"));
                                } else {
                                    inamount.setTextColor(ContextCompat.getColor(AddcaptialdetialFragment.this, R.color.buy_goldenCE8));
                                    inamount.setText("" + RequestSender.getField(Object, "handleMoney"));
                                }
                                transactionType.setText(RequestSender.getField(Object, "fundMode"));
                                transactionTime.setText(RequestSender.getField(Object, "recordTime"));
                                canuse.setText(RequestSender.getField(Object, "usableSum"));
                                transactioninfo.setText(RequestSender.getField(Object, "remarks"));
                                tv_type.setText(RequestSender.getField(Object, "fundMode"));
                            }
                            icon.setVisibility(View.VISIBLE);
                            // RECHARGE and RECHARGE_BACK share the recharge icon. WITHDRAW gets
                            // the withdrawal icon. PLATFORM_SERVICE, MALL_ORDER_SUCCESS and
                            // MALL_SOLD_OUT share the trade icon.
                            switch (RequestSender.getField(Object, "operate_type")) {
                                case "RECHARGE":
                                case "RECHARGE_BACK":
                                    icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, R.drawable.shop_chongzhi));
                                    break;
                                case "WITHDRAW":
                                    icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, R.drawable.shop_tixian));
                                    break;
                                case "PLATFORM_SERVICE":
                                case "MALL_ORDER_SUCCESS":
                                case "MALL_SOLD_OUT":
                                    icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, R.drawable.shop_jiaoyi));
                                    break;
                                // Any other operate_type, including an empty one, falls back to
                                // the generic icon.
                                default:
                                    icon.setBackground(ContextCompat.getDrawable(AddcaptialdetialFragment.this, R.drawable.shop_other));
                                    break;
                            }

                        }
                    });
                }
            }

            @Override
            public void failed(IOException e) {
                // Closes the loading dialog on network failure and leaves the fields empty.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }

    private void hasnet() {
    }

}
