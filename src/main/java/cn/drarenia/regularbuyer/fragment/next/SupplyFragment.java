/*
 * Shows a paged, sortable and filterable list of supply entries fetched from a remote service into
 * a RecyclerView wrapped by an XRefreshView. Tab clicks in typeOnclick, pull-to-refresh, the
 * no-network retry button and the public getdate and getdate2 entry points all set sort or filter
 * fields, reset page to 1, clear projectItems and call DateTask3. Load-more instead increments
 * page and calls DateTask3 without clearing. DateTask3 sends the current page, sort and filter
 * fields, and its callback appends parsed ActBean rows to projectItems, the list the adapter
 * renders, then picks between the list and the empty view. A requestGen counter, bumped on each
 * page-1 request, lets callbacks from superseded queries be ignored.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.SupplyAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应列表页面
 */
public class SupplyFragment extends BaseFragment{
    TextView allIV, privateIV, hotIV;
    private TextView changIV;
    View allSelected, privateSelected, hotSelected;
    private View changSelected;
    private TextView normal;
    TextView toGainTV, gainedTV, investingTV;
    private LinearLayout norTV, lltoGainTV, llgainedTV, lltimeTV;
    private LinearLayout ll_buttom;
    private ImageView iv_nomal;
    private int check1;
    private AlertDialog dialog;
    private ImageView load;

    public String TITLE;
    private String proId;
    WebView projects = null;
    private int type=0;

    private RecyclerView lv_main;
    private View norecord;
    private SupplyAdapter mProjectAdapter;
    private XRefreshView refreshView;
    private View rootView;
    private ImageView buy2,iv_time;
    /**
     * One-based page number sent with each request; load-more increments it and every reset
     * returns it to 1.
     */
    private int page = 1;
    /**
     * Static host activity captured in onCreateView; the click handler, the dialogs and the
     * network calls all go through it, so it must be set before any of them run.
     */
    private static MainTabActivity2 mMainActivity;
    /**
     * This list instance is handed to SupplyAdapter, so clearing or appending here followed by
     * notifyDataSetChanged is how rows change on screen.
     */
    private List<ActBean> projectItems = new ArrayList<ActBean>();
    /**
     * Copied from the refresh view on each pull-to-refresh; being static, it is shared by every
     * instance of this fragment.
     */
    public static long lastRefreshTime;
    private boolean flag=true;
    /**
     * Time-sort direction toggled by the time tab: false maps to sort "2" and true to sort "1".
     * The price and default tabs reset it to false.
     */
    private boolean isReflesh = false;
    private String categoryId = "0";
    private String nameId = "0";
    private String placeId = "0";
    /**
     * Filter values sent as request parameters; each starts at "0", and getdate2 and the default
     * tab overwrite them.
     */
    String supply_type = "0";
    String expect_price = "0";
    String province_id = "0";
    String woodname_id = "0";
    String place_id = "0";
    String state_id = "0";
    String attr_furniturecategory_id = "0";
    /**
     * Search keyword sent as the key parameter; set by getdate and left unchanged by the default
     * tab. When it is empty, a successful load hides the keyboard.
     */
    String key ="";
    private String time ="";
    private String levelId;
    private View nonet;
    private View norecord1;
    private JsonArray mallarray;
    private CustomerFooter customerFooter;
    protected boolean isVisible;
    private String  cityId = "";
    private View fl_my;
    private LinearLayoutManager layoutManager;
    private LinearLayout ll_saix;
    private LinearLayout llchoose;
    private LinearLayout ll_normal;
    private TextView timeTV;

    /**
     * Shared click handler for the sort tabs, the filter-menu tab and several header views. Every
     * click first greys all four tab labels, then the matching case highlights its own label, so
     * an id with no case leaves all four grey.
     */
    private cn.drarenia.regularbuyer.utils.OnMultiClickListener typeOnclick = new cn.drarenia.regularbuyer.utils.OnMultiClickListener() {
        // Menu titles passed to the activity's openMenu; title2 becomes "默认" after a default tap
        // and is cleared right after the next menu open.
        String title="供应默认";
        String title2="";
        // Price-sort direction, kept inside the listener; starts false and is reset to false by
        // the time and default tabs.
        boolean isReflesh2;
        @Override
        public void onMultiClick(View view) {
            int id = view.getId();
            int colorLight2=getResources().getColor(R.color.home_black666);
            int colorLight = getResources().getColor(R.color.home_black090);
            normal.setTextColor(colorLight2);
            toGainTV.setTextColor(colorLight2);
            gainedTV.setTextColor(colorLight2);
            timeTV.setTextColor(colorLight2);
            switch (id) {
                case R.id.ll_caital_to_gain2: //价格
                    toGainTV.setTextColor(colorLight);
                    // Hides the fl_my overlay with its fade-out animation if it is marked open;
                    // the same block repeats in every branch, so any tab closes it.
                    if(type>0){
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,R.anim.dd_mask_out));
                        type = 0;
                    }
                    iv_nomal.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.normal_up));
                    // Clearing the time direction here means a later time tap starts again at
                    // ascending "1".
                    isReflesh=false;
                    iv_time.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.time_choose_normal));
                    // Flip before choosing: from false the first tap gives true, so the first
                    // price sort is ascending "3" with the up icon, and a second tap gives "4"
                    // with the down icon.
                    isReflesh2=!isReflesh2;
                    if(isReflesh2==false){
                        buy2.setBackground(ContextCompat.getDrawable(mMainActivity
                                ,R.drawable.time_choose_down));
                        sort="4";
                    }else {
                        buy2.setBackground(ContextCompat.getDrawable(mMainActivity
                                ,R.drawable.time_choose_up));
                        sort="3";
                    }
                    // A new order invalidates the loaded pages, so the list is emptied and
                    // refetched from page 1; DateTask3 also bumps requestGen, so any reply for the
                    // old order is dropped.
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();
                    DateTask3();

                    break;
                case R.id.ll_caital_gained3: //筛选菜单
                    gainedTV.setTextColor(colorLight);
                    if(type>0){
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,R.anim.dd_mask_out));
                        type = 0;
                    }
                    // Opens the activity's filter menu with the current titles; this branch sends
                    // no request itself.
                    mMainActivity.openMenu(title,title2);
                    // title2 is passed only once: after a default tap the next menu open receives
                    // "默认", and later opens receive "".
                    title2="";
                    break;
                case R.id.ll_caital_to_gain3: //时间
                    // Mirrors the price branch: the price direction is reset, so returning to
                    // price later starts at ascending "3".
                    isReflesh2=false;
                    timeTV.setTextColor(colorLight);
                    iv_nomal.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.normal_up));
                    buy2.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.time_choose_normal));
                    if(type>0){
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,R.anim.dd_mask_out));
                        type = 0;
                    }
                    // Example: from the initial false, the first tap gives true, ascending "1"
                    // with the up icon; a second tap gives false, descending "2".
                    isReflesh = !isReflesh;
                    if (isReflesh == false) {
                        iv_time.setBackground(ContextCompat.getDrawable(mMainActivity
                                ,R.drawable.time_choose_down)); // down
                        sort="2";
                    } else {
                        iv_time.setBackground(ContextCompat.getDrawable(mMainActivity
                                ,R.drawable.time_choose_up)); // up
                        sort="1";
                    }
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();
                    DateTask3();

                    break;
                // Resets both sort directions, restores the default icons and sort "0", then
                // reloads.
                case R.id.ll_caital_to_normal: //默认
                    isReflesh2=false;
                    isReflesh = false;
                    ll_buttom.setVisibility(View.VISIBLE);
                    title="供应默认";
                    title2="默认";
                    normal.setTextColor(colorLight);
                    if(type>0){
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,R.anim.dd_mask_out));
                        type = 0;
                    }
                    buy2.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.time_choose_normal));
                    iv_time.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.time_choose_normal));
                    iv_nomal.setBackground(ContextCompat.getDrawable(mMainActivity
                            ,R.drawable.normal_down));
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();

                    // Only these filter fields and sort return to "0"; key, woodname_id and
                    // attr_furniturecategory_id keep their values into the reload.
                    place_id="0";
                    state_id="0";
                    sort="0";
                    supply_type="0";
                    expect_price="0";
                    province_id="0";
                    DateTask3();

                    break;
                default:
                    break;

            }
        }
    };
    /**
     * Sort code sent as the sort parameter: "0" is default, "1"/"2" are time up/down and "3"/"4"
     * are price up/down, as set by typeOnclick.
     */
    String sort="0";
    /**
     * Search input handed in by the creator; because the field is final, each constructor must
     * assign it.
     */
    private final EditText tv_serch;
    int aa=0;
    /**
     * Generation counter for page-1 requests; callbacks capture it and drop their result if it has
     * moved on.
     */
    private int requestGen;

    /**
     * Public no-argument constructor, which Android needs to recreate a fragment; it leaves
     * tv_serch null.
     */
    public SupplyFragment() {
        this.tv_serch = null;
    }

    public SupplyFragment(EditText tv_serch) {
        this.tv_serch = tv_serch;

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is built once and reused. On a later call it is only detached from its old
        // parent, since a view can have only one parent, and no reload is triggered.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_projects22, container, false);
            // The fragment must be hosted by MainTabActivity2, or this cast throws
            // ClassCastException.
            mMainActivity = (MainTabActivity2) getActivity();

            refreshView = rootView.findViewById(R.id.listview_projects_main);
            lv_main = rootView.findViewById(R.id.lv);

            lv_main.setHasFixedSize(true);
            lv_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                }
            });

            norecord = rootView.findViewById(R.id.caital_list_no_record_view);
            TextView  view = norecord.findViewById(R.id.tv_message);
            nonet = rootView.findViewById(R.id.ic_nonet);
            Button nofresh = nonet.findViewById(R.id.btn_nonet);
            nofresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry reloads only when the network is reachable; otherwise it keeps the
                    // no-network view shown.
                    if (!BaseActivity2.isNetworkAvailable()) {
                        UIUtils.showToast("无法连接，请检查网络");
                        refreshView.setVisibility(View.GONE);
                        nonet.setVisibility(View.VISIBLE);
                    } else {
                        nonet.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                        page = 1;
                        projectItems.clear();
                        mProjectAdapter.notifyDataSetChanged();
                        DateTask3();
                    }
                }
            });
            //切换数据
            allIV = rootView.findViewById(R.id.iv_projects_all);
            hotIV = rootView.findViewById(R.id.iv_projects_hot);
            privateIV = rootView.findViewById(R.id.iv_projects_private);
            changIV = rootView.findViewById(R.id.iv_projects_chang);

            allSelected = rootView.findViewById(R.id.v_all_selected);
            hotSelected = rootView.findViewById(R.id.v_hot_selected);
            privateSelected = rootView.findViewById(R.id.v_private_selected);
            changSelected = rootView.findViewById(R.id.v_chang_selected);

            // These header labels share typeOnclick but have no case there, so clicking them only
            // greys the four tab labels.
            allIV.setOnClickListener(typeOnclick);
            hotIV.setOnClickListener(typeOnclick);
            privateIV.setOnClickListener(typeOnclick);
            changIV.setOnClickListener(typeOnclick);

            // Binds the tab and icon views that typeOnclick reads, before any click can arrive.
            initview(rootView);

            // The adapter is given projectItems; later updates change that list in place and then
            // notify the adapter.
            mProjectAdapter = new SupplyAdapter(projectItems, mMainActivity);
             lv_main.setAdapter(mProjectAdapter);
             layoutManager = new LinearLayoutManager(mMainActivity);
            lv_main.setLayoutManager(layoutManager);
            mProjectAdapter.setCustomLoadMoreView(new CustomerFooter(mMainActivity));
            refreshView.setCustomHeaderView(new SmileyHeaderView(mMainActivity));
            refreshView.setEmptyView(R.layout.layout_emptyview);
            refreshView.setPullLoadEnable(true);
            refreshView.setAutoLoadMore(true);
            // Auto refresh is off because the first load is started explicitly at the end of this
            // block.
            refreshView.setAutoRefresh(false);
            refreshView.setEmptyView(R.layout.layout_emptyview);
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
                @Override
                public void onRefresh(boolean isPullDown) {
                    // Pull-to-refresh restarts from page 1; the spinner is stopped after a fixed
                    // 500 ms, whether or not the reply has arrived.
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();
                    DateTask3();

                    lastRefreshTime = refreshView.getLastRefreshTime();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.stopRefresh();
                        }
                    }, 500);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // Load-more asks for the next page; if that request fails, failed() steps page
                    // back so the same page is asked for again. The footer is stopped after 1000
                    // ms, and also by a successful reply.
                    page++;
                    DateTask3();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.stopLoadMore();
                        }
                    }, 1000);
                }
            });

            //渲染页面
            page = 1;
            // First load for a newly built view; later reuses of rootView skip this.
            projectItems.clear();
            mProjectAdapter.notifyDataSetChanged();
            DateTask3();
        }

        return rootView;
    }

    private void initview(View rootView) {
        fl_my = rootView.findViewById(R.id.fl_my);
        ll_saix = rootView.findViewById(R.id.ll_saix);
        llchoose = rootView.findViewById(R.id.about_choose);
        buy2 = rootView.findViewById(R.id.iv_buy2);
        iv_time = rootView.findViewById(R.id.iv_time);
        normal = rootView.findViewById(R.id.iv_caital_normal);
        norTV = rootView.findViewById(R.id.ll_caital_title);
        norTV.setOnClickListener(typeOnclick);
        ll_buttom = rootView.findViewById(R.id.ll_buttom);
        fl_my.setOnClickListener(typeOnclick);
        lltoGainTV = rootView.findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = rootView.findViewById(R.id.ll_caital_gained3);
        lltimeTV = rootView.findViewById(R.id.ll_caital_to_gain3);
        toGainTV = rootView.findViewById(R.id.iv_caital_to_gain2);
        gainedTV = rootView.findViewById(R.id.iv_caital_gained3);
        timeTV=rootView.findViewById(R.id.iv_caital_to_gain3);
        iv_nomal=rootView.findViewById(R.id.iv_nomal);
        ll_normal =rootView.findViewById(R.id.ll_caital_to_normal);
        ll_normal.setOnClickListener(typeOnclick);
        lltoGainTV.setOnClickListener(typeOnclick);
        llgainedTV.setOnClickListener(typeOnclick);
        lltimeTV.setOnClickListener(typeOnclick);
    }

    /**
     * Runs on every return to the fragment and does not refetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        BaseActivity2.currFragTag = "商城";
        Fresco.getImagePipeline().resume();
        // The network check runs first and the empty-list check runs last, so the list check
        // decides refreshView's final visibility. An empty list hides it even when online, and a
        // non-empty list shows it even while the no-network view is visible.
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
        } else {
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        if(projectItems.isEmpty()){
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }else{
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Same network-based toggle as the first half of onResume.
     */
    private void hasnet(){
        if (!BaseActivity2.isNetworkAvailable()){
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
        }else {
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Sets the filters and reloads from page 1; the mapping depends on supply_type. For "0" the
     * third argument goes to province_id, both category ids become "0" and the fourth argument is
     * not read. Otherwise expect_price takes the third argument, province_id the fourth, and the
     * second fills both woodname_id and attr_furniturecategory_id. Example: ("2","15","3","8")
     * yields expect_price "3", province_id "8" and both ids "15".
     */
    public void getdate2(String supply_type, String expect_price, String attr_woodname_id, String province_id) {
        // supply_type must be non-null, since equals is called on it.
        if(supply_type.equals("0")) {
            this.supply_type = supply_type;
            this.expect_price = expect_price;
            this.province_id=attr_woodname_id;
            this.woodname_id="0";
            this.attr_furniturecategory_id="0";
        }else{
            this.supply_type=supply_type;
            this.expect_price=attr_woodname_id;
            this.province_id=province_id;
            this.woodname_id=expect_price;
            this.attr_furniturecategory_id=expect_price;
        }
        page = 1;
        projectItems.clear();
        mProjectAdapter.notifyDataSetChanged();
        DateTask3();
        // Stops any refresh spinner after 500 ms, whatever the state of the request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.stopRefresh();
            }
        }, 500);

    }

    /**
     * Sets the search keyword and reloads from page 1, leaving all other filters and the sort
     * unchanged.
     */
    public void getdate(String str, String time) {
        this.key = str;

        page=1;
        projectItems.clear();
        mProjectAdapter.notifyDataSetChanged();
        DateTask3();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshView.stopRefresh();
            }
        }, 500);

    }
    /**
     * Builds the full-screen dialog lazily and shows it on the UI thread. If the dialog is already
     * showing when the posted block runs, it is cancelled instead, so two calls in a row show it
     * and then hide it.
     */
    public void showLoadingDialog() {
        if (mMainActivity.isFinishing()){

            return;
        }

        // The dialog is created once and kept, so later calls reuse the same instance.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mMainActivity,R.style.Dialog_Fullscreen).create();
        }

        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog!=null&&!dialog.isShowing()) {
                    if (mMainActivity.isFinishing()){
                        return;
                    }

                    // show() runs first so the window exists; the custom progress layout set next
                    // then replaces its content.
                    dialog.show();
                    dialog.setCancelable(true);
                    Window window = dialog.getWindow();

                    window.setContentView(R.layout.customprogressdialog2);
                    window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER_VERTICAL); // 垂直居中

                    TextView tv = window.findViewById(R.id.tvLoading);
                    tv.setText("努力加载中...");
                    load = window.findViewById(R.id.iv_load);
                    // The spinner image turns at constant speed because of the LinearInterpolator;
                    // setFillAfter keeps its last frame if the animation ends.
                    Animation operatingAnim = AnimationUtils.loadAnimation(mMainActivity, R.anim.myanimal);
                    //匀速旋转效果
                    LinearInterpolator lin = new LinearInterpolator();

                    operatingAnim.setInterpolator(lin);
                    operatingAnim.setFillAfter(true);
                    load.startAnimation(operatingAnim);
                } else {
                    dialog.cancel();
                }
            }
        });

    }


    /**
     * 关闭进度条
     */
    public void dismissLoadingDialog() {
        mMainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // load is assigned only when the dialog is shown, so it is non-null whenever this
                // branch runs.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();

                    load.clearAnimation();
                }
            }

        });

    }

    /**
     * Fetches one page of 18 rows using the current filters, sort, key and page, and appends the
     * rows to projectItems in the callback. Callers starting a new query must first clear
     * projectItems and set page to 1; load-more callers only advance page.
     */
    private void DateTask3() {
        // Visibility is set before the request; because reset callers clear the list first, the
        // empty-record view stays up until rows arrive.
        if(projectItems.isEmpty()){
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }else{
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        // Uses the activity's loading dialog, which each callback dismisses.
        mMainActivity.showLoadingDialog();

        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("supply_type", supply_type + "");
        params.put("expect_price", "" + expect_price + "");
        params.put("province_id", "" + province_id + "");
        params.put("attr_woodname_id", "" + woodname_id + "");
        params.put("attr_furniturecategory_id", "" + attr_furniturecategory_id + "");
        params.put("key", "" + key + "");
        params.put("sort", "" + sort + "");
        params.put("limit", "18"  + "");
        // Only a fresh query bumps the generation, and load-more pages share it, so a reset
        // discards late pages of the old query. Example: a page-1 request sent at generation 3
        // whose reply arrives after a sort tap has moved the counter to 4 is dropped.
        if (page == 1) {
            requestGen++;
        }
        // Captured so the callbacks can compare against the values at send time.
        final int gen = requestGen;
        final int reqPage = page;

        NetVisitor.getInstance2(params, mMainActivity, mMainActivity.getApplication(), "https://member-api.drarenia.com/m2/supply/index", "m2", "m2", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject data) throws IOException {

                // Dismissed before the generation check, so stale replies still close the dialog.
                mMainActivity.dismissLoadingDialog();
                if (gen != requestGen) {
                    return;
                }

                // The code element is compared by its JSON text, so only a numeric 1 matches; a
                // string "1" prints with quotes and fails. A null data or any other code leaves
                // the list untouched.
                if (data != null && data.get("code").toString().equals("1")) {
                    /*decode后*/
                    data = RequestSender.decodeJsonStr(data.get("data").toString());
                    // The decoded payload replaces data; a missing or non-array list ends the
                    // callback with nothing appended.
                    if (!data.has("list")) return;
                    if (!data.get("list").isJsonArray()) return;
                    mallarray = data.get("list").getAsJsonArray();
                    // When the requested page is past last_page, nothing is appended. Example:
                    // with last_page 5 and page 6 the "没有更多了" toast appears; on page 1 the toast
                    // is skipped and only the empty view is shown.
                    if (data.has("last_page") && Integer.parseInt(RequestSender.getField(data, "last_page")) < page) {

                        if (projectItems.isEmpty()) {
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        } else {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                        if (page > 1) {
                            UIUtils.showToast("没有更多了");
                        }

                        return;
                    }
                    int l1 = mallarray.size();

                    for (int i = 0; i < l1; i++) {
                        JsonObject item = mallarray.get(i).getAsJsonObject();
                        ActBean tmp = new ActBean();
                        tmp.setTitle(RequestSender.getField(item, "name"));
                        tmp.setCategory(RequestSender.getField(item, "title"));
                        tmp.setSize(RequestSender.getField(item, "description"));
                        tmp.setMoney(RequestSender.getField(item, "price"));
                        tmp.setPass(RequestSender.getField(item, "has_unit"));
                        tmp.setUnit(RequestSender.getField(item, "attr_unit"));
                        tmp.setCity(RequestSender.getField(item, "city"));
                        tmp.setStoreType(RequestSender.getField(item, "auth_type"));
                        // Each row's cover is the logo path with a resize query for a 220×220
                        // thumbnail.
                        tmp.setImgPath(RequestSender.getField(item, "logo_img") + "?x-oss-process=image/resize,h_220,w_220");
                        // Every item must carry an imgs array, or getAsJsonArray fails.
                        JsonArray iconArray = item.get("imgs").getAsJsonArray();
                        tmp.specs_params.clear();

                        for (int i3 = 0; i3 < iconArray.size(); i3++) {
                            ShopBean bean2 = new ShopBean();
                            JsonObject img = iconArray.get(i3).getAsJsonObject();
                            // Thumbnails are 220×220 when an item has several images and 330×330
                            // when it has exactly one; each image adds one entry to both lists,
                            // and specs_params_hight gets the unresized path.
                            if(iconArray.size()>1){
                                tmp.specs_params.add(RequestSender.getField(img, "img_path")+"?x-oss-process=image/resize,h_220,w_220");
                                tmp.specs_params_hight.add(RequestSender.getField(img, "img_path")+ "");
                            }else {

                                tmp.specs_params_hight.add(RequestSender.getField(img, "img_path") + "");
                                tmp.specs_params.add(RequestSender.getField(img, "img_path") +"?x-oss-process=image/resize,h_330,w_330" );
                            }
                        }
                        tmp.setId(RequestSender.getField2(item, "id"));
                        tmp.setBid(RequestSender.getField(item, "publisher"));
                        tmp.setCtype(RequestSender.getField(item, "item_type")); //类型
                        tmp.setHaspwd(RequestSender.getField(item, "investPWD"));
                        tmp.setStatus(RequestSender.getField(item, "borrowStatus"));
                        tmp.setTime(RequestSender.getField(item, "create_time"));
                        tmp.setNumber(RequestSender.getField(item, "number"));
                        tmp.setTotal(RequestSender.getField(item, "count"));
                        String startTime = RequestSender.getField(item, "subtime");
                        tmp.setStartTime(startTime);
                        projectItems.add(tmp);
                    }

                    // Rows were appended in place, so one notify refreshes the whole list; the
                    // empty view is then chosen from the new size.
                    mProjectAdapter.notifyDataSetChanged();
                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                    // Ends load-more as soon as data arrives, ahead of the 1000 ms timer in
                    // onLoadMore.
                    refreshView.stopLoadMore();
                    // With no keyword, the keyboard is hidden using norecord as the anchor view.
                    if(key.isEmpty()){
                        InputTools.HideKeyboard(norecord);
                    }
                }
            }

            @Override
            public void failed(IOException error) {
                mMainActivity.dismissLoadingDialog();
                // Steps page back only for a failed load-more that is still current: same
                // generation, past page 1, and page unchanged since sending. Example: page 3 fails
                // while page is still 3, so page becomes 2 and the next load-more asks for 3
                // again; if a reset had set page to 1, nothing changes.
                if (gen == requestGen && page > 1 && page == reqPage) {
                    page--;
                }
            }
        });


    }

    /**
     * Always returns true.
     */
    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    /**
     * Click wrapper that drops any click arriving less than 500 ms after the last accepted one.
     * Example: after a click accepted at t=1000 ms, a click at 1300 is ignored and one at 1600
     * passes. lastClickTime starts at 0, so the first click passes.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于500毫秒
        private static final int MIN_CLICK_DELAY_TIME = 500;
        /**
         * Time of the last accepted click, kept per listener instance.
         */
        private long lastClickTime;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }
    }
}
