/*
 * Loads one order by the sid extra and fills a detail screen with its status, delivery, product
 * and payment fields. onCreate runs init first, which looks up the view fields and wires the back,
 * pay and contact buttons, and only then getdate, whose callback writes into those fields on the
 * UI thread. The status decides whether a CountTimerUtil3 countdown is started for the payment or
 * the receipt-confirmation deadline, and onDestroy acts on that timer if one exists.
 * formatDateTime is a standalone helper that turns a count of seconds into a
 * day/hour/minute/second string.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.CountTimerUtil3;
import cn.drarenia.regularbuyer.utils.DisplayUtil;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyOrderManerageActivity extends BaseActivity2 {
    private String count;
    /**
     * Set only by the PAYMENT and RECEIVED branches when time remains; it stays null otherwise,
     * hence the check in onDestroy.
     */
    private CountTimerUtil3 ctu;
    private String detailmoney;
    private static String detailtype, lovetype, id2;
    public static String detailtitle;
    private String title2;
    private String ctype;
    private String status;
    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_oderdetail);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色
                .init();
        String sid;
        // sid is passed to getdate as the id parameter without a check; a missing extra puts null
        // into the request map.
        sid = getIntent().getStringExtra("sid");


        // init must come before getdate, because the response callback writes into views that init
        // looks up.
        init();
        getdate(sid);
    }

    /**
     * Takes a count of seconds and drops leading zero units but keeps inner ones. Example: 90061 =
     * 86400 + 3600 + 60 + 1 gives 1 day, 1 hour, 1 minute and 1 second; 3600 gives hour 1 with 0
     * minutes and 0 seconds; 45 gives just 45 seconds. Negative input fails every > 0 test and
     * keeps a negative remainder, so -5 gives -5 seconds.
     */
    public static String formatDateTime(long paramLong) {
        long day = paramLong / (24 * 60 * 60);
        long hour = (paramLong % (24 * 60 * 60)) / (60 * 60);
        long minute = (paramLong % (60 * 60)) / 60;
        long second = paramLong % 60;
        if (day > 0)
            return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
        if (hour > 0)
            return hour + "小时" + minute + "分钟" + second + "秒";
        if (minute > 0)
            return minute + "分钟" + second + "秒";
        return second + "秒";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ctu exists only when a countdown was started, so the null check covers every other
        // status and a load that failed.
        if (ctu != null) {
            ctu.doCountup();
        }
    }


    private void getdate(String orderdetailId) {

        // The dialog is dismissed in failed, and in success only when jo is non-null.
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("id", orderdetailId);
        NetVisitor.MyNetCall2 cb = new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                if (jo != null) {
                    dismissLoadingDialog();
                    // getAsString accepts code either as a string or as a numeric 1.
                    if (jo.get("code").getAsString().equals("1")) {
                        // Parsing and every view write are posted to the UI thread as one block.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                JsonObject jsonObject = RequestSender.decodeJsonStr(jo.get("data").toString());
                                // created_time holds confirm_time; both it and deadline are in
                                // seconds, as the later multiplication by 1000 against
                                // currentTimeMillis shows.
                                long created_time = RequestSender.getField4(jsonObject, "confirm_time");
                                long currentTimeMillis = System.currentTimeMillis();
                                long expire_time = RequestSender.getField4(jsonObject, "deadline");
                                tv_title.setText(RequestSender.getField(jsonObject, "status_name"));
                                // The switch keys on the status string; a value with no case
                                // leaves the layout as inflated.
                                switch (RequestSender.getField(jsonObject, "status")) {

                                    case "PAYMENT":

                                        waite.setText("自动关闭");
                                        has_last.setVisibility(View.VISIBLE);
                                        // Remaining milliseconds until the deadline; the countdown
                                        // starts only if this is positive. Example: deadline
                                        // 1,000,600 s with now at 1,000,000,000 ms leaves 600,000
                                        // ms, a ten-minute countdown shown in time_last.
                                        if (expire_time * 1000 - currentTimeMillis > 0) {
                                            ctu = new CountTimerUtil3(time_last, expire_time * 1000 - currentTimeMillis, MyOrderManerageActivity.this);
                                            ctu.doCountDown();
                                        }
                                        break;
                                    case "DELIVERY":


                                        break;


                                    case "RECEIVED":
                                        has_last.setVisibility(View.VISIBLE);
                                        waite.setText("自动确认收货");
                                        // Same pattern against confirm_time: a countdown to
                                        // automatic receipt confirmation, skipped once that moment
                                        // has passed.
                                        long time = created_time * 1000 - currentTimeMillis;
                                        if (time > 0) {
                                            ctu = new CountTimerUtil3(time_last, time, MyOrderManerageActivity.this);
                                            ctu.doCountDown();
                                        }

                                        break;
                                    case "HASRECEIVE":
                                        break;
                                    // SUCCESS and CLOSE show iv_type with their own drawable;
                                    // DELIVERY, HASRECEIVE and HASREFUND change nothing beyond the
                                    // status_name title.
                                    case "SUCCESS":
                                        iv_type.setVisibility(View.VISIBLE);
                                        tv_title.setTextColor(ContextCompat.getColor(MyOrderManerageActivity.this, R.color.home_black131));
                                        iv_type.setBackground(ContextCompat.getDrawable(MyOrderManerageActivity.this, R.drawable.dd_chengg));
                                        break;
                                    case "CLOSE":
                                        iv_type.setVisibility(View.VISIBLE);
                                        iv_type.setBackground(ContextCompat.getDrawable(MyOrderManerageActivity.this, R.drawable.dd_guanbi));
                                        break;
                                    case "HASREFUND":
                                        break;
                                }


                                // The delivery rows are filled for every status, and then the
                                // pickup check decides whether the name and phone rows stay
                                // visible.
                                sell_type.setText(RequestSender.getField(jsonObject, "receive_name"));
                                adresss.setText(RequestSender.getField(jsonObject, "detailed_address"));
                                com_name.setText(RequestSender.getField(jsonObject, "realname"));
                                sell_name.setText(RequestSender.getField(jsonObject, "receiver"));
                                sell_phone.setText(RequestSender.getField(jsonObject, "phone"));
                                // A receive_name containing the self-pickup marker hides the
                                // receiver name and phone rows; any other delivery method shows
                                // them.
                                if (RequestSender.getField(jsonObject, "receive_name").contains("自提")) {
                                    ll_name.setVisibility(View.GONE);
                                    ll_phone.setVisibility(View.GONE);

                                } else {
                                    ll_name.setVisibility(View.VISIBLE);
                                    ll_phone.setVisibility(View.VISIBLE);
                                }
                                // product_type 1 fills the three rows from the area, the wood name
                                // plus specs, and the place plus level; any other type uses the
                                // furniture category, the title and material/style/brand joined by
                                // slashes.
                                if (RequestSender.getField(jsonObject, "product_type").equals("1")) {
                                    category.setText(RequestSender.getField(jsonObject, "area_name"));//仓库地址\\
                                    name.setText(RequestSender.getField(jsonObject, "woodname") + "  " + RequestSender.getField(jsonObject, "specs"));//梧桐木  10厘米
                                    size.setText(RequestSender.getField(jsonObject, "place_name") + "  " + RequestSender.getField(jsonObject, "level_name"));//杭州 特级
                                } else {
                                    category.setText(RequestSender.getField(jsonObject, "furniturecategory_name"));
                                    name.setText(RequestSender.getField(jsonObject, "title"));
                                    size.setText(RequestSender.getField(jsonObject, "material_name") + "/" + RequestSender.getField(jsonObject, "style_name") + "/" + RequestSender.getField(jsonObject, "brand_name"));
                                }

                                price.setText("¥" + RequestSender.getField(jsonObject, "price"));//价格
                                unit.setText("/" + RequestSender.getField(jsonObject, "unit_name"));//单位
                                num.setText("×" + RequestSender.getField(jsonObject, "number"));//数量
                                pay.setText("实付：" + "¥" + RequestSender.getField(jsonObject, "amount"));
                                bianhao.setText(RequestSender.getField(jsonObject, "order_number"));
                                time.setText(RequestSender.getField(jsonObject, "create_time"));
                                // The image load is skipped once the activity is finishing, since
                                // the response can arrive after the user has left.
                                if (!MyOrderManerageActivity.this.isFinishing()) {
                                    DownImage.displayRoundImage2(RequestSender.getField(jsonObject, "img_path"), iv_image, MyOrderManerageActivity.this, 2);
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
        String des = "ordorderinfo";
        String api2 = "https://member-api.example/m1/Order/ordOrderInfo";
        NetVisitor.getInstance2(map, this, getApplication(), api2, "m1", des, cb);
    }


    private TextView category;
    private TextView name;
    private TextView size;
    private TextView price;
    private TextView unit;
    private TextView num;
    private TextView pay;
    private TextView bianhao;
    private TextView time;

    private ImageView reback_status;
    private TextView waite;
    private TextView sell_type;
    private TextView sell_name;
    private TextView sell_phone;
    private TextView time_last;
    private TextView adresss;
    private ImageView iv_type;
    /**
     * Row holding the countdown; it is made visible only for PAYMENT and RECEIVED.
     */
    private LinearLayout has_last;
    private LinearLayout ll_name;
    private LinearLayout ll_phone;
    private LinearLayout name1;
    private ImageView iv_image;
    private TextView tv_title;
    private TextView com_name;

    private void init() {
        //头部
        View view = findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) ((LinearLayout) view.findViewById(R.id.ll_home)).getLayoutParams();
        // Same header setup as the message list: top margin PublicResources.TOPH, and the back row
        // finishes the activity.
        ll.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout imageView = view.findViewById(R.id.iv_head_back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View viewById = findViewById(R.id.view_base2);
        // setAlpha takes 0 to 255, so 25 leaves this background about 10% opaque.
        viewById.getBackground().setAlpha(25);
        TextView tv = view.findViewById(R.id.tv_head_title);
        tv.setText("订单详情");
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
        TextView tv_pay = findViewById(R.id.tv_pay);
        // Opens Pay_HeTongActivity with no extras, so nothing about this order is handed over.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyOrderManerageActivity.this, Pay_HeTongActivity.class);
                startActivity(intent);
            }
        });
        pay = findViewById(R.id.tv_need_pay);
        bianhao = findViewById(R.id.reback_bianhao);
        time = findViewById(R.id.reback_time);
        waite = findViewById(R.id.tv_waite);
        LinearLayout ll_join = findViewById(R.id.ll_join);
        ll_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tries two package names in order and fires the same chat URI for the first one
                // installed; if neither is installed, only a toast is shown.
                if (DisplayUtil.isSpecialApplInstalled(MyOrderManerageActivity.this, "com.tencent.mobileqq")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1"));
                    startActivity(intent);
                } else if (DisplayUtil.isSpecialApplInstalled(MyOrderManerageActivity.this, "com.tencent.tim")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=10000000&version=1"));
                    startActivity(intent);
                } else {
                    UIUtils.showToast("QQ未安装");
                }

            }
        });

        adresss = findViewById(R.id.reback_sell_adress);
        iv_type = findViewById(R.id.tv_type1);
        has_last = findViewById(R.id.ll_has_last);
        ll_name = findViewById(R.id.ll_name);
        ll_phone = findViewById(R.id.ll_phone);
        iv_image = findViewById(R.id.iv_image);
    }


    /**
     * Only defers to the superclass; nothing is reloaded on resume, so the screen keeps the order
     * loaded in onCreate.
     */
    @Override
    public void onResume() {
        super.onResume();
    }
}
