/*
 * Shows supply listings in a two-column staggered grid that supports pull-to-refresh. DateTask
 * posts the page number, sort code and filter ids to the server, turns each returned row into a
 * ShopBean and appends it to items. The NormalRecyclerAdapter is built over items, so every change
 * to items here is followed by notifyDataSetChanged. Outside callers start a filtered load through
 * setdate, and onResume clears the list. The tab listener typeOnclick only stores the sort code
 * and updates icons; the next DateTask call reads it. initview must run, inside onCreateView,
 * before setdate or onResume, because it creates adapter, refreshView and the empty-state views.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.NormalRecyclerAdapter;
import cn.drarenia.regularbuyer.adapter.shopchooseAdapter;
import cn.drarenia.regularbuyer.adapter.shopchooseAdapter2;
import cn.drarenia.regularbuyer.adapter.shopchooseAdapter3;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.PlaceBean;
import cn.drarenia.regularbuyer.bean.ProductBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.OnMultiClickListener;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most fields hold view references or filter state that setdate reads later; the filter strings
 * start as "0" or "" and change only through typeOnclick and setdate.
 */
public class FragmentItem2 extends BaseFragment {
    private PopupWindow popupWindow;
    private View rootView;
    private MainTabActivity2 main;
    private JsonArray array;
    private View nonet;
    private View norecord;
    private GridView jiank;
    private TextView incomeRecived;
    private TextView principalReceived;
    Button btnRecharge;
    Button btnWithdraw;
    private int check;
    private int check1;
    TextView freezonMoney;
    TextView historyGain;
    TextView investingTV;
    TextView remainMoney;
    TextView toGain;
    TextView toGainInvest;
    TextView userRealNameTv;
    /**
     * Page number sent as "p"; onResume and setdate reset it to 1 before a new list starts.
     */
    private int page = 1;
    /**
     * Any value above 0 makes the sort tabs hide the fl_my overlay with a fade-out and set this
     * back to 0.
     */
    private int type = 0;
    private int type3 = 0;
    private int type2 = 0;
    private int mLoadCount = 0;
    private boolean flag = true;
    /**
     * Direction flag for the third sort tab; it lives on the fragment, and the other tabs clear it
     * so that tab starts again from its first state.
     */
    private boolean isReflesh = false;
    private boolean flag2 = true;
    private boolean flag3 = true;
    int lastVisibleItem = 0;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> arrayList2 = new ArrayList<>();
    int olda = 0;
    private boolean isBottom = false;
    private boolean isList = true;
    private int counterA = 0;
    private int counterB = 0;
    private int counterC = 0;
    private GridView jiank2;
    private GridView jiank3;
    private AlertDialog dialog2;
    private ImageView buy2;
    private LinearLayoutManager layoutManager;
    private TextView recivedtext;
    private ImageView recivedicon;
    private LinearLayout inview;
    private shopchooseAdapter adapter1;
    private shopchooseAdapter adapter2;
    private shopchooseAdapter2 adapter3;
    private shopchooseAdapter3 adapter4;
    private LinearLayout ll_saix;

    /**
     * Rows shown by the grid. DateTask only appends to it, so callers clear it first to replace
     * the contents.
     */
    private List<ShopBean> items = new ArrayList<>();
    private List<CategoryBean> realtimeitems = new ArrayList<>();
    private List<ProductBean> productitems = new ArrayList<>();
    private List<PlaceBean> placeitems = new ArrayList<>();
    /**
     * Sort code passed to the server: "0" after the default tab, "1"/"2" from the second tab,
     * "3"/"4" from the third, and "" until a tab is tapped.
     */
    private String sort = "";
    private String time = "";
    private String cityId = "";
    private ScrollView sc_saix;
    private Button reset;
    private Button sure;
    private ImageView iv_sai1;
    private ImageView iv_sai2;
    private View test;
    private TextView tv_sai1;
    private ImageView iv_sai3;
    private TextView tv_sai2;
    private TextView tv_sai3;
    private LinearLayout open3;
    private LinearLayout open2;
    private LinearLayout open1;
    private LinearLayout ll_buttom;
    private String categoryId = "0";
    private String nameId = "0";
    private String placeId = "0";
    private TextView normal;
    private LinearLayout norTV;
    private LinearLayout lltoGainTV;
    private LinearLayout llgainedTV;
    private LinearLayout lltimeTV;
    TextView toGainTV;
    TextView gainedTV;
    private TextView timeTV;
    private ImageView iv_time;
    private View fl_my;
    private RecyclerView lv_main;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private LinearLayout llchoose;
    private String levelId;
    private String proId;
    private String proname;

    /**
     * One listener serves the four tab containers and fl_my. Every click first greys the default
     * label and hides ll_buttom, then the switch restores them only for the default tab.
     * isReflesh2 lives inside this anonymous object and holds the second tab's direction.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        private boolean isReflesh2 = false;
        private String title = "";

        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            int colorNor = getResources().getColor(R.color.home_black4040);
            int colorSore = getResources().getColor(R.color.home_black131);
            normal.setTextColor(colorNor);
            ll_buttom.setVisibility(View.GONE);
            switch (id) {
                // The default tab clears both direction flags, resets both icons to neutral and
                // sets every filter id and sort to "0".
                case R.id.ll_caital_title :
                    title = "供应默认";
                    isReflesh2 = false;
                    isReflesh = false;
                    ll_buttom.setVisibility(View.VISIBLE);
                    normal.setTextColor(colorSore);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_normal));

                    iv_time.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_normal));
                    categoryId = "0";
                    nameId = "0";
                    sort = "0";
                    cityId = "0";
                    placeId = "0";
                    proId = "0";
                    break;
                // Each tap flips isReflesh2: the first tap gives true, a down icon and sort "2";
                // the second gives false, an up icon and sort "1". It clears isReflesh, so
                // switching back to the third tab restarts at "4".
                case R.id.ll_caital_to_gain2 :
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    isReflesh = false;
                    iv_time.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_normal));
                    isReflesh2 = !isReflesh2;
                    if (isReflesh2) {
                        buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_down));
                        sort = "2";
                    } else {
                        buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_up));
                        sort = "1";
                    }
                    break;
                // This tab only logs type and type2; it changes no sort or filter state.
                case R.id.ll_caital_gained3 :
                    Log.i("itcast", "" + ("type" + type + "type2" + type2));
                    break;
                // Mirror of the second tab using isReflesh: the first tap gives sort "4" with a
                // down icon, the next gives "3" with an up icon, and isReflesh2 is cleared.
                case R.id.ll_caital_to_gain3 :
                    isReflesh2 = false;
                    buy2.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_normal));
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    isReflesh = !isReflesh;
                    if (isReflesh) {
                        iv_time.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_down));
                        sort = "4";
                    } else {
                        iv_time.setBackground(ContextCompat.getDrawable(main, R.drawable.time_choose_up));
                        sort = "3";
                    }
                    break;
            }
        }
    };
    private XRefreshView refreshView;
    private NormalRecyclerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.xq_project_details, container, false);
        main = (MainTabActivity2) getActivity();
        if (nameId == null) {
            nameId = "";
        }
        initview(rootView);
        initother();
        // When the PublicResources flag is false, the empty or list visibility is set now from the
        // still-empty items.
        if (!PublicResources.ISEXIT_QIUGOU) {
            initdate();
        }
        return rootView;
    }

    /**
     * Sets visibility only: the no-record view when items is empty, the refresh view otherwise. It
     * does not request data.
     */
    private void initdate() {
        if (items.isEmpty()) {
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The page parameter shadows the field. The loading dialog is shown before the request, and
     * both callbacks dismiss it so it cannot stay open. Each request asks for 48 rows.
     */
    private void DateTask(final int page, String sort, String categoryId, String nameId, String placeId, String levelId, String cityId, String proId) {
        Map<String, String> h = new HashMap<>();
        main.showLoadingDialog();
        h.put("p", "" + page);
        h.put("sort", sort);
        h.put("category_id", categoryId);
        h.put("name_id", nameId);
        h.put("place_id", placeId);
        h.put("level_id", levelId);
        h.put("city_id", cityId);
        h.put("limit", "48");
        NetVisitor.getInstance2(h, main, main.getApplication(), "https://member-api.example/v1/supply/getsupplylist", "m1", "SUPPLYLIST", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject json) throws IOException {
                main.dismissLoadingDialog();
                // Any reply whose code is not "1" returns at once and leaves items and visibility
                // as they were.
                if (json == null || !json.get("code").getAsString().equals("1")) {
                    return;
                }
                JsonObject json2 = RequestSender.decodeJsonStr(json.get("data").toString());
                if (json2 != null && json2.has("list") && json2.get("list").isJsonArray()) {
                    array = json2.get("list").getAsJsonArray();
                    // This check sees items before the new rows are added; the check after the
                    // block repeats it with the final count.
                    if (items.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                    // A missing last_page key leaves 0 and skips the check, so the rows are
                    // appended. With last_page 3 and page 4, the toast shows and the method
                    // returns before appending, which also skips the final visibility update.
                    int last_page = 0;
                    if (json2.has("last_page")) {
                        last_page = RequestSender.getField2(json2, "last_page");
                        if (last_page < page) {
                            UIUtils.showToast("没有更多了");
                            return;
                        }
                    }
                    int count = array.size();
                    // Each list element becomes one ShopBean, with its fields read by key through
                    // RequestSender.getField.
                    for (int i = 0; i < count; i++) {
                        JsonObject json3 = array.get(i).getAsJsonObject();
                        Log.i("itcast", "" + (json3 + "详细信息"));
                        ShopBean bean = new ShopBean();
                        bean.setId(RequestSender.getField(json3, "id"));
                        bean.setSpecs(RequestSender.getField(json3, "specs"));
                        bean.setStock(RequestSender.getField(json3, "stock"));
                        bean.setPrice(RequestSender.getField(json3, "price"));
                        bean.setTime(RequestSender.getField(json3, "publish_time"));
                        bean.setCompanyname(RequestSender.getField(json3, "companyName"));
                        bean.setUnit(RequestSender.getField(json3, "unit_name"));
                        bean.setPlace(RequestSender.getField(json3, "place_name"));
                        bean.setLevel(RequestSender.getField(json3, "level_name"));
                        bean.setCategory(RequestSender.getField(json3, "category_name"));
                        bean.setName(RequestSender.getField(json3, "product_name"));
                        bean.setAgent(RequestSender.getField(json3, "agent"));
                        bean.setCompanyphone(RequestSender.getField(json3, "company_phone"));
                        bean.setPhone(RequestSender.getField(json3, "phone"));
                        items.add(bean);
                    }
                    //刷新适配器
                    adapter.notifyDataSetChanged();
                }
                if (items.isEmpty()) {
                    norecord.setVisibility(View.VISIBLE);
                    refreshView.setVisibility(View.GONE);
                } else {
                    norecord.setVisibility(View.GONE);
                    refreshView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }

    /**
     * Finds the views, wires the tabs to typeOnclick, builds the grid with its adapter and
     * decoration, and sets up the refresh container.
     */
    private void initview(View rootView) {
        nonet = rootView.findViewById(R.id.ic_nonet);
        norecord = rootView.findViewById(R.id.caital_list_no_record_view);
        ((TextView) norecord.findViewById(R.id.tv_message)).setText("暂无供应信息");
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        // The retry button re-checks the network and, when it is available, hides the no-network
        // view and recomputes the empty state through initdate.
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    initdate();
                }
            }
        });
        //筛选条件初始化
        fl_my = rootView.findViewById(R.id.fl_my);
        ll_saix = rootView.findViewById(R.id.ll_saix);
        llchoose = rootView.findViewById(R.id.about_choose);
        buy2 = rootView.findViewById(R.id.iv_buy2);
        iv_time = rootView.findViewById(R.id.iv_time);
        normal = rootView.findViewById(R.id.iv_caital_normal);
        norTV = rootView.findViewById(R.id.ll_caital_title);
        norTV.setOnClickListener(typeOnclick);
        ll_buttom = rootView.findViewById(R.id.ll_buttom);
        // fl_my matches no case in typeOnclick, so a tap on it only runs the shared reset: the
        // default label is greyed and ll_buttom is hidden.
        fl_my.setOnClickListener(typeOnclick);
        lltoGainTV = rootView.findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = rootView.findViewById(R.id.ll_caital_gained3);
        lltimeTV = rootView.findViewById(R.id.ll_caital_to_gain3);
        toGainTV = rootView.findViewById(R.id.iv_caital_to_gain2);
        gainedTV = rootView.findViewById(R.id.iv_caital_gained3);
        timeTV = rootView.findViewById(R.id.iv_caital_to_gain3);
        lltoGainTV.setOnClickListener(typeOnclick);
        llgainedTV.setOnClickListener(typeOnclick);
        lltimeTV.setOnClickListener(typeOnclick);
        lv_main = rootView.findViewById(R.id.lv);
        refreshView = rootView.findViewById(R.id.listview_buy);
        lv_main.setHasFixedSize(true);
        // The span count of 2 must stay equal to the spanCount field, because the scroll listener
        // sizes its position array from that field and reads indices 0 and 1.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_main.setLayoutManager(staggeredGridLayoutManager);
        // getItemOffsets works in pixels. Adjacent columns get 14 on the right of the left item
        // plus 14 on the left of the right item, a 28 px gap, while the outer edges get 14.
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(14);
        lv_main.addItemDecoration(spacesItemDecoration);
        lv_main.setHasFixedSize(true);
        lv_main.setFocusable(false);
        adapter = new NormalRecyclerAdapter(items, main, staggeredGridLayoutManager);
        lv_main.setAdapter(adapter);
        // With GAP_HANDLING_NONE the manager no longer moves items between columns on its own, so
        // the scroll listener below invalidates span assignments by hand.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) lv_main.getItemAnimator()).setSupportsChangeAnimations(false);
        ((SimpleItemAnimator) lv_main.getItemAnimator()).setSupportsChangeAnimations(false);
        lv_main.getItemAnimator().setChangeDuration(0);
        // 停止滚动且首项可见时重新分配列
        lv_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // findFirstCompletelyVisibleItemPositions fills one position per span, so the
                // array length follows spanCount.
                int[] last = new int[spanCount];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(last);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Re-laying the spans only once scrolling has stopped near the top closes any
                    // gaps left between the columns without reshuffling during a fling.
                    if (last[0] == 1 || last[1] == 1) {
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

            }
        });
        //用于设置刷新是否具有水平方向位移的效果
        refreshView.setMoveForHorizontal(true);
        //是否可以上拉加载
        refreshView.setPullLoadEnable(true);
        //滑动到底部自动加载
        refreshView.setAutoLoadMore(true);
        //设置页面刚好加载时是否自动刷新
        refreshView.setAutoRefresh(false);
        //设置自定义的Header和Footer
        refreshView.setCustomHeaderView(new SmileyHeaderView(main));
        // The load-more footer is attached to the adapter, not to refreshView.
        adapter.setCustomLoadMoreView(new CustomerFooter(main));
        refreshView.enableReleaseToLoadMore(true);
        // 设置是否支持RecyclerView上拉加载
        refreshView.enableRecyclerViewPullUp(true);
        // 加载完成后是否仍可上拉
        refreshView.enablePullUpWhenLoadCompleted(true);
        // 设置空布局
        refreshView.setEmptyView(R.layout.layout_emptyview);
        // Each callback posts a 500 ms delay on a Handler for the calling thread, then stops the
        // matching refresh or load-more indicator.
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                //记录刷新的时间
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
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 500);
            }
        });
    }

    /**
     * The network check runs first and, when offline, shows the no-network view and hides the
     * rest. When online, the list is cleared and the page reset to 1, so initdate finds items
     * empty and shows the no-record view.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean online = hasnet();
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        if (online) {
            initdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    //无网络时显示页面
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            this.refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    public void getdate2(String categoryId, String categoryName, String nameId, String titlename) {
    }

    public static long lastRefreshTime;
    private static final int REQUESTCODE = 90;

    /**
     * Entry point for loading with new filters. It clears items, resets the page and sends the
     * third id as place_id. Because of the string concatenation, a null argument becomes "null".
     * setdate("5", name, "12", "3") requests p "1", category_id "5", name_id "12" and place_id
     * "3", along with the current sort, levelId, cityId and proId fields.
     */
    public void setdate(String categoryId, String categoryName, String nameId, String titlename) {
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        this.categoryId = "" + categoryId;
        this.nameId = "" + nameId;
        this.placeId = "" + titlename;
        DateTask(page, sort, "" + categoryId, "" + nameId, "" + titlename, levelId, cityId, proId);
    }

    private void initother() {
    }

    /**
     * Adds the same spacing on the left, right and bottom of every item and leaves the top at 0,
     * so rows are separated only by each item's bottom space.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }

    /**
     * Field initializers run when the fragment is constructed, so this holds 2 before any scroll
     * callback reads it, even though it is declared after the listener.
     */
    int spanCount = 2;

}
