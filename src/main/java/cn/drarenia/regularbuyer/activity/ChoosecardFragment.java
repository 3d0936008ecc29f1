/*
 * Shows the signed-in user's business card: it fetches the card from the getInfo endpoint, fills
 * the name, phone, business range, address and avatar views, and keeps the logo and shop-front
 * image URLs in the shared PublicResources fields. The phone-visibility checkbox posts its new
 * state to the showphone endpoint and reloads the card on success, so the screen always ends on
 * the server's value. The edit row forwards the fields read by the last load to MyCardAcitvity.
 * The shared MINGPIAN_CHANG flag decides whether the load runs from onCreate or from onResume, and
 * a finished load clears it.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.ExpandTextView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

//我的名片页面
public class ChoosecardFragment extends BaseActivity2 {

    private TextView card_name;
    private ExpandTextView bank_cardno;
    private TextView bank_cardno2;
    private TextView bank_cardno_more;
    private TextView bank_name;
    private TextView bank_phone;


    private String contact_name,phone,name,trade_type_id,business_range,audit_status;
    private String is_allow_edit,card_id,address_detail;
    private Intent intent;
    private ImageView tv_type;
    private JsonArray array;
    private CheckBox togBtn;
    private LinearLayout ll_add_bankcard,ll_add_bankcard2,ll_show_pone;
    private LinearLayout bankinfo,ll_chang_card;
    private ImageView user_icon;
    private String info,info2,trade_type_name,before,after;
    private String is_show_phoe = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choosecard);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f) // 通过设置状态栏字体颜色显示浅色和深色
                .init();
        // Clears the card state kept in PublicResources so images or items from an earlier card
        // are not shown before this card's load replaces them.
        PublicResources.CARDITEMS.clear();
        PublicResources.CARDIMG="";
        PublicResources.DIANPUIMG="";

        initView();


    }

    private void initView() {
        View headView= findViewById(R.id.in_project_head);
        LinearLayout home= headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) home.getLayoutParams();
        // The header row is pushed down by PublicResources.TOPH pixels through its LinearLayout
        // margins, so its parent must be a LinearLayout or the cast above fails.
        lp.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout back=headView.findViewById(R.id.iv_head_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView title=headView.findViewById(R.id.tv_head_title);
        title.setText("我的名片");

        ll_show_pone=findViewById(R.id.ll_show_pone);
        ll_add_bankcard = findViewById(R.id.ll_add_bankcard);
        ll_add_bankcard2 = findViewById(R.id.ll_add_bankcard2);
        ll_add_bankcard.setOnClickListener(addBankCardHandler);
        ll_add_bankcard2.setOnClickListener(addBankCardHandler);
        ll_chang_card = findViewById(R.id.ll_chang_card);
        ll_chang_card.setOnClickListener(addBankCardHandler);
        bankinfo=findViewById(R.id.ll_bankinfo);

        initview2();
        // Loads here only when MINGPIAN_CHANG is false; when it is true onResume, which always
        // follows onCreate, does the load instead, so the first display issues one request either
        // way. The load is posted 100 ms later on a Handler of the main thread.
        if (!PublicResources.MINGPIAN_CHANG) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getbank();
                }
            }, 100);
        }

    }

    private void initview2() {
        user_icon= findViewById(R.id.iv_account_info_user_icon);
        bank_name=  findViewById(R.id.tv_bank_name);
        bank_phone=  findViewById(R.id.tv_bank_phone);
        tv_type= findViewById(R.id.tv_type);
        card_name=  findViewById(R.id.tv_card_name);
        bank_cardno=findViewById(R.id.tv_bank_card_no);
        bank_cardno2=  findViewById(R.id.tv_bank_card_no2);
        togBtn = findViewById(R.id.mTogBtn);

        // The click listener reads the state the checkbox has already switched to, so a tap that
        // checks it sends "1" and a tap that clears it sends "0".
        togBtn.setOnClickListener(new View.OnClickListener() {
            private int curr;

            @Override
            public void onClick(View v) {
                if (togBtn.isChecked()) {
                    getShow("1");
                }else{
                    getShow("0");
                }
            }
        });

        bank_cardno_more=findViewById(R.id.bank_cardno_more);

    }

    /**
     * Sends the chosen phone-visibility flag, "1" or "0", as is_show_phoe; the checkbox is not set
     * here but by the reload or by the failure callback.
     */
    private void getShow(String display){


        Map<String, String> map = new HashMap<>();


        map.put("is_show_phoe",display);
        NetVisitor.getInstance2(map, this,getApplication(), "https://member-api.cardshop.example/m1/Businesscard/showphone",
                "m1","BANK", new NetVisitor.MyNetCall2() {
                    String bankName;
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {

                        // A successful change reloads the card, and that reload sets the checkbox
                        // from the server value. If the request fails, the checkbox is set back
                        // and a message is shown.
                        if (jsonObject.get("code").toString().equals("1")){
                            getbank();
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // Restores the state from before the tap: a failed "1" unchecks the box
                        // and a failed "0" checks it again.
                        togBtn.setChecked(!"1".equals(display));
                        UIUtils.showToast("网络异常，请稍后重试");
                    }
                });

    }


    @Override
    public void onDestroy () {
        super.onDestroy();
        // Tells the Glide request manager bound to the application context to stop its requests
        // when this screen is destroyed.
        Glide.with(getApplicationContext()).onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs after an edit elsewhere has set MINGPIAN_CHANG; getbank sets it back to false once
        // a card is parsed, so later resumes do not reload until it is set again.
        if (PublicResources.MINGPIAN_CHANG) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    is_show=false;
                    getbank();
                }
            }, 100);
        }


    }

    /**
     * Shared by the add and change rows: ll_add_bankcard opens MyCardAcitvity with no extras,
     * while ll_chang_card passes the fields from the last load with come set to "chang".
     */
    View.OnClickListener addBankCardHandler = new View.OnClickListener() {


        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_add_bankcard:
                    startActivity(new Intent(ChoosecardFragment.this, MyCardAcitvity.class));
                    break;
                case R.id.btn_submit:

                    intent = new Intent(ChoosecardFragment.this, MyCardAcitvity.class);
                    startActivity(intent);
                    break;
                case R.id.ll_chang_card:

                    // Editing is blocked while the last load reported an AUDIT status; before any
                    // load audit_status is null and the editor opens.
                    if (audit_status!=null&&audit_status.equals("AUDIT")){
                        UIUtils.showToast("名片信息修改审核中");
                        return;
                    }

                    // Every extra comes from the fields getbank filled, so values are null until a
                    // card has been loaded.
                    intent = new Intent(ChoosecardFragment.this, MyCardAcitvity.class);
                    intent.putExtra("name",name);
                    intent.putExtra("phone",phone);
                    intent.putExtra("trade_type_id",trade_type_id);
                    intent.putExtra("business_range",business_range);
                    intent.putExtra("contact_name",contact_name);
                    intent.putExtra("is_allow_edit",is_allow_edit);
                    intent.putExtra("card_id",card_id);
                    intent.putExtra("come","chang");
                    intent.putExtra("before",before);
                    intent.putExtra("after",after);

                    intent.putExtra("trade_type_name",trade_type_name);
                    intent.putExtra("address_detail",address_detail);

                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };


    private int page = 1;
    View norecord;

    /**
     * Fetches the card with an empty parameter map; the loading dialog opened here is dismissed in
     * both the success and the failed callback.
     */
    private void getbank() {
        showLoadingDialog();

        Map<String, String> map = new HashMap<>();

        NetVisitor.getInstance2(map, this,getApplication(), "https://member-api.cardshop.example/m3/businesscard/getInfo",
                "m2","BANK", new NetVisitor.MyNetCall2() {
            String bankName;
            @Override
            public void success(JsonObject jsonObject) throws IOException{
                dismissLoadingDialog();
                // Gson's toString keeps the quotes of a string primitive, so this matches only
                // when code arrives as the number 1, not as the string "1".
                String str = jsonObject.get("code").toString();
                if (str.equals("1")) {

                    // When data is not a JSON object, for example null or an array, the user has
                    // no card yet: only the add entry is shown and the method returns before the
                    // info views are made visible.
                    if (!jsonObject.get("data").isJsonObject()){
                        ll_add_bankcard.setVisibility(View.VISIBLE);
                        ll_add_bankcard2.setVisibility(View.GONE);
                        bankinfo.setVisibility(View.GONE);
                        return;
                    }else {

                        JsonObject jsonObject_etc = RequestSender.decodeJsonStr(jsonObject.get("data").toString());


                        ll_add_bankcard2.setVisibility(View.GONE);
                        ll_add_bankcard.setVisibility(View.GONE);


                        String is_show_phoe = RequestSender.getField(jsonObject_etc, "is_show_phoe");
                        // Only the exact value "1" checks the box; null or any other value leaves
                        // it unchecked.
                        if (is_show_phoe!=null&&is_show_phoe.equals("1")){
                            togBtn.setChecked(true);
                        }else{
                            togBtn.setChecked(false);
                        }

                        // Both image URLs are reset to null first, so a card without logo_img or
                        // facade_img_url leaves them null rather than keeping the previous card's
                        // URLs.
                        PublicResources.DIANPUIMG = null;
                        PublicResources.CARDIMG = null;
                        contact_name = RequestSender.getField(jsonObject_etc, "contact_name");

                        // Names longer than 10 characters are cut to their first 9 and followed by
                        // "..."; a 12-character name shows 9 characters and the dots, while a
                        // 10-character name is shown whole.
                        if (!contact_name.isEmpty()) {
                            int legth = contact_name.length();
                            if (legth > 10) {
                                String substr = contact_name.substring(0, 9);
                                bank_name.setText(substr + "...");
                            } else {
                                bank_name.setText(contact_name);
                            }
                        }
                        phone = RequestSender.getField(jsonObject_etc, "phone");
                        bank_phone.setText(phone);
                        name = RequestSender.getField(jsonObject_etc, "name");
                        String name = RequestSender.getField(jsonObject_etc, "name");
                        is_allow_edit = RequestSender.getField(jsonObject_etc, "is_allow_edit");
                        card_id = RequestSender.getField(jsonObject_etc, "id");
                        trade_type_id = RequestSender.getField(jsonObject_etc, "trade_type_id");
                        trade_type_name = RequestSender.getField(jsonObject_etc, "trade_type_cn");

                        // The title joins the card name and the trade type with a middle dot, for
                        // example name "A" and type "B" give "A·B"; with no trade type only the
                        // name is shown.
                        if (!trade_type_name.isEmpty()){
                            card_name.setText(name+"·"+trade_type_name);
                        } else {
                            card_name.setText(name);
                        }

                        business_range = RequestSender.getField(jsonObject_etc, "business_range");


                        // The business range text is filled on every load.
                        if (!business_range.isEmpty()){
                            String business = business_range + "";
                            bank_cardno.setText(business, ChoosecardFragment.this);

                        } else {

                            String business1 = "这个主人比较懒，还没有填写哦";
                            bank_cardno.setText(business1, ChoosecardFragment.this);
                        }
                        // Cleared only on the path that parses a card, so the no-card branch above
                        // leaves the flag as it was.
                        PublicResources.MINGPIAN_CHANG=false;

                        String address = RequestSender.getField(jsonObject_etc, "address");
                        address_detail = RequestSender.getField(jsonObject_etc, "address");
                        if (!address.isEmpty()) {

                            bank_cardno2.setText(address + "");
                        } else {
                            bank_cardno2.setText("这个主人比较懒，还没有填写哦");
                        }

                        if (!RequestSender.getField(jsonObject_etc, "logo_img").isEmpty()) {

                            // Absolute http or https URLs are kept; any other value is treated as
                            // a path and appended to the resource host, so "logo/a.png" becomes
                            // that host followed by "logo/a.png".
                            if ((RequestSender.getField(jsonObject_etc, "logo_img").startsWith("http://")) || (RequestSender.getField(jsonObject_etc, "logo_img").startsWith("https://"))) {

                                PublicResources.CARDIMG = RequestSender.getField(jsonObject_etc, "logo_img");
                            } else {
                                PublicResources.CARDIMG = "https://res.cardshop.example/" + RequestSender.getField(jsonObject_etc, "logo_img");
                            }


                        }

                        // Same rule as the logo: absolute URLs are kept and relative paths get the
                        // resource host prefix.
                        if (!RequestSender.getField(jsonObject_etc, "facade_img_url").isEmpty()) {

                            if ((RequestSender.getField(jsonObject_etc, "facade_img_url").startsWith("http://")) || (RequestSender.getField(jsonObject_etc, "facade_img_url").startsWith("https://"))) {

                                PublicResources.DIANPUIMG = RequestSender.getField(jsonObject_etc, "facade_img_url");
                            } else {
                                PublicResources.DIANPUIMG = "https://res.cardshop.example/" + RequestSender.getField(jsonObject_etc, "facade_img_url");
                            }


                        }


                        // business_card_img_url holds a JSON array encoded as a string; before and
                        // after are taken from its first and second entries only when it has
                        // exactly two. With any other length, or a parse error, they keep the
                        // values from the previous load.
                        if (jsonObject_etc.has("business_card_img_url")) {

                            try {
                                JSONArray jsonArray = new JSONArray(jsonObject_etc.get("business_card_img_url").getAsString());

                                if (jsonArray.length()==2){
                                    before=jsonArray.get(0).toString();
                                    after=jsonArray.get(1).toString();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // The audit state is read only when card_apply_info is an object; without
                        // it audit_status keeps the value from the previous load. AUDIT shows the
                        // review notice row and sets MYISREFRESH, and REFUND hides that row.
                        if (jsonObject_etc.has("card_apply_info")&&jsonObject_etc.get("card_apply_info").isJsonObject()){


                            JsonObject card_apply_info = jsonObject_etc.get("card_apply_info").getAsJsonObject();
                            audit_status = RequestSender.getField(card_apply_info, "audit_status");

                            if (audit_status.equals("AUDIT")){
                                ll_add_bankcard2.setVisibility(View.VISIBLE);
                                PublicResources.MYISREFRESH=true;
                            }
                            if (audit_status.equals("REFUND")){
                                ll_add_bankcard2.setVisibility(View.GONE);
                            }




                        }


                        // Loads the logo into the avatar view with radius 30 and my_head_xiaolan2
                        // as the drawable argument; CARDIMG is null here when the card has no
                        // logo.
                        DownImage.displayRoundImage4(PublicResources.CARDIMG, user_icon, ChoosecardFragment.this, 30, R.drawable.my_head_xiaolan2);

                    }

                }

                // Reached after a parsed card and also when code is not 1, since only the no-card
                // branch returns early.
                bankinfo.setVisibility(View.VISIBLE);
                ll_chang_card.setVisibility(View.VISIBLE);
                ll_show_pone.setVisibility(View.VISIBLE);

            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();

            }
        });
    }

    boolean is_show=false;

}
