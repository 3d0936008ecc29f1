/*
 * Polls the server about whether an amount of an item can still be bought, and shows the outcome
 * as an icon, a message and an action link. onCreate reads the amount and item id from the Intent
 * and calls initdata. Each reply sets type and the texts and then, while flag is true, posts a
 * handler message 5 seconds later. The handler alternates between the two queries: TIMER runs
 * initdata2 and TIMER2 runs initdata, so a new query follows each reply after about 5 seconds.
 * Polling ends when stopTimer runs and both message kinds are removed, as the back button,
 * onDestroy and two of result2's actions do.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class BuyResultActivity extends BaseActivity2 {
    private ImageView back;
    TextView looklook;

    private TextView result1, result2;
    private ImageView icon;
    /**
     * Code from the last reply; it stays "-2" until the first reply arrives, and a result2 tap
     * does nothing while it matches no case.
     */
    private String type = "-2";
    private String amount, id;

    /**
     * Keeps polling alive until stopTimer clears it; the reply handlers check it because a request
     * still under way when messages are removed would otherwise post a new one.
     */
    private boolean flag = true;
    private ImageView iv_head_back;


    LinearLayout personalLL, companyLL, forignLL;

    TextView personalTV, companyTV, forignTV;

    EditText nameEt, idEt;

    Button bindBankBtn;

    private int accountType = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_buy_result);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true,0.2f).init();
        getWindow().setLayout(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        amount = getIntent().getStringExtra("Amount");
        id = getIntent().getStringExtra("id");
        flag = true;
        initUI();
        initdata();

        result2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action depends on the last reply. "100002" ends polling, raises the shared
                // refresh and exit flags in PublicResources, and opens MainTabActivity2 with id 2
                // before finishing. "100001" ends polling, sets CLEARMONEY and finishes. "1" only
                // finishes and leaves it to onDestroy to stop the timer.
                switch (type) {
                    case "100002":
                        stopTimer();
                        mHandler.removeMessages(TIMER);
                        mHandler.removeMessages(TIMER2);
                        PublicResources.ISEXIT5 = true;
                        PublicResources.MYISREFRESH = true;
                        PublicResources.ISEXIT_PROJECT = true;
                        Intent intent = new Intent(BuyResultActivity.this, MainTabActivity2.class);
                        intent.putExtra("login", PublicResources.LOGIN_STATUS);
                        intent.putExtra("id", 2);
                        startActivity(intent);
                        finish();
                        break;
                    case "100001":
                        stopTimer();
                        mHandler.removeMessages(TIMER);
                        mHandler.removeMessages(TIMER2);
                        PublicResources.CLEARMONEY = true;
                        finish();
                        break;
                    case "1":
                        finish();
                        break;
                }
            }
        });
    }

    /**
     * Only clears flag; each caller also removes the pending TIMER and TIMER2 messages itself.
     */
    private void stopTimer() {
        flag = false;
    }

    /**
     * 再次查询可售额
     */
    private void initdata2() {
        // Sends the same query as initdata but schedules TIMER2, which leads back to initdata,
        // keeping the two in turn. Here the code is compared through toString, the element's JSON
        // text, so only a numeric code matches; initdata uses getAsString, which matches a number
        // or a quoted string.
        Map<String, String> map = new HashMap<>();
        map.put("amount",amount);
        map.put("id",id);
        NetVisitor.getInstance2(map,
                BuyResultActivity.this,
                this.getApplication(), "https://member-api.example/m1/special/fullbuy", "m1", "GETITEMREMAIN",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if(jsonObject != null && jsonObject.get("code").toString().equals("100001")){
                            result1.setText("因预购人数较多，可售额不足，请耐心等待或调整购买金额");
                            result2.setText("重新购买>");
                            icon.setBackground(ContextCompat.getDrawable(BuyResultActivity.this,R.drawable.reviwq_load));
                            type = "100001";
                        }else if(jsonObject != null && jsonObject.get("code").toString().equals("1")){
                            result1.setText("可售额充足，请尽快抢购");
                            result2.setText("去购买>");
                            icon.setBackground(ContextCompat.getDrawable(BuyResultActivity.this,R.drawable.buy_waits));
                            type = "1";
                        }else if (jsonObject != null && jsonObject.get("code").toString().equals("100002")){
                            // For code 100002 the reply must carry msg, since getAsString is
                            // called on it, and its text is shown as is.
                            result1.setText(jsonObject.get("msg").getAsString());
                            result2.setText("返回商品列表>");
                            type = "100002";
                            icon.setBackground(ContextCompat.getDrawable(BuyResultActivity.this,R.drawable.reviwq_load));
                        }
                        // A null reply or an unknown code still reschedules while flag is true,
                        // and the previous texts and icon stay on screen.
                        if (flag) {
                            Message msg = new Message();
                            msg.what = TIMER2;
                            mHandler.sendMessageDelayed(msg,5000);
                        }
                    }

                    // A failed request posts nothing, so polling stops after the first network
                    // failure.
                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    //查询可售额
    private void initdata() {
        // Runs the first query from onCreate and, after that, each query that TIMER2 triggers; on
        // success it schedules TIMER, which leads to initdata2.
        Map<String, String> map = new HashMap<>();
        map.put("amount",amount);
        map.put("id",id);
        NetVisitor.getInstance2(map,
                BuyResultActivity.this,
                this.getApplication(), "https://member-api.example/m1/special/fullbuy", "m1", "GETITEMREMAIN",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject jsonObject) throws IOException {
                        if(jsonObject != null && jsonObject.get("code").getAsString().equals("100001")){
                            result1.setText("因预购人数较多，可售额不足，请耐心等待或调整购买金额");
                            result2.setText("重新购买>");
                            type = "100001";
                            icon.setBackground(ContextCompat.getDrawable(BuyResultActivity.this,R.drawable.reviwq_load));
                        }else if(jsonObject != null && jsonObject.get("code").getAsString().equals("1")){
                            result1.setText("可售额充足，请尽快抢购");
                            result2.setText("去购买>");
                            type = "1";
                            icon.setBackground(ContextCompat.getDrawable(BuyResultActivity.this,R.drawable.buy_waits));
                        }else if (jsonObject != null && jsonObject.get("code").getAsString().equals("100002")){
                            result1.setText(jsonObject.get("msg").getAsString());
                            result2.setText("返回商品列表>");
                            type = "100002";
                            icon.setBackground(ContextCompat.getDrawable(BuyResultActivity.this,R.drawable.reviwq_load));
                        }
                        if (flag) {
                            Message msg = new Message();
                            msg.what = TIMER;
                            mHandler.sendMessageDelayed(msg,5000);
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    /**
     * Message codes: initdata posts TIMER, which leads to initdata2; initdata2 posts TIMER2, which
     * leads back to initdata.
     */
    private static final int TIMER = 1;
    private static final int TIMER2 = 2;

    /**
     * handler 处理程序
     *
     */
    private Handler mHandler = new Handler() {


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case TIMER:
                    initdata2();
                    break;

                case TIMER2:
                    initdata();
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        // Removing both codes drops any query still waiting in the queue, and flag stops a request
        // already under way from posting another.
        super.onDestroy();
        stopTimer();
        mHandler.removeMessages(TIMER);
        mHandler.removeMessages(TIMER2);
    }

    private void initUI() {

        // Shifts the header down by PublicResources.TOPH.
        LinearLayout main = findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams rl_params = (LinearLayout.LayoutParams) main.getLayoutParams();
        rl_params.setMargins(0, PublicResources.TOPH, 0, 0);
        back = findViewById(R.id.iv_head_back);

        back.setVisibility(View.VISIBLE);
        // Back stops polling before finishing, in the same way as result2's "100001" and "100002"
        // actions.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopTimer();
                mHandler.removeMessages(TIMER);
                mHandler.removeMessages(TIMER2);
                finish();
            }
        });
        icon = findViewById(R.id.iv_icon);
        result1 = findViewById(R.id.tv_result1);
        result2 = findViewById(R.id.tv_result2);

    }
}
