/*
 * Shows a user's completed real-name verification, using either a personal panel or a company
 * panel. onCreate reads user_type, come and upgrade_status from the intent, and initUI picks a
 * first panel and title from user_type. Each onResume then calls getdate2, which loads the account
 * state, may replace user_type and set the upgrade controls, and then calls getdate to load and
 * fill in the verification details. Names, card numbers and phone numbers are partly masked before
 * they are shown. The header back button and the hardware back key follow the same rule for
 * returning to the main tab screen.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RealnamDateActivity extends BaseActivity2 {
    /**
     * "1" selects the personal panel, and any other value, null included, selects the company
     * panel. It starts as the intent extra and getdate2 may overwrite it before getdate reads it.
     */
    private String user_type;
    private TextView headtitle, textView2;
    private TextView name, idType, idNum, xinyong_num, com_name, com_adress, com_phone, faren_name, faren_idtype, faren_idname, faren_phone, bank_name, bank_area, bank_zhi_name, bank_public;
    private LinearLayout ll_view1, ll_view2,ll_audit;
    private TextView tobe_qiye;
    /**
     * When this equals "home", back navigation only finishes this screen; otherwise it also opens
     * MainTabActivity2.
     */
    private  String come;
    private String upgrade_status;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_realname_date);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        user_type = getIntent().getStringExtra("user_type");
        come = getIntent().getStringExtra("come");
        upgrade_status = getIntent().getStringExtra("upgrade_status");
        initUI();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume rather than once in onCreate, so the status and the details are
        // fetched again each time this screen comes back to the foreground.
        getdate2();
    }

    private void initUI() {

        View headLayout = this.findViewById(R.id.in_project_head);
        LinearLayout llBar = headLayout.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams hr_param = (LinearLayout.LayoutParams) llBar.getLayoutParams();
        // Pushes the header bar down by PublicResources.TOPH through its top margin.
        hr_param.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout headLayoutBack = headLayout.findViewById(R.id.iv_head_back);
        headLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null come counts as "not home", so the main tab screen is opened in that case
                // too.
                if (come==null||!come.equals("home")){
                    Intent intent = new Intent(RealnamDateActivity.this, MainTabActivity2.class);
                    intent.putExtra("id",3);
                    startActivity(intent);
                }

                finish();
            }
        });
        headtitle = headLayout.findViewById(R.id.tv_head_title);
        textView2 = findViewById(R.id.textView2);
        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);
        name = findViewById(R.id.tv_name);
        idType = findViewById(R.id.tv_idType);
        idNum = findViewById(R.id.tv_idNum);

        com_name = findViewById(R.id.tv_com_name);
        com_adress = findViewById(R.id.tv_com_adress);
        com_phone = findViewById(R.id.tv_com_phone);

        faren_name = findViewById(R.id.tv_faren_name);
        faren_idtype = findViewById(R.id.tv_faren_idtype);
        faren_idname = findViewById(R.id.tv_faren_idname);
        faren_phone = findViewById(R.id.tv_faren_phone);

        xinyong_num = findViewById(R.id.tv_com_num);

        bank_name = findViewById(R.id.tv_bank_name);
        bank_area = findViewById(R.id.tv_bank_area);
        bank_zhi_name = findViewById(R.id.tv_bank_name2);
        bank_public = findViewById(R.id.tv_bank_num);

        tobe_qiye = findViewById(R.id.tobe_qiye);
        ll_audit = findViewById(R.id.ll_audit);
        // getdate2 shows this row only while a company upgrade is pending. Tapping it opens the
        // result screen in its waiting mode.
        ll_audit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealnamDateActivity.this, RealnameResultActivity.class);
                intent.putExtra("come","upgrade_com_wait");
                startActivity(intent);
            }
        });
        tobe_qiye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RealnamDateActivity.this, CompanyFragment.class);
                intent.putExtra("come","1");
                startActivity(intent);
            }
        });

        // This is the first guess from the intent, and getdate2 may switch it after its response
        // arrives. A null or unknown user_type falls into the company branch.
        if (user_type != null && user_type.equals("1")) {
            headtitle.setText("个人认证");
            textView2.setText("已通过个人认证");
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);
            tobe_qiye.setVisibility(View.VISIBLE);

        } else {
            tobe_qiye.setVisibility(View.GONE);
            headtitle.setText("企业认证");
            textView2.setText("已通过企业认证");
            ll_view2.setVisibility(View.VISIBLE);
            ll_view1.setVisibility(View.GONE);
            tobe_qiye.setVisibility(View.GONE);
        }

    }

    /**
     * 信息展示
     */
    private void getdate() {
        // Both callbacks below dismiss this dialog, so it closes on success and on failure.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        if (user_type != null && user_type.equals("1")) {
            // The server is asked for the record that matches the panel chosen by user_type.
            map.put("type", "PERSON");
        } else {
            map.put("type", "COMPANY");
        }
        NetVisitor.getInstance2(map,this, getApplication(),"https://member-api.app.example/m1/certify/getApplyInfo", "m1", "PAYPWDSET", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                // Gson's toString gives the element's JSON text, so only a numeric code of 1
                // matches here. A JSON string "1" would keep its quotes and fail the check.
                if (result != null && result.get("code").toString().equals("1")) {
                    JsonObject object = RequestSender.decodeJsonStr(result.get("data").toString());
                    if (user_type != null && user_type.equals("1")) {
                        String realname = RequestSender.getField(object, "realname");
                        // Keeps the first and last characters and puts two stars between them. For
                        // example, a four-character name A B C D shows as "A**D" and a
                        // three-character name shows as "X**Z". A two-character name keeps only
                        // its first character plus "**", and a name of one character or none is
                        // shown unchanged.
                        if (realname.length() > 3) {
                            name.setText(realname.substring(0, 1) + "**" + realname.substring(realname.length() - 1));
                        } else if (realname.length() == 3) {
                            name.setText(realname.substring(0, 1) + "**" + realname.substring(realname.length() - 1));
                        } else if (realname.length() == 2) {
                            name.setText(realname.substring(0, 1) + "**");
                        } else {
                            name.setText(realname);
                        }

                        idType.setText(RequestSender.getField(object, "card_type_name"));
                        String card_num = RequestSender.getField(object, "card_num");
                        getlue(card_num, idNum);


                    } else {
                        com_name.setText(RequestSender.getField(object, "company_name"));
                        com_adress.setText(RequestSender.getField(object, "company_address"));
                        // An empty company phone is shown as "-" instead of a blank field.
                        if (RequestSender.getField(object, "company_phone").isEmpty()) {
                            com_phone.setText("-");
                        }else {
                            com_phone.setText(RequestSender.getField(object, "company_phone"));

                        }
                        String Name = RequestSender.getField(object, "legal_person");
                        if (Name.length() > 3) {
                            faren_name.setText(Name.substring(0, 1) + "**" + Name.substring(Name.length() - 1));
                        } else if (Name.length() == 3) {
                            faren_name.setText(Name.substring(0, 1) + "**" + Name.substring(Name.length() - 1));
                        } else if (Name.length() == 2) {
                            faren_name.setText(Name.substring(0, 1) + "**");
                        } else {
                            faren_name.setText(Name);
                        }
                        faren_idtype.setText(RequestSender.getField(object, "legal_person_card_type_name"));
                        String card_num = RequestSender.getField(object, "legal_person_card_num");
                        getlue(card_num, faren_idname);
                        String str_phone = RequestSender.getField(object, "phone");
                        // Keeps the first 3 and the last 4 characters. For example, "12345678901"
                        // becomes "123 **** 8901". A phone of 8 characters or fewer is not written
                        // at all, so the view keeps whatever text it had before.
                        if (RequestSender.getField(object, "phone").length() > 8) {
                            faren_phone.setText(str_phone.substring(0, 3) + " **** " + str_phone.substring(str_phone.length() - 4, str_phone.length()));
                        }


                        String str_xinyong = RequestSender.getField(object, "unified_credit_code");
                        xinyong_num.setText(str_xinyong);

                        bank_name.setText(RequestSender.getField(object, "parent_bank_name"));
                        bank_area.setText(RequestSender.getField(object, "parentBankArea"));
                        bank_zhi_name.setText(RequestSender.getField(object, "bank_name"));
                        String account_no = RequestSender.getField(object, "account_no");
                        getlue(account_no, bank_public);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Masks an identifier longer than 8 characters down to its first 4 and last 4 characters. For
     * example, "1234567890" becomes "1234 ***  *** 7890". A null value, or one of 8 characters or
     * fewer, is written as it is. The ID card, the legal person's card and the bank account number
     * all use this.
     */
    private void getlue(String card_num, TextView t) {
        if (card_num != null && card_num.length() > 8) {
            String s = card_num.substring(0, 4) + " ***  *** " + card_num.substring(card_num.length() - 4, card_num.length());
            t.setText(s);
        } else {
            t.setText(card_num);
        }


    }

    /**
     * Fetches the account summary with empty parameters. It chains into getdate only when the
     * response code is 1, so a failed or rejected call leaves the details unloaded.
     */
    private void getdate2() {
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this,
                this.getApplication(), "https://member-api.app.example/m3/account/getUserInfo", "m1", "m1", new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject result) throws IOException {
                        if (result != null && result.get("code").toString().equals("1")) {
                            String data = result.get("data").toString();
                            Log.i("center",data);
                            JsonObject jsonObject = RequestSender.decodeJsonStr(data);
                            jsonObject.get("wallets").toString();
                            RequestSender.decodeJsonStr(jsonObject.get("user_bank").toString());
                            String string = RequestSender.getField(jsonObject, "upgrade_company_auth");
                            RequestSender.getField(jsonObject, "user_bank_type");
                            String auth_status = RequestSender.getField(jsonObject, "auth_status");
                            // "1" means personal and "2" means company, and both overwrite
                            // user_type. "0", "3" and any other value keep the type that came from
                            // the intent.
                            switch (auth_status) {
                                case "0":
                                    break;
                                case "1":
                                    user_type = "1";
                                    switch (string) {
                                        // While the company upgrade is under audit, the pending
                                        // row replaces the upgrade entry. Any other upgrade state
                                        // shows the upgrade entry instead.
                                        case "AUDIT"://待审核
                                            tobe_qiye.setVisibility(View.GONE);
                                            ll_audit.setVisibility(View.VISIBLE);
                                            break;
                                        default:
                                            tobe_qiye.setVisibility(View.VISIBLE);
                                            ll_audit.setVisibility(View.GONE);
                                            break;
                                    }
                                    break;
                                case "2":
                                    user_type = "2";
                                    // A company account can't upgrade any further, so both upgrade
                                    // controls are hidden.
                                    tobe_qiye.setVisibility(View.GONE);
                                    ll_audit.setVisibility(View.GONE);
                                    break;
                                case "3":
                                    break;
                            }

                            // Applies the panel and title again because user_type may have just
                            // changed. The personal branch leaves tobe_qiye alone, so the
                            // visibility chosen in the switch above still holds.
                            if (user_type != null && user_type.equals("1")) {
                                headtitle.setText("个人认证");
                                textView2.setText("已通过个人认证");
                                ll_view1.setVisibility(View.VISIBLE);
                                ll_view2.setVisibility(View.GONE);

                            } else {
                                tobe_qiye.setVisibility(View.GONE);
                                headtitle.setText("企业认证");
                                textView2.setText("已通过企业认证");
                                ll_view2.setVisibility(View.VISIBLE);
                                ll_view1.setVisibility(View.GONE);

                            }

                            // Called only after user_type is settled, so getdate asks for the
                            // matching PERSON or COMPANY record.
                            getdate();
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Set on every key press, before the key code is checked, not only on back.
        PublicResources.MYISREFRESH = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (come==null||!come.equals("home")){
                Intent intent = new Intent(RealnamDateActivity.this, MainTabActivity2.class);
                intent.putExtra("id",3);
                startActivity(intent);
            }
            finish();
            // Returning true consumes the back key, so the default back handling does not run
            // after the custom navigation.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
