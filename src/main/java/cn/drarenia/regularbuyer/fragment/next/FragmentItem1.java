/*
 * Shows a two-column staggered grid of products fetched page by page from a remote list endpoint,
 * with sort tabs and attribute filters that restart the list from page one. onCreateView inflates
 * the layout once and wires the views, the adapter and the pull-to-refresh listener. onResume,
 * refresh, load-more, the tab listener, getdate and getdate2 all funnel into DateTask. DateTask
 * sends the current filter fields, sort, key and page, and on success appends ShopBean rows to the
 * shared items list that NormalRecyclerAdapter displays. A generation counter drops responses from
 * superseded first-page requests, and page is rolled back when a load-more fails or passes the
 * server's last page.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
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
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.PlaceBean;
import cn.drarenia.regularbuyer.bean.ProductBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.utils.InputTools;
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

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The fragment keeps its inflated view and all list state in fields, so a later onCreateView call
 * returns the same view with the same items rather than rebuilding them.
 */
public class FragmentItem1 extends BaseFragment {
    /**
     * Static, so the time copied from the refresh header in onRefresh is shared by every instance
     * of this fragment.
     */
    public static long lastRefreshTime;
    private NormalRecyclerAdapter adapter;
    private LinearLayout norTV;
    private ImageView buy2, iv_time, iv_normal;
    private TextView normal;
    private LinearLayout ll_saix;
    private LinearLayout ll_buttom;
    private TextView tv_sai1, tv_sai2, tv_sai3;
    private ImageView iv_sai1, iv_sai2, iv_sai3;
    private LinearLayout open1, open2, open3;
    private ScrollView sc_saix;
    private GridView jiank, jiank2, jiank3;

    TextView toGainTV, gainedTV;
    private TextView timeTV, incomeRecived;
    private LinearLayout llchoose;
    private LinearLayout lltoGainTV, llgainedTV, lltimeTV;
    private LinearLayout inview;
    private shopchooseAdapter adapter1;
    private shopchooseAdapter adapter2;
    private shopchooseAdapter2 adapter3;
    private shopchooseAdapter3 adapter4;
    private AlertDialog dialog, dialog2;
    private GifImageView load;
    private GifDrawable drawable1;
    private PopupWindow popupWindow;
    /**
     * Current page number, starting at 1. Load-more raises it before the request, and DateTask
     * lowers it again on failure or when the server's last_page is below it.
     */
    private int page =1;
    /**
     * Counter raised by each page-1 request in DateTask. A response is applied only if the value
     * captured for its request still equals this field.
     */
    private int requestGen;
    private int type=0;
    private int type3=0;
    private int type2=0;
    private int check, check1;
    private View rootView;
    private static final int REQUESTCODE = 90;
    private Button reset, sure;
    private MainTabActivity2 main;
    private int mLoadCount = 0;
    private boolean flag = true;
    private TextView principalReceived;
    private View test, nonet, norecord;
    private boolean isReflesh = false;
    private boolean flag2 = true;
    private boolean flag3 = true;
    private View fl_my;
    int lastVisibleItem = 0;
    private XRefreshView refreshView;
    TextView remainMoney, freezonMoney, investingTV, toGain, toGainInvest, historyGain;
    TextView userRealNameTv;
    Button btnRecharge, btnWithdraw;
    private TextView recivedtext;
    private final EditText tv_serch;
    private ImageView recivedicon;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> arrayList2 = new ArrayList<>();
    int olda = 0;
    private LinearLayoutManager layoutManager;
    private boolean isBottom = false;
    private boolean isList = true;
    private JsonArray array;
    private int countA = 0, countB = 0, countC = 0;
    private List<ShopBean> items = new ArrayList<>();
    private List<CategoryBean> realtimeitems = new ArrayList<>();
    private List<ProductBean> productitems = new ArrayList<>();
    private List<PlaceBean> placeitems = new ArrayList<>();
    /**
     * Filter and sort values sent with every list request. The attribute ids default to "0", which
     * the tab handler also writes back when it resets the filters.
     */
    private String proId, proname, sort = "", time = "", levelId = "", cityId = "", categoryId = "0", nameId = "0", placeId = "0",
            attr_area_id = "0", attr_place_id = "0", attr_woodname_id = "0", attr_state_id = "0", house_id = "0",attr_furniturecategory_id = "0",attr_material_id = "0",attr_style_id = "0",product_type = "0";
    private RecyclerView lv_main;
    /**
     * Must match the column count passed to the StaggeredGridLayoutManager in initview, because
     * the scroll listener sizes its positions array from it and reads indexes 0 and 1.
     */
    int spanCount = 2;//瀑布流的列数
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private String title = "普通默认";
    /**
     * The no-arg constructor leaves tv_serch null. Android recreates fragments through this
     * constructor, so code must not assume tv_serch is set.
     */
    public FragmentItem1() {
        this.tv_serch = null;
    }

    /**
     * Receives a search field from the host. It is stored in a final field but not read anywhere
     * in this class.
     */
    public FragmentItem1(EditText tv_serch) {
        this.tv_serch = tv_serch;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a repeat call the cached view may still be attached to its old container, so it is
        // detached first; adding a view that already has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            View view = inflater.inflate(R.layout.xq_project_details, container, false);
            main = (MainTabActivity2) getActivity();
            // nameId starts as "0", so this branch only matters if something has set it to null
            // before the first inflate.
            if (nameId == null) {
                nameId = "";
            }
            initview(view);
            initother();
            rootView = view;
        }
        return rootView;
    }


    /**
     * Loads the list using whatever page and sort the fields hold, without clearing items first.
     */
    private void initdate() {
        DateTask(page, sort);
    }


    /**
     * Creates the full-screen dialog once and reuses it. The layout, the GIF view and load are set
     * up each time it is shown. If the dialog is already showing when the posted runnable runs,
     * the call cancels it instead of showing it again.
     */
    public void showLoadingDialog() {
        if (main.isFinishing())
            return;
        // Creating the builder here needs a live activity, so main must already be set by
        // onCreateView before any request runs.
        if (dialog == null) {
            dialog = new AlertDialog.Builder(main,
                    R.style.Dialog_Fullscreen3).create();
        }
        main.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && !dialog.isShowing()) {
                    if (main.isFinishing())
                        return;
                    dialog.show();
                    dialog.setCancelable(false);
                    Window window = dialog.getWindow();
                    dialog.getWindow().setDimAmount(0);
                    window.setContentView(R.layout.customprogressdialog2);
                    window.setLayout(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    window.setGravity(Gravity.CENTER_VERTICAL);
                    load = window.findViewById(R.id.iv_load);
                    load.setImageResource(R.drawable.aalod);
                    drawable1 = (GifDrawable) load.getDrawable();
                    // The GIF starts 150 ms after the dialog appears rather than at once;
                    // drawable1 is read when that delay ends, so a second show in between swaps
                    // which drawable gets started.
                    new android.os.Handler().postDelayed(
                            new Runnable() {
                                public void run() {
                                    drawable1.start();
                                }
                            },
                            150);
                } else {
                    dialog.cancel();
                }

            }
        });
    }


    /**
     * Does nothing until the dialog has been shown at least once, because load is assigned only
     * inside the show runnable. The animation is stopped only when the dialog was actually
     * showing.
     */
    public void dismissLoadingDialog() {
        if (dialog != null && load != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
                try {
                    if (drawable1 != null && drawable1.isRunning())
                        drawable1.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the request from the current filter fields plus the given page and sort, and posts it
     * through NetVisitor. The success callback appends rows to items and notifies the adapter with
     * an inserted range; the failure callback only hides the dialog and rolls back a load-more
     * page.
     */
    private void DateTask(int page, String sort) {
        Map<String, String> params = new HashMap<String, String>();
        showLoadingDialog();
        params.put("page", page + "");
        params.put("sort", sort);
        params.put("attr_area_id", attr_area_id);
        params.put("attr_place_id", attr_place_id);
        params.put("attr_woodname_id", attr_woodname_id);
        params.put("attr_state_id", attr_state_id);
        params.put("house_id", house_id);
        params.put("attr_furniturecategory_id", attr_furniturecategory_id);
        params.put("attr_material_id", attr_material_id);
        params.put("attr_style_id", attr_style_id);
        params.put("product_type", product_type);
        params.put("key", key);
        // The page size sent to the server is 48.
        params.put("limit", "48");
        // Only page-1 requests start a new generation. Load-more requests reuse the generation of
        // the latest page-1 request, so they are dropped once the filters or sort change.
        if (page == 1) {
            requestGen++;
        }
        // Captured per request. Example: a page-1 request takes gen 4; the user taps a sort tab,
        // which raises requestGen to 5; when the gen 4 response arrives, 4 != 5, so it is
        // discarded and cannot mix old rows into the new list.
        final int gen = requestGen;
        NetVisitor.getInstance2(params, main, main.getApplication(),
                "https://member-api.example/m2/Ordinaraymall/index",
                "m2", "GETSPECIALLIST",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject data) throws IOException {
                        // The dialog is hidden before the generation check, so a stale response
                        // still closes the dialog that a newer request opened.
                        dismissLoadingDialog();
                        if (gen != requestGen) {
                            return;
                        }
                        // Only a "code" of "1" counts as success. Any other code skips all list
                        // updates and stopRefresh.
                        if (data != null && data.get("code").getAsString().equals("1")) {
                            PublicResources.SHOPCHANG = false;
                            JsonObject dataMap = RequestSender.decodeJsonStr(data
                                    .get("data").toString());
                            if (dataMap != null && dataMap.has("list") && dataMap.get("list").isJsonArray()) {
                                array = dataMap.get("list").getAsJsonArray();
                                // This visibility check uses the list as it stood before this
                                // response; the check after the loop repeats it once the new rows
                                // are in.
                                if (items.isEmpty()) {
                                    norecord.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.GONE);
                                } else {
                                    norecord.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.VISIBLE);
                                }
                                // Example: page 3 is requested but last_page is 2, so 2 < 3
                                // triggers a toast, page goes back to 2, the footer stops loading
                                // and nothing is added. A later load-more will ask for page 3
                                // again.
                                if (dataMap.has("last_page") && RequestSender.getField2(dataMap, "last_page") < page) {
                                    UIUtils.showToast("没有更多了");
                                    if (page > 1) {
                                        // The parameter shadows the field, so the outer instance
                                        // is named explicitly to write the rolled-back page.
                                        FragmentItem1.this.page = page - 1;
                                        refreshView.stopLoadMore();
                                    }
                                    return;
                                }
                                if(page > 1){
                                    refreshView.stopLoadMore();
                                }
                                // Rows are appended after the existing ones, so page 2 rows follow
                                // page 1 rows in items.
                                int start = items.size();
                                for (int i = 0, len = array.size(); i < len; i++) {
                                    JsonObject items2 = array.get(i).getAsJsonObject();
                                    Log.i("itcast",items2+"详细信息");
                                    ShopBean shopBean = new ShopBean();
                                    shopBean.setId(RequestSender.getField(items2, "id"));
                                    shopBean.setName(RequestSender.getField(items2, "title"));
                                    shopBean.setUnit(RequestSender.getField(items2, "attr_unit"));
                                    shopBean.setPrice(RequestSender.getField(items2, "price_range"));
                                    // A resize query is appended to every image path so the image
                                    // is fetched at 300 by 300.
                                    shopBean.setImgpath(RequestSender.getField(items2, "img_path")+"?x-oss-process=image/resize,h_300,w_300");
                                    // Stores height divided by width as reported by the server;
                                    // for a 600 high, 400 wide image this is 1.5.
                                    shopBean.setCalculate(RequestSender.getField3(items2, "img_height")/RequestSender.getField3(items2, "img_width"));

                                    items.add(shopBean);
                                }

                                // The inserted range starts at the list size before this response
                                // and covers the rows it returned.
                                adapter.notifyItemRangeInserted(start, array.size());
                            }
                            // The keyboard is hidden only when no search key is set.
                            if (key.isEmpty())
                                InputTools.HideKeyboard(norecord);
                            if (items.isEmpty()) {
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                            refreshView.stopRefresh();
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                        dismissLoadingDialog();
                        // Undoes the page++ from onLoadMore so the next load-more asks for the
                        // same page again. Example: page 4 fails, page returns to 3.
                        if (page > 1) {
                            FragmentItem1.this.page = page - 1;
                            refreshView.stopLoadMore();
                        }
                    }

                });
    }

    /**
     * Finds all views, attaches typeOnclick to the four tab rows and the fl_my overlay, and sets
     * up the grid, its adapter, spacing and refresh behaviour. It runs once per fragment because
     * onCreateView calls it only when rootView is null.
     */
    private void initview(View view) {
        nonet = view.findViewById(R.id.ic_nonet);
        norecord = view.findViewById(R.id.caital_list_no_record_view);
        TextView view1 = norecord.findViewById(R.id.tv_message);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        // The retry button reloads only when a network is available; otherwise it keeps the
        // no-network view visible and shows a toast.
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
        fl_my = view.findViewById(R.id.fl_my);
        ll_saix = view.findViewById(R.id.ll_saix);
        llchoose = view.findViewById(R.id.about_choose);

        buy2 = view.findViewById(R.id.iv_buy2);
        iv_time = view.findViewById(R.id.iv_time);
        iv_normal = view.findViewById(R.id.iv_nomal);
        normal = view.findViewById(R.id.iv_caital_normal);
        norTV = view.findViewById(R.id.ll_caital_title);
        norTV.setOnClickListener(typeOnclick);
        ll_buttom = view.findViewById(R.id.ll_buttom);
        fl_my.setOnClickListener(typeOnclick);
        lltoGainTV = view.findViewById(R.id.ll_caital_to_gain2);
        llgainedTV = view.findViewById(R.id.ll_caital_gained3);
        lltimeTV = view.findViewById(R.id.ll_caital_to_gain3);
        toGainTV = view.findViewById(R.id.iv_caital_to_gain2);
        gainedTV = view.findViewById(R.id.iv_caital_gained3);

        timeTV = view.findViewById(R.id.iv_caital_to_gain3);

        lltoGainTV.setOnClickListener(typeOnclick);
        llgainedTV.setOnClickListener(typeOnclick);
        lltimeTV.setOnClickListener(typeOnclick);

        lv_main = view.findViewById(R.id.lv);
        refreshView = view.findViewById(R.id.listview_buy);
        lv_main.setHasFixedSize(true);//固定的尺寸
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        lv_main.setLayoutManager(staggeredGridLayoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(15);//为recyclerView设置item的间隔
        lv_main.addItemDecoration(spacesItemDecoration);
        lv_main.setHasFixedSize(true);
        lv_main.setFocusable(false);

        // The adapter holds the same items list this fragment fills, so every change to items must
        // be followed by a notify call on it.
        adapter = new NormalRecyclerAdapter(items, main, staggeredGridLayoutManager);
        lv_main.setAdapter(adapter);
        // GAP_HANDLING_NONE stops the layout manager from moving items across columns on its own;
        // the scroll listener below triggers that rebalancing only when scrolling stops.
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        ((DefaultItemAnimator) lv_main.getItemAnimator()).setSupportsChangeAnimations(false);//使用局部刷新的话要禁止某一行，某一列item的刷新
        ((SimpleItemAnimator) lv_main.getItemAnimator()).setSupportsChangeAnimations(false);
        // A zero change duration together with disabled change animations stops rows from flashing
        // when they are rebound.
        lv_main.getItemAnimator().setChangeDuration(0);
        //滑动停止时重新分配列，避免StaggeredGridLayoutManager产生空白区域
        lv_main.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int[] positions = new int[spanCount];
                staggeredGridLayoutManager.findFirstCompletelyVisibleItemPositions(positions);//返回每列第一个完全显示的item的位置
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//当前RecyclerView处于空闲状态
                    // Rebalancing happens only when the first fully visible item in either column
                    // is position 1, which is near the top of the list.
                    if (positions[0] == 1 || positions[1] == 1) {
                        staggeredGridLayoutManager.invalidateSpanAssignments();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Pull-to-refresh and automatic load-more are on, but no refresh runs on its own when the
        // view appears; the first load comes from onResume.
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(main));
        adapter.setCustomLoadMoreView(new CustomerFooter(main));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                items.clear();
                adapter.notifyDataSetChanged();
                DateTask(page, sort);
                lastRefreshTime = refreshView.getLastRefreshTime();
                // The header is closed after 500 ms whatever the request does; the success path
                // also calls stopRefresh.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // The page number advances before the request is sent, and it is moved back if
                // the request fails.
                page++;
                DateTask(page, sort);
                // This delayed runnable has an empty body, so it has no effect; the footer is
                // stopped by DateTask's callbacks instead.
                new android.os.Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 500);
            }


        });
    }
    /**
     * Checks the network first, which may show the no-network view. It then loads page 1 only when
     * the list is empty and PublicResources.quyu_name is empty, so returning to a filled list does
     * not refetch it.
     */
    @Override
    public void onResume() {
        super.onResume();
        hasnet();
        if (items.size() == 0 && PublicResources.quyu_name.isEmpty()) {
            items.clear();
            page = 1;
            adapter.notifyDataSetChanged();
            initdate();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Returns false and swaps in the no-network view when there is no connection; it does not
     * trigger a reload when a connection is present.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Fetches the search option groups and rebuilds PublicResources.putong_projectItems from them.
     * Each group becomes an ActBean whose specs_params2 holds one ShopBean per sublist entry. The
     * shared list is cleared only once a successful response arrives, so a failed request leaves
     * the previous options in place.
     */
    private static void httpdata2(final MainTabActivity2 main) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("attr_area_id", "");
        params.put("attr_place_id", "");
        params.put("attr_woodname_id", "");
        params.put("type", "ordinary");
        params.put("product_type", "0");
        NetVisitor.getInstance2(params, main, main.getApplication(),
                "https://member-api.example/m2/index/searchlist",
                "m2", "searchlist",
                new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject data) throws IOException {
                        if (data != null && data.get("code").getAsString().equals("1")) {
                            JsonObject dataMap = RequestSender.decodeJsonStr(data
                                    .get("data").toString());
                            if (dataMap != null && dataMap.get("list").isJsonArray()) {
                                JsonArray items = dataMap.get("list").getAsJsonArray();
                                PublicResources.putong_projectItems.clear();
                                for (int i = 0, len = items.size(); i < len; i++) {
                                    JsonObject items2 = items.get(i).getAsJsonObject();
                                    ActBean actBean = new ActBean();
                                    actBean.setTitle(RequestSender.getField(items2, "title"));
                                    actBean.setCtype(RequestSender.getField(items2, "name"));
                                    actBean.specs_params2.clear();
                                    // Each list entry is expected to carry a "sublist" array; its
                                    // entries supply only the name and id of each option.
                                    JsonArray sublist = items2.get("sublist").getAsJsonArray();
                                    for (int j = 0; j < sublist.size(); j++) {
                                        ShopBean shopBean = new ShopBean();
                                        JsonObject profit = sublist.get(j).getAsJsonObject();
                                        shopBean.setName(RequestSender.getField(profit, "name"));
                                        shopBean.setId(RequestSender.getField(profit, "id"));
                                        actBean.specs_params2.add(shopBean);
                                    }
                                    PublicResources.putong_projectItems.add(actBean);
                                }
                            }

                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }

                });
    }

    /**
     * Sets the filter fields from a filter selection and reloads from page 1. For product_type "0"
     * or "1" the arguments fill the area, place, wood-name, state and house ids, and the furniture
     * fields are set to "0". For any other type the first four arguments are moved into the
     * furniture fields instead. Example: getdate2("2","a","b","c","d","h") sets furniture category
     * "a", material "b", style "c" and house_id "d"; the area, place, wood-name and state ids
     * become "0", and the house_id argument is not used.
     */
    public void getdate2(String product_type, String attr_area_id, String attr_place_id, String attr_woodname_id, String attr_state_id, String house_id) {
        if (product_type.equals("1")) {
            this.attr_area_id = attr_area_id;
            this.attr_place_id = attr_place_id;
            this.attr_woodname_id = attr_woodname_id;
            this.attr_state_id = attr_state_id;
            this.attr_furniturecategory_id = "0";
            this.attr_material_id = "0";
            this.attr_style_id = "0";
            this.house_id = house_id;
        } else if (product_type.equals("0")) {
            this.attr_area_id = attr_area_id;
            this.attr_place_id = attr_place_id;
            this.attr_woodname_id = attr_woodname_id;
            this.attr_state_id = attr_state_id;
            this.attr_furniturecategory_id = "0";
            this.attr_material_id = "0";
            this.attr_style_id = "0";
            this.house_id = house_id;
        } else {
            this.attr_area_id = "0";
            this.attr_place_id = "0";
            this.attr_woodname_id = "0";
            this.attr_state_id = "0";
            this.attr_furniturecategory_id = attr_area_id;
            this.attr_material_id = attr_place_id;
            this.attr_style_id = attr_woodname_id;
            this.house_id = attr_state_id;
        }
        // Stored after the branch, so the request sends the same product_type the branch was
        // chosen by.
        this.product_type = product_type;
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        DateTask(page, sort);

    }

    /**
     * Search key sent with every request. It starts empty, and the success path hides the keyboard
     * only while it stays empty.
     */
    String key = "";

    /**
     * Applies a search key and a place id while keeping every other filter and the current sort,
     * then reloads from page 1.
     */
    public void getdate(String key, String attr_place_id) {
        this.attr_place_id = attr_place_id;
        this.key = key;
        items.clear();
        adapter.notifyDataSetChanged();
        page = 1;
        DateTask(page, sort);

    }

    private void initother() {
    }

    //为recyclerView设置item的间隔
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        /**
         * Spacing in pixels, since getItemOffsets works in pixels.
         */
        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect,final View view,  RecyclerView parent, RecyclerView.State state) {
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space;
        }
    }
    /**
     * Shared by the four tab rows and the fl_my overlay. Every click first resets all four labels
     * to one colour and hides ll_buttom; the matching case then marks its own label and either
     * reloads or opens the menu. fl_my has no case of its own, so tapping it only does that reset.
     */
    private OnMultiClickListener typeOnclick = new OnMultiClickListener() {
        // Direction flag for the ll_caital_to_gain2 tab. The other tabs set it back to false, so
        // the next tap on that tab always starts with sort "1".
        private boolean isReflesh2;
        // Set to the default label by the ll_caital_title tab and passed once to main.openMenu,
        // which then clears it.
        private String project_type = "";

        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            int type_hihlight = getResources().getColor(R.color.home_black666);
            int home_normal = getResources().getColor(R.color.home_black131);

            normal.setTextColor(type_hihlight);
            toGainTV.setTextColor(type_hihlight);
            gainedTV.setTextColor(type_hihlight);
            timeTV.setTextColor(type_hihlight);
            ll_buttom.setVisibility(View.GONE);
            switch (id) {
                // Resets every filter id, product_type and PublicResources.quyu_name, sets sort to
                // "0" and reloads page 1 with the defaults.
                case R.id.ll_caital_title:
                    isReflesh2 = false;
                    isReflesh = false;
                    ll_buttom.setVisibility(View.VISIBLE);
                    project_type = "默认";
                    normal.setTextColor(home_normal);
                    // When type is above 0 the fl_my overlay is hidden with a fade-out and type
                    // returns to 0; each of the three tab cases below repeats this step.
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    PublicResources.quyu_name="";
                    buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));
                    iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));
                    iv_normal.setBackground(ContextCompat.getDrawable(main,R.drawable.normal_down));
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    attr_area_id = "0";
                    attr_place_id = "0";
                    attr_woodname_id = "0";
                    attr_state_id = "0";
                    house_id = "0";
                    sort = "0";
                    attr_furniturecategory_id = "0";
                    attr_material_id = "0";
                    attr_style_id = "0";
                    product_type = "0";
                    DateTask(page, sort);
                    break;
                case R.id.ll_caital_gained3:
                    gainedTV.setTextColor(home_normal);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    // This tab opens the host's menu instead of reloading; any filter chosen there
                    // comes back through getdate2 or getdate.
                    main.openMenu(title,project_type);
                    project_type = "";
                    break;
                case R.id.ll_caital_to_gain2:
                    toGainTV.setTextColor(home_normal);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    iv_normal.setBackground(ContextCompat.getDrawable(main,R.drawable.normal_up));
                    isReflesh = false;
                    iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));
                    // Each tap flips the direction. Starting from false, the first tap gives true
                    // and sort "1" with the up icon, and the second gives false and sort "2" with
                    // the down icon.
                    isReflesh2 = !isReflesh2;
                    if (!isReflesh2) {
                        buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_down));
                        sort = "2";
                    } else {
                        buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_up));
                        sort = "1";
                    }
                    // Clearing items and notifying before DateTask keeps the adapter in step with
                    // the empty list, so the inserted range that comes back starts at 0.
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DateTask(page, sort);
                    break;
                case R.id.ll_caital_to_gain3:
                    timeTV.setTextColor(home_normal);
                    iv_normal.setBackground(ContextCompat.getDrawable(main,R.drawable.normal_up));
                    // Resets the other tab's direction and icon so that only one sort tab shows a
                    // direction at a time.
                    isReflesh2 = false;
                    buy2.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_normal));
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(main, R.anim.dd_mask_out));
                        type = 0;
                    }
                    // isReflesh is also set to false by the ll_caital_title and ll_caital_to_gain2
                    // tabs, so the first tap here after either of those gives sort "3" and the
                    // next gives "4".
                    isReflesh = !isReflesh;
                    if (!isReflesh) {
                        iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_down));
                        sort = "4";
                    } else {
                        iv_time.setBackground(ContextCompat.getDrawable(main,R.drawable.time_choose_up));
                        sort = "3";
                    }
                    items.clear();
                    page = 1;
                    adapter.notifyDataSetChanged();
                    DateTask(page, sort);
                    break;
            }
        }
    };

}
