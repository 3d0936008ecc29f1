/*
 * Shows a shop page built from a ViewPager of two or three list fragments (FragmentItem1,
 * SupplyFragment and, when num is 3, ProjectsFragment2). A RadioGroup tab strip with a sliding
 * indicator sits above the pager, along with one shared search box. Tab clicks reach
 * onCheckedChanged, which moves the pager, and swipes reach onPageSelected, which checks the
 * matching radio button, so the two stay in step. Search text and filter calls go to whichever
 * fragment the adapter returns for the current position, picked by currentPage or by the
 * activity's title string. onResume reads PublicResources flags to rebuild the tabs or reload
 * after an area change.
 */
package cn.drarenia.regularbuyer.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.SupplyShopActivity;
import cn.drarenia.regularbuyer.adapter.BaseViewPageAdapter;
import cn.drarenia.regularbuyer.adapter.SlideFragmentPagerAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.HomeAdvs;
import cn.drarenia.regularbuyer.bean.NocticeBean;
import cn.drarenia.regularbuyer.bean.unitBean;
import cn.drarenia.regularbuyer.choose.SearchActivity;
import cn.drarenia.regularbuyer.fragment.next.FragmentItem1;
import cn.drarenia.regularbuyer.fragment.next.ProjectsFragment2;
import cn.drarenia.regularbuyer.fragment.next.SupplyFragment;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.DisplayUtil;
import cn.drarenia.regularbuyer.utils.InputTools;
import cn.drarenia.regularbuyer.utils.OnMultiClickListener;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.VersionBean;
import cn.drarenia.regularbuyer.view.ViewPagerForScrollerSpeed;

import com.google.gson.JsonArray;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;

public class ShopPageFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, MainTabActivity2.onSelectListener {
    private static final String TAG = "HomePageFragment";

    private static final int REQUESTCODE = 0x5a;
    private static final int UDPATE = 0x58;
    private static final int LOADINGMAIN = 0x59;
    private static final int ERROR = 0x5b;
    /**
     * Static, so it is shared by every instance and keeps its value across view rebuilds;
     * afterTextChanged and onPageSelected use it to pick the fragment type that receives a search.
     */
    public static int currentPage; //0\1\2
    View layout;
    float downViewX = 0;
    float downViewY = 0;
    /**
     * Four fifths of the screen width in pixels, set once in onCreateView; every tab width and
     * indicator offset is derived from it.
     */
    private int width;//kuandu
    private ViewPagerForScrollerSpeed viewPager;
    private EditText tv_serch;
    private HorizontalScrollView mHorizontalScrollView;//顶部可滑动的tab框
    private WindowManager.LayoutParams layoutParams;
    /**
     * Start point of the next indicator animation; it is refreshed after each tab change so the
     * next slide begins where the last one ended.
     */
    private float mCurrentCheckedRadioLeft;//当前被选中的RadioButton距离左侧的距离
    private RadioGroup mRadioGroup;
    private RadioButton mRadioButton1;
    private RadioButton mRadioButton2;
    private RadioButton mRadioButton3;
    private LinearLayout mImageView;
    private SlideFragmentPagerAdapter slideFragmentPagerAdapter;
    private ImageView message;
    private View nonet;
    private View rootView;
    private static HomeAdvs pb;
    static List<HomeAdvs> banList = new ArrayList();
    private ActBean actBean;
    private TextView message1;
    private TextView adress;
    private AlertDialog dialog;
    private int year, month, day;
    /**
     * Time of the last dispatched search, in milliseconds; it is set to 0 by the delayed retry so
     * that the next throttle check passes.
     */
    private long mExitTime;
    private float downX;
    private float downY;
    /**
     * Static and set in onCreateView; the static file helpers below depend on it, so they can't
     * run before a view has been created.
     */
    private static MainTabActivity2 mMainActivity;
    private Intent intent;
    private int height;
    private WindowManager windowManager;
    private WindowManager.LayoutParams params;
    private ViewGroup.LayoutParams lp2;
    private LinearLayout ll_contant;
    private int with;
    private String target;
    private VersionBean versionBean;
    private String versionName;
    private ProgressBar rate;
    private LinearLayout dots;
    private String is_force;
    private BaseViewPageAdapter pageAdapter;
    private List<Fragment> pageList;
    private String des;
    private String code;
    private JsonArray buyarray, array, mallarray;
    private double mScale;
    private int red;
    private int nor;
    private int gray;
    private List<NocticeBean> datas;
    private OkHttpClient okHttpClient;
    private ArrayList<String> imageurls = new ArrayList<>();
    private List<ActBean> BuyItems = new ArrayList<>();
    private int page = 1;
    ArrayList<View> viewList = new ArrayList<>();
    private List<unitBean> areasitems = new ArrayList<>();
    /**
     * True once a non-empty search has been sent; it lets clearing the box trigger one reload with
     * empty text, and then it is reset.
     */
    boolean isserch = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and handed back on later calls. Android does not let a view be
        // added to a second parent, so it is first detached from the parent it had before.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            layout = inflater.inflate(R.layout.shop_page_layout, container, false);
            mMainActivity = (MainTabActivity2) getActivity();
            mScale = context.getResources().getDisplayMetrics().density;//屏幕密度

            dialog = new AlertDialog.Builder(mMainActivity,R.style.Dialog_Fullscreen).create();
            DisplayMetrics dm = new DisplayMetrics();
            mMainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            // Integer arithmetic divides before multiplying, e.g. 1080 px gives 1080/5 = 216, then
            // 216*4 = 864.
            width = dm.widthPixels/5*4;//最外层容器宽度
            initview();
            rootView = layout;
        }
        return rootView;
    }

    List<String> strings = new ArrayList<>();
    List<String> urls = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    /**
     * Holds the delayed search retry; removeCallbacksAndMessages(null) in afterTextChanged clears
     * everything posted here, so at most one retry is pending.
     */
    private Handler handler = new Handler();

    /**
     * Builds the tab strip and pager, then wires the search box and page listener. num must be
     * final before getviewpage and the adapter are built, because both size themselves from it.
     */
    private void initview() {
        gray=  getResources().getColor(R.color.white);
        // red colours the checked tab and nor the unchecked ones in onCheckedChanged.
        red=  getResources().getColor(R.color.home_black131);//黑色
        nor=  getResources().getColor(R.color.home_black666);//黑色



        FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) layout.findViewById(R.id.ll_top).getLayoutParams();
        // Pushes the top bar down by PublicResources.TOPH pixels.
        layoutParam.setMargins(0, PublicResources.TOPH,0,0);
        mMainActivity.setOnSelectListener(this);
        adress =layout.findViewById(R.id.tv_adress);
        ImageView iv_kefu=layout.findViewById(R.id.iv_lx_kefu);


        TextView tv_sao=layout.findViewById(R.id.tv_message);
        // Clicks on this view go to homeOnclick, which dispatches by view id.
        tv_sao.setOnClickListener(homeOnclick);

        LinearLayout ll_serch=layout.findViewById(R.id.ll_serch);
        datas = new ArrayList<>();

        View view = layout.findViewById(R.id.ll_serch);
        tv_serch =  layout.findViewById(R.id.tv_edittext);

        nonet = layout.findViewById(R.id.ic_nonet);
        // The retry button only shows or hides the no-network overlay according to current
        // connectivity; it sends no request itself.
        nonet.findViewById(R.id.btn_nonet).setOnClickListener(new View.OnClickListener() {//无网络请求
            @Override
            public void onClick(View v) {
                if (!BaseActivity2.isNetworkAvailable()) {
                    UIUtils.showToast("网络请求失败");

                    nonet.setVisibility(View.VISIBLE);
                } else {
                    nonet.setVisibility(View.GONE);
                }
            }
        });


        // While ISEXIT_PROJECT2 is set, num keeps its field value of 2 here; onResume later clears
        // the flag and recomputes num.
        if(!PublicResources.ISEXIT_PROJECT2)//如果不是精选在tab
        {
            if (PublicResources.ROLES.equals("SPECIAL_BUYER")) {//若果是特殊采购商，现货供应商
                num=3;
            } else {
                num=2;
            }
        }

        getviewpage(num);
        viewPager =  layout.findViewById(R.id.viewpager);
        // The adapter gets the search box and the tab count num.
        slideFragmentPagerAdapter = new SlideFragmentPagerAdapter(tv_serch,mMainActivity.getSupportFragmentManager(),num);
        viewPager.setAdapter(slideFragmentPagerAdapter);
        viewPager.setCurrentItem(0);
        tv_serch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // s1 is read from the box itself, so the delayed retry searches with whatever text
                // is current when it runs, not with the text of the keystroke that queued it.
                String s1 = tv_serch.getText().toString();
                if (tv_serch.getText().length() > 0) {
                    isserch=true;
                    // Search is throttled to one call per 1000 ms, with mExitTime as the timestamp
                    // of the last call. Keystrokes inside that window are searched once the window
                    // ends, using the text current at that time.
                    if (System.currentTimeMillis() - mExitTime > 1000) {
                        mExitTime = System.currentTimeMillis();

                        if (currentPage == 0) {

                            try {
                                // The text is also stored in PublicResources under the tab's own
                                // key; onPageSelected compares that stored value with the box to
                                // decide whether a tab needs an unfiltered reload.
                                PublicResources.putong_input = s1;
                                // The fragment is fetched from the adapter at the pager's current
                                // position and cast; if the cast fails or the call throws, the
                                // exception is only printed and the search is dropped.
                                FragmentItem1 f1 = (FragmentItem1) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                f1.getdate(s1,"");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (currentPage == 1) {
                            try {
                                PublicResources.gongyin_input = s1;

                                SupplyFragment f2 = (SupplyFragment) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                f2.getdate(s1,""+currentPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                PublicResources.jingxuan_input = s1;

                                ProjectsFragment2 f3 = (ProjectsFragment2) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                f3.getdate(s1,""+currentPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Any earlier pending retry is dropped first, so a burst of typing within
                        // the window causes only one extra search.
                        handler.removeCallbacksAndMessages(null);
                        final TextWatcher watcher = this;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mExitTime = 0;
                                watcher.afterTextChanged(tv_serch.getText());
                            }
                        }, 1000 - (System.currentTimeMillis() - mExitTime));
                    }
                } else {//假如搜索内容为空
                    // An empty box hides the keyboard every time, but reloads the list only if a
                    // non-empty search happened since the last reload.
                    InputTools.HideKeyboard(tv_serch);
                    if(isserch)//假如第一次搜索内容为空，不搜索
                    {
                        if (currentPage == 0) {
                            try {
                                FragmentItem1 f1 = (FragmentItem1) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                f1.getdate("", "");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (currentPage == 1) {
                            try {
                                SupplyFragment f2 = (SupplyFragment) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                f2.getdate("",""+currentPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                ProjectsFragment2 f3 = (ProjectsFragment2) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                                f3.getdate("",""+currentPage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        isserch = false;
                    }
                }


            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()

        {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }


            @Override
            public void onPageSelected(int position) {

                //当选中某个VIEWPAGE的时候，RadioGroup也选中对应的按钮
                ((RadioButton) mRadioGroup.getChildAt(position)).setChecked(true);

                // currentPage is updated before the branches below, so searches typed from now on
                // go to this page's fragment.
                currentPage = position;
                if (position == 1) {
                    mMainActivity.title = "供应";
                    iv_kefu.setVisibility(View.GONE);
                    // With only two tabs, swiping right from page 1 is blocked because no third
                    // page should be reachable.
                    if(num==2)
                    {
                        viewPager.setCanGoRight(false);
                    }
                    else
                    {
                        viewPager.setCanGoRight(true);
                    }
                    // The empty if-body means the reload runs only when the box is empty and the
                    // stored supply text is not empty. That is, this tab was last searched with
                    // text that has since been cleared; it is then reloaded with no filter and its
                    // stored text is reset.
                    if (!(tv_serch.getText().length() == 0 && !PublicResources.gongyin_input.equals(tv_serch.getText().toString()))) {
                    } else {
                        try {
                            SupplyFragment f2 = (SupplyFragment) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            f2.getdate("",""+currentPage);
                            PublicResources.gongyin_input = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else if (position == 0) {
                    // Page 0 always allows swiping right, to page 1.
                    viewPager.setCanGoRight(true);
                    mMainActivity.title = "现货";
                    if (!(tv_serch.getText().length() == 0 && !PublicResources.putong_input.equals(tv_serch.getText().toString()))) {

                    } else {
                        try {
                            FragmentItem1 f1 = (FragmentItem1) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            f1.getdate("", "");
                            PublicResources.putong_input = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    iv_kefu.setVisibility(View.GONE);
                } else {
                    // Page 2 is the last tab, so swiping further right is blocked.
                    viewPager.setCanGoRight(false);
                    // If page 2 is reached while only two tabs exist, the second button is checked
                    // and the indicator is moved to its slot, width/num*1.
                    if(num==2)
                    {
                        ((RadioButton) mRadioGroup.getChildAt(1)).setChecked(true);
                         imageTranslateAnimation(width / num * 1);//定位到精选
                    }
                    mMainActivity.title = "精选";
                    if (!(tv_serch.getText().length() == 0 && !PublicResources.jingxuan_input.equals(tv_serch.getText().toString()))) {
                    } else {
                        try {
                            ProjectsFragment2 f3 = (ProjectsFragment2) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                            f3.getdate("",""+currentPage);
                            PublicResources.jingxuan_input = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    iv_kefu.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {


            }
        });


    }

    /**
     * Number of tabs and pages, 2 or 3; it is recomputed from PublicResources.ROLES in initview
     * and onResume, and every width and offset is divided by it.
     */
    int  num=2;
    private final OnMultiClickListener typeOnclick = new OnMultiClickListener()

    {
        @Override
        public void onMultiClick(View v) {
            int id = v.getId();
            switch (id) {
                default:

                    break;
            }
        }

    };
    /**
     * Handles clicks by view id: the search bar id opens SearchActivity, and the message id only
     * runs the login check; other ids do nothing.
     */
    private final View.OnClickListener homeOnclick = new View.OnClickListener() {


        ArrayList<String> list;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.home_message:
                    if (PublicResources.validateLoginStatus(mMainActivity)) {
                    }

                    break;
                case R.id.ll_serch:
                    Intent intent = new Intent(mMainActivity, SearchActivity.class);
                    startActivity(intent);

                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Sizes the tab strip for num tabs: the group gets (width/num)*num, and the indicator and each
     * button get width/num. For example, width 865 and num 2 give buttons of 432 and a group of
     * 864, so the integer remainder is dropped and the group equals the sum of its visible
     * buttons. The third button is hidden when num is 2 but is still given a width.
     */
    private void getviewpage(int num) {
        mRadioGroup =  layout.findViewById(R.id.radio);
        lp2 = mRadioGroup.getLayoutParams();

        //当没有精选的时候重新设置tab
        //动态改变tab大小
        lp2.width = (width / num) * num;//设置最外层tab容器宽度
        mRadioGroup.setLayoutParams(lp2);

        mImageView =  layout.findViewById(R.id.ll_img1);

        ViewGroup.LayoutParams lp = mImageView.getLayoutParams();
        lp.width = width / num;
        mImageView.setLayoutParams(lp);

        mRadioButton1 =  layout.findViewById(R.id.btn1);//修改tab宽度点中变黑现货
        lp = mRadioButton1.getLayoutParams();
        lp.width = width / num;
        mRadioButton1.setLayoutParams(lp);//设置现货宽度

        mRadioButton2 =  layout.findViewById(R.id.btn2);
        lp = mRadioButton2.getLayoutParams();
        lp.width = width / num;
        mRadioButton2.setLayoutParams(lp);//设置供应宽度

        mRadioButton3 =  layout.findViewById(R.id.btn3);
        if(num==3)
        {
            mRadioButton3.setVisibility(View.VISIBLE);
        }
        else
        {
            mRadioButton3.setVisibility(View.GONE);
        }
        lp = mRadioButton3.getLayoutParams();
        lp.width = width / num;
        mRadioButton3.setLayoutParams(lp);//设置精选宽度

        mHorizontalScrollView =  layout.findViewById(R.id.horizontalScrollView);
        // getCurrentCheckedRadioLeft also registers this fragment as the group's checked-change
        // listener, so tab clicks are only handled after this call.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();


    }



    /**
     * 获取当前被选中的RadioButton距离左侧的距离
     */
    private float getCurrentCheckedRadioLeft() {
        // This listener registration runs on every call, including each call from
        // onCheckedChanged.
        mRadioGroup.setOnCheckedChangeListener(this);
        if (mRadioButton1.isChecked()) {

            // The first tab's position comes from the rdo1 dimension resource rather than 0; the
            // second and third are one and two tab widths, e.g. 432 and 864 when width is 864 and
            // num is 2.
            return getResources().getDimension(R.dimen.rdo1);

        } else if (mRadioButton2.isChecked()) {
            return width / num;

        } else if (mRadioButton3.isChecked()) {

            return width / num * 2;


        }
        // -1 means no button is checked.
        return -1;

    }

    /**
     * Slides the indicator horizontally from mCurrentCheckedRadioLeft to f1 over 200 ms. Both
     * values are offsets from the indicator's layout position, because a view animation doesn't
     * move the view itself. setFillAfter keeps it drawn at f1 once the animation ends.
     */
    public void imageTranslateAnimation(float f1) {
        TranslateAnimation localTranslateAnimation =
                new TranslateAnimation(mCurrentCheckedRadioLeft, f1, 0F, 0F);
        AnimationSet as = new AnimationSet(true);
        as.addAnimation(localTranslateAnimation);

        as.setFillBefore(true);
        as.setFillAfter(true);
        as.setDuration(100 * 2);
        mImageView.startAnimation(as);// 开始上面图片的移动动画
    }

    /**
     * Makes imageView draggable across the screen, snaps it to the nearer side edge on release,
     * and treats a release with no movement as a tap that opens SupplyShopActivity.
     */
    private void getimgTouch(ImageView imageView) {

        WindowManager windowManager = (WindowManager) mMainActivity.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);

        //窗口的宽度和高度
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        // Full screen size in pixels, used as the bounds for dragging and for choosing a side when
        // the finger is lifted.
        with = dm.widthPixels;
        height = dm.heightPixels;
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        // The view's position at touch-down is saved so that ACTION_UP can tell a
                        // tap from a drag.
                        downViewX = imageView.getX();
                        downViewY = imageView.getY();

                        return true;
                    case MotionEvent.ACTION_MOVE:
                        float moveX = event.getX();
                        float moveY = event.getY();
                        // The delta is measured from the touch-down point in the view's own
                        // coordinates, and each move adds it to the current view position.
                        float deltaX = moveX - downX;
                        float deltaY = moveY - downY;
                        //更新View的位置
                        float viewX = imageView.getX();
                        float viewY = imageView.getY();
                        int w = imageView.getWidth();
                        int h = imageView.getHeight();
                        float newX = viewX + deltaX;
                        float newY = viewY + deltaY;

                        if ((newX + h) > with) {
                            imageView.setX(with - h);

                        } else if (newX <= 0) {
                            imageView.setX(0);

                        } else {
                            imageView.setX(newX);
                        }

                        if ((newY + w) > height) {
                            // The vertical clamp also keeps 60 dp clear at the bottom.
                            imageView.setY(height - w - DensityUtil.dip2px(mMainActivity, 60));

                        } else if (newY <= 0) {
                            imageView.setY(0);

                        } else {
                            imageView.setY(newY);

                        }

                        return true;
                    case MotionEvent.ACTION_UP:
                        // The position is read before the snap below, so a tap that never moved
                        // still matches the touch-down position exactly.
                        float viewY1 = imageView.getY();
                        float viewX1 = imageView.getX();

                        // Half the screen width decides the side: with 1080 px, a view at x=600
                        // snaps to 1080 - viewWidth - 10dp, and one at x=400 snaps to 10dp.
                        double x = with / 2;
                        if (imageView.getX() > x) {
                            //  当触屏抬起，设置imageView的位置，
                            imageView.setX(with - imageView.getWidth() - DensityUtil.dip2px(mMainActivity, 10));
                        } else {
                            imageView.setX(0 + DensityUtil.dip2px(mMainActivity, 10));
                        }
                        // Exact equality with the touch-down position means any drag, even by a
                        // fraction of a pixel, is not treated as a tap.
                        if (downViewX == viewX1 && downViewY == viewY1)//判断是点击还是滑动，因为要给点击事件
                        {
                            intent = new Intent(mMainActivity, SupplyShopActivity.class);
                            intent.putExtra("lastpage",0);
                            mMainActivity.startActivity(intent);
                        } else {
                            // A drag consumes the event; a tap falls through to return false after
                            // starting the activity.
                            return true;
                        }

                        break;
                }
                return false;
            }
        });
    }

    /**
     * Shows the single dialog created in onCreateView, using the custom alertdialog23 layout. It
     * is cancelled first if already visible, so it is never shown twice, and it is skipped while
     * the activity is finishing.
     */
    private void showDialog2() {
        if (!mMainActivity.isFinishing()) {
            if (dialog.isShowing()) {
                dialog.cancel();
            }


            dialog.show();

            // Not cancelable, so the dialog closes only through the close view or the OK button.
            dialog.setCancelable(false);
            Window window = dialog.getWindow();
            // The content view is set after show(), so the custom layout replaces the dialog's
            // default content, and the views below are looked up in it.
            window.setContentView(R.layout.alertdialog23);
            window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout ll_qux=window.findViewById(R.id.iv_qux);
            ll_qux.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            Button btn_ok=window.findViewById(R.id.btn_ok);

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With CALL_PHONE granted, the dialer opens with the number; without it, the
                    // dialog closes and MainTabActivity2.show3 is called with "CALL".
                    if (mMainActivity.hasPermission(Manifest.permission.CALL_PHONE)) {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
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
    }

    @Override
    public void onPause() {
        super.onPause();


    }

    int resumeCount = 0;

    @Override
    public void onResume() {
        super.onResume();

        // The shared SUPPLYACTIVITYLIST is emptied on every resume of this page.
        PublicResources.SUPPLYACTIVITYLIST.clear();
        resumeCount++;
        // hasnet only shows the no-network overlay; hiding it again is left to the retry button.
        hasnet();
        if(PublicResources.SET_HOME_GREY)
        {
            DisplayUtil.changcolor(1f, mMainActivity);//变灰
        }
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .navigationBarColor(R.color.background).init();
        MainTabActivity2.currFragTag = "首页";
        // The activity title is re-derived from the current page because getdate2 routes filter
        // calls by this title string.
        if (viewPager.getCurrentItem() == 0) {
            mMainActivity.title = "现货";
        }
        else if (viewPager.getCurrentItem() == 1) {
            mMainActivity.title = "供应";
        }
        else
         {
            mMainActivity.title = "精选";

        }
        // ISEXIT_PROJECT2 is consumed once here: it is cleared, num is recomputed from the role,
        // and the tab strip is re-laid out. After 100 ms the first tab is checked and the
        // indicator is moved again.
        if(PublicResources.ISEXIT_PROJECT2)
        {
            PublicResources.ISEXIT_PROJECT2=false;
            if (PublicResources.ROLES.equals("SPECIAL_BUYER")) {//若果是特殊采购商，现货供应商
                num=3;
            } else {
                num=2;
            }
            getviewpage(num);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
                    imageTranslateAnimation(width / num * viewPager.getCurrentItem());
                }
            },100);
        }else {
            // After an area change (quyu_name non-empty and SHOPCHANG set), the first tab is
            // checked after 100 ms. The title is set right away, so the getdate2 call at 500 ms
            // takes its first-tab branch with quyu_id as the second argument, unless the title
            // changes in between.
            if (!PublicResources.quyu_name.isEmpty()&&PublicResources.SHOPCHANG)//在店铺中切换地区
            {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((RadioButton) mRadioGroup.getChildAt(0)).setChecked(true);
                        imageTranslateAnimation(width / num * viewPager.getCurrentItem());
                    }
                },100);
                //切换地区需搜索相应店铺
                mMainActivity.title = "现货";
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getdate2("0",PublicResources.quyu_id,"0","0","0","0");
                    }
                },500);
            }
        }



        ((RadioButton) mRadioGroup.getChildAt(viewPager.getCurrentItem())).setChecked(true);
        imageTranslateAnimation(width / num * viewPager.getCurrentItem());



    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /**
     * 是否是主碎片
     */
    @Override
    public boolean isTopLevelFragment() {
        return true;
    }

    @Override
    public void onSelect(String city) {
        // adress is null until initview runs; a city that arrives earlier is ignored and
        // PublicResources.CITY is not updated either.
        if(adress!=null) {//判断是否已经初始化
            adress.setText(city);
            PublicResources.CITY=city;
        }
    }


    /**
     * Returns whether a network is available and shows the no-network overlay when it is not;
     * onResume does not use the returned value.
     */
    private Boolean hasnet() {
        if (!BaseActivity2.isNetworkAvailable()) {
            nonet.setVisibility(View.VISIBLE);
            return false;
        } else {
            return true;
        }
    }


    /**
     * Returns a File for fileName inside the app's external Downloads directory, creating the
     * directory if it does not exist; the file itself is not created.
     */
    public static File getPathFile(String fileName) {
        File saveFile = new File(mMainActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        if (!saveFile.exists()) {
            saveFile.mkdirs();  //建文件夹
        }
        File file = new File(saveFile, fileName);
        Log.i("itcast", file.getName());
        return file;
    }

    /**
     * Deletes the file and clears every key in sp, not only keys tied to that file. commit writes
     * synchronously, and the results of delete and commit are not checked.
     */
    public static void rmoveFile(String fileName, SharedPreferences sp) {
        File currentFile = getPathFile(fileName);
        currentFile.delete();
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Runs on every tab change: all three buttons are reset to the normal colour and weight, then
     * the checked one is made bold, the pager moves, and the indicator slides. setCurrentItem
     * triggers onPageSelected, which checks the same button again; an already-checked button
     * reports no change, so the two listeners don't loop.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        mRadioButton1.setTextColor(nor);
        mRadioButton2.setTextColor(nor);
        mRadioButton3.setTextColor(nor);
        mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        mRadioButton3.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        switch (checkedId) {
            case R.id.btn1:
                viewPager.setCurrentItem(0);
                imageTranslateAnimation(getResources().getDimension(R.dimen.rdo1));
                mRadioButton1.setTextColor(red);
                mRadioButton1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));


                break;
            case R.id.btn2:
                viewPager.setCurrentItem(1);
                imageTranslateAnimation(width / num);
                mRadioButton2.setTextColor(red);
                mRadioButton2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                break;
            case R.id.btn3:
                viewPager.setCurrentItem(2);
                imageTranslateAnimation(width / num * 2);
                mRadioButton3.setTextColor(red);
                mRadioButton3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                break;
            default:
                break;
        }
        // The new left offset is stored after the animation has started, so this animation ran
        // from the old offset and the next one starts from the new one.
        mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
        // Scrolls the strip so the checked tab sits one tab width from the left edge: with width
        // 864 and num 3, the third tab (left 576) scrolls to 288.
        mHorizontalScrollView.smoothScrollTo((int) mCurrentCheckedRadioLeft - width/num, 0);//ScrollView水平移动
    }
    String item_type="0",area_id="0",is_set_pwd="0",place_id="0",state_id="0",woodname_id="0";
    String fenleiId="0";
    /**
     * Routes filter values by the activity's title string. Only the featured branch stores them in
     * this fragment's fields before passing them on; the first-tab branch passes all six arguments
     * straight through, and the supply branch passes only the first four. If the title matches
     * none of the three strings, nothing happens.
     */
    public void getdate2(String is_set_pwd, String fenleiId, String area_id, String place_id,String woodname_id,String state_id) {
        if (mMainActivity.title.equals("精选")) {
            this.is_set_pwd = is_set_pwd;
            this.state_id = state_id;
            this.woodname_id = woodname_id;
            this.place_id = place_id;
            this.area_id = area_id;
            this.fenleiId = fenleiId;

            try {
                // The fragment is the one at the pager's current position, so the title and the
                // pager page must agree, or the cast fails and the exception is only printed.
                ProjectsFragment2 f3 = (ProjectsFragment2) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                f3.getdate2(this.is_set_pwd, this.fenleiId, this.area_id, this.place_id, this.woodname_id, this.state_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mMainActivity.title.equals("现货")) {
            Log.i("itcastss", is_set_pwd + " " + fenleiId+ " " + area_id+ " " + place_id+ " " +  woodname_id+ " " + state_id);
            try {
                FragmentItem1 f1 = (FragmentItem1) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());


                f1.getdate2(is_set_pwd, fenleiId, area_id, place_id, woodname_id, state_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (mMainActivity.title.equals("供应")) {
            try {

                SupplyFragment f2 = (SupplyFragment) slideFragmentPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
                f2.getdate2(is_set_pwd, fenleiId, area_id, place_id);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
