/*
 * Shows a paged list of balance records fetched from a wallet list endpoint, with pull-to-refresh,
 * automatic load-more and a drop-down panel that filters by trade type and by status. The two
 * filter option lists arrive as serializable intent extras, and one grid shows either of them,
 * depending on which filter tab is open. Every fetch goes through httpinvest, which reads the
 * shared page counter and appends parsed rows to the items list that the recycler adapter
 * displays. Callers that want a fresh list therefore set page to 1 and clear items before calling
 * it. onResume performs the first load, since onCreate only wires views and listeners.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.fundAdapter;
import cn.drarenia.regularbuyer.adapter.fundChooseAdapter;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.bean.RealTimeBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.OnMultiClickListener;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomDatePicker;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's change listener so that a row action can trigger a delayed reload; the
 * radio group callback is declared but has an empty body.
 */
public class FunddetialActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, fundAdapter.onChangListener{
    private XRefreshView refreshView;
    private fundAdapter adaptor;
    private RecyclerView lv_main;
    private View nonet;
    /**
     * Page number sent with each request. Load-more increments it before fetching and failed loads
     * step it back, so it never goes below 1.
     */
    private int page = 1;
    /**
     * Rows handed to the adapter at construction. This list is only cleared and appended to, never
     * reassigned, and each change is followed by notifyDataSetChanged.
     */
    private List<CaptilBean> items = new ArrayList<CaptilBean>();
    private List<CaptilBean> items2 = new ArrayList<CaptilBean>();
    private View rootView;
    private boolean flag = true;
    private CustomDatePicker customDatePicker1;
    private boolean isReflesh = false;
    private LinearLayout mImageView;
    private RadioButton rb6;
    private float mCurrentCheckedRadioLeft;
    private HorizontalScrollView mHorizontalScrollView;
    protected static final int up = 11111;
    protected static final int down = 22222;
    private static String oldMsg;
    private static long time;
    private LinearLayout ll_choose,ll_choose1,ll_choose2,ll_choose3,fl_mid;
    private Activity main;
    private TextView btn_choose, check_info,tv_mon2;
    private AlertDialog dialog;
    /**
     * Empty-state view shown in place of the refresh view whenever items is empty after a fetch.
     */
    View norecord;
    private int capital_point = 0;
    private TextView tv_type;
    String check_info_all = "分类";
    String check_info1 = "全部";
    String check_info2 = "全部";
    private int shouru_p = 0;
    private int zhic_p = 0;
    private int real_sp = 0;
    private int real_zp = 0;
    Drawable drawable;
    /**
     * Filter options read from the intent. The trade-type and status tabs copy them into real_list
     * with addAll, so each extra must be present or that call throws a NullPointerException.
     */
    private ArrayList<RealTimeBean> status_list,trade_list;
    private int width,firstItemPosition,dd;
    private View fl_my,head;
    private boolean isUpScroll;
    private String normaldate = "";
    private int mYear, mMonth, mday;
    private String olddate ="";
    private TextView type2,type3;
    private String type = "";
    private int white;
    private String come,seleTime,wallet_type,shouruId;
    /**
     * Options currently shown in the filter grid; it holds a copy of either trade_list or
     * status_list, depending on which tab was tapped last.
     */
    private ArrayList<RealTimeBean> real_list = new ArrayList<RealTimeBean>();
    private Calendar c = null;
    /**
     * Which filter panel is open: 0 closed, 2 trade type, 3 status. The grid click, reset and
     * confirm handlers all branch on this value.
     */
    private int type1=0;
    private GridView lv,lv1,jiank,jiank2;
    private fundChooseAdapter cityAdapter;
    /**
     * Pending grid positions, one per panel; they only take effect when the confirm button copies
     * them into tradeId or statusId.
     */
    private int tradeIndex=0,statusIndex=0;
    /**
     * Filter ids actually sent with requests; an empty string means no filter on that field.
     */
    private String tradeId = "",statusId = "";
    /**
     * Arrow indicators on the two filter tabs; the selected state marks the tab whose panel is
     * open.
     */
    private ImageView buy1,buy2;
    private ImageView iv_sai1,iv_sai2;
    /**
     * Wires the header, list, refresh callbacks, no-network retry and filter panel. It sends no
     * request itself, because onResume, which always follows onCreate, loads page 1.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_fund);
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        main = this;
        trade_list= (ArrayList<RealTimeBean>) getIntent().getSerializableExtra("trade_list");
        status_list= (ArrayList<RealTimeBean>) getIntent().getSerializableExtra("status_list");
        wallet_type = getIntent().getStringExtra("wallet_type");
        refreshView = findViewById(R.id.listview_my_invest);
        lv_main = findViewById(R.id.lv);
        lv_main.setHasFixedSize(true);
        head = findViewById(R.id.in_project_head);
        LinearLayout back = head.findViewById(R.id.iv_head_back);
        final DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;
        back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        come = getIntent().getStringExtra("come");
        ((TextView) head.findViewById(R.id.tv_head_title)).setText("占用余额明细");
        ((LinearLayout.LayoutParams) head.getLayoutParams()).setMargins(0, PublicResources.TOPH,0, 0);
        dialog = new AlertDialog.Builder(this,R.style.Dialog_Fullscreen).create();
        norecord = findViewById(R.id.invest_list_no_record_view);
        // items is passed in here and afterwards is only mutated in place, so the adapter and this
        // activity keep working on the same rows.
        adaptor = new fundAdapter(items, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);
        lv_main.setHasFixedSize(true);
        lv_main.setAdapter(adaptor);
        adaptor.setOnChangListener(this);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        adaptor.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.setAutoRefresh(false);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            // Pull-down restarts from page 1 with an empty list. The refresh spinner is stopped by
            // a 100 ms timer, not when the response arrives.
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                items.clear();
                adaptor.notifyDataSetChanged();
                httpinvest("" + tradeId,"" + statusId);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 100);

            }

            // Loads the next page by bumping page before the request. If the request fails or
            // returns another code, httpinvest steps page back, so the same page is requested on
            // the next load-more. The footer is stopped after one second, whatever the response.
            @Override
            public void onLoadMore(boolean isPullUp) {
                page++;
                httpinvest("" + tradeId,"" + statusId);
                if (!items.isEmpty()) {
                    // Logs only when a row exists, since get(size - 1) on an empty list would
                    // throw.
                    Log.i("ITEST", items.get(items.size() - 1).getRecordTime());
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();

                    }
                }, 1000);
            }
        });
        // 断网的控件
        nonet = findViewById(R.id.ic_nonet);
        Button nonetbtn = nonet.findViewById(R.id.btn_nonet);
        // 初始化
        initListener();
        //根据网络状态请求
        nonetbtn.setOnClickListener(new View.OnClickListener() {

            // Rechecks connectivity when tapped. When online, it swaps the no-network view for the
            // list and reloads page 1 with the current filters.
            @Override
            public void onClick(View v) {
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    // 如果网络存在，隐藏无网络的界面
                    nonet.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    page = 1;
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    httpinvest("" + tradeId,"" + statusId);
                }
            }

        });

        ll_choose1 = findViewById(R.id.ll_choose1);
        ll_choose2 = findViewById(R.id.ll_choose2);
        ll_choose3 = findViewById(R.id.ll_choose3);
        tv_moren = findViewById(R.id.tv_moren);
        type2 = findViewById(R.id.tv_type2);type3 = findViewById(R.id.tv_type3);
        tv_type = findViewById(R.id.tv_type);
        buy1 = findViewById(R.id.buy_iv1);buy2 = findViewById(R.id.buy_iv2);
        fl_mid = findViewById(R.id.fl_mid);
        fl_my = findViewById(R.id.fl_my);
        lv = findViewById(R.id.lv_my);
        cityAdapter = new fundChooseAdapter(real_list, main);
        lv.setAdapter(cityAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Grid taps only record the pending position for the open panel, and with no panel
            // open (type1 is 0) a tap changes nothing. The choice is applied later by the confirm
            // button.
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (type1 == 2){
                    tradeIndex = position;
                    cityAdapter.setSelectedItem(position);
                    cityAdapter.notifyDataSetChanged();
                }else if (type1 == 3){
                    statusIndex = position;
                    cityAdapter.setSelectedItem(position);
                    cityAdapter.notifyDataSetChanged();
                }
            }
        });
        // The mask behind the panel, the three tabs and the two buttons share one multi-click
        // listener that dispatches on the view id.
        fl_my.setOnClickListener(typeOnclick);
        Button reset = findViewById(R.id.btn_reset);
        Button sure = findViewById(R.id.btn_sure);
        ll_choose1.setOnClickListener(typeOnclick);
        ll_choose2.setOnClickListener(typeOnclick);
        ll_choose3.setOnClickListener(typeOnclick);
        reset.setOnClickListener(typeOnclick);
        sure.setOnClickListener(typeOnclick);
    }

    /**
     * Returns whether a network is available and sets visibility to match. When offline, only the
     * no-network view shows. When online, the list shows if items has rows, and the empty-state
     * view shows otherwise.
     */
    private Boolean hasnet() {
        if (!isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;

        } else {
            // 如果网络存在，隐藏无网络的界面
            nonet.setVisibility(View.GONE);
            if (items.size() >  0) {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            return true;
        }
    }

    /**
     * Every return to this screen discards the loaded rows and refetches page 1 with the current
     * filters. hasnet runs before the clear, so its choice between list and empty view is based on
     * the rows loaded earlier.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasnet();
        page = 1;
        items.clear();
        adaptor.notifyDataSetChanged();
        httpinvest("" + tradeId,"" + statusId);
    }

    private void initListener() {
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }

    //查询列表数据
    private void httpinvest(String tradeType,String statusType) {
        // Builds the form for the current page. trade_type is sent as given, channel_type is
        // always empty, and an empty status falls back to "1". For example, httpinvest("", "") on
        // page 2 sends page=2, an empty trade_type, status=1 and limit=12.
        showLoadingDialog();
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("trade_type", tradeType);
        params.put("channel_type", "");
        params.put("status", statusType.isEmpty() ? "1" : statusType);
        params.put("limit", ""+limit);
        NetVisitor.getInstance2(params, this, getApplication(),
                "https://member-api.fundapp.example/m3/wallet/lockUsableMoneyList", "m7", "TRANSACTION",
                new NetVisitor.MyNetCall2() {
                    private CaptilBean actBean;
                    private JsonArray array;

                    @Override
                    public void success(JsonObject data) throws IOException {
                        dismissLoadingDialog();
                        // Only a response with code "1" changes the list. Any other code, or a
                        // failure, closes the loading dialog and steps back a load-more page.
                        if (data != null && data.get("code").getAsString().equals("1")) {
                            // This check sees only the rows loaded before this page; the check
                            // after parsing sets the final state.
                            if (items.size() > 0) {
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            } else {
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            }
                            JsonObject dataJson = RequestSender.decodeJsonStr(data.get("data").toString());
                            // If the server reports fewer pages than the one requested, nothing is
                            // appended. For example, last_page 3 with page 4 returns here and
                            // shows the no-more toast, while page 1 against last_page 0 returns
                            // without a toast.
                            if(dataJson.has("last_page")) {
                                int lastPage = RequestSender.getField2(dataJson,"last_page");
                                if (lastPage < page) {
                                    if (page > 1)
                                        UIUtils.showToast("没有更多了");
                                    return;
                                }
                            }
                            // Each element of the data array becomes one CaptilBean appended after
                            // the existing rows. Fields absent from an element are left to
                            // RequestSender.getField, and source_order_number is stored through
                            // setRepayPeriod.
                            if (dataJson != null && dataJson.has("data") && dataJson.get("data").isJsonArray()) {
                                array = dataJson.get("data").getAsJsonArray();
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject ob = array.get(i).getAsJsonObject();
                                    Log.i("itcast",ob+"详细信息");
                                    actBean = new CaptilBean();
                                    actBean.setRecordTime(RequestSender.getField(ob, "create_time"));
                                    actBean.setReciveMoney(RequestSender.getField(ob, "amount"));
                                    actBean.setOrderNo(RequestSender.getField(ob, "order_number"));
                                    actBean.setTitle(RequestSender.getField(ob, "order_title"));
                                    actBean.setRepayStatus(RequestSender.getField(ob, "status_cn"));
                                    actBean.setCtype(RequestSender.getField(ob, "trade_type_cn"));
                                    actBean.setPay_url(RequestSender.getField(ob, "pay_url"));
                                    actBean.setIs_cancel(RequestSender.getField(ob, "is_cancel_pay"));
                                    actBean.setIs_pay(RequestSender.getField(ob, "is_pay"));
                                    actBean.setRepayPeriod(RequestSender.getField(ob, "source_order_number"));

                                    items.add(actBean);
                                }
                                adaptor.notifyDataSetChanged();
                                // Stops the load-more footer as soon as rows are appended, ahead
                                // of the one-second timer set in onLoadMore.
                                refreshView.stopLoadMore();
                            }
                            // Decides final visibility after appending, so a first page with rows
                            // replaces the empty-state view shown above.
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
                        if (page > 1) {
                            page--;
                        }
                        UIUtils.showToast("无法连接，请检查网络");
                    }

                });
    }

    /**
     * Called by the adapter through its change listener. With rows loaded, it clears them, shows
     * the empty-state view, resets to page 1 and refetches after 1.5 seconds with the current
     * filters. With no rows loaded, it does nothing.
     */
    @Override
    public void onSelect(String type, int position) {
        if (items.size() > 0) {
            items.clear();
            // items was cleared on the line above, so this check always takes the empty branch and
            // shows the empty-state view until the refetch lands.
            if (items.size() > 0) {
                norecord.setVisibility(View.GONE);
                refreshView.setVisibility(View.VISIBLE);
            } else {
                norecord.setVisibility(View.VISIBLE);
                refreshView.setVisibility(View.GONE);
            }
            page = 1;
            adaptor.notifyDataSetChanged();
            new android.os.Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    httpinvest("" + tradeId,"" + statusId);
                }
            }, 1500);
        }
    }
    /**
     * Multi-click listener that drives the filter panel; its cases change type1, the pending
     * indices and the applied filter ids.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {

        @Override
        public void onMultiClick(View v) {
            switch (v.getId()) {
                // Tapping the mask closes the panel without applying the pending selection;
                // tradeId and statusId keep their previous values.
                case  R.id.fl_my:
                    buy1.setSelected(false);buy2.setSelected(false);
                    fl_my.setVisibility(View.GONE);
                    fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                    fl_mid.setVisibility(View.GONE);
                    fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                    type1 = 0;
                    break;
                // Clears both filters. It restores the default tab labels and colours, closes any
                // open panel, zeroes the indices and ids, and reloads page 1 unfiltered.
                case R.id.ll_choose1:
                    type2.setTextColor(ContextCompat.getColor(main,R.color.home_gray8A9));
                    type3.setTextColor(ContextCompat.getColor(main,R.color.home_gray8A9));
                    type2.setText("交易类型");type3.setText("交易状态");
                    if (type1 > 0){
                        buy1.setSelected(false);buy2.setSelected(false);
                        type1 = 0;
                        fl_mid.setVisibility(View.GONE);
                        fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        cityAdapter.setSelectedItem(0);
                    }
                    tradeIndex = 0;statusIndex=0;tradeId="";statusId="";
                    page = 1;
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    httpinvest("" + tradeId,"" + statusId);
                    break;

                case  R.id.ll_choose2:
                    tv_type.setText("交易类型");
                    type2.setTextColor(ContextCompat.getColor(main,R.color.buy_bule));
                    type3.setTextColor(ContextCompat.getColor(main,R.color.home_gray8A9));
                    // Loads the trade options into the grid and preselects the entry whose title
                    // equals the current tab label. When several titles match, the last match
                    // wins; when none match, position 0 stays selected.
                    real_list.clear();
                    real_list.addAll(trade_list);
                    cityAdapter.setSelectedItem(0);
                    tradeIndex = 0;
                    for (int i = 0; i <real_list.size(); i++) {
                        if(real_list.get(i).getRealtimetitle().equals(type2.getText().toString())){
                            cityAdapter.setSelectedItem(i);
                            tradeIndex = i;
                        }
                    }
                    cityAdapter.notifyDataSetChanged();
                    buy2.setSelected(false);
                    // Toggles the panel. From closed it opens the trade panel; from trade it
                    // closes it; from status it switches to trade while the panel stays visible.
                    if (type1 == 0){
                        buy1.setSelected(true);
                        fl_mid.setVisibility(View.VISIBLE);
                        fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                        fl_my.setVisibility(View.VISIBLE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_in));
                        type1 = 2;
                    }else if (type1 == 2){
                        buy1.setSelected(false);
                        fl_mid.setVisibility(View.GONE);
                        fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type1 = 0;
                    }else if (type1 == 3){
                        buy1.setSelected(true);
                        type1 = 2;
                    }
                    break;

                // Mirrors the trade tab for status. It copies status_list into the grid and
                // preselects the entry matching the status tab label, falling back to position 0.
                case  R.id.ll_choose3:
                    tv_type.setText("交易状态");
                    type3.setTextColor(ContextCompat.getColor(main,R.color.buy_bule));
                    type2.setTextColor(ContextCompat.getColor(main,R.color.home_gray8A9));
                    real_list.clear();
                    real_list.addAll(status_list);
                    cityAdapter.setSelectedItem(0);
                    statusIndex = 0;
                    for (int i = 0; i <real_list.size(); i++) {
                        if(real_list.get(i).getRealtimetitle().equals(type3.getText().toString())){
                            cityAdapter.setSelectedItem(i);
                            statusIndex = i;
                        }
                    }
                    cityAdapter.notifyDataSetChanged();
                    buy1.setSelected(false);
                    // Opens the status panel from closed, closes it when status is already open,
                    // and switches over from trade without hiding the panel.
                    if (type1 == 0){
                        buy2.setSelected(true);
                        fl_mid.setVisibility(View.VISIBLE);
                        fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_in));
                        fl_my.setVisibility(View.VISIBLE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_in));
                        type1 = 3;
                    }else if (type1 == 3){
                        buy2.setSelected(false);
                        fl_mid.setVisibility(View.GONE);
                        fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type1 = 0;
                    }else if (type1 == 2){
                        buy2.setSelected(true);
                        type1 = 3;
                    }
                    break;

                // Reset only moves the open panel's pending selection back to position 0. It
                // neither applies that selection nor reloads.
                case  R.id.btn_reset:
                    if (type1 == 2){
                        tradeIndex = 0;
                        cityAdapter.setSelectedItem(tradeIndex);
                    }else if(type1 == 3){
                        statusIndex = 0;
                        cityAdapter.setSelectedItem(statusIndex);
                    }
                    cityAdapter.notifyDataSetChanged();
                    break;

                // Confirm copies the open panel's pending entry into that tab's label and applied
                // id and leaves the other filter's id unchanged, so both filters can be active
                // together. For example, confirming trade position 2 sets tradeId to
                // real_list.get(2).getName_id(). The panel then closes and page 1 reloads, even
                // when no panel was open.
                case  R.id.btn_sure:
                    if (type1 == 2){
                        type2.setText(real_list.get(tradeIndex).getRealtimetitle());
                        tradeId=real_list.get(tradeIndex).getName_id();
                        buy1.setSelected(false);
                    }else if(type1 == 3){
                        buy2.setSelected(false);
                        statusId=real_list.get(statusIndex).getName_id();
                        type3.setText(real_list.get(statusIndex).getRealtimetitle());
                        type3.setTextColor(ContextCompat.getColor(main,R.color.buy_bule));
                    }
                    type1 = 0;
                    fl_my.setVisibility(View.GONE);
                    fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                    fl_mid.setVisibility(View.GONE);
                    fl_mid.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_menu_out));
                    page = 1;
                    items.clear();
                    adaptor.notifyDataSetChanged();
                    httpinvest("" + tradeId,"" + statusId);
                    break;

            }
        }
    };
    private TextView tv_moren;

    /**
     * Page size sent as the limit parameter with every request.
     */
    int limit = 12;



}
