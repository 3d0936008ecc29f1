/*
 * Runs the intro screen after a signing-certificate check; if the check fails, only SignCheck's
 * error tips are shown and none of the pager setup runs. When it passes, a three-page ViewPager is
 * built with a row of dot indicators, and the current page's dot is widened from 7dp to 15dp on
 * each page change. btn_jump and btn_begin open MainTabActivity2 directly when isNetworkAvailable
 * reports no network. With a network, btn_begin calls check_TIME, whose success and failure
 * callbacks both end in httpLogin2, which sets the shared login flags in PublicResources and
 * replaces this screen with MainTabActivity2.
 */
package cn.drarenia.regularbuyer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.drarenia.regularbuyer.adapter.ImageAdapter2;
import cn.drarenia.regularbuyer.utils.AppStatusManager;
import cn.drarenia.regularbuyer.utils.DateUtils;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.GetUTCTimeUtil;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.SignCheck;

import com.google.gson.JsonObject;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 欢迎页
 */
public class WelcomeActivity extends BaseActivity2 implements View.OnClickListener {

    private View jump;
    private Button btn_jump;
    private SharedPreferences preferences2;
    private SharedPreferences preferences;
    private boolean isFunctionShow = false;
    private boolean isNeedWelcome = false;
    private CheckBox cb_is_need_welcome_pager;
    private DisplayMetrics mDisplayMetrics;
    private LinearLayout viewGroup;
    private ImageView one,two,three,four;
    private LinearLayout mImageView;
    private TextView btn_begin;
    private HorizontalScrollView mHorizontalScrollView;
    /**
     * Only read in this class, so it keeps its default 0f; the scroll in onPageSelected and the
     * start point of imageTranslateAnimation both use it.
     */
    private float mCurrentCheckedRadioLeft;
    private int widthPixels;
    private ViewGroup.LayoutParams ps;
    private ViewGroup.LayoutParams ps2;
    private ViewGroup.LayoutParams ps4;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    /**
     * Pages given to ImageAdapter2; onCreate replaces this list with a new one.
     */
    ArrayList<View> viewList = new ArrayList<View>();
    private Button begin;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).autoStatusBarDarkModeEnable(false, 0.2f).init();
        setContentView(R.layout.activity_welcome);
        btn_jump = findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        ViewPager mPager = findViewById(R.id.welcome_pager);
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).autoStatusBarDarkModeEnable(false, 0.2f).init();

        // Everything below depends on the app's signing certificate matching this fingerprint;
        // without a match, Fresco is not initialized and the pager gets no adapter.
        SignCheck signCheck = new SignCheck(this, "58:B4:96:26:02:B8:62:5F:A9:81:A1:99:AA:0E:07:8A:83:4B:B3:B4");
        if (signCheck.check()) {
            FrescoUtils.initialize(this);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
            // Pushes the pager down by PublicResources.TOPH pixels; the params object is changed
            // in place before the first layout pass.
            params.setMargins(0,PublicResources.TOPH,0,0);
            mImageView = findViewById(R.id.img1);
            mHorizontalScrollView = findViewById(R.id.horizontalScrollView);
            viewGroup = findViewById(R.id.viewGroup);
            one = findViewById(R.id.im_one);
            two = findViewById(R.id.im_two);
            three = findViewById(R.id.im_three);
            four = findViewById(R.id.im_four);
            btn_begin = findViewById(R.id.btn_begin);
            // Page 0 starts selected, so its dot gets the wide 15dp by 7dp shape that
            // onPageSelected later moves to whichever page is current.
            one.setSelected(true);
            LinearLayout.LayoutParams  params1 = (LinearLayout.LayoutParams) one.getLayoutParams();
            params1.height = DensityUtil.dip2px(this, 7);
            params1.width = DensityUtil.dip2px(this, 15);
            one.setLayoutParams(params1);
            btn_begin.setOnClickListener(this);
            one.setSelected(true);
            mDisplayMetrics= getResources().getDisplayMetrics();
            ps=one.getLayoutParams();
            ps2=two.getLayoutParams();
            ps4=three.getLayoutParams();
            // Tapping four moves one page forward from page 0 or page 1; on page 2, the last page,
            // it does nothing. onPageSelected hides four on every page change, so it stays
            // reachable only until the first swipe.
            four.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int currentItem = mPager.getCurrentItem();
                    switch (currentItem){
                        case 0:
                            mPager.setCurrentItem(1);
                            break;
                        case 1:
                            mPager.setCurrentItem(2);
                            break;
                        case 2:
                            break;
                    }
                }
            });




            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int arg0) {
                    // Every page change first clears all three dots and hides btn_begin and four;
                    // the switch then selects one dot and sets the size of all three.
                    one.setSelected(false);
                    two.setSelected(false);
                    three.setSelected(false);
                    btn_begin.setVisibility(View.GONE);
                    four.setVisibility(View.GONE);
                    switch(arg0){
                        // Example: landing on page 0 gives one 15dp by 7dp while two and three
                        // become 7dp by 7dp; cases 1 and 2 move the wide shape to two and three.
                        case 0:
                            one.setSelected(true);
                            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) one.getLayoutParams();
                            params1.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params1.width = DensityUtil.dip2px(WelcomeActivity.this, 15);
                            one.setLayoutParams(params1);
                            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) two.getLayoutParams();
                            params2.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params2.width = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            two.setLayoutParams(params2);
                            LinearLayout.LayoutParams params3 = (LinearLayout.LayoutParams) three.getLayoutParams();
                            params3.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params3.width = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            three.setLayoutParams(params3);
                            break;
                        case 1:
                            two.setSelected(true);
                            LinearLayout.LayoutParams params5 = (LinearLayout.LayoutParams) one.getLayoutParams();
                            params5.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params5.width = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            one.setLayoutParams(params5);
                            LinearLayout.LayoutParams params4 = (LinearLayout.LayoutParams) two.getLayoutParams();
                            params4.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params4.width = DensityUtil.dip2px(WelcomeActivity.this, 15);
                            two.setLayoutParams(params4);
                            LinearLayout.LayoutParams params6 = (LinearLayout.LayoutParams) three.getLayoutParams();
                            params6.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params6.width = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            three.setLayoutParams(params6);
                            break;
                        case 2:
                            // Only the last page shows btn_begin, the control that starts
                            // check_TIME when a network is available.
                            btn_begin.setVisibility(View.VISIBLE);
                            three.setSelected(true);
                            LinearLayout.LayoutParams params7 = (LinearLayout.LayoutParams) one.getLayoutParams();
                            params7.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params7.width = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            one.setLayoutParams(params7);
                            LinearLayout.LayoutParams params8 = (LinearLayout.LayoutParams) two.getLayoutParams();
                            params8.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params8.width = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            two.setLayoutParams(params8);
                            LinearLayout.LayoutParams params9 = (LinearLayout.LayoutParams) three.getLayoutParams();
                            params9.height = DensityUtil.dip2px(WelcomeActivity.this, 7);
                            params9.width = DensityUtil.dip2px(WelcomeActivity.this, 15);
                            three.setLayoutParams(params9);
                            break;
                        // Reached only if the adapter reports a fourth page; the list below holds
                        // three views.
                        case 3:
                            check_TIME();
                            break;
                    }
                    // With mCurrentCheckedRadioLeft at 0 this asks the scroll view to go to x = 0
                    // - 30 = -30.
                    mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft - 30, 0);
                }
                public void onPageScrolled(int arg0, float arg1, int arg2) {
                }
                public void onPageScrollStateChanged(int arg0) {
                }
            });






            getLayoutInflater();
            LayoutInflater mLi2 = LayoutInflater.from(this);


            // The pager gets three pages in this order: the welcome1, welcome2 and welcome4
            // layouts. That is why index 2 is the last page in onPageSelected.
            view1 = mLi2.inflate(R.layout.welcome1, null);
            view2 = mLi2.inflate(R.layout.welcome2, null);
            view4 = mLi2.inflate(R.layout.welcome4, null);
            view3 = mLi2.inflate(R.layout.welcome4, null);
            viewList = new ArrayList<>();
            viewList.add(view1);
            viewList.add(view2);
            viewList.add(view4);

            ImageAdapter2 adapter2 = new ImageAdapter2(viewList);
            mPager.setAdapter(adapter2);
        } else {
            signCheck.showCheckErrorTips();
        }


    }




    /**
     * dp转px
     */
    public static int px2dip(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by screen density and adds 0.5 before the int cast, which rounds to the
        // nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5f);
    }
    /**
     * 偏移动画
     */
    public void imageTranslateAnimation(float toX) {
        // Slides mImageView horizontally from mCurrentCheckedRadioLeft to toX over 200 ms.
        // fillAfter keeps it drawn at toX after the animation ends, though its layout position
        // does not change.
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, toX, 0, 0);
        animationSet.addAnimation(translateAnimation);
        animationSet.setFillBefore(true);
        animationSet.setFillAfter(true);
        animationSet.setDuration(200);
        mImageView.startAnimation(animationSet);
    }


    /**
     * Ends the launch flow. It closes the loading dialog that check_TIME opened and marks the
     * login as refreshed-off, password-set and successful in PublicResources. It then starts
     * MainTabActivity2 with extra id 0 and the login status, and finishes this activity so Back
     * does not return here.
     */
    protected void httpLogin2() {

        dismissLoadingDialog();
        PublicResources.MYISREFRESH = false;
        PublicResources.PWD = true;

        PublicResources.LOGIN_SUCCESS = true;
        Intent intent = new Intent(WelcomeActivity.this, MainTabActivity2.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", 0);
        intent.putExtras(bundle);
        AppStatusManager.getInstance().setAppStatus(1);//APP状态设置为 启用状态
        PublicResources.LOGIN = "普通";
        PublicResources.LOGIN_STATUS = "普通卖家";
        intent.putExtra("login", PublicResources.LOGIN_STATUS);
        startActivity(intent);
        finish();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_jump:
                // Offline, both buttons take the same path: MainTabActivity2 opens with id 5 and
                // this screen finishes. Online, btn_jump reaches the break and does nothing.
                if (!isNetworkAvailable()) {
                    Intent intent = new Intent(WelcomeActivity.this, MainTabActivity2.class);
                    AppStatusManager.getInstance().setAppStatus(1);//APP状态设置为 启用状态
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 5);
                    intent.putExtras(bundle);
                    intent.putExtra("login", "普通卖家");
                    PublicResources.LOGIN = "普通卖家";
                    PublicResources.LOGIN_STATUS = "普通卖家";
                    startActivity(intent);
                    finish();

                }

                break;

            case R.id.btn_begin:
                // Online, btn_begin defers to check_TIME, whose callbacks open MainTabActivity2
                // with id 0 instead of 5.
                if (!isNetworkAvailable()) {
                    Intent intent = new Intent(WelcomeActivity.this, MainTabActivity2.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 5);
                    AppStatusManager.getInstance().setAppStatus(1);//APP状态设置为 启用状态
                    intent.putExtras(bundle);
                    intent.putExtra("login", "普通卖家");
                    PublicResources.LOGIN = "普通卖家";
                    PublicResources.LOGIN_STATUS = "普通卖家";
                    startActivity(intent);
                    finish();

                } else {
                    check_TIME();

                }
                break;

        }

    }

    /**
     * The loading dialog shown here is dismissed only through httpLogin2, which every response
     * reaches. Only a code-"1" response updates PublicResources.time_diff.
     */
    protected void check_TIME() {
        showLoadingDialog();

        Map<String, String> params = new HashMap<String, String>();

        String str = GetUTCTimeUtil.getUTCTimeStr();
        String timezone = GetUTCTimeUtil.getUTC(str);
        // time comes from the current epoch seconds, for example 12345678 ms / 1000 = 12345,
        // passed through DateUtils.times2 and DateUtils.UTCdata. timezone is derived from
        // GetUTCTimeUtil's UTC time string.
        params.put("time", DateUtils.UTCdata(DateUtils.times2("" + System.currentTimeMillis() / 1000)));
        params.put("timezone", timezone);


        String format = "https://member-api.app.example/m2/index/timediff";
        // The request goes through NetVisitor.getInstance2 with the tags m2 and TIMEDIFF, and the
        // result comes back through exactly one of the MyNetCall2 callbacks below.
        NetVisitor.getInstance2(params, WelcomeActivity.this, getApplication(), format, "m2", "TIMEDIFF", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject jsonObject) throws IOException {

                Log.i("itest", jsonObject +"");
                if (jsonObject != null) {
                    if (jsonObject.get("code").getAsString().equals("1")) {


                        // data is serialized back to a string, passed through
                        // RequestSender.decodeJsonStr, and time_diff is read from the result with
                        // getField2.
                        PublicResources.time_diff = RequestSender.getField2(RequestSender.decodeJsonStr(jsonObject.get("data").toString()), "time_diff");

                    }
                }
                // Called outside the null and code checks, so the user moves on whether or not the
                // offset was stored.
                httpLogin2();


            }

            @Override
            public void failed(IOException e) {

                // A failed request also goes to the main screen, leaving PublicResources.time_diff
                // at its earlier value.
                httpLogin2();

            }


        });


    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key-down returns early without reaching super.onKeyDown, which is where Activity
        // begins its own back handling; every other key goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
