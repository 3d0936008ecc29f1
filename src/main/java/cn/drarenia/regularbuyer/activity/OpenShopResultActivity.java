/*
 * Shows the result screen after opening a shop, reading the type and detial extras and offsetting
 * its header by PublicResources.TOPH. The view-contract link requests a contract view and opens
 * CommonWebViewActivity2 on the returned redirectUrl. Leaving through the header back arrow or the
 * hardware back key first sets PublicResources.MYISREFRESH. The switch link goes to LoginActivity
 * and closes this screen. getrequest posts from=REFUED and, on success, finishes and clears
 * PublicResources.LAST.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class OpenShopResultActivity extends BaseActivity2{
    private ImageView back;


    private ImageView iv_right;
    private TextView chang;

    private TextView tv_result1;
    private TextView tv_result2;
    TextView looklook;
    private TextView tv_watch;
    private String shoptype;
    EditText idEt;
    EditText nameEt;
    TextView personalTV;
    TextView companyTV;
    TextView forignTV;
    private String detial;
    private ImageView iv_head_back;
    Button bindBankBtn;
    LinearLayout personalLL;
    LinearLayout companyLL;
    LinearLayout forignLL;
    private int accountType = 1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_shop_result);
        ImmersionBar.with( this ).statusBarColor( R.color.white ).autoStatusBarDarkModeEnable( true , 0.2f ).init();

        // Forces the window to fill the screen in both directions.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        shoptype = getIntent().getStringExtra("type");
        detial = getIntent().getStringExtra("detial");
        initUI();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    private void initUI() {
        LinearLayout ll_head2_back_text = findViewById(R.id.ll_head_back_text);
        //给加上全局的margin
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)ll_head2_back_text.getLayoutParams();
        params1.setMargins(0, PublicResources.TOPH,0,0);
        back = findViewById(R.id.iv_head_back);
        back.setVisibility(View.VISIBLE);


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Raised before finishing; the back-key path in onKeyDown sets the same flag.
                PublicResources.MYISREFRESH = true;
                finish();
            }
        });
        iv_right = findViewById(R.id.iv_right);
        chang = findViewById(R.id.tv_chang);
        chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish() after starting login drops this screen from the back stack, so back
                // from login does not return here.
                Intent myIntent1 = new Intent(OpenShopResultActivity.this,LoginActivity.class);

                startActivity(myIntent1);
                finish();
            }
        });





        tv_result1 = findViewById(R.id.tv_result1);
        tv_result2 = findViewById(R.id.tv_result2);
        tv_watch = findViewById(R.id.tv_watch);
        TextView tv_result3 = findViewById(R.id.tv_result3);

        tv_watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                gethetong();

            }
        });

    }


    private void gethetong(){
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        // Sends an empty parameter map; the dialog is dismissed on both success and failure.
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.shop.example/v1/store/storecontractview", "m1", "MYHEADIMGEDIT", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jo2) throws IOException {
                dismissLoadingDialog();
                // Only code "1" opens the web view, titled with the fixed contract caption; any
                // other code or a failure just closes the loading dialog.
                if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                    JsonObject data = RequestSender.decodeJsonStr(jo2.get("data").toString());
                    String url = RequestSender.getField(data,"redirectUrl");

                    Log.i("itest",url);

                    Intent intent=new Intent(OpenShopResultActivity.this,CommonWebViewActivity2.class);
                    intent.putExtra("url",url);
                    intent.putExtra("title","电子合同");
                    startActivity(intent);
                }
            }

            @Override
            public void failed(IOException e) {
               dismissLoadingDialog();
            }
        });
    }

    /**
     * Sends from=REFUED to the store attestation endpoint with no loading dialog; failures are
     * ignored.
     */
    private void getrequest() {
        Map<String, String> map = new HashMap<>();
        map.put("from","REFUED");
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.shop.example/v1/storeattest/index", "m1", "STOREATTEST", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jo2) throws IOException {
                // Set on every delivered response, before the code check, so it is raised even
                // when the code is not "1".
                PublicResources.VERSIONUP = true;
                if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                    JsonObject jsonObject = RequestSender.decodeJsonStr(jo2.get("data").toString());
                    // On success the screen closes and the shared PublicResources.LAST is cleared.
                    finish();
                    PublicResources.LAST = null;
                }
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }






    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is handled: it sets the refresh flag, finishes, and still
        // passes the event to super. Every other key returns false without calling super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            PublicResources.MYISREFRESH = true;
            finish();
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
