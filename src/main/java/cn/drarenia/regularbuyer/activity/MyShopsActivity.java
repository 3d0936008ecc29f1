/*
 * A five-tab list of the user's product orders, loaded page by page. onCreate measures the screen
 * width, and initUI sizes the radio group, the tab indicator and each tab to a fifth of it.
 * initview builds the adapter and the pull-to-refresh view, and initdata then clears projectItems
 * and calls getdate. getdate posts page, status, product_type and a limit of 16, then appends the
 * parsed ShopBean rows. projectItems is the list shared with WantShopAdapter2, so each clear or
 * add is followed by notifyDataSetChanged. Tab changes, pull-down refresh and the adapter's
 * onSelect callback reset page to 1 and reload; load-more raises page and a failed request lowers
 * it again.
 */
package cn.drarenia.regularbuyer.activity;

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
import cn.drarenia.regularbuyer.adapter.WantShopAdapter2;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyShopsActivity extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener, WantShopAdapter2.onChangListener {

    private TextView headtitle, headtitle2, has_ding, no_ding;
    private RecyclerView lv_main;
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private RadioButton mRadioButton4;
    private RadioButton mRadioButton5;
    private LinearLayout mImageView;
    /**
     * The indicator's current left offset in pixels, used as the start point of the next translate
     * animation.
     */
    private float mCurrentCheckedRadioLeft;
    private HorizontalScrollView mHorizontalScrollView;
    private int nor;
    private int gray;
    /**
     * The screen width in pixels, set before initUI divides it into fifths; for example, 1080
     * gives 216 px per tab.
     */
    private int width;
    private View norecord;
    private View nonet;
    JsonArray array;
    private XRefreshView refreshView;
    private int positions;
    public static String name;
    private WantShopAdapter2 actAdapter;
    private ShopBean actBean;
    private ViewGroup.LayoutParams lp;
    /**
     * Never reassigned in this class, so onCheckedChanged always recomputes the indicator offset.
     */
    private int type=1;//加载tab类型
    /**
     * Sent as the status parameter: "" for tab 1, UPWARD for tab 2 and DOWN for tab 3; tabs 4 and
     * 5 keep the previous tab's value.
     */
    private String status="";
    /**
     * Sent as product_type; it stays "1" throughout this class.
     */
    private String is_deposit="1";
    private List<ShopBean> projectItems = new ArrayList<ShopBean>();
    private int unusedPageCounter = 0;
    /**
     * A 1-based page number that load-more raises, refresh, tab changes and onSelect reset to 1,
     * and a failed request lowers again when above 1.
     */
    int page=1;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
        setContentView(R.layout.view_shop_details);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)//设置状态栏颜色
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
        // init gray and normal colors
        gray = getResources().getColor(R.color.white);
        // Every tab's text is reset to this color on each check change.
        nor = getResources().getColor(R.color.home_black4040);
        // initUI must run before initview, which uses the nonet view found in initUI; initview
        // must run before initdata, which needs actAdapter and norecord.
        initUI();
        initview();
        initdata();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only switches to the no-network view when offline and ignores the returned flag; it does
        // not restore the list when the network is back, which is left to the retry button.
        hasnet();
    }


    /**
     * Returns false after hiding the list and the empty view and showing the no-network view;
     * returns true otherwise without touching any view.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            refreshView.setVisibility(View.GONE);
            nonet.setVisibility(View.VISIBLE);
            norecord.setVisibility(View.GONE);
            return false;
        }
        return true;
    }

    private void initUI() {
        View headview = findViewById(R.id.in_project_head);
        LinearLayout lladdback = headview.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lladdback.getLayoutParams();
        params.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ivBack = headview.findViewById(R.id.iv_head_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headtitle = headview.findViewById(R.id.tv_head_title);
        headtitle.setText("我的订单");
        Button btncart = headview.findViewById(R.id.btn_choose);
        btncart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进去购物车
            }
        });
        nonet = findViewById(R.id.ic_nonet);
        // size the radio group, the tab indicator and the tabs
        mRadioGroup = findViewById(R.id.radio);
        lp = mRadioGroup.getLayoutParams();
        // Integer division makes the group five times the rounded-down tab width; a 1083 px screen
        // gives 216 × 5 = 1080 px.
        lp.width = width / 5 * 5;
        mRadioGroup.setLayoutParams(lp);
        mImageView = findViewById(R.id.ll_img1);
        ViewGroup.LayoutParams ll = mImageView.getLayoutParams();
        ll.width = width / 5;
        mImageView.setLayoutParams(ll);
        mRadioButton1 = findViewById(R.id.btn1);
        ViewGroup.LayoutParams layoutParams = mRadioButton1.getLayoutParams();
        layoutParams.width = width / 5;
        mRadioButton1.setLayoutParams(layoutParams);
        mRadioButton2 = findViewById(R.id.btn2);
        ViewGroup.LayoutParams layoutParams2 = mRadioButton2.getLayoutParams();
        layoutParams2.width = width / 5;
        mRadioButton2.setLayoutParams(layoutParams2);
        mRadioButton3 = findViewById(R.id.btn3);
        ViewGroup.LayoutParams layoutParams3 = mRadioButton3.getLayoutParams();
        layoutParams3.width = width / 5;
        mRadioButton3.setLayoutParams(layoutParams3);
        mRadioButton4 = findViewById(R.id.btn4);
        ViewGroup.LayoutParams layoutParams4 = mRadioButton4.getLayoutParams();
        layoutParams4.width = width / 5;
        mRadioButton4.setLayoutParams(layoutParams4);
        mRadioButton5 = findViewById(R.id.btn5);
        ViewGroup.LayoutParams layoutParams5 = mRadioButton5.getLayoutParams();
        layoutParams5.width = width / 5;
        mRadioButton5.setLayoutParams(layoutParams5);
        mHorizontalScrollView = findViewById(R.id.horizontalScrollView);
        // Runs after all five buttons are found, since it reads their checked state; it also
        // registers this activity as the group's listener.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
    }

    /**
     * Tab n (2 to 5) starts at (n−1) × width/5, tab 1 at the rdo1 dimension, and -1 means no tab
     * is checked; with a width of 1080, tab 3 gives 432.
     */
    private float getCurrentCheckedRadioLeft() {
        mRadioGroup.setOnCheckedChangeListener(this);
        if (mRadioButton1.isChecked()) {
            float wid = getResources().getDimension(R.dimen.rdo1);
            return wid;
        } else if (mRadioButton2.isChecked()) {
            return width / 5;
        } else if (mRadioButton3.isChecked()) {
            return width / 5 * 2;
        } else if (mRadioButton4.isChecked()) {
            return width / 5 * 3;
        } else if (mRadioButton5.isChecked()) {
            return width / 5 * 4;
        } else {
            return -1;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // All tabs get the same color here; the checked tab receives no separate color in this
        // method.
        mRadioButton1.setTextColor(nor);
        mRadioButton2.setTextColor(nor);
        mRadioButton3.setTextColor(nor);
        mRadioButton4.setTextColor(nor);
        mRadioButton5.setTextColor(nor);
        switch (checkedId) {
            case R.id.btn1:
                status="";
                // status is set before the reload below, so getdate sends the new tab's filter.
                imageTranslateAnimation(getResources().getDimension(R.dimen.rdo1));
                break;
            case R.id.btn2:
                status="UPWARD";
                imageTranslateAnimation(width / 5);
                break;
            case R.id.btn3:
                status="DOWN";
                imageTranslateAnimation(width / 5 * 2);
                break;
            case R.id.btn4:
                imageTranslateAnimation(width / 5 * 3);
                break;
            case R.id.btn5:
                imageTranslateAnimation(width / 5 * 4);
                break;
        }
        // Clears the rows and restarts at page 1 before initdata requests the new tab.
        projectItems.clear();
        actAdapter.notifyDataSetChanged();
        page=1;
        initdata();
        // Runs after imageTranslateAnimation has already read the old offset as its start;
        // updating first would start the slide at its destination.
        if (type==1){
            mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        }

        // Scrolls so the checked tab sits one tab width from the left edge; with a width of 1080,
        // tab 4 at 648 scrolls to 432, and a negative result stays at the start.
        mHorizontalScrollView.smoothScrollTo(((int) mCurrentCheckedRadioLeft - (width / 5)), 0);
    }

    /**
     * fillAfter keeps the indicator drawn at the end of the 200 ms slide, since the animation does
     * not move the view's layout position.
     */
    public void imageTranslateAnimation(float toXDelta) {
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, toXDelta, 0, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        mImageView.startAnimation(animationSet);
    }
    private void initdata() {
        // The list is empty right after clear, so the no-record view shows until getdate's
        // answer brings rows.
        projectItems.clear();
        actAdapter.notifyDataSetChanged();
        if (projectItems.isEmpty()){
            norecord.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }else {
            norecord.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        }
        // Requests the current page and status; page is not reset here, so callers that need page
        // 1 set it first.
        getdate();
    }

    private void initview() {
        norecord = findViewById(R.id.caital_list_no_record_view);
        TextView tvnotext = norecord.findViewById(R.id.tv_notext);
        tvnotext.setText("暂无订单");
        // nonet is found in initUI, so this runs only after initUI.
        Button btnonnet = nonet.findViewById(R.id.btn_nonet);
        btnonnet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button re-checks the network and, when it is connected, hides the
                // no-network view and reloads with the current page.
                if (!BaseActivity2.isNetworkAvailable()) {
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
        //先给RecyclerView添加一个Adapter
        lv_main.setHasFixedSize(true);
        actAdapter = new WantShopAdapter2(projectItems,this);
        actAdapter.setOnChangListener(this);
        lv_main.setAdapter(actAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        lv_main.setLayoutManager(layoutManager);

        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(this));
        // The load-more footer is attached to the adapter, not to the refresh view.
        actAdapter.setCustomLoadMoreView(new CustomerFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        refreshView.setEmptyView(R.layout.layout_emptyview);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                projectItems.clear();
                actAdapter.notifyDataSetChanged();
                page=1;
                initdata();
                // stopRefresh runs after a fixed 200 ms, whether or not the request has answered.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 200);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // page is raised before the request; failed lowers it again so the next load-more
                // asks for the same page.
                page++;
                getdate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // As with refresh, load-more ends after a fixed delay, here 1000 ms,
                        // independent of the response.
                        refreshView.stopLoadMore();
                    }
                }, 1000);

            }
        });
    }

    private void getdate() {
        Map<String, String> sParaTemp = new HashMap<>();
        showLoadingDialog();
        // Asks for up to 16 rows of the current page under the tab's status filter.
        sParaTemp.put("page", page+"");
        sParaTemp.put("status",status);
        sParaTemp.put("product_type",is_deposit);
        sParaTemp.put("limit","16");
        NetVisitor.getInstance2(sParaTemp, this, getApplication(), "https://member-api.shop.example/m2/productregulate/myproductlist", "m2", "MYPRODUCTLIST", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jo) throws IOException {
                dismissLoadingDialog();
                if (jo != null) {
                    if (jo.get("code").getAsString().equals("1")) {
                        JsonObject jsonObject = RequestSender.decodeJsonStr(jo.get("data").toString());
                        if (jsonObject != null) {
                            if (jsonObject.has("list")&&jsonObject.get("list").isJsonArray()) {
                                array = jsonObject.get("list").getAsJsonArray();
                                // This reflects the list before the new rows are added; the same
                                // check runs again after parsing.
                                if (projectItems.isEmpty()){
                                    norecord.setVisibility(View.VISIBLE);
                                    refreshView.setVisibility(View.GONE);
                                }else {
                                    norecord.setVisibility(View.GONE);
                                    refreshView.setVisibility(View.VISIBLE);
                                }
                                // A positive last_page lower than page stops without adding rows;
                                // for example, last_page 3 with page 4 shows "no more" (没有更多了). A
                                // last_page of 0 or less skips this check.
                                if (jsonObject.has("last_page")){
                                    int last_page = RequestSender.getField2(jsonObject, "last_page");
                                    if (last_page<page&&last_page>0){
                                        UIUtils.showToast("没有更多了");
                                        return;
                                    }
                                }
                                int length = array.size();
                                for (int j = 0; j < length; j++) {
                                    JsonObject obj = array.get(j).getAsJsonObject();
                                    Log.i("itcast", obj + "详细信息");
                                    actBean = new ShopBean();
                                    // The name joins woodname and place_name with two spaces.
                                    actBean.setName(RequestSender.getField(obj, "woodname")+"  "+RequestSender.getField(obj, "place_name"));
                                    actBean.setCategory(RequestSender.getField(obj, "area_name"));
                                    // The price field gets the stock label (库存: plus stock and
                                    // unit), while the stock field gets the price prefixed with ¥.
                                    actBean.setPrice("库存:" + RequestSender.getField(obj, "stock")+ RequestSender.getField(obj, "unit_name"));
                                    actBean.setCtype(RequestSender.getField(obj, "product_type"));
                                    actBean.setAgent(RequestSender.getField(obj, "audit_status"));
                                    actBean.setCompanyname(RequestSender.getField(obj, "title"));
                                    actBean.setUnit(RequestSender.getField(obj, "unit_name"));
                                    actBean.setImgpath(RequestSender.getField(obj, "img_path"));
                                    actBean.setId(RequestSender.getField(obj, "id"));
                                    actBean.setStock("¥"+RequestSender.getField(obj, "price"));
                                    projectItems.add(actBean);
                                }
                                actAdapter.notifyDataSetChanged();
                            }
                        }
                        // Decides between the empty view and the list once all rows of this page
                        // are added.
                        if (projectItems.isEmpty()){
                            norecord.setVisibility(View.VISIBLE);
                            refreshView.setVisibility(View.GONE);
                        }else {
                            norecord.setVisibility(View.GONE);
                            refreshView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                dismissLoadingDialog();
                // Undoes load-more's increment so a retry asks for the same page; page 1 stays at
                // 1.
                if (page > 1) {
                    page--;
                }
                UIUtils.showToast("无法连接，请检查网络");
                // The no-network view replaces the list only when no rows are shown; otherwise the
                // existing rows stay visible behind the toast.
                if (projectItems.isEmpty()) {
                    refreshView.setVisibility(View.GONE);
                    nonet.setVisibility(View.VISIBLE);
                    norecord.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onSelect(String id) {
        projectItems.clear();
        actAdapter.notifyDataSetChanged();
        page=1;
        initdata();
    }
}
