/*
 * Runs the app's launch screen: it decides between a first-install consent dialog and a chain of
 * startup network calls, then hands off to the main tab screen, the gesture lock screen, a web
 * page or a dialog. onCreate records the start time and the real screen size, then calls loadMain,
 * which compares the installed version code with the one saved in the phone preferences. When a
 * version is already stored and the device is online, request_checked verifies the app signature
 * and fetches a remote config; the config entry for the installed version name selects the next
 * step. Most paths continue through check_TIME, then check_Img, then httpLogin2, each started from
 * the callback of the previous request. One AlertDialog field is reused by every dialog, and the
 * head, title, content and size fields carry parsed config values into those dialogs.
 */
package cn.drarenia.regularbuyer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.activity.CommonWebViewActivity;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.activity.GestureLoginActivity;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.AppStatusManager;
import cn.drarenia.regularbuyer.utils.DateUtils;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.GetUTCTimeUtil;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.SignCheck;
import cn.drarenia.regularbuyer.utils.SpUtils;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.utils.Log;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

public class MainActivity extends BaseActivity {

    /**
     * Light icon read back through SpUtils under the key iconlight3; if it is present and the
     * theme version is unchanged, the theme icons are not downloaded again.
     */
    private Bitmap bitmap33;
    /**
     * Raw JSON text of a config entry's data object, which each switch case parses again with
     * RequestSender.decodeJsonStr before reading its keys.
     */
    private String data;
    /**
     * Version code of the installed package. onCreate reads it and loadMain reads it again before
     * writing it to the phone preferences under the key version.
     */
    private int localCode;
    /**
     * Version code saved by an earlier launch, or -1 when the phone preferences hold none. The
     * value -1 is what makes loadMain open the consent dialog.
     */
    private int versioncode;
    /**
     * Saved accounts parsed from the acc_info preferences in httpLogin2; the list stays empty when
     * nothing is stored there.
     */
    ArrayList<AccountInfoBean> arrayList2 = new ArrayList<>();
    private SharedPreferences.Editor editor;
    /**
     * Single dialog created in onCreate with the full-screen dialog style. show, showDialog, show2
     * and the update dialog all reuse it, so each call replaces the content view left by the one
     * before.
     */
    private AlertDialog dialog;
    /**
     * At first this points at the phone preferences used for version tracking. request_checked
     * reassigns it to the isversion file once a theme section is parsed.
     */
    private SharedPreferences preferences;
    private SharedPreferences preferences2;
    /**
     * Real screen size in pixels, system bars included, taken in onCreate and sent as width and
     * high in the check_Img poster request.
     */
    private int width;
    private int height;
    private ImageView newyear_icon;
    private int year;
    private int month;
    private int day;
    /**
     * Index into arrayList2 of the saved account whose real_id equals REAL_ID. When no entry
     * matches it keeps its previous value, which starts at 0.
     */
    private int accountIndex;
    /**
     * Set in httpLogin2 when the matched saved account has a lock password; it sends the user to
     * the gesture login screen instead of the main tabs.
     */
    private boolean haslock;
    private Button jump;
    private RelativeLayout rv1;
    private IWXAPI api;

    //跳转小程序传的参数
    private String head = "";
    /**
     * These fields are reused by each config type. head holds a decoded heading, an update
     * version, a mini program id or a page url; title holds a message, update info, a mini program
     * name or a page title.
     */
    private String title = "";
    private String content = "";
    private String is_filter;
    /**
     * Wall-clock time taken in onCreate, used by httpLogin2 to keep the splash on screen for a
     * minimum time.
     */
    private long first_time;
    /**
     * Update size as text. This default is used when the UPDATE data has no size key, and the text
     * is parsed with Double.parseDouble before the update dialog is shown.
     */
    private String size = "360000";
    private final static int LOCATION_CODE = 1;

    private static OkHttpClient okHttpClient;
    private static String encode;
    /**
     * Static, so a TOAST entry without a msg key decodes whatever message an earlier response left
     * in this process.
     */
    private static String msg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied after super.onCreate but before setContentView, so the layout is
        // inflated with AppTheme.
        setTheme(R.style.AppTheme);
        setContentView(R.layout.activity_main);


        // A stored value of -1 means no version is saved: either a fresh install, or a launch
        // after show() cleared the file and the user declined.
        versioncode = getSharedPreferences("phone", MODE_PRIVATE).getInt("version", -1);
        localCode = PackageUtlis.getVersionCode(MainActivity.this);

        // Immersive bar styling runs only when the installed version is not newer than the stored
        // one. On the first run after an install or upgrade, the theme's default bars stay.
        if (localCode > versioncode) {
            preferences = getSharedPreferences("phone", MODE_PRIVATE);

        } else {
            ImmersionBar.with(this)
                    .statusBarColor(R.color.transparent_white)     //状态栏颜色
                    .navigationBarColor(R.color.transparent_white) //导航栏颜色
                    .autoStatusBarDarkModeEnable(true, 0.2f) // 自动狀態欄字体和图标颜色
                    .autoNavigationBarDarkModeEnable(true)
                    .init();
        }

        // FLAG_ACTIVITY_BROUGHT_TO_FRONT means an existing task was brought forward. The splash
        // then finishes at once instead of running the startup chain again on top of it.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Start of the splash timing that httpLogin2 compares against.
        first_time = System.currentTimeMillis();
        dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).create();
        WindowManager wm = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the status and navigation bars, so these values can be larger
        // than the app window size that initview reads.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;

        initview();
        loadMain();
    }
    private void initview() {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        int width = metric.widthPixels;  // 屏幕宽度（像素）
        int height = metric.heightPixels;  // 屏幕高度（像素）
        ImageView iv_icon = findViewById(R.id.iv_icon);
        TextView tv_splash = findViewById(R.id.tv_splash);
        // 动态获取当前年份
        Calendar c = Calendar.getInstance();
        tv_splash.setText("©2016-" + c.get(Calendar.YEAR) + " sample-cloud.example，All Rights Reserved");
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        rv1 = findViewById(R.id.rv1);
        newyear_icon = findViewById(R.id.iv_newyear);
        jump = findViewById(R.id.btn_jump);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Empties the named preferences file with a synchronous commit, so the removal is on disk
     * before the method returns.
     */
    protected void clear(String preference) {
        SharedPreferences sp = getSharedPreferences(preference, MODE_PRIVATE);
        if (sp != null) {
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
        }
    }

    /**
     * Picks the launch route from the two version codes. A stored -1 opens the consent dialog. Any
     * other stored value, older or equal, leads to the network check, and without a network the
     * main tabs open directly.
     */
    protected void loadMain() {

        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        /**
         * 1. 首先获取现在版本号
         * 2. 获取上次存入版本号
         * 3. 相比较 不一致则执行新特性
         * 4. 一致则进入主页
         */
        if (localCode > versioncode) {
            // Installed version newer than the stored one. The new code is saved first; for
            // example, a stored 41 with 42 installed writes 42, so the next launch takes the plain
            // path.
            preferences = getSharedPreferences("phone", MODE_PRIVATE);
            editor = preferences.edit();
            editor.putInt("version", localCode);
            editor.commit();

            // No version was ever stored, so the consent dialog decides everything. Its accept
            // button is the only way on from here to WelcomeActivity.
            if (versioncode == -1) {
                show();
            } else {
                preferences = getSharedPreferences("phone", MODE_PRIVATE);
                localCode = PackageUtlis.getVersionCode(MainActivity.this);

                editor = preferences.edit();
                editor.putInt("version", localCode);
                editor.commit();
                Log.i("itest", year + "" + month + "" + day);

                // Offline, the signature check, config and login requests are all skipped. The
                // main tabs open with id 5, and the 普通 login markers are also copied into
                // PublicResources.
                boolean res = BaseActivity2.isNetworkAvailable();
                if (!res) {
                    Intent go2Main = new Intent(this, MainTabActivity2.class);
                    AppStatusManager.getInstance().setAppStatus(1);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", 5);
                    go2Main.putExtras(bundle);
                    go2Main.putExtra("login", "普通");
                    PublicResources.LOGIN = "普通";
                    PublicResources.LOGIN_STATUS = "普通卖家";
                    startActivity(go2Main);
                    finish();
                } else {
                    // Online, the signature check and the remote config decide the route.
                    request_checked(this);
                }
            }
        } else {
            // 加载数据
            preferences = getSharedPreferences("phone", MODE_PRIVATE);
            localCode = PackageUtlis.getVersionCode(MainActivity.this);

            editor = preferences.edit();
            editor.putInt("version", localCode);
            editor.commit();
            Log.i("itest", year + "" + month + "" + day);

            boolean res = BaseActivity2.isNetworkAvailable();
            if (!res) {

                // Image loading is set up here because request_checked, which otherwise
                // initializes Fresco, does not run on the offline path.
                FrescoUtils.initialize(MainActivity.this);

                Intent go2Main = new Intent(this, MainTabActivity2.class);
                AppStatusManager.getInstance().setAppStatus(1);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 5);
                go2Main.putExtras(bundle);
                go2Main.putExtra("login", "普通");
                PublicResources.LOGIN = "普通";
                PublicResources.LOGIN_STATUS = "普通卖家";
                startActivity(go2Main);
                finish();
            } else {
                request_checked(this);
            }
        }
    }

    /**
     * 打开dialog
     */
    private void show() {
        // Shows the non-cancelable consent dialog with tappable agreement and privacy titles. The
        // isFinishing check stops it from showing on an activity that is already closing.
        if (isFinishing())
            return;

        dialog.show();
        dialog.setCancelable(false);

        Window window = dialog.getWindow();
        // The custom layout is set after dialog.show(), so it replaces the content the AlertDialog
        // installed when it was shown.
        window.setContentView(R.layout.alertdialog33);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView txt1 = window.findViewById(R.id.message);
        txt1.setText("服务协议和隐私政策");

        TextView txt2 = window.findViewById(R.id.message1);
        // Span offsets count characters of this text from 0. 《 sits at 9 and the matching 》 at 19,
        // so the range 9 to 20 covers the whole first bracketed title; the second title runs from
        // 21 to 26, covered by 21 to 27.
        SpannableStringBuilder builder = new SpannableStringBuilder("更多详情，敬请查阅《示例网用户服务协议》和《隐私政策》全文。如你同意，请点击“同意”开始接受我们的服务");
        // Tapping the first title opens the user agreement in CommonWebViewActivity, with the
        // installed version name appended as the version query value.
        builder.setSpan(new NoLineCllikcSpan(this,R.color.home_green) {
            @Override
            public void onClick(View widget) {

                String url = "https://info.sample-cloud.example/vip?from=2&version="+
                PackageUtlis.getVersionName(getApplicationContext());
                Intent intent = new Intent(MainActivity.this,CommonWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","示例网用户服务协议");
                startActivity(intent);
            }
        }, 9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的点击事件
        // An UnderlineSpan over the same 9 to 20 range draws the underline on the colored,
        // clickable text.
        builder.setSpan(new UnderlineSpan(), 9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下划线
        builder.setSpan(new NoLineCllikcSpan(this,R.color.home_green) {
            @Override
            public void onClick(View widget) {

                // Tapping the second title opens the privacy policy page in the same way, also
                // tagged with the installed version name.
                String url = "https://info.sample-cloud.example/secret-agreement?from=2&version="+
                        PackageUtlis.getVersionName(getApplicationContext());
                Intent intent = new Intent(MainActivity.this,CommonWebViewActivity.class);
                intent.putExtra("url",url);
                intent.putExtra("title","隐私政策");
                startActivity(intent);

            }
        }, 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 设置指定位置文字的点击事件
        // Underline for the privacy title range, 21 to 27.
        builder.setSpan(new UnderlineSpan(), 21, 27, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);//设置下划线

        // loadMain wrote the version just before calling show(); clearing the phone file removes
        // it again. If the user declines, the next launch reads -1 and the consent dialog returns.
        // Only the accept button writes the version back.
        if (preferences != null) {
            editor = preferences.edit();
            editor.clear();
            editor.commit();
        }

        txt2.setHighlightColor(ContextCompat.getColor(this, R.color.white));
        txt2.setText(builder);
        // LinkMovementMethod is what lets the clickable spans in this TextView receive taps;
        // without it the titles would show their color but do nothing.
        txt2.setMovementMethod(LinkMovementMethod.getInstance());//用于开启点击链接跳转的功能

        TextView btn1 = window.findViewById(R.id.btn_cancel);
        TextView btn2 = window.findViewById(R.id.btn_ok);
        btn2.setText("同意");
        btn1.setText("拒绝并退出");

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining closes the app through GlobalApplication.exit. No version is stored,
                // so the consent dialog is shown again next time.
                GlobalApplication.getInstance().exit();
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepting stores the installed version code, so later launches go through the
                // network path instead of this dialog. It then opens WelcomeActivity and closes
                // the splash.
                dialog.cancel();

                editor = preferences.edit();
                editor.putInt("version", localCode);
                editor.commit();

                Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
                AppStatusManager.getInstance().setAppStatus(1);
                startActivity(intent);
                finish();

            }
        });

    }

    /**
     * Checks the APK signature against a fixed fingerprint. On a match it fetches the remote
     * maintenance config and acts on the entry for this version; otherwise only SignCheck's error
     * tips are shown and startup goes no further.
     */
    public void request_checked(Activity activity) {

        SignCheck signCheck = new SignCheck(MainActivity.this, "58:B4:96:26:02:B8:62:5F:A9:81:A1:99:AA:0E:07:8A:83:4B:B3:B4");
        if (signCheck.check()) {

            FrescoUtils.initialize(MainActivity.this);

            String url = "https://operation-maintenance.sample-cloud.example/maintain-buyer.json";
            Map<String, String> map = new LinkedHashMap<>();
            // Runs asynchronously. The success callback reads the config and the failure callback
            // moves straight on to check_TIME.
            NetVisitor.getInstance_Javaerr(map, activity, activity.getApplication(), url, "searchlist", new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject result) throws IOException {

                    // The installed version name is the key into the Android section. For example,
                    // version name 3.2.0 reads Android["3.2.0"] and falls back to Android["OTHER"]
                    // when that key is absent.
                    String vNamelocal = PackageUtlis.getVersionName(activity);
                    // basic.isGray equal to "1" turns on the grey home look and any other value
                    // turns it off. If the key is absent, the flag keeps its previous value.
                    if (result.has("basic")) {
                        JsonObject jsonobjabc = RequestSender.decodeJsonStr(result.get("basic").toString());
                        if (jsonobjabc.has("isGray")) {
                            String gray = jsonobjabc.get("isGray").getAsString();
                            if (gray.equals("1"))
                                PublicResources.SET_HOME_GREY = true;
                            else
                                PublicResources.SET_HOME_GREY = false;

                        }
                    }
                    if (result.has("Android")) {
                        JsonObject obj = RequestSender.decodeJsonStr(result.get("Android").toString());
                        if (obj.has(vNamelocal)) {
                            JsonObject obj2 = RequestSender.decodeJsonStr(obj.get(vNamelocal).toString());
                            if (obj2.has("theme")) {
                                // The theme section controls icons and texts for this version.
                                // isopen and version are read without has() checks.
                                JsonObject obj33 = RequestSender.decodeJsonStr(obj2.get("theme").toString());
                                String isopen = obj33.get("isopen").getAsString();
                                PublicResources.isversion = obj33.get("version").getAsString();
                                // From here the preferences field refers to the isversion file,
                                // not the phone file; isversion2 holds the theme version whose
                                // icons were last downloaded.
                                preferences = getSharedPreferences("isversion", MODE_PRIVATE);
                                String version_now = preferences.getString("isversion2", "");

                                PublicResources.ISOPEN = isopen;

                                // A closed theme (isopen "0") wipes all six cached icons, three
                                // light and three gray.
                                if (PublicResources.ISOPEN.equals("0")) {
                                    clear_icon("iconlight1");
                                    clear_icon("iconlight2");
                                    clear_icon("iconlight3");
                                    clear_icon("icongray1");
                                    clear_icon("icongray2");
                                    clear_icon("icongray3");

                                }
                                if (!PublicResources.ISOPEN.equals("0")) {

                                    try {
                                        bitmap33 = SpUtils.get(MainActivity.this, "iconlight3");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // The cache is kept only when the third light icon exists and
                                    // the stored theme version equals the config's. If either
                                    // check fails, all icons are fetched again.
                                    if (bitmap33 != null && PublicResources.isversion.equals(version_now)) {

                                    } else {
                                        // The new theme version is recorded before the downloads
                                        // start, and the old icons are cleared so a stale set
                                        // never mixes with a new one.
                                        SharedPreferences.Editor editor = preferences.edit();
                                        editor.clear();
                                        editor.putString("isversion2", PublicResources.isversion);
                                        editor.commit();

                                        clear_icon("iconlight1");
                                        clear_icon("iconlight2");
                                        clear_icon("iconlight3");
                                        clear_icon("icongray1");
                                        clear_icon("icongray2");
                                        clear_icon("icongray3");

                                        // Each icon array needs at least three entries. Only the
                                        // first three are used, and a shorter array downloads
                                        // nothing for that set.
                                        if (obj33.has("gray_icons") && obj33.get("gray_icons").isJsonArray()) {
                                            JsonArray arr3 = obj33.get("gray_icons").getAsJsonArray();
                                            if (arr3.size() > 2) {
                                                DownImage.getPic(arr3.get(0).getAsString(), "icongray1", MainActivity.this);
                                                DownImage.getPic(arr3.get(1).getAsString(), "icongray2", MainActivity.this);
                                                DownImage.getPic(arr3.get(2).getAsString(), "icongray3", MainActivity.this);
                                            }
                                        }

                                        if (obj33.has("light_icons") && obj33.get("light_icons").isJsonArray()) {
                                            JsonArray arr22 = obj33.get("light_icons").getAsJsonArray();
                                            if (arr22.size() > 2) {
                                                DownImage.getPic(arr22.get(0).getAsString(), "iconlight1", MainActivity.this);
                                                DownImage.getPic(arr22.get(1).getAsString(), "iconlight2", MainActivity.this);
                                                DownImage.getPic(arr22.get(2).getAsString(), "iconlight3", MainActivity.this);
                                            }
                                        }

                                    }

                                    // Both colors are replaced only when words_color has at least
                                    // two entries and both are non-empty; otherwise the previous
                                    // colors stay.
                                    if (obj33.get("words_color").isJsonArray()) {
                                        JsonArray arr22 = obj33.get("words_color").getAsJsonArray();
                                        if (arr22.size() > 1) {
                                            String color1 = arr22.get(0).getAsString();
                                            String color2 = arr22.get(1).getAsString();
                                            if (!color1.isEmpty() && !color2.isEmpty()) {
                                                PublicResources.color1 = color1;
                                                PublicResources.color2 = color2;
                                            }
                                        }
                                    }

                                    // words needs at least three entries. Each non-empty entry is
                                    // URL-decoded on its own, so an empty one leaves its previous
                                    // word unchanged.
                                    if (obj33.get("words").isJsonArray()) {
                                        JsonArray arr22 = obj33.get("words").getAsJsonArray();
                                        if (arr22.size() > 2) {
                                            String word1 = arr22.get(0).getAsString();
                                            if (!word1.isEmpty()) {
                                                word1 = URLDecoder.decode(word1);
                                                PublicResources.word1 = word1;
                                            }
                                            String word2 = arr22.get(1).getAsString();
                                            if (!word2.isEmpty()) {
                                                word2 = URLDecoder.decode(word2);
                                                PublicResources.word2 = word2;
                                            }
                                            String word3 = arr22.get(2).getAsString();
                                            if (!word3.isEmpty()) {
                                                word3 = URLDecoder.decode(word3);
                                                PublicResources.word3 = word3;
                                            }

                                        }
                                    }

                                }

                            }
                            // The type decides the next step. PASS and TOAST continue startup at
                            // once. ALERT, UPDATE, APPLET and WEB continue it only when is_filter
                            // is "0"; any other type starts nothing further from here.
                            if (obj2.has("type")) {
                                String type = obj2.get("type").getAsString();

                                switch (type) {
                                    case "PASS":
                                        // PASS continues the startup chain with no message.
                                        check_TIME();
                                        break;
                                    case "TOAST":
                                        // The chain continues first. The toast is URL-decoded, and
                                        // any exception while reading or decoding it is only
                                        // printed.
                                        check_TIME();
                                        try {
                                            if (obj2.has("msg")) {
                                                msg = obj2.get("msg").getAsString();
                                            }
                                            encode = URLDecoder.decode(msg);
                                            UIUtils.showToast(encode);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        break;
                                    case "ALERT":
                                        try {
                                            if (obj2.has("is_filter")) {
                                                is_filter = obj2.get("is_filter").getAsString();
                                                Log.i("MainActivity", "onERR  value=" + is_filter);
                                                // is_filter "0" runs the startup chain alongside the
                                                // dialog. Any other value, or no is_filter key,
                                                // leaves only the dialog, whose button finishes the
                                                // splash.
                                                if (is_filter.equals("0")) {
                                                    check_TIME();
                                                }
                                            }
                                            if (obj2.has("data")) {
                                                data = obj2.get("data").toString();
                                                JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                if (dataobj.has("head")) {
                                                    head = dataobj.get("head").getAsString();
                                                    head = URLDecoder.decode(head);
                                                }
                                                if (dataobj.has("title")) {
                                                    title = dataobj.get("title").getAsString();
                                                    title = URLDecoder.decode(title);
                                                }
                                                if (dataobj.has("content")) {
                                                    content = dataobj.get("content").getAsString();
                                                    content = URLDecoder.decode(content);
                                                }
                                                // Shows the decoded heading, title and content in
                                                // the blocking dialog built by show2.
                                                show2(head, title, content);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                        }
                                        break;
                                    // Update prompt: version goes into head, info is decoded into
                                    // title, and size is decoded into the size field.
                                    case "UPDATE":
                                        //跳转下载页弹窗
                                        try {
                                            if (obj2.has("is_filter")) {
                                                is_filter = obj2.get("is_filter").getAsString();
                                                Log.i("MainActivity", "onERR  value=" + is_filter);
                                                if (is_filter.equals("0")) {
                                                    check_TIME();
                                                }
                                            }
                                            if (obj2.has("data")) {
                                                data = obj2.get("data").toString();
                                                JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                if (dataobj.has("version")) {
                                                    head = dataobj.get("version").getAsString();
                                                }
                                                if (dataobj.has("info")) {
                                                    title = dataobj.get("info").getAsString();
                                                    title = URLDecoder.decode(title);
                                                }
                                                if (dataobj.has("size")) {
                                                    size = dataobj.get("size").getAsString();
                                                    size = URLDecoder.decode(size);
                                                }
                                                // The update dialog receives the shared dialog and
                                                // the size as a number. A size that is not numeric
                                                // throws here, and the catch below only logs it.
                                                PackageUtlis.showUpdateDialog22("", head, title, "https://operation-maintenance.sample-cloud.example/maintain-buyer.json", MainActivity.this, dialog, "YES", Double.parseDouble(size));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                        }
                                        break;
                                    // The mini program id is stored in head and the decoded name
                                    // in title, then shown in a confirm dialog before launching.
                                    case "APPLET":
                                        try {
                                            if (obj2.has("is_filter")) {
                                                is_filter = obj2.get("is_filter").getAsString();
                                                if (is_filter.equals("0")) {
                                                    check_TIME();
                                                }
                                            }
                                            if (obj2.has("data")) {
                                                data = obj2.get("data").toString();
                                                JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                if (dataobj.has("code")) {
                                                    head = dataobj.get("code").getAsString();
                                                }
                                                if (dataobj.has("applet_name")) {
                                                    title = dataobj.get("applet_name").getAsString();
                                                    title = URLDecoder.decode(title);
                                                }
                                                Log.i("MainActivity", "onERR  value=" + head);
                                                showDialog(title, head);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                        }
                                        break;
                                    // Opens the given url in CommonWebViewActivity2 and finishes
                                    // the splash. The startup chain runs only when is_filter is
                                    // "0".
                                    case "WEB":
                                        try {
                                            if (obj2.has("is_filter")) {
                                                is_filter = obj2.get("is_filter").getAsString();
                                                if (is_filter.equals("0")) {
                                                    check_TIME();
                                                }
                                            }
                                            if (obj2.has("data")) {
                                                data = obj2.get("data").toString();
                                                JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                if (dataobj.has("url")) {
                                                    head = dataobj.get("url").getAsString();
                                                }
                                                if (dataobj.has("title")) {
                                                    title = dataobj.get("title").getAsString();
                                                    title = URLDecoder.decode(title);
                                                }
                                                AppStatusManager.getInstance().setAppStatus(1);
                                                Intent i = new Intent(MainActivity.this, CommonWebViewActivity2.class);
                                                i.putExtra("url", head);
                                                i.putExtra("title", title);
                                                startActivity(i);
                                                finish();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                        }
                                        break;
                                }
                            }
                        } else {
                            // Fallback used when the config has no entry for this version name.
                            // Its cases match the per-version ones, except that UPDATE also stores
                            // the parsed size in PublicResources.filesize.
                            if (obj.has("OTHER")) {
                                JsonObject obj3 = RequestSender.decodeJsonStr(obj.get("OTHER").toString());
                                if (obj3.has("type")) {
                                    String type = obj3.get("type").getAsString();

                                    switch (type) {
                                        case "PASS":
                                            check_TIME();
                                            //通过
                                            break;
                                        case "TOAST":
                                            check_TIME();
                                            try {
                                                if (obj3.has("msg")) {
                                                    msg = obj3.get("msg").getAsString();
                                                }
                                                encode = URLDecoder.decode(msg);
                                                UIUtils.showToast(encode);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case "ALERT":
                                            try {
                                                if (obj3.has("is_filter")) {
                                                    is_filter = obj3.get("is_filter").getAsString();
                                                    Log.i("MainActivity", "onERR  value=" + is_filter);
                                                    if (is_filter.equals("0")) {
                                                        check_TIME();
                                                    }
                                                }
                                                if (obj3.has("data")) {
                                                    data = obj3.get("data").toString();
                                                    JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                    if (dataobj.has("head")) {
                                                        head = dataobj.get("head").getAsString();
                                                        head = URLDecoder.decode(head);
                                                    }
                                                    if (dataobj.has("title")) {
                                                        title = dataobj.get("title").getAsString();
                                                        title = URLDecoder.decode(title);
                                                    }
                                                    if (dataobj.has("content")) {
                                                        content = dataobj.get("content").getAsString();
                                                        content = URLDecoder.decode(content);
                                                    }

                                                    show2(head, title, content);

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                            }
                                            break;
                                        case "UPDATE":
                                            //跳转下载页弹窗
                                            try {
                                                if (obj3.has("is_filter")) {
                                                    is_filter = obj3.get("is_filter").getAsString();
                                                    Log.i("MainActivity", "onERR  value=" + is_filter);
                                                    if (is_filter.equals("0")) {
                                                        check_TIME();
                                                    }
                                                }
                                                if (obj3.has("data")) {
                                                    data = obj3.get("data").toString();
                                                    JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                    if (dataobj.has("version")) {
                                                        head = dataobj.get("version").getAsString();
                                                    }
                                                    if (dataobj.has("info")) {
                                                        title = dataobj.get("info").getAsString();
                                                        title = URLDecoder.decode(title);
                                                    }
                                                    if (dataobj.has("size")) {
                                                        size = dataobj.get("size").getAsString();
                                                        size = URLDecoder.decode(size);
                                                        // Only this fallback branch publishes the size; the
                                                        // per-version UPDATE branch passes it to the dialog
                                                        // alone.
                                                        PublicResources.filesize = Double.parseDouble(size);
                                                    }
                                                    PackageUtlis.showUpdateDialog22("", head, title, "https://operation-maintenance.sample-cloud.example/maintain-buyer.json", MainActivity.this, dialog, "YES", Double.parseDouble(size));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                            }
                                            break;
                                        case "APPLET":
                                            //拉起小程序
                                            try {
                                                if (obj3.has("is_filter")) {
                                                    is_filter = obj3.get("is_filter").getAsString();
                                                    if (is_filter.equals("0")) {
                                                        check_TIME();
                                                    }
                                                }
                                                if (obj3.has("data")) {
                                                    data = obj3.get("data").toString();
                                                    JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                    if (dataobj.has("code")) {
                                                        head = dataobj.get("code").getAsString();
                                                    }
                                                    if (dataobj.has("applet_name")) {
                                                        title = dataobj.get("applet_name").getAsString();
                                                        title = URLDecoder.decode(title);
                                                    }
                                                    Log.i("MainActivity", "onERR  value=" + head);
                                                    showDialog(title, head);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                            }
                                            break;
                                        case "WEB":
                                            try {
                                                if (obj3.has("is_filter")) {
                                                    is_filter = obj3.get("is_filter").getAsString();
                                                    if (is_filter.equals("0")) {
                                                        check_TIME();
                                                    }
                                                }
                                                if (obj3.has("data")) {
                                                    data = obj3.get("data").toString();
                                                    JsonObject dataobj = RequestSender.decodeJsonStr(data);
                                                    if (dataobj.has("url")) {
                                                        head = dataobj.get("url").getAsString();
                                                    }
                                                    if (dataobj.has("title")) {
                                                        title = dataobj.get("title").getAsString();
                                                        title = URLDecoder.decode(title);
                                                    }

                                                    AppStatusManager.getInstance().setAppStatus(1);
                                                    Intent i = new Intent(MainActivity.this, CommonWebViewActivity2.class);
                                                    i.putExtra("url", head);
                                                    i.putExtra("title", title);
                                                    startActivity(i);
                                                    finish();
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                Log.i("MainActivity", "onERR  value=" + e.getMessage());
                                            }
                                            break;
                                    }
                                }
                            }
                        }
                    }


                }

                @Override
                public void failed(IOException ex) {
                    // If the config cannot be fetched, startup continues as if the type were PASS.
                    check_TIME();
                }
            });
        } else {
            // Signature mismatch: only the error tips are shown and none of the startup requests
            // run.
            signCheck.showCheckErrorTips();
        }
    }

    /**
     * Empties the preferences that SpUtils.getSp returns for this key, then stores an empty string
     * under the same key, so the key exists but holds no icon data.
     */
    private void clear_icon(String iconlight1) {
        SharedPreferences sph = SpUtils.getSp(iconlight1, this);
        SharedPreferences.Editor editor = sph.edit();
        editor.clear();
        editor.putString(iconlight1, "");
        editor.commit();
    }


    /**
     * 展示alertdialog对话框
     */
    private void showDialog(String msg, String str) {
        // Confirm dialog before launching a mini program. msg is the visible message and str is
        // the id passed on confirm. The dialog can be cancelled, and neither button finishes the
        // activity.
        if (isFinishing())
            return;

        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();

        window.setContentView(R.layout.alertdialog3);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView txt1 = window.findViewById(R.id.message);
        txt1.setText(msg);
        TextView txt2 = window.findViewById(R.id.message1);
        // The second message line is not used by this dialog, so it is hidden.
        txt2.setVisibility(View.GONE);
        TextView btn1 = window.findViewById(R.id.btn_ok);
        btn1.setText("确认");
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The launch is requested before the dialog is cancelled; if the package is missing,
              // the user sees a toast instead.
              toWX_MiniProgram(str);
                dialog.cancel();
            }
        });
        TextView btn2 = window.findViewById(R.id.btn_cancel);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

    }



    /**
     * 小程序跳转微信小程序
     */
    private void toWX_MiniProgram(String userName) {

        // Without the com.tencent.mm package installed, a toast explains this and no request is
        // sent.
        if (!MainActivity.this.isWeixinAvilible(MainActivity.this)) {
            UIUtils.showToast("您未安装微信不能拉起小程序");
            return;
        }
        // GlobalApplication.registWX supplies the IWXAPI used to send the launch request.
        api = GlobalApplication.registWX();

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        // 打开正式版
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);

    }

    /**
     * Walks every installed package and returns true at the first one named com.tencent.mm. A null
     * list and a list with no match both return false.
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
        }else{
            return false;
        }
       return false;
    }



    /**
     * Sends the local time and timezone to the timediff endpoint and stores the returned time_diff
     * in PublicResources when code is "1". Both the success and failure callbacks go on to
     * check_Img.
     */
    protected void check_TIME() {
        Map<String, String> map2 = new HashMap<String, String>();
        String getUTCTimeStr = GetUTCTimeUtil.getUTCTimeStr();
        // The current epoch time in seconds is passed as text through DateUtils.times2 and then
        // UTCdata to build the time parameter.
        String times2 = DateUtils.times2(System.currentTimeMillis() / 1000 + "");
        map2.put("time", DateUtils.UTCdata(times2));
        map2.put("timezone", GetUTCTimeUtil.getUTC(getUTCTimeStr));

        NetVisitor.getInstance2(map2, MainActivity.this, MainActivity.this.getApplication(), "https://member-api.sample-cloud.example/m2/index/timediff", "m2", "TIMEDIFF", new NetVisitor.MyNetCall2() {
            private String user_role;
            private Intent i;
            private String real_name;
            private long vipDeadline;

            @Override
            public void success(JsonObject result) throws IOException {

                Log.i("itest", result + "");
                if (result != null) {
                    // Only code "1" is treated as success; any other code leaves the stored
                    // time_diff unchanged.
                    if (result.get("code").getAsString().equals("1")) {
                        JsonObject obj = RequestSender.decodeJsonStr(result.get("data").toString());
                        int time_diff = RequestSender.getField2(obj, "time_diff");
                        PublicResources.time_diff = time_diff;
                    }
                }
                check_Img();
            }

            @Override
            public void failed(IOException ex) {
                check_Img();
            }
        });
    }

    /**
     * 检验项目及消息查看
     */
    protected void check_Img() {

        Map<String, String> map24 = new HashMap<String, String>();
        map24.put("type", "Android");
        map24.put("width", width + "");
        map24.put("high", height + "");
        NetVisitor.getInstance2(map24, MainActivity.this, MainActivity.this.getApplication(), "https://member-api.sample-cloud.example/m2/index/posterList", "m2", "POSTERLIST", new NetVisitor.MyNetCall2() {
            private Intent i;
            private String real_name;
            private String user_role;
            private long vipDeadline;

            @Override
            public void success(JsonObject result) throws IOException {
                Log.i("itest", result + "");

                //动态注册广播接收器
                InitApkBroadCastReceiver myRecevier = new InitApkBroadCastReceiver(MainActivity.this);
                //指定广播类型
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.MybuyReceiver");
                //注册广播接收者
                registerReceiver(myRecevier, intentFilter);
                //发送广播
                Intent mIntent = new Intent();
                mIntent.setAction("android.intent.action.MybuyReceiver");
                sendBroadcast(mIntent);
                if (result != null) {
                    if (result.get("code").getAsString().equals("1")) {

                        JsonObject real_jsonObject = RequestSender.decodeJsonStr(result.get("data").toString());
                        String has_poster = RequestSender.getField(real_jsonObject, "has_poster");
                        // With has_poster "1", httpLogin2 is delayed by 2000 ms so the poster
                        // stays visible; every other outcome calls httpLogin2 at once.
                        if (has_poster.equals("1")) {//查看图片

                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    httpLogin2();
                                }
                            }, 2000);
                            // Only the first list entry is used, and only when its img_path starts
                            // with http; otherwise the delay still runs without an image.
                            if (real_jsonObject != null && real_jsonObject.has("list") && real_jsonObject.get("list").isJsonArray()) {
                                JsonArray arr = real_jsonObject.get("list").getAsJsonArray();
                                if (arr.size() > 0) {
                                    JsonObject obj1 = arr.get(0).getAsJsonObject();
                                    String img_path = RequestSender.getField(obj1, "img_path");

                                    if (img_path.startsWith("http")) {
                                        DownImage.displayRoundImage4(img_path, newyear_icon, MainActivity.this, 0, R.drawable.commit_shape_trans3);
                                    }
                                }
                            }

                        } else {
                            httpLogin2();
                        }

                    } else {
                        httpLogin2();
                    }
                } else {
                    httpLogin2();
                }

            }

            @Override
            public void failed(IOException ex) {

                // If the poster request fails, the saved-account and lock checks are skipped. The
                // main tabs open with id 1 and the 普通 login markers.
                Intent go2Lockc = null;
                go2Lockc = new Intent(MainActivity.this, MainTabActivity2.class);
                AppStatusManager.getInstance().setAppStatus(1);
                Bundle bundle = new Bundle();
                bundle.putInt("id", 1);
                go2Lockc.putExtras(bundle);
                go2Lockc.putExtra("login", "普通");
                PublicResources.LOGIN = "普通";
                PublicResources.LOGIN_STATUS = "普通卖家";
                startActivity(go2Lockc);
                finish();
            }
        });
    }

    /**
     * Loads the saved profile into PublicResources and routes to the gesture lock screen when the
     * saved account has a lock password, or to the main tabs otherwise.
     */
    protected void httpLogin2() {
        long new_time = System.currentTimeMillis();
        long v = new_time - first_time;

        // The splash is held for one more second when less than 2000 ms have passed since
        // onCreate. For example, 1500 ms elapsed becomes about 2500 ms, while the poster path has
        // already waited 2000 ms and does not sleep.
        if (v < 2000) {
            try {
                Thread.sleep(1000);
            } catch (Exception e) {

            }
        }
        // The profile fields come from person_info. shop_type and user_type are both read from the
        // user_type key.
        SharedPreferences sharedPreferences = getSharedPreferences("person_info", MODE_PRIVATE);
        PublicResources.MAPURL = sharedPreferences.getString("head", "");
        PublicResources.REAL_NAME = sharedPreferences.getString("name", "");
        PublicResources.REAL_ID = sharedPreferences.getString("real_id", "");
        PublicResources.shop_type = sharedPreferences.getString("user_type", "");
        PublicResources.user_type = sharedPreferences.getString("user_type", "");
        PublicResources.PHONE = sharedPreferences.getString("phone", "");
        PublicResources.ROLES = sharedPreferences.getString("role", "");
        PublicResources.LOGIN = "普通";
        PublicResources.LOGIN_STATUS = "普通卖家";
        Log.i("itcast", "  PublicResources.REAL_ID" + PublicResources.REAL_ID);

        Gson gson = new Gson();
        SharedPreferences sharedPreferences1 = getSharedPreferences("acc_info", MODE_PRIVATE);
        // acc_info stores the account list as JSON, and Gson rebuilds it as AccountInfoBean
        // objects through the TypeToken.
        String accinfo = sharedPreferences1.getString("accinfo", null);
        if (accinfo != null) {
            arrayList2 = gson.fromJson(accinfo, new TypeToken<List<AccountInfoBean>>() {
            }.getType());
        }
        // The lock check is skipped when no accounts are saved or REAL_ID is empty; haslock then
        // keeps its value, false by default.
        if (arrayList2.size() > 0 && !PublicResources.REAL_ID.isEmpty()) {
            //查找列表
            for (int j = 0; j < arrayList2.size(); j++) {
                if (arrayList2.get(j).getReal_id().equals(PublicResources.REAL_ID)) {
                    accountIndex = j;
                }
            }
            // Any non-null lock password counts, including an empty string.
            if (arrayList2.get(accountIndex).getLockpwd() != null) {
                //跳转锁屏页面
                haslock = true;
            } else {
                //跳转首页
                haslock = false;
            }

        }

        // These success flags are set before either route starts.
        PublicResources.PWD = true;
        PublicResources.LOGIN_SUCCESS = true;
        Intent go2Lockc = null;
        go2Lockc = new Intent(MainActivity.this, MainTabActivity2.class);
        AppStatusManager.getInstance().setAppStatus(1);
        Bundle bundle = new Bundle();
        bundle.putInt("id", 1);
        go2Lockc.putExtras(bundle);
        Log.i("itcast", "lock返回" + haslock);

        if (haslock) {
            // The lock screen receives the avatar, the name, the splash origin marker and, as
            // phone, the REAL_ID value.
            Intent intent2 = new Intent(MainActivity.this, GestureLoginActivity.class);
            AppStatusManager.getInstance().setAppStatus(1);
            intent2.putExtra("headImg", PublicResources.MAPURL);
            intent2.putExtra("name", PublicResources.REAL_NAME);
            intent2.putExtra("base", "splash");
            intent2.putExtra("phone", PublicResources.REAL_ID);
            startActivity(intent2);
            finish();

        } else {
            // Without a lock, the main tabs open with id 1 and the login status copied into the
            // intent.
            go2Lockc.putExtra("login", PublicResources.LOGIN_STATUS);
            startActivity(go2Lockc);
            finish();
        }
    }

    /**
     * 屏蔽返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses are consumed while the splash runs, so the user cannot leave in the middle
        // of the startup chain; all other keys keep their default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    /**
     * Non-cancelable message dialog: head fills the title, title the first message line and
     * content the second. Its only button cancels the dialog and finishes the splash.
     */
    private void show2(final String head, final String title, final String content) {
        if (isFinishing())
            return;

        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog11);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);

        TextView title_map = window.findViewById(R.id.title1);
        title_map.setText(head);

        TextView msg = window.findViewById(R.id.message1);
        msg.setText(title);

        TextView msg2 = window.findViewById(R.id.message2);
        msg2.setText(content);

        Button btn1 = window.findViewById(R.id.btn_cancel);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                finish();
            }
        });
    }

}
