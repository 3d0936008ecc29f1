/*
 * Shows the user's own purchase requests in a paged, pull-to-refresh list with four filter tabs,
 * each tab setting the select_type sent to the server and sliding an underline beneath it. Loading
 * runs initdata → getdate → the NetVisitor callback, which turns each returned row into a ShopBean
 * in projectItems, the same list object the WantShopAdapter draws from. Every reset (tab change,
 * pull-down, adapter onSelect, version-closed resume) clears that list, sets page back to 1 and
 * reloads. PublicResources.VERSIONCLOSED decides whether onCreate or onResume does the first load,
 * and a successful response clears it.
 */
package cn.drarenia.regularbuyer.activity;

import android.content.Intent;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.WantShopAdapter;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的-我的求购
 */

public class MyWantBuyActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, WantShopAdapter.onChangListener {
    public static String name;
    /**
     * One-based page number sent to the server; load-more raises it before the request and a
     * failed request lowers it again, never below 1.
     */
    int page = 1;
    private int type = 1;
    private String status = "";
    private WantShopAdapter actAdapter;
    private ShopBean actBean;
    /**
     * The select_type filter value set by the checked tab; it starts at "0", the value of the
     * first tab.
     */
    private String is_deposit = "0";
    private TextView headtitle;
    private HorizontalScrollView mHorizontalScrollView;
    private int width;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1, mRadioButton2, mRadioButton3, mRadioButton4;
    /**
     * Start position for the next underline animation, so the slide always begins where the
     * previous one ended.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private LinearLayout mImageView;//下滑线
    private ViewGroup.LayoutParams lp;
    private View nonet, norecord;
    /**
     * Held by the adapter by reference, so it is only cleared and appended to, never reassigned.
     */
    private List<ShopBean> projectItems = new ArrayList<>();
    private XRefreshView refreshView;
    private RecyclerView lv_main;
    JsonArray array;
    private TextView has_ding, no_ding, headtitle2;
    private int counter = 0;
    private int positions, gray, nor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_buy_details);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f).init();

        // The screen width is read before initUI because every tab, the underline and the scroll
        // offsets are sized as quarters of it.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        width = metric.widthPixels;  // 屏幕宽度（像素）
        gray = getResources().getColor(R.color.white);
        nor = getResources().getColor(R.color.home_black4040);

        // initUI must run first: initview reads nonet, which initUI looks up.
        initUI();
        initview();
        // When the flag is set, this load is skipped and onResume, which always follows onCreate,
        // does it instead.
        if (!PublicResources.VERSIONCLOSED) {
            initdata();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Offline, this swaps in the no-network view before any reload below.
        hasnet();
        //如果版本关闭了重新请求数据
        if (PublicResources.VERSIONCLOSED) {
            // The list is cleared before page is reset so the reload does not append to old rows.
            projectItems.clear();
            actAdapter.notifyDataSetChanged();
            page = 1;
            initdata();
        }
    }

    /**
     * Returns false and shows only the no-network view when offline; when online it returns true
     * and leaves the views unchanged.
     */
    private Boolean hasnet() {
        if (!this.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }

    private void initUI() {
        View view = findViewById(R.id.in_project_head);

        LinearLayout backlayout = view.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams backParams = (LinearLayout.LayoutParams) backlayout.getLayoutParams();
        // Pushes the header bar down by PublicResources.TOPH pixels.
        backParams.setMargins(0, PublicResources.TOPH, 0, 0);
        view.findViewById(R.id.iv_head_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headtitle = view.findViewById(R.id.tv_head_title);
        headtitle.setText("我的求购");
        Button btn_choose = view.findViewById(R.id.btn_choose);
        btn_choose.setText("发布求购");
        btn_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到发布求购界面
                Intent intent = new Intent(MyWantBuyActivity.this,SupplyShopActivity.class);
                // Opens the publish-request screen with lastpage set to 0.
                intent.putExtra("lastpage",0);
                startActivity(intent);
            }
        });

        nonet = findViewById(R.id.ic_nonet);
        mRadioGroup = findViewById(R.id.radio);
        lp = mRadioGroup.getLayoutParams();
        // Integer division drops the remainder, so a 1082 px screen gives 270 px tabs and a 1080
        // px group.
        lp.width = width / 4 * 4;
        mRadioGroup.setLayoutParams(lp);

        mImageView = findViewById(R.id.ll_img1);
        ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
        layoutParams.width = width / 4;
        mImageView.setLayoutParams(layoutParams);

        mRadioButton1 = findViewById(R.id.btn1);
        layoutParams = mRadioButton1.getLayoutParams();
        layoutParams.width = width / 4;
        mRadioButton1.setLayoutParams(layoutParams);

        mRadioButton2 = findViewById(R.id.btn2);
        layoutParams = mRadioButton2.getLayoutParams();
        layoutParams.width = width / 4;
        mRadioButton2.setLayoutParams(layoutParams);

        mRadioButton3 = findViewById(R.id.btn3);
        layoutParams = mRadioButton3.getLayoutParams();
        layoutParams.width = width / 4;
        mRadioButton3.setLayoutParams(layoutParams);

        mRadioButton4 = findViewById(R.id.btn4);
        layoutParams = mRadioButton4.getLayoutParams();
        layoutParams.width = width / 4;
        mRadioButton4.setLayoutParams(layoutParams);

        mHorizontalScrollView = findViewById(R.id.horizontalScrollView);
        // This call also registers the tab listener, so it has to come after all four buttons are
        // found.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();


    }

    /**
     * 获取当前被选中的RadioButton距离左侧的距离
     */
    private float getCurrentCheckedRadioLeft() {
        mRadioGroup.setOnCheckedChangeListener(this);
        // With a 1080 px screen the offsets are the rdo1 dimension, 270, 540 and 810; -1 means no
        // tab is checked.
        if (mRadioButton1.isChecked()) {
            return getResources().getDimension(R.dimen.rdo1);
        } else if (mRadioButton2.isChecked()) {
            return width / 4;
        } else if (mRadioButton3.isChecked()) {
            return width / 4 * 2;
        } else if (mRadioButton4.isChecked()) {
            return width / 4 * 3;
        } else {
            return -1;
        }
    }

    /**
     * RadioGroup选中项改变监听
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All four labels are reset to the normal color before the new tab's filter is applied.
        mRadioButton1.setTextColor(nor);
        mRadioButton2.setTextColor(nor);
        mRadioButton3.setTextColor(nor);
        mRadioButton4.setTextColor(nor);

        // Tab to select_type mapping is btn1 "0", btn2 "1", btn3 "3", btn4 "2".
        switch (checkedId) {
            case R.id.btn1:
                is_deposit = "0";
                // The animation runs before mCurrentCheckedRadioLeft is updated below, so it
                // slides from the old tab's offset to the new one.
                imageTranslateAnimation(getResources().getDimension(R.dimen.rdo1));
                break;
            case R.id.btn2:
                is_deposit = "1";
                imageTranslateAnimation(width / 4);
                break;
            case R.id.btn3:
                is_deposit = "3";
                imageTranslateAnimation(width / 4 * 2);
                break;
            case R.id.btn4:
                is_deposit = "2";
                imageTranslateAnimation(width / 4 * 3);
                break;
        }
        projectItems.clear();
        actAdapter.notifyDataSetChanged();
        page = 1;
        initdata();
        // type starts at 1, and here the stored offset is moved to the tab just checked.
        if(type==1) {
            mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        }
        // Scrolls so one tab width shows left of the checked tab; picking the 540 px tab on a 1080
        // px screen scrolls to 270.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - width / 4, 0);
    }


    /**
     * 底部移动画
     */
    public void imageTranslateAnimation(float toXDelta) {
        AnimationSet animationSet = new AnimationSet(true);
        // The x values are offsets from the underline's laid-out spot, which never moves; only the
        // drawing is shifted.
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, toXDelta, 0.0f, 0.0f);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        // Fill-after keeps the underline at the end offset once the 200 ms slide finishes instead
        // of snapping back.
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        mImageView.startAnimation(animationSet);
    }

    private void initdata() {
        getdate();
        // The empty check reads projectItems as it stands when getdate returns, and getdate's
        // callback checks it again after adding rows.
        if (projectItems.isEmpty()) {
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        } else {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
    }

    private void initview() {
        //初始化无记录视图
        norecord = findViewById(R.id.caital_list_no_record_view);
        TextView text = norecord.findViewById(R.id.tv_notext);
        text.setText("暂无求购");

        Button goback = nonet.findViewById(R.id.btn_nonet);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reloads only when the network is back; otherwise the no-network view stays
                // and a toast is shown.
                if (!isNetworkAvailable()) {
                    UIUtils.showToast("无法连接，请检查网络");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    initdata();

                }
            }
        });

        lv_main = findViewById(R.id.lv);
        refreshView = findViewById(R.id.listview_wantbuy1);
        lv_main.setHasFixedSize(true);
        // The adapter gets projectItems itself, so the in-place clears and adds elsewhere show up
        // after notifyDataSetChanged.
        actAdapter = new WantShopAdapter(projectItems, this);
        actAdapter.setOnChangListener(this);
        lv_main.setAdapter(actAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);


        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        //设置动画
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        actAdapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);


        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down drops all rows and restarts at page 1 with the current tab's filter.
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page = 1;
                initdata();
                // The refresh spinner is stopped on a fixed 200 ms timer, not when the response
                // arrives.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Load-more asks for the next page with the same filter; the loading footer is
                // stopped after a fixed 1000 ms.
                page++;
                initdata();
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshView.stopLoadMore();
                    }
                }, 1000);
            }
        });
    }

    //获取产品列表
    //解析产品列表
    private void getdate() {
        Map<String, String> map = new HashMap<>();

        showLoadingDialog();
        // Request holds page, status, the tab's select_type and a page size of 16 rows.
        map.put("page", page + "");
        map.put("status", status);
        map.put("select_type", is_deposit);
        map.put("limit", "16");

        String url = "https://api.example/m2/seek/list";


        NetVisitor.getInstance2(map, this, getApplication(), url, "m2", "MYPRODUCTLIST", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {
                dismissLoadingDialog();
                actAdapter.notifyDataSetChanged();
                // Only code "1" updates the list. Any other code, like a failure, closes the
                // loading dialog, steps back an advanced page and leaves the rows and views as they were.
                if (jsonObject != null && jsonObject.get("code").getAsString().equals("1")) {

                    // The outer data field is decoded by RequestSender into an object holding the
                    // row array under data and the page count under last_page.
                    jsonObject = RequestSender.decodeJsonStr(jsonObject.get("data").toString());

                    // This check runs before the new rows are added, so on a reset it still sees
                    // the cleared list.
                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }

                    // Clearing the flag stops onResume from reloading on later resumes.
                    PublicResources.VERSIONCLOSED = false;

                    if (null != jsonObject && jsonObject.has("data") && jsonObject.get("data").isJsonArray()) {
                        array = jsonObject.get("data").getAsJsonArray();
                        if (jsonObject.has("last_page")) {
                            int last_page = RequestSender.getField2(jsonObject, "last_page");
                            // A last_page of 0 or less skips the check; with last_page 3 and page
                            // 4 a toast is shown and the method returns before adding rows or
                            // running the final visibility check.
                            if (last_page < page && last_page > 0) {
                                UIUtils.showToast("没有更多了");
                                return;
                            }
                        }

                        // Each row becomes one ShopBean appended after the existing ones, so
                        // load-more pages stack in order.
                        for (int i = 0, count = array.size(); i < count; i++) {
                            JsonElement arrayElement = array.get(i);
                            JsonObject obj = arrayElement.getAsJsonObject();
                            Log.i("itcast", obj + "详细信息");
                            actBean = new ShopBean();
                            actBean.setName(RequestSender.getField(obj, "title"));
                            actBean.setSpecs(RequestSender.getField(obj, "specs"));
                            actBean.setPrice(RequestSender.getField(obj, "price"));
                            actBean.setUnit(RequestSender.getField(obj, "attr_unit"));
                            // Server fields map to differently named bean fields: chinese_status
                            // to ctype, details to agent, number to stock, seller_contract_count
                            // to limit.
                            actBean.setCtype(RequestSender.getField(obj, "chinese_status"));
                            actBean.setAgent(RequestSender.getField(obj, "details"));
                            actBean.setId(RequestSender.getField(obj, "id"));
                            actBean.setTime(RequestSender.getField(obj, "publish_time"));
                            actBean.setStock(RequestSender.getField(obj, "number"));
                            actBean.setLimit(RequestSender.getField(obj, "seller_contract_count"));
                            projectItems.add(actBean);
                        }
                        actAdapter.notifyDataSetChanged();
                    }

                    //数据没有返回或返回错误应该显示没有
                    if (projectItems.isEmpty()) {
                        norecord.setVisibility(View.VISIBLE);
                        refreshView.setVisibility(View.GONE);
                    } else {
                        norecord.setVisibility(View.GONE);
                        refreshView.setVisibility(View.VISIBLE);
                    }
                } else if (page > 1) {
                    // Undoing the load-more increment makes the next pull-up request the same page
                    // again.
                    page--;
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                // Same step back as for a non-"1" code, so a failed page is requested again on
                // retry.
                if (page > 1) {
                    page--;
                }
            }
        });

    }

    @Override
    public void onSelect(String str) {
        // Adapter callback reloads from page 1 using the tab currently selected.
        projectItems.clear();
        actAdapter.notifyDataSetChanged();
        page = 1;
        initdata();
    }
}
