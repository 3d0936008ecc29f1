/*
 * Shows one shop's detail screen: a collapsing header with the shop's name, logo, cover image,
 * credit stars, location and main business, above two tabbed pages that both take the shop id.
 * onCreate reads intent extras, closes any other live copy of this screen from the shared activity
 * list, builds the views and tabs, then asks the server for the shop detail and overwrites the
 * intent values when it succeeds. Each app bar offset change is posted as a message to myhandler,
 * which fades the title bar, switches the status bar mode and hides the tab strip past a
 * threshold. The search box sends its text to whichever tab page is current.
 */
package cn.drarenia.regularbuyer.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.BaseViewPageAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.fragment.next.PageFragment1;
import cn.drarenia.regularbuyer.fragment.next.PageFragment2;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.version.VersionBean;
import cn.drarenia.regularbuyer.view.MyViewpager;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;
import cn.drarenia.regularbuyer.view.RoundImageView;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView3;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutDianpuAcitivty  extends BaseActivity2 implements SwipeRefreshLayout.OnRefreshListener {
    private String title;
    private TextView tv_shop_name;
    private RoundImageView user_icon;
    private String code;
    private String head;
    private String des;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    List<ActBean> bankList = new ArrayList<>();
    private static final int UDPATE = 88;
    private static final int UDPATEE = 87;
    private static final int LOADINGMAIN = 89;
    private static final int ERROR = 91;
    private static final int REQUESTCODE = 90;
    private int lastVisibleItem = 0;
    private RecyclerView.LayoutManager layoutManager;
    private LinearLayoutManager mLayoutManager;
    protected static final int UPDATE_TEXT = 110;
    private AppBarLayout barLayout;
    private ImageView xingyong1, xingyong2, xingyong3, iv_top;
    private TextView tv_xingyong, tv_zhuying, tv_address, tv_zhuying_more, num;
    private RelativeLayout rl_img, ll_title;
    private NestedScrollView no_record;
    private LinearLayout ll_img;
    /**
     * Collapse offset beyond which the tab strip is hidden; it is recomputed from the current view
     * heights on every offset message.
     */
    private int mid;
    private String shopId, info, facade;
    private TabLayout tabLayout;
    private final int PAGE_COUNT = 20;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private VolleyRoundImageView3 vol_top;
    private BaseViewPageAdapter pageAdapter;
    private List<Fragment> pageList;
    private List<String> titleList;


    /**
     * Receives UPDATE_TEXT messages whose arg1 is how far the app bar has collapsed in pixels (0
     * when fully open, growing as it collapses). The three bar-state fields make ImmersionBar
     * rebuild once when a zone is entered instead of on every scroll step.
     */
    @SuppressLint("HandlerLeak")
    private Handler myhandler = new Handler() {
        // Alpha (0 to 235) last applied to the title bar background while inside the fade band.
        private float alpha;
        // Last recorded offset; it is replaced only after a move of more than 10 px down or more
        // than 20 px up.
        private int y2 = 0;

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == UPDATE_TEXT) {
                int y = msg.arg1;//获取上面传进来的y值，阅读起来比较方便
                // The fade band is the first half of the header image. Example: rl_img 600 px
                // gives height 300, and y = 150 gives alpha 150 / 300 * 235 = 117.5, applied as
                // 117.
                int height = rl_img.getHeight() / 2;
                // Example with rl_img 600 px: title = 300 - 1200 = -900, so for y = 150, alpha2 =
                // 235 - 150 / -900 * 235 = 235 + 39.2 = 274.2.
                int title = height - rl_img.getHeight() * 2;
                // While the notice bar is shown its height is part of the threshold. Example:
                // rl_img 600 and notice 100 give mid 1000; after the notice is closed it is 600 +
                // 280 = 880.
                if (isstate) {
                    mid = rl_img.getHeight() + ll_notice.getHeight() + 300;
                } else {
                    mid = rl_img.getHeight() + 280;
                }

                // INVISIBLE keeps the tab strip's space in the layout, so hiding it does not shift
                // the content below.
                if (y > mid) {
                    tabLayout.setVisibility(View.INVISIBLE);
                } else {
                    tabLayout.setVisibility(View.VISIBLE);
                }
                // Fully expanded: dark status bar icons are turned back on and the title
                // background is made fully transparent. This branch rebuilds ImmersionBar on every
                // message with y <= 0 and leaves the three state flags unchanged.
                if (y <= 0) {
                    ImmersionBar.with(AboutDianpuAcitivty.this).reset().
                            statusBarColor(R.color.transparent_white).
                            navigationBarColor(R.color.background).
                            autoStatusBarDarkModeEnable(true, 0.2f).init();
                    // mutate() gives this view its own drawable state, so the alpha change does
                    // not reach other views that share the same background resource.
                    ll_title.getBackground().mutate().setAlpha(0);
                    y2 = 0;
                } else if (y > 0 && y <= height) {
                    alpha = (float) y / height * 235.0f;
                    float alpha2 = 235.0f - (float) y / title * 235.0f;
                    ll_title.getBackground().mutate().setAlpha((int) (alpha));
                    ll_title.setVisibility(View.VISIBLE);
                    if (y - y2 > 10) {
                        y2 = y;
                    } else if (y - y2 < -20) {
                        y2 = y;
                    }
                    if (alpha2 > 0) {
                        // Entering the fade band from another zone switches to light status bar
                        // icons once, then marks this zone as current.
                        if (partialAlphaBarState == 0) {
                            ImmersionBar.with(AboutDianpuAcitivty.this).reset().
                                    statusBarColor(R.color.transparent_white).
                                    navigationBarColor(R.color.background).
                                    autoStatusBarDarkModeEnable(false, 0.2f).init();
                            partialAlphaBarState = 1;
                            opaqueBarState = 0;
                            transparentBarState = 0;
                        }
                    } else {
                        if (transparentBarState == 0) {
                            transparentBarState = 1;
                            opaqueBarState = 0;
                            partialAlphaBarState = 0;
                            scrollThresholdFlag = 0;
                        }
                    }
                } else {
                    // Past the fade band the title background is fixed at alpha 235. The guard
                    // keeps this from re-running until another zone resets opaqueBarState to 0.
                    if (opaqueBarState == 0) {
                        ImmersionBar.with(AboutDianpuAcitivty.this).reset().
                                statusBarColor(R.color.transparent_white).
                                navigationBarColor(R.color.background).
                                autoStatusBarDarkModeEnable(false, 0.2f).init();
                        ll_title.getBackground().mutate().setAlpha(235);
                        ll_title.setVisibility(View.VISIBLE);
                        partialAlphaBarState = 0;
                        opaqueBarState = 1;
                        transparentBarState = 0;
                    }
                }

            }
        }
    };
    private TextView tv_search;
    private EditText tv_input;
    private String versionName;
    private VersionBean versionBean;


    /**
     * Set to 1 while the bar is in the fade-band mode; after any zone change at most one of the
     * three bar-state flags is 1.
     */
    int partialAlphaBarState = 0;

    int opaqueBarState = 0;

    int transparentBarState = 0;

    /**
     * Only ever reset to 0, when the transparent state is entered.
     */
    int scrollThresholdFlag = 0;
    private LinearLayout ll_notice;
    /**
     * The "leavel" extra replaces this default in onCreate, even when that extra is absent.
     */
    private String xingyong_leavel = "1";
    private String info2;
    int page = 1;

    // *************************************************
    // ***************** 初始化数据 *********************
    // *************************************************

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_shangjia);
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(false, 0.2f).
                navigationBarColor(R.color.background).
                init();
        // Extras must be read before initView, because initView shows title, info, storeType and
        // xingyong_leavel right away.
        shopId = getIntent().getStringExtra("shopId");
        title = getIntent().getStringExtra("title");
        info = getIntent().getStringExtra("name");
        xingyong_leavel = getIntent().getStringExtra("leavel");
        head = getIntent().getStringExtra("head");
        storeType = getIntent().getStringExtra("storeType");
        facade = getIntent().getStringExtra("facade");
        address = getIntent().getStringExtra("address");

        // Finishes every other live activity in the shared list whose name matches this one, so at
        // most one instance of this screen stays open.
        if (PublicResources.SUPPLYACTIVITYLIST.size() > 0) {
            for (int i = 0; i < PublicResources.SUPPLYACTIVITYLIST.size(); i++) {
                if (PublicResources.SUPPLYACTIVITYLIST.get(i) != null) {
                    if (!PublicResources.SUPPLYACTIVITYLIST.get(i).isFinishing() && PublicResources.getActivityName(this.toString()).equals(PublicResources.getActivityName(PublicResources.SUPPLYACTIVITYLIST.get(i).toString()))) {
                        PublicResources.SUPPLYACTIVITYLIST.get(i).finish();
                    }
                }
            }
        }
        // Added after the loop, so the loop never finishes this new instance.
        PublicResources.SUPPLYACTIVITYLIST.add(this);
        initView();
        // Called after initView because the success callback writes into the views found there.
        getdate(shopId);
    }

    @Override
    protected void onDestroy() {
        // Removes the entry added in onCreate so the shared list does not keep a finished
        // activity.
        PublicResources.SUPPLYACTIVITYLIST.remove(this);
        super.onDestroy();
    }

    /**
     * Posts card_id = id and, when the response code is "1", decodes "data" and fills the header.
     * The failure callback does nothing, so on error the views keep the values taken from the
     * intent.
     */
    private void getdate(String id) {
        Map<String, String> map = new HashMap<>();
        map.put("card_id", id);
        NetVisitor.getInstance2(map, this, getApplication(), "https://member-api.drarenia.com/m3/shop/getDetailByCardId", "m2", "getDetailByCardId",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject json) throws IOException {
                        if (json != null) {
                            if (json.get("code").getAsString().equals("1")) {
                                JsonObject obj = RequestSender.decodeJsonStr(json.get("data").toString());
                                // The server shop name replaces the intent title only when a title
                                // extra was passed.
                                if (title != null) {
                                    tv_shop_name.setText(RequestSender.getField(obj, "shop_name"));
                                }
                                DownImage.displayRoundImage4(RequestSender.getField(obj, "logo_url"), user_icon, AboutDianpuAcitivty.this, 0, R.drawable.dianpu_phone);
                                DownImage.displayRoundImage4(RequestSender.getField(obj, "facade_img_url"), iv_top, AboutDianpuAcitivty.this, 0, R.drawable.shangjia_backg_top);
                                // Province and city are joined with two spaces, e.g. "A  B".
                                tv_address.setText(RequestSender.getField(obj, "province_name") + "  " + RequestSender.getField(obj, "city_name"));
                                // A score that does not parse as an integer throws before the
                                // major and the score text are set, so all three keep their intent
                                // values.
                                try {
                                    RequestSender.getleavl(Integer.parseInt(RequestSender.getField(obj, "score")), xingyong1, xingyong2, xingyong3, AboutDianpuAcitivty.this);
                                    tv_zhuying.setText(RequestSender.getField(obj, "major"));
                                    tv_xingyong.setText(Integer.parseInt(RequestSender.getField(obj, "score")) + "分");
                                } catch (Exception e) {

                                }

                            }
                        }
                    }

                    @Override
                    public void failed(IOException e) {

                    }
                }
        );
    }

    private String address;
    private View info4;
    private String storeType;

    private void initView() {
        LinearLayout ll_home_top = findViewById(R.id.ll_home_top);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_home_top.getLayoutParams();
        // Pushes the top bar down by PublicResources.TOPH plus 10 px. It edits the existing
        // LayoutParams before the first layout pass, so the change takes effect.
        params.setMargins(0, PublicResources.TOPH + 10, 0, 0);//(int left, int top, int right, int bottom
        ll_title = findViewById(R.id.rl_back);
        LinearLayout back = findViewById(R.id.iv_head_back);
        // Finishes on the first touch event of any kind (normally ACTION_DOWN) and consumes it, so
        // no click is ever delivered.
        back.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                finish();
                return true;
            }
        });
        tv_input = findViewById(R.id.tv_input);
        tv_search = findViewById(R.id.tv_search);
        ll_notice = findViewById(R.id.ll_notice);
        RelativeLayout delet = findViewById(R.id.rl_dele);
        delet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing isstate drops the notice height from the tab-hiding threshold computed
                // in myhandler.
                isstate = false;
                ll_notice.setVisibility(View.GONE);
            }
        });
        rl_img = findViewById(R.id.rl_img);
        ll_img = findViewById(R.id.ll_img);
        // An empty listener still makes the view clickable, so taps on it are consumed here and do
        // not reach views behind it.
        ll_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vol_top = findViewById(R.id.vol_top);
        user_icon = findViewById(R.id.iv_account_info_user_icon);
        tv_shop_name = findViewById(R.id.tv_shop_name);
        if (title != null) {
            tv_shop_name.setText(title);
        }
        xingyong1 = findViewById(R.id.iv_xingyong1);
        xingyong2 = findViewById(R.id.iv_xingyong2);
        xingyong3 = findViewById(R.id.iv_xingyong3);
        tv_xingyong = findViewById(R.id.tv_xingyong);
        // A null or non-numeric level throws; the exception is swallowed and the stars are left as
        // laid out, but the text below is still set.
        try {
            RequestSender.getleavl(Integer.parseInt(xingyong_leavel), xingyong1, xingyong2, xingyong3, this);
        } catch (Exception e) {

        }
        tv_xingyong.setText(xingyong_leavel + "分");
        TextView typ = findViewById(R.id.tv_shop_type);
        if (storeType != null) {
            typ.setText(storeType);
        }
        iv_top = findViewById(R.id.iv_top);

        tv_address = findViewById(R.id.tv_address);
        AppBarLayout linearLayout = findViewById(R.id.coordinatorlayout);

        tv_zhuying = findViewById(R.id.tv_zhuying);
        if (info != null) {
            tv_zhuying.setText(info);
        }
        tv_zhuying_more = findViewById(R.id.tv_zhuying_more);
        // Expands the main-business text to full height and appends a clickable "收起" that
        // collapses it back.
        tv_zhuying_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_zhuying_more.setVisibility(View.GONE);
                tv_zhuying.setMaxLines(100);
                tv_zhuying.setSingleLine(false);                     //如果有这一句则是纵向扩展，没有则是横向扩展
                tv_zhuying.setEllipsize(null);
                // The link is appended to the text currently shown in the view.
                info2 = tv_zhuying.getText().toString() + "  " + "收起";
                if (info2 != null) {
                    SpannableStringBuilder s = new SpannableStringBuilder(info2);
                    int start = info2.indexOf("  收起");
                    int end = start + 4;
                    if (info2.contains("  收起")) {
                        s.setSpan(new NoLineCllikcSpan(AboutDianpuAcitivty.this, R.color.buy_bule) {

                            @Override

                            public void onClick(View widget) {
                                tv_zhuying_more.setVisibility(View.VISIBLE);
                                // substring(0, start) cuts off the appended spaces and link,
                                // restoring the text that was shown before expanding.
                                tv_zhuying.setText(info2.substring(0, start));
                                tv_zhuying.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                                tv_zhuying.setMaxLines(1);
                                tv_zhuying.setSingleLine(true);

                            }
                        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    // A transparent highlight stops the tapped link from being painted with the
                    // default selection colour.
                    tv_zhuying.setHighlightColor(ContextCompat.getColor(AboutDianpuAcitivty.this, R.color.transparent_white));

                    tv_zhuying.setText(s);

                    // LinkMovementMethod is what lets the ClickableSpan receive taps; without it
                    // the link does nothing.
                    tv_zhuying.setMovementMethod(LinkMovementMethod.getInstance());
                }

            }
        });
        // Runs once, on the first pre-draw after layout, when the line count is known. Text set
        // later by getdate is not measured again.
        tv_zhuying.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removed first so that the maxLines changes below, which trigger another layout,
                // do not run this check again.
                tv_zhuying.getViewTreeObserver().removeOnPreDrawListener(this);
                if (tv_zhuying.getLineCount() > 1) {
                    //这里获取到行数后就可以做你想做的事了
                    tv_zhuying_more.setVisibility(View.VISIBLE);
                    tv_zhuying.setMaxLines(1);
                    tv_zhuying.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    tv_zhuying_more.setVisibility(View.GONE);
                    tv_zhuying.setMaxLines(100);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        // AppBarLayout reports 0 when fully open and negative values as it collapses; the value is
        // negated so myhandler works with positive distances.
        linearLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Message msg = new Message();

                msg.what = UPDATE_TEXT;
                msg.arg1 = -verticalOffset;
                myhandler.sendMessage(msg);
            }
        });

        // initButton assigns tabLayout, so it must run before the tab lookup below.
        initButton();
        // setupWithViewPager has already created one tab per adapter page, so tab 0 exists.
        tabLayout.getTabAt(0).select();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }


    /**
     * Index of the tab page that search targets, 0 or 1. It is set from onPageScrolled, which
     * reports the leftmost visible page while a swipe is in progress.
     */
    int currentPage = 0;

    /**
     * Builds the two-page pager and wires search. Titles and fragments are added in the same
     * order, so tab 0 is PageFragment1 and tab 1 is PageFragment2.
     */
    private void initButton() {
        pageList = new ArrayList<>();
        titleList = new ArrayList<>();
        titleList.add("优选商品");
        titleList.add("供应信息");
        pageList.add(new PageFragment1(shopId));
        pageList.add(new PageFragment2(shopId));
        pageAdapter = new BaseViewPageAdapter(titleList, pageList, getSupportFragmentManager(), this);
        tabLayout = findViewById(R.id.tablayout);
        viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(pageAdapter);
        // With two pages, a limit of 1 keeps both page fragments alive while either one is shown.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                currentPage = i;
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputTools.HideKeyboard(tv_search);
                String input = tv_input.getText().toString();
                // The cast type is chosen by currentPage, while the fragment comes from
                // viewPager.getCurrentItem(). If the two disagree, a ClassCastException is caught
                // and printed and no search runs. The page index goes along as "0" or "1".
                if (currentPage == 0) {
                    try {
                        ((PageFragment1) pageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getdate(input,currentPage+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (currentPage == 1) {
                    try {
                        ((PageFragment2) pageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getdate(input,currentPage+"");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }


            }
        });
        // The keyboard's search action runs the same search as the button. Returning true consumes
        // every editor action, not only IME_ACTION_SEARCH.
        tv_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //点击搜索要做的操作
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputTools.HideKeyboard(tv_search);
                    String input = v.getText().toString();
                    if (currentPage == 0) {
                        try {
                            ((PageFragment1) pageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getdate(input,currentPage+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (currentPage == 1) {
                        try {
                            ((PageFragment2) pageAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).getdate(input,currentPage+"");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
                return true;
            }
        });
    }


    /**
     * Assigned in initButton, the first place it is used.
     */
    public MyViewpager viewPager;
    /**
     * True while the notice bar is shown; the close button sets it to false.
     */
    private boolean isstate = true;

    /**
     * Refresh requests from the swipe listener do nothing here.
     */
    @Override
    public void onRefresh() {

    }

}
