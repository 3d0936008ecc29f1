/*
 * Runs the personal funding-account opening form: the user enters a real name, picks a certificate
 * type, types a certificate number and, for non-ID-card types, a bank card, a reserved phone and
 * an SMS code. On create the activity loads any saved application through getinfo, whose callback
 * then loads the certificate types through getdate, so views from initview must exist before
 * either request returns. The picker dialog in showDialog4 writes the chosen title to the type
 * label and the matching id to cardid. The SMS button calls ValidateCodeTask, which stores
 * apply_id, and the submit button sends everything, apply_id included, through bindRealname2.
 * Every text watcher repeats one readiness rule that swaps the submit button's drawable.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.CountTimerUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.MD5;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CardEditText;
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
 * Acts as its own click listener for the submit, clear and SMS buttons, and as the picker's
 * listener so onValueChange can record the scrolled-to title while the dialog is open.
 */
public class CheckPersonaFragment extends BaseActivity2 implements View.OnClickListener, NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener, NumberPickerView.OnValueChangeListenerInScrolling {

    private static final String MD5_KEY = "YOUR_MD5_KEY";
    /**
     * Computed once when the class loads, by hashing MD5_KEY with the project's MD5 helper; it is
     * public and static, so other classes read it without an instance.
     */
    public static final String MD5_CODE = MD5.encodeByMD5(MD5_KEY);

    private EditText etuser, etpass;
    private Button login;
    private Spinner person_Spinner;
    private View viewLL2, viewLL3;
    private LinearLayout clear;
    private LinearLayout psdclear;
    private int z;
    private String come;
    /**
     * Holds the selected certificate type id sent as card_type; "-1" means no type has been chosen
     * or loaded, and getinfo treats that value as not ready.
     */
    private String cardid = "-1";
    private TextView dropDownListView;
    private String vaule;
    private LinearLayout ll_saix, rv_choose1;
    private String[] arrs;
    boolean isref = false;
    /**
     * Titles shown in the picker, built from newsList3 each time the chooser opens and set back to
     * null when the dialog closes, so late value-change events from the picker stop updating
     * money21.
     */
    private String[] zywValues;
    private int constellationPosition = 0;
    private List<View> popupViews = new ArrayList<>();
    /**
     * Snapshot of list taken when the chooser opens, so the dialog's index-to-entry lookups stay
     * aligned with zywValues even if list is cleared and refilled later.
     */
    private ArrayList<RealTimeBean> newsList3 = new ArrayList<>();
    /**
     * Certificate types from the server, refilled by getdate; each entry carries an id in name_id
     * and a display title in realtimetitle.
     */
    private ArrayList<RealTimeBean> list;
    private int type = 0;
    private AlertDialog dialog;
    private LinearLayout ll_bank_cancel;
    private ListView lv;
    private CheckPersonaFragment main;
    private String name;
    private String id;
    private CardEditText bankNum;
    private String bank_no;
    private String bank_no2;
    private String bankzhi_id;
    private EditText et_person_num;
    private LinearLayout ll_num_cancel;
    private String person_num;
    /**
     * Row holding the bank card, phone and SMS code inputs; it is hidden when the chosen type's
     * title contains 身份证 (ID card) and shown for every other type.
     */
    private LinearLayout noId;
    private EditText valiCodeEt;
    private Button btnVerifyCode;
    private EditText et_bindshort_msg;

    /**
     * Sets up the screen and starts the data load; initview must run before getinfo because both
     * network callbacks write to the views it looks up.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_person_check);
        main = this;
        ImmersionBar.with(this).statusBarColor(R.color.background).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        // Passing -1 for both sizes is MATCH_PARENT, so the window fills the screen.
        getWindow().setLayout(-1, -1);
        list = new ArrayList<RealTimeBean>();
        dialog = new AlertDialog.Builder(main, R.style.Dialog_Fullscreen).create();
        initview();
        // Adds this activity to the shared list in PublicResources.
        PublicResources.SHOPACTIVITYLIST.add(main);
        getinfo();
    }

    /**
     * Fetches the user's saved PERSON application, fills the name, certificate number and type id
     * from it, then chains into getdate so the type list can match the saved id to its title.
     */
    private void getinfo() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("type", "PERSON");

        // The callback runs after initview, so etuser, etpass and login are already bound when it
        // writes to them.
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/certify/getApplyInfo", "m1", "m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                if (jsonObject != null) {
                    // Only a code of "1" fills the form; any other code, or a null response, still
                    // falls through to getdate at the end.
                    String code = jsonObject.get("code").getAsString();// 判断是否成功
                    if (code.equals("1")) {
                        Log.i("itcast", jsonObject.get("data").toString() + "哈哈哈哈");

                        if (jsonObject.has("data") && !jsonObject.get("data").isJsonNull()) {
                            String msg = jsonObject.get("data").toString();
                            Log.i("center", msg);
                            // data arrives as a JSON string and is decoded into an object before
                            // fields are read from it.
                            JsonObject jsonObject1 = RequestSender.decodeJsonStr(msg);
                            String realname = RequestSender.getField1(jsonObject1, "realname");
                            // Each saved value overwrites the view only when non-empty, so a
                            // partial response leaves the other fields as the user left them.
                            if (!realname.isEmpty()) {
                                etuser.setText(realname);
                            }
                            String card_type = RequestSender.getField1(jsonObject1, "card_type");
                            if (!card_type.isEmpty()) {
                                cardid = card_type;
                            }
                            String card_num = RequestSender.getField1(jsonObject1, "card_num");
                            if (!card_num.isEmpty()) {
                                etpass.setText(card_num);
                            }
                            // The button looks ready only when the name, the number and a loaded
                            // type id are all present; for example saved name and number with no
                            // card_type keep cardid at "-1" and the button stays on
                            // commit_shape_12.
                            if (!etpass.getText().toString().equals("") &&
                                    !etuser.getText().toString().equals("") && !cardid.equals("-1")) {
                                login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                            } else {
                                login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                            }
                        }
                    }
                }
                // Called outside the success checks, so the type list is requested whether or not
                // the saved application loaded; a failed request skips it.
                getdate(cardid);
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Loads all certificate types into list and, when an entry's id equals cardIdInit, shows that
     * entry's title in the type label and sets the bank row and button look for it.
     */
    private void getdate(String cardIdInit) {

        Map<String, String> phoneparams = new HashMap<String, String>();
        NetVisitor.getInstance2(phoneparams, main, main.getApplication(), "https://member-api.example/m1/common/getCardTypes", "m1", "m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject != null) {
                    String code = jsonObject.get("code").toString();// 判断是否成功
                    if (code.equals("1")) {
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data != null && data.has("list")) {
                            if (data.get("list").isJsonArray()) {
                                JsonArray list1 = data.get("list").getAsJsonArray();
                                // Clearing before the loop means a repeat call replaces the list
                                // instead of appending duplicate types.
                                list.clear();
                                for (int i = 0; i < list1.size(); i++) {
                                    JsonObject bankcardObject = list1.get(i).getAsJsonObject();
                                    RealTimeBean newsBean = new RealTimeBean();
                                    newsBean.setName_id(RequestSender.getField(bankcardObject, "id"));
                                    newsBean.setRealtimetitle(RequestSender.getField(bankcardObject, "name"));
                                    // With cardIdInit at "-1", no entry is pre-selected unless the
                                    // server returns that id, so the label keeps its layout text.
                                    if (cardIdInit != null) {
                                        if (cardIdInit.equals(RequestSender.getField(bankcardObject, "id"))) {
                                            dropDownListView.setText(RequestSender.getField(bankcardObject, "name"));
                                            // A title containing 身份证 needs only name, number and
                                            // type; every other type also requires the bank card,
                                            // phone and SMS code before the button turns ready.
                                            if (RequestSender.getField(bankcardObject, "name").contains("身份证")){
                                                noId.setVisibility(View.GONE);
                                                //修改按键颜色
                                                if (!etpass.getText().toString().equals("") &&
                                                        !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                                                } else {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                                                }
                                            }else {
                                                //修改按键颜色
                                                if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                                                        !etpass.getText().toString().equals("") &&
                                                        !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                                                } else {
                                                    login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                                                }
                                                noId.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                    // Every entry is added whether or not it matched, so list
                                    // mirrors the server's order and indexes line up with the
                                    // picker later.
                                    list.add(newsBean);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * Marks the shared MYISREFRESH flag on every teardown, whether or not anything was submitted.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        PublicResources.MYISREFRESH = true;
    }

    /**
     * Looks up every view, wires the header, the type chooser, the clear buttons, the submit and
     * SMS buttons, and attaches text watchers that keep the submit button's look in step with the
     * inputs.
     */
    private void initview() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        // The header's top margin is set from the shared TOPH value held in PublicResources.
        LinearLayout.LayoutParams mm = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        int toph = PublicResources.TOPH;
        mm.setMargins(0, toph, 0, 0);
        LinearLayout back = view.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvtitle = view.findViewById(R.id.tv_head_title);
        tvtitle.setText("开通资金账户");
        View viewLL1 = findViewById(R.id.log_view1);
        viewLL2 = findViewById(R.id.log_view2);
        viewLL3 = findViewById(R.id.log_view3);
        etuser = findViewById(R.id.et_person_user);
        etpass = findViewById(R.id.et_person_pass);
        noId = findViewById(R.id.ll_noId);
        dropDownListView = findViewById(R.id.drop_down_list_view);
        ll_saix = findViewById(R.id.ll_saix);
        rv_choose1 = findViewById(R.id.rv_choose1);
        // Opens the type picker only when types are already loaded; otherwise it starts another
        // load and the user must tap again once it returns.
        rv_choose1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(rv_choose1);
                newsList3.clear();
                // newsList3 and zywValues are rebuilt from list on each open, so the picker always
                // shows the latest loaded types in the same order.
                if (list.size() > 0) {
                    newsList3.addAll(list);
                    zywValues = new String[newsList3.size()];
                    for (int i = 0; i < newsList3.size(); i++) {
                        zywValues[i] = newsList3.get(i).getRealtimetitle();
                    }
                    // Clearing money21 keeps a choice scrolled in an earlier, cancelled dialog
                    // from being applied when OK is pressed this time.
                    money21 = null;
                    showDialog4(zywValues, dropDownListView, newsList3);
                } else {
                    getdate(cardid);
                }
            }
        });


        clear = findViewById(R.id.ll_person_show);
        psdclear = findViewById(R.id.ll_psd_cancel);
        login = findViewById(R.id.btn_person_login);
        login.setOnClickListener(this);
        clear.setOnClickListener(this);
        psdclear.setOnClickListener(this);
        // Shows the name clear button only while the name has text, then re-runs the submit
        // readiness rule.
        etuser.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {
                if (etuser.getText().toString() != null && !etuser.getText().toString().equals("")) {
                    clear.setVisibility(View.VISIBLE);
                } else {
                    clear.setVisibility(View.GONE);
                }
                // The type label's text picks the rule: ID-card titles need name, number and a
                // chosen type, other types also need bank card, phone and code, and the label must
                // not still contain 请选择 (please select).
                if (dropDownListView.getText().toString().contains("身份证")){
                    //修改按键颜色
                    if (!etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }else {
                    //修改按键颜色
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                            !etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }
            }

        });
        etpass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same pattern as the name watcher: the number's clear button is shown only while
                // the number field has text.
                if (etpass.getText().toString() != null && !etpass.getText().toString().equals("")) {
                    psdclear.setVisibility(View.VISIBLE);
                } else {
                    psdclear.setVisibility(View.GONE);
                }
                if (dropDownListView.getText().toString().contains("身份证")){
                    //修改按键颜色
                    if (!etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }else {
                    //修改按键颜色
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                            !etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }
            }

        });
        // CardEditText may display the card number with spaces; the raw text is stripped of spaces
        // before it is sent.
        bankNum = findViewById(R.id.et_bank_num);
        bankNum.addTextChangedListener(new TextWatcher() {
            private long time = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Re-runs the readiness rule on every bank card edit; it reads et_person_num and
            // valiCodeEt, which are bound later in initview but before any edit can fire this.
            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")){
                    //修改按键颜色
                    if (!etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }else {
                    //修改按键颜色
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                            !etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }

                // Toggles the phone clear button from the phone field's text, not from the bank
                // card text.
                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }

            }

        });
        // Phone field with its clear button; clicking the button empties the field, which fires
        // the watcher and hides the button again.
        et_person_num = findViewById(R.id.et_person_num);
        ll_num_cancel = findViewById(R.id.ll_num_cancel);
        ll_num_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_person_num.setText("");
            }
        });
        // On each phone edit, re-checks readiness and shows the clear button only while the phone
        // field is non-empty.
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
                if (dropDownListView.getText().toString().contains("身份证")){
                    //修改按键颜色
                    if (!etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }else {
                    //修改按键颜色
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                            !etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }

                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }

            }

        });
        // SMS code field; its watcher feeds the same readiness rule, so entering the code can be
        // the last step that turns the button ready.
        valiCodeEt = findViewById(R.id.et_bindshort_msg);
        valiCodeEt.addTextChangedListener(new TextWatcher() {
            private long time = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (dropDownListView.getText().toString().contains("身份证")){
                    //修改按键颜色
                    if (!etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }else {
                    //修改按键颜色
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                            !etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }
            }

        });
        // The code field is enabled here regardless of whether a code has been requested yet.
        valiCodeEt.setEnabled(true);
        btnVerifyCode = findViewById(R.id.btn_bind_short_msg);
        btnVerifyCode.setOnClickListener(this);


    }

    /**
     * Requests an SMS code for the bank-card path and, on code "1", keeps the returned apply_id
     * for bindRealname2; the card_type value sent is the current cardid field.
     */
    private void ValidateCodeTask(String name, String card_num, String card_type, String bankcard, String phone) {
        this.showLoadingDialog();
        Map<String, String> params = new HashMap<>(); // 定义Map保存网络请求参数
        params.put("name", name);
        params.put("card_num", card_num);
        params.put("card_type", cardid);
        params.put("phone", phone);
        params.put("bankcard", bankcard);
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/Userbank/createPersonByBankcard", "m1", "m1", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                String code = jsonObject.get("code").toString();
                if (code.equals("1")) {
                    JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    // apply_id stays "" until this succeeds, and bindRealname2 sends whatever
                    // value it holds at submit time.
                    apply_id = RequestSender.getField(data, "apply_id");
                    UIUtils.showToast("请注意查收短信");
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Dispatches on view id: submit validates and sends, the two clear rows empty their fields,
     * and the SMS button validates and requests a code.
     */
    @Override
    public void onClick(View v) {


        switch (v.getId()) {
            case R.id.btn_person_login:
                // All inputs are re-read and trimmed at click time, so the values checked are
                // exactly what is on screen.
                bank_no2 = bankNum.getText().toString().trim();
                bank_no = bank_no2.replaceAll(" ", "");
                name = etuser.getText().toString().trim();
                id = etpass.getText().toString().trim();
                idCard = dropDownListView.getText().toString().trim();
                person_num = et_person_num.getText().toString().trim();
                String code = valiCodeEt.getText().toString().trim();
                // Checks run in order and only the first failure is toasted: name, then a chosen
                // type, then the number.
                if (name == null || name.isEmpty()) {
                    UIUtils.showToast("请输入您的真实姓名");
                } else if (idCard == null || idCard.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                } else if (id == null || id.isEmpty()) {
                    UIUtils.showToast("身份证号有误");
                } else if (dropDownListView.getText().toString()!=null &&  dropDownListView.getText().toString().contains("身份证")) {
                    bindRealname2(name, id, cardid, bank_no, et_person_num.getText().toString().trim(), code);
                } else if (bank_no == null || bank_no.isEmpty()) {
                    UIUtils.showToast("请输入您的银行卡号");
                } else if (person_num == null || person_num.isEmpty()) {
                    UIUtils.showToast("请输入您的银行预留手机号");
                } else if (code == null || code.isEmpty()) {
                    UIUtils.showToast("请输入正确验证码");

                } else {
                    bindRealname2(name, id, cardid, bank_no, et_person_num.getText().toString().trim(), code);

                }
                break;
            case R.id.ll_person_show:
                etuser.setText("");
                break;
            case R.id.ll_psd_cancel:
                etpass.setText("");
                break;
            // Same first three checks as submit, plus bank card and phone, but no code check,
            // since the code is what this button obtains.
            case R.id.btn_bind_short_msg:
                bank_no2 = bankNum.getText().toString().trim();
                bank_no = bank_no2.replaceAll(" ", "");
                name = etuser.getText().toString().trim();
                id = etpass.getText().toString().trim();
                idCard = dropDownListView.getText().toString().trim();
                person_num = et_person_num.getText().toString().trim();

                // Any earlier code is cleared before a new one is requested, which also sends the
                // readiness rule back to not ready for non-ID types.
                valiCodeEt.setText("");
                if (name == null || name.isEmpty()) {
                    UIUtils.showToast("请输入您的真实姓名");
                } else if (idCard == null || idCard.equals("请选择证件类型")) {
                    UIUtils.showToast("请先选择证件类型");
                } else if (id == null || id.isEmpty()) {
                    UIUtils.showToast("身份证号有误");
                } else if (bank_no == null || bank_no.isEmpty()) {
                    UIUtils.showToast("请输入您的银行卡号");
                } else if (person_num == null || person_num.isEmpty()) {
                    UIUtils.showToast("请输入您的银行预留手机号");
                } else {
                    // The countdown on the SMS button starts right after the request is sent, not
                    // after the server answers.
                    ValidateCodeTask(name, id, cardid, bank_no, et_person_num.getText().toString().trim());
                    CountTimerUtil countTimerUtil = new CountTimerUtil(btnVerifyCode);
                    countTimerUtil.doCountDown();
                }
                break;

        }
    }

    /**
     * Shows the picker dialog over zywValuesList, starts it on the entry matching the label's
     * current text, and on OK writes the chosen title to contentTv and its id to cardid; callers
     * must pass a non-empty list.
     */
    protected void showDialog4(String[] zywValuesList, final TextView contentTv, ArrayList<RealTimeBean> list) {
        window = ShowUpdateDialog.dialog3(this); // 要显示的界面布局
        NumberPickerView picker = (NumberPickerView) (window.getWindow().findViewById(R.id.picker));
        picker.setOnScrollListener(this);
        //设置当值改变时的监听
        picker.setOnValueChangedListener(this);
        //设置滚动时的监听
        picker.setOnValueChangeListenerInScrolling(this);
        picker.refreshByNewDisplayedValues(zywValuesList);

        picker.setWrapSelectorWheel(false);
        // Defaults to index 0; the loop keeps the last entry whose title equals the label, so a
        // label still reading 请选择证件类型 starts the wheel at the first type.
        y = 0;
        //initialize不能设置最顶上设置不成功，采取这种方式
        for (int i = 0; i < list.size(); i++) {
            if (contentTv.getText().toString().equals(list.get(i).getRealtimetitle())) {
                y = i;
            }
        }
        // The start position is set through setValue after the values are loaded.
        picker.setValue(y);

        Button btn_ok = (Button) (window.getWindow().findViewById(R.id.btn_ok));
        Button btn_qux = (Button) (window.getWindow().findViewById(R.id.btn_qux));
        // Cancel drops zywValues, so later value changes from the picker no longer update money21,
        // and leaves label and cardid unchanged.
        btn_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zywValues = null;
                window.cancel();// 隐藏
            }
        });
        // 确定
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("itest", "money21" + money21);
                // money21 is non-null only if the wheel was moved in this dialog; its title then
                // replaces the label.
                if (money21 != null) {
                    contentTv.setText(money21);
                    zywValues = null;
                } else {
                    // Unmoved wheel with a label already matching a type: the label is kept and
                    // the method returns early, skipping the cardid lookup and the bank row and
                    // button updates below.
                    for (int i = 0; i < list.size(); i++) {
                        if (contentTv.getText().toString().equals(list.get(i).getRealtimetitle())) {
                            contentTv.setText(contentTv.getText().toString());
                            zywValues = null;
                            contentTv.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                            window.cancel();// 隐藏
                            return;
                        }
                    }
                    // Unmoved wheel with no matching label, such as the initial 请选择证件类型, falls to
                    // the first type; zywValues[0] exists because the chooser only opens on a
                    // non-empty list.
                    contentTv.setText(zywValues[0]);
                    zywValues = null;

                }
                // Maps the chosen title back to its id; for example choosing the second title sets
                // cardid to list.get(1).getName_id(), which submit and code requests send as
                // card_type.
                for (int i = 0; i < list.size(); i++) {
                    if (contentTv.getText().toString().equals(list.get(i).getRealtimetitle())) {
                        contentTv.setText(contentTv.getText().toString());
                        cardid = list.get(i).getName_id();
                    }
                }

                // Switching to an ID-card title hides the bank row, and any other title shows it.
                if (contentTv.getText().toString().contains("身份证")){
                    noId.setVisibility(View.GONE);
                }else {
                    noId.setVisibility(View.VISIBLE);
                }
                // The readiness rule runs again because the type decides which inputs are
                // required.
                if (dropDownListView.getText().toString().contains("身份证")){
                    //修改按键颜色
                    if (!etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }

                }else {
                    //修改按键颜色
                    if (!bankNum.getText().toString().equals("") && !et_person_num.getText().toString().equals("") && !valiCodeEt.getText().toString().equals("") &&
                            !etpass.getText().toString().equals("") &&
                            !etuser.getText().toString().equals("") && !dropDownListView.getText().toString().contains("请选择")) {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape11));
                    } else {
                        login.setBackground(ContextCompat.getDrawable(CheckPersonaFragment.this, R.drawable.commit_shape_12));
                    }
                }
                // Refreshes the phone clear button, since the phone row may have just become
                // visible.
                if (et_person_num.getText().toString() != null && !et_person_num.getText().toString().equals("")) {
                    ll_num_cancel.setVisibility(View.VISIBLE);
                } else {
                    ll_num_cancel.setVisibility(View.GONE);
                }

                contentTv.setTextColor(ContextCompat.getColor(main, R.color.home_black131));
                window.cancel();// 隐藏
            }
        });
    }

    /**
     * Start index for the picker, recomputed each time showDialog4 runs.
     */
    int y;

    /**
     * The currently shown picker dialog, created by ShowUpdateDialog.dialog3 in showDialog4 and
     * cancelled by its OK and cancel buttons.
     */
    private AlertDialog window;

    /**
     * Title the wheel last landed on during the open dialog; null means the wheel was not moved
     * since the chooser was tapped.
     */
    private String money21;
    /**
     * Application id from a successful SMS code request, sent with the final submit; "" until a
     * code request succeeds.
     */
    private String apply_id = "";
    /**
     * Trimmed type label text read at click time; the value 请选择证件类型 means no type was picked.
     */
    private String idCard;

    /**
     * Records the title at the wheel's new index while the dialog is open; newVal indexes
     * zywValues, which matches the order of newsList3.
     */
    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        // zywValues is null once the dialog closes, so this guard drops events arriving after OK
        // or cancel.
        if (zywValues != null) {
            money21 = zywValues[newVal];
        }

    }

    /**
     * Scroll state changes need no handling here.
     */
    @Override
    public void onScrollStateChange(NumberPickerView view, int scrollState) {

    }

    @Override
    public void onValueChangeInScrolling(NumberPickerView picker, int oldVal, int newVal) {

    }

    /**
     * 第一次绑定银行卡--实名认证
     *
     * @param name
     * @param card_num
     * @param card_type
     */
    private void bindRealname2(String name, String card_num, String card_type, String bankcard,
                               String phone, String code) {
        // Sends the final application; card_type comes from cardid, and apply_id is whatever the
        // last SMS request stored.
        main.showLoadingDialog();
        Map<String, String> params = new HashMap<>(); // 定义Map保存网络请求参数
        params.put("name", name);
        params.put("card_type", cardid);
        params.put("card_num", card_num);
        params.put("apply_id", apply_id);
        params.put("bankcard", bankcard);
        params.put("code", code);
        // On code "1" the returned status decides the next screen; a non-"1" code or a network
        // failure only dismisses the loading dialog and leaves the form as entered.
        NetVisitor.getInstance2(params, main, main.getApplication(), "https://member-api.example/m1/Userbank/createPerson", "m1", "m1", new NetVisitor.MyNetCall2() {
            private String authStatus;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                main.dismissLoadingDialog();
                if (jsonObject != null) {
                    String code = jsonObject.get("code").getAsString();// 判断是否成功
                    if (code.equals("1")) {

                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        authStatus = RequestSender.getField(data, "status");
                        // The shared MYISREFRESH flag is set before navigating away.
                        PublicResources.MYISREFRESH = true;
                        InputTools.HideKeyboard(etpass);
                        //状态为 AUDIT（申请中）时跳转到结果页，否则跳转到绑定手机号界面
                        if (authStatus.equals("AUDIT")) {
                            // Status AUDIT leads to the result screen with come set to
                            // real_zhijin_wait; both branches finish ZijinChooseActivity.ActivityA
                            // if it is still set, then this activity.
                            Intent intent = new Intent(main, RealnameResultActivity.class);
                            intent.putExtra("come", "real_zhijin_wait");
                            startActivity(intent);
                            if (ZijinChooseActivity.ActivityA != null) {
                                ZijinChooseActivity.ActivityA.finish();
                            }
                            finish();
                        } else {
                            if (ZijinChooseActivity.ActivityA != null) {
                                ZijinChooseActivity.ActivityA.finish();
                            }
                            // Any status other than AUDIT opens BindPoneFragment instead.
                            Intent i = new Intent(main, BindPoneFragment.class);
                            startActivity(i);
                            finish();
                        }

                    }
                }
            }

            // A failed request only hides the loading dialog, so the user can correct the input
            // and submit again.
            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }

        });


    }


}
