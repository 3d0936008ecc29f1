/*
 * Shows today's exchange rates in a list. initUI binds HuilvAdapter2 to the listBean field, then
 * getdata requests the rates with no parameters. On a reply whose code is "1" it decodes the
 * "data" payload, turns each entry of its "list" array into an ActBean and refreshes the adapter.
 * Because the callback calls notifyDataSetChanged on adapter2, initUI has to run before getdata.
 */
package cn.drarenia.regularbuyer.activity.xiaogongju;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.HuilvAdapter2;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HuilvActivity extends BaseActivity2 {
    private ImageView back;
    private TextView midle_title;
    private TextView math;
    private EditText chang1;
    private EditText hou;
    private EditText shul;
    private ImageView iv_head_back;
    private LinearLayout ll_dzhet;
    private EditText kuan;
    private String last;
    private HuilvAdapter2 adapter2;
    private int accountType = 1;
    Button bindBankBtn;
    private TextView chang;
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
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.huilv_activity);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        Window window1 = this.getWindow();
        window1.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        initUI();
        getdata();
    }

    /**
     * Rows for the list view, shared by reference with the adapter; it starts empty and the
     * request callback only appends to it.
     */
    List<ActBean> listBean = new ArrayList<>();
    private void getdata() {
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, this,
                this.getApplication(),
                "https://member-api.example/m1/tools/getTodayExchangeRate",
                "m1",
                "GETTODAYEXCHANGERATE",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(final JsonObject jo2) throws IOException {
                        // The loading dialog is closed only for a non-null reply; a reply with a
                        // code other than "1" closes it and adds nothing to the list.
                        if (jo2 != null) {
                            dismissLoadingDialog();
                            if (jo2.get("code").getAsString().equals("1")) {
                                // Parsing and the list change both run on the UI thread, because
                                // the adapter's data must be changed there before
                                // notifyDataSetChanged.
                                runOnUiThread(new Runnable() {
                                    private String path;
                                    private ShopBean cabean;

                                    @Override
                                    public void run() {
                                        // The "data" element is turned back into JSON text and
                                        // passed through RequestSender.decodeJsonStr to get the
                                        // object that holds "list".
                                        JsonObject all = RequestSender.decodeJsonStr(jo2.get("data").toString());
                                        // A missing "list" key, or one that is not an array,
                                        // leaves the list untouched and skips the refresh.
                                        if (all.has("list")) {
                                            if (all.get("list").isJsonArray()) {
                                                JsonArray list = all.get("list").getAsJsonArray();
                                                int total = list.size();
                                                for (int i = 0; i < total; i++) {
                                                    ActBean bean = new ActBean();
                                                    JsonObject item = list.get(i).getAsJsonObject();
                                                    // Every field is read as a string through
                                                    // RequestSender.getField: name becomes the title,
                                                    // and today_date the time.
                                                    bean.setTitle(RequestSender.getField(item,"name"));
                                                    bean.setAnnualRate(RequestSender.getField(item,"mid_price"));//中间
                                                    bean.setStatus(RequestSender.getField(item,"hui_in"));//汇入
                                                    bean.setCtype(RequestSender.getField(item,"hui_out"));//汇出
                                                    bean.setTime(RequestSender.getField(item,"today_date"));
                                                    listBean.add(bean);
                                                }
                                                // A single refresh after the loop covers every row
                                                // added in this pass.
                                                adapter2.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                });
                            }
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initUI() {
        //头部
        View head = findViewById(R.id.invest_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        layoutParams.setMargins(0, PublicResources.TOPH, 0, 0);
        TextView midle_title = head.findViewById(R.id.tv_head_title);
        midle_title.setText("今日汇率");
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ListView listView=findViewById(R.id.lv_huilv);
        // The adapter keeps listBean itself rather than a copy handed over here, which is why rows
        // appended later show up after notifyDataSetChanged.
        adapter2 = new HuilvAdapter2(listBean, this);
        listView.setAdapter(adapter2);
    }

}
