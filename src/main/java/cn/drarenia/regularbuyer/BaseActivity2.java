/*
 * Base activity that other screens extend to share start-up handling, a loading dialog, runtime
 * permission prompts and several static helpers. On creation it either sends the user back to
 * MainActivity, when state was restored or the app status is -1, or it registers itself, clears
 * expired permission-denial records and stores the status bar height in PublicResources.TOPH. The
 * loading dialog is driven by messages that the show and dismiss methods post to mhandler. For
 * permissions, show3 explains the request, requestPermission either asks the system or opens the
 * settings prompt of show4 when a denial is stored, and onRequestPermissionsResult records the
 * outcome in three preference files and notifies the registered OnNoticeClickListener. Bank
 * details live in static fields backed by the static basesp, so every instance sees the same
 * values.
 */
package cn.drarenia.regularbuyer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import cn.drarenia.regularbuyer.activity.SaveQuanXianFragment;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.AppStatusManager;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.MapTable;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class BaseActivity2 extends AppCompatActivity {

    //显示Loading
    protected static final int SHOW = 111;
    /**
     * SHOW2 and SHOW3, like SHOW and FINISH, are values for Message.arg1, not Message.what;
     * mhandler switches on arg1 to pick a dialog variant.
     */
    protected static final int SHOW2 = 112;
    protected static final int SHOW3 = 113;
    //隐藏Loading
    protected static final int FINISH = 222;
    /**
     * Points at the most recently created instance, because onCreate overwrites it on each normal
     * start; an instance that redirects to MainActivity does not set it.
     */
    public static BaseActivity2 ACTIVITY;
    /**
     * Keys under which savebankinfo writes the bank fields into basesp and under which the load
     * methods read them back.
     */
    public static final String BANKNAME_KEY = "name";

    public static final String BANKLOGO_KEY = "logo";
    public static final String BANKNUMBER_KEY = "number";
    public static final String BANKBID_KEY = "bid";
    /**
     * Static caches shared across all instances; they are refreshed by savebankinfo and by each
     * load method.
     */
    public static String BANKNAME;
    public static int BANKLOGO;
    public static String BANKNUMBER;
    public static String BANKBID;




    /**
     * Assigned only by the load methods, so one of them must run before savebankinfo, which writes
     * through this field.
     */
    public static SharedPreferences basesp;
    //当前显示fragment的标签
    public static String currFragTag = "";
    //fragment栈中,显示的倒数第2个标签
    public static String lastFragTag = "";
    public static boolean gotoHome = false;

    private AlertDialog dialog;//加载进度条
    private AlertDialog dialog2;//加载进度条
    private ImageView load;
    private ImageView load2;
    private GifImageView load1;
    private GifDrawable drawable1;
    protected int fragmentLayout = 0;
    /**
     * Built by subclasses and consumed by commitTransactions, which commits it and resets it to
     * null, so each switch needs a new transaction.
     */
    protected FragmentTransaction fragmentTransaction;
    public FragmentManager fragmentManager = null;
    /**
     * Request code passed to startActivityForResult when the install intent is launched.
     */
    private static final int REQUESTCODE = 90;
    /**
     * Single receiver for the labels sent after a permission is granted; setOnNoticeClickListener
     * replaces it.
     */
    private OnNoticeClickListener onClickListener;
    public File file;
    private boolean isActiveThreadStarted = false;
    AnimationDrawable animationDrawable1 = null;
    private int count = 0;
    Handler handler = new Handler();
    //每8分钟重新投递自身
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                handler.postDelayed(BaseActivity2.this.runnable, 480000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * With a saved state bundle, the activity restarts MainActivity and finishes instead of
     * rebuilding itself. Otherwise it registers with GlobalApplication, becomes ACTIVITY, creates
     * the full-screen dialogs, expires old denial records, loads the denial flags and computes the
     * status bar height.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            startActivity(new Intent(BaseActivity2.this, MainActivity.class));
            finish();
        } else {
            // Registration and the ACTIVITY assignment happen only on this branch, so an instance
            // created with saved state is never registered.
            GlobalApplication.getInstance().addActivity(this);
            ACTIVITY = this;
            // requestWindowFeature must run before any content view is set; subclasses call
            // setContentView after super.onCreate, so this order holds.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
            dialog2 = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
            preferences2 = getSharedPreferences("call_phone_permission", Context.MODE_PRIVATE);
            haspermissions = preferences2.getBoolean("haspermissions", false);

            ImmersionBar.with(this).navigationBarColor(R.color.background).init();
            preferences1 = getSharedPreferences("camra_permission", Context.MODE_PRIVATE);
            preferences2 = getSharedPreferences("call_phone_permission", Context.MODE_PRIVATE);
            preferences3 = getSharedPreferences("write_external_permission", Context.MODE_PRIVATE);
            // Each file stores the time of its last recorded denial; a missing entry reads as 0,
            // which is older than any cutoff.
            long time1 = preferences1.getLong("time", 0);
            long time2 = preferences2.getLong("time", 0);
            long time3 = preferences3.getLong("time", 0);
            // 1000 * 60 * 24 is 1,440,000 ms, i.e. 24 minutes. A denial recorded longer ago than
            // that clears its file, and a file never written has time 0, so it is cleared every
            // time. The flags are read below, after the clear, so a clear takes effect in this
            // onCreate.
            if ((System.currentTimeMillis() - time1 > 1000 * 60 * 24)) {
                preferences1.edit().clear().commit();
            }
            if ((System.currentTimeMillis() - time2 > 1000 * 60 * 24)) {
                preferences2.edit().clear().commit();
            }
            if ((System.currentTimeMillis() - time3 > 1000 * 60 * 24)) {
                preferences3.edit().clear().commit();
            }
            // When PublicResources.VERSIONUP is true the three flags keep their default false, so
            // requestPermission always goes straight to the system prompt.
            if (!PublicResources.VERSIONUP) {
                haspermissions1 = preferences1.getBoolean("haspermissions", false);
                haspermissions2 = preferences2.getBoolean("haspermissions", false);
                haspermissions3 = preferences3.getBoolean("haspermissions", false);
            }
            // -1: 应用被系统回收后重新进入
            if (AppStatusManager.getInstance().getAppStatus() == -1) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                finish();
                // The return skips the status bar measurement, since this instance is already
                // finishing.
                return;
            }

            int statusBarHeight = -1;
            //获取status_bar_height资源的ID
            @SuppressLint({"InternalInsetResource", "DiscouragedApi"}) int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resourceId > 0) {
                // Notch checks run in order and the first match wins; a generic notch uses the
                // height reported by DensityUtil.getNotchSize, while the two vendor checks use
                // fixed pixel values of 54 and 80.
                if (DensityUtil.hasNotchInScreen(this)) {
                    statusBarHeight = DensityUtil.getNotchSize(this)[1];
                    PublicResources.TOPH = statusBarHeight;
                } else if (DensityUtil.hasNotchAtVivo(this)) {
                    statusBarHeight = 54;
                    PublicResources.TOPH = statusBarHeight;
                } else if (DensityUtil.hasNotchAtOPPO(this)) {
                    statusBarHeight = 80;
                    PublicResources.TOPH = statusBarHeight;
                } else {
                    //根据资源ID获取响应的尺寸值
                    statusBarHeight = this.getResources().getDimensionPixelSize(resourceId);
                    PublicResources.TOPH = statusBarHeight;
                }
            }
        }
    }

    /**
     * 设置状态栏背景颜色
     *
     * @description 设置状态栏背景颜色, 该方法知识为当前Window设置其背景颜色.
     * 因此只能应用于调用了该方法的Activity.
     * 若想所有的Activity都生效, 可在styles.xml中的主题里面配置statusBarColor
     * 这样在设置了ActionBar的情况下, 也不会被遮盖
     */
    private void setStatusBarBackgroundColor(String hexString) {
        // Null or empty strings skip all window changes, so the flags are only altered when a
        // colour is given.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && !(hexString == null || hexString.isEmpty())) {
            Window window = this.getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // finally change the color
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // setStatusBarColor is called by reflection; if the lookup fails, the general
                    // catch only logs a warning.
                    Method method = window.getClass().getDeclaredMethod("setStatusBarColor", int.class);
                    method.invoke(window, Color.parseColor(hexString));
                }
            } catch (IllegalArgumentException e) {
                // Color.parseColor runs before invoke and throws IllegalArgumentException for a
                // malformed string such as "999999" without '#', which ends up here.
                Log.e(TAG, "Invalid hexString argument, use f.i. '#999999'");
            } catch (Exception e) {
                Log.w(TAG, "Method window.setStatusBarColor not found for SDK level " + Build.VERSION.SDK_INT);
            }
        }
    }

    /**
     * Sets or clears the status-bar dark-mode flag through a vendor window API found by
     * reflection. It returns true only if every reflective step succeeded; any exception is
     * swallowed and leaves the result false, and a null window also returns false.
     */
    public static boolean MIUISetStatusBarLightMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                int darkModeFlag = 0;
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and a mask. Passing the flag as the mask with either
                // the flag or 0 as the value sets or clears just that bit and leaves the other
                // extra flags as they were.
                extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * To set bar to dark text and icon colors
     */
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The bit is read from a static field, so null is passed as the target; the
                // current flags are read from this window's attributes.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                // Example: with flags 0b0100 and bit 0b0001, dark gives 0b0101 and light gives
                // 0b0100; other bits are untouched.
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The edited LayoutParams only take effect once they are handed back to the window
                // through setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
    /**
     * Updates the static bank fields first and then persists them to basesp. Throws
     * NullPointerException if no load method has assigned basesp yet.
     */
    public void savebankinfo (String bankname,String banknumber,int banklogo,String bankbid) {
        BANKNAME=bankname;
        BANKNUMBER=banknumber;
        BANKLOGO= banklogo;
        BANKBID=bankbid;
        SharedPreferences.Editor editor = basesp.edit();
        editor.putString(BANKNAME_KEY,BANKNAME);
        editor.putString(BANKNUMBER_KEY,BANKNUMBER);
        editor.putInt(BANKLOGO_KEY,BANKLOGO);
        editor.putString(BANKBID_KEY, BANKBID);
        // commit writes synchronously, so the values are on disk when this returns.
        editor.commit();
    }

    /**
     * Each load method also stores the given preferences as basesp, so calling any one of them
     * enables savebankinfo. Missing keys return null, or 0 for the logo, and the matching static
     * field is overwritten with that default.
     */
    public static String loadbankName(SharedPreferences mbasesp) {
        basesp=mbasesp;
        BANKNAME=basesp.getString(BANKNAME_KEY,null);
        return BANKNAME;
    }
    public static String loadbankNumBer(SharedPreferences mbasesp) {
        basesp=mbasesp;
        BANKNUMBER=basesp.getString(BANKNUMBER_KEY,null);
        return BANKNUMBER;
    }
    public static int loadbanklogo(SharedPreferences mbasesp) {
        basesp=mbasesp;
        BANKLOGO=basesp.getInt(BANKLOGO_KEY,0);
        return BANKLOGO;
    }
    public static String loadbankBid(SharedPreferences mbasesp) {
        basesp=mbasesp;
        BANKBID=basesp.getString(BANKBID_KEY,null);
        return BANKBID;
    }
    /**
     * Closes the loading dialog owned by mhandler before the activity is torn down, then closes
     * the activity's own dialog field.
     */
    @Override
    protected void onDestroy() {
        // The loading dialog inside mhandler is a separate field, so it is dismissed here
        // directly before the activity's own dialog field.
        Message finishMessage = new Message();
        finishMessage.arg1 = FINISH;
        // handleMessage is called directly instead of sendMessage, so the dialog is dismissed
        // right away rather than after this activity is gone.
        mhandler.handleMessage(finishMessage);
        super.onDestroy();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    load.clearAnimation();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetworkAvailable();

    }

    @Override
    public void onSaveInstanceState(Bundle outPersistentState) {

    }


    //加载框
    private Handler mhandler = new Handler() {
        // Created on the activity's construction thread with that thread's looper, which is the
        // main thread, so dialog work in handleMessage runs on the UI thread. This dialog field
        // shadows the activity's dialog field, and the show methods reuse it across calls.
        private AlertDialog dialog;

        @Override
        public void handleMessage(android.os.Message msg) {
            // An arg1 value that matches no case is ignored.
            switch (msg.arg1) {
                //显示进度条
                case SHOW:
                    // Created lazily by whichever SHOW case runs first; later cases reuse it, so
                    // the theme chosen at that first creation stays for this activity.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(BaseActivity2.this, R.style.Dialog_Fullscreen3).create();
                    }
                    // A show request while the dialog is already visible cancels it instead, so
                    // two SHOW messages in a row close the dialog again.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        dialog.setCancelable(false);
                        Window dlgWnd = dialog.getWindow();

                        // The content view, layout and gravity are set after show(), so they are
                        // applied to the window that is already displayed; -1 and -2 mean
                        // MATCH_PARENT width and WRAP_CONTENT height.
                        dialog.getWindow()
                                .setDimAmount(0.0f);
                        dlgWnd.setContentView(R.layout.customprogressdialog2);
                        dlgWnd.setLayout(-1, -2);
                        dlgWnd.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout ll_backg = dlgWnd.findViewById(R.id.ll_backg);

                        load1 = dlgWnd.findViewById(R.id.iv_load);
                        load1.setImageResource(R.drawable.aalod);
                        drawable1 = (GifDrawable) load1.getDrawable();
                        // The GIF is started 150 ms later on a new Handler bound to this thread;
                        // drawable1 is the field, so a newer show request may replace the drawable
                        // that is started.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                drawable1.start();
                            }
                        }, 150);


                        // The dialog cannot be dismissed by the user for the first 4500 ms, and
                        // after that the back key can close it.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.setCancelable(true);
                            }
                        }, 4500);
                    } else {
                        dialog.cancel();
                    }
                    break;
                //显示进度条
                case SHOW2:
                    // Same as SHOW, but without the 4500 ms unlock, so the dialog stays
                    // non-cancelable until FINISH or another show request closes it.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(BaseActivity2.this, R.style.Dialog_Fullscreen3).create();
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        dialog.setCancelable(false);
                        Window dlgWnd = dialog.getWindow();

                        dialog.getWindow()
                                .setDimAmount(0.0f);
                        dlgWnd.setContentView(R.layout.customprogressdialog2);
                        dlgWnd.setLayout(-1, -2);
                        dlgWnd.setGravity(Gravity.CENTER_VERTICAL);


                        load1 = dlgWnd.findViewById(R.id.iv_load);
                        load1.setImageResource(R.drawable.aalod);
                        drawable1 = (GifDrawable) load1.getDrawable();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                drawable1.start();
                            }
                        }, 150);
                    } else {
                        dialog.cancel();
                    }
                    break;
                //显示进度条
                case SHOW3:
                    // Same flow as SHOW, with a 0.6 dim behind the dialog and a different layout.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(BaseActivity2.this, R.style.Dialog_Fullscreen).create();
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        dialog.setCancelable(false);
                        Window dlgWnd = dialog.getWindow();

                        dialog.getWindow()
                                .setDimAmount(0.6f);
                        dlgWnd.setContentView(R.layout.customprogressdialog3);
                        dlgWnd.setLayout(-1, -2);
                        dlgWnd.setGravity(Gravity.CENTER_VERTICAL);
                        LinearLayout ll_backg = dlgWnd.findViewById(R.id.ll_backg);

                        load1 = dlgWnd.findViewById(R.id.iv_load);
                        load1.setImageResource(R.drawable.aalod);
                        drawable1 = (GifDrawable) load1.getDrawable();
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                drawable1.start();
                            }
                        }, 150);


                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.setCancelable(true);
                            }
                        }, 4500);

                    } else {
                        dialog.cancel();
                    }
                    break;
                //隐藏进度条
                case FINISH:
                    // load1 is set only once a SHOW case has displayed the dialog, so FINISH does
                    // nothing before the first show.
                    if (dialog != null && load1 != null) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                            try {
                                // Stopping the GIF is wrapped separately so that an exception from
                                // the drawable cannot stop the dismiss from taking effect.
                                if (drawable1 != null && drawable1.isRunning()) {
                                    drawable1.stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
            }

        }
    };

    /**
     * All show methods return early while the activity is finishing and queue their message
     * instead of showing directly, so they may be called from any thread.
     */
    public void showLoadingDialog2() {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        message.arg1 = SHOW2;
        mhandler.sendMessage(message);
    }

    /**
     * FINISH is queued behind any show message already posted, so a dismiss right after a show
     * still closes the dialog.
     */
    public void dismissLoadingDialog2() {
        Message message = new Message();
        message.arg1 = FINISH;
        mhandler.sendMessage(message);
    }


    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        message.arg1 = SHOW;
        mhandler.sendMessage(message);
    }

    public void showLoadingDialog3() {
        if (isFinishing()) {
            return;
        }
        Message message = new Message();
        message.arg1 = SHOW3;
        mhandler.sendMessage(message);

    }

    public void dismissLoadingDialog() {
        Message message = new Message();
        message.arg1 = FINISH;
        mhandler.sendMessage(message);
    }

    protected void setDefaultFirstFragment(String checkedTag) {
        Log.i("BuyerApp", "setDefaultFirstFragment enter... currFragTag = " + currFragTag);
        Log.i("BuyerApp", "setDefaultFirstFragment exit...");
    }

    /**
     * Commits only when a transaction exists and holds operations. commitAllowingStateLoss avoids
     * the IllegalStateException thrown after state has been saved. The static tags then shift, so
     * lastFragTag takes the previous currFragTag.
     */
    protected void commitTransactions(String checkedTag) {
        if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
            fragmentTransaction.commitAllowingStateLoss();
            lastFragTag = currFragTag;
            currFragTag = checkedTag;
            fragmentTransaction = null;
        }
    }

    /**
     * 判断网络连接是否已开
     *
     * @return true 已打开 false 未打开
     */
    public static boolean isNetworkAvailable() {
        // Returns true only when there is an active network and it reports itself available; a
        // missing context or a missing active network gives false.
        Context context = GlobalApplication.getContext().getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        if (info != null) {
            // 判断当前网络是否可用
            if (info.isAvailable()) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }


    /**
     * Unlike isNetworkAvailable, this scans every known network and returns true as soon as any
     * one of them is in the CONNECTED state; a null manager or an empty list gives false.
     */
    public static boolean isNetworkAvailable2() {
        // 得到连接管理器对象
        ConnectivityManager connectivityManager = (ConnectivityManager) GlobalApplication.getContext().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取NetworkInfo对象
            NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
            if (networkInfo != null && networkInfo.length > 0) {
                for (int i = 0; i < networkInfo.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /*
     * 获取网络类型
     */
    public static int GetNetype(Context context) {
        // Returns -1 when there is no active network or its type is neither Wi-Fi nor mobile, 1
        // for Wi-Fi, 3 for mobile whose extra info is "cmnet" in any case, and 2 for other mobile
        // networks.
        int netType = -1;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Example: extra info "CMNET" is lowercased to "cmnet" and gives 3, while a null extra
            // info falls through to 2.
            if (networkInfo.getExtraInfo() != null && networkInfo.getExtraInfo().toLowerCase().equals("cmnet")) {
                netType = 3;
            } else {
                netType = 2;
            }
        }
        return netType;
    }

    /**
     * Only checks that account.obj can be opened in app-private storage and closes it at once; a
     * missing file is logged and otherwise ignored.
     */
    protected void initHeader() {
        try {
            openFileInput("account.obj").close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void doYourNeedDos() {
    }

    public void doYourNeedDo() {
    }

    public void doYourNeedcheck() {
    }

    /**
     * Returns true only if every listed permission is granted, and returns at the first one that
     * is not; with no arguments it returns true.
     */
    public boolean hasPermission(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Log tag used by the status bar helpers and setDefaultFirstFragment.
     */
    public static final String TAG = "BuyerApp";
    private String mAppid = "YOUR_APP_ID";
    private boolean haspermissions = false;
    /**
     * The three preference files are camera (1), call (2) and storage (3); each holds a
     * haspermissions flag and the time of the last denial.
     */
    private SharedPreferences preferences1;
    private SharedPreferences.Editor editor;
    private SharedPreferences.Editor editor1;
    private SharedPreferences preferences2;
    private SharedPreferences preferences3;
    private SharedPreferences.Editor editor2;
    private SharedPreferences.Editor editor3;
    /**
     * True means a denial is on record and not yet expired in onCreate; requestPermission then
     * shows the settings prompt instead of asking the system. The values are read only in
     * onCreate, so a denial recorded later takes effect in the next instance created.
     */
    private boolean haspermissions1;
    private boolean haspermissions2;
    private boolean haspermissions3;
    /**
     * Request codes sent to ActivityCompat.requestPermissions and matched in
     * onRequestPermissionsResult; show3 maps its type strings onto them.
     */
    private static final int REQUEST_CAMERA_PERMISSION_CODE = 1;
    private static final int REQUEST_STORAGE_PERMISSION_CODE = 2;
    private static final int REQUEST_WRITE_PERMISSION_CODE = 3;
    private static final int REQUEST_CAMERA_PERMISSION_CODE2 = 11;
    private static final int REQUEST_CAMERA_PERMISSION_CODE3 = 14;
    private static final int REQUEST_STORAGE_PERMISSION_CODE2 = 12;
    private static final int REQUEST_STORAGE_PERMISSION_CODE3 = 13;
    private static final int REQUEST_CALL_PERMISSION_CODE = 8;

    /**
     * Sends each code to the denial flag of its permission group. Camera codes 1 and 11 use
     * haspermissions1, storage codes 2, 3, 12 and 13 use haspermissions3, and code 8 uses
     * haspermissions2. Example: code 12 with haspermissions3 true opens show4 and never reaches
     * the system prompt.
     */
    public void requestPermission(int code, String... permission) {
        if (code == REQUEST_CAMERA_PERMISSION_CODE) {
            if (haspermissions1) {
                show4(BaseActivity2.this);
            } else {
                ActivityCompat.requestPermissions(this, permission, code);
            }
        } else if (code == REQUEST_CAMERA_PERMISSION_CODE2) {
            if (haspermissions1) {
                show4(BaseActivity2.this);
            } else {
                ActivityCompat.requestPermissions(this, permission, code);
            }
        } else if (code == REQUEST_STORAGE_PERMISSION_CODE2 || code == REQUEST_STORAGE_PERMISSION_CODE3 || code == REQUEST_STORAGE_PERMISSION_CODE || code == REQUEST_WRITE_PERMISSION_CODE) {
            if (haspermissions3) {
                show4(BaseActivity2.this);
            } else {
                ActivityCompat.requestPermissions(this, permission, code);
            }
        } else if (code == REQUEST_CALL_PERMISSION_CODE) {
            if (haspermissions2) {
                show4(BaseActivity2.this);
            } else {
                ActivityCompat.requestPermissions(this, permission, code);
            }
        } else {
            // Code 14 matches none of the branches, so it always asks the system, whatever the
            // stored camera flag says.
            ActivityCompat.requestPermissions(this, permission, code);
        }
    }

    /**
     * Shows an explanation dialog before a permission request; its OK button calls
     * requestPermission with the code and permissions that type maps to. Returns at once if the
     * activity is finishing.
     */
    public static void show3(BaseActivity2 MMainActivity, String type) {
        if (MMainActivity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(MMainActivity, R.style.Dialog_Fullscreen).create();
        if (alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window dlgWnd = alertDialog.getWindow();
        dlgWnd.setContentView(R.layout.alertdialog_qux);
        dlgWnd.setLayout(-1, -2);
        dlgWnd.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = dlgWnd.findViewById(R.id.message1);
        // An unknown type leaves code at -1, so no message text is set and OK only closes the
        // dialog, since the second switch has no matching case either.
        int code = -1;
        switch (type) {
            case "CAMERA":
                code = REQUEST_CAMERA_PERMISSION_CODE;
                break;
            case "CAMERA2":
                code = REQUEST_CAMERA_PERMISSION_CODE2;
                break;
            case "CAMERA3":
                code = REQUEST_CAMERA_PERMISSION_CODE3;
                break;
            case "CALL":
                code = REQUEST_CALL_PERMISSION_CODE;
                break;
            case "WRITE":
                code = REQUEST_WRITE_PERMISSION_CODE;
                break;
            case "WRITE_CHOOSE":
                code = REQUEST_STORAGE_PERMISSION_CODE2;
                break;
        }
        if (code == REQUEST_WRITE_PERMISSION_CODE || code == REQUEST_STORAGE_PERMISSION_CODE2) {
            message.setText("为了帮助您实现分享照片、保存照片等功能，需要获取内部存储的使用权限，请允许使用。您可以在系统权限管理页面取消相应的授权，拒绝后无法正常使用该功能。");
        } else if (code == REQUEST_CAMERA_PERMISSION_CODE || code == REQUEST_CAMERA_PERMISSION_CODE2 || code == REQUEST_CAMERA_PERMISSION_CODE3) {
            message.setText("为了帮助您实现拍摄照片，需要获取通话的使用权限，请允许使用。您可以在系统权限管理页面取消相应的授权，拒绝后无法正常联系客服获取专属服务。");
        } else if (code == REQUEST_CALL_PERMISSION_CODE) {
            message.setText("为了帮助您联系客服、联系物流、询价等应用场景服务，需要获取通话的使用权限，请允许使用。您可以在系统权限管理页面取消相应的授权，拒绝后无法正常联系客服获取专属服务。");
        }
        // The cancel button only closes the dialog; no permission is requested and nothing is
        // recorded.
        final TextView setting = dlgWnd.findViewById(R.id.btn_cancel);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        TextView sure = dlgWnd.findViewById(R.id.btn_ok);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                switch (type) {
                    case "CAMERA":
                        MMainActivity.requestPermission(REQUEST_CAMERA_PERMISSION_CODE, Manifest.permission.CAMERA);
                        break;
                    case "CAMERA2":
                        MMainActivity.requestPermission(REQUEST_CAMERA_PERMISSION_CODE2, Manifest.permission.CAMERA);
                        break;
                    case "CAMERA3":
                        // Requests camera and storage together; onRequestPermissionsResult looks
                        // only at the first result, which is the camera one here.
                        MMainActivity.requestPermission(REQUEST_CAMERA_PERMISSION_CODE3,
                                Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;

                    case "CALL":
                        MMainActivity.requestPermission(REQUEST_CALL_PERMISSION_CODE, Manifest.permission.CALL_PHONE);
                        break;
                    case "WRITE":
                        MMainActivity.requestPermission(REQUEST_WRITE_PERMISSION_CODE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case "WRITE_CHOOSE":
                        MMainActivity.requestPermission(REQUEST_STORAGE_PERMISSION_CODE2, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                }
            }
        });
    }

    /**
     * Tells the user to grant the permission manually; the OK button opens SaveQuanXianFragment as
     * an activity. Returns at once if the activity is finishing.
     */
    public static void show4(BaseActivity2 MMainActivity) {
        if (MMainActivity.isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog.Builder(MMainActivity, R.style.Dialog_Fullscreen).create();
        if (alertDialog.isShowing()) {
            alertDialog.cancel();
        }
        alertDialog.show();
        alertDialog.setCancelable(false);
        Window dlgWnd = alertDialog.getWindow();
        dlgWnd.setContentView(R.layout.alertdialog3);
        dlgWnd.setLayout(-1, -2);
        dlgWnd.setGravity(Gravity.CENTER_VERTICAL);
        TextView message = dlgWnd.findViewById(R.id.message);
        TextView message1 = dlgWnd.findViewById(R.id.message1);
        message.setText("权限申请");
        message1.setText("请在当前应用设置-账号安全—权限设置里对相关权限进行权限授权，以保证当前功能正常使用");
        final TextView setting = dlgWnd.findViewById(R.id.btn_cancel);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        final TextView sure = dlgWnd.findViewById(R.id.btn_ok);
        sure.setText("去设置");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
                MMainActivity.startActivity(new Intent(MMainActivity, SaveQuanXianFragment.class));
            }
        });
    }

    /**
     * Only the first grant result is checked. On a grant, the group's denial flag is cleared and
     * the listener gets a label for the request, or the dialer opens for code 8. On a denial, the
     * flag and the current time are stored, which onCreate clears after the expiry, and show4 is
     * opened.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Editors are taken before the empty check, so all three preference files must have been
        // opened in onCreate.
        editor1 = preferences1.edit();
        editor2 = preferences2.edit();
        editor3 = preferences3.edit();
        // 请求被中断时结果为空
        if (grantResults.length == 0) {
            return;
        }
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Each grant case clears the flag in the file of its group and then passes a label
                // that tells the listener which request succeeded; with no listener set, the grant
                // is only recorded.
                case REQUEST_CAMERA_PERMISSION_CODE3:
                    editor1.putBoolean("haspermissions", false);
                    editor1.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("拍照和相册管理器");
                    }
                    break;
                case REQUEST_CAMERA_PERMISSION_CODE:
                    editor1.putBoolean("haspermissions", false);
                    editor1.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("拍照管理器");
                    }
                    break;
                case REQUEST_CAMERA_PERMISSION_CODE2:
                    editor1.putBoolean("haspermissions", false);
                    editor1.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("拍照");
                    }
                    break;
                case REQUEST_STORAGE_PERMISSION_CODE2:
                    editor3.putBoolean("haspermissions", false);
                    editor3.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("相册管理器");
                    }
                    break;
                case REQUEST_STORAGE_PERMISSION_CODE3:
                    editor3.putBoolean("haspermissions", false);
                    editor3.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("访问内存");
                    }
                    break;
                case REQUEST_STORAGE_PERMISSION_CODE:
                case REQUEST_WRITE_PERMISSION_CODE:
                    editor3.putBoolean("haspermissions", false);
                    editor3.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("相册");
                    }
                    break;
                case REQUEST_CALL_PERMISSION_CODE:
                    editor2.putBoolean("haspermissions", false);
                    editor2.commit();
                    // ACTION_DIAL only fills in the number in the dialer and does not place the
                    // call; the number comes from PublicResources.CALL_PHONE, or the fixed number
                    // when that is null.
                    if (PublicResources.CALL_PHONE != null) {
                        Intent newIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + PublicResources.CALL_PHONE));
                        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent);
                    } else {
                        Intent newIntent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "400-000-0000"));
                        newIntent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(newIntent2);
                    }
                    break;
                default:
                    break;
            }
        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denial for any code outside these groups, such as code 90, falls through without
            // recording anything.
            switch (requestCode) {
                case REQUEST_STORAGE_PERMISSION_CODE:
                case REQUEST_WRITE_PERMISSION_CODE:
                case REQUEST_STORAGE_PERMISSION_CODE2:
                case REQUEST_STORAGE_PERMISSION_CODE3:
                    editor3.putBoolean("haspermissions", true);
                    editor3.putLong("time", System.currentTimeMillis());
                    editor3.commit();
                    show4(BaseActivity2.this);
                    break;
                case REQUEST_CAMERA_PERMISSION_CODE:
                case REQUEST_CAMERA_PERMISSION_CODE2:
                case REQUEST_CAMERA_PERMISSION_CODE3:
                    editor1.putBoolean("haspermissions", true);
                    editor1.putLong("time", System.currentTimeMillis());
                    editor1.commit();
                    show4(BaseActivity2.this);
                    break;
                case REQUEST_CALL_PERMISSION_CODE:
                    // For the call group the prompt is shown before the flag is written; the other
                    // groups write first.
                    show4(BaseActivity2.this);
                    editor2.putBoolean("haspermissions", true);
                    editor2.putLong("time", System.currentTimeMillis());
                    editor2.commit();
                    break;
            }
        }
    }

    private void open(File file) {
        //调用系统程序，打开文件
        install(file);
    }

    /**
     * Builds an ACTION_VIEW intent typed as an Android package for the given file and starts it
     * with REQUESTCODE.
     */
    private void install(File apkFile) {
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            install.addCategory(Intent.CATEGORY_DEFAULT);
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            Uri contentUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apkFile);
            install.setDataAndType(contentUri, "application/vnd.android.package-archive");
            // 授予临时读写访问
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            install.setAction(Intent.ACTION_VIEW);
            install.addCategory(Intent.CATEGORY_DEFAULT);
            install.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        startActivityForResult(install, REQUESTCODE);
        android.os.Process.killProcess(android.os.Process.myPid());
        dialog.cancel();

    }


    /**
     * 根据文件后缀名得到对应的MIME类型。
     *
     * @param fileName 文件名
     */
    @SuppressLint("DefaultLocale")
    public static String getMIMEType(String fileName) {
        String type = "*/*";
        int dotIndex = fileName.lastIndexOf(".");
        // 获取文件的后缀名
        if (dotIndex < 0) {
            return type;
        }
        String fileType = fileName
                .substring(dotIndex, fileName.length()).toLowerCase();
        // 在MIME和文件类型的匹配表中找到对应的MIME类型。
        if (fileType == "")
            return type;
        // Column 0 of each row holds an extension with its dot and column 1 its MIME type; the
        // loop does not stop at a match, so a later duplicate row wins.
        for (int i = 0; i < MapTable.MIME_MapTable.length; i++) { //MIME_MapTable是所有文件的后缀名所对应的MIME类型的定义
            if (fileType.equals(MapTable.MIME_MapTable[i][0])) {
                type = MapTable.MIME_MapTable[i][1];
                Log.i("itcast", "file.getName()" + type);
            }
        }
        return type;
    }

    /**
     * When the new configuration carries a non-default font scale, getResources is called first so
     * that the reset to defaults is applied before the framework handles the change.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Every call resets the resources' configuration to defaults, so fontScale is 1 and the user's
     * system font size setting never enlarges text in these activities.
     */
    @Override
    public Resources getResources() {//还原字体大小
        Resources res = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();//设置默认字体
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    /**
     * Receives the label chosen in onRequestPermissionsResult after a permission is granted.
     */
    public interface OnNoticeClickListener {
        void onClick(String id);
    }

    /**
     * Holds one listener; a later call replaces it, and passing null stops the notifications.
     */
    public void setOnNoticeClickListener(OnNoticeClickListener listener2) {
        onClickListener = listener2;
    }

    private class DateTask extends AsyncTask<String, Integer, Void> {
        private JsonObject jo;
        private JsonObject jo2;
        private JsonObject jo3;
        private JsonArray array;
        private JsonArray buyarray;
        private JsonArray mallarray;

        @Override
        protected Void doInBackground(String... params) {
            try {
                new HashMap<String, String>();
                publishProgress(100);
            } catch (Exception e) {
                publishProgress(-1);
            }
            return null;
        }

    }


    public void BackIcon() {

    }
}
