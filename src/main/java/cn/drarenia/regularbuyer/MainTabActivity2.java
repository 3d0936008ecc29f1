/*
 * An Android activity that hosts the app's bottom tab bar, with three fragments in a
 * FragmentTabHost and a right-edge filter drawer that only the second tab may open. The intent
 * extra "id" picks the tab to show, both on creation and when the activity is brought back through
 * onNewIntent and onResume. Shared filter dictionaries live in static lists on PublicResources:
 * httpdata fills them from the server only when the category list is still empty. httpdata2 builds
 * the rows of the filter adapter. A Baidu LocationClient, started after the location permissions
 * are confirmed, writes the city into PublicResources.City and passes it to an optional
 * onSelectListener. Back presses close the drawer first and otherwise need a second press within
 * two seconds to send the task to the background.
 */
package cn.drarenia.regularbuyer;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTabHost;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.adapter.SaixuanAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.CategoryBean;
import cn.drarenia.regularbuyer.bean.PlaceBean;
import cn.drarenia.regularbuyer.bean.ProductBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.bean.unitBean;
import cn.drarenia.regularbuyer.fragment.HomePageFragment2;
import cn.drarenia.regularbuyer.fragment.MyPageFragment;
import cn.drarenia.regularbuyer.fragment.ShopPageFragment;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.LogUtils;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.SaiXuanHelper;
import cn.drarenia.regularbuyer.utils.SaiXuanHelper2;
import cn.drarenia.regularbuyer.utils.SaiXuanHelper3;
import cn.drarenia.regularbuyer.utils.SpUtils;

import com.baidu.location.Address;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the permission result callback so the request made in initPermission with code 111
 * comes back to onRequestPermissionsResult.
 */
public class MainTabActivity2 extends BaseActivity2 implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set up in initView; onNewIntent, onResume, onKeyDown, toTab and toTab2 all change its
     * current tab by index.
     */
    public FragmentTabHost mTabHost;
    public String title = " ";
    private DrawerLayout drawer;
    private RelativeLayout rv_choose;
    private RecyclerView lv_main;
    private SaixuanAdapter actAdapter;
    /**
     * Rows for the filter adapter; httpdata2 clears and refills it on each successful response
     * before it builds a new SaixuanAdapter.
     */
    private List<ActBean> projectItems = new ArrayList<>();
    List<Integer> date = new ArrayList<>();
    List<ShopBean> specs_params = new ArrayList<>();
    public List<ShopBean> specs_params2 = new ArrayList<>();
    /**
     * Tab code taken from the intent extra "id", 0 when absent. Most codes reset it to 0 once
     * handled, but code 4 keeps its value, so the onResume that follows an onNewIntent with id 4
     * selects index 2 a second time.
     */
    private int topage = 0;
    public String topage2 = null;

    private LocationClient mLocationClient;
    private onSelectListener mSelectListener;
    private MyBDLocationListener mBDLocationListener;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first back
     * press is always more than 2000 ms after it and only shows the toast.
     */
    private long mExitTime;
    /**
     * These three arrays are read by the same index: tab i uses fragmentArray[i],
     * mImageViewArray[i] and mTextviewArray[i], so they must keep the same length and order.
     */
    private Class[] fragmentArray = {HomePageFragment2.class, ShopPageFragment.class, MyPageFragment.class};
    private int[] mImageViewArray = {R.drawable.home_choose_selector, R.drawable.find_choose_selector,
            R.drawable.my_choose_selector};
    private String[] mTextviewArray = {"首页", "商城", "账户"};
    private LayoutInflater layoutInflater;
    private String login;
    long lastTime;
    private TextView textView;
    private TextView textView2;
    private ImageView imageView21;
    private ImageView imageView3;

    private TabWidget tabWidget;

    /**
     * Gray and light icon pairs for each tab, read by getbitmap; getTabItemView uses them only
     * when all six are non-null.
     */
    private Bitmap bitmap1, bitmap11, bitmap2, bitmap22, bitmap3, bitmap33;
    private View choose1, choose2, choose3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        ImmersionBar.with(this).statusBarColor(R.color.white).navigationBarColor(R.color.background).autoStatusBarDarkModeEnable(true, 0.20f).init();
        //实例化FragmentManager
        fragmentManager = getSupportFragmentManager();
        fragmentLayout = R.id.realtabcontent;
        initView();

        RequestSender.get_key(this);
    }

    /**
     * On API 23 and above both coarse and fine location must already be granted to start locating
     * at once; otherwise both are requested together with code 111. Below API 23 permissions are
     * granted at install time, so locating starts directly.
     */
    private void initPermission() {
        // 位置框架已启用位置功能，此应用必须获得 ACCESS_COARSE_LOCATION 或
        // ACCESS_FINE_LOCATION 权限才能调用该框架的功能
        // 检查权限是否授予；如果未授予，应用请求权限。

        //6.0版本以上需要动态申请权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {    //检查权限是否已经授予
                getNetworkLocation();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, //申请权限
                        Manifest.permission.ACCESS_FINE_LOCATION}, 111);
            }
        } else {
            getNetworkLocation();
        }
    }

    /**
     * A new client is built on each call, so this should run once per activity, because onDestroy
     * only stops the client held in mLocationClient. Address output must stay enabled because the
     * listener reads getAddress().city.
     */
    private void getNetworkLocation() {
        mLocationClient = new LocationClient(getApplicationContext());
        //声明LocationClient类
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps

        option.setCoorType("bd09ll"); // 设置坐标类型
        // Asks for a fix every 1000 ms, but MyBDLocationListener stops the client after the first
        // non-null location it receives.
        option.setScanSpan(1000);
        option.setIsNeedAltitude(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);
        mBDLocationListener = new MyBDLocationListener();
        mLocationClient.registerLocationListener(mBDLocationListener);
        mLocationClient.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The client exists only if getNetworkLocation ran, so it is stopped and its listener
        // unregistered only when it is non-null.
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(mBDLocationListener);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen with the filter drawer open would show it again on return, so it is
        // closed here.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawers();
        }
    }

    //设置自定义回调接口
    public void setOnSelectListener(onSelectListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Indexes 0 and 1 follow the order of the permissions in the request: coarse, then fine.
        // If either is denied, locating never starts.
        if (requestCode == 111) {
            boolean flag = grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED;
            if (flag) {
                getNetworkLocation();
            }
        }
    }

    private void initView() {
        // "login" is only written to the log here and in onNewIntent and onResume.
        login = getIntent().getStringExtra("login");
        topage = getIntent().getIntExtra("id", 0);
        Log.i("MainTab", login + " 进来 " + topage);

        layoutInflater = LayoutInflater.from(this);

        mTabHost = findViewById(android.R.id.tabhost);//获得fragmenttabhost

        //关联view
        View viewBase = findViewById(R.id.view_base);
        // Alpha runs from 0 to 255, so 25 leaves the base view's background at about 10% opacity.
        viewBase.getBackground().setAlpha(25);

        // setup must run before any addTab call, because the host needs its fragment manager and
        // container id to attach the tab fragments.
        mTabHost.setup(MainTabActivity2.this, getSupportFragmentManager(), R.id.realtabcontent);//设置界面

        tabWidget = mTabHost.getTabWidget();

        rv_choose = findViewById(R.id.rv_choose);

        choose3 = findViewById(R.id.about_choose4);
        choose1 = findViewById(R.id.about_choose1);
        choose2 = findViewById(R.id.about_choose2);

        drawer = findViewById(R.id.drawer_layout);

        // Locked closed stops swipe gestures only; openMenu can still open the drawer from code.
        // The tab change listener unlocks it on the second tab.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//设置抽屉不能使用手势打开和关闭

        int count = fragmentArray.length;

        // Must run before getTabItemView, which decides from these bitmaps whether to replace the
        // default icons.
        getbitmap();
        // Each tab's tag is its title string, and the tab change listener switches on those same
        // strings, so renaming a title also means changing the matching case there.
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(mTextviewArray[0]).setIndicator(getTabItemView(0));
        TabHost.TabSpec tabSpec2 = mTabHost.newTabSpec(mTextviewArray[1]).setIndicator(getTabItemView(1));
        TabHost.TabSpec tabSpec3 = mTabHost.newTabSpec(mTextviewArray[2]).setIndicator(getTabItemView(2));

        //将tab选项卡增加到tabhost中
        mTabHost.addTab(tabSpec, fragmentArray[0], null);
        mTabHost.addTab(tabSpec2, fragmentArray[1], null);
        mTabHost.addTab(tabSpec3, fragmentArray[2], null);

        toTab();

        new Handler().postDelayed(new Runnable() {//1秒后执行Runnable中的run方法
            @Override
            public void run() {
            }
        }, 1000);

        // Only the second tab shows rv_choose and lets the drawer be swiped; the other two hide it
        // and lock the drawer closed again.
        mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String s) {
                Log.i("itcast", s);
                switch (s) {
                    case "首页":
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        rv_choose.setVisibility(View.GONE);
                        break;
                    case "商城":
                        rv_choose.setVisibility(View.VISIBLE);
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                        break;
                    case "账户":
                        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                        rv_choose.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });

        // The dictionaries are static, so they are fetched only while CATEGORYLIST is empty. A
        // successful reply that has "attr_state" leaves it with one entry, so later creations of
        // this activity skip the request. The ids and positions passed are the field defaults "0"
        // and 0, set by field initializers before onCreate runs.
        if (PublicResources.CATEGORYLIST.size() < 1) {
            httpdata(this, areaId, placeId, nameId, area_point, place_point, name_point);
        } else {
            initdate(area_point, place_point, name_point);
        }
    }

    /**
     * The keys are read in order, so an exception partway leaves that bitmap and all later ones
     * null, which turns off custom icons for every tab.
     */
    private void getbitmap() {
        try {
            bitmap1 = SpUtils.get(this, "icongray1");
            bitmap11 = SpUtils.get(this, "iconlight1");
            bitmap2 = SpUtils.get(this, "icongray2");
            bitmap22 = SpUtils.get(this, "iconlight2");
            bitmap3 = SpUtils.get(this, "icongray3");
            bitmap33 = SpUtils.get(this, "iconlight3");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * p1 picks one of three filter panels and the type string handed to its helper: "ordinary",
     * "supply" or "special". The other two panels are hidden and p2 is passed through unchanged.
     * If p1 matches none of them, no visibility changes, but the drawer still opens.
     */
    public void openMenu(String p1, String p2) {
        if (p1.equals("普通默认")) {
            choose1.setVisibility(View.VISIBLE);
            choose2.setVisibility(View.GONE);
            choose3.setVisibility(View.GONE);
            SaiXuanHelper.saixuan(choose1, this, drawer, "ordinary", p2);
        } else if (p1.equals("供应默认")) {
            choose2.setVisibility(View.VISIBLE);
            choose1.setVisibility(View.GONE);
            choose3.setVisibility(View.GONE);
            SaiXuanHelper2.saixuan(choose2, this, drawer, "supply", p2);
        } else if (p1.equals("精选默认")) {
            choose3.setVisibility(View.VISIBLE);
            choose1.setVisibility(View.GONE);
            choose2.setVisibility(View.GONE);
            SaiXuanHelper3.saixuan(choose3, this, drawer, "special", p2);
        }
        drawer.openDrawer(Gravity.END);
    }

    //选择器
    private void httpdata2(MainTabActivity2 context, String areaId, String placeId, String nameId) {
        Map<String, String> params = new HashMap<>();
        params.put("attr_area_id", areaId);
        params.put("attr_place_id", placeId);
        params.put("attr_woodname_id", nameId);
        params.put("type", "ordinary");
        params.put("product_type", "1");

        NetVisitor.getInstance2(params, context, context.getApplication(), "https://member-api.shop.example/m2/index/searchlist", "m2",
                "searchlist", new NetVisitor.MyNetCall2() {

                    @Override
                    public void success(JsonObject jsonObjects) throws IOException {
                        if (jsonObjects != null) {
                            String code = jsonObjects.get("code").getAsString();
                            if (code.equals("1")) {
                                String data = jsonObjects.get("data").toString();

                                JsonObject jsonObject = RequestSender.decodeJsonStr(data);
                                // Nothing is touched unless "list" is an array, so a malformed
                                // reply leaves projectItems and the adapter as they were.
                                if (jsonObject != null && jsonObject.get("list").isJsonArray()) {
                                    JsonArray jarray = jsonObject.get("list").getAsJsonArray();
                                    projectItems.clear();

                                    for (int i = 0; i < jarray.size(); i++) {
                                        JsonObject object = jarray.get(i).getAsJsonObject();
                                        ActBean actBean = new ActBean();
                                        actBean.setTitle(RequestSender.getField(object, "title"));
                                        actBean.setCtype(RequestSender.getField(object, "name"));
                                        // specs_params2 is a public list on the new bean, cleared
                                        // before it is filled with this group's options.
                                        actBean.specs_params2.clear();
                                        JsonArray specs_array = object.get("sublist").getAsJsonArray();
                                        for (int m = 0; m < specs_array.size(); m++) {
                                            JsonObject o = specs_array.get(m).getAsJsonObject();
                                            ShopBean shopBean = new ShopBean();
                                            shopBean.setName(RequestSender.getField(o, "name"));
                                            shopBean.setId(RequestSender.getField(o, "id"));
                                            actBean.specs_params2.add(shopBean);
                                        }
                                        // Marks row i as not selected. put only overwrites keys 0
                                        // to size-1, so entries for row indexes past a shorter new
                                        // list keep their old values.
                                        PublicResources.sai_map.put(i, false);
                                        projectItems.add(actBean);
                                    }

                                    actAdapter = new SaixuanAdapter(projectItems, MainTabActivity2.this);
                                    lv_main.setAdapter(actAdapter);
                                }
                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls, including the one in onResume,
        // read the new extras instead of the ones the activity was first started with.
        setIntent(intent);
        this.topage = getIntent().getIntExtra("id", 0);
        Log.i("MainTab", login + " 回来1 " + this.topage);
        if (topage > 0) {
            // Codes 1 and 5 select index 0, and codes 2, 3 and 4 select index 2. Every case except
            // 4 resets topage to 0.
            switch (topage) {
                case 1:
                    mTabHost.setCurrentTab(0);
                    topage = 0;
                    break;
                case 4:
                    mTabHost.setCurrentTab(2);
                    break;
                case 6:
                    mTabHost.setCurrentTab(4);
                    topage = 0;
                    break;
                case 2:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 3:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 5:
                    mTabHost.setCurrentTab(0);
                    topage = 0;
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The extra is read again only while the PublicResources flag is set, and the flag is
        // cleared at once, so one flag setting causes one re-read. Otherwise topage keeps whatever
        // onCreate or onNewIntent left.
        if (PublicResources.ACOUNT_INFO_SHOUSHI) {
            this.topage = getIntent().getIntExtra("id", 0);
            PublicResources.ACOUNT_INFO_SHOUSHI = false;
        }
        Log.i("MainTab", login + " 回来2 " + this.topage);
        if (topage > 0) {
            // Uses the same code-to-index table as onNewIntent; because code 4 is not reset, the
            // tab is selected again on each resume until another code replaces it.
            switch (topage) {
                case 1:
                    mTabHost.setCurrentTab(0);
                    topage = 0;
                    break;
                case 2:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 3:
                    mTabHost.setCurrentTab(2);
                    topage = 0;
                    break;
                case 6:
                    mTabHost.setCurrentTab(4);
                    topage = 0;
                    break;
                case 4:
                    mTabHost.setCurrentTab(2);
                    break;
                case 5:
                    mTabHost.setCurrentTab(0);
                    topage = 0;
                    break;
            }
        }
    }

    /**
     * Inflated with no parent because the tab host attaches the view itself. The textView field is
     * overwritten on each call, so after initView it refers to the third tab's label. Custom icons
     * and labels are used only when ISOPEN is "1" and all six bitmaps loaded.
     */
    private View getTabItemView(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view, null);

        ImageView imageView = view.findViewById(R.id.imageview);
        imageView.setImageResource(mImageViewArray[index]);

        textView = view.findViewById(R.id.textview);
        textView.setText(mTextviewArray[index]);

        if (PublicResources.ISOPEN.equals("1")) {
            if (bitmap1 != null && bitmap11 != null && bitmap2 != null && bitmap22 != null && bitmap3 != null && bitmap33 != null) {
                switch (index) {
                    case 0:
                        chang_icon(bitmap1, bitmap11, imageView, textView, PublicResources.word1);
                        break;
                    case 1:
                        chang_icon(bitmap2, bitmap22, imageView, textView, PublicResources.word2);
                        break;
                    case 2:
                        chang_icon(bitmap3, bitmap33, imageView, textView, PublicResources.word3);
                        break;
                }
            }
        }
        return view;
    }

    /**
     * An empty word keeps the default title already set. Text colors change only when both color
     * strings are non-empty; Color.parseColor throws IllegalArgumentException on a string it
     * cannot parse. The two bitmaps are wrapped as the normal and selected states of the icon.
     */
    private void chang_icon(Bitmap normalId, Bitmap selectedId, ImageView imageView, TextView textView, String word) {
        if (!word.isEmpty()) {
            textView.setText(word);
        }
        if (!PublicResources.color1.isEmpty() && !PublicResources.color2.isEmpty()) {
            SpUtils.setSelectorColor(textView, Color.parseColor(PublicResources.color1), Color.parseColor(PublicResources.color2));//默认 字体颜色
        }
        if (normalId != null && selectedId != null) {
            SpUtils.setSelectorDrawable(imageView, new BitmapDrawable(normalId), new BitmapDrawable(selectedId));// 设置菜单项（底部三个按钮）图标变色
        }
    }

    /**
     * Builds a tab view with two stacked images and a title from mTextviewArray[index], keeping
     * references to all three views in fields.
     */
    private View getTabItemView2(int index) {
        View view = layoutInflater.inflate(R.layout.tab_item_view2, null);

        imageView21 = view.findViewById(R.id.imageview);
        imageView21.setBackgroundResource(R.drawable.home_supply2);

        imageView3 = view.findViewById(R.id.imageview2);
        imageView3.setBackgroundResource(R.drawable.home_supply);

        textView2 = view.findViewById(R.id.textview);
        textView2.setText(mTextviewArray[index]);

        return view;
    }

    /**
     * Set to 1 while the exit toast may be on screen, so onStop knows there is a toast to cancel;
     * cancelling keeps it from staying visible after the activity is hidden.
     */
    private int aaa = 0;

    @Override
    protected void onStop() {
        super.onStop();
        if (aaa == 1) {
            aaa = 0;
            toast.cancel();
        }
    }

    private Toast toast;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An open drawer takes the first back press. Otherwise, with mExitTime 10000, a press at
        // 11500 is 1500 ms later, so the task moves to the background and the first tab is
        // selected; a press at 12500 is 2500 ms later, so it shows the toast again and resets
        // mExitTime. Key events handled by neither branch return false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (drawer.isDrawerOpen(Gravity.END)) {
                drawer.closeDrawers();
                return true;
            } else {
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    // Built on the application context and kept in a field so onStop can cancel
                    // it.
                    toast = Toast.makeText(GlobalApplication.getContext(), "再按一次退出", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    aaa = 1;
                    toast.show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    moveTaskToBack(true);
                    mTabHost.setCurrentTab(0);
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
        return false;
    }

    /**
     * Selects the second tab and stores the chosen region name and id in static PublicResources
     * fields, where other code can read them.
     */
    public void toTab2(String cityName, String id) {
        mTabHost.setCurrentTab(1);
        PublicResources.quyu_name = cityName;
        PublicResources.quyu_id = id;
    }

    public void toTab() {
        mTabHost.setCurrentTab(0);
    }

    /**
     * Filter state; "0" stands for the "all" choice, which httpdata adds to each dictionary list
     * with id "0".
     */
    private boolean place = false, area = false, name = false;
    private String placeId = "0", categoryId = "0", nameId = "0", areaId = "0";
    private int place_point = 0, name_point = 0, area_point = 0;

    /**
     * Calls PublicResources.getprovice before sending the three attribute ids. On code "1" it
     * resets COUNT, decodes "data" and rebuilds each dictionary present as an array, then calls
     * initdate with the given positions. A section that is missing or not an array keeps its old
     * list contents, and a failed request changes nothing.
     */
    public void httpdata(BaseActivity2 context, String areaId, String placeId, String nameId, int position_area, int position_place, int position_name) {
        PublicResources.getprovice();
        Map<String, String> params = new HashMap<>();
        params.put("attr_area_id", areaId);
        params.put("attr_place_id", placeId);
        params.put("attr_woodname_id", nameId);

        NetVisitor.getInstance2(params, context, context.getApplication(), "https://member-api.shop.example/m1/index/dictionaryAttr", "m1", "DICTIONARYATTR", new NetVisitor.MyNetCall2() {

            @Override
            public void success(JsonObject jsonObjects) throws IOException {
                if (jsonObjects != null) {
                    String code = jsonObjects.get("code").getAsString();
                    if (code.equals("1")) {
                        PublicResources.COUNT = 0;
                        String data = jsonObjects.get("data").toString();
                        LogUtils.e("dictdata", data);
                        JsonObject jsonObject = RequestSender.decodeJsonStr(data);
                        if (jsonObject.has("attrWoodname") && jsonObject.get("attrWoodname").isJsonArray()) {
                            JsonArray jarray = jsonObject.get("attrWoodname").getAsJsonArray();
                            // Each plain list ends up with only the "all" entry, while its "2"
                            // list holds that same bean instance followed by the server items. For
                            // example, an "attrPlace" array of two places leaves PLACELIST with
                            // one entry and PLACELIST2 with three.
                            PublicResources.PRODUCTLIST.clear();
                            PublicResources.PRODUCTLIST2.clear();
                            ProductBean productBean = new ProductBean();
                            productBean.setName("全部");
                            productBean.setId("0");
                            PublicResources.PRODUCTLIST.add(productBean);
                            PublicResources.PRODUCTLIST2.add(productBean);

                            for (int i = 0; i < jarray.size(); i++) {
                                JsonObject object = jarray.get(i).getAsJsonObject();
                                ProductBean bean = new ProductBean();
                                bean.setName(RequestSender.getField(object, "name"));
                                bean.setId(RequestSender.getField(object, "id"));
                                PublicResources.PRODUCTLIST2.add(bean);
                            }
                        }
                        if (jsonObject.has("attrPlace") && jsonObject.get("attrPlace").isJsonArray()) {
                            JsonArray jarray = jsonObject.get("attrPlace").getAsJsonArray();
                            PublicResources.PLACELIST.clear();
                            PublicResources.PLACELIST2.clear();
                            PlaceBean placeBean = new PlaceBean();
                            placeBean.setName("全部");
                            placeBean.setId("0");
                            PublicResources.PLACELIST.add(placeBean);
                            PublicResources.PLACELIST2.add(placeBean);

                            for (int i = 0; i < jarray.size(); i++) {
                                JsonObject object = jarray.get(i).getAsJsonObject();
                                PlaceBean bean = new PlaceBean();
                                bean.setName(RequestSender.getField(object, "name"));
                                bean.setId(RequestSender.getField(object, "id"));
                                PublicResources.PLACELIST2.add(bean);
                            }
                        }
                        if (jsonObject.has("attr_state") && jsonObject.get("attr_state").isJsonArray()) {
                            JsonArray jarray = jsonObject.get("attr_state").getAsJsonArray();
                            PublicResources.CATEGORYLIST.clear();
                            PublicResources.CATEGORYLIST2.clear();

                            CategoryBean categoryBean = new CategoryBean();
                            categoryBean.setName("全部");
                            categoryBean.setId("0");
                            PublicResources.CATEGORYLIST.add(categoryBean);
                            PublicResources.CATEGORYLIST2.add(categoryBean);

                            for (int i = 0; i < jarray.size(); i++) {
                                JsonObject object = jarray.get(i).getAsJsonObject();
                                CategoryBean bean = new CategoryBean();
                                // Category names come from each object's "attr_state" field rather
                                // than "name".
                                bean.setName(RequestSender.getField(object, "attr_state"));
                                bean.setId(RequestSender.getField(object, "id"));
                                PublicResources.CATEGORYLIST2.add(bean);
                            }
                        }

                        // Areas have a single list, so AREASTLIST holds the "all" entry followed
                        // by every server item.
                        if (jsonObject.has("attrArea") && jsonObject.get("attrArea").isJsonArray()) {
                            JsonArray jarray = jsonObject.get("attrArea").getAsJsonArray();
                            PublicResources.AREASTLIST.clear();
                            unitBean unitBean = new unitBean();
                            unitBean.setName("全部");
                            unitBean.setId("0");
                            PublicResources.AREASTLIST.add(unitBean);

                            for (int i = 0; i < jarray.size(); i++) {
                                JsonObject object = jarray.get(i).getAsJsonObject();
                                unitBean bean = new unitBean();
                                bean.setName(RequestSender.getField(object, "name"));
                                bean.setId(RequestSender.getField(object, "id"));
                                PublicResources.AREASTLIST.add(bean);
                            }
                        }
                        initdate(position_area, position_place, position_name);
                    }
                }
            }

            @Override
            public void failed(IOException e) {

            }
        });
    }

    private void initdate(int position_area, int position_place, int position_name) {
    }

    /**
     * 自定义回调接口
     */
    public interface onSelectListener {
        void onSelect(String city);
    }

    /**
     * 实现百度定位监听
     */
    private class MyBDLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
                double latitude = location.getLatitude();//纬度
                double longitude = location.getLongitude();//经度
                Address address = location.getAddress();
                Log.i("location", "address:" + address.address + address.city + " latitude:" +
                        latitude + " longitude:" + longitude + "---");
                // A fix without a city keeps the previously stored PublicResources.City, and the
                // listener is told only when a non-empty city is stored.
                if (address.city != null && !address.city.isEmpty()) {
                    PublicResources.City = address.city;
                }

                if (mSelectListener != null) {
                    if (PublicResources.City != null && !PublicResources.City.isEmpty()) {
                        mSelectListener.onSelect(PublicResources.City);
                    }
                }

                // Stopping after the first non-null location makes this a one-shot lookup despite
                // the 1000 ms scan span; null callbacks leave the client running.
                if (mLocationClient.isStarted()) {
                    mLocationClient.stop();
                }
            }
        }

    }
}
