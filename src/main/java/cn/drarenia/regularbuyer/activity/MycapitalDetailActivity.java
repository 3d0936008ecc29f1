/*
 * Shows a paged list of older fund records fetched from a remote service, optionally narrowed to a
 * year and month chosen in a date picker. Every load goes through httpinvest, which reads the
 * shared year, month, page and type fields and appends the parsed records to the items list that
 * backs the adapter. Fresh loads (the initial delayed load, pull-to-refresh, the retry button and
 * a date pick) clear items, notify the adapter and reset page to 1 before requesting. Load-more
 * increments page instead. The no-network, no-record and list views are switched by hasnet and by
 * the success callback.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.CaptilAdapter;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomDatePicker;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Hosts the fund list screen; the RadioGroup callback interface is implemented but its handler
 * does nothing.
 */
public class MycapitalDetailActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {

    private ListView lv;
    private RecyclerView lv_main;
    private LinearLayout choose;
    private View head;
    private CustomDatePicker customDatePicker1;
    private AlertDialog dialog;
    /**
     * Only assigned by this initializer, so every request in this class sends type 0.
     */
    private int type=0;
    private CaptilAdapter adaptor;
    /**
     * One-based page sent with each request; shared by refresh, load-more and the response
     * callbacks that step it back.
     */
    private int page=1;
    /**
     * The same list instance is handed to the adapter, so each mutation here must be followed by
     * notifyDataSetChanged to reach the screen.
     */
    private List<CaptilBean> items = new ArrayList<CaptilBean>();
    private View rootView;
    private RadioGroup mRadioGroup;

    private HorizontalScrollView mHorizontalScrollView;
    private RadioButton rb1, rb2, rb3,rb4,rb5,rb6;
    private  RadioGroup rg2,rg;

    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private  RadioButton mRadioButton1,mRadioButton2,mRadioButton3,mRadioButton4,mRadioButton5;
    private LinearLayout mImageView;
    private int white;
    private boolean flag=true;
    private  boolean isReflesh=false;
    /**
     * Full time string from the last picker result, reused to reopen the picker at that selection.
     */
    private String seleTime;
    private XRefreshView refreshView;
    private View nonet;

    private TextView tv_type;
    private TextView tv_mon;
    /**
     * Year and month start empty, so the first load sends empty filters until a month is picked.
     */
    private String year="";
    private String month="";
    /**
     * Current date captured in onCreate; only the type click listener sends these instead of the
     * picked year and month.
     */
    private int mYear,mMonth,mday;
    private Calendar c;
    View norecord;
    private int width;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_my_invest3);
        ImmersionBar.with(this).
                statusBarColor(R.color.background).
                autoStatusBarDarkModeEnable(true,.2f). //自动状态栏字体变色，必须指定状态栏颜色才可以自动变色哦
                init();
        refreshView = findViewById(R.id.listview_my_invest);
        lv_main= findViewById(R.id.lv);
        lv_main.setHasFixedSize(true); //列表控件固定长宽，优化列表滚动绘制表现性能
        // 设置头布局
        head = findViewById(R.id.in_project_head);
        LinearLayout ll_headBack = head.findViewById(R.id.iv_head_back);
        DisplayMetrics displayMetrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
         // Screen width in pixels, used below to size the tab buttons and the indicator.
         width=displayMetrics.widthPixels;
        ll_headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        TextView textView = head.findViewById(R.id.tv_head_title);
        textView.setText("迁移前资金明细");
        // The cast assumes the header sits in a LinearLayout; the params object is changed in
        // place to push the header down by PublicResources.TOPH.
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)head.getLayoutParams();
        params.setMargins(0,PublicResources.TOPH,0,0);
        // Created but not shown here; the success callback cancels it only if something else has
        // shown it.
        dialog = new AlertDialog.Builder(MycapitalDetailActivity.this, R.style.Dialog_Fullscreen)
                .create();


        (findViewById(R.id.ll_saixuan)).setVisibility(View.GONE);


        choose=findViewById(R.id.ll_choose);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        tv_type=findViewById(R.id.tv_type);
        tv_mon=findViewById(R.id.tv_mon);
        tv_mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text still holding the placeholder means no month was chosen yet, so the picker
                // opens at the current time, formatted the same way as the picker's range bounds;
                // otherwise it reopens at the last pick.
                if(tv_mon.getText().toString().contains("年月")){
                    // 日期格式为yyyy-MM-dd HH:mm
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = sdf.format(new Date());
                    customDatePicker1.show(now);

                }else{
                    customDatePicker1.show(seleTime);
                }

            }
        });



        //获取本地当前年月
        c= Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // 获取当前年份
        mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        mday = c.get(Calendar.DAY_OF_MONTH);// 获取当日期
        // Must run before the month label can be clicked, since the click handler calls
        // customDatePicker1 without a null check.
        initDatePicker();




        norecord=findViewById(R.id.invest_list_no_record_view);

        adaptor = new CaptilAdapter(items,MycapitalDetailActivity.this, this,"");
        lv_main.setAdapter(adaptor);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MycapitalDetailActivity.this);
        lv_main.setLayoutManager(layoutManager);

        refreshView.setPullLoadEnable(true);//加载更多可用
        refreshView.setAutoLoadMore(true);

        refreshView.setCustomHeaderView(new SmileyHeaderView(MycapitalDetailActivity.this));
        adaptor.setCustomLoadMoreView(new CustomerFooter(MycapitalDetailActivity.this));

        refreshView.setAutoRefresh(false);//自动加载关闭，默认也是false
        refreshView.setEmptyView(R.layout.layout_emptyview);
        // Refresh and load-more stop their indicators on fixed timers rather than waiting for the
        // response, so the spinner can end before data arrives.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh starts over: page 1, empty list, then request with the current year
                // and month filters.
                page=1;
                items.clear();
                adaptor.notifyDataSetChanged();
                httpinvest(year,month,page+"",type+"");


                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The page is advanced before the request. It is rolled back on a failure or a code
                // other than "1", but not on an empty page.
                page++;
                httpinvest(year,month,page+"",type+"");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
        nonet=findViewById(R.id.ic_nonet);
        final Button gotosetting = nonet.findViewById(R.id.btn_nonet);

        mRadioGroup = this.findViewById(R.id.radio);

        ViewGroup.LayoutParams params1 =  mRadioGroup.getLayoutParams();
        // Five tabs each a quarter of the screen wide; with width 1080 each tab is 1080/4 = 270
        // and the group is 270*5 = 1350 pixels, wider than the screen. The integer division drops
        // remainders, so 1083 gives the same sizes.
        params1.width = (width/4)* 5;
        mRadioGroup.setLayoutParams(params1);

        mImageView = findViewById(R.id.ll_img1);
        ViewGroup.LayoutParams params2 = mImageView.getLayoutParams();
        // The indicator strip is as wide as one tab so it can slide under the checked tab.
        params2.width = width/4;
        mImageView.setLayoutParams(params2);

        mRadioButton1 = findViewById(R.id.btn1);
        ViewGroup.LayoutParams params3 = mRadioButton1.getLayoutParams();
        params3.width = width/4;
        mRadioButton1.setLayoutParams(params3);

        mRadioButton2 = findViewById(R.id.btn2);
        ViewGroup.LayoutParams params4 = mRadioButton2.getLayoutParams();
        params4.width = width/4;
        mRadioButton2.setLayoutParams(params4);

        mRadioButton3 = findViewById(R.id.btn3);
        ViewGroup.LayoutParams params5 = mRadioButton3.getLayoutParams();
        params5.width = width/4;
        mRadioButton3.setLayoutParams(params5);

        mRadioButton4 = findViewById(R.id.btn4);
        ViewGroup.LayoutParams params6 = mRadioButton4.getLayoutParams();
        params6.width = width/4;
        mRadioButton4.setLayoutParams(params6);

        mRadioButton5 = findViewById(R.id.btn5);
        ViewGroup.LayoutParams params7 = mRadioButton5.getLayoutParams();
        params7.width = width/4;
        mRadioButton5.setLayoutParams(params7);



        initListener();


        gotosetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rechecks connectivity on each tap; if back online it hides the no-network view
                // and reloads page 1 from an empty list.
                if(!BaseActivity2.isNetworkAvailable()){
                    UIUtils.showToast("网络请求失败");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                }else{
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page=1;
                    httpinvest(year,""+month,""+page,""+type);
                }
            }
        });
        // Initial load is posted 100 ms later with page 1 and the empty year and month filters.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                httpinvest(year,""+month,""+page,""+type);
            }
        }, 100);
    }

    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // The picker returns a string beginning "yyyy-MM"; the first seven characters are
                // shown and split on "-", so year is the four-digit text and month keeps its two
                // digits with any leading zero.
                seleTime=time;
                tv_mon.setText(time.substring(0,7));


                String ddd[]= time.substring(0,7).split("-");
                // Changing the month discards the loaded records and restarts paging at 1 with the
                // new filters.
                items.clear();
                adaptor.notifyDataSetChanged();
                page=1;
                year=ddd[0];
                month=ddd[1];
                httpinvest(year,""+month,""+page,""+type);

            }
        }, "2018-01-01 00:00", "2028-01-01 00:00");
        // Only the date part is chosen; the picker is limited to the two bounds passed to its
        // constructor.
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
    }



    //线条移动
    public void imageTranslateAnimation(float toX){
        // Slides the indicator from mCurrentCheckedRadioLeft to toX over 500 ms; fillAfter keeps
        // it at toX afterwards. mCurrentCheckedRadioLeft is not updated here, so a caller must
        // store toX to make the next slide start from the right place.
        AnimationSet animationSet=new AnimationSet(true);
        TranslateAnimation translate=new TranslateAnimation(mCurrentCheckedRadioLeft,toX,0,0);
        animationSet.addAnimation(translate);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(500);
        mImageView.startAnimation(animationSet);
    }
    /**
     * 判断网络请求
     */
    private Boolean hasnet(){
        if(!BaseActivity2.isNetworkAvailable()){

            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }else{
            nonet.setVisibility(View.GONE);

            if(items.size()>0){
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            }else{
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            return true;
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        // The result is ignored. On first resume items is still empty, so the no-record view shows
        // until the first response arrives.
        hasnet();
    }


    //http
    private void httpinvest(String year,String month,String Page, String type) {
        // The loading dialog is dismissed in both the success and the failure callback.
        showLoadingDialog();
        Map<String, String> InValues = new HashMap<>();
        InValues.put("page", Page);
        InValues.put("type", type);
        InValues.put("year", year);
        InValues.put("month", month);
        // Pages hold up to 20 records each.
        InValues.put("limit", "20");
        NetVisitor.getInstance2(InValues, this, getApplication(), "https://member-api.provider.example/m1/fund/getOldFundList", "m1", "TRANSACTION", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                // Only code "1" is handled. Any other code dismisses the loading dialog, leaves the
                // list unchanged and steps a load-more page back, as a failure does.
                if (result != null && result.get("code").getAsString().equals("1")) {
                    // Visibility is first set from the records already held; it is decided again
                    // after the new page is appended.
                    if(items.size()>0){
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }else{
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    }
                    try {
                        // The fullscreen dialog is cancelled 300 ms later on a fresh Handler, and
                        // any exception from this is only printed.
                        if (dialog != null && dialog.isShowing()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.cancel();
                                }
                            }, 300L);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    //解析返回的json字串
                    JsonObject data = RequestSender.decodeJsonStr(result.get("data").toString());
                    JsonElement jearr;
                    JsonArray array;
                    if (data != null && data.get("data").isJsonArray()) {//判断是否是数组
                        jearr = data.get("data");
                        array = jearr.getAsJsonArray();
                        //判断最大页数
                        //如果最大页数小于当前页数
                        if (data.has("last_page") && RequestSender.getField2(data,"last_page") < page) {
                            if (page > 1)
                                UIUtils.showToast("没有更多了");
                            return;
                        }
                        // Each array element becomes one CaptilBean, appended after the records
                        // already held, so load-more pages accumulate in request order.
                        int size = array.size();

                        for (int i = 0; i < size; i++) {
                            JsonObject Object = array.get(i).getAsJsonObject();
                            Log.i("itcast",Object+"详细信息");
                            CaptilBean actBean = new CaptilBean();

                            // Each bean field comes from RequestSender.getField on one JSON key:
                            // fund_mode, type, create_time, handle_money and id.
                            actBean.setFundMode(RequestSender.getField(Object,"fund_mode"));
                            actBean.setCtype(RequestSender.getField(Object,"type"));
                            actBean.setRecordTime(RequestSender.getField(Object,"create_time"));
                            actBean.setHandleSum(RequestSender.getField(Object,"handle_money"));
                            actBean.setId(RequestSender.getField(Object,"id"));

                            items.add(actBean);
                        }
                        adaptor.notifyDataSetChanged();
                        // Ends the load-more indicator as soon as a page is parsed, ahead of the
                        // one-second timer.
                        refreshView.stopLoadMore();
                    }
                    // Runs even when "data" is not an array, so the views match whatever items
                    // holds.
                    if (items.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }

                } else if (page > 1) {
                    page--;
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                // Stepping back means the next load-more asks for the page that failed; the first
                // page is never taken below 1.
                if (page > 1) {
                    page--;
                }
            }
        });

    }
    /**
     * Restarts at page 1 from an empty list, but filters by the current date captured in onCreate
     * rather than by the picked year and month.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.getId();

            page = 1;
            items.clear();
            adaptor.notifyDataSetChanged();

            httpinvest(""+mYear, ""+mMonth, ""+page, ""+type);
        }
    };


    private void initListener() {

    }



    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

}
