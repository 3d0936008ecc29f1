/*
 * Lists recommended shops, grouped by trade type. Tabs are built from PublicResources.COMTYPELIST,
 * and the selected tab's getRealtimestock value becomes menu_id. menu_id is sent with the page
 * number to a list request through NetVisitor. Each "business_cards" entry in the response becomes
 * an ActBean carrying its ShopBean products, appended to projectItems, which TuijianAdapter
 * renders. Switching tabs resets the page and the list and fetches again. The refresh layout's
 * visibility is also used to hide the list when it is empty, and onResume clears
 * PublicResources.SUPPLYACTIVITYLIST.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.TuijianAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.version.VersionBean;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutTuijianFragment extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * The adapter is built on this same list object, so adding or clearing items here followed by
     * notifyDataSetChanged is how the RecyclerView updates.
     */
    List<ActBean> projectItems =new ArrayList<>();
    private static final int UDPATE = 88;
    private static final int UDPATEE = 87;
    private static final int LOADINGMAIN = 89;                                                     //正在加载产品
    private static final int REQUESTCODE = 90;
    private static final int ERROR=91;
    private TextView num;private ActBean actBean;
    private String des;
    /**
     * Page number sent as "page"; the tab listener resets it to 1.
     */
    int page =1;
    String menu_id;
    private String versionName;
    private String code;
    private VersionBean versionBean;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;
    private NestedScrollView no_record;
    private ImageView iv_top;
    private TuijianAdapter adapter = null;
    private RecyclerView.LayoutManager layoutManager;
    private int lastVisibleItem = 0;
    private final int PAGE_COUNT=10;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private JsonArray array;
    private LinearLayoutManager mLayoutManager;
    private AppBarLayout barLayout;
    private View info4;
    /**
     * Reads COMTYPELIST.get(0) at construction, so the list must already hold at least one entry,
     * or an IndexOutOfBoundsException is thrown. The first entry is the default trade type.
     */
    public AboutTuijianFragment() {
        menu_id = PublicResources.COMTYPELIST.get(0).getRealtimestock();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_tuijian);
        ImmersionBar.with(this)      //不传此参数则为默认状态栏，即透明色，且为浅色模式。
                .statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f) //自动状态栏字体和导航栏图标变色，必须指定状态栏颜色和导航栏颜色才可以自动变色哦
                .init();
        // Must follow setContentView, because initView looks up views inside fragment_tuijian.
        initView();
    }


    private void initView(){
        View titleRootView = findViewById(R.id.in_project_head);//获取根布局，目的为获取header布局
        LinearLayout iv_head_back = titleRootView.findViewById(R.id.iv_head_back);//获取返回按钮，设置点击事件
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv = titleRootView.findViewById(R.id.tv_head_title);
        tv.setText("推荐商家");
        LinearLayout ll_home = titleRootView.findViewById(R.id.ll_home);//获取LinearLayout
        //设置间距来实现沉浸式标题栏
        LinearLayout.LayoutParams lp= (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        // Offsets the header by the status-bar height, as on the tools screen; the cast assumes
        // ll_home sits in a LinearLayout.
        lp.setMargins(0, PublicResources.TOPH,0,0);
        final TabLayout tablayout = findViewById(R.id.tablayout);
        iv_top = findViewById(R.id.iv_top);
        // Each addTab call passes setSelected true, so each new tab becomes selected in turn. The
        // selection listener is attached only afterwards, so none of these selections starts a
        // fetch.
        for (int i = 0; i < PublicResources.COMTYPELIST.size(); i++) {
            tablayout.addTab(tablayout.newTab().setText(PublicResources.COMTYPELIST.get(i).getRealtimetitle()), i, true);
        }
        // Narrows each tab to its text width; the work is posted, so it runs after the tabs are
        // laid out.
        setTabWidth(tablayout,10);
        // After the loop the last tab added is selected, so the first tab is selected again
        // explicitly. This still fires no listener, because none is attached yet.
        tablayout.getTabAt(0).select();
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tabs were added in COMTYPELIST order, so the tab position indexes the same list.
                menu_id = PublicResources.COMTYPELIST.get(tab.getPosition()).getRealtimestock();
                page = 1;
                projectItems.clear();
                // The list is cleared and the adapter notified before the fetch, so old rows
                // vanish at once. adapter is assigned below, but the listener can only fire after
                // initView has returned.
                adapter.notifyDataSetChanged();
                DateTask(page);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        adapter = new TuijianAdapter(projectItems,this);
        recyclerView = findViewById(R.id.recy);
        recyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        no_record = findViewById(R.id.view_no_record);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light,
                android.R.color.holo_green_light);
        // Pull-to-refresh is turned off, and onRefresh does nothing.
        refreshLayout.setEnabled(false);
        refreshLayout.setOnRefreshListener(this);
        //实现RecyclerView的滚动监听 用来判断当前recyclerView中数据滚动状态

        layoutManager=recyclerView.getLayoutManager();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private int visiblePosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //通过LayoutManager找到当前显示的最后的item的position
                lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();

                //第一个完全可见的item的position
                visiblePosition = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            }
        });
        // The first load, page 1 with the default menu_id, runs 200 ms after initView.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                DateTask(page);
            }
        }, 200);
    }

    /**
     * Uses reflection to set each tab view's width to its text width and to put padding pixels of
     * margin on both its left and right.
     */
    public void setTabWidth(final TabLayout tabLayout, final int padding){
        tabLayout.post(new Runnable() {
            @Override
            public void run() {

                try {
                    //拿到tabLayout的mTabStrip属性
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的mTextView属性
                        Field mTextViewField;
                        try {
                            // Tries the field "mTextView" first, then "textView". If both are
                            // missing, the outer catch ends the loop, so the remaining tabs keep
                            // their default width.
                            mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        } catch (NoSuchFieldException e) {
                            mTextViewField = tabView.getClass().getDeclaredField("textView");
                        }
                        mTextViewField.setAccessible(true);

                        final TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        //因为我想要的效果是   字多宽线就多宽，所以测量mTextView的宽度
                        int width = mTextView.getWidth();
                        // A width of 0 means the text is not laid out yet. measure(0, 0) passes
                        // UNSPECIFIED for both dimensions, which gives the text's natural width.
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        //设置tab左右间距,注意这里不能使用Padding,因为源码中线的宽度是根据 tabView的宽度来设置的
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Margins are used rather than padding because the indicator line follows
                        // the tab view's width. With padding 10, a tab whose text is 80 px wide
                        // gets width 80 plus 10 px of margin on each side.
                        params.width = width;
                        params.leftMargin = padding;
                        params.rightMargin = padding;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();

                    }

                } catch (NoSuchFieldException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public void onRefresh() {

    }
    /**
     * The page parameter hides the field of the same name; callers pass the field's current value.
     */
    private void DateTask(int page) {
        showLoadingDialog();
        Map<String, String> paras = new HashMap<>();
        paras.put("page",""+page);
        paras.put("trade_type",menu_id);
        // Page size is sent as the literal "10".
        paras.put("limit","10");
        NetVisitor.getInstance2(paras, this, this.getApplication(), "https://member-api.drarenia.com/m2/shop/recommendList", "m2", "MALLLIST",new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject result) throws IOException {
                dismissLoadingDialog();
                // Visibility is first set from the list as it stands before this response is
                // parsed, then set again at the end.
                if(projectItems.size()>0){
                    refreshLayout.setVisibility(View.VISIBLE);
                }else{
                    refreshLayout.setVisibility(View.GONE);
                }
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {
                        JsonObject jsonObject = RequestSender.decodeJsonStr(result.get("data").toString());
                        JsonObject dataObj = jsonObject;//转换后消息内容
                        // The data must decode to a non-null object holding a "business_cards"
                        // array; otherwise nothing is added.
                        if (dataObj != null && dataObj.has("business_cards") && dataObj.get("business_cards").isJsonArray()) {
                            array = dataObj.get("business_cards").getAsJsonArray();
                            int size = array.size();
                            for (int i = 0; i < size; i++) {
                                JsonObject jsonObject1 = array.get(i).getAsJsonObject();
                                Log.i("itcast",jsonObject1+"详细信息");
                                String typeStr = RequestSender.getField(jsonObject1, "name");
                                actBean = new ActBean();
                                actBean.setTitle(typeStr);
                                // A query suffix asking for a 300 by 300 resize is appended to the
                                // logo URL; product images get the same suffix below.
                                actBean.setImgPath(RequestSender.getField(jsonObject1,"logo_img")+"?x-oss-process=image/resize,h_300,w_300");
                                actBean.setId(RequestSender.getField2(jsonObject1,"id"));
                                actBean.setUrl(RequestSender.getField(jsonObject1,"major"));
                                actBean.setStoreType(RequestSender.getField(jsonObject1,"trade_type_cn"));
                                // Province and city are joined with two spaces.
                                actBean.setAdress(RequestSender.getField(jsonObject1,"province")+"  "+RequestSender.getField(jsonObject1,"city"));
                                actBean.setPass(RequestSender.getField(jsonObject1,"shop_facade_img_url"));
                                actBean.setNumber(RequestSender.getField(jsonObject1,"score"));
                                // Collects this card's "products" as ShopBean objects in
                                // actBean.list.
                                actBean.list.clear();
                                if (jsonObject1.has("products") && jsonObject1.get("products").isJsonArray()) {
                                    JsonArray array1 = jsonObject1.get("products").getAsJsonArray();
                                    for (int i1 = 0; i1 <array1.size(); i1++) {
                                        ShopBean shopBean = new ShopBean();
                                        JsonObject jsonObject11 = array1.get(i1).getAsJsonObject();
                                        shopBean.setName(RequestSender.getField(jsonObject11,"title"));
                                        shopBean.setPhone(RequestSender.getField(jsonObject11,"img_path")+"?x-oss-process=image/resize,h_300,w_300");
                                        shopBean.setPrice(RequestSender.getField(jsonObject11,"price"));
                                        shopBean.setUnit(RequestSender.getField(jsonObject11,"attr_unit"));
                                        shopBean.setStatus(RequestSender.getField(jsonObject11,"has_unit"));
                                        actBean.list.add(shopBean);
                                    }
                                }
                                // Items are appended, not replaced, so results accumulate until a
                                // tab switch clears the list.
                                projectItems.add(actBean);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        // Empty results hide the whole refresh layout, list included.
                        if(projectItems.size()>0){
                            refreshLayout.setVisibility(View.VISIBLE);
                        }else{
                            refreshLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                // A failure only closes the dialog; the list and its visibility stay as they were.
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time this screen comes to the front, clearing the shared static list.
        PublicResources.SUPPLYACTIVITYLIST.clear();
    }
}
