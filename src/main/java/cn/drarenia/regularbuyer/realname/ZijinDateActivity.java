/*
 * Shows a user's fund account details and leads to the pages that change them. onCreate reads the
 * intent extras, builds every row in initUI, then calls DateTask3, whose success callback fills
 * either the personal block or the company block. That callback also masks the phone, labels the
 * password and contract rows, and starts getbank and getdate requests that fill the card status
 * and ID type names later. Some row clicks open screens directly; others first post a request and
 * store its reply in static fields of the target page before starting it.
 * PublicResources.CHANG_YST makes onResume reload, and a successful load clears it.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bank.ChangeYSTbankPhoneFragment;
import cn.drarenia.regularbuyer.bank.ChoosebankcardFragment;
import cn.drarenia.regularbuyer.bank.MoreMoreActivity;
import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ZijinDateActivity extends BaseActivity2 {
    private View yst_xingming;
    private View yst_zhengjian;
    private View yst_haoma;
    private View qiye_mingcheng;
    private View qiye_dianhua;
    private View qiye_dizhi;
    private View qiye_shouji;
    private View faren_xingming;
    private View faren_zhengjian;
    private View zhengjian_haoma;
    /**
     * Starts as the intent extra but is overwritten by bank_type from the account reply, which
     * then decides which block is visible.
     */
    private String user_type;
    private String upgrade_status;
    private TextView name;
    private TextView idType;
    private TextView idNum;
    private View yst_phone;
    private View yst_psd;
    private TextView yst_phone_value;
    private TextView yst_psd_value;
    private TextView yst_bankcard_value;
    private ImageView yst_phone_next;
    private View xieyi;
    private TextView xieyi_code_text;
    private TextView bank_public;
    private TextView bank_name;
    private TextView bank_provice;
    private TextView bank_city;
    private TextView bank_area;
    private TextView bank_zhi_name;
    private TextView com_name;
    private TextView com_adress;
    private TextView faren_name;
    private TextView faren_idtype;
    private TextView faren_idname;
    private TextView faren_phone;
    private TextView com_phone;
    private TextView yst_yhk_value;
    private TextView yst_xieyi_value;
    private TextView xinyong_num;
    private LinearLayout ll_view1;
    private LinearLayout ll_view2;
    /**
     * urlPost and method are chosen on each click of the password row and handed to getpay; both
     * stay null until the first such click with paypwd loaded.
     */
    private String urlPost;
    private String method;
    /**
     * Holds bind_paypwd from the last successful DateTask3, where "0" means no trade password yet;
     * it is null before that load returns.
     */
    private String paypwd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initUI must run before DateTask3, because the network callbacks write into the views
        // that initUI looks up and stores in fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zijin_date);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        user_type = getIntent().getStringExtra("user_type");
        upgrade_status = getIntent().getStringExtra("upgrade_status");
        initUI();
        DateTask3();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A load is repeated only while the shared flag is set; DateTask3 clears it on success, so
        // returning to this screen does not reload it again.
        if (PublicResources.CHANG_YST) {
            DateTask3();
        }
    }

    private void initUI() {
        View viewById = findViewById(R.id.in_project_head);
        LinearLayout ll_home = viewById.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Pushes the header row down by the shared PublicResources.TOPH value so it sits below the
        // status bar area.
        linearParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = viewById.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = viewById.findViewById(R.id.tv_head_title);
        TextView textView2 = findViewById(R.id.textView2);
        ll_view1 = findViewById(R.id.ll_view1);
        ll_view2 = findViewById(R.id.ll_view2);


        tv_head_title.setText("资金账户");
        yst_xingming = findViewById(R.id.chang_yst_xingming);
        // These rows get labels only and no click listener, so setname also hides their arrow to
        // mark them as display-only.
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
        yst_phone = findViewById(R.id.chang_yst_phone);
        yst_psd = findViewById(R.id.chang_yst_psd);

        TextView textView = yst_psd.findViewById(R.id.tv_item_text);
        yst_psd_value = yst_psd.findViewById(R.id.tv_code_text);
        textView.setText("交易密码");
        // This placeholder stays until DateTask3 returns; it then shows "设置" or "修改", depending on
        // paypwd.
        yst_psd_value.setText("修改");
        View yst_bankcard = findViewById(R.id.chang_yst_bankcard);
        TextView yst_bankcard_text = yst_bankcard.findViewById(R.id.tv_item_text);
        yst_bankcard_value = yst_bankcard.findViewById(R.id.tv_code_text);
        yst_bankcard_text.setText("银行卡");
        // Shown until getbank answers; a reply without a bankcards key leaves this text unchanged.
        yst_bankcard_value.setText("未绑定");

        yst_bankcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZijinDateActivity.this, ChoosebankcardFragment.class));
            }
        });
        yst_psd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the set endpoint when no password exists ("0") and the reset endpoint
                // otherwise. If paypwd is still null, the previous urlPost and method are reused.
                if (paypwd != null) {
                    if (paypwd.equals("0")) {
                        // 设置交易密码方法名
                        urlPost = "https://member-api.vendor.example/m1/Userbank/setPassword";
                        method = "PAYPWDSET";
                    } else {
                        // 重设交易密码方法名
                        urlPost = "https://member-api.vendor.example/m1/Userbank/updatePassword";
                        method = "PAYPWDRESET";
                    }
                }
                // getpay opens the web page only when the server answers code "1" with data, so a
                // click does nothing visible otherwise.
                getpay(urlPost, method);

            }
        });
        TextView phone = yst_phone.findViewById(R.id.tv_item_text);
        yst_phone_value = yst_phone.findViewById(R.id.tv_code_text);
        yst_phone_next = yst_phone.findViewById(R.id.iv_item_go);
        phone.setText("手机号码");
        yst_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ZijinDateActivity.this, ChangeYSTbankPhoneFragment.class));
            }
        });
        xieyi = findViewById(R.id.changlogin_xieyi);
        xieyi_code_text = xieyi.findViewById(R.id.tv_code_text);
        // Placeholder text; DateTask3 replaces it with "未签约" or hides the whole row once the
        // contract status is known.
        xieyi_code_text.setText("未签署");
        TextView xieyi_text = xieyi.findViewById(R.id.tv_item_text);
        xieyi_text.setText("电子协议");

        xieyi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                http();
            }
        });
    }

    /**
     * Fills the row's tv_item_text label and removes its iv_item_go arrow with GONE, so the arrow
     * takes no space.
     */
    private void setname(View a, String s) {
        TextView textView = a.findViewById(R.id.tv_item_text);
        textView.setText(s);
        ImageView imageView = a.findViewById(R.id.iv_item_go);
        imageView.setVisibility(View.GONE);
    }

    /**
     * Writes the value into the row's tv_code_text and passes the string unchanged to setText.
     */
    private void setvalue(View a, String s) {
        TextView value = a.findViewById(R.id.tv_code_text);
        value.setText(s);
    }

    /**
     * The s + "" concatenation turns a null value into the four-letter text "null" rather than
     * passing null to setText.
     */
    private void setvalue2(View a, String s) {
        TextView value = a.findViewById(R.id.tv_code_text);
        value.setText(s + "");
    }

    //签署电子协议

    protected void http() {
        // The sign request sends no parameters of its own; NetVisitor receives only the URL, the
        // "m1" group and the SIGNCONTRACT method name.
        Map<String, String> map = new HashMap<String, String>();

        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.vendor.example/m1/Userbank/signContract", "m1", "SIGNCONTRACT", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // getAsString makes code 1 match whether the server sends it as a number or as the
                // string "1".
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data.has("url")) {
                            // The URL is copied only when it is a plain value; an object leaves
                            // the previous static URL in place.
                            if (!data.get("url").isJsonObject())
                                MoreMoreWebViewFragment.URL = data.get("url").getAsString();
                        }

                        //获得post 的String 类型数据
                        MoreMoreWebViewFragment.postData = RequestSender.decodeRespAsBundle(data.get("data") + "");

                        // All three static fields are assigned before startActivity, so they hold
                        // this reply's values when MoreMoreActivity starts.
                        MoreMoreWebViewFragment.comefrome = "Signcontract";
                        // 跳转页面
                        Intent intent = new Intent(ZijinDateActivity.this, MoreMoreActivity.class);
                        startActivity(intent);

                    }
                }

            }

            // A network failure is dropped silently: no message is shown and no state changes.
            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * Follows the same pattern as http(), but stores the reply in RealNameFragment's static URL
     * and postData and opens WebViewActivity. The method argument also selects the comefrom extra.
     */
    protected void getpay(String urlPost, String method) {
        Map<String, String> map = new HashMap<>();
        NetVisitor.getInstance2(map, this, getApplication(), urlPost, "m1", method, new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {

                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data.has("url")) {
                            RealNameFragment.URL = data.get("url").getAsString();
                        }
                        //获得post 的String 类型数据
                        RealNameFragment.postData = RequestSender.decodeRespAsBundle(data.get("data") + "");
                        // Both Log lines read the static fields just assigned, so they show
                        // exactly what the next screen will find.
                        Log.i("data", RealNameFragment.URL + "个人认证结果");
                        Log.i("data", RealNameFragment.postData + "个人认证结果");
                        // 跳转页面
                        Intent intent = new Intent(ZijinDateActivity.this, WebViewActivity.class);
                        // PAYPWDSET adds comefrom "YSTSETPAYPWD" and PAYPWDRESET adds
                        // "YSTSETREPAYPWD". PAYPWDRESET falls into default, which only breaks, so
                        // any other method starts the page with no comefrom extra.
                        switch (method) {
                            case "PAYPWDSET":
                                intent.putExtra("comefrom", "YSTSETPAYPWD");
                                break;
                            case "PAYPWDRESET":
                                intent.putExtra("comefrom", "YSTSETREPAYPWD");
                            default:
                                break;
                        }

                        startActivity(intent);
                    }

                }
            }

            // Failures are ignored here too, so the password row simply does nothing on a network
            // error.
            @Override
            public void failed(IOException e) {

            }
        });
    }

    /**
     * Only reports whether any bank card is bound by counting the returned bankcards array; the
     * card details themselves are not used.
     */
    private void getbank() {
        Map<String, String> map = new HashMap<String, String>();
        // The single request parameter "t" carries the current time in milliseconds as a decimal
        // string.
        map.put("t", System.currentTimeMillis() + "");
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.vendor.example/m2/bankcard/getBankCardList", "m1", "BANK", new NetVisitor.MyNetCall2() {
            private String bankName;

            @Override
            public void success(JsonObject jsonObject) throws IOException {

                // The dialog is dismissed before the reply is checked, so it closes on every
                // answer, including one with an error code.
                ZijinDateActivity.this.dismissLoadingDialog();
                String data1 = jsonObject.get("code").toString();
                if (data1.equals("1")) {
                    if (!jsonObject.get("data").isJsonNull()) {
                        JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                        if (data.has("bankcards")) {
                            // Any size above zero counts as bound; for example, a reply with two
                            // cards shows "已绑定" and an empty array shows "未绑定".
                            if (data.get("bankcards").getAsJsonArray().size() > 0) {
                                yst_bankcard_value.setText("已绑定");
                            } else {
                                yst_bankcard_value.setText("未绑定");
                            }
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                ZijinDateActivity.this.dismissLoadingDialog();
            }
        });
    }

    /**
     * Turns an ID type code into its display name by fetching the full type list and writing the
     * name of the entry whose id equals card_id into view's value text.
     */
    private void getdate(String card_id, View view) {
        Map<String, String> map = new HashMap<String, String>();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.vendor.example/m1/common/getCardTypes", "m1", "GETCARDTYPE", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObject) throws IOException {

                if (jsonObject != null) {
                    String data1 = jsonObject.get("code").toString();
                    if (data1.equals("1")) {
                        if (!jsonObject.get("data").isJsonNull()) {
                            JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                            if (data != null && data.has("list")) {
                                if (data.get("list").isJsonArray()) {
                                    JsonArray types = data.get("list").getAsJsonArray();
                                    for (int i = 0; i < types.size(); i++) {
                                        JsonObject item = types.get(i).getAsJsonObject();
                                        RealTimeBean gas = new RealTimeBean();
                                        gas.setName_id(RequestSender.getField(item, "id"));
                                        gas.setRealtimetitle(RequestSender.getField(item, "name"));
                                        Log.i("itcast", card_id + "   " + RequestSender.getField(item, "id"));
                                        // A null card_id skips the comparison, so the row keeps
                                        // its empty value. If several list entries share the id,
                                        // the last one written wins.
                                        if (card_id != null) {
                                            if (card_id.equals(RequestSender.getField(item, "id"))) {
                                                setvalue(view, RequestSender.getField(item, "name"));
                                            }
                                        }

                                    }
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

    private void DateTask3() {
        // Opened here and closed in both callbacks of this request, so the dialog never outlives
        // the request.
        showLoadingDialog();
        Map<String, String> map = new HashMap<String, String>();

        NetVisitor.getInstance2(map, ZijinDateActivity.this, getApplication(), "https://member-api.vendor.example/m3/userbank/getUserBankInfo", "m1", "USERINFO", new NetVisitor.MyNetCall2() {
            private JsonObject uinfo;

            @Override
            public void success(JsonObject jsonObject) throws IOException {
                // The flag is cleared as soon as any reply arrives, even one whose code is not 1.
                // Only a failed request leaves it set for the next onResume.
                PublicResources.CHANG_YST = false;
                ZijinDateActivity.this.dismissLoadingDialog();
                // The bank card check starts on every successful reply, independent of the code or
                // the data parsed below.
                getbank();

                if (jsonObject != null) {
                    String data1 = jsonObject.get("code").toString();
                    if (data1.equals("1")) {
                        if (!jsonObject.get("data").isJsonNull()) {
                            JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            // The account reply is nested three levels deep (data, then
                            // bank_yst_data, then bank_data), and each level is decoded separately
                            // by RequestSender.decodeJsonStr.
                            JsonObject bank_yst_data = RequestSender.decodeJsonStr(data.get("bank_yst_data").toString());
                            user_type = RequestSender.getField(bank_yst_data, "bank_type");
                            JsonObject bank_data = RequestSender.decodeJsonStr(bank_yst_data.get("bank_data").toString());
                            // YST_PERSON shows ll_view1 and the password row. Any other value,
                            // null included, shows the company block ll_view2 and hides the
                            // password row.
                            if (user_type != null && user_type.equals("YST_PERSON")) {
                                yst_psd.setVisibility(View.VISIBLE);
                                ll_view1.setVisibility(View.VISIBLE);
                                ll_view2.setVisibility(View.GONE);
                            } else {
                                yst_psd.setVisibility(View.GONE);
                                ll_view2.setVisibility(View.VISIBLE);
                                ll_view1.setVisibility(View.GONE);
                            }

                            PublicResources.yst_mobile = RequestSender.getField(bank_data, "yst_mobile");
                            // Masks all but the first three and last four characters. For example,
                            // "12345678901" becomes "123*****8901". A value of six characters or
                            // fewer leaves the phone text unchanged.
                            if (PublicResources.yst_mobile.length() > 6) {
                                yst_phone_value.setText(PublicResources.yst_mobile.substring(0, 3) + "*****" +
                                        PublicResources.yst_mobile.substring(PublicResources.yst_mobile.length() - 4, PublicResources.yst_mobile.length()));

                            }
                            // The personal branch fills name, ID type and ID number. The company
                            // branch fills the legal person and company fields. The ID type in
                            // both is resolved asynchronously through getdate.
                            if (user_type != null && user_type.equals("YST_PERSON")) {
                                setvalue(yst_xingming, RequestSender.getField(bank_data, "name"));
                                getdate(RequestSender.getField(bank_data, "card_type"), yst_zhengjian);
                                setvalue2(yst_haoma, RequestSender.getField(bank_data, "card_num"));
                            } else {
                                getdate(RequestSender.getField(bank_data, "legal_person_card_type"), faren_zhengjian);
                                setvalue2(zhengjian_haoma, RequestSender.getField(bank_data, "legal_person_card_num"));//法人证件号码
                                setvalue2(qiye_dianhua, RequestSender.getField(bank_data, "company_phone"));//联系电话
                                setvalue2(qiye_shouji, RequestSender.getField(bank_data, "legal_phone"));//法人手机号码
                                setvalue(faren_xingming, RequestSender.getField(bank_data, "legal_person"));//法人姓名
                                setvalue(qiye_dizhi, RequestSender.getField(bank_data, "company_address"));//企业地址
                                setvalue(qiye_mingcheng, RequestSender.getField(bank_data, "company_name"));//企业名称
                            }
                            //交易密码 0未设置
                            paypwd = RequestSender.getField(bank_yst_data, "bind_paypwd");
                            if (paypwd.equals("0")) {
                                yst_psd_value.setText("设置");
                            } else {
                                yst_psd_value.setText("修改");
                            }
                            //是否签署电子协议 0 未签约

                            if (RequestSender.getField(bank_yst_data, "contract_status").equals("0")) {
                                xieyi_code_text.setText("未签约");
                                xieyi.setVisibility(View.VISIBLE);
                            } else {
                                xieyi.setVisibility(View.GONE);
                                xieyi_code_text.setText("已签约");
                            }
                        }


                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // Only the loading dialog is closed; CHANG_YST stays as it was, so a set flag
                // triggers another load on the next onResume.
                ZijinDateActivity.this.dismissLoadingDialog();
            }
        });
    }

}
