/*
 * Shows the result screen after a withdrawal. onCreate reads the "type", "name" and "num" extras
 * from the launching intent and then builds the view in initUI: a header with a back action, and,
 * when the type is "RB", a bank row with the card number masked. The three buttons either close
 * the screen, pass it to Requester.LogOff, or open WithdrawexplainActivity. On resume and again on
 * destroy, three static PublicResources flags are set to true.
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
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.Requester;

import com.gyf.immersionbar.ImmersionBar;

public class WithdrawFinishActivity extends BaseActivity2 {

    private String bankName;
    private String cardNo;
    private ImageView back, icon;
    private TextView result2, reset, title;
    private View head;
    private String come;
    private Intent intent;
    private int accountType = 1;
    private ImageView iv_head_back;
    Button bindBankBtn;
    LinearLayout companyLL;
    TextView companyTV;
    LinearLayout forignLL;
    TextView forignTV;
    EditText idEt;
    TextView looklook;
    EditText nameEt;
    LinearLayout personalLL;
    TextView personalTV;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_withraw_finish);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        // These extras must be read before initUI runs, because initUI decides the bank row from
        // come, bankName and cardNo.
        this.come = getIntent().getStringExtra("type");
        this.bankName = getIntent().getStringExtra("name");
        this.cardNo = getIntent().getStringExtra("num");
        initUI();
    }


    /**
     * Setting the same flags in onDestroy and onResume leaves them true whether this screen is
     * still showing or has been closed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        PublicResources.CHANG_MONRY = true;
        PublicResources.CHANG_MONRY2 = true;
        PublicResources.MYISREFRESH = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        PublicResources.MYISREFRESH = true;
        PublicResources.CHANG_MONRY = true;
        PublicResources.CHANG_MONRY2 = true;
    }


    private void initUI() {
        head =findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams)
                ((LinearLayout)head.findViewById(R.id.ll_home))
                        .getLayoutParams();

        // Pushes the header row down by the shared PublicResources.TOPH value, because
        // ImmersionBar above only sets the status bar colour and text mode.
        para1.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout headBack = head.findViewById(R.id.iv_head_back);
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        title = head.findViewById(R.id.tv_head_title);
        // The header title is "Withdraw".
        title.setText("提现");


        reset = findViewById(R.id.to_acc);
        icon = findViewById(R.id.iv_icon);
        result2 = findViewById(R.id.tv_result2);
        LinearLayout re = findViewById(R.id.view_withdraw_add_bankcard);
        TextView name = findViewById(R.id.bankname);
        // Only the "RB" type changes the bank row. Any other type leaves its visibility as the
        // layout defines it.
        if(come.equals("RB")){
            re.setVisibility(View.VISIBLE);
            // The masked form needs a bank name and more than 8 digits, so the first four and last
            // four digits never overlap. Otherwise the row is hidden.
            if(bankName != null && cardNo.length() > 8){
                // For example, card number "1234567812345678" gives "BankName(1234 **** ****
                // 5678)".
                name.setText(bankName+"("+cardNo.substring(0, 4)+" **** **** "+cardNo.substring(cardNo.length()-4, cardNo.length())+")");
                name.setTextColor(getResources().getColor(R.color.homeblack));
            }else{
                re.setVisibility(View.GONE);
            }
        }

        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView tv_chang = findViewById(R.id.tv_chang);
        tv_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The logout flow is left entirely to Requester, which gets this activity as its
                // context.
                Requester.LogOff(WithdrawFinishActivity.this);
            }
        });
        TextView tv_pass = findViewById(R.id.tv_pass);
        tv_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(WithdrawFinishActivity.this, WithdrawexplainActivity.class);
                // WithdrawexplainActivity only fills its list for "YST" or "RB". Passed " ", the
                // explanation screen gets no items from PublicResources.
                intent.putExtra("page", " ");
                startActivity(intent);
            }
        });

    }


}
