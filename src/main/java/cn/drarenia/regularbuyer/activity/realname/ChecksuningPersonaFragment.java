/*
 * Runs the screen for opening a funds account, where the user enters a bank card number and the
 * phone number the bank holds for it, then submits both with identity-card data. That ID data is
 * kept in static fields of PublicResources rather than in this activity. It is filled in by the
 * result of BindIdCardActivity, and the ID images are added to PublicResources.images by code
 * outside this class. onClick checks that at least two images exist and that both fields are
 * filled, then sub_date posts everything through NetVisitor. The reply's account_status decides
 * which screen opens next.
 */
package cn.drarenia.regularbuyer.activity.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bank.OpensuningFinishActivity;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CardEditText;
import cn.drarenia.regularbuyer.view.NumberPickerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An Activity despite its name; of the NumberPickerView listener methods it implements, only
 * onValueChange does any work.
 */
public class ChecksuningPersonaFragment extends BaseActivity2 implements View.OnClickListener, NumberPickerView.OnScrollListener,
        NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling{
    private TextView tv_update,tv_change;
    private int constellationPosition = 0;
    private  String cardid = "-1";
    private EditText etpass;
    private Button login;
    boolean isref = false;
    private List<View> popupViews = new ArrayList<View>();
    private EditText et_bindshort_msg;
    private LinearLayout psdclear;
    private AlertDialog dialog;
    private AlertDialog window;
    private CardEditText bankNum;
    private LinearLayout ll_num_cancel,ll_bank_cancel;
    private Spinner person_Spinner;
    private EditText et_person_num;
    private Intent intent2;
    private LinearLayout noId;
    private LinearLayout rv_choose1;
    private String come;
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<RealTimeBean>();
    /**
     * Filled from the input fields only when the submit button is pressed: bank_no2 is the trimmed
     * card text and bank_no is that text with every space removed.
     */
    private String name,idCard,person_num,bank_no,bank_no2,money21,id;
    private String[] zywValues;
    private String[] arrs;
    private String vaule;
    private int type = 0;
    private LinearLayout ll_saix;
    private ChecksuningPersonaFragment main;
    private boolean isupdate = false;
    private ListView lv;
    private ArrayList<RealTimeBean> list = new ArrayList<RealTimeBean>();
    private static final String MD5_KEY = "@zlkb888";
    /**
     * Computed once, when the class is initialised, by passing MD5_KEY to MD5.encodeByMD5; it is
     * public so other classes can read it.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);
    private  String start_date,end_date,apply_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initview runs, because initview looks up every view by id.
        setContentView(R.layout.fragment_person_suning);
        main=this;
        // Gives a white status bar, lets the layout adjust when the keyboard opens, and switches
        // to dark status bar icons automatically when the bar colour is light.
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(true,0.2f).init();
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        dialog=new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        initview();
        // Adds this activity to the shared SHOPACTIVITYLIST so code elsewhere can reach it;
        // nothing in this class removes it again.
        PublicResources.SHOPACTIVITYLIST.add(main);
    }

    /**
     * Finds the views and wires their listeners; button states are then driven only by the text
     * watchers set up here.
     */
    private void initview() {
        View view_head = findViewById(R.id.in_project_head);
        LinearLayout ll_head = view_head.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams laParams = (LinearLayout.LayoutParams) ll_head.getLayoutParams();
        // Moves the header down by PublicResources.TOPH so it clears the status bar that
        // ImmersionBar draws over the content.
        laParams.setMargins(0,PublicResources.TOPH,0,0);
        LinearLayout back = view_head.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = view_head.findViewById(R.id.tv_head_title);
        title.setText("开通资金账户");
        TextView tv_code_name = findViewById(R.id.tv_code_name);
        if (PublicResources.BANK_NAME2!=null){
            tv_code_name.setText(PublicResources.BANK_NAME2);
        }
        TextView tv_card_num = findViewById(R.id.tv_card_num);
        // Masks the ID number by keeping its first four and last four characters around ten
        // asterisks, whatever its length; an 18-character value shows as 4 characters, 10 stars
        // and 4 characters. Values of 8 characters or fewer, and null, go to setText unchanged.
        if (PublicResources.IDCARD2!=null&&PublicResources.IDCARD2.length()>8){
            tv_card_num.setText(PublicResources.IDCARD2.substring(0,4)+"**********"+
                    PublicResources.IDCARD2.substring(PublicResources.IDCARD2.length()-4,PublicResources.IDCARD2.length()));
        }else {
            tv_card_num.setText(PublicResources.IDCARD2);
        }

        etpass= findViewById(R.id.et_person_pass);
        TextView tv_bank=  findViewById(R.id.tv_bank);
        //选择银行卡
        tv_bank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hands the bank choice to RequestSender.getbank with this activity as its
                // context.
                RequestSender.getbank(main);
            }
        });
        noId=findViewById(R.id.ll_noId);
        LinearLayout ll_idcard=findViewById(R.id.up_idcard);
        ll_idcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(main, BindIdCardActivity.class);
                // Request code 1009 is the one onActivityResult reads to take in the ID data.
                startActivityForResult(intent,1009);
            }
        });
        ll_saix = findViewById(R.id.ll_saix);
        rv_choose1 = findViewById(R.id.rv_choose1);
        tv_update = findViewById(R.id.tv_update);
        tv_change = findViewById(R.id.tv_change);
        // Two or more images count as ID already supplied, the same threshold that onClick checks
        // before submitting, so the "update" prompt is swapped for "change".
        if (PublicResources.images.size()>1){
            tv_update.setVisibility(View.GONE);
            tv_change.setVisibility(View.VISIBLE);
        }
        psdclear = findViewById(R.id.ll_psd_cancel);
        login= findViewById(R.id.btn_person_login);
        login.setOnClickListener(this);
        psdclear.setOnClickListener(this);
        bankNum= findViewById(R.id.et_bank_num);
        // Shows the password clear button only while this field has text. The submit button gets
        // the commit_shape11 background only when both this field and the card field are
        // non-empty; this is only visual, because onClick checks the fields again.
        etpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(etpass.getText().toString()!=null && !etpass.getText().toString().equals("")){
                    psdclear.setVisibility(View.VISIBLE);
                }else{
                    psdclear.setVisibility(View.GONE);
                }
                if(bankNum.getText().toString().equals("")||etpass.getText().toString().equals("")) {
                    login.setBackground(ContextCompat.getDrawable(ChecksuningPersonaFragment.this, R.drawable.commit_shape_12));
                }else {
                    login.setBackground(ContextCompat.getDrawable(ChecksuningPersonaFragment.this, R.drawable.commit_shape11));
                }
            }
        });
        // Besides the submit background, this watcher toggles ll_num_cancel from et_person_num.
        // Both of those views are assigned further down in initview, before any user typing can
        // fire this listener.
        bankNum.addTextChangedListener(new TextWatcher() {
            private long time = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(bankNum.getText().toString().equals("")||etpass.getText().toString().equals("")) {
                    login.setBackground(ContextCompat.getDrawable(ChecksuningPersonaFragment.this, R.drawable.commit_shape_12));
                }else {
                    login.setBackground(ContextCompat.getDrawable(ChecksuningPersonaFragment.this, R.drawable.commit_shape11));
                }
                if(et_person_num.getText().toString()!=null && !et_person_num.getText().toString().equals("")){
                    ll_num_cancel.setVisibility(View.VISIBLE);
                }else{
                    ll_num_cancel.setVisibility(View.GONE);
                }
            }
        });
        et_person_num= findViewById(R.id.et_person_num);
        ll_num_cancel= findViewById(R.id.ll_num_cancel);
        ll_num_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_person_num.setText("");
            }
        });
        // Unlike the other two watchers, this one needs all three fields non-empty before the
        // submit button gets the active background.
        et_person_num.addTextChangedListener(new TextWatcher() {
            private long time = 0;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(bankNum.getText().toString().equals("")||et_person_num.getText().toString().equals("")
                        ||etpass.getText().toString().equals("")) {
                    login.setBackground(ContextCompat.getDrawable(ChecksuningPersonaFragment.this, R.drawable.commit_shape_12));
                }else {
                    login.setBackground(ContextCompat.getDrawable(ChecksuningPersonaFragment.this, R.drawable.commit_shape11));
                }
                if(et_person_num.getText().toString()!=null && !et_person_num.getText().toString().equals("")){
                    ll_num_cancel.setVisibility(View.VISIBLE);
                }else{
                    ll_num_cancel.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009:
                if (null!=data){
                    tv_update.setVisibility(View.GONE);
                    tv_change.setVisibility(View.VISIBLE);
                    // Records the four ID fields from the returned extras into PublicResources,
                    // where sub_date reads them later.
                    isupdate=true;
                    PublicResources.id_card_name = data.getStringExtra("name");
                    PublicResources.id_card_number = data.getStringExtra("number");
                    PublicResources.id_card_adress = data.getStringExtra("adress");
                    PublicResources.id_card_end_date = data.getStringExtra("card_date");
                    // Splits the validity range on "-" and swaps dots for dashes; for example
                    // "2010.01.01-2030.01.01" becomes start "2010-01-01" and end "2030-01-01".
                    // Without a "-", the earlier start and end dates stay in place.
                    if (PublicResources.id_card_end_date!=null&&PublicResources.id_card_end_date.contains("-")){
                        String[] split = PublicResources.id_card_end_date.split("-");
                        PublicResources.start_date = split[0].replace(".","-");
                        PublicResources.end_date = split[1].replace(".","-");
                    }
                }
                break;

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Raises the shared MYISREFRESH flag for whatever code reads it once this screen closes.
        PublicResources.MYISREFRESH = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_person_login:
                bank_no2=bankNum.getText().toString().trim();
                // The value sent is bank_no, so spaces inside the field never reach the request;
                // for example "6222 0000 1111" is sent as "622200001111".
                bank_no=bank_no2.replaceAll(" ", "");
                person_num=etpass.getText().toString().trim();
                if (PublicResources.images.size()>1){
                }else {
                    UIUtils.showToast("请先提交补充证件信息");
                    return;
                }
                if(bank_no2==null || bank_no2.isEmpty() ){
                    UIUtils.showToast("请输入您的银行卡号");
                    return;
                }else if(person_num==null || person_num.isEmpty()){
                    UIUtils.showToast("请输入您的银行预留手机号");
                    return;
                }else{
                    sub_date();
                }
                break;
            case  R.id.ll_psd_cancel:
                etpass.setText("");
                break;
        }
    }


    private void sub_date() {
        // Shows a loading dialog that both the success and failed callbacks dismiss. Nothing else
        // guards against a second tap while the request is running.
        showLoadingDialog();

        Map<String, String> params = new HashMap<String, String>();

        params.put("phone", person_num);
        params.put("bankcard", bank_no);
        // The two dates are sent only once onActivityResult has parsed them; the address, name and
        // number are put in even when they are still null.
        if (PublicResources.start_date!=null)params.put("id_card_start_date", PublicResources.start_date);
        if (PublicResources.end_date!=null)params.put("id_card_end_date", PublicResources.end_date);
        params.put("id_card_address", PublicResources.id_card_adress);
        params.put("id_card_name", PublicResources.id_card_name);
        params.put("id_card_num", PublicResources.id_card_number);
        // The image list goes out as a single JSON string under "images", not as separate form
        // fields.
        String toJson = new Gson().toJson(PublicResources.images);
        params.put("images", toJson);

        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m3/Fundaccount/createRbPersonAccount", "m1", "BANK", new NetVisitor.MyNetCall2() {
            private String bankName;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // toString returns JSON text, so a numeric 1 gives "1" and matches, while the
                // string "1" would keep its quotes and fail. When the code does not match, nothing
                // is shown and the screen stays open.
                String code = jsonObject.get("code").toString();
                if (code.equals("1")) {
                    // The data payload is decoded by RequestSender.decodeJsonStr before
                    // account_status is read out of it.
                    JsonObject realStr = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    String getSTR = RequestSender.getField(realStr, "account_status");
                    // Statuses 1 and 2 go on to SuningzijingFragment and statuses 3 and 4 go to
                    // the waiting screen. Any other value opens nothing and leaves this screen
                    // open.
                    switch (getSTR) {
                        case "1":
                        case "2":{
                            intent2 = new Intent(main, SuningzijingFragment.class);
                            intent2.putExtra("come","real_zhijin_pass");
                            intent2.putExtra("phone",person_num);
                            startActivity(intent2);
                            // Clears all the shared ID state and images after the hand-off, so the
                            // next time this flow opens it starts empty. The 3/4 branch leaves
                            // that state in place.
                            PublicResources.id_card_name = null;
                            PublicResources.id_card_number = null;
                            PublicResources.id_card_adress = null;
                            PublicResources.id_card_end_date = null;
                            PublicResources.start_date = null;
                            PublicResources.end_date = null;
                            PublicResources.images.clear();
                            finish();
                        }
                            break;
                        case "3":
                        case "4":{
                            intent2 = new Intent(main, OpensuningFinishActivity.class);
                            intent2.putExtra("come","real_zhijin_wait");
                            startActivity(intent2);
                            finish();
                        }
                            break;
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                UIUtils.showToast("网络异常，请稍后重试");
            }
        });
    }



    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {
    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // Uses newVal as an index into zywValues and stores the result in money21, but only once
        // zywValues has been assigned.
        if (zywValues!=null)money21 = zywValues[newVal];

    }
}
