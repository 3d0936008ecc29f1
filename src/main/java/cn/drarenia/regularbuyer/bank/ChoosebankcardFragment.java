/*
 * Lists the user's bank cards and links to the add-card and unbind screens. initview binds a
 * bankCardAdapter to bankitems, and getbank refills that list in place from the bank card
 * endpoint, notifying the adapter after clearing it and again after filling it. onResume schedules
 * getbank 100 ms later, so the cards are fetched again each time the screen returns to the front,
 * including after coming back from the add-card or unbind screens. The response decides whether
 * the card list or the add-card button is visible.
 */
package cn.drarenia.regularbuyer.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.bankCardAdapter;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class ChoosebankcardFragment extends BaseActivity2 {
    private TextView bank_name;
    private TextView bank_cardno;
    private TextView bank_unbind;
    private ImageView bank_logo;
    private int page = 1;
    private bankCardAdapter adapter;
    private ListView mListView;
    private LinearLayout addBankCard2;//添加第二张银行卡
    private TextView bank_cardno2;
    private LinearLayout bankinfo;
    /**
     * The "come" extra from the starting intent, passed unchanged to the adapter.
     */
    private String come;
    View norecord;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_choosebankcard);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        come = getIntent().getStringExtra("come");
        initView();
    }

    private void initView() {
        addBankCard2 = findViewById(R.id.tv_add_bankcard2);
        bankinfo = findViewById(R.id.ll_bankinfo);
        View llHead = findViewById(R.id.in_project_head);
        LinearLayout ll_home = llHead.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        //按照：左、上、右、下分别定义控件的外间距
        params.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout iv_head_back = llHead.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvTitle = llHead.findViewById(R.id.tv_head_title);
        tvTitle.setText("我的银行卡");
        initview();

        addBankCard2.setOnClickListener(addBankCardHandler);
    }


    private void initview() {
        bank_logo = findViewById(R.id.iv_bank_logo);
        bank_name = findViewById(R.id.tv_bank_name);
        bank_cardno = findViewById(R.id.tv_bank_card_no);
        bank_cardno2 = findViewById(R.id.tv_bank_card_no2);
        bank_unbind = findViewById(R.id.tv_bank_unbind);
        bank_unbind.setOnClickListener(addBankCardHandler);
        mListView = findViewById(R.id.my_eqList);
        adapter = new bankCardAdapter(bankitems, this, come);
        mListView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Glide.with(this.getApplicationContext()).onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                getbank();
            }
        }, 100);
    }

    /**
     * Filled only by getbank's success callback: one bean per card plus one empty bean at the end.
     */
    ArrayList<AccountInfoBean> bankitems = new ArrayList<AccountInfoBean>();

    private void getbank() {
        showLoadingDialog();
        HashMap<String,String> m = new HashMap<>();
        // Sends an empty parameter map; both the success and failed callbacks dismiss the loading
        // dialog shown just before.
        NetVisitor.getInstance2(m, this, getApplication(),
                "https://member-api.example/m2/bankcard/getBankCardList", "m2", "BANK",
                new NetVisitor.MyNetCall2() {
                    // Holds the last non-empty bank name and lives across loop iterations, though
                    // each bean reads it only right after it is set.
                    String bankName;
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        dismissLoadingDialog();
                        // Clearing and notifying before parsing means an error code, or a reply
                        // without a bankcards array, leaves an empty list.
                        bankitems.clear();
                        adapter.notifyDataSetChanged();
                        // Gson's toString keeps quotes around string values, so this holds only
                        // when code is the JSON number 1, not the string "1".
                        if (jsonObject.get("code").toString().equals("1")) {
                            // The data field is turned back into text and passed to
                            // RequestSender.decodeJsonStr, which returns the object read below.
                            JsonObject rb = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                            if (rb.has("bankcards") && rb.get("bankcards").isJsonArray()){
                                JsonArray jay = rb.get("bankcards").getAsJsonArray();
                                for (int i = 0; i < jay.size(); i++) {
                                    JsonObject asJsonObject = jay.get(i).getAsJsonObject();
                                    AccountInfoBean bean = new AccountInfoBean();
                                    asJsonObject.get("cardNo").getAsString();
                                    bean.setToken(RequestSender.getField(asJsonObject, "cardNo"));
                                    // Title and real id are set only when bankName is non-empty;
                                    // otherwise the bean is left without them.
                                    if (!asJsonObject.get("bankName").getAsString().isEmpty()) {
                                        bankName = asJsonObject.get("bankName").getAsString();
                                        bean.setTitle(bankName);
                                        bean.setReal_id(asJsonObject.get("id").getAsString());
                                    }
                                    if (!RequestSender.getField(asJsonObject, "logo_url").isEmpty()) {
                                        bean.setHead(RequestSender.getField(asJsonObject, "logo_url"));
                                    }
                                    String is_recharge_default = RequestSender.getField(asJsonObject, "is_recharge_default");//是否是默认充值卡
                                    bean.setIs_recharge(is_recharge_default);
                                    String is_withdraw_default = RequestSender.getField(asJsonObject, "is_withdraw_default");//是否是默认提现卡
                                    bean.setIs_withdraw(is_withdraw_default);
                                    String bankCode = RequestSender.getField(asJsonObject, "bankCode");
                                    bean.setBankCode(bankCode);
                                    bankitems.add(bean);
                                }
                                // One empty bean is appended after the cards, so two cards give
                                // three entries and an empty array still gives one.
                                AccountInfoBean bean = new AccountInfoBean();
                                bankitems.add(bean);
                                adapter.notifyDataSetChanged();
                                mListView.setVisibility(View.VISIBLE);
                                addBankCard2.setVisibility(View.GONE);
                            }
                        } else {
                            // Any code other than 1 hides the list and shows the add-card button;
                            // a code of 1 without a bankcards array leaves visibility as it was.
                            mListView.setVisibility(View.GONE);
                            addBankCard2.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        // Failure only dismisses the dialog; the list and the visibility keep
                        // their last state.
                        dismissLoadingDialog();
                    }
                });
    }


    /**
     * Shared by the add-card button and the unbind text; the view id picks which screen to start,
     * and any other id does nothing.
     */
    View.OnClickListener addBankCardHandler = new View.OnClickListener() {

        public void onClick(View v) {
            int vid = v.getId();
            switch (vid) {
                case R.id.tv_add_bankcard2:
                    Intent intent = new Intent(ChoosebankcardFragment.this,
                            AddBankCardFragment.class);
                    startActivity(intent);
                    break;
                case R.id.tv_bank_unbind:
                    Intent intentunbind = new Intent(ChoosebankcardFragment.this,
                            UnBindBankFragment.class);
                    startActivity(intentunbind);
                    break;
                default:
                    break;
            }
        }
    };

}
