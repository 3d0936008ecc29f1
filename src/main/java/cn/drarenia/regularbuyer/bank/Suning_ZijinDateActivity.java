/*
 * Shows the user's bank-linked funds account: identity rows, a masked phone number, the trade
 * password state and the bound card. onCreate builds the rows in initUI and then calls DateTask3,
 * which fetches the account record, unwraps it three levels deep and fills the rows. Inside that
 * callback, getdate makes a second request to turn the certificate type id into its display name.
 * Name, bank and card number are kept in fields for the bank card row's click, and set_typ for the
 * password row's click, so those screens get null extras if tapped before the first successful
 * reply.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;

public class Suning_ZijinDateActivity extends BaseActivity2 {
    private ImageView yst_phone_next;
    private LinearLayout ll_view1, ll_view2;
    /**
     * "RESET" when the fetched bind_paypwd is "1", otherwise "SET"; null until DateTask3 succeeds,
     * and sent to the password screen as set_type.
     */
    private String set_typ;
    private View yst_xingming, yst_zhengjian, yst_haoma, qiye_mingcheng, qiye_dianhua, qiye_dizhi, qiye_shouji,
            faren_xingming, faren_zhengjian, zhengjian_haoma, yst_phone;
    private TextView yst_psd_value, faren_name, faren_idname, faren_idtype, yst_yhk_value, yst_xieyi_value,
            com_name, com_adress, com_phone, yst_phone_value, name, idNum, idType, xinyong_num, faren_phone,
            bank_name, bank_public, bank_zhi_name, bank_provice, bank_city, bank_area;
    /**
     * accountname, bankname and bankaccount are filled by DateTask3 and only read by the bank card
     * row's click; user_type is read by initUI to pick a panel.
     */
    private String user_type, accountname, upgrade_status, method, urlPost, bankname, bankaccount;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zijin_date2);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                .init();
        // Must be set before initUI, which reads it to choose ll_view1 over ll_view2; with this
        // value ll_view2 is hidden.
        user_type = "RB_PERSON";
        Intent intent = getIntent();
        upgrade_status = intent.getStringExtra("upgrade_status");
        initUI();
        // First load of the rows; onResume only refetches when CHANG_RB is set, so this call fills
        // the screen on a normal open.
        DateTask3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // DateTask3 clears CHANG_RB after a successful reply, so a raised flag causes a refetch on
        // every resume until one succeeds.
        if (PublicResources.CHANG_RB) {
            DateTask3();
        }
    }

    private void initUI() {
        View view = findViewById(R.id.in_project_head);
        LinearLayout ll_home = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams mParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Margins are in pixels, so the header is pushed down by PublicResources.TOPH pixels.
        mParams.setMargins(0, PublicResources.TOPH, 0, 0);//4个参数按顺序分别是左上右下
        LinearLayout iv_head_back = view.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Suning_ZijinDateActivity.this.finish();
            }

        });
        TextView tv_head_title = view.findViewById(R.id.tv_head_title);
        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);
        ImageView iv_zijin_icon = findViewById(R.id.iv_zijin_icon);

        tv_head_title.setText("资金账户");
        if (user_type != null && user_type.equals("RB_PERSON")) {
            ll_view1.setVisibility(View.VISIBLE);
            ll_view2.setVisibility(View.GONE);
        } else {
            ll_view2.setVisibility(View.VISIBLE);
            ll_view1.setVisibility(View.GONE);
        }
        // Each of these rows gets only a label here; setname also hides its arrow so it reads as
        // static, and DateTask3 fills some values later.
        yst_xingming = findViewById(R.id.chang_yst_xingming);
        setname(yst_xingming, "真实姓名");
        yst_zhengjian = findViewById(R.id.chang_yst_zhengjian);
        setname(yst_zhengjian, "证件类型");
        yst_haoma = findViewById(R.id.chang_yst_haoma);
        setname(yst_haoma, "证件号码");
        qiye_mingcheng = findViewById(R.id.chang_yst_qiye_mingcheng);
        setname(qiye_mingcheng, "企业名称");
        qiye_dianhua = findViewById(R.id.chang_yst_qiye_dianhua);
        setname(qiye_dianhua, "联系电话");
        qiye_dizhi = findViewById(R.id.chang_yst_qiye_dizhi);
        setname(qiye_dizhi, "企业地址");
        qiye_shouji = findViewById(R.id.chang_yst_shouji_haoma);
        setname(qiye_shouji, "法人手机号码");
        faren_xingming = findViewById(R.id.chang_yst_faren_xingming);
        setname(faren_xingming, "法人姓名");
        faren_zhengjian = findViewById(R.id.chang_yst_faren_zhengjian);
        setname(faren_zhengjian, "法人证件类型");
        zhengjian_haoma = findViewById(R.id.chang_yst_zhengjian_haoma);
        setname(zhengjian_haoma, "法人证件号码");
        // The phone row skips setname, so its arrow stays visible and it is wired below as a
        // tappable row.
        yst_phone = findViewById(R.id.chang_yst_phone);

        // "修改" is only the starting text; DateTask3 replaces it with "修改" or "设置" according to
        // bind_paypwd.
        final View psd = findViewById(R.id.chang_yst_psd);
        final TextView yst_psd = psd.findViewById(R.id.tv_item_text);
        yst_psd_value = psd.findViewById(R.id.tv_code_text);
        yst_psd.setText("交易密码");
        yst_psd_value.setText("修改");

        final View bankcard = findViewById(R.id.chang_yst_bankcard);
        final TextView bank_name = bankcard.findViewById(R.id.tv_item_text);
        final TextView bank_value = bankcard.findViewById(R.id.tv_code_text);
        bank_name.setText("银行卡");
        // This value is fixed text and is not taken from the server reply.
        bank_value.setText("已绑定");

        bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Suning_ZijinDateActivity.this,
                        SuNingBankmanageFragment.class);
                intent.putExtra("from", "suning");
                // These three fields stay null until DateTask3 succeeds, so an early tap sends
                // null extras.
                intent.putExtra("name", accountname);
                intent.putExtra("cardNo", bankaccount);
                intent.putExtra("cardname", bankname);
                startActivity(intent);
            }
        });
        psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Suning_ZijinDateActivity.this, ChangeJYPwdFragment.class);
                // set_typ is null until the account record arrives.
                intent.putExtra("set_type", set_typ);
                startActivity(intent);
            }
        });

        TextView yst_phone_neme = yst_phone.findViewById(R.id.tv_item_text);
        yst_phone_value = yst_phone.findViewById(R.id.tv_code_text);
        yst_phone_next = yst_phone.findViewById(R.id.iv_item_go);
        yst_phone_neme.setText("手机号码");
        yst_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Suning_ZijinDateActivity.this, ChangeYSTPhoneFragment.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Labels a row and hides its arrow; the row view must contain both tv_item_text and
     * iv_item_go.
     */
    private void setname(View view, String value) {
        TextView name = view.findViewById(R.id.tv_item_text);
        name.setText(value);
        ImageView iv_go = view.findViewById(R.id.iv_item_go);
        iv_go.setVisibility(View.GONE);
    }

    /**
     * Writes into the row's tv_code_text child; it also works when given that TextView itself,
     * because findViewById returns the view when its own id matches, which is how DateTask3
     * updates yst_psd_value.
     */
    private void setvalue(View view, String value) {
        TextView name = view.findViewById(R.id.tv_code_text);
        name.setText(value);
    }
    /**
     * String concatenation turns a null value into the visible text "null", whereas setvalue
     * passes null straight to setText.
     */
    private void setvalue2(View view, String value) {
        TextView name = view.findViewById(R.id.tv_code_text);
        name.setText(""+value);
    }

    /**
     * Requests a sign-contract page and opens it in MoreMoreActivity; the static
     * MoreMoreWebViewFragment fields must be set before startActivity because the launched screen
     * receives no extras.
     */
    protected void http() {
        HashMap<String, String> params = new HashMap<String, String>();
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m1/Userbank/signContract", "m1", "SIGNCONTRACT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // Here code is read with getAsString, so both the string "1" and the number 1
                // pass; any other code, or a failure, does nothing.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {

                    if (jsonObject.get("data").isJsonNull()) {
                        return;
                    } else {
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        // URL is only overwritten when the reply has a non-object url, otherwise
                        // whatever value it already held is kept.
                        if (data.has("url") && !data.get("url").isJsonObject()) {
                            MoreMoreWebViewFragment.URL = data.get("url").getAsString();
                        }
                        // Concatenating with "" turns the inner element into JSON text, or into
                        // "null" when the key is missing, before it is decoded into a Bundle.
                        MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(data.get("data") + "");
                        MoreMoreWebViewFragment.comefrome = "Signcontract";
                        Intent intent1 = new Intent(Suning_ZijinDateActivity.this, MoreMoreActivity.class);
                        startActivity(intent1);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
            }
        });
    }


    /**
     * Fetches the account record and fills the rows; the loading dialog shown here is dismissed in
     * both the success and the failure callback.
     */
    private void DateTask3() {

        showLoadingDialog();
        HashMap<String, String> params = new HashMap<String, String>();
        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m3/userbank/getUserBankInfo", "m1", "USERINFO", new NetVisitor.MyNetCall2() {
            private JsonObject uinfo;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                // code is compared through toString(), which keeps quotes on JSON strings, so this
                // matches only a bare numeric 1, not the string "1".
                if (jsonObject != null && jsonObject.get("code").toString().equals("1") && !jsonObject.get("data").isJsonNull()) {
                    PublicResources.CHANG_RB = false;

                    // The fields sit three levels down (data, then bank_rb_data, then bank_data),
                    // and each level is decoded again from its JSON text.
                    JsonObject newdata = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    newdata = RequestSender.decodeJsonStr(newdata.get("bank_rb_data").toString());
                    newdata = RequestSender.decodeJsonStr(newdata.get("bank_data").toString());

                    setvalue(yst_xingming, RequestSender.getField(newdata, "accountname"));
                    accountname = RequestSender.getField(newdata, "accountname");
                    bankname = RequestSender.getField(newdata, "bank");
                    bankaccount = RequestSender.getField(newdata, "bankaccount");

                    // The record holds only the certificate type id; getdate fetches the type list
                    // and writes the matching name into yst_zhengjian when that request returns.
                    getdate(RequestSender.getField(newdata, "customercerttype"), yst_zhengjian);

                    setvalue2(yst_haoma, RequestSender.getField(newdata, "idcardno"));


                    // Any value other than "1" counts as no password set, so the row offers
                    // setting instead of changing.
                    if (RequestSender.getField(newdata, "bind_paypwd").equals("1")) {
                        set_typ = "RESET";
                        setvalue(yst_psd_value, "修改");
                    } else {
                        set_typ = "SET";
                        setvalue(yst_psd_value, "设置");
                    }
                    String mobile = RequestSender.getField(newdata, "mobilephone");
                    // The full number goes into the shared PublicResources.rb_mobile; only the
                    // on-screen text is masked.
                    PublicResources.rb_mobile = mobile;
                    // Keeps the first 3 and last 4 digits, e.g. "12345678901" becomes
                    // "123*****8901"; numbers of 6 or fewer characters leave the row's text
                    // unchanged.
                    if (mobile.length() > 6) {
                        yst_phone_value.setText(mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 4, mobile.length()));
                    }

                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
            }
        });
    }

    //获取指定类型证件
    private void getdate(String cardid, View rb_zhengjian) {
        // Loads the list of card types and writes into rb_zhengjian the name of the entry whose id
        // equals cardid; if cardid is null or nothing matches, the row keeps only its label.
        HashMap<String, String> params = new HashMap<String, String>();

        NetVisitor.getInstance2(params, this, getApplication(), "https://member-api.example/m1/common/getCardTypes", "m1", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject != null && jsonObject.get("code").toString().equals("1")) {
                    if (jsonObject.get("data").isJsonNull()) {
                    } else {
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data != null && data.has("list") && data.get("list").isJsonArray()) {
                            JsonArray card_list = data.get("list").getAsJsonArray();
                            // The match compares id texts exactly, so "1" matches "1" but not
                            // "01".
                            for (int i = 0; i < card_list.size(); i++) {
                                JsonObject key = card_list.get(i).getAsJsonObject();
                                RealTimeBean monthis = new RealTimeBean();
                                monthis.setName_id(RequestSender.getField(key, "id"));
                                monthis.setRealtimetitle(RequestSender.getField(key, "name"));
                                if (cardid != null && cardid.equals(RequestSender.getField(key, "id")))
                                    setvalue(rb_zhengjian, RequestSender.getField(key, "name"));
                            }
                        }

                    }
                }
            }

            // On failure the certificate type row stays blank.
            @Override
            public void failed(IOException e) {
            }
        });
    }


}
