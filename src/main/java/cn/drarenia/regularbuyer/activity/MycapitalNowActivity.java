/*
 * Shows a paged list of wallet-flow records that can be filtered by a type picked in a bottom grid
 * dialog and by a year-month picked in a date picker. Every reload path (first load, pull-down,
 * load-more, retry, type pick, month pick) funnels into httpinvest through the shared fields page,
 * year, month and type. Each successful response appends CaptilBean rows to items, the list
 * backing the adapter, and then switches between the list, the no-record view and the no-network
 * view. The first request is posted 100 ms after onCreate with empty year and month, so it carries
 * a blank time.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import cn.drarenia.regularbuyer.adapter.capitalchooseAdapter;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomDatePicker;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.MyGridView;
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
 * 资金明细3
 */
public class MycapitalNowActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener {
    /**
     * Kept hidden until a response reports has_old_fund equal to "1"; tapping it opens
     * MycapitalDetailActivity.
     */
    private TextView btn_choose;
    private RecyclerView lv_main;
    private int white;
    private LinearLayout mImageView;

    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private LinearLayout choose;
    private int width;
    private RadioGroup rg;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private RadioGroup rg2;
    View norecord;
    private View nonet;
    private TextView tv_type;
    private TextView tv_mon;
    private View rootView;
    private HorizontalScrollView mHorizontalScrollView;
    private ListView lv;
    private  CaptilAdapter adaptor;
    private  XRefreshView refreshView;
    private capitalchooseAdapter adapter2;
    private  View head;
    private  String come;
    private  String channelType;
    private  String wallet_type;

    private AlertDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_my_invest3);
        // Passed both to the adapter and into every request as channelType, so the list and the
        // query stay on the same channel.
        channelType = getIntent().getStringExtra("channelType");
        ImmersionBar.with(this).statusBarColor( R.color.background ).autoStatusBarDarkModeEnable( true , 0.2f).init();
        wallet_type = getIntent().getStringExtra("wallet_type");
        refreshView = findViewById(R.id.listview_my_invest);
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);
        head = findViewById(R.id.in_project_head);
        LinearLayout iv_head_back = head.findViewById(R.id.iv_head_back);

        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        width = outMetrics.widthPixels;



        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });

        come = getIntent().getStringExtra("come");
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("资金明细");

        btn_choose = head.findViewById(R.id.btn_choose);
        btn_choose.setVisibility(View.GONE);
        btn_choose.setText("迁移前明细");
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MycapitalNowActivity.this,MycapitalDetailActivity.class);
                startActivity(intent);
            }
        });

        //给加上全局的margin
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)head.getLayoutParams();
        // Shifts the header down by the shared PublicResources.TOPH offset, the same way the other
        // screens offset their headers.
        params1.setMargins(0, PublicResources.TOPH,0,0);

        // Built once and reused; showdailog installs fresh content into its window on each show.
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        choose = findViewById(R.id.ll_choose);
        choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showdailog();
            }
        });

        tv_type = findViewById(R.id.tv_type);
        tv_mon = findViewById(R.id.tv_mon);
        tv_mon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While the month label still holds its placeholder containing the year-month
                // characters, the picker opens at the current moment in yyyy-MM-dd HH:mm form, the
                // format initDatePicker requires; otherwise it reopens at the last picked value
                // seleTime.
                if (tv_mon.getText().toString().contains("年月")) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
                    String now = sdf.format(new Date());
                    customDatePicker1.show(now);
                } else {
                    customDatePicker1.show(seleTime);
                }

            }
        });


        //获取系统info
        c = Calendar.getInstance();
        //年
        mYear = c.get(Calendar.YEAR);
        //月份
        mMonth = c.get(Calendar.MONTH) + 1;
        //返回月份里的某一天
        mday = c.get(Calendar.DATE);

        // Builds customDatePicker1, which the tv_mon listener above dereferences on click.
        initDatePicker();

        norecord = findViewById(R.id.invest_list_no_record_view);
        // The adapter is given the items list itself, so every clear or append below must be
        // followed by notifyDataSetChanged to keep the rows in sync.
        adaptor = new CaptilAdapter(items, this, this, channelType);
        lv_main.setAdapter(adaptor);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(linearLayoutManager);

        // Load-more is driven by the footer view; auto-refresh is off because the first page is
        // requested explicitly at the end of onCreate.
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adaptor.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down restarts from page 1 with an emptied list; the spinner is stopped
                // after a fixed 100 ms whether or not the response has arrived.
                page = 1;
                items.clear();
                adaptor.notifyDataSetChanged();
                httpinvest(year, month, "" + page,"" + type);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 100);
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                // page is advanced before the request; if it fails, failed() steps it back so the
                // next load-more asks for the same page again.
                page++;
                httpinvest(year, month, "" + page,"" + type);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }


        });

        nonet = findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);

        initListener();

        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retry either keeps the no-network view up, or shows the list and reloads page 1
                // with the current year, month and type.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("网络请求失败");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page = 1;
                    httpinvest(year, "" + month, "" + page,"" + type);
                }
            }
        });

        // Initial load: page 1, with year, month and type all still empty strings.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                httpinvest(year, "" + month, "" + page,"" + type);
            }
        }, 100);
    }

    private Calendar c;
    private int mYear;
    private int mday;
    private int mMonth;

    /**
     * The callback receives a yyyy-MM-dd HH:mm string; its first seven characters give the yyyy-MM
     * label, which is split on "-" into year and month before page 1 is reloaded with an empty
     * list. Selection is limited to the range passed in the call, without hours or minutes.
     */
    private void initDatePicker() {
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                seleTime = time;
                tv_mon.setText(time.substring(0, 7));
                String[] s = time.substring(0, 7).split("-");
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                year = s[0];
                month = s[1];
                httpinvest(year, month, "" + page,"" + type);
            }
        }, "2018-01-01 00:00", "2028-01-01 00:00"); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker1.showSpecificTime(false); // 不显示时和分
        customDatePicker1.setIsLoop(true); // 允许循环滚动
    }

    private CustomDatePicker customDatePicker1;

    /**
     * Each call reinstalls the layout and creates a new adapter, then restores the highlight from
     * capital_point so the last choice survives reopening. The window fills the width, sits at the
     * bottom and slides in with AnimBottom.
     */
    private void showdailog() {
        dialog.show();
        dialog.setCancelable(true);

        Window w = dialog.getWindow();
        w.setContentView(R.layout.activity_chooose_more);

        w.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        w.setWindowAnimations(R.style.AnimBottom);// 添加动画
        w.setGravity(Gravity.BOTTOM);

        MyGridView gv = w.findViewById(R.id.gv_choose);

        adapter2 = new capitalchooseAdapter(PublicResources.ZIJING_ITEMS, this);
        gv.setAdapter(adapter2);
        adapter2.setSelectedItem(capital_point);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a type stores its index and id, updates the label, and reloads page 1
                // while the dialog stays open; only cancel or OK closes it.
                adapter2.setSelectedItem(position);
                capital_point = position;
                tv_type.setText(PublicResources.ZIJING_ITEMS.get(position).getName());
                type = PublicResources.ZIJING_ITEMS.get(position).getId();
                adapter2.notifyDataSetChanged();
                items.clear();
                adaptor.notifyDataSetChanged();
                page = 1;
                httpinvest("" + year, "" + month, "" + page,"" + type);
            }
        });

        Button btn_cancer = w.findViewById(R.id.phone_cancer);

        btn_cancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        ImageView btn_ok = w.findViewById(R.id.phone_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

    }


    private String seleTime;

    /**
     * Unlike the other reload paths, this one queries with the current calendar year and month
     * (mYear, mMonth) rather than the picked year and month.
     */
    private View.OnClickListener typeOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view.getId();
            page = 1;
            items.clear();
            adaptor.notifyDataSetChanged();
            httpinvest("" + mYear, "" + mMonth, "" + page,"" + type);
        }
    };

    /**
     * One-based page number of the most recent request; load-more raises it, every filter change
     * or refresh resets it to 1.
     */
    private int page = 1;
    /**
     * Accumulates rows across pages and is the list shared with the adapter.
     */
    private List<CaptilBean> items = new ArrayList<>();
    private boolean flag = true;
    private boolean isReflesh = false;
    /**
     * Id of the selected capital type; an empty string until one is picked in the dialog.
     */
    private String type = "";

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    /**
     * Empty until the date picker sets them; while year is empty, httpinvest sends a blank time.
     */
    private String year = "", month = "";

    /**
     * Offline: shows only the no-network view and returns false. Online: hides that view and shows
     * the list when items has rows, or the no-record view when it is empty.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            nonet.setVisibility(View.GONE);
            if (items.size() > 0) {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
        }
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        hasnet();
    }

    List<CategoryBean> realtimeitems = new ArrayList<>();

    /**
     * Grid index of the selected type, starting at the first entry; used to restore the highlight
     * in showdailog.
     */
    private int capital_point = 0;




    /**
     * The type parameter shadows the field of the same name, so the value sent is the caller's
     * argument. Each request asks for 48 rows per page.
     */
    private void httpinvest(String y, String m, String pages, String type) {
        showLoadingDialog();
        Map<String, String> map = new HashMap<>();
        map.put("page", pages);
        map.put("type", type);
        map.put("year", y);
        map.put("month", m);
        map.put("channelType", channelType);
        // With no month picked, time is sent blank; otherwise it joins the year and month strings
        // with their unit characters.
        if (y.isEmpty()) {
            map.put("time", "");
        } else {
            map.put("time", y + "年" + m + "月");
        }
        map.put("limit", "48");
        NetVisitor.getInstance_java2(map, this, getApplication(), "https://member-api-j.shop.example/api/v1/walletFlow/list",
                "m1", "m1", new NetVisitor.MyNetCall2() {
                    private CaptilBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject jo2) throws IOException {
                        dismissLoadingDialog();
                        // Only code "1" is acted on; any other code leaves the list and page as
                        // they are. UI work is posted with runOnUiThread because views are touched
                        // here.
                        if (jo2 != null && jo2.get("code").getAsString().equals("1")) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Visibility is set once from the rows already held, and again
                                    // after parsing at the end.
                                    if (items.size() > 0) {
                                        norecord.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.VISIBLE);
                                    } else {
                                        norecord.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    }
                                    // data arrives as a JSON string and is decoded into an object
                                    // before any field is read.
                                    JsonObject json = RequestSender.decodeJsonStr(jo2.get("data").toString());
                                    if (RequestSender.getField(json,"has_old_fund").equals("1")) btn_choose.setVisibility(View.VISIBLE);
                                    else btn_choose.setVisibility(View.GONE);

                                    // Stops before appending when the requested page is past the
                                    // last one. For example, with totalPage 3, a load-more that
                                    // raises page to 4 shows the no-more toast and adds nothing.
                                    // On page 1 the toast is suppressed.
                                    if (json.has("totalPage") && RequestSender.getField2(json, "totalPage") < page) {
                                        if (page > 1) {
                                            UIUtils.showToast("没有更多了");
                                        }
                                        return;
                                    }
                                    if(json!=null&& json.get("dataList").isJsonArray()){
                                        array = json.get("dataList").getAsJsonArray();
                                        JsonObject json2;
                                        // Each dataList element becomes one CaptilBean from
                                        // fund_mode, operate_type, create_time, handle_money and
                                        // id; setHaspwd("now") tags every row built on this
                                        // screen.
                                        for (JsonElement jsonElement : array) {
                                            json2 = jsonElement.getAsJsonObject();
                                            Log.i("itcast", json2 + "详细信息");
                                            actBean = new CaptilBean();
                                            actBean.setFundMode(RequestSender.getField(json2, "fund_mode"));
                                            actBean.setCtype(RequestSender.getField(json2, "operate_type"));
                                            actBean.setRecordTime(RequestSender.getField(json2, "create_time"));
                                            actBean.setHandleSum(RequestSender.getField(json2, "handle_money"));
                                            actBean.setId(RequestSender.getField(json2, "id"));

                                            actBean.setHaspwd("now");

                                            items.add(actBean);
                                        }
                                        // The load-more footer is stopped here as soon as rows are
                                        // appended, in addition to the delayed stop in onLoadMore.
                                        adaptor.notifyDataSetChanged();
                                        refreshView.stopLoadMore();
                                    }

                                    // Final visibility decision once any new rows are in.
                                    if (items.isEmpty()) {
                                        norecord.setVisibility(View.VISIBLE);
                                        refreshView.setVisibility(View.GONE);
                                    } else {
                                        norecord.setVisibility(View.GONE);
                                        refreshView.setVisibility(View.VISIBLE);
                                    }
                                }
                            });
                        }

                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Undoes the increment from onLoadMore; the guard keeps page from
                                // dropping below 1 when a first-page load fails.
                                if (page > 1) {
                                    page--;
                                }
                                UIUtils.showToast("网络请求失败");
                            }
                        });
                    }
                });
    }


    private void initListener() {


    }
}
