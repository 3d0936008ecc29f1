/*
 * Collects a company's details for opening a fund account: company name, address, contact phone,
 * unified credit code, legal person name, ID type, ID number and phone. It pre-fills them from the
 * server and lets picker dialogs choose the ID type, bank or trade type before submitting.
 * onCreate wires the views, then getinfo loads the saved application into the shared
 * PublicResources.INOFDATE and the fields, and chains getdate to load ID types and restore the
 * chosen label. The submit button checks the fields in a fixed order, then bindRealname posts them
 * and opens CompanyRegistActivity on success. State passes between showDialog4 and the picker
 * callbacks through zywValues and money21.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.bean.InfoBean;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.NumberUtil;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.NumberPickerView;
import cn.drarenia.regularbuyer.view.ShowUpdateDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click, layout-change and picker listener; the picker callbacks only
 * record the highlighted title, which the OK button in showDialog4 then applies.
 */
public class CheckRealnamActivity extends BaseActivity2 implements View.OnClickListener,View.OnLayoutChangeListener
        ,NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener
        ,NumberPickerView.OnValueChangeListenerInScrolling {
    private NumberPickerView picker3;
    /**
     * Always the same object as this, set first in onCreate; it is passed as the context for the
     * network calls and the loading dialog.
     */
    private CheckRealnamActivity main;
    private TextView company_type;
    /**
     * window holds the picker dialog that showDialog4 opened most recently; its OK and cancel
     * handlers close it through this field.
     */
    private AlertDialog dialog,window;

    int selectedIndex;
    private String vaule;
    /**
     * Static reference to the live instance; onDestroy clears it only while it still points at
     * that instance.
     */
    public static CheckRealnamActivity ActivityB;
    private Button login;
    private EditText etnum,etpsd,etname,etbank_id;
    private EditText etlianxname,etlianxPhone,etaddress,etfarenId;
    private LinearLayout numclear,companyclear,xukeidclear,etbank_idclear,companynameclear,farenIdclear,lianxnameclear;
    private LinearLayout lianxPhoneclear,new_id,new_bank,adress_bank;
    private TextView name_bank,name_id,adress,name_bank_zhi;
    /**
     * True only when the last edit to the contact phone inserted a single character; the phone
     * watcher reformats only then.
     */
    private boolean isAdd;
    private String et_lianxPhone;
    private String et_xukeid;
    private String et_bankid;
    private String et_company_name,et_company_bus_address,et_company_bus_Xin_no,et_company_bus_faRen,
    et_company_farenId,et_lianxname;
    /**
     * Titles shown in the open picker, in the same order as the list passed to showDialog4, so a
     * picker value indexes both; set to null whenever a dialog closes.
     */
    private String[] zywValues;
    private List<Address> addresses;
    /**
     * money21 holds the title highlighted by scrolling. It is reset to null before each dialog
     * opens, so the OK button can tell whether the user moved the wheel.
     */
    private String money1,money21;
    private int pickedIndex;
    /**
     * Id of the chosen legal-person ID type; submit is refused while it is null. It is set by the
     * "id" picker or restored from saved data.
     */
    private String card_id;
    /**
     * Id of the chosen trade type, set by the "company_type" picker or taken from the saved
     * application.
     */
    private String company_id;
    private int type=1;
    private List<AccountInfoBean> investList = new ArrayList<>();
    private boolean flag;
    private ArrayList<RealTimeBean> newsList=new ArrayList<>(); //证件类型
    private ArrayList<RealTimeBean> newsList2=new ArrayList<>(); //银行
    private ArrayList<RealTimeBean> newsList3=new ArrayList<>(); //经营类型
    private int screenHeight = 0;
    private int keyHeight = 0;
    /**
     * Stays null until setListenerToRootView installs the keyboard listener; once it is non-null,
     * later layout changes add no second listener.
     */
    private ViewTreeObserver.OnGlobalLayoutListener rootLayoutListener;
    String money4="";
    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * Computed once, when the class loads, by hashing MD5_KEY with MD5.encodeByMD5.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkrealname);
        // main must be set before findView and getinfo run, because the network callbacks use it.
        this.main = this;
        ActivityB=this;
        // The status bar is transparent, so findView pushes the header down by
        // PublicResources.TOPH; keyboardEnable lets the library adjust the layout for the soft
        // keyboard.
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        screenHeight = this.getWindowManager().getDefaultDisplay().getHeight(); //获取屏幕高度
        // A third of the screen height, for example 640 px on a 1920 px screen.
        keyHeight = screenHeight / 3;//弹起高度为屏幕高度的1/3
        // INOFDATE is shared through PublicResources and created here only if absent, so every
        // later getter and setter has an object; values from an earlier visit remain in it.
        if (PublicResources.INOFDATE == null) PublicResources.INOFDATE = new InfoBean();
        // The views must exist before getinfo's callback writes into them.
        findView();
        getinfo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard through etnum; onResume does the same.
        InputTools.HideKeyboard(etnum);
    }

    private void findView() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_all = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_all.getLayoutParams();
        // Offsets the header below the transparent status bar.
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_head_title = view.findViewById(R.id.tv_head_title);
        tv_head_title.setText("开通资金账户");

        // The code uses the fields this way: etnum holds the company name, etaddress the address,
        // etpsd the credit code, etlianxname the legal person name and etname the legal person's
        // phone.
        etnum = findViewById(R.id.et_company_num);
        etpsd = findViewById(R.id.et_company_pass);
        etlianxPhone = findViewById(R.id.et_company_lianx_phone);
        etaddress = findViewById(R.id.et_company_xuke_id);
        etbank_id = findViewById(R.id.et_company_bank_id);
        etname = findViewById(R.id.et_company_name);
        etfarenId = findViewById(R.id.et_company_faren_id);
        etlianxname = findViewById(R.id.et_company_lianx_name);
        etbank_id = findViewById(R.id.et_company_bank_id);
        companynameclear = findViewById(R.id.ll_company_show3);
        farenIdclear = findViewById(R.id.ll_company_show4);
        lianxnameclear = findViewById(R.id.ll_company_show5);
        etbank_idclear = findViewById(R.id.ll_company_show8);
        new_id = findViewById(R.id.ll_new_id);
        new_bank = findViewById(R.id.ll_new_bank);
        LinearLayout ll_name_bank=findViewById(R.id.ll_name_bank);
        name_bank = findViewById(R.id.et_company_bank);
        adress = findViewById(R.id.et_company_adress);
        name_bank_zhi = findViewById(R.id.et_bank_name);
        name_id = findViewById(R.id.et_company_id);
        adress_bank = findViewById(R.id.ll_adress_bank);

        ll_name_bank.setOnClickListener(this);
        adress_bank.setOnClickListener(this);
        login = findViewById(R.id.btn_company_login);
        new_bank.setOnClickListener(this);
        new_id.setOnClickListener(this);
        login.setOnClickListener(this);
        companynameclear.setOnClickListener(this);
        farenIdclear.setOnClickListener(this);
        lianxnameclear.setOnClickListener(this);
        etbank_idclear.setOnClickListener(this);
        // Each TextChange re-checks the whole form whenever its field changes, so the submit
        // button style and the clear buttons stay current.
        etbank_id.addTextChangedListener(new TextChange());
        etlianxname.addTextChangedListener(new TextChange());
        etfarenId.addTextChangedListener(new TextChange());
        etname.addTextChangedListener(new TextChange());
        name_id.addTextChangedListener(new TextChange());
        name_bank.addTextChangedListener(new TextChange());
        adress.addTextChangedListener(new TextChange());
        name_bank_zhi.addTextChangedListener(new TextChange());

        ScrollView scr=findViewById(R.id.scr);
        // A layout change of the scroll view installs the keyboard listener on its first call.
        scr.addOnLayoutChangeListener(this);
        numclear = findViewById(R.id.ll_company_show);
        companyclear = findViewById(R.id.ll_company_show2);
        lianxPhoneclear = findViewById(R.id.ll_company_show6);
        xukeidclear = findViewById(R.id.ll_company_show7);
        etbank_idclear = findViewById(R.id.ll_company_show8);
        new_bank = findViewById(R.id.ll_new_bank);
        name_bank = findViewById(R.id.et_company_bank);
        adress = findViewById(R.id.et_company_adress);
        name_bank_zhi = findViewById(R.id.et_bank_name);

        LinearLayout ll_company_type = findViewById(R.id.ll_company_type);
        company_type = findViewById(R.id.tv_company_type);
        ll_company_type.setOnClickListener(this);
        // When a phone number grows past 7 characters, it is split into area code and number, and
        // a hyphen is inserted after a code of at most 4 characters.
        etlianxPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // after is the length of the inserted text, so typing one character sets isAdd;
                // deletions and multi-character pastes clear it. setText below replaces the whole
                // text, so this sees a longer length, clears isAdd and stops the watcher from
                // reformatting its own output.
                if (after == 1) {
                    isAdd = true;
                } else {
                    isAdd = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isAdd && etlianxPhone != null) {
                    String str = s.toString();
                    // A trailing space is left as typed.
                    if (str.endsWith(" ")) {
                        // 按下空格
                    } else {
                        if (s.length() > 7) {
                            NumberUtil.Number number = NumberUtil.checkNumber(str);
                            // Example: if checkNumber returns code "010" for "01012345678",
                            // substring(3, 11) gives "12345678", and the field becomes
                            // "010-12345678" with the cursor moved to the end.
                            if (number.getCode() != null && number.getCode().length() < 5) { // 区号不超过4位时在区号后插入分隔符
                                String formatNumber = number.getNumber().substring(number.getCode().length(), str.length());
                                String phone = number.getCode() + "-" + formatNumber;
                                etlianxPhone.setText(phone);
                                etlianxPhone.setSelection(phone.length()); // 光标到末尾
                            }
                        }
                    }
                }
            }
        });
        adress_bank = findViewById(R.id.ll_adress_bank);
        ll_name_bank.setOnClickListener(this);
        adress_bank.setOnClickListener(this);
        login = findViewById(R.id.btn_company_login);
        new_bank.setOnClickListener(this);
        login.setOnClickListener(this);
        // The clear buttons for company name, credit code, contact phone and address are wired
        // here; each one empties its paired field in onClick.
        numclear.setOnClickListener(this);
        companyclear.setOnClickListener(this);
        lianxPhoneclear.setOnClickListener(this);
        xukeidclear.setOnClickListener(this);
        etbank_idclear.setOnClickListener(this);
        etaddress.addTextChangedListener(new TextChange());
        etpsd.addTextChangedListener(new TextChange());
        etnum.addTextChangedListener(new TextChange());
        etbank_id.addTextChangedListener(new TextChange());
        etlianxPhone.addTextChangedListener(new TextChange());
        etpsd.addTextChangedListener(new TextChange());
        name_bank.addTextChangedListener(new TextChange());
        adress.addTextChangedListener(new TextChange());
        name_bank_zhi.addTextChangedListener(new TextChange());

    }

    //更新text
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // zywValues is null once a dialog has closed, so value changes that arrive later are
        // ignored. newVal indexes the titles given to refreshByNewDisplayedValues.
        if (zywValues != null) {
            pickedIndex = newVal;
            this.money1 = zywValues[pickedIndex];
            this.money21 = zywValues[pickedIndex];
        }
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The checks run in a fixed order, and the first empty field shows its toast and stops
            // the submit. The contact phone is read but not required, so it may be sent empty.
            case R.id.btn_company_login://绑定
                // The trade type label is stored in INOFDATE before validation, even if the submit
                // is then refused.
                PublicResources.INOFDATE.setCompany_type_name(company_type.getText().toString().trim());
                company_type.getText().toString().trim();
                et_company_name = etnum.getText().toString().trim();
                if(et_company_name==null || et_company_name.isEmpty()) {
                    UIUtils.showToast("请输入企业名称");
                    return;
                }
                et_company_bus_address = etaddress.getText().toString().trim();
                if(et_company_bus_address==null || et_company_bus_address.isEmpty()) {
                    UIUtils.showToast("请输入企业详细地址");
                    return;
                }
                et_lianxPhone = etlianxPhone.getText().toString().trim();
                et_company_bus_Xin_no = etpsd.getText().toString().trim();
                if(et_company_bus_Xin_no==null || et_company_bus_Xin_no.isEmpty()) {
                    UIUtils.showToast("请输入统一社会信用代码");
                    return;
                }
                et_company_bus_faRen = etlianxname.getText().toString().trim();
                if(et_company_bus_faRen==null || et_company_bus_faRen.isEmpty()) {
                    UIUtils.showToast("请输入企业法人姓名");
                    return;
                }
                // card_id is checked by presence only; it comes from the ID type picker or the
                // saved application.
                if(card_id==null) {
                    UIUtils.showToast("请选择证件类型");
                    return;
                }
                et_company_farenId = etfarenId.getText().toString().trim();
                if(et_company_farenId==null || et_company_farenId.isEmpty()) {
                    UIUtils.showToast("请输入法人证件号码");
                    return;
                }
                et_lianxname = etname.getText().toString().trim();
                if(et_lianxname==null || et_lianxname.isEmpty()) {
                    UIUtils.showToast("请输入法人手机号码");
                    return;
                }
                else {
                    Log.i("itest",card_id+company_id);
                    //保存更新信息
                    bindRealname(et_company_name,et_company_bus_address,et_lianxPhone,et_company_bus_Xin_no);
                }
                break;
            case R.id.ll_new_bank: //开户银行
                InputTools.HideKeyboard(login);
                // A dialog opens only when the list already has entries; otherwise this tap only
                // starts getdate and opens nothing.
                if (newsList2.size()>0){
                    zywValues = new String[newsList2.size()];
                    for (int i = 0; i < newsList2.size(); i++) {
                        zywValues[i] = newsList2.get(i).getRealtimetitle();
                    }
                    // Clears the last scroll choice, so the OK button falls back to the current
                    // label or to the first entry.
                    money21=null;
                    showDialog4("bank", "", zywValues, name_bank,newsList2);
                }
                else getdate();
                break;
            case R.id.ll_adress_bank: //开户银行支行
                newsList3.clear();
                break;
            case R.id.ll_new_id: //证件类型
                InputTools.HideKeyboard(login);
                // When the ID types are not yet loaded, getdate fetches them and the user must tap
                // again to open the picker.
                if (newsList.size()>0){
                    zywValues = new String[newsList.size()];
                    for (int i = 0; i < newsList.size(); i++) {
                        zywValues[i] = newsList.get(i).getRealtimetitle();
                    }
                    money21=null;
                    showDialog4("id", "选择证件类型",zywValues, name_id,newsList);
                }
                else getdate();

                break;
            case R.id.ll_company_type: //经营类型
                InputTools.HideKeyboard(login);
                // Trade types are copied from the shared PublicResources.COMTYPELIST into
                // newsList3 each time. When COMTYPELIST is empty, RequestSender.httpdata2 is asked
                // to load it and no dialog opens.
                newsList3.clear();
                if (PublicResources.COMTYPELIST.size()>0){
                    newsList3.addAll(PublicResources.COMTYPELIST);
                    zywValues = new String[newsList3.size()];
                    for (int i = 0; i < newsList3.size(); i++) {
                        zywValues[i] = newsList3.get(i).getRealtimetitle();
                    }
                    money21=null;
                    showDialog4("company_type", "选择行业类型", zywValues, company_type,newsList3);
                }
                else RequestSender.httpdata2(this);
                break;

            // Each clear button empties its paired field; TextChange then hides the button again.
            case R.id.ll_company_show:
                etnum.setText("");
                break;
            case R.id.ll_company_show2:
                etpsd.setText("");
                break;
            case R.id.ll_company_show3:
                etname.setText("");
                break;
            case R.id.ll_company_show4:
                etfarenId.setText("");
                break;
            case R.id.ll_company_show5:
                etlianxname.setText("");
                break;
            case R.id.ll_company_show6:
                etlianxPhone.setText("");
                break;
            case R.id.ll_company_show7:
                etaddress.setText("");
                break;
            case R.id.ll_company_show8:
                etbank_id.setText("");
                break;
        }
    }

    /**
     * The first parameter carries the company name, not a contact name. The loading dialog stays
     * up until the callback runs.
     */
    private void bindRealname(String lianxName, String bus_address, String bus_lianxPhone, String bus_Xin_no) {
        this.main.showLoadingDialog();
        Map<String,String> map = new HashMap<>();
        map.put("company_name",lianxName);
        map.put("company_address",bus_address);
        map.put("company_phone",bus_lianxPhone );
        map.put("unified_credit_code",bus_Xin_no );
        map.put("legal_person",et_company_bus_faRen );
        map.put("legal_person_card_type",card_id );
        map.put("legal_person_card_num",et_company_farenId );
        map.put("legal_phone",et_lianxname );
        NetVisitor.getInstance2(map, main, this.main.getApplication(), "https://member-api.example/m1/Userbank/createEnterpriseFirst","m1","m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                CheckRealnamActivity.this.main.dismissLoadingDialog();
                if (jsonObject != null) {
                    // Only a code of "1" counts as success: it flags MYISREFRESH and copies the
                    // four submitted values into INOFDATE before opening CompanyRegistActivity.
                    // This activity stays on the back stack. Any other code just closes the
                    // loading dialog without a message.
                    if (jsonObject.get("code").getAsString().equals("1")) {
                        PublicResources.MYISREFRESH = true;
                        Intent intent = new Intent(main, CompanyRegistActivity.class);
                        PublicResources.INOFDATE.setCompany_name(lianxName);
                        PublicResources.INOFDATE.setAddress(bus_address);
                        PublicResources.INOFDATE.setLianxPhone(bus_lianxPhone);
                        PublicResources.INOFDATE.setXiny_no(bus_Xin_no);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                CheckRealnamActivity.this.main.dismissLoadingDialog();
            }
        });

    }
    private void bindRealname2(String lianxName, String bus_address, String bus_lianxPhone, String bus_Xin_no
            , String bus_faRen,String bank_id,String card_id,String id,String farenPhone,String companytype_id) {
    }


    private void getdate() {
        // Clears the list first, so repeated loads do not append duplicates.
        newsList.clear();
        Map<String, String> map = new HashMap<>();
        NetVisitor.getInstance2(map, main, this.main.getApplication(), "https://member-api.example/m1/common/getCardTypes","m1","GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // getdate does not show a loading dialog; this closes the one getinfo opened when
                // getdate runs from its callback.
                CheckRealnamActivity.this.dismissLoadingDialog();
                if (jsonObject != null) {
                    if (jsonObject.get("code").toString().equals("1")) {
                        // data is decoded by RequestSender.decodeJsonStr, and each entry of its
                        // list becomes a RealTimeBean with id as name_id and name as the title.
                        JsonObject object = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (object!=null&&object.has("list")&&object.get("list").isJsonArray()){
                            JsonArray jsonArray = object.get("list").getAsJsonArray();
                            for (int i=0;i<jsonArray.size();i++){
                                JsonObject object1 = jsonArray.get(i).getAsJsonObject();
                                RealTimeBean realTimeBean=new RealTimeBean();
                                realTimeBean.setName_id(RequestSender.getField(object1,"id"));
                                realTimeBean.setRealtimetitle(RequestSender.getField(object1,"name"));
                                newsList.add(realTimeBean);
                            }
                        }
                    }
                }
                // Runs whether or not the request returned entries. card_id is restored from
                // INOFDATE, and the ID type label is set only if a loaded entry has that id.
                if (PublicResources.INOFDATE.getCard_id()!=null){
                    card_id = PublicResources.INOFDATE.getCard_id();
                    if (newsList.size()>0){
                        for (int i = 0; i < newsList.size(); i++) {
                            if (newsList.get(i).getName_id().equals(PublicResources.INOFDATE.getCard_id()))
                                name_id.setText(newsList.get(i).getRealtimetitle());
                        }
                    }
                }

                // Same style check as TextChange, except that the contact phone is not required
                // here.
                if ((!etnum.getText().toString().isEmpty())&&(!etaddress.getText().toString().isEmpty())&&(!etpsd.getText().toString().isEmpty())
                        &&(!etlianxname.getText().toString().isEmpty())&&(!etfarenId.getText().toString().isEmpty())&&(!etname.getText().toString().isEmpty())&&
                        (!name_id.getText().toString().contains("请选择"))){
                    login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape11));
                } else login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape_12));
            }

            @Override
            public void failed(IOException e) {
                CheckRealnamActivity.this.dismissLoadingDialog();
            }
        });
    }

    private void getinfo() {
        // Opens the loading dialog, which stays up through the chained getdate call; every other
        // exit path below closes it.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("type","COMPANY");
        NetVisitor.getInstance2(map, main, this.main.getApplication(), "https://member-api.example/m1/certify/getApplyInfo","m1","m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject == null) {
                    CheckRealnamActivity.this.dismissLoadingDialog();
                    return;
                }
                if (jsonObject.get("code").getAsString().equals("1")) {
                    if (jsonObject.has("data")&&jsonObject.get("data").toString()!=null){
                        String infobeanstring = jsonObject.get("data").toString();
                        Log.i("center","apply info loaded");
                        JsonObject object = RequestSender.decodeJsonStr(infobeanstring);
                        // A field the server leaves empty does not overwrite a value already held
                        // in INOFDATE from earlier.
                        if (!RequestSender.getField1(object,"company_name").isEmpty()) PublicResources.INOFDATE.setCompany_name(RequestSender.getField1(object,"company_name"));//企业名称
                        if (!RequestSender.getField1(object,"company_address").isEmpty()) PublicResources.INOFDATE.setAddress(RequestSender.getField1(object,"company_address"));//企业地址
                        if (!RequestSender.getField1(object,"company_phone").isEmpty()) PublicResources.INOFDATE.setLianxPhone(RequestSender.getField1(object,"company_phone"));//联系电话
                        if (!RequestSender.getField1(object,"unified_credit_code").isEmpty()) PublicResources.INOFDATE.setXiny_no(RequestSender.getField1(object,"unified_credit_code"));//统一社会信用代码
                        if (!RequestSender.getField1(object,"trade_type_id").isEmpty()) PublicResources.INOFDATE.setCompany_type(RequestSender.getField1(object,"trade_type_id"));//经营id
                        if (!RequestSender.getField1(object,"legal_person").isEmpty()) PublicResources.INOFDATE.setCompany_faRen(RequestSender.getField1(object,"legal_person"));//法人（联系人）
                        if (!RequestSender.getField1(object,"legal_person_card_type").isEmpty()) PublicResources.INOFDATE.setCard_id(RequestSender.getField1(object,"legal_person_card_type"));//证件类型
                        if (!RequestSender.getField1(object,"legal_person_card_num").isEmpty()) PublicResources.INOFDATE.setFarenId(RequestSender.getField1(object,"legal_person_card_num"));//法人证件号码
                        if (!RequestSender.getField1(object,"phone").isEmpty()) PublicResources.INOFDATE.setFarenPhone(RequestSender.getField1(object,"phone"));//法人联系电话
                        // card_id is taken from the saved card type. getdate, chained below,
                        // restores it the same way whenever one exists.
                        if (PublicResources.INOFDATE.getCard_id()!=null)card_id=PublicResources.INOFDATE.getCard_id();
                        // Setting the fields fires their TextChange watchers, so the submit style
                        // and the clear buttons update as the fields are filled.
                        if (PublicResources.INOFDATE.getCompany_faRen()!=null) etlianxname.setText(PublicResources.INOFDATE.getCompany_faRen());
                        if (PublicResources.INOFDATE.getFarenId()!=null) etfarenId.setText(PublicResources.INOFDATE.getFarenId());
                        if (PublicResources.INOFDATE.getFarenPhone()!=null) etname.setText(PublicResources.INOFDATE.getFarenPhone());
                        if (PublicResources.INOFDATE.getCompany_name() != null)  etnum.setText(PublicResources.INOFDATE.getCompany_name());
                        if (PublicResources.INOFDATE.getAddress() != null) etaddress.setText(PublicResources.INOFDATE.getAddress());
                        if (PublicResources.INOFDATE.getLianxPhone() != null) etlianxPhone.setText(PublicResources.INOFDATE.getLianxPhone());
                        if (PublicResources.INOFDATE.getXiny_no() != null)  etpsd.setText(PublicResources.INOFDATE.getXiny_no());
                        // The trade type label can be resolved only if COMTYPELIST is already
                        // loaded; otherwise company_id is kept and the label stays unchanged.
                        if (PublicResources.INOFDATE.getCompany_type() !=null){
                            company_id=PublicResources.INOFDATE.getCompany_type();
                            if (PublicResources.COMTYPELIST.size()>0){
                                for (int i = 0; i < PublicResources.COMTYPELIST.size(); i++) {
                                    if (company_id.equals(PublicResources.COMTYPELIST.get(i).getName_id())){
                                        company_type.setText(PublicResources.COMTYPELIST.get(i).getRealtimetitle());
                                        PublicResources.INOFDATE.setCompany_type_name(PublicResources.COMTYPELIST.get(i).getRealtimetitle());
                                    }

                                }
                            }
                        }
                        // getdate must run after card_id is restored above, because it matches the
                        // ID type label against that id.
                        getdate();
                    } else CheckRealnamActivity.this.dismissLoadingDialog();
                } else CheckRealnamActivity.this.dismissLoadingDialog();
            }

            @Override
            public void failed(IOException e) {
                CheckRealnamActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * One watcher class is shared by every field; it ignores which field changed and re-evaluates
     * all of them.
     */
    class TextChange implements TextWatcher {
        public TextChange() {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // The submit button uses commit_shape11 when all seven text fields have text and the
            // ID type label no longer contains the placeholder "请选择", and commit_shape_12
            // otherwise. This only changes the style: the button stays clickable, and onClick does
            // the real checks.
            if ((!etnum.getText().toString().isEmpty())&&(!etaddress.getText().toString().isEmpty())&&(!etpsd.getText().toString().isEmpty())
                    &&(!etlianxPhone.getText().toString().isEmpty())&&(!etlianxname.getText().toString().isEmpty())&&(!etfarenId.getText().toString().isEmpty())&&(!etname.getText().toString().isEmpty())&&
                    (!name_id.getText().toString().contains("请选择"))){
                login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape11));
            } else login.setBackground(ContextCompat.getDrawable(CheckRealnamActivity.this, R.drawable.commit_shape_12));

            // INVISIBLE rather than GONE keeps each clear button's space, so the row layout does
            // not shift as the user types.
            if (etnum.getText().toString() != null && !etnum.getText().toString().equals("")) {
                numclear.setVisibility(View.VISIBLE);
            } else numclear.setVisibility(View.INVISIBLE);
            if (etbank_id.getText().toString() != null && !etbank_id.getText().toString().equals("")) {
                etbank_idclear.setVisibility(View.VISIBLE);
            } else etbank_idclear.setVisibility(View.INVISIBLE);
            if (etaddress.getText().toString() != null && !etaddress.getText().toString().equals("")) {
                xukeidclear.setVisibility(View.VISIBLE);
            } else xukeidclear.setVisibility(View.INVISIBLE);
            if (etlianxPhone.getText().toString() != null && !etlianxPhone.getText().toString().equals("")) {
                lianxPhoneclear.setVisibility(View.VISIBLE);
            } else lianxPhoneclear.setVisibility(View.INVISIBLE);
            if (etpsd.getText().toString() != null && !etpsd.getText().toString().equals("")) {
                companyclear.setVisibility(View.VISIBLE);
            } else companyclear.setVisibility(View.INVISIBLE);
            if (etbank_id.getText().toString() != null && !etbank_id.getText().toString().equals("")) {
                etbank_idclear.setVisibility(View.VISIBLE);
            } else etbank_idclear.setVisibility(View.INVISIBLE);
            if (etlianxname.getText().toString() != null && !etlianxname.getText().toString().equals("")) {
                lianxnameclear.setVisibility(View.VISIBLE);
            } else lianxnameclear.setVisibility(View.INVISIBLE);
            if (etfarenId.getText().toString() != null && !etfarenId.getText().toString().equals("")) {
                farenIdclear.setVisibility(View.VISIBLE);
            } else farenIdclear.setVisibility(View.INVISIBLE);
            if (etname.getText().toString() != null && !etname.getText().toString().equals("")) {
                companynameclear.setVisibility(View.VISIBLE);
            } else companynameclear.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // The first layout change of the scroll view adds a single global-layout listener on the
        // content root.
        setListenerToRootView();
    }

    private void setListenerToRootView() {
        final View rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        // Called on every layout change, so this guard ensures only one global-layout listener is
        // ever added.
        if (rootLayoutListener != null) return;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(rootLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                boolean isShown22 = isKeyboardShown(rootView);

                if (isShown22) {
                    // The submit button is hidden while the keyboard is up.
                    login.setVisibility(View.INVISIBLE);
                } else {
                    // The button reappears 30 ms after the keyboard is detected as closed; the
                    // Handler is created on the main thread, so it posts to the UI thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            login.setVisibility(View.VISIBLE);
                        }
                    }, 30);

                }
            }
        });
    }

    private boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        // The keyboard counts as shown when the visible frame ends more than 100 dp above the
        // root's bottom. For example, at density 3 the threshold is 300 px, and a keyboard
        // covering 900 px gives a difference of 900.
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    /**
     *
     * @param come  选择来源："bank"、"bank_zhi"、"id" 或 "company_type"
     * @param title title
     * @param items list数据
     * @param name_num 赋值数据
     * @param list 可选项
     */
    protected void showDialog4(final String come, String title, String[] items, final TextView name_num,final ArrayList<RealTimeBean> list) {
        // "bank_zhi" uses the dialog33 layout and every other source uses dialog3; both must
        // contain the picker, btn_ok and btn_qux views.
        if (come.equals("bank_zhi")) window = ShowUpdateDialog.dialog33(this);
        else window = ShowUpdateDialog.dialog3(this);

        picker3 = window.getWindow().findViewById(R.id.picker);

        picker3.setOnScrollListener(this);
        picker3.setOnValueChangedListener(this);
        picker3.setOnValueChangeListenerInScrolling(this);
        // items and list must be parallel, which onClick ensures by building items from list, so a
        // picker index maps to the same entry in both.
        picker3.refreshByNewDisplayedValues(items);


        picker3.setWrapSelectorWheel(false);

        //设置选中的值
        selectedIndex = 0;
        // Preselects the last entry whose title equals the current label; with no match, such as a
        // placeholder label, the wheel starts at 0.
        for (int i = 0; i < list.size(); i++) {
            if (name_num.getText().toString().equals(list.get(i).getRealtimetitle())) {
                selectedIndex = i;
            }
        }

        picker3.setValue(selectedIndex);
        Button btn_ok = window.getWindow().findViewById(R.id.btn_ok);
        Button btn_qux = window.getWindow().findViewById(R.id.btn_qux);
        btn_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling zywValues makes any late value-change callback a no-op.
                zywValues=null;
                window.cancel();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest","money21"+money21);

                // There are three cases. If the user scrolled, money21 is used. If the user did
                // not scroll and the label already matches an entry, the dialog closes and returns
                // early, so card_id and company_id keep their values. If the user did not scroll
                // and nothing matches, the first entry is taken.
                if (money21!=null){
                    name_num.setText(money21);
                    zywValues=null;
                }
                else {
                    for (int i = 0; i < list.size(); i++) {
                        if (name_num.getText().toString().equals(list.get(i).getRealtimetitle())) {
                            name_num.setText(name_num.getText().toString());
                            zywValues=null;
                            name_num.setTextColor(ContextCompat.getColor(CheckRealnamActivity.this,R.color.home_black131));
                            window.cancel();
                            return;
                        }
                    }
                    // Example: titles [A, B, C], label still the placeholder, no scroll: the label
                    // becomes A, and the loop below stores A's id in card_id for the "id" source.
                    name_num.setText(zywValues[0]);
                    zywValues=null;
                }

                // Maps the chosen title back to its id. "id" sets card_id, and "company_type" sets
                // company_id and INOFDATE; a "bank" choice changes only the label.
                for (int i = 0; i < list.size(); i++) {
                    if (name_num.getText().toString().equals(list.get(i).getRealtimetitle())) {
                        name_num.setText(name_num.getText().toString());
                        if(come.equals("id")){
                            card_id = list.get(i).getName_id();
                        }
                        else if(come.equals("company_type")){
                            company_id=list.get(i).getName_id();
                            PublicResources.INOFDATE.setCompany_type(company_id);
                        }
                    }
                }

                // The darker text colour marks the label as a real choice rather than the
                // placeholder.
                name_num.setTextColor(ContextCompat.getColor(CheckRealnamActivity.this,R.color.home_black131));
                window.cancel();
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // flag is true only if both of the first two permissions were granted; this expects
            // grantResults to hold at least two entries for request 1.
            flag = grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        InputTools.HideKeyboard(etnum);
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced ActivityB, so it is cleared only while it
        // still refers to this one.
        if (ActivityB == this) ActivityB = null;
        super.onDestroy();
    }
}
