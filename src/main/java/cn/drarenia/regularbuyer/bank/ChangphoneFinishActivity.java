/*
 * Result screen shown after the phone number has been changed. It sets up the header with the
 * "修改手机号码" title, reads the "come" extra from the starting intent, and starts a
 * ChangePhone_CountTimerUtil countdown on tv_pass as soon as the views are built. The to_acc view
 * raises CHANG_RB and CHANG_YST and closes the screen, and tv_chang calls Requester.LogOff with
 * this activity. onResume and onDestroy both set the same four PublicResources flags to true, so
 * the flags are raised whenever the screen is shown or destroyed, whichever way it is left.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.ChangePhone_CountTimerUtil;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.Requester;

import com.gyf.immersionbar.ImmersionBar;

/**
 * 修改手机号码完成后的结果页
 */

public class ChangphoneFinishActivity extends BaseActivity2 {
    private View head;
    private ImageView icon;
    private TextView result2;
    private TextView reset, title;
    private Intent intent;
    private String come;
    private ImageView back,iv_head_back;
    LinearLayout companyLL;
    TextView companyTV;
    LinearLayout forignLL;
    TextView forignTV;
    TextView looklook;
    LinearLayout personalLL;
    TextView personalTV;
    EditText nameEt;
    EditText idEt;
    Button bindBankBtn;

    private int accountType = 1;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_changphone_finish);
        // Unlike the bank screens, keyboardEnable is not set here; the status bar is white, and
        // the library picks dark or light icons.
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true,0.2f).init();
        /**
         * 获取传递过来的值,代表着从哪个界面过来的
         */
        come = getIntent().getStringExtra("come");
        initUI();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flags are set after super.onDestroy(), and all four are set to true whichever button
        // closed the screen.
        PublicResources.CHANG_YST = true;
        PublicResources.CHANG_RB = true;
        PublicResources.MYISREFRESH=true;
        PublicResources.MYISREFRESH2=true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Raising the flags here as well means they are already true while the result screen is
        // showing, not only after it closes.
        PublicResources.MYISREFRESH=true;
        PublicResources.CHANG_YST = true;
        PublicResources.CHANG_RB = true;
        PublicResources.MYISREFRESH2=true;
    }

    private void initUI(){
        head = findViewById(R.id.in_project_head);
        LinearLayout linearLayout = head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) linearLayout.getLayoutParams();
        // setMargins changes the existing params object in place; the cast needs ll_home's parent
        // to be a LinearLayout.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout back = head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header back button only finishes; the flags it leaves untouched are still
                // raised by onDestroy.
                finish();
            }
        });
        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("修改手机号码");
        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These two flags are set before finish(), ahead of the onDestroy writes that set
                // them again.
                PublicResources.CHANG_RB = true;
                PublicResources.CHANG_YST = true;
                finish();
            }
        });
        TextView TV = findViewById(R.id.tv_chang);
        TV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Log-off is passed this activity and does not call finish() here.
                Requester.LogOff(ChangphoneFinishActivity.this);
            }
        });
        TextView tv_pass = findViewById(R.id.tv_pass);
        // The countdown is created and started immediately in initUI, on tv_pass, with this
        // activity and true passed to the utility.
        ChangePhone_CountTimerUtil doCount = new ChangePhone_CountTimerUtil(tv_pass, ChangphoneFinishActivity.this,true);
        doCount.doCountDown();
    }
}
