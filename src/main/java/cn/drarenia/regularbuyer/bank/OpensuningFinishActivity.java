/*
 * Shows the result of opening a personal fund account. On create it reads the "come" extra and
 * wires the header and buttons. It then asks queryWalletResult for the PERSON wallet and fills the
 * status text, icon and bottom button from the returned account_status. That field is shared
 * between the response callback and the bottom button listener, so the button's target depends on
 * whether a response with code "1" has arrived; until then the button only closes the page. Both
 * onResume and onDestroy raise six PublicResources refresh flags.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.realname.ChecksuningPersonaFragment;
import cn.drarenia.regularbuyer.activity.realname.SuningzijingFragment;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OpensuningFinishActivity extends BaseActivity2 {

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
    private ImageView back;

    private TextView title;
    private Intent intent;
    private int accountType = 1;
    /**
     * Assigned only from the queryWalletResult response; stays null until then, and the bottom
     * button maps null to "".
     */
    private String account_status;  //  状态
    private TextView result2;  // 状态描述
    private TextView tv_result3;  // 状态描述
    private ImageView icon;
    private TextView reset; //按钮
    private ImageView iv_right;
    private String resultText;
    private LinearLayout pass;
    /**
     * The launching intent's "come" extra; read only in the status "3" branch, where it is checked
     * for the substring real_zhijin_wait.
     */
    private String come;
    private ImageView iv_head_back;
    private View head;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opensuning_finish);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Read before requestData so the response callback can test it.
        come = getIntent().getStringExtra("come");
        // initUI must run before requestData, because the response callback writes to views that
        // initUI looks up.
        initUI();
        requestData();
    }

    /**
     * 销毁时标记相关页面需要刷新
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Raises the same six flags as onResume, so they are set again when the page closes even
        // if they were cleared while it was shown.
        PublicResources.CHANG_YST = true;
        PublicResources.CHANG_RB = true;
        PublicResources.MYISREFRESH = true;
        PublicResources.MYISREFRESH2 = true;
        PublicResources.CHANG_MONRY2 = true;
        PublicResources.CHANG_MONRY = true;

    }

    @Override
    protected void onResume() {
        super.onResume();
        PublicResources.CHANG_MONRY2 = true;
        PublicResources.CHANG_MONRY = true;
        PublicResources.MYISREFRESH = true;
        PublicResources.CHANG_YST = true;
        PublicResources.CHANG_RB = true;
        PublicResources.MYISREFRESH2 = true;
    }

    /**
     * 布局变量初始化
     */
    private void initUI() {
        head = findViewById(R.id.in_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Changes the header row's existing layout params in place, moving it down by
        // PublicResources.TOPH.
        para1.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout ll_lift = head.findViewById(R.id.iv_head_back);
        ll_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("个人资金账户");

        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        tv_result3 = findViewById(R.id.tv_result3);
        iv_right = findViewById(R.id.iv_right);
        //底部按钮，按账户状态跳转
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps status "1" to "4" onto 0 to 3. A null status becomes "" first, because a
                // switch on a null String throws NullPointerException. Any other value leaves a at
                // -1, so nothing is opened. Example: status "3" gives a = 2, which opens
                // SuningSetpsdFragment with no extras.
                int a = -1;
                switch (account_status == null ? "" : account_status) {
                    case "1":
                        a = 0;
                        break;
                    case "2":
                        a = 1;
                        break;
                    case "3":
                        a = 2;
                        break;
                    case "4":
                        a = 3;
                        break;
                }
                switch (a) {
                    // Status "1" (already opened) starts nothing and only falls through to finish.
                    case 0:
                        break;
                    case 1:
                        intent = new Intent(OpensuningFinishActivity.this, SuningzijingFragment.class);
                        startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(OpensuningFinishActivity.this, SuningSetpsdFragment.class);
                        startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(OpensuningFinishActivity.this, ChecksuningPersonaFragment.class);
                        startActivity(intent);
                        break;
                }
                // Runs on every path, including a = -1 and a = 0, so this button always closes the
                // page.
                finish();
            }
        });

        // Always opens SuningSetpsdFragment with set_type "SET", whatever the account status is.
        // The bottom button's status "3" path starts the same screen without that extra.
        TextView chang = findViewById(R.id.tv_chang);
        chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //设置密码
                Intent intent = new Intent(OpensuningFinishActivity.this, SuningSetpsdFragment.class);
                intent.putExtra("set_type", "SET");
                startActivity(intent);
                finish();
            }
        });
        // Hidden at first; only the status "1" branch shows it, and its click listener does
        // nothing.
        pass = findViewById(R.id.tv_pass);
        pass.setVisibility(View.GONE);
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
    /**
     * 客服电话字体变色，点击无操作
     */
    private void getText(String text) {
        // indexOf returns -1 when the number is absent, giving endIndex = -1 + 12 = 11. The
        // contains check keeps that range from reaching setSpan. In that case tv_result3 is not
        // touched and keeps its earlier text.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int startIndex = text.indexOf("400-000-0000");
        int endIndex = startIndex + "400-000-0000".length();
        if (text.contains("400-000-0000")) {
            builder.setSpan(new NoLineCllikcSpan(OpensuningFinishActivity.this, R.color.home_bule) {
                @Override
                public void onClick(View widget) {
                }
            }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Sets the tap highlight to white instead of the default highlight color.
            tv_result3.setHighlightColor(ContextCompat.getColor(this,R.color.white));
            tv_result3.setText(builder);
            //设置可点击
            tv_result3.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
    private void requestData() {
        String url = "https://member-api.app.example/m3/fundaccount/queryWalletResult";
        Map<String, String> map = new HashMap<>();
        // Requests the personal account's status rather than any other wallet type.
        map.put("type","PERSON");
        NetVisitor.getInstance2(map, OpensuningFinishActivity.this, getApplication(), url,
                "m1", "queryWalletResult", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject data) throws IOException {
                        // A null response leaves the screen as initUI set it up.
                        if (null == data) {
                            return;
                        }
                        // Only code "1" updates the screen; any other code leaves the views
                        // unchanged.
                        if (data.get("code").getAsString().equals("1")) {
                            PublicResources.MYISREFRESH = true;
                            // The "data" element is re-parsed from its JSON text. It holds another
                            // nested "data" object, which is where mobilephone is read and stored
                            // in PublicResources.rb_mobile.
                            JsonObject params = RequestSender.decodeJsonStr(data.get("data").toString());
                            account_status = RequestSender.getField(params, "account_status");
                            String rb_respmsg = RequestSender.getField(params, "rb_respmsg");
                            JsonObject mobilephone = RequestSender.decodeJsonStr(params.get("data").toString());
                            PublicResources.rb_mobile = RequestSender.getField(mobilephone, "mobilephone");
                            // Resets visibility before the switch so every status starts from the
                            // same state: message shown and pass hidden.
                            tv_result3.setVisibility(View.VISIBLE);
                            pass.setVisibility(View.GONE);
                            // "1" shows success and the pass row. "4" shows the rejection message.
                            // "3" hides the bottom button and changes the text only when come
                            // contains real_zhijin_wait. "2" changes nothing beyond the reset
                            // above.
                            switch (account_status) {
                                case "1":  //开通成功，界面已经改变
                                    result2.setText("已开通个人资金账户");
                                    tv_result3.setVisibility(View.GONE);
                                    pass.setVisibility(View.VISIBLE);
                                    reset.setText("完成");
                                    iv_right.setBackground(ContextCompat.getDrawable(OpensuningFinishActivity.this, R.drawable.changphone_succful));
                                    break;
                                case "4":  //实名不通过
                                    result2.setText("审核不通过");
                                    reset.setText("返回修改");
                                    // Example: rb_respmsg "X" gives "X\n如有疑问请联系400-000-0000", and
                                    // getText colors the last 12 characters.
                                    resultText = rb_respmsg + "\n如有疑问请联系400-000-0000";
                                    getText(resultText);
                                    iv_right.setBackground(ContextCompat.getDrawable(OpensuningFinishActivity.this, R.drawable.realname_fail));

                                    break;
                                case "3":  //实名审核成功，密码待设
                                    // Hiding the button means the bottom button's status "3" route
                                    // cannot be tapped after this response.
                                    reset.setVisibility(View.GONE);
                                    result2.setText("审核中");
                                    if(come!=null&&come.contains("real_zhijin_wait")){
                                        pass.setVisibility(View.GONE);
                                        resultText = "等待平台审核，如有疑问请联系\n400-000-0000";
                                        getText(resultText);
                                        iv_right.setBackground(ContextCompat.getDrawable(OpensuningFinishActivity.this, R.drawable.unregist_wait));
                                    }
                                    break;
                                case "2":  //未实名
                                    break;
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });

    }

}
