/*
 * Displays the result of a personal, company or fund-account verification, chosen entirely by the
 * "come" string extra that onCreate reads before calling initUI. initUI picks the header title by
 * substring tests on come, then sets the icon, result texts and reset-button state by an exact
 * switch on it. The reset button branches on come again: failure keys open a chooser or form, the
 * four non-fund pending keys poll the server through getdate, and the fund pending key just
 * closes. getdate closes the page once the server reports a decided status, and leaving by the
 * back arrow or back key sets shared refresh flags in PublicResources.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * 认证结果页面(企业和个人/找金)，做了4种状态页，等待、成功、失败、其他
 */
public class RealnameResultActivity extends BaseActivity2 {
    private ImageView back;
    private TextView title;
    private ImageView iv_head_back;
    private TextView reset,result1,result2;
    /**
     * Reused by each branch of the reset handler that launches another screen.
     */
    private Intent intent;
    private ImageView icon;
    /**
     * Status key from the launching Intent; it must be read before initUI runs, because the title
     * choice, the status switch and the reset handler all branch on it.
     */
    private String come;

    TextView personalTV;
    TextView forignTV;
    TextView companyTV;
    LinearLayout personalLL,forignLL,companyLL;
    private int accountType = 1;
    Button bindBankBtn;
    EditText nameEt;
    EditText idEt;
    TextView looklook;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_result);
        // Tints the status bar with the background colour and lets ImmersionBar pick dark or light
        // status icons automatically.
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();

        come = getIntent().getStringExtra("come");
        initUI();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

    }


    private void initUI() {
        // Pushes the header row down by the shared top offset PublicResources.TOPH; the cast holds
        // only while that row's parent is a LinearLayout.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) findViewById(R.id.ll_head_back_text).getLayoutParams();
        layout.setMargins(0, PublicResources.TOPH, 0, 0);

        back = findViewById(R.id.iv_head_back);
        title = findViewById(R.id.tv_head_midle_title);
        reset = findViewById(R.id.tv_reset);

        icon = findViewById(R.id.iv_icon);
        result1 = findViewById(R.id.tv_result1);
        result2 = findViewById(R.id.tv_result2);


        // 左上角返回箭头
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only MYISREFRESH is raised here, whereas the back key in onKeyDown also raises
                // FINDISREFRESH.
                PublicResources.MYISREFRESH = true;
                finish();
            }
        });

        // 重置按钮
        reset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Keys with no case here leave the button inert. "fail" finishes after launching
                // the chooser, so Back does not return to this failure page, while "person_fail"
                // and "com_fail" keep this page underneath the new screen.
                switch (come) {
                    case "fail":
                        intent = new Intent(RealnameResultActivity.this, RealnameChooseActivity.class);
                        startActivity(intent);
                        finish();
                        break;
                    case "person_fail":
                        intent = new Intent(RealnameResultActivity.this, PersonaFragment.class);
                        startActivity(intent);
                        break;
                    case "com_fail":
                        intent = new Intent(RealnameResultActivity.this, CompanyFragment.class);
                        startActivity(intent);
                        break;
                    // These four pending keys fall through to one getdate call, so the refresh
                    // button polls the server for each of them.
                    case "real_person_wait":

                    case "real_company_wait":

                    case "real_com_wait":

                    case "upgrade_com_wait":
                        getdate();
                        break;
                    // The fund-account pending key has no status poll; tapping the button just
                    // closes the page.
                    case "real_zhijin_wait":
                        finish();

                        break;
                }
            }
        });


        TextView next = findViewById(R.id.tv_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(RealnameResultActivity.this, AccoutManagementActivity2.class);
                // The "page" extra is a single space.
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });

        // 选中的是不同的页面，最上面的TITLE也不同
        if (come.contains("upgrade_com_wait")) {
            title.setText("升级为企业认证");
        } else if (come.contains("com")) {
            title.setText("企业认证");
        } else if (come.contains("person")) {
            title.setText("实名认证");
        } else if (come.contains("real_zhijin_wait")) {
            title.setText("开通资金账户");
        } else {
            title.setText("认证失败");
        }

        // 4种状态的传入是整个页面的重点
        switch (come) {
            // These pending keys show the under-review text and relabel reset as a refresh button,
            // whose handler either polls with getdate or, for the fund key, closes the page.
            case "real_zhijin_wait":
            case "real_com_wait":
            case "real_person_wait":
            case "real_company_wait":
            case "upgrade_com_wait":
                result1.setText("审核中");
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_wait));
                reset.setVisibility(View.VISIBLE);
                result2.setText("等待平台审核，如有疑问请联系\n400-000-0000");
                reset.setText("刷新");
                break;
            // These keys only swap in the waiting icon and hide reset; both result texts keep
            // whatever the layout defines.
            case "com_wait":
            case "person_wait":
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_wait));
                reset.setVisibility(View.GONE);
                break;
            // "com_fail" and "person_fail" keep the layout's reset label, while "fail" below
            // relabels it for re-verification.
            case "com_fail":
                reset.setVisibility(View.VISIBLE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_fail));
                result1.setText("审核未通过");
                result2.setText("很抱歉，您未能通过云商通审核");
                break;
            case "person_fail":
                reset.setVisibility(View.VISIBLE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_fail));
                result1.setText("认证失败");
                result2.setText("客服咨询热线：400-000-0000");
                break;
            case "fail":
                reset.setText("重新认证");
                reset.setVisibility(View.VISIBLE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_fail));
                result1.setText("认证失败");
                result2.setText("客服咨询热线：400-000-0000");
                break;
            // The "other" case and the default branch render the same screen with reset hidden, so
            // unknown keys look like "other".
            case "other":
                reset.setVisibility(View.GONE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_fail));
                result1.setText("其他原因");
                result2.setText("客服咨询热线：400-000-0000");
                break;
            default:
                reset.setVisibility(View.GONE);
                icon.setBackground(ContextCompat.getDrawable(this, R.drawable.qiugou_fail));
                result1.setText("其他原因");
                result2.setText("客服咨询热线：400-000-0000");
        }
    }

    // 返回键关闭页面，并标记其他页面需要刷新
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both flags are raised before the key is checked, so any key press, not only Back, marks
        // other screens for refresh; non-Back keys then go to the default handling.
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // 刷新认证状态，审核有结果时关闭页面
    private void getdate() {
        // The loading dialog is dismissed in both success and failed, so each completed request
        // closes it.
        showLoadingDialog();
        HashMap<String, String> mapParams = new HashMap<>();
        NetVisitor.getInstance2(mapParams, this, this.getApplication(), "https://api.example/m3/account/getUserInfo", "m1", "m1", new NetVisitor.MyNetCall2() {

            @Override public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();

                if (result != null) {
                    // The code is compared through JsonElement.toString(), so only a value that
                    // serialises to exactly 1, such as the JSON number 1, passes; the string "1"
                    // serialises with quotes and is ignored.
                    if (result.get("code").toString().equals("1")) {
                        PublicResources.MYISREFRESH = false;
                        Log.i("center", result.get("data").toString());
                        JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                        PublicResources.MYISREFRESH = true;
                        String upgrade_company_auth = RequestSender.getField(data, "upgrade_company_auth");


                        // The upgrade flow reads upgrade_company_auth; the other pending keys read
                        // auth_status.
                        if (come.equals("upgrade_com_wait")) {
                            switch (upgrade_company_auth) {
                                // AUDIT leaves the page as it is. PASSED and REFUSED update the
                                // icon and texts and then finish at once, so those updates are
                                // visible only until the page closes.
                                case "AUDIT":
                                    break;
                                case "PASSED":
                                    icon.setBackground(ContextCompat.getDrawable(RealnameResultActivity.this, R.drawable.qiuhou_pass));
                                    result1.setText("审核通过");
                                    result2.setVisibility(View.GONE);
                                    finish();
                                    break;
                                case "REFUSED":
                                    icon.setBackground(ContextCompat.getDrawable(RealnameResultActivity.this, R.drawable.qiugou_fail));
                                    result1.setText("审核未通过");
                                    result2.setText("很抱歉，您未能通过云商通审核");
                                    finish();
                                    break;
                            }

                        } else {
                            // This local shadows the accountType field. Values "1" and "2" close
                            // the page; "0", "3" and other values keep it open for another
                            // refresh.
                            String accountType = RequestSender.getField(data, "auth_status");
                            switch (accountType) {
                                case "0":
                                    break;
                                case "1":
                                    finish();
                                    break;
                                case "2":
                                    finish();
                                    break;
                                case "3":
                                    break;
                            }


                        }
                    }
                }
            }

            // On network failure only the dialog is closed; the page keeps its pending state and
            // can be refreshed again.
            @Override public void failed(IOException e) {
                dismissLoadingDialog();

            }
        });


    }


}
