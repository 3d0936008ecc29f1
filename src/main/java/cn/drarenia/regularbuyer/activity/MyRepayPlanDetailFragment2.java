/*
 * Shows the detail of one repayment entry. onCreate copies title, count, ctype, money, status and
 * pwd from the launching Intent into fields. init then fills the header, tags, icon, amount and
 * period label from those fields and looks up the detail TextViews. After that, getdate requests
 * the entry by id and writes principal, interest and dates into those views. The order matters:
 * init must run after the Intent fields are set, because it reads them, and before getdate,
 * because the network callback writes into views that init assigns.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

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

public class MyRepayPlanDetailFragment2 extends BaseActivity2 {

    private static String detailtype;
    private static String id2;
    private String ctype;
    private String title2;
    private String pwd;
    private String status;
    public static String detailtitle;
    private static String lovetype;
    /**
     * Assigned in init and written only by getdate's callback; they stay null until init runs.
     */
    private TextView principal, interest, yuj_time, real_time,invest_time;
    private TextView reback_love;
    private String detailmoney;
    private String count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, since Android rejects window
        // features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.fragment_data);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)//设置状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // An extra missing from the Intent comes back as null, and init then leaves the matching
        // view at its layout default.
        title2 = getIntent().getStringExtra("title");
        count = getIntent().getStringExtra("count");
        ctype = getIntent().getStringExtra("ctype");
        detailmoney = getIntent().getStringExtra("money");
        status = getIntent().getStringExtra("status");
        pwd = getIntent().getStringExtra("pwd");
        // The id is handed straight to getdate and not kept in a field.
        String id = getIntent().getStringExtra("id");
        init();
        getdate(id);
    }

    private void getdate(String id) {
        // The dialog is dismissed in failed, or in success when jo is non-null.
        showLoadingDialog();
        Map<String, String> sParaTemp = new HashMap<>();
        sParaTemp.put("id",id);
        NetVisitor.getInstance2(sParaTemp, this, getApplication(), "https://member-api.shop.example/m1/special/repaymentdetails", "m1", "BUYBACKDETAIL", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                if (jo != null) {
                    dismissLoadingDialog();
                    // The views are filled only when the response code is the string "1"; any
                    // other code leaves them as they were.
                    if (jo.get("code").getAsString().equals("1")) {
                        // The views are set inside runOnUiThread, so they are touched on the main
                        // thread whichever thread delivers success.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The data member is re-parsed through
                                // RequestSender.decodeJsonStr, and each value is read with
                                // getField and shown as text.
                                JsonObject job = RequestSender.decodeJsonStr(jo.get("data").toString());
                                principal.setText("¥" + RequestSender.getField(job, "recivedPrincipal"));
                                interest.setText("¥" + RequestSender.getField(job, "recivedInterest"));
                                yuj_time.setText(RequestSender.getField(job, "repayDate"));
                                // An empty realRepayDate is shown as 待收回 ("awaiting recovery")
                                // instead of a blank date.
                                if (RequestSender.getField(job, "realRepayDate").isEmpty()){
                                    real_time.setText("待收回");
                                }else {
                                    real_time.setText(RequestSender.getField(job, "realRepayDate"));
                                }
                                invest_time.setText(RequestSender.getField(job, "investTime"));
                            }
                        });
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // On failure the detail views keep their layout text and no message is shown.
                dismissLoadingDialog();
            }
        });
    }

    private void init() {
        View titleview = findViewById(R.id.in_project_head);
        LinearLayout linearLayout = titleview.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // Offsets the header content from the top by PublicResources.TOPH pixels.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ivBack = titleview.findViewById(R.id.iv_head_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headtitle = titleview.findViewById(R.id.tv_head_title);
        headtitle.setText("收回详情");
        TextView type1 = findViewById(R.id.tv_type1);
        TextView type2 = findViewById(R.id.tv_type2);
        View view = findViewById(R.id.view1);
        // ctype "1", "2" or "3" shows the tag and its divider with the labels 精选/C, 精选/G or 精选/T;
        // any other value hides both; null leaves the layout default.
        if (ctype != null) {
            switch (ctype) {
                case "1":
                    view.setVisibility(View.VISIBLE);
                    type1.setVisibility(View.VISIBLE);
                    type1.setText("精选/C");
                    break;
                case "2":
                    view.setVisibility(View.VISIBLE);
                    type1.setVisibility(View.VISIBLE);
                    type1.setText("精选/G");
                    break;
                case "3":
                    type1.setVisibility(View.VISIBLE);
                    type1.setText("精选/T");
                    view.setVisibility(View.VISIBLE);
                    break;
                default:
                    view.setVisibility(View.GONE);
                    type1.setVisibility(View.GONE);
                    break;
            }
        }
        // The type2 tag is shown only for a pwd that is non-null, non-empty and not "-": for
        // example "-" hides it and "abc" shows it.
        if (pwd != null) {
            if (pwd.isEmpty()) {
                type2.setVisibility(View.GONE);
            } else if (pwd.equals("-")) {
                type2.setVisibility(View.GONE);
            } else {
                type2.setVisibility(View.VISIBLE);
            }
        }
        TextView tv_title = findViewById(R.id.tv_title);
        if (title2 != null) {
            tv_title.setText(title2);
        }
        ImageView lb = findViewById(R.id.reback_icon);
        // Status "2" picks the back_has icon and any other non-null status picks back_wait; a null
        // status leaves the icon unset.
        if (status != null) {
            if (status.equals("2")) {
                lb.setBackground(ContextCompat.getDrawable(this, R.drawable.back_has));
            } else {
                lb.setBackground(ContextCompat.getDrawable(this, R.drawable.back_wait));
            }
        }
        TextView money = findViewById(R.id.reback_money);
        if (detailmoney != null) {
            money.setText(detailmoney);
        }
        TextView period = findViewById(R.id.reback_count);
        if (count != null) {
            // A count of "3" is shown as 第3期, meaning period 3.
            period.setText("第" + count + "期");
        }
        // These lookups have to finish before getdate's callback fires, because the callback
        // writes into them without null checks.
        principal = findViewById(R.id.reback_benj);
        interest = findViewById(R.id.reback_lix);
        yuj_time = findViewById(R.id.reback_yuj_time);
        real_time = findViewById(R.id.reback_real_time);
        invest_time = findViewById(R.id.tv_invest_time);
        reback_love = findViewById(R.id.reback_love);
        TextView love_bl = findViewById(R.id.love_buttonline);
        View love_con = findViewById(R.id.love_line);
        LinearLayout loo = findViewById(R.id.ll_love);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
