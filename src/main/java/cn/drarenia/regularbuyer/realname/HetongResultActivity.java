/*
 * Shows the result of a fund-account review, choosing its content from the intent extra "come"
 * and, for a failed review, the optional "reson" text. initUI sets the title, icon, message lines
 * and the reset button for each case. In the "wait" case, back navigation is blocked with a toast,
 * and the reset button queries getuserstatus through getdate. A status of "1" switches the view to
 * success and closes the screen after one second. Closing and refreshing set shared flags in
 * PublicResources that other screens read.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AccoutManagementActivity2;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HetongResultActivity extends BaseActivity2 {
    private Intent intent;
    private String come, reson;
    private ImageView back, icon, iv_head_back;
    private TextView reset, title, result1, result2;
    private int accountType=1;
    LinearLayout personalLL;
    TextView personalTV;
    LinearLayout companyLL;
    TextView companyTV;
    LinearLayout forignLL;
    TextView forignTV;
    EditText nameEt;
    EditText idEt;

    Button bindBankBtn;
    TextView looklook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_result);
        ImmersionBar.with(this).statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
         // Either extra may be null. A null "come" skips the whole switch in initUI, and a null
         // "reson" falls back to a fixed failure message.
         come = getIntent().getStringExtra("come");
         reson = getIntent().getStringExtra("reson");
        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        LinearLayout llhead=findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) llhead.getLayoutParams();
        // The margin change takes effect because it runs before the first layout pass.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);
        back = findViewById(R.id.iv_head_back);
        title = findViewById(R.id.tv_head_midle_title);
        reset = findViewById(R.id.tv_reset);
        icon = findViewById(R.id.iv_icon);
        result1 = findViewById(R.id.tv_result1);
        result2 = findViewById(R.id.tv_result2);
        TextView next = findViewById(R.id.tv_next);
        // The next button is hidden in every case.
        next.setVisibility(View.GONE);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicResources.MYISREFRESH = true;
                // A null "come" or any value other than "wait" closes the screen; "wait" keeps it
                // open and shows a toast.
                if (come != null && come.equals("wait")) {
                    UIUtils.showToast("正在审核中，请稍候...");
                }else{
                    finish();
                }
            }
        });
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flags are set on every tap. The screen closes only when "come" is not
                // "wait"; in "wait" this button, labelled refresh, fetches the status again.
                PublicResources.CHANG_MONRY2 = true;
                PublicResources.MYISREFRESH = true;
                PublicResources.CHANG_MONRY = true;
                if (come == null || !come.equals("wait")) {
                    finish();
                } else {
                    getdate();
                }

            }
        });
        TextView tv_head_chang = findViewById(R.id.tv_head_chang);
        tv_head_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens account management with "page" set to a single space, and leaves this
                // screen on the back stack.
                Intent intent = new Intent(HetongResultActivity.this, AccoutManagementActivity2.class);
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });
        if(come!=null) {
            // A string switch compares with equals, so any unlisted value falls to default, which
            // shows a failure view with the text "其他原因".
            switch (come) {
                case "wait":
                    title.setText("审核中");
                    reset.setText("刷新");
                    reset.setVisibility(View.VISIBLE);
                    // The "wait" case uses the same realname_fail icon as the failure cases.
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                    result1.setText("审核中");
                    result2.setText("合同签署成功等待平台审核，如有疑问\n请联系400-555-0100");
                    break;
                case "fail":
                    title.setText("审核失败");
                    reset.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                    result1.setText("审核失败");
                    // The server's reason, when present, is placed in front of the contact line.
                    if (reson != null) {
                        result2.setText(reson + " 如有疑问请联系\n400-555-0100");
                    } else {
                        result2.setText("审核失败，如有疑问请联系\n400-555-0100");
                    }
                    break;
                case "succ":
                    title.setText("审核成功");
                    reset.setText("前往我的账户");
                    reset.setVisibility(View.VISIBLE);
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.dianpu_success));
                    result1.setText("审核成功");
                    result2.setText("开通资金账户成功");
                    break;
                // The three zijin_succ cases differ only in title and result1 text; each hides
                // result2 and labels the reset button "完成", which closes the screen.
                case "zijin_succ":
                    title.setText("个人资金账户");
                    reset.setText("完成");
                    reset.setVisibility(View.VISIBLE);
                    result2.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.zijin_succ));
                    result1.setText("已开通个人资金账户");
                    break;
                case "zijin_succ2":
                    title.setText("企业资金账户");
                    reset.setText("完成");
                    reset.setVisibility(View.VISIBLE);
                    result2.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.zijin_succ));
                    result1.setText("已开通企业资金账户");
                    break;
                case "zijin_succ3":
                    title.setText("法人资金账户");
                    reset.setText("完成");
                    reset.setVisibility(View.VISIBLE);
                    result2.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.zijin_succ));
                    result1.setText("已开通法人资金账户");
                    break;
                default:
                    title.setText("审核失败");
                    reset.setVisibility(View.GONE);
                    icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_fail));
                    result1.setText("其他原因");
                    result2.setText("客服咨询热线：400-555-0100");
                    break;
            }
        }
    }


    /**
     * Posts an empty parameter map to getuserstatus. The loading dialog is dismissed in both
     * callbacks, so it does not stay on screen after a network failure.
     */
    private void getdate() {
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.example/v5/auth/getuserstatus",
                "m1", "GETUSERSTATUS", new NetVisitor.MyNetCall2() {
                    private String real_name;
                    private String bank_type;
                    private String user_role;
                    private long vipDeadline;
                    private Intent intent;

                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Only a non-null response whose code is "1" is examined further; anything
                        // else leaves the waiting view unchanged.
                        if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                            JsonElement dataEle = jsonObject.get("data");
                            // The data element is turned back into JSON text and decoded by
                            // RequestSender.decodeJsonStr; fields are then read with
                            // RequestSender.getField.
                            JsonObject data = RequestSender.decodeJsonStr(dataEle.toString());
                            String authStatus = RequestSender.getField(data, "authStatus");
                            String status = RequestSender.getField(data, "status");
                            // Only status "1" changes the view; any other status keeps the waiting
                            // state, and the user can tap refresh again.
                            if(status.equals("1")){
                                title.setText("审核成功");
                                // Hiding reset stops further refresh taps during the delay before
                                // closing.
                                reset.setVisibility(View.GONE);
                                icon.setBackground(ContextCompat.getDrawable(HetongResultActivity.this, R.drawable.dianpu_success));
                                result1.setText("审核成功");
                                result2.setText("开通资金账户成功");
                                // The screen closes 1000 ms later, so the success state stays
                                // visible briefly. Setting MYISREFRESH after finish() still runs,
                                // because finish only schedules the close. come stays "wait"
                                // during the delay, so back still shows the review toast.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        finish();

                                        PublicResources.MYISREFRESH = true;
                                    }
                                }, 1000);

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
    public boolean onKeyDown( int keyCode,  KeyEvent event) {
        // The flag is set for every key. Back is fully handled here and returns true, so the
        // default back behaviour never runs; other keys go to super.
        PublicResources.MYISREFRESH = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (come != null && come.equals("wait")) {
                UIUtils.showToast("正在审核中，请稍候...");
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
