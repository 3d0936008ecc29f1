/*
 * Shows a paged, filterable and sortable list of listings fetched from a remote endpoint. Filter
 * changes, keyword searches, sort taps, pull-to-refresh and the retry button reset page to 1,
 * clear projectItems and call DateTask3. DateTask3 posts the current filter fields with page and
 * sort, then appends parsed ActBean rows to the list that ActAdapter displays; load-more raises
 * page before calling it instead. requestGen is bumped on each page-1 request so a reply from
 * before the latest reset is dropped. onCreateView must run first, because the other methods use
 * mProjectAdapter, refreshView, norecord and mMainActivity, which it sets up.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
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
import cn.drarenia.regularbuyer.adapter.ActAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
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

public class ProjectsFragment2 extends BaseFragment {

    WebView projects = null;
    TextView allIV, hotIV, privateIV, changIV;
    View allSelected, hotSelected, privateSelected, changSelected;
    TextView investingTV;

    private View nonet, norecord, norecord1, fl_my;
    private LinearLayout norTV;
    private LinearLayout lltoGainTV, llgainedTV, lltimeTV, ll_saix, llchoose, ll_buttom;
    private ImageView iv_nomal, iv_time, buy2;
    private LinearLayout ll_normal;
    private TextView timeTV, normal;
    private TextView toGainTV;
    private TextView gainedTV;

    private XRefreshView refreshView;
    private String proId;
    private ActAdapter mProjectAdapter;
    private JsonArray mallarray;

    private String categoryId = "0";
    private String nameId = "0";
    private String placeId = "0";
    /**
     * area_id through state_id, together with sort and key, are sent as request parameters by
     * DateTask3. "0" is the value that the default option restores for each of them.
     */
    String area_id = "0";
    String is_set_pwd = "0";
    String item_type = "0";
    String woodname_id = "0";
    String place_id = "0";
    String state_id = "0";
    /**
     * key starts empty, so the keyboard is hidden after a successful load whenever no keyword
     * search is active.
     */
    String key = "";
    private String levelId;
    private String time = "";
    private String cityId = "";

    private int type = 0;
    /**
     * One-based page index sent with each request. It is set to 1 on every reset, raised by
     * load-more and lowered again only in failed.
     */
    private int page = 1;
    /**
     * Incremented only when a page-1 request starts. Each callback compares it with the value it
     * captured, so a reply from before the latest reset is discarded; load-more requests share the
     * current generation.
     */
    private int requestGen;
    /**
     * The same list object is handed to ActAdapter, so it is cleared and filled in place and the
     * adapter must be notified after each change.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    private RecyclerView lv_main;

    private MainTabActivity2 mMainActivity;
    private View rootView;
    /**
     * Set only by the constructors. It stays null when the fragment is built through the
     * no-argument constructor.
     */
    private final EditText tv_serch;
    private boolean flag = true;
    private int check1;
    private boolean isReflesh = false;
    protected boolean isVisible;

    public String TITLE;

    public ProjectsFragment2(EditText tv_serch) {
        this.tv_serch = tv_serch;
    }

    /**
     * The framework recreates fragments through a public no-argument constructor, and in that case
     * tv_serch is null.
     */
    public ProjectsFragment2() {
        this.tv_serch = null;
    }

    private CustomerFooter customerFooter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in rootView and returned again on later calls. It is
        // detached from its old parent first, because a view that still has a parent cannot be
        // added to a new container.
        if (rootView != null) {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(rootView);
            }
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            View view = inflater.inflate(R.layout.fragment_projects23, container, false);
            // mMainActivity holds the activity cast here. The host must be a MainTabActivity2, or
            // the cast throws.
            mMainActivity = ((MainTabActivity2) getActivity());
            refreshView = view.findViewById(R.id.listview_projects_main);
            lv_main = view.findViewById(R.id.lv);
            lv_main.setHasFixedSize(true);
            norecord = view.findViewById(R.id.caital_list_no_record_view);

            TextView tv_message = norecord.findViewById(R.id.tv_message);

            nonet = view.findViewById(R.id.ic_nonet);
            // The retry button checks the network again. It reloads from page 1 only when a
            // connection is available; otherwise it keeps the no-network view showing.
            nonet.findViewById(R.id.btn_nonet).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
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

            allIV = view.findViewById(R.id.iv_projects_all);
            hotIV = view.findViewById(R.id.iv_projects_hot);
            privateIV = view.findViewById(R.id.iv_projects_private);
            changIV = view.findViewById(R.id.iv_projects_chang);

            allSelected = view.findViewById(R.id.v_all_selected);
            hotSelected = view.findViewById(R.id.v_hot_selected);
            privateSelected = view.findViewById(R.id.v_private_selected);
            changSelected = view.findViewById(R.id.v_chang_selected);


            // The switch in typeOnclick has no case for these tab ids, so a click on them only
            // greys the four sort labels.
            allIV.setOnClickListener(typeOnclick);
            hotIV.setOnClickListener(typeOnclick);
            privateIV.setOnClickListener(typeOnclick);
            changIV.setOnClickListener(typeOnclick);


            initview(view);

            // The adapter must exist before any reload path runs, since each one calls
            // notifyDataSetChanged on it right after clearing projectItems.
            mProjectAdapter = new ActAdapter(projectItems, mMainActivity);
            lv_main.setAdapter(mProjectAdapter);

            layoutManager = new LinearLayoutManager(mMainActivity);
            lv_main.setLayoutManager(layoutManager);
            mProjectAdapter.setCustomLoadMoreView(new CustomerFooter(mMainActivity));
            refreshView.setCustomHeaderView(new SmileyHeaderView(mMainActivity)); // 自定义Header
            refreshView.setEmptyView(R.layout.layout_emptyview);
            refreshView.setPullLoadEnable(true);
            refreshView.setAutoLoadMore(true);// 自动加载更多数据。
            refreshView.setAutoRefresh(false);// 不自动刷新
            refreshView.setEmptyView(R.layout.layout_emptyview);   // 设置空布局
            // Pull-down refresh restarts from page 1. Load-more keeps the rows already loaded and
            // asks for the next page.
            refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

                @Override
                public void onRefresh(boolean isPullDown) {
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();
                    DateTask3();

                    // A static field, so the last refresh time is shared by every instance of this
                    // fragment.
                    ProjectsFragment2.lastRefreshTime = refreshView.getLastRefreshTime();

                    // The refresh indicator is stopped after 500 ms whether or not the reply has
                    // arrived. success also stops it when data comes back.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshView.stopRefresh();
                        }
                    }, 500);
                }

                @Override
                public void onLoadMore(boolean isSilence) {
                    // page advances before the request. It is moved back on failure, but not when
                    // the server reports no further pages.
                    page++;
                    DateTask3();
                    // The load-more footer is stopped after one second regardless of the request's
                    // outcome.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshView.stopLoadMore();
                        }
                    }, 1000);
                }

            });


            // The first load happens here only when the flag is false. When it is true, onResume
            // performs the load instead, so exactly one of the two starts it. success clears the
            // flag after any reply.
            if (!PublicResources.ISEXIT_PROJECT) {
                page = 1;
                projectItems.clear();
                mProjectAdapter.notifyDataSetChanged();
                DateTask3();//第一次加载
            }
            rootView = view;
        }
        return rootView;
    }

    private LinearLayoutManager layoutManager;

    /**
     * Looks up the sort and filter controls and attaches typeOnclick to them. The label fields set
     * here are written by every click that typeOnclick handles, so this must run before any click.
     */
    private void initview(View view) {
        fl_my = view.findViewById(R.id.fl_my);
        ll_saix = view.findViewById(R.id.ll_saix);
        llchoose = view.findViewById(R.id.about_choose);
        buy2 = view.findViewById(R.id.iv_buy2);
        iv_time = view.findViewById(R.id.iv_time);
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
        iv_nomal = view.findViewById(R.id.iv_nomal);
        ll_normal = view.findViewById(R.id.ll_caital_to_normal);
        ll_normal.setOnClickListener(typeOnclick);
        lltoGainTV.setOnClickListener(typeOnclick);
        llgainedTV.setOnClickListener(typeOnclick);
        lltimeTV.setOnClickListener(typeOnclick);
    }

    public static long lastRefreshTime;

    @Override
    public void onResume() {
        super.onResume();
        // Tells the base activity which tab is current each time this fragment resumes.
        BaseActivity2.currFragTag = "商城";
        if (PublicResources.ISEXIT_PROJECT) {
            page = 1;
            projectItems.clear();
            mProjectAdapter.notifyDataSetChanged();
            DateTask3();
        }
        // The network check and the empty-list check below both set refreshView. The second one
        // runs last and wins: with no rows the list is hidden even when online, and with rows it
        // is shown even while nonet is visible.
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
        } else {
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

        if (projectItems.isEmpty()) {
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Applies the same network visibility switch that onResume starts with, without the empty-list
     * override.
     */
    private void hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
        } else {
            nonet.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes "0" for the default order, "1" or "2" from the ll_caital_to_gain2 toggle and "3" or
     * "4" from the ll_caital_to_gain3 toggle.
     */
    String sort = "0";

    /**
     * Replaces all six filter fields and reloads from page 1, keeping sort and key. Arguments map
     * by position: mArea to area_id, chooseWood to woodname_id and chooseFinish to state_id.
     */
    public void getdate2(String is_set_pwd, String item_type, String mArea, String place_id, String chooseWood, String chooseFinish) {

        this.state_id = chooseFinish;
        this.woodname_id = chooseWood;
        this.place_id = place_id;
        this.area_id = mArea;

        this.is_set_pwd = is_set_pwd;
        this.item_type = item_type;

        page = 1;
        projectItems.clear();
        mProjectAdapter.notifyDataSetChanged();
        DateTask3();
    }

    /**
     * Sets only the search keyword and reloads from page 1, keeping the current filters and sort.
     */
    public void getdate(String key, String akid) {
        this.key = key;

        page = 1;
        projectItems.clear();
        mProjectAdapter.notifyDataSetChanged();
        DateTask3();

    }

    /**
     * First shows the empty view or the list to match projectItems as it stands before the
     * request. It returns without sending anything when the login check fails.
     */
    private void DateTask3() {

        if (projectItems.isEmpty()) {
            norecord.setVisibility(View.VISIBLE);
           refreshView.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }

        // The login check comes before showLoadingDialog, so an early return never leaves a dialog
        // open.
        if (!PublicResources.validateAccountLoginStatus(mMainActivity))
            return;

        Map<String, String> map = new HashMap<>();
        // The dialog is dismissed in both success and failed.
        mMainActivity.showLoadingDialog();
        map.put("page", page + "");
        map.put("is_set_pwd", is_set_pwd + "");
        map.put("item_type", item_type + "");
        map.put("attr_area_id", area_id + "");
        map.put("attr_woodname_id", woodname_id + "");
        map.put("attr_place_id", place_id + "");
        map.put("attr_state_id", state_id + "");
        map.put("sort", sort + "");
        map.put("key", key);
        // A fixed page size of 30 rows.
        map.put("limit", "30");

        String url = "https://member-api.shop.example/m1/special/getSpecialList";
        String mobile1 = "m1";
        String mobile2 = "m1";
        if (page == 1) {
            requestGen++;
        }
        final int gen = requestGen;
        // The fields declared in this callback are overwritten for each row, so after the loop
        // they hold the last row's values.
        NetVisitor.getInstance2(map, mMainActivity, mMainActivity.getApplication(), url, mobile1, mobile2, new NetVisitor.MyNetCall2() {

            private String total;
            private String endTime;
            private String deadTime;

            @Override
            public void success(JsonObject resultObj) throws IOException {
                int onSaleCount = 0;
                // The flag is cleared and the dialog dismissed before the generation check, so a
                // stale reply still closes the dialog without touching the list.
                PublicResources.ISEXIT_PROJECT = false;
                mMainActivity.dismissLoadingDialog();
                if (gen != requestGen) {
                    return;
                }
                if (resultObj == null) {
                    return;
                }

                // Gson's toString renders a JSON string with its quotes. This therefore matches a
                // numeric code of 1, and not the string "1".
                if (resultObj.get("code").toString().equals("1")) {
                    // The data element is turned back into text and parsed again into an object. A
                    // reply without a list array ends here, leaving rows and visibility unchanged.
                    JsonObject subjectObj = RequestSender
                            .decodeJsonStr(resultObj.get("data").toString());
                    if (!subjectObj.has("list"))
                        return;
                    if (!subjectObj.get("list").isJsonArray())
                        return;

                    mallarray = subjectObj.get("list").getAsJsonArray();
                    /**
                     * 当前页大于最后页 停止请求
                     */
                    if (subjectObj.has("last_page"))
                        if (Integer.parseInt(RequestSender.getField(subjectObj, "last_page")) < page) {
                            if (projectItems.isEmpty()) {
                                norecord.setVisibility(View.VISIBLE);
                                refreshView.setVisibility(View.GONE);
                            } else {
                                norecord.setVisibility(View.GONE);
                                refreshView.setVisibility(View.VISIBLE);
                            }
                            if (page > 1)
                                UIUtils.showToast("没有更多了");
                            return;
                        }

                    onSaleCount = mallarray.size();

                    String imgPath = null;
                    ActBean bean;

                    for (int i = 0; i < onSaleCount; i++) {

                        JsonObject sObj = mallarray.get(i)
                                .getAsJsonObject();
                        bean = new ActBean();

                        bean.setTitle(RequestSender.getField(sObj, "borrowTitle"));
                        bean.setSize(RequestSender.getField(sObj, "specs"));
                        bean.setMoney(RequestSender.getField(sObj, "price"));
                        bean.setPass(RequestSender.getField(sObj, "unit_name"));

                        // The appended query asks the image server for a 330 by 330 resized copy.
                        // It is added even when imgPath is empty.
                        imgPath = RequestSender.getField(sObj, "imgPath") + "?x-oss-process=image/resize,h_330,w_330";
                        bean.setImgPath(imgPath);
                        bean.setId(RequestSender.getField2(sObj, "id"));
                        bean.setBid(RequestSender.getField(sObj, "publisher"));
                        bean.setCtype((RequestSender.getField(sObj, "item_type")));
                        bean.setHaspwd(RequestSender.getField(sObj, "investPWD"));

                        // deadline is stored through setStartTime and deadlineMax through
                        // setDeadTime further down.
                        endTime = RequestSender.getField(sObj, "deadline");
                        deadTime = RequestSender.getField(sObj, "deadlineMax");

                        bean.setStatus(RequestSender.getField(sObj, "borrowStatus"));
                        bean.setTime(RequestSender.getField(sObj, "create_time"));
                        // The amount is divided by 10000 before formatting. For example, 250000
                        // becomes 25.0 and is passed to Decimal.getDate2 as "25.0". When the field
                        // is missing or null, setTotal is not called for that row.
                        if (sObj.has("borrowAmount") && !sObj.get("borrowAmount").isJsonNull()) {
                            double db = (RequestSender.getField3(sObj, "borrowAmount")) / 10000.0;
                            Log.i("icast", "total" + RequestSender.getField3(sObj, "borrowAmount"));
                            total = Decimal.getDate2("" + db);
                            bean.setTotal(total);
                        }
                        if (sObj.has("annualRate") && !sObj.get("annualRate").isJsonNull()) {
                            bean.setAnnualRate(RequestSender.getField(sObj, "annualRate"));
                        }

                        bean.setNumber(RequestSender.getField(sObj, "stock"));
                        bean.setStartTime(endTime);
                        bean.setDeadTime(deadTime);

                        // Rows are appended, so each load-more page follows the ones already
                        // shown.
                        projectItems.add(bean);
                    }
                    mProjectAdapter.notifyDataSetChanged();

                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }

                    // Stops the pull-down indicator as soon as data is in, before the 500 ms timer
                    // posted in onRefresh fires.
                    refreshView.stopRefresh();

                    // The keyboard is hidden only when no keyword is set. After a keyword search
                    // it stays as it is.
                    if (key.isEmpty())
                        InputTools.HideKeyboard(norecord);
                }
            }

            @Override
            public void failed(IOException e) {
                // On failure the dialog is dismissed and a page advanced by load-more is moved
                // back; the list and empty view keep their current state.
                mMainActivity.dismissLoadingDialog();
                if (page > 1)
                    page--;

            }
        });
    }

    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    /**
     * This field is typed as the utils OnMultiClickListener, not the nested class of the same name
     * declared below.
     */
    private cn.drarenia.regularbuyer.utils.OnMultiClickListener typeOnclick = new cn.drarenia.regularbuyer.utils.OnMultiClickListener() {
        // Flips on each tap of ll_caital_to_gain2 to choose between sort "1" and "2". Taps on the
        // default or time option set it back to false.
        private boolean isReflesh2;// 升1 序 / 降2序
        // title and title2 are passed to openMenu. title2 becomes the default label after a
        // default tap and is emptied once it has been passed.
        private String title = "精选默认";
        private String title2 = "";

        @Override
        public void onMultiClick(View v) {
            int id1 = v.getId();
            int color1 = getResources().getColor(R.color.home_black666);
            int color2 = getResources().getColor(R.color.home_black090);
            // All four labels are greyed first, so only the option highlighted by the matching
            // case stands out.
            normal.setTextColor(color1);
            toGainTV.setTextColor(color1);
            gainedTV.setTextColor(color1);
            timeTV.setTextColor(color1);

            switch (id1) {

                case R.id.ll_caital_to_normal:  //默认全部
                    isReflesh2 = false;
                    isReflesh = false;
                    ll_buttom.setVisibility(View.VISIBLE);
                    title = "精选默认";
                    title2 = "默认";
                    normal.setTextColor(color2);
                    // When type is above 0, the fl_my overlay is hidden with the mask-out
                    // animation and type is reset. Three of the other cases repeat this step.
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,
                                R.anim.dd_mask_out));
                        type = 0;
                    }

                    buy2.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_normal));
                    iv_time.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_normal));
                    iv_nomal.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.normal_down));
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();

                    // Every filter and the sort are returned to "0" before the reload, but key is
                    // left as it is, so an active keyword search still applies.
                    area_id = "0";
                    is_set_pwd = "0";
                    item_type = "0";
                    place_id = "0";
                    state_id = "0";

                    area_id = "0";
                    is_set_pwd = "0";
                    item_type = "0";
                    woodname_id = "0";
                    place_id = "0";
                    state_id = "0";

                    sort = "0";


                    DateTask3();

                    break;
                case R.id.ll_caital_to_gain2:
                    toGainTV.setTextColor(color2);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,
                                R.anim.dd_mask_out));
                        type = 0;
                    }

                    // Example: with isReflesh2 false, the first tap makes it true, shows the up
                    // icon and sends sort "1". The next tap sends sort "2" with the down icon.
                    iv_nomal.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.normal_up));
                    isReflesh = false;
                    iv_time.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_normal));
                    isReflesh2 = !isReflesh2;
                    if (!isReflesh2) {
                        buy2.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_down));
                        sort = "2";
                    } else {
                        buy2.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_up));
                        sort = "1";
                    }
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();
                    DateTask3();
                    break;

                case R.id.ll_caital_gained3:
                    gainedTV.setTextColor(color2);
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,
                                R.anim.dd_mask_out));
                        type = 0;
                    }
                    // This case only opens the host's menu and greys or highlights labels. It
                    // starts no reload of its own.
                    mMainActivity.openMenu(title, title2);
                    title2 = "";
                    break;

                case R.id.ll_caital_to_gain3:
                    timeTV.setTextColor(color2);
                    isReflesh2 = false;
                    iv_nomal.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.normal_up));
                    buy2.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_normal));
                    if (type > 0) {
                        fl_my.setVisibility(View.GONE);
                        fl_my.setAnimation(AnimationUtils.loadAnimation(mMainActivity,
                                R.anim.dd_mask_out));
                        type = 0;
                    }
                    // Example: with isReflesh false, a tap makes it true and sends sort "3". The
                    // next tap sends sort "4". Taps on the default option or on ll_caital_to_gain2
                    // set it back to false.
                    isReflesh = !isReflesh;
                    if (!isReflesh) {
                        iv_time.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_down));
                        sort = "4";
                    } else {
                        iv_time.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.time_choose_up));
                        sort = "3";
                    }
                    page = 1;
                    projectItems.clear();
                    mProjectAdapter.notifyDataSetChanged();
                    DateTask3();
                    break;

                // Clicks from fl_my, norTV and the tab labels land here, after the four labels
                // have already been greyed.
                default:
                    break;
            }
        }
    };

    // 防止重复点击：两次点击间隔不足 MIN_CLICK_DELAY_TIME 毫秒时忽略
    public abstract class OnMultiClickListener implements View.OnClickListener {
        /**
         * The minimum gap in milliseconds between two accepted clicks.
         */
        private static final int MIN_CLICK_DELAY_TIME = 500;
        private long lastClickTime;

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            // lastClickTime starts at 0, so the first click always passes. Example: a tap at 1000
            // ms is accepted, one at 1300 ms is dropped (300 < 500), and one at 1600 ms is
            // accepted (600 ≥ 500).
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }

        /**
         * Subclasses put their click handling here. It runs only for clicks that pass the interval
         * check.
         */
        public abstract void onMultiClick(View v);
    }

}
