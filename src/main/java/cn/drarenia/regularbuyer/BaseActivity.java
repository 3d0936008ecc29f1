/*
 * Base activity that the app's screens share, combining window setup, permission flow, loading
 * overlays, fragment bookkeeping and several static helpers. onCreate registers the activity,
 * reloads the remembered "denied" flags for camera, call and storage from three SharedPreferences
 * files, and stores the status-bar or notch height in PublicResources.TOPH. requestPermission,
 * onRequestPermissionsResult, show3 and show4 work as a loop: the flags decide whether the system
 * prompt or a go-to-settings dialog appears, and each result rewrites the flags. Loading dialogs
 * are shown and hidden only through messages to one Handler. Static fields (ACTIVITY, the fragment
 * tags and the bank values) are shared by every instance.
 */
package cn.drarenia.regularbuyer;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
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
import cn.drarenia.regularbuyer.fragment.BaseFragment;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.AppStatusManager;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 父activity
 */
public class BaseActivity extends AppCompatActivity {
    public static final String TAG = "Drarenia";
    private String mAppid = "YOUR_APP_ID";
    /**
     * Overwritten in each onCreate, so it points at the most recently created activity, not
     * necessarily the one in front.
     */
    public static BaseActivity ACTIVITY;//全局变量，子类可直接使用

    //华为刘海屏幕
    public static boolean hasNotchInScreen(Context mContext) {
        // Looks up a vendor utility class by reflection and calls its static no-argument method.
        // The finally block returns hasNotch, so any failure (class missing, method missing, wrong
        // return type) logs and yields false.
        boolean hasNotch = false;
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            hasNotch = (boolean) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "hasNotchInScreen Exception");
        } finally {
            return hasNotch;
        }
    }

    public static int[] getNotchSize(Context mContext) {
        // Default {0, 0} is what callers get when the reflective call fails, because the finally
        // block returns ret whatever was thrown.
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = mContext.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The static method is invoked with the Class object as receiver. The result is cast
            // straight to int[], and onCreate reads element 1 of it.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
        } catch (ClassNotFoundException e) {
            Log.e("test", "getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("test", "getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e("test", "getNotchSize Exception");
        } finally {
            return ret;
        }
    }

    /**
     * Bit masks passed to the vendor feature query. Only VIVO_NOTCH is used in this class.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有刘海屏
    public static final int VIVO_FILLET = 0x00000008;//是否有圆角

    //vivo刘海屏幕
    public static boolean hasNotchAtVivo(Context context) {
        boolean ret = false;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class FtFeature = classLoader.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            // isFeatureSupport takes an int, so the mask is boxed for invoke. Any reflective
            // failure is logged and leaves ret false.
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
        } catch (Exception e) {
            Log.e("Notch", "hasNotchAtVivo Exception");
        } finally {
            return ret;
        }
    }

    //oppo刘海屏幕
    public static boolean hasNotchAtOPPO(Context context) {
        // Unlike the other notch checks this needs no reflection: it only asks the package manager
        // whether the named system feature is declared.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    //以变量值的方式来动态设置状态栏的背景色颜色（代码调用）。
    private void setStatusBarBackgroundColor(String sColor) {
        // Does nothing below API 21 or for a null or empty string, so callers can pass an unset
        // value.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (null != sColor && !sColor.isEmpty()) {

                Window window = getWindow();
                // First translucent status bar.
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                // The translucent-status flag is cleared and the draw-system-bar-backgrounds flag
                // added first, because a colour set on the status bar is only drawn when the
                // window paints the bar itself.
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

                // Color.parseColor throws IllegalArgumentException for strings such as "999999"
                // without '#', which the first catch logs. getDeclaredMethod only finds methods
                // declared on the window's runtime class itself, and a missing one ends in the
                // generic catch as a warning.
                try {
                    @SuppressWarnings("JavaReflectionMemberAccess")
                    Method method = window.getClass().getDeclaredMethod("setStatusBarColor", int.class);
                    method.invoke(window, Color.parseColor(sColor));
                } catch (IllegalArgumentException iae) {
                    Log.e("Drarenia", "Invalid hexString argument, use f.i. '#999999'");
                } catch (Exception ex) {
                    Log.w("Drarenia", "Method window.setStatusBarColor not found for SDK level " + Build.VERSION.SDK_INT);
                }

            }
        }
    }

    //设置MIUI改变状态栏字体颜色
    public static boolean MIUISetStatusBarLightMode(Window window, boolean darkmode) {//其中dark传递参数为true表示浅色主题，为false表示深色
        // Sets or clears a vendor extra window flag through setExtraFlags(value, mask). With
        // darkmode true both arguments are the flag, so its bit is set; with false the value is 0
        // under the same mask, so only that bit is cleared. Returns true only when every
        // reflective step succeeds, and false for a null window or any exception.
        if (null != window) {
            Class clazz = window.getClass();
            try {
                @SuppressWarnings("JavaReflectionMemberAccess")
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                // The flag is a static field, so the object passed to getInt is ignored and the
                // field's value is the bit to toggle.
                int darkModeFlag = field.getInt(layoutParams);
                Method clear = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    clear.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    clear.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    //设置Flyme改变状态栏字体颜色
    public static boolean FlymeSetStatusBarLightMode(Window window, boolean darkmode) {//其中dark传递参数为true表示浅色主题，为false表示深色
        boolean result = false;
        if (null != window) {
            try {
                // Works on the window's own LayoutParams. It reads the bit from a static hidden
                // field, ORs it into or masks it out of a hidden int field, then writes the params
                // back with setAttributes so the change takes effect.
                WindowManager.LayoutParams lp = window.getAttributes();
                @SuppressWarnings("JavaReflectionMemberAccess")
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                @SuppressWarnings("JavaReflectionMemberAccess")
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // getInt(null) is valid here because the dark-icon constant is static.
                // setAccessible is needed because both fields may not be public.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                // Writing the field alone only changes the local params object. setAttributes on
                // the next line is what applies it.
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Request code used when starting the package installer in install.
     */
    private static final int REQUESTCODE = 90;

    public static boolean gotoHome;
    /**
     * Each flag is true when that permission was denied recently: 1 for camera, 2 for calling, 3
     * for storage. While true, requestPermission shows the settings dialog instead of the system
     * prompt.
     */
    private boolean haspermissions1;
    private boolean haspermissions2;
    private boolean haspermissions3;
    private AlertDialog dialog, dialog2;
    private ImageView load, load2;
    public File file;
    private SharedPreferences preferences1, preferences2, preferences3;
    private SharedPreferences.Editor editor1, editor2, editor3;

    /**
     * Set only by the static load methods. savebankinfo dereferences it, so one of those loaders
     * must run first or it throws NullPointerException.
     */
    public static SharedPreferences basesp;
    public static final String BANKNAME_KEY = "name";
    public static String BANKNAME;
    public static final String BANKNUMBER_KEY = "number";
    public static String BANKNUMBER;
    public static final String BANKLOGO_KEY = "logo";
    public static int BANKLOGO;
    public static final String BANKBID_KEY = "bid";
    public static String BANKBID;


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's activity list and publishes this instance through the
        // static ACTIVITY field before any window work.
        GlobalApplication.getInstance().addActivity(this);
        ACTIVITY = this;
        //隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog = new AlertDialog.Builder(BaseActivity.this, R.style.Dialog_Fullscreen)
                .create();
        dialog2 = new AlertDialog.Builder(BaseActivity.this, R.style.Dialog_Fullscreen)
                .create();

        //跳转设置
        /**用户是否已经申请取消并勾选了不再提醒*/
        preferences1 = getSharedPreferences("camra_permission", Context.MODE_PRIVATE);
        preferences2 = getSharedPreferences("call_phone_permission", Context.MODE_PRIVATE);
        preferences3 = getSharedPreferences("write_external_permission", Context.MODE_PRIVATE);


        // Stored time is when the permission was last denied; 0 means none recorded. Example:
        // denied 10 minutes ago gives 600000 ms, which is not above 1440000 (24 minutes), so the
        // flag survives and the settings dialog is shown. After 30 minutes (1800000 ms) the file
        // is cleared and the system prompt is used again.
        long time = preferences1.getLong("time", 0);
        long time2 = preferences2.getLong("time", 0);
        long time3 = preferences3.getLong("time", 0);

        //超过1440000毫秒后重新询问
        if (System.currentTimeMillis() - time > 1440000L) {
            // commit writes synchronously, so the flags read a few lines below already see the
            // cleared file.
            preferences1.edit().clear().commit();
        }
        if (System.currentTimeMillis() - time2 > 1440000L) {
            preferences2.edit().clear().commit();
        }
        if (System.currentTimeMillis() - time3 > 1440000L) {
            preferences3.edit().clear().commit();
        }
        // Flags default to false, so a cleared or never-written file means the normal permission
        // request path.
        haspermissions1 = preferences1.getBoolean("haspermissions", false);
        haspermissions2 = preferences2.getBoolean("haspermissions", false);
        haspermissions3 = preferences3.getBoolean("haspermissions", false);

        //设置自定义状态栏
        MIUISetStatusBarLightMode1(getWindow(), true);
        // Both vendor calls run on every device. Each one quietly returns false where its hidden
        // API is absent, so calling both is harmless.
        FlymeSetStatusBarLightMode1(getWindow(), true);

        //获取刘海高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Only when the platform's status_bar_height dimension exists is TOPH set. Otherwise it
        // keeps whatever value it had. Checks run in order and the first matching vendor wins.
        if (resourceId > 0) {
            //华为刘海屏幕
            if (hasNotchInScreen(this)) {
                // Uses the second element of the array returned by the vendor call. If that call
                // fails the default {0, 0} gives 0.
                PublicResources.TOPH = getNotchSize(this)[1];
            }
            //vivo刘海屏幕
            else if (hasNotchAtVivo(this)) {
                // Fixed pixel heights are used for these vendors instead of a measured value.
                PublicResources.TOPH = 54;
            }
            //OPPO刘海屏幕
            else if (hasNotchAtOPPO(this)) {
                PublicResources.TOPH = 80;
            } else {
                // Fallback: the platform status bar height in pixels.
                PublicResources.TOPH = getResources().getDimensionPixelSize(resourceId);
            }
        }
    }


    /**
     * Updates the static copies first, then writes all four values in one synchronous commit to
     * basesp.
     */
    public void savebankinfo(String name, String number, int logo, String bid) {
        BANKNAME = name;
        BANKNUMBER = number;
        BANKLOGO = logo;
        BANKBID = bid;

        SharedPreferences.Editor editor = basesp.edit();
        editor.putString(BANKNAME_KEY, BANKNAME);
        editor.putString(BANKNUMBER_KEY, BANKNUMBER);
        editor.putInt(BANKLOGO_KEY, BANKLOGO);
        editor.putString(BANKBID_KEY, BANKBID);
        editor.commit();
    }

    /**
     * Each loader also stores sp as basesp so a later savebankinfo writes to the same file.
     * Missing keys give null, or 0 for the logo.
     */
    public static String loadbankName(SharedPreferences sp) {
        basesp = sp;
        BANKNAME = sp.getString(BANKNAME_KEY, null);
        return BANKNAME;
    }

    public static String loadbankNumBer(SharedPreferences sp) {
        basesp = sp;
        BANKNUMBER = sp.getString(BANKNUMBER_KEY, null);
        return BANKNUMBER;
    }

    public static int loadbanklogo(SharedPreferences sp) {
        basesp = sp;
        BANKLOGO = sp.getInt(BANKLOGO_KEY, 0);
        return BANKLOGO;
    }

    public static String loadbankBid(SharedPreferences sp) {
        basesp = sp;
        BANKBID = sp.getString(BANKBID_KEY, null);
        return BANKBID;
    }


    //设置MIUI改变状态栏字体颜色
    public static boolean MIUISetStatusBarLightMode1(Window window, boolean darkmode) {//其中dark传递参数为true表示浅色主题，为false表示深色
        // Same body as MIUISetStatusBarLightMode. This copy is the one onCreate calls, with
        // darkmode true.
        if (null != window) {
            Class clazz = window.getClass();
            try {
                @SuppressWarnings("JavaReflectionMemberAccess")
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method clear = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (darkmode) {
                    clear.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    clear.invoke(window, 0, darkModeFlag);
                }
                return true;
            } catch (Exception e) {
            }
        }
        return false;
    }

    //设置Flyme改变状态栏字体颜色
    public static boolean FlymeSetStatusBarLightMode1(Window window, boolean darkmode) {//其中dark传递参数为true表示浅色主题，为false表示深色
        // Same body as FlymeSetStatusBarLightMode. onCreate calls this copy with darkmode true.
        boolean result = false;
        if (null != window) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                @SuppressWarnings("JavaReflectionMemberAccess")
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                @SuppressWarnings("JavaReflectionMemberAccess")
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (darkmode) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Cleanup is posted to the UI thread. The FINISH message is passed straight to handleMessage
     * instead of being queued, so the loading dialog is cancelled now rather than after the
     * activity is gone.
     */
    protected void onDestroy() {
        super.onDestroy();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    load.clearAnimation();
                }
                // A plain Message carrying only arg1 is enough because the handler switches on
                // arg1 alone.
                Message msg = new Message();
                msg.arg1 = FINISH;
                mhandler.handleMessage(msg);
            }

        });
    }
    protected FragmentTransaction fragmentTransaction;
    /**
     * Static, so the current and previous fragment tags are shared across all activities.
     * commitTransactions is the only shown method that advances them.
     */
    public static String currFragTag = "";
    public static String lastFragTag = "";

    public void BackIcon() {
    }


    //当前为首页且已有文件时进行安装
    public void doYourNeedDo() {
        // Installs only while file has been set and the current fragment tag equals the specific
        // tag string compared here.
        if (file != null && currFragTag.equals("首页")) {
            open(file);
        }
    }

    private void open(File file) {
        install(file);//直接安装
    }

    /**
     * 安装应用
     */
    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//7.0及以上
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri contentUri = FileProvider.getUriForFile(BaseActivity.this, getPackageName() + ".fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件

        } else {//7.0以下
            intent.setAction(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        BaseActivity.this.startActivityForResult(intent, REQUESTCODE);
        // Once the installer has been started, the app's own process is ended.
        android.os.Process.killProcess(android.os.Process.myPid());
        dialog.cancel();

    }

    protected void onResume() {
        super.onResume();
        // Re-queries connectivity each time the activity comes to the front.
        isNetworkAvailable();
    }

    protected void setDefaultFirstFragment(String description) {
        Log.i("Drarenia", "setDefaultFirstFragment enter... currFragTag = " + currFragTag);
        Log.i("Drarenia", "setDefaultFirstFragment exit...");
    }

    protected void commitTransactions(String tag) {
        // Commits only a pending, non-empty transaction. commitAllowingStateLoss avoids the
        // exception thrown after state is saved. The field is nulled so each navigation must start
        // a new transaction, and the tags shift only when something was committed.
        if (fragmentTransaction != null && !fragmentTransaction.isEmpty()) {
            fragmentTransaction.commitAllowingStateLoss();
            lastFragTag = currFragTag;
            currFragTag = tag;
            fragmentTransaction = null;
        }
    }

    protected BaseFragment getFragment(String description) {
        // Returns the fragment already registered under this tag or creates a new one through
        // BaseFragment.newInstance. fragmentManager is null by default, so a subclass must assign
        // it before this is called.
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(description);
        if (fragment == null) {
            fragment = BaseFragment.newInstance(getApplicationContext(), description);
        }
        return fragment;
    }

    /**
     * Uses the application context, not this activity, which is why it can be static. Gives false
     * when there is no context or no active network, otherwise the active network's isAvailable
     * value.
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo activeNetInfo = null;
        Context context = null;
        boolean isAvailable = false;
        context = GlobalApplication.getContext().getApplicationContext();
        if (null != context) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetInfo = connectivityManager.getActiveNetworkInfo();
        }
        if (null != activeNetInfo) {
            isAvailable = activeNetInfo.isAvailable();
        }

        return isAvailable;

    }

    public static boolean isNetworkAvailable2() {
        Context context = GlobalApplication.getContext().getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] infos = connectivity.getAllNetworkInfo();
            // Unlike isNetworkAvailable, this scans every network the system reports and returns
            // true as soon as any one of them is in the CONNECTED state.
            if (infos != null && infos.length > 0) {
                for (int i = 0; i < infos.length; i++) {
                    // 判断当前网络状态是否为连接状态
                    if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           final String[] permissions, int[] grantResults) {
        // Only grantResults[0] is checked, so for multi-permission requests such as code 14 the
        // first permission alone decides the branch. An empty array, from a cancelled prompt,
        // changes nothing.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        editor1 = preferences1.edit();
        editor2 = preferences2.edit();
        editor3 = preferences3.edit();
        //grantResults的长度大于0，且第一个数值等于PERMISSION_GRANTED时，说明用户允许了申请的权限
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // On grant the matching flag is reset to false so later requests go back to the system
            // prompt. The listener then gets an action name telling the screen which action to
            // resume. Codes 1, 11 and 14 share the camera file; 2, 3, 12 and 13 share the storage
            // file.
            switch (requestCode) {
                case 1://相机权限
                    editor1.putBoolean("haspermissions", false);
                    editor1.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("拍照管理器");
                    }
                    break;
                case 2://存储权限
                case 3:
                    editor3.putBoolean("haspermissions", false);
                    editor3.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("相册");
                    }
                    break;
                case 8://打电话权限
                    editor2.putBoolean("haspermissions", false);
                    editor2.commit();
                    // A granted call permission opens the dialer pre-filled with a fixed number.
                    // ACTION_DIAL itself does not place the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:400-000-0000"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    break;
                case 11:
                    editor1.putBoolean("haspermissions", false);
                    editor1.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("拍照");
                    }
                    break;
                case 12:
                    editor3.putBoolean("haspermissions", false);
                    editor3.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("相册管理器");
                    }
                    break;
                case 13:
                    editor3.putBoolean("haspermissions", false);
                    editor3.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("相册管理器");
                    }
                    break;
                case 14:
                    editor1.putBoolean("haspermissions", false);
                    editor1.commit();
                    if (onClickListener != null) {
                        onClickListener.onClick("拍照");
                    }
                    break;
                default:
                    break;
            }
        } else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // On denial the flag is set and the time stored, which is the timestamp onCreate
            // compares against 1440000 ms. The go-to-settings dialog appears at once.
            switch (requestCode) {
                case 1://相机权限
                    editor1.putBoolean("haspermissions", true);
                    editor1.putLong("time", System.currentTimeMillis());
                    editor1.commit();
                    BaseActivity.show4(this, "访问摄像头");
                    break;
                case 2://存储权限
                case 3:
                    editor3.putBoolean("haspermissions", true);
                    editor3.putLong("time", System.currentTimeMillis());
                    editor3.commit();
                    BaseActivity.show4(this, "访问内部储存");
                    break;
                case 8://打电话权限
                    BaseActivity.show4(this, "访问通话");
                    editor2.putBoolean("haspermissions", true);
                    editor2.putLong("time", System.currentTimeMillis());
                    editor2.commit();
                    break;
                case 11:
                    editor1.putBoolean("haspermissions", true);
                    editor1.putLong("time", System.currentTimeMillis());
                    editor1.commit();
                    BaseActivity.show4(this, "访问摄像头");
                    break;
                case 12:
                    editor3.putBoolean("haspermissions", true);
                    editor3.putLong("time", System.currentTimeMillis());
                    editor3.commit();
                    BaseActivity.show4(this, "访问内部储存");
                    break;
                case 13:
                    editor3.putBoolean("haspermissions", true);
                    editor3.putLong("time", System.currentTimeMillis());
                    editor3.commit();
                    BaseActivity.show4(this, "访问内部储存");
                    break;
                case 14:
                    editor1.putBoolean("haspermissions", true);
                    editor1.putLong("time", System.currentTimeMillis());
                    editor1.commit();
                    BaseActivity.show4(this, "访问摄像头");
                    break;
                default:
                    break;
            }
        }
    }

    private OnNoticeClickListener onClickListener;

    public void setOnNoticeClickListener(OnNoticeClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    /**
     * Callback through which the activity passes an action name back to the screen that asked for
     * a permission.
     */
    public interface OnNoticeClickListener {
        void onClick(String msg);
    }

    public static int GetNetype(Context context) {
        // Return codes: -1 no active network, 1 Wi-Fi, 2 mobile, 3 mobile whose extra info matches
        // the compared string ignoring case. Other network types also give -1.
        int netType = -1;//无网络
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // equalsIgnoreCase is called on the literal, so a null extra info simply gives false
            // and results in 2.
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                netType = 3;
            } else {
                netType = 2;
            }

        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;//WIFI
        }
        return netType;
    }

    protected void initHeader() {
        try {
            // Only opens and closes the private file. A missing file is printed and otherwise
            // ignored.
            openFileInput("account.obj").close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Explains why a permission is needed before asking. The dialog is not cancelable, so only its
     * two buttons close it. Does nothing if the activity is finishing.
     */
    public static void show3(final BaseActivity mMainActivity, final String name) {
        if (mMainActivity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(mMainActivity, R.style.Dialog_Fullscreen)
                .create();
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog_qux);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView txt1 = window.findViewById(R.id.message1);
        // The name is mapped to an index twice, here for the text and again in the OK handler. An
        // unknown name stays -1, so no text is set and OK only closes the dialog.
        int which = -1;
        switch (name) {
            case "WRITE":
                which = 0;
                break;
            case "WRITE_CHOOSE":
                which = 1;
                break;
            case "CAMERA":
                which = 2;
                break;
            case "CAMERA2":
                which = 3;
                break;
            case "CAMERA3":
                which = 4;
                break;
            case "CALL":
                which = 5;
                break;
        }
        // Indexes 0 and 1 share the storage text and 2 to 4 share the camera text. They differ
        // only in the request code used on OK.
        switch (which) {
            case 0:
            case 1:
                txt1.setText("为了帮助您实现分享照片、保存照片等功能，需要获取内部存储的使用权限，请允许使用。您可以在系统权限管理页面取消相应的授权，拒绝后无法正常使用该功能。");
                break;
            case 2:
            case 3:
            case 4:
                txt1.setText("为了帮助您实现拍摄照片或视频、识别二维码、设置头像等功能，需要获取摄像头的使用权限，请允许使用。您可以在系统权限管理页面取消相应的授权，拒绝后无法正常使用该功能。");
                break;
            case 5:
                txt1.setText("为了帮助您联系客服、联系物流、报价等应用场景服务，需要获取通话的使用权限，请允许使用。您可以在系统权限管理页面取消相应的授权，拒绝后无法正常使用该功能。");
                break;
        }
        TextView txt2 = window.findViewById(R.id.btn_cancel);
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView txt3 = window.findViewById(R.id.btn_ok);
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                int which = -1;
                switch (name) {
                    case "WRITE":
                        which = 0;
                        break;
                    case "WRITE_CHOOSE":
                        which = 1;
                        break;
                    case "CAMERA":
                        which = 2;
                        break;
                    case "CAMERA2":
                        which = 3;
                        break;
                    case "CAMERA3":
                        which = 4;
                        break;
                    case "CALL":
                        which = 5;
                        break;
                }
                switch (which) {
                    case 0:
                        mMainActivity.requestPermission(3, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case 1:
                        mMainActivity.requestPermission(12, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case 2:
                        mMainActivity.requestPermission(1, Manifest.permission.CAMERA);
                        break;
                    case 3:
                        mMainActivity.requestPermission(11, Manifest.permission.CAMERA);
                        break;
                    case 4:
                        // Request code 14 asks for camera and storage together. requestPermission
                        // has no case for 14, so it always reaches the system prompt.
                        mMainActivity.requestPermission(14, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case 5:
                        mMainActivity.requestPermission(8, Manifest.permission.CALL_PHONE);
                        break;
                }
            }
        });
    }


    /**
     * Shown once a permission has been refused, or is still flagged as refused. Unlike show3 it is
     * cancelable. The name is inserted into the message as the permission to allow.
     */
    public static void show4(final BaseActivity mMainActivity, final String name) {
        if (mMainActivity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(mMainActivity, R.style.Dialog_Fullscreen)
                .create();
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView txt = window.findViewById(R.id.message);
        txt.setText("权限申请");
        TextView txt1 = window.findViewById(R.id.message1);
        txt1.setText("在当前应用设置-账号安全—权限设置中对" + name + "进行允许授权，以保证相关功能正常使用");
        TextView txt2 = window.findViewById(R.id.btn_cancel);
        txt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        TextView txt3 = window.findViewById(R.id.btn_ok);
        txt3.setText("去设置");
        txt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // The app status is set to 1 just before opening the in-app permission settings
                // screen.
                AppStatusManager.getInstance().setAppStatus(1);
                Intent cam = new Intent(mMainActivity,
                    SaveQuanXianFragment.class);
                mMainActivity.startActivity(cam);

            }
        });
    }


    /**
     * The background step builds a map it does not use and publishes progress 100 on success, or
     * -1 if anything throws. It always returns null.
     */
    private class DateTask extends AsyncTask<String, Integer, Void> {
        private JsonArray array;
        private JsonObject jo;
        private JsonObject jo2;
        private JsonObject jo3;
        private JsonArray mallarray;
        private JsonArray buyarray;

        protected Void doInBackground(String... params) {
            try {
                Map<String, String> data = new HashMap<String, String>();
                publishProgress(100);
            } catch (Exception e) {
                publishProgress(-1);
            }
            return null;
        }


    }

    /**
     * True only when every listed permission is granted. An empty list also gives true.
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
     * For known codes a recent denial (flag true) shows the settings dialog instead of
     * re-prompting. Codes 1 and 11 use the camera flag, 2, 3, 12 and 13 the storage flag, 8 the
     * call flag. Any other code, including 14, always goes to the system prompt.
     */
    public void requestPermission(int requestCode, String... permissions) {
        switch (requestCode) {
            case 1://相机权限
                if (haspermissions1) {
                    BaseActivity.show4(this, "访问摄像头");
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                break;
            case 2://存储权限
                if (haspermissions3) {
                    BaseActivity.show4(this, "访问内部储存");
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                break;
            case 3://存储权限
                if (haspermissions3) {
                    BaseActivity.show4(this, "访问内部储存");
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                break;
            case 8://打电话权限
                if (haspermissions2) {
                    BaseActivity.show4(this, "访问通话");
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                break;
            case 11:
                if (haspermissions1) {
                    BaseActivity.show4(this, "访问摄像头");
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                break;
            case 12:
            case 13:
                if (haspermissions3) {
                    BaseActivity.show4(this, "访问内部储存");
                } else {
                    ActivityCompat.requestPermissions(this, permissions, requestCode);
                }
                break;
            default:
                ActivityCompat.requestPermissions(this, permissions, requestCode);
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calling getResources here re-applies the forced font scale of 1 before the superclass
        // handles the new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Forces fontScale back to 1 whenever it differs, so text sizes ignore the system
        // font-size setting. Example: a scale of 1.3 is rewritten to 1 and pushed with
        // updateConfiguration on the next call.
        if (res != null && res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = res.getConfiguration();
            newConfig.fontScale = 1;  // 设置默认
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }


    private boolean isActiveThreadStarted = false;


    //显示加载进度框
    public void showLoadingDialog() {

        if (isFinishing()) {
            return;
        }

        // Showing and hiding go through mhandler messages so the dialog is always touched on the
        // handler's thread. A finishing activity is skipped because a dialog cannot be shown for
        // it.
        Message msg = new Message();
        msg.arg1 = SHOW;
        mhandler.sendMessage(msg);
    }

    //去掉加载进度框
    public void dismissLoadingDialog() {
        Message msg = new Message();
        msg.arg1 = FINISH;
        mhandler.sendMessage(msg);

    }

    //显示加载进度框
    public void showLoadingDialog2() {
        if (isFinishing()) {
            return;
        }
        Message msg = new Message();
        msg.arg1 = SHOW2;
        mhandler.sendMessage(msg);

    }

    //去掉加载进度框
    public void dismissLoadingDialog2() {
        Message msg = new Message();
        msg.arg1 = FINISH2;
        mhandler.sendMessage(msg);

    }

    /**
     * Values carried in Message.arg1. FINISH and FINISH2 are handled the same way; SHOW and SHOW2
     * differ only in whether the dialog can be cancelled.
     */
    protected static final int SHOW = 111;
    protected static final int FINISH = 222;
    protected static final int SHOW2 = 112;
    protected static final int FINISH2 = 333;
    protected FragmentManager fragmentManager = null;
    protected int fragmentLayout = 0;


    /**
     * Owns one loading dialog created on first use and reused afterwards, separate from the
     * activity's own dialog fields. The no-argument Handler binds to the looper of the thread that
     * constructs the activity.
     */
    private Handler mhandler = new Handler() {
        private AlertDialog dialog;
        private LinearLayout ll_backg;
        private GifImageView load_gif;
        private GifDrawable drawable1;

        public void handleMessage(android.os.Message msg) {
            switch (msg.arg1) {
                case SHOW:
                    // Created lazily with the undimmed full-screen style so the first SHOW costs
                    // the dialog build and later ones only re-show it.
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(BaseActivity.this, R.style.Dialog_Fullscreen3).create();
                    }
                    // A SHOW while the dialog is already visible goes to the else branch and
                    // cancels it, so two SHOWs in a row toggle it off.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        dialog.setCancelable(true);
                        Window window = dialog.getWindow();
                        dialog.getWindow().setDimAmount(0f);
                        window.setContentView(R.layout.customprogressdialog2);
                        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER_VERTICAL);
                        ll_backg = window.findViewById(R.id.ll_backg);
                        load_gif = window.findViewById(R.id.iv_load);
                        load_gif.setImageResource(R.drawable.aalod);
                        drawable1 = (GifDrawable) load_gif.getDrawable();
                        // The GIF is started 150 ms after the content view is set through a
                        // separate main-thread Handler, once the drawable is attached to a visible
                        // view.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawable1.start();
                            }
                        }, 150);
                    } else {
                        dialog.cancel();
                    }
                    break;
                case FINISH:
                case FINISH2:
                    // Both FINISH codes do nothing until a dialog has been shown at least once,
                    // since load_gif is set only in the SHOW branches. Stopping the GIF is wrapped
                    // so a drawable error cannot break dismissal.
                    if (dialog != null && load_gif != null) {
                        if (dialog.isShowing()) {
                            dialog.cancel();
                            try {
                                if (drawable1 != null && drawable1.isRunning()) {
                                    drawable1.stop();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;


                // Same setup as SHOW except setCancelable(false), so back cannot close it and only
                // FINISH or FINISH2 can.
                case SHOW2:
                    if (dialog == null) {
                        dialog = new AlertDialog.Builder(BaseActivity.this, R.style.Dialog_Fullscreen3).create();
                    }
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                        dialog.setCancelable(false);
                        Window window = dialog.getWindow();
                        dialog.getWindow().setDimAmount(0f);
                        window.setContentView(R.layout.customprogressdialog2);
                        window.setLayout(WindowManager.LayoutParams.FILL_PARENT,
                                WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setGravity(Gravity.CENTER_VERTICAL);
                        ll_backg = window.findViewById(R.id.ll_backg);
                        load_gif = window.findViewById(R.id.iv_load);
                        load_gif.setImageResource(R.drawable.aalod);
                        drawable1 = (GifDrawable) load_gif.getDrawable();
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                drawable1.start();
                            }
                        }, 150);

                    } else {
                        dialog.cancel();
                    }
                    break;
            }
        }
    };

    private void doYourNeedDos() {
    }

    public void doYourNeedcheck() {
    }

    Handler handler = new Handler();
    /**
     * Once started, each run reposts itself on handler 480000 ms (8 minutes) later. It keeps
     * repeating until handler.removeCallbacks(runnable) is called.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            try {
                // The outer instance is named explicitly because handler and runnable are fields
                // of the activity, not of this anonymous class.
                BaseActivity.this.handler.postDelayed(BaseActivity.this.runnable, 480000);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    private int count = 0;

}
