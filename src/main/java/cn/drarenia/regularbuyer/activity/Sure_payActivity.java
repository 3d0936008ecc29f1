/*
 * Shows one order's details: onCreate reads the order id from the "sid" intent extra, binds every
 * view in init, then getdate requests the order from the server and fills those views from the
 * returned data object. init must run before getdate, because the response callback writes
 * straight into the view fields that init assigns. The order's "status" decides the extra state
 * shown: PAYMENT and RECEIVED start a CountTimerUtil3 countdown in time_last, while CLOSE and
 * SUCCESS show a status image. The timer is kept in ctu so that onDestroy can call it again when
 * the screen closes.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.CountTimerUtil3;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class Sure_payActivity extends BaseActivity2 {

    private TextView sell_type, sell_name, sell_phone, time_last, tv_title;
    private TextView bianhao, time, adresss;
    private TextView com_name, category, waite;
    private TextView name, size, price,num, pay, unit;
    private ImageView iv_image;
    private CountTimerUtil3 ctu;
    private String ctype, count, pwd, status, detailmoney;
    public static String detailtitle;
    /**
     * Static, so the last order id read in onCreate is shared by every instance of this activity.
     */
    private static String id2, detailtype, lovetype;

    private LinearLayout has_last, ll_name, ll_phone;
    private LinearLayout name1;
    private ImageView iv_type, reback_status;
    private String title2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_sure_pay);

        // 沉浸式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();

        // May be null if the launching intent carries no "sid"; it is passed to getdate unchanged.
        id2 = getIntent().getStringExtra("sid");

        init();
        getdate(id2);
    }

    /**
     * 将秒数格式化为天/小时/分钟/秒
     */
    public static String formatDateTime(long mss) {
        String DateTimes = null;
        long days = mss / (60 * 60 * 24);
        long hours = (mss % (60 * 60 * 24)) / (60 * 60);
        long minutes = (mss % (60 * 60)) / 60;
        long seconds = mss % 60;
        if (days > 0) {
            DateTimes = days + "天" + hours + "小时" + minutes + "分钟"
                    + seconds + "秒";
        } else if (hours > 0) {
            DateTimes = hours + "小时" + minutes + "分钟"
                    + seconds + "秒";
        } else if (minutes > 0) {
            DateTimes = minutes + "分钟"
                    + seconds + "秒";
        } else {
            DateTimes = seconds + "秒";
        }
        return DateTimes;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ctu is only set when a countdown was started for a PAYMENT or RECEIVED order with time
        // remaining, so it can be null here.
        if (ctu != null) {
            ctu.doCountup();
        }
    }

    /**
     * Sends the id as the only request parameter and handles the reply in a MyNetCall2 callback.
     * On failure the loading dialog is just dismissed and the views keep their layout defaults.
     */
    private void getdate(String id) {
        showLoadingDialog();
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("id", id);
        NetVisitor.MyNetCall2 myNetCall2 = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {

                if (jo != null) {
                    dismissLoadingDialog();
                    // The dialog is dismissed before this check, so a code other than "1" leaves
                    // the screen empty with no message.
                    if (jo.get("code").getAsString().equals("1")) {
                        // All view changes are posted to the UI thread, so the callback's work
                        // happens where Android allows views to be touched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JsonObject data = RequestSender.decodeJsonStr(jo.get("data").toString());
                                // confirm_time and deadline are read as seconds: they are
                                // multiplied by 1000 below before the current time in milliseconds
                                // is subtracted.
                                long deposit_time = RequestSender.getField4(data, "confirm_time");
                                long stamp = System.currentTimeMillis();
                                long deadline = RequestSender.getField4(data, "deadline");

                                tv_title.setText(RequestSender.getField(data, "status_name"));
                                // Any status not listed here only sets the title, and the
                                // countdown row and status image stay as the layout defines them.
                                switch (RequestSender.getField(data, "status")){
                                    case "PAYMENT":
                                        waite.setText("自动关闭");
                                        has_last.setVisibility(View.VISIBLE);
                                        // The countdown starts only if the deadline is still
                                        // ahead. For example, deadline 1000 s and stamp 999000 ms
                                        // leave 1000000 - 999000 = 1000 ms to count down; a past
                                        // deadline shows the row with no timer running.
                                        if (deadline * 1000 - stamp > 0){
                                            ctu = new CountTimerUtil3(time_last, deadline * 1000 - stamp,
                                                    Sure_payActivity.this);
                                            ctu.doCountDown();
                                        }
                                        break;
                                    case "RECEIVED":
                                        has_last.setVisibility(View.VISIBLE);
                                        waite.setText("自动确认收货");
                                        // Same rule as PAYMENT, but the time left is measured
                                        // against confirm_time instead of deadline.
                                        long l = deposit_time * 1000 - stamp;
                                        if (l > 0){
                                            ctu = new CountTimerUtil3(time_last, l,
                                                    Sure_payActivity.this);
                                            ctu.doCountDown();
                                        }
                                        break;
                                    case "CLOSE":
                                        iv_type.setVisibility(View.VISIBLE);
                                        iv_type.setBackground(ContextCompat.getDrawable(Sure_payActivity.this, R.drawable.dd_guanbi));
                                        break;
                                    case "SUCCESS":
                                        iv_type.setVisibility(View.VISIBLE);
                                        tv_title.setTextColor(ContextCompat.getColor(Sure_payActivity.this, R.color.home_black131));
                                        iv_type.setBackground(ContextCompat.getDrawable(Sure_payActivity.this, R.drawable.dd_chengg));
                                        break;

                                }

                                sell_type.setText(RequestSender.getField(data, "receive_name"));
                                adresss.setText(RequestSender.getField(data, "detailed_address"));
                                com_name.setText(RequestSender.getField(data, "realname"));
                                sell_name.setText(RequestSender.getField(data, "receiver"));
                                sell_phone.setText(RequestSender.getField(data, "phone"));

                                // A receive_name containing 自提 hides the receiver name and phone
                                // rows. Every other name shows them again, so a reused layout
                                // never keeps a stale visibility.
                                if (RequestSender.getField(data, "receive_name").contains("自提")) {
                                    ll_name.setVisibility(View.GONE);
                                    ll_phone.setVisibility(View.GONE);
                                } else {
                                    ll_name.setVisibility(View.VISIBLE);
                                    ll_phone.setVisibility(View.VISIBLE);
                                }

                                // product_type "1" fills the three product lines from the area,
                                // wood, specs, place and level fields. Every other type uses the
                                // furniture category, title and material/style/brand joined by
                                // slashes.
                                if (RequestSender.getField(data, "product_type").equals("1")) {
                                    category.setText(RequestSender.getField(data, "area_name"));
                                    name.setText(RequestSender.getField(data, "woodname") + "  " +
                                            RequestSender.getField(data, "specs"));
                                    size.setText(RequestSender.getField(data, "place_name") + "  " +
                                            RequestSender.getField(data, "level_name"));
                                } else {
                                    category.setText(RequestSender.getField(data, "furniturecategory_name"));
                                    name.setText(RequestSender.getField(data, "title"));
                                    size.setText(RequestSender.getField(data, "material_name") + "/" +
                                            RequestSender.getField(data, "style_name") + "/" +
                                            RequestSender.getField(data, "brand_name"));
                                }


                                price.setText("¥" + RequestSender.getField(data, "price"));
                                unit.setText("/" + RequestSender.getField(data, "unit_name"));
                                num.setText("×" + RequestSender.getField(data, "number"));
                                pay.setText("实付：¥" + RequestSender.getField(data, "amount"));
                                bianhao.setText(RequestSender.getField(data, "order_number"));
                                time.setText(RequestSender.getField(data, "create_time"));

                                // Skips loading the image if the activity is already finishing
                                // when the reply arrives.
                                if (!isFinishing()) {
                                    DownImage.displayRoundImage2(RequestSender.getField(data, "img_path"), iv_image, Sure_payActivity.this, 2);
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
        };
        NetVisitor.getInstance2(paramMap, this, getApplication(), "https://member-api.shop.example/m1/Order/ordOrderInfo", "m1", "ordorderinfo", myNetCall2);
    }

    private void init() {
        // The header is an included layout, so its children are looked up through headVu and not
        // through the activity.
        View headVu = findViewById(R.id.in_project_head);
        LinearLayout head_back = headVu.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) head_back.getLayoutParams();
        // Moves the header content down by PublicResources.TOPH, because the immersive status bar
        // set in onCreate draws over the top of the screen.
        params3.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout backV = headVu.findViewById(R.id.iv_head_back);
        backV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        View transV = findViewById(R.id.view_base2);
        // An alpha of 25 out of 255 makes this background about 10% opaque.
        transV.getBackground().setAlpha(25);// 0~255透明度值

        TextView title = headVu.findViewById(R.id.tv_head_title);
        title.setText("订单详情");

        time_last = findViewById(R.id.reback_time_last);
        tv_title = findViewById(R.id.tv_title);
        sell_type = findViewById(R.id.reback_sell_type);
        sell_name = findViewById(R.id.reback_sell_name);
        sell_phone = findViewById(R.id.reback_sell_phone);
        com_name = findViewById(R.id.tv_com_name);
        reback_status = findViewById(R.id.iv_status);
        category = findViewById(R.id.tv_type);
        name = findViewById(R.id.tv_name);
        size = findViewById(R.id.tv_size);
        price = findViewById(R.id.tv_money);
        unit = findViewById(R.id.tv_unit);
        num = findViewById(R.id.tv_num);
        // This local view only opens Pay_HeTongActivity. The paid amount goes to the separate pay
        // field bound from tv_need_pay.
        TextView pay1 = findViewById(R.id.tv_pay);
        pay1.setOnClickListener(new View.OnClickListener() { // 合同条款
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(Sure_payActivity.this, Pay_HeTongActivity.class);
                startActivity(intent2);
            }
        });
        pay = findViewById(R.id.tv_need_pay);
        bianhao = findViewById(R.id.reback_bianhao);
        time = findViewById(R.id.reback_time);
        waite = findViewById(R.id.tv_waite);
        adresss = findViewById(R.id.reback_sell_adress);
        // iv_type is the status image that CLOSE and SUCCESS make visible and fill with a
        // drawable.
        iv_type = findViewById(R.id.tv_type1);
        // has_last wraps the countdown row that the PAYMENT and RECEIVED cases make visible.
        has_last = findViewById(R.id.ll_has_last);
        ll_name = findViewById(R.id.ll_name);
        ll_phone = findViewById(R.id.ll_phone);
        iv_image = findViewById(R.id.iv_image);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
