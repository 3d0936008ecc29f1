/*
 * Shows the detail screen for one of the user's purchased items, using Intent extras first and
 * then the server's reply. onCreate reads the extras, binds the views and header, wires the tab
 * listeners, and then requests the item detail. The reply fills in the status, quantity, time,
 * amount and term fields and builds the three-page pager adapter. A row of three radio tabs and a
 * ViewPager are kept in step: changing a tab moves the page and animates an underline, and swiping
 * a page checks the matching tab. For some states a dialog asks the user to sign a contract and
 * jumps to the third tab.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.SlideChoicePagerAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.view.MyViewpager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MyChoiceDetailActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
    private TextView title,tv_name,recived_status,recived_num,recived_time,recived_money,recived_date,
            rate,rate2,rate3,rate4,balance,date,date1,date2,borrow_time,tv_date;

    private TextView type1,type2;
    private View nonet;
    private LinearLayout line;
    /**
     * Usable tab-strip width in pixels: screen width minus 30dp, set in onCreate before initUI
     * uses it. For example, a 1080px screen at density 3 gives 1080 - 90 = 990, so each tab is
     * 330px.
     */
    private int   width;
    private Field field;
    private AlertDialog dialog;
    private ImageView privatelock,iszya;
    private MyViewpager viewPager;
    private RadioButton mRadioButton1,mRadioButton2,mRadioButton3;
    private HorizontalScrollView mHorizontalScrollView;
    private RadioGroup mRadioGroup;
    /**
     * Left offset of the underline for the checked tab (0, width/3 or width/3*2), or -1 if no tab
     * is checked; it is the start point of the next underline animation.
     */
    private float mCurrentCheckedRadioLeft;
    private SlideChoicePagerAdapter adapter;

    /**
     * Text colours for the tabs, read in onResume; red is used for the checked tab and nor for the
     * others. Until onResume runs they are 0.
     */
    private int gray,red,nor;
    private Double amount;
    private String total_sale,borrowAmount,annualRate,place,unit_name,status,total_sell,specs,place_name,
            recived_Principal,recieved__Interest,recieved__total,name,type,id,paymentMode,ctype,status2;
    /**
     * Rows from "buybackdata" given to the pager adapter; each reply appends to this list and does
     * not clear it first.
     */
    private List<CaptilBean> investList=new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
        setContentView(R.layout.view_loan2_details);
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.2f).init();

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // dip2px converts the 30dp side padding into pixels, so the strip matches the width left
        // after that padding.
        width=dm.widthPixels-DensityUtil.dip2px(this, 30);
        // All five extras must be present: initUI switches on ctype and type and calls
        // pwd.isEmpty(), so a missing one throws there.
        id=this.getIntent().getStringExtra("detailId");
        type=this.getIntent().getStringExtra("type");
        name=getIntent().getStringExtra("name");
        ctype=getIntent().getStringExtra("ctype");
        pwd=getIntent().getStringExtra("pwd");
        // initUI must run before initListener because the listener is attached to viewPager, which
        // initUI looks up. getCurrentCheckedRadioLeft inside initUI also registers the tab
        // listener.
        initUI();initListener();
        initdate();
    }
    /**
     * Password marker from the Intent; only checked for empty or "-" to decide whether the type2
     * badge shows.
     */
    private String pwd;
    private void initListener( ) {
        //ViewPager滑动监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {

            }
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            // Swiping to a page checks the tab at the same index, which fires onCheckedChanged.
            // That recolours the tabs and moves the underline, so a swipe and a tap give the same
            // result.
            public void onPageSelected(int position) {
                RadioButton currentButton=(RadioButton) mRadioGroup.getChildAt(position);
                currentButton.setChecked(true);
            }
        });
    }
    private void initdate(){
        httpBorrow(id);

    }
    /**
     * Queries the contract-signing status for an id and shows the signing prompt under the same
     * rule used in httpBorrow: list type "4" or "5" with status "0", "1" or "2".
     */
    private void httpreq( final String id){
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.app.example/v1/ssq/ssqquery", "m1", "SSQQUERY", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                // Only a reply whose "code" is "1" is handled; any other reply, and a failure,
                // leaves the screen unchanged.
                if (response!=null && response.get("code").getAsString().equals("1")) {
                    JsonObject datau = RequestSender.decodeJsonStr(response.get("data").toString());
                    status2= datau.get("status").getAsString();
                    if (((type.equals("4")||type.equals("5"))&&(status2.equals("0") || status2.equals("1") || status2.equals("2")))){
                        show();}

                }

            }
            @Override
            public void failed(IOException e) {
            }
        });
    }
    /**
     * Loads the item detail. A loading dialog is shown first and dismissed in both callbacks, so
     * it closes whether the call succeeds or fails.
     */
    private void httpBorrow( final String id){
        showLoadingDialog();
        Map<String,String> map=new HashMap<>();
        map.put("id",id);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.app.example/m1/special/investDetail", "m1", "BUYDETAIL", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                dismissLoadingDialog();
                if (response!=null && response.get("code").getAsString().equals("1")) {
                    // The "data" value is passed to decodeJsonStr before its fields are read.
                    JsonObject datau = RequestSender.decodeJsonStr(response.get("data").toString());
                    if (datau.has("invest_item")){
                        JsonObject borrow= datau.get("invest_item").getAsJsonObject();
                        ActBean bean = new ActBean();
                        tv_name.setText(name);
                        // investPWD and item_type repeat the badge logic from initUI, so the
                        // server's values replace those drawn from the Intent extras.
                        String investPWD= RequestSender.getField(borrow,"investPWD");
                        String itemType= RequestSender.getField(borrow,"item_type");
                        switch (itemType){
                            case "1":
                                type1.setVisibility(View.VISIBLE);
                                type1.setText("精选/C");
                                break;
                            case "2":
                                type1.setVisibility(View.VISIBLE);
                                type1.setText("精选/G");
                                break;
                            case "3":
                                type1.setVisibility(View.VISIBLE);
                                type1.setText("精选/T");
                                break;
                            default:
                                type1.setVisibility(View.GONE);
                        }
                        // The type2 badge shows only when the password marker is neither empty nor
                        // "-".
                        if (investPWD.isEmpty()){type2.setVisibility(View.GONE);}
                        else if (investPWD.equals("-")){type2.setVisibility(View.GONE);}
                        else {type2.setVisibility(View.VISIBLE);}
                        // ssqStatus is read with get(), not getField, so the reply must contain
                        // it. With type "4" and ssqStatus "1" the signing dialog opens.
                        status2= borrow.get("ssqStatus").getAsString();
                        if (((type.equals("4")||type.equals("5"))&&(status2.equals("0") || status2.equals("1") || status2.equals("2")))){
                            show();}
                        recived_money.setText(RequestSender.getField(borrow,"investAmount"));
                        bean.setSize(RequestSender.getField(borrow,"specs"));
                        bean.setId(RequestSender.getField2(borrow,"id"));
                        bean.setBid(RequestSender.getField(borrow,"borrow_id"));
                        bean.setCtype(RequestSender.getField(borrow,"item_type"));

                        unit_name=RequestSender.getField(borrow,"attr_unit");//单位
                        total_sell=RequestSender.getField(borrow,"total_stock");//总库存
                        specs=RequestSender.getField(borrow,"specs");//大小
                        place_name=RequestSender.getField(borrow,"house_name");//地点名称
                        place=RequestSender.getField(borrow,"price");//价格
                        total_sale=RequestSender.getField(borrow,"total_sale");
                        borrowAmount=RequestSender.getField(borrow,"borrowAmount");//合作金额
                        annualRate=RequestSender.getField(borrow,"annualRate");//年化利率
                        recived_Principal=RequestSender.getField(borrow, "recivedPrincipal"); //已收本金
                        recieved__Interest=RequestSender.getField(borrow, "recievedInterest"); //已收收益
                        // Adds received interest and received principal as numbers from getField3,
                        // then passes the sum to getDate2 as a string. For example, 12.5 interest
                        // plus 1000 principal becomes "1012.5" before formatting.
                        recieved__total= Decimal.getDate2(""+(RequestSender.getField3(borrow, "recievedInterest")+RequestSender.getField3(borrow, "recivedPrincipal")));//已收本金与收益合计

                        String deadline= RequestSender.getField(borrow,"deadline");//保管期
                        String deadlineMax= RequestSender.getField(borrow,"deadlineMax");//保管期Max
                        // Server status replaces the one first drawn from the "type" extra in
                        // initUI. Statuses "2" and "3" both read as trading; any other value
                        // leaves the text from initUI.
                        final String status = RequestSender.getField(borrow, "borrowStatus");
                        switch (status) {
                            case "2": //交易
                                recived_status.setText("交易中");
                                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.buy_bule455));
                                break;
                            case "3":
                                recived_status.setText("交易中");
                                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.buy_bule455));
                                break;
                            case "4":  //收回中
                                recived_status.setText("收回中");
                                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.buy_bule455));
                                break;
                            case "5": //已完成
                                recived_status.setText("已完成");
                                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.homegrey));
                                break;
                        }
                        bean.setNumber(RequestSender.getField(borrow,"stock"));
                        recived_num.setText(RequestSender.getField(borrow,"buynum")+RequestSender.getField(borrow,"attr_unit"));
                        recived_time.setText(RequestSender.getField(borrow,"investTime"));
                        // "-" means no term, so the row is hidden. A deadlineMax of "0" means a
                        // single term ("6个月"); otherwise a range is shown, such as deadline 3 and
                        // max 6 giving "3-6个月".
                        if (deadline.equals("-")){
                            recived_date.setVisibility(View.GONE);
                        }else {
                            recived_date.setVisibility(View.VISIBLE);
                            if (deadlineMax.equals("0")) {
                                recived_date.setText(deadline+"个月");
                            } else {
                                recived_date.setText(deadline+"-"+deadlineMax+"个月");
                            }}
                        // The pager adapter is only created when the reply has "buybackdata";
                        // without it the ViewPager keeps no adapter.
                        if (datau.has("buybackdata")) {
                            List<CaptilBean> project = new ArrayList<>();
                            JsonArray bk =datau.get("buybackdata").getAsJsonArray();

                            // decodeGetLoanResp puts the rows under the "invest" key only when
                            // decoding completes.
                            if (response.get("code").getAsString().equals("1")) {
                                Map<String, Object> map = decodeGetLoanResp(bk);
                                project.addAll((List<CaptilBean>) map.get("invest"));
                            }
                            investList.addAll(project);

                            // The adapter receives the scalar fields read above plus investList
                            // and the item id, so all of them must be assigned before this line.
                            adapter = new SlideChoicePagerAdapter(getSupportFragmentManager(), total_sale,borrowAmount, annualRate,place,unit_name,total_sell,specs,place_name,recived_Principal,recieved__Interest,recieved__total,type,investList,id);
                            viewPager.setAdapter(adapter);}
                    }
                }
            }
            @Override
            public void failed(IOException e) {
                // On failure only the loading dialog is closed; the fields keep the values set
                // from the Intent in initUI.
                dismissLoadingDialog();
            }
        });
    }
    /**
     * Builds the contract-signing prompt. Its button checks the third tab, sets the pager to page
     * 2 and cancels the dialog.
     */
    protected void show() {
        dialog = new AlertDialog.Builder(this).create();
        // The dialog is not shown while the activity is finishing. Its window is configured after
        // show() so the custom layout is applied to a window that has been created.
        if (!this.isFinishing()) {
            dialog.show();
        }
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog9);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.AnimBottom);
        // Full width, natural height, bottom-sheet animation style, centred vertically.
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView1 = window.findViewById(R.id.dia_tv);
        textView1.setText("本项购买还未签署合同，请及时签署保障权益");
        Button btn_login = window.findViewById(R.id.btn_know);
        btn_login.setText("立即签署");
        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the third tab fires onCheckedChanged, which also moves the underline
                // and selects page 2.
                RadioButton currentButton=(RadioButton) mRadioGroup.getChildAt(2);
                currentButton.setChecked(true);
                // Writes 2 into the pager's "mCurItem" field by reflection before setCurrentItem;
                // any exception is printed and the code moves on to setCurrentItem.
                try {
                    field = viewPager.getClass().getField("mCurItem");
                    field.setAccessible(true);
                    field.setInt(viewPager, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                viewPager.setCurrentItem(2);
                dialog.cancel();
            }
        });
    }
    /**
     * Turns the buyback array into CaptilBean rows holding status, explanation and time. A null
     * array gives an empty map. If an element is not an object, the exception is swallowed and the
     * map has no "invest" entry.
     */
    private Map<String, Object> decodeGetLoanResp(JsonArray dataJArr) {
        Map<String, Object> map = new LinkedHashMap<>();
        if (dataJArr == null) {
            return map;
        }
        try {
            List<CaptilBean> resultList = new ArrayList<>();
            for (int i = 0; i < dataJArr.size(); i++) {
                JsonObject detailJObj = dataJArr.get(i).getAsJsonObject();
                CaptilBean bean = new CaptilBean();
                bean.setRepayStatus(RequestSender.getField(detailJObj, "status"));
                bean.setRepayPeriod(RequestSender.getField(detailJObj, "explain"));
                bean.setRecordTime(RequestSender.getField(detailJObj, "time"));
                resultList.add(bean);
            }
            // The list is stored under "invest"; the caller reads it back by that key and casts
            // it.
            map.put("invest", resultList);
        } catch (Exception e) {
        }
        return map;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reading the colours here means they are reloaded each time the activity resumes.
        // onCheckedChanged uses them, so tab changes before the first onResume use colour 0.
        gray = getResources().getColor(R.color.white);
        red = getResources().getColor(R.color.home_black131);
        nor = getResources().getColor(R.color.home_black666);
    }

    /**
     * Binds the header and tabs, sizes the underline and tab group to the strip width, and fills
     * the first fields from the Intent extras before the network reply arrives.
     */
    private void initUI() {

        View header = findViewById(R.id.in_project_head);
        LinearLayout ll_head = header.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ll_head
                .getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so it sits below the immersive status bar
        // set up in onCreate.
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout iv_head_back = header.findViewById(R.id.iv_head_back);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        TextView tv_head_title=header.findViewById(R.id.tv_head_title);
        tv_head_title.setText("精选详情");
        nonet = findViewById(R.id.ic_nonet);
        viewPager=findViewById(R.id.viewpager);
        line=findViewById(R.id.ll_under_line);
        ViewGroup.LayoutParams params1 = line.getLayoutParams();
        // The underline is one tab wide; with width 990 it is 330px.
        params1.width = width/3;
        line.setLayoutParams(params1);

        mRadioGroup=findViewById(R.id.radio);
        ViewGroup.LayoutParams params2 = mRadioGroup.getLayoutParams();
        params2.width = width;
        mRadioGroup.setLayoutParams(params2);
        mRadioButton1=findViewById(R.id.btn1);
        mRadioButton2=findViewById(R.id.btn2);
        mRadioButton3=findViewById(R.id.btn3);
        mHorizontalScrollView=findViewById(R.id.horizontalScrollView);
        // Also registers this activity as the tab listener, because getCurrentCheckedRadioLeft
        // sets it as a side effect.
        mCurrentCheckedRadioLeft=getCurrentCheckedRadioLeft();
        type1=findViewById(R.id.tv_type1);
        type2=findViewById(R.id.tv_type2);
        tv_name=findViewById(R.id.tv_name);
        recived_status=findViewById(R.id.recived_status);
        recived_num=findViewById(R.id.recived_num);
        recived_date=findViewById(R.id.recived_date);
        recived_time=findViewById(R.id.recived_time);
        recived_money=findViewById(R.id.recived_money);

        tv_name.setText(name);
        // ctype "1", "2" and "3" map to badge labels C, G and T; any other value hides the badge.
        switch (ctype){
            case "1":
                type1.setVisibility(View.VISIBLE);
                type1.setText("精选/C");
                break;
            case "2":
                type1.setVisibility(View.VISIBLE);
                type1.setText("精选/G");
                break;
            case "3":
                type1.setVisibility(View.VISIBLE);
                type1.setText("精选/T");
                break;
            default:
                type1.setVisibility(View.GONE);
        }
        if (pwd.isEmpty()){type2.setVisibility(View.GONE);}
        else if (pwd.equals("-")){type2.setVisibility(View.GONE);}
        else {type2.setVisibility(View.VISIBLE);}
        // Here the "type" extra serves as the status code. Statuses "2" and "3" show the same
        // trading label, "5" is shown in grey, and other values leave the layout's text.
        switch (type){
            case "2": //交易
                recived_status.setText("交易中");
                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.buy_bule455));
                break;
            case "3":
                recived_status.setText("交易中");
                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.buy_bule455));
                break;
            case "4":  //收回中
                recived_status.setText("收回中");
                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.buy_bule455));
                break;
            case "5": //已完成
                recived_status.setText("已完成");
                recived_status.setTextColor(ContextCompat.getColor(MyChoiceDetailActivity.this, R.color.homegrey));
                break;
        }


    }
    //返回当前选中标签的左侧偏移，无选中时返回-1
    private float getCurrentCheckedRadioLeft() {
        // Registering here means each call re-registers the same listener, which has no extra
        // effect. The offsets are integer maths: with width 1000, the third tab is 1000/3*2 = 666,
        // not 667.
        mRadioGroup.setOnCheckedChangeListener(this);
        if (mRadioButton1.isChecked()) {
            return 0;
        }else if (mRadioButton2.isChecked()) {
            return width/3;
        }else if (mRadioButton3.isChecked()) {
            return width/3*2;
        }else {
            return -1;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All three tabs are first reset to the normal colour and typeface so that only the newly
        // checked one ends up bold and red.
        mRadioButton1.setTextColor(nor);
        mRadioButton2.setTextColor(nor);
        mRadioButton3.setTextColor(nor);
        mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRadioButton3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

        // Each branch animates the underline to its tab's offset, selects the matching page, and
        // highlights the tab. Unknown ids change nothing but the reset above.
        switch (checkedId) {
            case R.id.btn1:
                imageTranslateAnimation(0);
                viewPager.setCurrentItem(0);
                mRadioButton1.setTextColor(red);
                mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.btn2:
                imageTranslateAnimation(width/3);
                viewPager.setCurrentItem(1);
                mRadioButton2.setTextColor(red);
                mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            case R.id.btn3:
                imageTranslateAnimation(width/3*2);
                viewPager.setCurrentItem(2);
                mRadioButton3.setTextColor(red);
                mRadioButton3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
        // Updated after the animation call so the animation starts from the previous tab's offset
        // and ends at the new one.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        // Scrolls so the checked tab sits one tab-width from the left edge; for the first tab the
        // target is negative (0 - width/3).
        mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft-width/3, 0);
    }
    /**
     * Slides the underline horizontally from the last checked offset to a, in pixels.
     */
    public void imageTranslateAnimation(float a)//点击标签下面跟着的一根直线移动的方法
    {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, a, 0, 0);
        animationSet.addAnimation(translateAnimation);
        // Fill before and after keep the line at its start offset until the animation starts and
        // at its end offset once it ends, so it stays under the new tab.
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        // 200 ms per move; a new tap starts a fresh animation from mCurrentCheckedRadioLeft.
        animationSet.setDuration(200);
        line.startAnimation(animationSet);

    }
}
