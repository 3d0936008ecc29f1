/*
 * Prompts the user to set a trading password, showing a countdown and a button that works only
 * once the server has answered the setup request. onCreate builds fixed views in initUI, starts a
 * CountTimerUtil4 on result2 and result3, then calls getpay_pwd. A successful response stores the
 * returned url in the static RealNameFragment.URL, makes reset clickable and forwards canjump to
 * the timer through setcanjump. Reset then opens WebViewActivity for the password flow and
 * finishes; onDestroy and the header switch stop the timer with doCountup.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AccoutManagementActivity2;
import cn.drarenia.regularbuyer.utils.CountTimerUtil4;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

/**
 * 提示用户设置交易密码的页面
 */
public class RealnameResultActivity2 extends BaseActivity2 {
    private ImageView back;
    private ImageView iv_head_back;
    private TextView reset,result1,result2,result3;
    private CountTimerUtil4 cut;
    TextView personalTV;
    TextView forignTV;
    TextView companyTV;
    LinearLayout personalLL,forignLL,companyLL;
    private int accountType = 1;
    Button bindBankBtn;
    EditText nameEt;
    EditText idEt;
    TextView looklook;
    /**
     * Stays false until getpay_pwd succeeds and gates the reset button's jump; the timer receives
     * a copy of the value at construction, so later changes must be pushed with setcanjump.
     */
    private boolean canjump=false;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_realname_result);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initUI();
        // Created after initUI because it needs result2 and result3, and before initdate because
        // getpay_pwd's success callback calls cut.setcanjump.
        cut = new CountTimerUtil4(result2, result3, this,canjump);
        cut.doCountDown();

        initdate();

    }

    private void initdate() {
        getpay_pwd();
    }
    protected void getpay_pwd() {
        HashMap<String, String> mapParams = new HashMap<>();
        NetVisitor.getInstance2(mapParams, this, this.getApplication(), "https://api.example/m1/Userbank/setPassword", "m1", "m1", new NetVisitor.MyNetCall2() {

            @Override public void success(JsonObject result) throws IOException {
                if (result != null) {
                    // As in the result page, the code must serialise to exactly 1 through
                    // toString() for this branch to run.
                    if (result.get("code").toString().equals("1")) {
                        JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                        // Without a url field the static URL keeps its previous value, yet the
                        // button is still enabled below.
                        if (data.has("url")) {
                            RealNameFragment.URL = data.get("url").getAsString();
                        }
                        Log.i("data", RealNameFragment.URL+"个人认证结果");
                        reset.setClickable(true);
                        canjump = true;
                        cut.setcanjump(canjump);
                    }
                }
            }

            // On failure nothing changes: reset stays unclickable and canjump stays false.
            @Override public void failed(IOException e) {
            }
        });
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown when the page goes away, guarded for the case where cut was never
        // created.
        if (cut != null) {
            cut.doCountup();
        }
    }


    private void initUI() {
        TextView title = findViewById(R.id.tv_head_midle_title);
        title.setText("设置交易密码");

        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) findViewById(R.id.ll_head_back_text).getLayoutParams();
        layout.setMargins(0, PublicResources.TOPH, 0, 0);
        result1 = findViewById(R.id.tv_result1);
        result1.setText("您尚未设置交易密码");
        result2 = findViewById(R.id.tv_result2);
        result2 .setText("页面自动跳转，等待时间为");
        result3 = findViewById(R.id.tv_result3);
        result3.setVisibility(View.VISIBLE);
        reset = findViewById(R.id.tv_reset);

        // 前往设置按钮，拿到设置地址后才会跳转
        reset.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The countdown texts are hidden on each click, but the jump happens only after
                // canjump has been set.
                result3.setVisibility(View.INVISIBLE);
                result2.setVisibility(View.INVISIBLE);
                if (canjump){
                    //设置交易密码
                    Intent intent = new Intent(RealnameResultActivity2.this, WebViewActivity.class);
                    intent.putExtra("comefrom", "YSTSETPAYPWD");
                    startActivity(intent);
                    finish();
                }
            }
        });
        TextView next = findViewById(R.id.tv_next);
        next.setVisibility(View.GONE);
        reset.setVisibility(View.VISIBLE);
        // This comes after setOnClickListener, which itself makes the view clickable, so this
        // order keeps the button disabled until getpay_pwd succeeds.
        reset.setClickable(false);
        reset.setText("前往设置");

        ImageView icon = findViewById(R.id.iv_icon);
        icon.setBackground(ContextCompat.getDrawable(this, R.drawable.realname_setpwd));

        // The header's switch control is reused as a shortcut to account management; it stops the
        // countdown and hides its texts but does not finish this page.
        TextView companyTV =  findViewById(R.id.tv_head_chang);
        companyTV.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (cut != null) {
                    cut.doCountup();
                }
                result3.setVisibility(View.INVISIBLE);
                result2.setVisibility(View.INVISIBLE);

                Intent intent = new Intent(RealnameResultActivity2.this, AccoutManagementActivity2.class);
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // finish only schedules the close, so the refresh flags below are still set.
                finish();
                PublicResources.MYISREFRESH = true;
                PublicResources.FINDISREFRESH = true;

            }
        });


    }

    // 返回键关闭页面，并标记其他页面需要刷新
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press raises both refresh flags before Back closes the page; other keys go to
        // the default handling.
        PublicResources.MYISREFRESH = true;
        PublicResources.FINDISREFRESH = true;
        if (keyCode == event.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
