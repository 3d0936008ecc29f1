/*
 * Shows a three-step account setup screen (identity check, phone binding, trade password) and
 * fills each row's status text, colour, arrow and clickability from a server status call. Each
 * time the screen resumes it starts the swipe spinner and calls onRefresh, which runs getdate. The
 * network callback updates the rows, and when the server reports is_finish_status "1" it opens
 * HetongResultActivity and closes this screen. Click handlers check the previous row's displayed
 * text, so the steps must be done in order, and the intent's bank_type chooses the identity screen
 * and whether the password row is shown.
 */
package cn.drarenia.regularbuyer.realname;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * Acts as its own pull-to-refresh listener, so a pull-down on swipe_container runs the same status
 * request that onResume starts.
 */
public class RealName_JoinActivity extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    private LinearLayout ll_zijin;
    private AlertDialog dialog;
    private SwipeRefreshLayout swipeLayout;

    private View zijin_shenfen;
    private TextView zijin_shenfen_name;
    private TextView zijin_shenfen_value;
    private ImageView zijin_shenfen_item_go;

    private View ziji_bangding;
    private TextView ziji_bangding_name;
    private TextView ziji_bangding_value;
    private ImageView zijin_bangding_item_go;

    private View zijin_mima;
    private TextView zijin_mima_name;
    private TextView zijin_mima_value;
    private ImageView zijin_mima_item_go;


    private LinearLayout regist;
    private LinearLayout cancer;
    private TextView zijin_value;
    private TextView hetong_value;
    private int  with;
    private int  height;
    private String status;
    private List<AccountInfoBean> alterSamples;
    private float downX;
    private float downY;
    private Intent accintent;
    private String code;
    private long mExitTime;
    private String type;
    /**
     * onCreate replaces this default with the intent's bank_type extra, which may be null.
     * "YST_PERSON" is the only value that takes the personal branches; "YST_COMPANY" is the only
     * value that hides the password row.
     */
    private String bank_type="YST_PERSON";
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        ImmersionBar.with(this).statusBarColor(R.color.background).keyboardEnable(true).autoStatusBarDarkModeEnable(true, 0.2f).init();
        PublicResources.CHANG_MONRY = true;
        PublicResources.CHANG_MONRY2 = true;
        dialog=new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        // Must be read before initview, because initview uses bank_type to decide whether the
        // password row is shown.
        bank_type=getIntent().getStringExtra("bank_type");
        initview();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Setting refreshing through post lets the spinner appear after the layout is attached.
        // onRefresh is called directly so the request starts at once. Because this runs on every
        // resume, statuses reload when the user comes back from any step screen.
        swipeLayout.post(new Runnable() {
            @Override public void run() {
                swipeLayout.setRefreshing(true);

            }
        });
        onRefresh();
    }
    boolean isrefesh =true;
    /**
     * Sends an empty parameter map to the getUserStatus endpoint through NetVisitor.getInstance2.
     * Both callbacks dismiss the loading dialog. Success stops the spinner after 1000 ms and
     * failure after 300 ms.
     */
    private void getdate() {
        showLoadingDialog();
        HashMap<String,String> params=new HashMap<>();
        NetVisitor.getInstance2(params, this,getApplication(),
                        "https://member-api.example/m3/Userbank/getUserStatus",
                "m1", "m1", new NetVisitor.MyNetCall2() {
                    private Intent resultIntent;
                    private String userRole;
                    private long vipDeadline;
                    private String realName;


                    @Override
                    public void success(JsonObject response) throws IOException {
                        dismissLoadingDialog();

                        swipeLayout.postDelayed(new Runnable() {
                            @Override public void run() {
                                swipeLayout.setRefreshing(false);
                            }
                        }, 1000);

                        // Rows change only when the response is non-null, its code is "1", and
                        // data contains yst_user_bank. Any other reply leaves the rows as they
                        // were, although the dialog and spinner still stop.
                        if (response != null) {
                            JsonObject this_json=response;
                            String code = this_json.get("code").getAsString();
                            if (code.equals("1")){
                                JsonObject data = RequestSender.decodeJsonStr(response.get("data").toString());
                                if (data.has("yst_user_bank")){
                                    JsonObject yst_user_bank = RequestSender.decodeJsonStr(data.get("yst_user_bank").toString());
                                    // Copies this screen's bank_type into the shared
                                    // PublicResources field each time a status arrives.
                                    PublicResources.bank_type=bank_type;
                                    String  bank_status= RequestSender.getField(yst_user_bank,"bank_status");
                                    String  bind_phone= RequestSender.getField(yst_user_bank,"bind_phone");
                                    String  bind_paywd= RequestSender.getField(yst_user_bank,"bind_paywd");
                                    // Arrow and clickability are reset before the switch. INIT and
                                    // REFUSED leave them as they are, so the row stays tappable
                                    // for a retry, while AUDIT and SUCCESS lock it. A status
                                    // outside these four keeps the row tappable, and its text
                                    // stays whatever was shown before.
                                    zijin_shenfen_item_go.setVisibility(View.VISIBLE);
                                    zijin_shenfen.setClickable(true);
                                    switch (bank_status){
                                        case "INIT": //未验证
                                            zijin_shenfen_value.setText("未验证");
                                            zijin_shenfen_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.titlegrey));
                                            break;
                                        case "AUDIT"://审核中
                                            zijin_shenfen.setClickable(false);
                                            zijin_shenfen_value.setText("审核中");
                                            zijin_shenfen_item_go.setVisibility(View.INVISIBLE);
                                            zijin_shenfen_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.red_F52F3E));
                                            break;
                                        case "SUCCESS": //完成
                                            zijin_shenfen.setClickable(false);
                                            zijin_shenfen_item_go.setVisibility(View.INVISIBLE);
                                            // The ziji_bangding click handler compares against
                                            // this exact text, so changing it also changes whether
                                            // phone binding can be opened.
                                            zijin_shenfen_value.setText("已验证");
                                            zijin_shenfen_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.green_1AAE52));
                                            break;
                                        case "REFUSED"://未通过
                                            zijin_shenfen_value.setText("验证失败");
                                            zijin_shenfen_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.red_F52F3E));
                                            break;
                                    }
                                    // Only "0" counts as unbound. Any other value, for example
                                    // "1", shows the bound state and disables the row.
                                    if(bind_phone.equals("0")){
                                        //未绑定
                                        ziji_bangding.setClickable(true);
                                        zijin_bangding_item_go.setVisibility(View.VISIBLE);
                                        ziji_bangding_value.setText("未绑定");
                                        ziji_bangding_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.titlegrey));
                                    }else{
                                        ziji_bangding.setClickable(false);
                                        zijin_bangding_item_go.setVisibility(View.INVISIBLE);
                                        ziji_bangding_value.setText("已绑定");
                                        ziji_bangding_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.green_1AAE52));
                                    }
                                    // Same rule as the phone row: "0" leaves the row tappable, and
                                    // any other value marks the password as set and locks the row.
                                    if(bind_paywd.equals("0")){
                                        //未设置
                                        zijin_mima.setClickable(true);
                                        zijin_mima_item_go.setVisibility(View.VISIBLE);
                                        zijin_mima_value.setText("未设置");
                                        zijin_mima_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.titlegrey));
                                    }else{
                                        zijin_mima.setClickable(false);
                                        zijin_mima_item_go.setVisibility(View.INVISIBLE);
                                        zijin_mima_value.setText("已设置");
                                        zijin_mima_value.setTextColor(ContextCompat.getColor(RealName_JoinActivity.this,R.color.green_1AAE52));
                                    }
                                    // Stored in the status field; the same key is read again just
                                    // below for the finish check.
                                    status =RequestSender.getField(yst_user_bank,"is_finish_status");
                                    // When every step is done the screen moves on. The come extra
                                    // is chosen like this: bank_type "YST_PERSON" with user_type
                                    // "1" gives "zijin_succ"; "YST_PERSON" with any other
                                    // user_type gives "zijin_succ3"; any other bank_type,
                                    // including null, gives "zijin_succ2". finish() removes this
                                    // screen from the back stack.
                                    if(RequestSender.getField(yst_user_bank,"is_finish_status").equals("1")){
                                        Intent intent3=new Intent(RealName_JoinActivity.this,HetongResultActivity.class);
                                        if (bank_type!=null&&bank_type.equals("YST_PERSON")){
                                            if (PublicResources.user_type.equals("1")){
                                                intent3.putExtra("come","zijin_succ");
                                            }else{
                                                intent3.putExtra("come","zijin_succ3");
                                            }
                                        }else{
                                            intent3.putExtra("come","zijin_succ2");
                                        }
                                        startActivity(intent3);
                                        finish();
                                    }
                                }
                            }
                        }
                    }
                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        swipeLayout.postDelayed(new Runnable() {
                            @Override public void run() {
                                swipeLayout.setRefreshing(false);
                            }
                        }, 300);
                    }
                });

    }
    /**
     * Returns true only when the first stored account whose phone equals the argument has a
     * non-null lockpwd. The Gestlock "gestlock" flag is written with the same result. If acc_info
     * holds nothing, the list is empty, or no phone matches, it returns false and does not write
     * to Gestlock.
     */
    public boolean getDataList3(String phone){
        boolean islogoin=false;
        SharedPreferences Accinfo = getSharedPreferences("acc_info", MODE_PRIVATE);
        String accinfo = Accinfo.getString("accinfo", null);
        if(accinfo!=null){
            // Each call parses the JSON list again and replaces alterSamples, so the field only
            // holds the list from the latest call.
            alterSamples = new Gson().fromJson(accinfo, new TypeToken<List<AccountInfoBean>>() {}.getType());
            if (alterSamples.size()>0){
                for (int i = 0; i <alterSamples.size(); i++) {
                    if (alterSamples.get(i).getPhone().equals(phone)){
                        if (alterSamples.get(i).getLockpwd()!=null){
                            islogoin=true;
                            SharedPreferences.Editor editor =getSharedPreferences("Gestlock",MODE_PRIVATE).edit();
                            editor.putBoolean("gestlock",true);
                            // commit writes synchronously before the loop breaks, so the flag is
                            // on disk by the time the method returns.
                            editor.commit();
                            break;
                        }else{
                            islogoin=false;
                            SharedPreferences.Editor editor =getSharedPreferences("Gestlock",MODE_PRIVATE).edit();
                            editor.putBoolean("gestlock",false);
                            editor.commit();
                            break;
                        }
                    }
                }
            }
        }
        return islogoin;
    }
    /**
     * Must run after setContentView and after bank_type is set. It wires the header, the refresh
     * layout and the three step rows.
     */
    private void initview() {
        LinearLayout ll_head_title_header=findViewById(R.id.ll_head_back_text);
        LinearLayout.LayoutParams r_lp=(LinearLayout.LayoutParams)ll_head_title_header.getLayoutParams();
        // Pushes the header down by the shared PublicResources.TOPH top offset.
        r_lp.setMargins(0,PublicResources.TOPH,0,0);

        swipeLayout = findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        // The spinner cycles through these four colours while refreshing.
        swipeLayout.setColorScheme(R.color.home_golden2, R.color.home_goldenf7b,
                R.color.red, R.color.red2);


        ll_zijin = findViewById(R.id.ll_zijin);



        // All three rows reuse the same child ids (tv_item_text, tv_code_text, iv_item_go,
        // iv_item_img). Lookups therefore go through each row view; an activity-level findViewById
        // would return only the first match.
        zijin_shenfen = findViewById(R.id.view_zijin_shenfen);
        zijin_shenfen_name = zijin_shenfen.findViewById(R.id.tv_item_text);
        zijin_shenfen_value = zijin_shenfen.findViewById(R.id.tv_code_text);
        zijin_shenfen_item_go = zijin_shenfen.findViewById(R.id.iv_item_go);
        zijin_shenfen_name.setText("身份验证");
        ImageView head1 = zijin_shenfen.findViewById(R.id.iv_item_img);
        head1.setBackground(ContextCompat.getDrawable(this, R.drawable.zijin_shenfen));
        // Placeholder shown until a successful status reply overwrites it.
        zijin_shenfen_value.setText("未验证");
        zijin_shenfen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "YST_PERSON" clears PublicResources.SHOPACTIVITYLIST and opens
                // CheckPersonaFragment. Null or any other type opens CheckRealnamActivity. When
                // the status is AUDIT or SUCCESS, the row is not clickable, so this handler does
                // not fire.
                if (bank_type!=null&&bank_type.equals("YST_PERSON")){
                    PublicResources.SHOPACTIVITYLIST.clear();
                    Intent intent2=new Intent(RealName_JoinActivity.this,CheckPersonaFragment.class);
                    startActivity(intent2);
                }else{
                    Intent intent2=new Intent(RealName_JoinActivity.this,CheckRealnamActivity.class);
                    startActivity(intent2);
                }

            }
        });
        ImageView iv_head_back = findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ziji_bangding = findViewById(R.id.view_zijin_bangding);
        ziji_bangding_name = ziji_bangding.findViewById(R.id.tv_item_text);
        ziji_bangding_value = ziji_bangding.findViewById(R.id.tv_code_text);
        zijin_bangding_item_go = ziji_bangding.findViewById(R.id.iv_item_go);
        ImageView head = ziji_bangding.findViewById(R.id.iv_item_img);
        head.setBackground(ContextCompat.getDrawable(this, R.drawable.zijin_bangding));
        ziji_bangding_name .setText("绑定手机号码");
        ziji_bangding_value.setText("未绑定");
        ziji_bangding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Phone binding is allowed only when the identity row shows 已验证. Only the SUCCESS
                // status sets that text, so before the first successful reply the placeholder
                // always leads to the toast.
                if (zijin_shenfen_value.getText().toString().equals("已验证")){
                    Intent intent3=new Intent(RealName_JoinActivity.this, BindPoneFragment.class);
                    startActivity(intent3);
                }else{
                    UIUtils.showToast("请先完成身份验证");
                }
            }
        });
        zijin_mima= findViewById(R.id.view_zijin_mima);
        zijin_mima_name = zijin_mima.findViewById(R.id.tv_item_text);
        zijin_mima_value = zijin_mima.findViewById(R.id.tv_code_text);
        zijin_mima_item_go = zijin_mima.findViewById(R.id.iv_item_go);
        ImageView head5 = zijin_mima.findViewById(R.id.iv_item_img);
        head5.setBackground(ContextCompat.getDrawable(this, R.drawable.zijin_mima));
        zijin_mima_name.setText("设置交易密码");
        zijin_mima_value.setText("未设置");
        zijin_mima.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password step opens only when the phone row shows 已绑定, which is set whenever
                // bind_phone is not "0". RealnameResultActivity2 receives come "person_fail".
                if (ziji_bangding_value.getText().toString().equals("已绑定")){
                    Intent intent4=new Intent(RealName_JoinActivity.this, RealnameResultActivity2.class);
                    intent4.putExtra("come","person_fail");
                    startActivity(intent4);
                }else{
                    UIUtils.showToast("请先绑定手机号码");
                }
            }
        });
        // Only the exact "YST_COMPANY" value hides the password row. Null and every other value
        // keep it visible.
        if ("YST_COMPANY".equals(bank_type)){
            zijin_mima.setVisibility(View.GONE);
        }else{
            zijin_mima.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onRefresh() {
        getdate();
    }
}
