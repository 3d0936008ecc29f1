/*
 * Builds and drives the home tab of the host tab activity. It inflates its layout once and caches
 * it, routes taps on tiles, search, notices and messages to other screens, and fills a banner
 * carousel, a scrolling notice strip, two recommendation labels and two grids from a single server
 * request in Date(). Scroll offsets flow from the scroll view listener into a Handler that fades
 * in the title bar background. After each successful home load, a background task refreshes a
 * shared feedback list and then runs the version check, unless PublicResources.VERSIONUP is
 * already true. One AlertDialog instance is shared by the call prompt, the mini program prompt and
 * the helpers that receive it, and the static host activity field must be set in onCreateView
 * before the static file helpers run.
 */
package cn.drarenia.regularbuyer.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AboutHelpFindFragment;
import cn.drarenia.regularbuyer.activity.AboutZiXunActivity;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.activity.HomepageNoticeFragment;
import cn.drarenia.regularbuyer.activity.MyMessageFragment;
import cn.drarenia.regularbuyer.activity.ScannerActivity;
import cn.drarenia.regularbuyer.activity.SupplyShopActivity;
import cn.drarenia.regularbuyer.adapter.ActAdapter2;
import cn.drarenia.regularbuyer.adapter.FindnewAdapter;
import cn.drarenia.regularbuyer.banner.Banner;
import cn.drarenia.regularbuyer.banner.GlideImageLoader2;
import cn.drarenia.regularbuyer.banner.OnBannerListener;
import cn.drarenia.regularbuyer.banner.ZoomOutSlideTransformer;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.HomeAdvs;
import cn.drarenia.regularbuyer.bean.NocticeBean;
import cn.drarenia.regularbuyer.bean.unitBean;
import cn.drarenia.regularbuyer.choose.SearchActivity;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.DisplayUtil;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.Requester;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.version.VersionBean;
import cn.drarenia.regularbuyer.view.JDAdverView;
import cn.drarenia.regularbuyer.view.JDViewAdapter;
import cn.drarenia.regularbuyer.view.MyGridView;
import cn.drarenia.regularbuyer.view.ObservableScrollView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * @Description 首页框架
 */

public class HomePageFragment2 extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, OnBannerListener, MainTabActivity2.onSelectListener {

    /**
     * Position of the floating contact button, recorded on ACTION_DOWN. On ACTION_UP it is
     * compared with exact equality against the position before snapping, to tell a tap (no
     * movement at all) from a drag.
     */
    float downViewX = 0;
    float downViewY = 0;
    private Intent intent;
    private ImageView message;
    private TextView message1;
    private TextView tv_message;
    private int year, month, day;//时间
    /**
     * Latest vertical scroll offset, written by the scroll change listener. onScrollStop compares
     * it with the banner height to decide whether banner autoplay resumes.
     */
    private int yyy;
    private LinearLayout dots;
    /**
     * Once set, onCreateView returns this same view on later calls instead of inflating again.
     */
    private View rootView; // 缓存Fragment view
    /**
     * The only message code the handler reacts to. arg1 carries the scroll offset.
     */
    protected static final int UPDATE_TEXT = 110;
    private LinearLayout ll_contant;
    private MyGridView lvbuy;//找货的listview
    private MyGridView gv_home;
    private double mScale;
    private String code;
    private static final int REQUESTCODE = 90;
    /**
     * Static and overwritten for each entry parsed in decodeGetbanerResp, so after parsing it
     * holds the last banner of the response.
     */
    private static HomeAdvs currentBanner;
    private View nonet;// 没有网络的view
    private String is_force;
    private List<NocticeBean> datas;//公告的数据
    /**
     * Static list of parsed banners. Each successful home load replaces it with a new list, so any
     * earlier reference keeps the old contents.
     */
    static List<HomeAdvs> banList = new ArrayList<HomeAdvs>();//轮播图数据
    /**
     * Static reference to the host activity, assigned in onCreateView. The static getPathFile
     * reads it, so that helper depends on a view having been created.
     */
    private static MainTabActivity2 mMainActivity;
    private AlertDialog dialog;
    /**
     * Reused while Date() parses the notice, recommendation, help and product arrays, so it holds
     * whichever array was parsed last.
     */
    private JsonArray array;
    /**
     * Obtained from GlobalApplication.registWX() in onCreateView. toWX_MiniProgram sends its
     * launch request through it.
     */
    private static IWXAPI api;
    private String versionName; // 版本名称
    private RelativeLayout rl_title;
    private LinearLayout toyou_tuijian;
    private Banner home_barnes2;
    private TextView adress;
    private SwipeRefreshLayout swipeLayout;
    private static final String TAG = "HomePageFragment";
    private static final int UDPATE = 88;// 版本更新
    private static final int LOADINGMAIN = 89;// 显示加载进度条
    private String des;
    private static final int ERROR = 91;
    private WindowManager.LayoutParams params;
    private OkHttpClient okHttpClient;
    View layout;
    private String target;
    private ObservableScrollView sc_view;//滚动
    private VersionBean versionBean;///版本实体类
    private List<Fragment> pageList;
    /**
     * width is the screen width from onCreateView and drives the heights of the top image, banner
     * and tiles. with and height are the screen metrics read in getimgTouch and bound the floating
     * button drag and the scanner frame offset.
     */
    private int width, with, height;
    //热门服务
    private FindnewAdapter buyAdapter;
    private ActAdapter2 adapter2;
    private LinearLayout notice_more;

    private JDAdverView tbView;//公告滚动框
    private JDViewAdapter adapter;
    private ProgressBar rate;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;//信息悬浮按钮的位置
    private TextView tv_recommed1, tv_recommed2;
    private ActBean actBean;
    private int page = 1;


    ArrayList<View> viewList = new ArrayList<View>();
    private int currentPage = 0;
    private List<unitBean> areasitems = new ArrayList<unitBean>();

    // 标题栏透明度所处状态的标记
    int topFlag = 0;
    int opaqueFlag = 0;
    int nearOpaqueFlag = 0;
    int resetFlag = 0;

    /**
     * 根据滚动距离调整标题栏背景透明度
     */
    private Handler handler = new Handler() {
        private float alpha;
        // Reference offset that moves only when the scroll has gone down by more than 10 px or up
        // by more than 20 px since it was last set, and is reset to 0 at the top. It does not
        // enter the alpha computation.
        private int y2 = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TEXT) {
                int scrollY = msg.arg1;
                // Example: banner 400 px and title 100 px give fadeRange 300 and fadeOutRange 100.
                // At scrollY 150, alpha = 150/300*255 = 127.5, truncated to 127. remaining = 255 -
                // 150/100*255 = -127.5, so the near-opaque branch is taken.
                int fadeRange = home_barnes2.getHeight() - rl_title.getHeight();
                int fadeOutRange = fadeRange - rl_title.getHeight() * 2;
                if (scrollY <= 0) {
                    // mutate() gives this view its own drawable state, so changing alpha does not
                    // alter other views that load the same background resource.
                    rl_title.getBackground().mutate().setAlpha(0);
                    y2 = 0;
                } else if (scrollY > 0 && scrollY <= fadeRange) {
                    // Converting to float first makes the division fractional. With ints,
                    // scrollY/fadeRange would be 0 for the whole range.
                    float scrolled = scrollY;
                    alpha = scrolled / fadeRange * 255.0f;
                    float remaining = 255.0f - scrolled / fadeOutRange * 255.0f;
                    rl_title.getBackground().mutate().setAlpha((int) alpha);
                    if (scrollY - y2 > 10) {
                        y2 = scrollY;
                    } else if (scrollY - y2 < -20) {
                        y2 = scrollY;
                    }
                    // remaining reaches 0 once scrollY equals fadeOutRange, which is two title
                    // heights short of fadeRange. Past that point only the flags change, and the
                    // alpha keeps following the scroll.
                    if (remaining > 0) {
                        if (topFlag == 0) {
                            topFlag = 1;
                            opaqueFlag = 0;
                            nearOpaqueFlag = 0;
                        }
                    } else if (nearOpaqueFlag == 0) {
                        nearOpaqueFlag = 1;
                        opaqueFlag = 0;
                        topFlag = 0;
                        resetFlag = 0;
                    }
                } else if (opaqueFlag == 0) {
                    rl_title.getBackground().mutate().setAlpha(255);
                    topFlag = 0;
                    opaqueFlag = 1;
                    nearOpaqueFlag = 0;
                }
            }
        }
    };

    public HomePageFragment2() {
    }

    List<String> strings = new ArrayList<String>();
    List<String> urls = new ArrayList<String>();
    List<String> titles = new ArrayList<String>();
    private ArrayList<String> imageurls = new ArrayList<String>();
    // 相关二维码
    private final int REQUEST_PERMISION_CODE_CAMARE = 0;
    private final int RESULT_REQUEST_CODE = 0x77;

    private List<ActBean> BuyItems = new ArrayList<ActBean>();//首页的正在发布的
    private List<ActBean> helpItems = new ArrayList<ActBean>();//首页的帮我找货
    private List<ActBean> recommendItems = new ArrayList<ActBean>();//推荐区域

    /**
     * 滑动view
     */
    private float downY;
    private float downX;


    /**
     * The first call inflates the view, reads the screen metrics, deletes a remembered file, wires
     * the views and loads data. Later calls return the cached view after detaching it from its
     * previous parent, because a view can have only one parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else {
            layout = inflater.inflate(R.layout.homepage_layout, container, false);
            this.mMainActivity = (MainTabActivity2) HomePageFragment2.this.getActivity();
            mScale = this.context.getResources().getDisplayMetrics().density;
            // The single dialog instance passed around and reused by all prompts of this screen.
            // The fullscreen style is applied here once.
            dialog = new android.app.AlertDialog.Builder(mMainActivity, R.style.Dialog_Fullscreen).create();
            api = GlobalApplication.registWX();
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            width = dm.widthPixels;

            /** 存在已保存的文件名时，删除该文件*/
            SharedPreferences preferences = mMainActivity.getSharedPreferences("filename", Context.MODE_PRIVATE);
            String data = preferences.getString("name", null);
            if (data != null) {
                rmoveFile(data, preferences);
            }
            initview();//初始化layout布局
            // When ISEXIT_HOME is true, loading is left to onResume, which calls Date() under the
            // same flag. A successful load sets the flag back to false, so the two calls do not
            // both fire.
            if (!PublicResources.ISEXIT_HOME) {
                Date();
            }
            rootView = layout;
        }

        return rootView;
    }

    /**
     * 版本更新
     */
    private void UpDateTask() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("localCode", "" + PackageUtlis.getVersionCode(mMainActivity));
        NetVisitor.getInstance2(params, mMainActivity, mMainActivity.getApplication(), "https://member-api.shop.example/m1/index/checkversion", "m1", "checkversion", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jobj) throws IOException {
                PublicResources.VERSIONUP = true;
                if (jobj != null && jobj.get("code").getAsString().equals("1")) {
                    String data1 = jobj.get("data").toString();
                    JsonObject respJobj = RequestSender.decodeJsonStr(data1);
                    String versioncode = RequestSender.getField(respJobj, "versioncode");
                    String versionname = RequestSender.getField(respJobj, "versionname");
                    String updateSwitch = RequestSender.getField(respJobj, "update_switch");
                    is_force = RequestSender.getField(respJobj, "is_force");
                    // The package size is stored globally for the update helpers, read through
                    // getField3 rather than getField.
                    PublicResources.filesize = RequestSender.getField3(respJobj, "size");
                    String url = RequestSender.getField(respJobj, "url");
                    des = RequestSender.getField(respJobj, "des");
                    // A response that arrives while the shared dialog is already open is not
                    // shown. VERSIONUP is already true at this point, so this fragment does not
                    // ask again.
                    if (dialog == null || !dialog.isShowing()) {
                        if (is_force.equals("YES")) {
                            //强制更新
                            PackageUtlis.showUpdateDialog2(versioncode, versionname, des, url, mMainActivity, dialog, is_force);
                        } else {
                            // For a non-forced update on Wi-Fi, getFileWIFI receives the download
                            // URL and the dialog. Otherwise the same prompt as the forced path is
                            // shown, with is_force passed through.
                            if (PackageUtlis.isWifiActive(mMainActivity)) {
                                PackageUtlis.getFileWIFI(url, mMainActivity, versioncode, versionname, des, dialog, is_force);
                            } else {
                                //不是强制更新
                                PackageUtlis.showUpdateDialog2(versioncode, versionname, des, url, mMainActivity, dialog, is_force);
                            }
                        }
                    }
                } else if (jobj != null && jobj.get("code").getAsString().equals("20104")) {

                }
            }


            @Override
            public void failed(IOException e) {
            }
        });
    }


    /**
     * 初始化view
     */
    private void initview() {
        LinearLayout ll_top = layout.findViewById(R.id.ll_top);
        rl_title = layout.findViewById(R.id.rl_top);
        LinearLayout ll_top2 = layout.findViewById(R.id.ll_top2);
        ImageView iv_lx_kefu = layout.findViewById(R.id.iv_lx_kefu);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_top.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ll_top2.getLayoutParams();
        layoutParams2.setMargins(0, PublicResources.TOPH, 0, 0);
        // Registers this fragment for city changes, delivered through onSelect.
        mMainActivity.setOnSelectListener(this);
        adress = layout.findViewById(R.id.tv_adress);
        ImageView iv_top = layout.findViewById(R.id.iv_top);
        ViewGroup.LayoutParams layoutParams1 = iv_top.getLayoutParams();
        // Example: width 1080 and TOPH 72 give 1080 * 0.42 + 72 = 525.6, so the height is 525 px.
        layoutParams1.height = (int) (width * 0.42 + PublicResources.TOPH);
        iv_top.setLayoutParams(layoutParams1);
        lvbuy = layout.findViewById(R.id.lv_new);
        // The adapter keeps the helpItems list object itself. Date() clears and refills that same
        // list and then notifies, so the field must never be reassigned to a new list.
        buyAdapter = new FindnewAdapter(helpItems, mMainActivity);
        lvbuy.setAdapter(buyAdapter);
        tv_message = layout.findViewById(R.id.tv_message);
        tv_message.setOnClickListener(homeOnclick);
        sc_view = layout.findViewById(R.id.sc_view);
        // While scrolling, both the notice strip and banner autoplay pause. When scrolling stops,
        // the banner resumes only if the offset has not passed its height, and the notice strip
        // always restarts.
        sc_view.setOnScrollStatusListener(new ObservableScrollView.OnScrollStatusListener() {
            @Override
            public void onScrollStop() {
                if (yyy > home_barnes2.getHeight()) {
                    home_barnes2.stopAutoPlay();
                } else {
                    home_barnes2.startAutoPlay();
                }
                tbView.start();
            }

            @Override
            public void onScrolling() {
                tbView.stop();
                home_barnes2.stopAutoPlay();
            }
        });
        sc_view.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                yyy = scrollY;
                // Each scroll change posts a message carrying scrollY to the handler, which
                // updates the title alpha.
                handler.sendMessage(handler.obtainMessage(UPDATE_TEXT, scrollY, 0));
            }
        });
        TextView tv_qrcode = layout.findViewById(R.id.tv_qrcode);
        tv_qrcode.setOnClickListener(homeOnclick);
        message = layout.findViewById(R.id.home_message);
        message.setOnClickListener(homeOnclick);
        //轮播图
        home_barnes2 = layout.findViewById(R.id.banner);
        home_barnes2.setIndicatorGravity(6);
        home_barnes2.setBannerAnimation(ZoomOutSlideTransformer.class);
        home_barnes2.setOnBannerListener(this);
        // The list starts with one entry of a single space, so the banner starts with one page
        // before data arrives. Date() clears and refills the list.
        imageurls.add(" ");
        home_barnes2.setImages(imageurls).setImageLoader(new GlideImageLoader2()).start();
        FrameLayout.LayoutParams layoutParams3 = (FrameLayout.LayoutParams) home_barnes2.getLayoutParams();
        // Example: width 1080 gives a banner height of 410 px.
        layoutParams3.height = (int) (width * 0.38);
        home_barnes2.setLayoutParams(layoutParams3);
        //滚动通知
        tbView = layout.findViewById(R.id.tv_jd);
        tv_recommed1 = layout.findViewById(R.id.tv_recommed1);
        tv_recommed2 = layout.findViewById(R.id.tv_recommed2);
        LinearLayout ll_serch = layout.findViewById(R.id.ll_serch);
        ll_serch.setOnClickListener(homeOnclick);
        datas = new ArrayList<>();
        tbView.setOnClickListener(homeOnclick);
        LinearLayout ll_to_mtyj = layout.findViewById(R.id.ll_to_mtyj);
        LinearLayout ll_to_feiz = layout.findViewById(R.id.ll_to_feiz);
        LinearLayout ll_to_baxin = layout.findViewById(R.id.ll_to_baxin);
        // Each of the three shortcut tiles gets a height of width / 5.35, for example 1080 / 5.35
        // = 201 px.
        getsize(ll_to_mtyj);
        getsize(ll_to_feiz);
        getsize(ll_to_baxin);
        ll_to_feiz.setOnClickListener(homeOnclick);
        ll_to_baxin.setOnClickListener(homeOnclick);
        ll_to_mtyj.setOnClickListener(homeOnclick);
        //点击更多
        notice_more = layout.findViewById(R.id.ll_notice);
        notice_more.setOnClickListener(homeOnclick);
        notice_more.setOnClickListener(homeOnclick);
        swipeLayout = layout.findViewById(R.id.swipe_container);
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorScheme(R.color.home_green, R.color.home_greenF1F);
        nonet = layout.findViewById(R.id.ic_nonet);
        Button btn_nonet = nonet.findViewById(R.id.btn_nonet);
        // Retry re-checks connectivity. If still offline, it shows a toast and keeps the offline
        // view. Otherwise it hides the view and reloads through Date().
        btn_nonet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("网络请求失败");
                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                    Date();
                }
            }
        });
        gv_home = layout.findViewById(R.id.gv_home);
        toyou_tuijian = layout.findViewById(R.id.toyou_tuijian);
        LinearLayout ll_more = layout.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(homeOnclick);
        // Bound to the BuyItems list object, which Date() refills in place for the product grid.
        adapter2 = new ActAdapter2(BuyItems, mMainActivity);
        gv_home.setAdapter(adapter2);

        /**
         *
         * 推荐商家
         */
        View layout_tuijian = layout.findViewById(R.id.home_tuijian);
        ImageView iv_item_img1 = layout_tuijian.findViewById(R.id.iv_item_img);
        TextView iv_item_text1 = layout_tuijian.findViewById(R.id.tv_item_text);
        iv_item_img1.setImageResource(R.drawable.home_tuijian);
        iv_item_text1.setText("推荐商家");
        layout_tuijian.setOnClickListener(homeOnclick);
        /**
         * 帮我找货
         */
        View layout_zhaohuo = layout.findViewById(R.id.home_gongju);
        ImageView iv_item_img = layout_zhaohuo.findViewById(R.id.iv_item_img);
        TextView iv_item_text = layout_zhaohuo.findViewById(R.id.tv_item_text);
        iv_item_img.setImageResource(R.drawable.home_zhaohuo);
        iv_item_text.setText("帮我找货");
        layout_zhaohuo.setOnClickListener(homeOnclick);
        /**
         * 发布求购
         */
        View layout_fahuo = layout.findViewById(R.id.home_qiugou);
        ImageView iv_item_img2 = layout_fahuo.findViewById(R.id.iv_item_img);
        TextView iv_item_text2 = layout_fahuo.findViewById(R.id.tv_item_text);
        iv_item_img2.setImageResource(R.drawable.home_qiugou);
        iv_item_text2.setText("发布求购");
        layout_fahuo.setOnClickListener(homeOnclick);
        /**
         * 行业资讯
         */
        View layout_qiye = layout.findViewById(R.id.home_zixun);
        ImageView iv_item_img11 = layout_qiye.findViewById(R.id.iv_item_img);
        TextView iv_item_text11 = layout_qiye.findViewById(R.id.tv_item_text);
        iv_item_img11.setImageResource(R.drawable.home_zixun);
        iv_item_text11.setText("行业资讯");
        layout_qiye.setOnClickListener(homeOnclick);
        LinearLayout ll_join = layout.findViewById(R.id.ll_join);
        ll_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Requester.showDialog3(mMainActivity, dialog);
            }
        });
        LinearLayout ll_chang = layout.findViewById(R.id.ll_chang);
        ll_chang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches tab with two empty strings. The recommendation tiles instead pass a
                // title and an id.
                mMainActivity.toTab2("", "");
            }
        });
        getimgTouch(iv_lx_kefu);


    }

    /**
     * Requires a LinearLayout parent, because the cast to LinearLayout.LayoutParams fails
     * otherwise.
     */
    private void getsize(View view) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = (int) (width / 5.35);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Screen size is read here into with and height before the listener is attached, so the bounds
     * exist for the first drag. goScanner also uses height for its frame offset.
     */
    private void getimgTouch(final ImageView iv_kefu) {

        WindowManager t_wm = (WindowManager) mMainActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        t_wm.getDefaultDisplay().getMetrics(metrics);
        with = metrics.widthPixels;
        height = metrics.heightPixels;
        iv_kefu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent e) {

                switch (e.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Finger coordinates are relative to the button, while downViewX and
                        // downViewY are its position in the parent.
                        downX = e.getX();
                        downY = e.getY();
                        downViewX = iv_kefu.getX();
                        downViewY = iv_kefu.getY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // e.getX() is measured in the button's own coordinates. After the button
                        // follows the finger, the finger is back at downX relative to it, so each
                        // move event yields only the increment since the previous move.
                        float endX = e.getX();
                        float endY = e.getY();
                        float distanceX = endX - downX;
                        float distanceY = endY - downY;
                        float viewX = iv_kefu.getX();
                        float viewY = iv_kefu.getY();
                        int w = iv_kefu.getWidth();
                        int h = iv_kefu.getHeight();
                        // Horizontal placement is clamped between 0 and with - h. Vertically,
                        // going past the bottom places the button at height - w minus 60 dp, and
                        // going above the top places it at 0.
                        if (viewX + distanceX + h > with) {
                            iv_kefu.setX(with - h);
                        } else if (viewX + distanceX <= 0) {
                            iv_kefu.setX(0);
                        } else {
                            iv_kefu.setX(viewX + distanceX);
                        }
                        if (viewY + distanceY + w > height) {
                            iv_kefu.setY(height - w - DensityUtil.dip2px(mMainActivity, 60));
                        } else if (viewY + distanceY <= 0) {
                            iv_kefu.setY(0);
                        } else {
                            iv_kefu.setY(viewY + distanceY);
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // endY, declared in the move case, is reused here to hold the button's
                        // current Y.
                        endY = iv_kefu.getY();
                        float endyX = iv_kefu.getX();
                        // Example: with 1080 gives 540. A button at x 600 snaps to the right edge
                        // minus its width and 10 dp, and one at x 300 snaps to 10 dp.
                        float Padding = with / 2;
                        if (iv_kefu.getX() > Padding) {
                            iv_kefu.setX(with - iv_kefu.getWidth() - DensityUtil.dip2px(mMainActivity, 10));
                        } else {
                            iv_kefu.setX(0 + DensityUtil.dip2px(mMainActivity, 10));
                        }

//判断同时移动和单击，移动距离很短(可以这样理解,当两个点x坐标和y坐标相等的时候说明没有移动过).
                        if (downViewX == endyX && downViewY == endY) {
                            showDialog2();
                            return false;  //传递单击(调用iv_kefu.setOnClickListener())
                        }
                        return true;  //拦截事件(不调用 iv_kefu.setOnClickListener())
                }

                return false;//不拦截事件，传递单击
            }
        });

    }

    /**
     * Opens the contact prompt on the shared dialog. It returns early while the activity is
     * finishing, so no window is added for an activity that is closing.
     */
    private void showDialog2() {
        if (mMainActivity.isFinishing()) {
            return;
        }
        // A dialog already open with other content is closed first, then reopened and given this
        // layout.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // first created during show. Content set afterwards replaces it.
        dialog.show();
        // Not cancelable, so only the close area or the confirm button dismiss it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog23);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        LinearLayout iv_qux = window.findViewById(R.id.iv_qux);
        iv_qux.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        Button btn_ok = window.findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the CALL_PHONE permission, opens the dialer with the fixed number in a new
                // task. Without it, closes the prompt and lets MainTabActivity2.show3 handle the
                // "CALL" case.
                if (mMainActivity.hasPermission(Manifest.permission.CALL_PHONE)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    MainTabActivity2.show3(mMainActivity, "CALL");
                }

            }
        });

    }

    /**
     * Starts the scanner with a 259 dp square frame placed one fifth of the screen height from the
     * top, for example 1920 / 5 = 384 px. The result returns to onActivityResult under
     * RESULT_REQUEST_CODE.
     */
    private void goScanner() {
        Intent intent = new Intent(mMainActivity, ScannerActivity.class);
        //设置扫码框的宽
        intent.putExtra("scan_frame_width", DensityUtil.dip2px(mMainActivity, 259));
        //设置扫码框的高
        intent.putExtra("scan_frame_height", DensityUtil.dip2px(mMainActivity, 259));
        //扫码框距离屏幕顶部的位置
        intent.putExtra("scan_frame_top_padding", height / 5);
        //是否显示从相册选择图片按钮
        intent.putExtra("is_enable_scan_from_pic", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Each resume re-applies state that other screens may change: network view, status bar,
     * recommendation visibility, grey mode, city label, current tab tag and notice scrolling. It
     * reloads data only when ISEXIT_HOME is set.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The result is ignored. hasnet only shows the offline view, and hiding it is left to the
        // retry button.
        hasnet();
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .navigationBarColor(R.color.background)
                .init();


        if (PublicResources.isopen) {
            toyou_tuijian.setVisibility(View.VISIBLE);
        } else {
            toyou_tuijian.setVisibility(View.GONE);
        }
        if (PublicResources.SET_HOME_GREY) {
            DisplayUtil.changcolor(0, mMainActivity);
        }
        if (PublicResources.CITY != null) {
            adress.setText(PublicResources.CITY);
        }
        MainTabActivity2.currFragTag = "首页";
        // 开启公告滚动
        if (!datas.isEmpty()) {
            tbView.start();
        }
        //清空任务
        PublicResources.ACTIVITYLIST.clear();
        // 获取网络数据
        if (PublicResources.ISEXIT_HOME) {
            Date();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Restarts the banner with the current URLs. After a load with no banners the list is empty,
     * and the banner is left as it was.
     */
    @Override
    public void onStart() {
        super.onStart();
        // 重新加载轮播图
        if (imageurls.size() > 0) {
            home_barnes2.setImages(imageurls).setImageLoader(new GlideImageLoader2()).start();
        }
    }

    @Override
    public void onStop() {
        // Stops both auto-scrolling views while hidden. onStart and onResume restart them.
        super.onStop();
        tbView.stop();
        home_barnes2.stopAutoPlay();
    }


    @Override
    public boolean isTopLevelFragment() {
        return true;
    }


    /**
     * @Description 下拉刷新方法
     */
    @Override
    public void onRefresh() {
        if (!mMainActivity.isNetworkAvailable()) {
            swipeLayout.setRefreshing(false);
            return;
        }
        Date();
    }

    /**
     * @param jobj
     * @return map
     * @Description <解析轮播图数据>
     */

    public static Map<String, Object> decodeGetbanerResp(JsonObject jobj) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        if (jobj == null) {
            return map;
        }
        try {
            List<HomeAdvs> ll = new ArrayList<HomeAdvs>();
            JsonObject respJobj = RequestSender.decodeJsonStr(jobj.get("data").toString());
            JsonArray array = respJobj.get("banner").getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                JsonObject obj = array.get(i).getAsJsonObject();
                currentBanner = new HomeAdvs();
                currentBanner.setImageUrl(RequestSender.getField(obj, "img_url"));
                // Only the link is optional. The other fields are read through getField whether
                // present or not.
                if (obj.has("url")) {
                    currentBanner.setUrl(RequestSender.getField(obj, "url"));
                }
                currentBanner.setIsvalid(RequestSender.getField(obj, "name"));
                ll.add(currentBanner);
            }
            map.put("banner", ll);
        } catch (Exception e) {

        }
        return map;
    }

    /**
     * 首页点击事件
     */
    private final View.OnClickListener homeOnclick = new View.OnClickListener() {
        private ArrayList<String> list;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_message: // 消息
                    if (!PublicResources.validateLoginStatus(mMainActivity)) {
                        return;
                    }
                    mMainActivity.startActivity(new Intent(mMainActivity, MyMessageFragment.class));
                    break;
                case R.id.tv_qrcode:
                    Requester.showDialog3(mMainActivity, dialog);
                    break;

                case R.id.ll_serch:
                    Intent sintent = new Intent(mMainActivity, SearchActivity.class);
                    startActivity(sintent);
                    break;

                case R.id.ll_notice: // 公告
                    if (!PublicResources.validateLoginStatus(mMainActivity)) {
                        return;
                    }
                    mMainActivity.startActivity(new Intent(mMainActivity, HomepageNoticeFragment.class));
                    break;
                case R.id.ll_to_mtyj:
                    // Asks for confirmation before launching the mini program. The second argument
                    // is the id string handed to toWX_MiniProgram.
                    showDialog("即将打开“示例商城”小程序", "YOUR_MINI_PROGRAM_ID");
                    break;
                case R.id.ll_to_feiz:
                    // SHOPCHANG is set even when no recommendation was loaded. The tab switch
                    // happens only if the first (or, for the next tile, the second) recommendation
                    // exists.
                    PublicResources.SHOPCHANG = true;
                    if (recommendItems.size() > 0) {
                        mMainActivity.toTab2(recommendItems.get(0).getTitle(), recommendItems.get(0).getBid());
                    }
                    break;
                case R.id.ll_to_baxin:
                    PublicResources.SHOPCHANG = true;
                    if (recommendItems.size() > 1) {
                        mMainActivity.toTab2(recommendItems.get(1).getTitle(), recommendItems.get(1).getBid());
                    }
                    break;
                case R.id.ll_more:
                    // Opens the help page in the shared web view activity, with its title passed
                    // as an extra.
                    intent = new Intent(mMainActivity, CommonWebViewActivity2.class);
                    intent.putExtra("url", "https://m.shop.example/mobile/information/help");
                    intent.putExtra("title", "帮助中心");
                    startActivity(intent);
                    break;

                case R.id.home_qiugou:

                    if (!PublicResources.validateLoginStatus(mMainActivity)) {
                        return;
                    }
                    // A second gate after login. getnext2 receives the shared dialog and the
                    // action label, and a false result stops before the publish screen opens.
                    if (!PublicResources.getnext2(dialog, "发布求购", mMainActivity)) {
                        return;
                    }
                    intent = new Intent(mMainActivity, SupplyShopActivity.class);
                    intent.putExtra("lastpage", 0);
                    mMainActivity.startActivity(intent);
                    break;

                // After the login check, nothing further happens for this view.
                case R.id.home_message: // 消息
                    if (!PublicResources.validateLoginStatus(mMainActivity)) {
                        return;
                    }
                    break;
                case R.id.home_gongju: // 找货
                    mMainActivity.startActivity(new Intent(mMainActivity, AboutHelpFindFragment.class));
                    break;
                case R.id.home_tuijian: // 推荐商家
                    RequestSender.wikimenu(mMainActivity);
                    break;
                case R.id.home_zixun: // 行业资讯
                    mMainActivity.startActivity(new Intent(mMainActivity, AboutZiXunActivity.class));
                    break;
            }
        }

    };

    /**
     * 设置gridview的样式并进行适配
     *
     * @param size
     * @param mGallery
     */
    private void setHorizontalGridView(int size, GridView mGallery) {
        DisplayMetrics dm = new DisplayMetrics();
        mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int itemWidth = (int) (dm.widthPixels * 0.35);
        int allWidth = (int) (itemWidth * size + 12 * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        mGallery.setLayoutParams(params);
        mGallery.setColumnWidth(itemWidth);
        mGallery.setHorizontalSpacing(0);
        mGallery.setStretchMode(GridView.NO_STRETCH);
        mGallery.setNumColumns(size);
    }

    /**
     * 请求服务端并把响应结果存储本地model中
     */

    private void Date() {
        mMainActivity.showLoadingDialog();
        HashMap<String, String> params = new HashMap<>();
        NetVisitor.getInstance2(params, mMainActivity, mMainActivity.getApplication(), "https://member-api.shop.example/m2/index/top", "m2", "index/top", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jobj) throws IOException {
                swipeLayout.setRefreshing(false);
                mMainActivity.dismissLoadingDialog();
                PublicResources.ISEXIT_HOME = false;
                if (!PublicResources.VERSIONUP) {
                    // Runs on every success callback while VERSIONUP is false, whatever the
                    // response code, so the feedback fetch and the version check follow the first
                    // home load.
                    new DateTask4().execute();
                }
                if (jobj != null && jobj.get("code").getAsString().equals("1")) {
                    String data1 = jobj.get("data").toString();
                    HomePageFragment2.banList = new ArrayList<>();
                    Map<String, Object> map = decodeGetbanerResp(jobj);
                    HomePageFragment2.banList.addAll((List<HomeAdvs>) map.get("banner"));
                    /**
                     * 判断是刷新轮播图
                     */
                    imageurls.clear();
                    datas.clear();
                    tbView.stop();
                    if (HomePageFragment2.banList.size() > 0) {
                        for (int i = 0; i < HomePageFragment2.banList.size(); i++) {
                            Log.i("itest", banList.get(i).getImageUrl());
                            //轮播图图片路径
                            imageurls.add(HomePageFragment2.banList.get(i).getImageUrl());
                        }
                        home_barnes2.setImages(imageurls).setImageLoader(new GlideImageLoader2()).start();

                    }
                    // The same data is decoded a second time here, for the fields beyond the
                    // banners.
                    JsonObject respJobj1 = RequestSender.decodeJsonStr(data1);
                    if (respJobj1 != null && respJobj1.has("new") && respJobj1.get("new").isJsonArray()) {
                        array = respJobj1.get("new").getAsJsonArray();
                        for (int i = 0, scount = array.size(); i < scount; i++) {
                            JsonObject obj = array.get(i).getAsJsonObject();
                            NocticeBean adv = new NocticeBean();
                            adv.setId(RequestSender.getField(obj, "id"));
                            adv.setTitle(RequestSender.getField(obj, "title"));
                            adv.setPublishTime(RequestSender.getField(obj, "publishTime"));
                            adv.setUrl(RequestSender.getField(obj, "url"));
                            datas.add(adv);
                        }
                    }
                    // Any unread count above 0 selects the home_message1 badge background. Zero or
                    // less selects home_message2.
                    if (RequestSender.getField2(respJobj1, "noread_count") > 0) {
                        tv_message.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.home_message1));
                    } else {
                        tv_message.setBackground(ContextCompat.getDrawable(mMainActivity, R.drawable.home_message2));
                    }
                    PublicResources.ROLES = RequestSender.getField(respJobj1, "role");
                    // Cleared even when the response has no recommendation array. The tiles then
                    // do nothing, while the two labels keep their earlier text.
                    recommendItems.clear();
                    if (respJobj1 != null && respJobj1.has("recommend_attr_area") && respJobj1.get("recommend_attr_area").isJsonArray()) {
                        array = respJobj1.get("recommend_attr_area").getAsJsonArray();
                        for (int i = 0, scount = array.size(); i < scount; i++) {
                            ActBean adv = new ActBean();
                            JsonObject obj = array.get(i).getAsJsonObject();
                            adv.setTitle(RequestSender.getField(obj, "name"));
                            adv.setBid(RequestSender.getField(obj, "id"));
                            recommendItems.add(adv);
                        }
                        if (recommendItems.size() > 0) {
                            tv_recommed1.setText(recommendItems.get(0).getTitle());
                        }
                        if (recommendItems.size() > 1) {
                            tv_recommed2.setText(recommendItems.get(1).getTitle());
                        }
                    }
                    if (respJobj1 != null && respJobj1.has("help_list") && respJobj1.get("help_list").isJsonArray()) {
                        array = respJobj1.get("help_list").getAsJsonArray();
                        // Cleared only when the response has a help_list array. Otherwise the
                        // previous items remain shown.
                        helpItems.clear();
                        for (int i = 0, scount = array.size(); i < scount; i++) {
                            ActBean adv = new ActBean();
                            JsonObject obj = array.get(i).getAsJsonObject();
                            adv.setTitle(RequestSender.getField(obj, "title"));
                            adv.setPass(RequestSender.getField(obj, "content"));
                            adv.setId(RequestSender.getField2(obj, "id"));
                            adv.setUrl(RequestSender.getField(obj, "url"));
                            helpItems.add(adv);
                        }
                        buyAdapter.notifyDataSetChanged();
                    }
                    //热门服务
                    if (respJobj1 != null && respJobj1.has("star_products") && respJobj1.get("star_products").isJsonArray()) {
                        array = respJobj1.get("star_products").getAsJsonArray();
                        BuyItems.clear();
                        for (int i = 0, scount = array.size(); i < scount; i++) {
                            ActBean adv = new ActBean();
                            JsonObject obj = array.get(i).getAsJsonObject();
                            adv.setTitle(RequestSender.getField(obj, "title"));
                            adv.setUnit(RequestSender.getField(obj, "unit_name"));
                            adv.setMoney(RequestSender.getField(obj, "price"));
                            // A resize query is appended to every image path, asking the image
                            // server for a 220 by 220 version.
                            adv.setImgPath(RequestSender.getField(obj, "imgPath") + "?x-oss-process=image/resize,h_220,w_220");
                            adv.setStoreType(RequestSender.getField(obj, "type"));
                            adv.setSize(RequestSender.getField(obj, "specs"));
                            // pass receives unit_name as well, the same value as unit.
                            adv.setPass(RequestSender.getField(obj, "unit_name"));
                            adv.setId(RequestSender.getField2(obj, "id"));
                            adv.setBid(RequestSender.getField(obj, "publisher"));
                            adv.setCtype(RequestSender.getField(obj, "item_type"));
                            adv.setHaspwd(RequestSender.getField(obj, "investPWD"));
                            // deadline becomes the start time and deadlineMax the dead time of the
                            // item.
                            String StartTime = RequestSender.getField(obj, "deadline");
                            String EndTime = RequestSender.getField(obj, "deadlineMax");
                            adv.setStatus(RequestSender.getField(obj, "borrowStatus"));
                            adv.setTime(RequestSender.getField(obj, "create_time"));
                            adv.setNumber(RequestSender.getField(obj, "stock"));
                            adv.setStartTime(StartTime);
                            adv.setDeadTime(EndTime);
                            BuyItems.add(adv);
                        }
                        // The grid is widened to the new item count before the adapter is
                        // notified, so all items fit in the single row.
                        setHorizontalGridView(BuyItems.size(), gv_home);
                        adapter2.notifyDataSetChanged();

                    }

                    // A new adapter is built on every load with notices. With none, the strip
                    // stays stopped from the earlier clear.
                    if (!datas.isEmpty()) {
                        adapter = new JDViewAdapter(datas, mMainActivity);
                        tbView.setAdapter(adapter);
                        tbView.start();
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                mMainActivity.dismissLoadingDialog();
                swipeLayout.setRefreshing(false);
            }

        });
    }

    /**
     * Only ever shows the offline view and never hides it. Callers that need it hidden must do so
     * themselves.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            nonet.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }

    //获取本地存放的路径
    public static String getFilesPath(Context context) {
        String directoryPath = "";
        //判断SD卡是否已挂载
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            directoryPath = context.getExternalFilesDir(null).getPath();
        } else {//未挂载且可移除时，放在缓存目录
            if (Environment.isExternalStorageRemovable()) {
                directoryPath = context.getExternalCacheDir().getPath() + File.separator + "app" + File.separator;
            } else {
                directoryPath = context.getExternalFilesDir(null).getPath();
            }
        }
        return directoryPath;
    }

    /**
     * Creates the directory if needed and returns a File for the child name without creating it.
     * Depends on the static mMainActivity already being set.
     */
    public static File getPathFile(String data) {
        File file = new File(getFilesPath(mMainActivity));
        if (!file.exists()) {
            file.mkdirs();
        }
        File file1 = new File(file, data);
        Log.i("itcast", file1.getName());
        return file1;
    }

    /**
     * 删除数据
     *
     * @param data
     * @param preferences
     */
    public static void rmoveFile(String data, SharedPreferences preferences) {
        File pathFile = getPathFile(data);
        pathFile.delete();
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == mMainActivity.RESULT_OK) {
            switch (requestCode) {
                case RESULT_REQUEST_CODE:
                    if (data == null) {
                        return;
                    }

                    String codeType = data.getStringExtra("result_code_type");
                    String content = data.getStringExtra("result_content");
                    Toast.makeText(mMainActivity, "codeType:" + codeType + "-----content:" + content, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onSelect(String city) {
        if (adress != null) {
            adress.setText(city);
            PublicResources.CITY = city;
        } else {
            return;
        }
    }

    @Override
    public void OnBannerClick(int position) {
    }

    /**
     * Runs the feedback fetch off the main thread. onPostExecute runs on the main thread
     * afterwards, so the version check always follows the fetch attempt.
     */
    private class DateTask4 extends AsyncTask<String, Integer, Void> {
        @Override
        protected Void doInBackground(String... arg0) {
            try {
                // 列表数据为空时重新获取
                if (PublicResources.FEEDBACKLIST.size() == 0) {
                    RequestSender.httpdata(mMainActivity);
                }
                // onProgressUpdate is not overridden, so the 100 and -1 progress values have no
                // effect. A failed fetch is swallowed.
                publishProgress(100);
            } catch (Exception e) {
                publishProgress(-1);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void object) {
            // 尚未检查版本时检查更新
            if (!PublicResources.VERSIONUP) {
                UpDateTask();
            }
        }
    }

    /**
     * Reuses the shared dialog as a cancelable confirmation. Confirming passes the given id string
     * to toWX_MiniProgram, and either button then closes the dialog.
     */
    private void showDialog(String title, final String url) {
        if (mMainActivity.isFinishing()) {
            return;
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog4);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        // Animation resource 0 shows and hides the window without animation.
        window.setWindowAnimations(0);
        TextView tv_title = window.findViewById(R.id.message);
        tv_title.setText(title);
        TextView tv2 = window.findViewById(R.id.message1);
        // Only the title line is used. The second message line of this layout is hidden.
        tv2.setVisibility(View.GONE);
        TextView tv_ok = window.findViewById(R.id.btn_ok);
        tv_ok.setText("确认");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toWX_MiniProgram(url);
                dialog.cancel();
            }
        });
        TextView btn_cancel = window.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }

    /**
     * 拉起微信小程序
     */

    private void toWX_MiniProgram(String originalId) {
        if (!isWeixinAvilible(mMainActivity)) {
            UIUtils.showToast("您未安装微信不能拉起小程序");
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = originalId; // 填小程序原始id
        req.miniprogramType = 0;// 正式版
        api.sendReq(req);
    }


    /**
     * Walks the installed packages and returns true as soon as one is named "com.tencent.mm". A
     * null list or no match returns false.
     */
    public static boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }


}
