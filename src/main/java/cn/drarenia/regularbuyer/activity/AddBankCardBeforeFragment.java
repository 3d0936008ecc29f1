/*
 * Shows the bind-bank-card intro screen with the holder's masked ID number and masked name, then
 * hands off to AddBankCardFragment. initView builds the header and masked labels once in onCreate.
 * Each onResume calls getdate, which requests the card-type list and writes the name of the entry
 * whose id equals PublicResources.CARDTYPETEXT into itemtype. The header's right button opens a
 * web page of supported banks. The next button starts the card-entry screen and closes this one.
 * All input values come from static fields on PublicResources, so they must be filled before this
 * screen opens.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bank.AddBankCardFragment;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.view.CardEditText;
import cn.drarenia.regularbuyer.view.ClearableEditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 绑定银行卡
 */
public class AddBankCardBeforeFragment extends BaseActivity2 {
    public static final String TAG = "AddBankCardFragment";
    private Object obj = new Object();
    private String patternCoder = "(?<!\\d)\\d{6}(?!\\d)";
    private IntentFilter filter2;
    private Handler handler;
    private String strContent;
    private TextView contant;
    private Button bankbutton;
    private ImageView bankicon;
    private RelativeLayout rl_bank;
    // 银行卡类型
    private TextView itemtype;
    // 银行编码
    private TextView itemCode;
    // 银行名称
    private TextView itemBankName;
    // 银行卡号
    private CardEditText bankNum;
    private ClearableEditText bank_phone;
    private Button bank_next;
    private TextView card_type;
    private static int tickets = 1;
    Button nextBtn;
    private LinearLayout rootview;
    private String come;
    private boolean ischeck = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_add_bankcard);
        // Makes the status bar white and lets the layout adjust when the soft keyboard opens;
        // autoStatusBarDarkModeEnable switches to dark status-bar icons on a light bar, with 0.2f
        // as the darkening alpha used where that is not supported.
        ImmersionBar.with(this).statusBarColor(R.color.white).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        initView();
    }

    private void initView() {
        rootview = findViewById(R.id.rootview);
        View headView = findViewById(R.id.invest_project_head);
        LinearLayout head_ll = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams ll_head = (LinearLayout.LayoutParams) head_ll.getLayoutParams();
        // Pushes the header down by the shared height PublicResources.TOPH, so it sits below the
        // status bar area that ImmersionBar lets the content draw under.
        ll_head.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout fr_backBtn = headView.findViewById(R.id.iv_head_back);
        fr_backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_inproject_title = headView.findViewById(R.id.tv_head_title);
        tv_inproject_title.setText("绑定银行卡");
        Button btn_choose = headView.findViewById(R.id.btn_choose);
        // The button shows no text but keeps its click listener, so tapping that area still opens
        // the supported-banks page.
        btn_choose.setText("");
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddBankCardBeforeFragment.this, CommonWebViewActivity2.class);
                // The app's version name is appended as a query parameter, so the page can tell
                // which app version requested it.
                intent.putExtra("url", "https://member-api.app.example/super-bank?from=2&version=" + PackageUtlis.getVersionName(getApplicationContext()));
                intent.putExtra("title", "支持银行");
                startActivity(intent);
                // Runs after startActivity so the soft keyboard is not left open over the web
                // page.
                InputTools.HideKeyboard(rootview);

            }
        });
        bank_next = findViewById(R.id.btn_add_bank_next);
        bank_next.setOnClickListener(clickHandler);

        TextView tv_code_name=findViewById(R.id.tv_code_name);
        TextView tv_card_num=findViewById(R.id.tv_card_num);
        itemtype=findViewById(R.id.tv_card_type);
        // Only IDs longer than 8 characters are masked: the first 4 characters, then ten
        // asterisks, then the last 4. An 18-character ID stays 18 characters long (4 + 10 + 4).
        // Shorter or null IDs leave the label as laid out.
        if (PublicResources.IDCARD != null &&  PublicResources.IDCARD.length()>8) {
            tv_card_num.setText(PublicResources.IDCARD.substring(0,4)+"**********"+PublicResources.IDCARD.substring(PublicResources.IDCARD.length()-4,PublicResources.IDCARD.length()));
        }
        // A 2-character name becomes its first character plus "*". A name of 3 or more characters
        // becomes its first character, "**" and its last character, so "ABCD" shows as "A**D".
        // Names of 0 or 1 characters are shown unchanged, and a null name leaves the label
        // untouched.
        if (PublicResources.BANK_NAME != null) {
            if (PublicResources.BANK_NAME.length() == 3) {
                tv_code_name.setText(PublicResources.BANK_NAME.substring(0,1)+"**"+PublicResources.BANK_NAME.substring(PublicResources.BANK_NAME.length()-1,PublicResources.BANK_NAME.length()));
            } else if (PublicResources.BANK_NAME.length() == 2) {
                tv_code_name.setText(PublicResources.BANK_NAME.substring(0,1)+"*");
            }else if (PublicResources.BANK_NAME.length() > 3){
                tv_code_name.setText(PublicResources.BANK_NAME.substring(0,1)+"**"+PublicResources.BANK_NAME.substring(PublicResources.BANK_NAME.length()-1,PublicResources.BANK_NAME.length()));
            } else {
                tv_code_name.setText(PublicResources.BANK_NAME);
            }
        }
    }
    /**
     * 获取银行卡类型
     */
    private void getdate(String realname) {
        Map<String, String> map = new HashMap<>();
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.app.example/m1/common/getCardTypes", "m1", "GETCARDTYPE", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                if (jsonObject == null) return;
                // 请求结果
                String code = jsonObject.get("code").toString();
                if (code.equals("1")) {
                    // The data element is re-serialized and passed through
                    // RequestSender.decodeJsonStr. A null result skips all processing.
                    JsonObject data = RequestSender.decodeJsonStr(jsonObject.get("data").toString());
                    if (data != null && data.has("list")) {
                        if (data.get("list").isJsonArray()) {
                            JsonArray body = data.get("list").getAsJsonArray();
                            RealTimeBean realtime;
                            // Every entry is compared in turn, so if several entries share the id,
                            // the last one's name wins. If none match, the previous text stays.
                            for (int i = 0; i < body.size(); i++) {
                                JsonObject errow = body.get(i).getAsJsonObject();
                                realtime = new RealTimeBean(); // 创建新的obj
                                realtime.setName_id(RequestSender.getField(errow, "id"));
                                realtime.setRealtimetitle(RequestSender.getField(errow, "name"));
                                if (realname != null && realname.equals(RequestSender.getField(errow, "id"))) {
                                    itemtype.setText(RequestSender.getField(errow, "name"));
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
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {

        super.onResume();
        // Runs on every resume, so the card-type label is fetched again after returning from the
        // web page.
        getdate(PublicResources.CARDTYPETEXT);
    }

private View.OnClickListener clickHandler = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add_bank_next:
                startActivity(new Intent(AddBankCardBeforeFragment.this, AddBankCardFragment.class));
                // Finishing after the start means pressing back on the card-entry screen skips
                // this intro screen.
                AddBankCardBeforeFragment.this.finish();
                break;
            default:
                break;
        }
    }
};
}
