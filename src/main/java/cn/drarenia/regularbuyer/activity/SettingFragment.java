/*
 * Runs the app's settings screen: it fills a column of reusable row layouts with labels and values
 * and sends every tap through one shared click listener, which either opens another screen or
 * starts one of three flows. The cache flow measures the internal and mounted external cache
 * directories, offers to delete them, then shows the new size. The update flow asks the server
 * whether a newer version exists, shows a dialog, downloads the APK with a live progress bar, and
 * hands the file to the system installer. The log-off flow clears login state in static
 * PublicResources fields and in several SharedPreferences files, then opens the login screen after
 * a short delay. The dialog and rate fields always point at the most recently built dialog and its
 * progress bar, which the download callbacks rely on.
 */
package cn.drarenia.regularbuyer.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.xiaogongju.PrivateManager;
import cn.drarenia.regularbuyer.global.GlobalApplication;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.version.DownloadUtil;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.version.VersionBean;
import cn.drarenia.regularbuyer.view.RoundImageView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Although named as a fragment, this is a full activity: it calls setContentView itself and is
 * started with Intents from other screens.
 */
public class SettingFragment extends BaseActivity2 {

    private View rootView;
    Handler m_mainHandler;
    private final static int UDPATE = 88;
    private final static int UDPATEE = 87;
    private final static int LOADINGMAIN = 89;
    /**
     * Request code passed to startActivityForResult when the installer is launched.
     */
    private final static int REQUESTCODE = 90;
    private final static int ERROR = 91;
    WebView accountInfo = null;
    private ImageView image;
    private View back, loginpwd, clearcache, about;
    private TextView aboutvalue, textcode, modifyvalue, authvalue, basicvalue, cachesize, ok;
    private Intent intent4;
    private String target;
    /**
     * Assigned in showUpdateDialog2, so download progress always goes to the bar of the most
     * recently opened update dialog.
     */
    private ProgressBar rate;//进度条
    /**
     * Formatted result of getTotalCacheSize, such as "1.50KB"; it is recomputed after the cache is
     * cleared.
     */
    private String totalCacheSize;
    private String user_type;
    private RoundImageView usericon;
    View checkVersion;
    private VersionBean versionBean;
    private String paypwd;
    private String encode;
    private static String m_appNameStr = "Mutouren.apk";
    private String versionName;
    /**
     * Shared by the update dialog and the clear-cache dialog; building either one replaces this
     * reference, and install cancels whichever is stored here.
     */
    private AlertDialog dialog;
    /**
     * Update description from the version response, filled in before showUpdateDialog2 is called.
     */
    private String des;
    private String code;
    Button btnLoginOff;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_setting);
        ImmersionBar.with(this)
                .statusBarColor(R.color.background)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        // user_type is read from the launching Intent; paypwd is only overwritten when the extra
        // is present, otherwise it keeps its previous value (null on first creation).
        user_type = getIntent().getStringExtra("user_type");
        if (getIntent().getStringExtra("paypwd")!=null){
            paypwd = getIntent().getStringExtra("paypwd");
        }
        // Must run after setContentView, because every lookup in intView searches the layout
        // inflated above.
        intView();

    }

    /**
     * Each settings row is an included layout that reuses the child ids tv_item_text (label) and
     * tv_code_text (right-hand value), so those children are looked up inside the row view rather
     * than on the activity.
     */
    private void intView() {

        View personView = findViewById(R.id.in_project_head);
        LinearLayout.LayoutParams lp2 = (LinearLayout.LayoutParams) personView.findViewById(R.id.ll_home).getLayoutParams();
        // Adds PublicResources.TOPH pixels of top margin to the header row; setMargins works in
        // pixels.
        lp2.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout back_btn = personView.findViewById(R.id.iv_head_back);
        back_btn.setOnClickListener(itemClickHandler);
        TextView center_text = personView.findViewById(R.id.tv_head_title);
        center_text.setText("设置");
        clearcache = findViewById(R.id.setting_my_clearcache);
        checkVersion = findViewById(R.id.chek_newest_version);
        btnLoginOff = findViewById(R.id.btn_logoff);
        View modify = findViewById(R.id.setting_modify_ifo);
        TextView mtv1 = modify.findViewById(R.id.tv_item_text);
        mtv1.setText("店铺信息");
        TextView mtv11 = modify.findViewById(R.id.tv_code_text);
        mtv11.setVisibility(View.GONE);
        loginpwd = findViewById(R.id.setting_modify_loginpwd);
        back = findViewById(R.id.setting_back);
        usericon = findViewById(R.id.iv_account_info);

        // This lookup runs on the whole activity, not inside a row, so it resolves to the first
        // view with this id found in the layout tree.
        TextView mtv2=findViewById(R.id.tv_item_text);
        mtv2.setText(PublicResources.REAL_NAME);

        findViewById(R.id.ll_project_item).setOnClickListener(itemClickHandler);
        TextView mtvp=findViewById(R.id.tv_item_phone);
        // Masks the phone number as its first three characters, five asterisks and its last four:
        // "13812345678" becomes "138*****5678". The length check guarantees both substring ranges
        // are valid; shorter or null numbers leave the layout's default text.
        if(PublicResources.PHONE != null && PublicResources.PHONE.length() > 7){
            mtvp.setText(PublicResources.PHONE.substring(0,3)
                    + "*****" + PublicResources.PHONE.substring(PublicResources.PHONE.length()-4,
                    PublicResources.PHONE.length()));
        }

        View auth = findViewById(R.id.setting_modify_realname);
        TextView mtv3=auth.findViewById(R.id.tv_item_text);
        mtv3.setText("实名认证");
        TextView mtv31=auth.findViewById(R.id.tv_code_text);
        mtv31.setVisibility(View.GONE);
        about = findViewById(R.id.setting_about);
        TextView mtv4 = about.findViewById(R.id.tv_item_text);
        mtv4.setText("关于");

        aboutvalue = about.findViewById(R.id.tv_code_text);
        TextView mtv5 = loginpwd.findViewById(R.id.tv_item_text);
        mtv5.setText("账户与安全");
        basicvalue = loginpwd.findViewById(R.id.tv_code_text);
        basicvalue.setVisibility(View.GONE);
        TextView mtv6 = back.findViewById(R.id.tv_item_text);
        mtv6.setText("意见反馈");
        authvalue = back.findViewById(R.id.tv_code_text);
        authvalue.setVisibility(View.GONE);

        View authh = findViewById(R.id.setting_person_info);
        TextView mtv7 = authh.findViewById(R.id.tv_item_text);
        mtv7.setText("个人信息收集清单");
        authh.setOnClickListener(itemClickHandler);

        View authhh = findViewById(R.id.setting_third_info);
        TextView mtv8 = authhh.findViewById(R.id.tv_item_text);
        mtv8.setText("第三方信息共享清单");
        authhh.setOnClickListener(itemClickHandler);

        View authhhh = findViewById(R.id.setting_private);
        TextView mtv9 = authhhh.findViewById(R.id.tv_item_text);
        mtv9.setText("隐私管理");
        authhhh.setOnClickListener(itemClickHandler);

        findViewById(R.id.setting_modify_phone).setOnClickListener(itemClickHandler);
        about.setOnClickListener(itemClickHandler);
        modify.setOnClickListener(itemClickHandler);
        back.setOnClickListener(itemClickHandler);
        auth.setOnClickListener(itemClickHandler);
        loginpwd.setOnClickListener(itemClickHandler);
        checkVersion.setOnClickListener(itemClickHandler);
        btnLoginOff.setOnClickListener(itemClickHandler);
        clearcache.setOnClickListener(itemClickHandler);

        // 更新缓存
        TextView cmText = clearcache.findViewById(R.id.tv_item_text);
        cmText.setText(R.string.setting_clearcache);
        cachesize = clearcache.findViewById(R.id.tv_code_text);
        // The cache size is measured synchronously on the main thread; if it throws,
        // totalCacheSize keeps its previous value.
        try {
            totalCacheSize = getTotalCacheSize(SettingFragment.this);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        cachesize.setText(totalCacheSize);

        // 最新版本
        ImageView cvIcon = checkVersion.findViewById(R.id.iv_item_img);
        textcode = checkVersion.findViewById(R.id.tv_code_text);
        // Shows the installed version name with a "v" prefix until a version check replaces this
        // text.
        textcode.setText("v" + GlobalApplication.getVersionName());
        TextView cvText = checkVersion.findViewById(R.id.tv_item_text);
        cvText.setText(R.string.setting_check_version);
        aboutvalue.setText("版本号" + GlobalApplication.getVersionName());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (PublicResources.MAPURL != null && !isFinishing()) {
            DownImage.displayRoundImage(PublicResources.MAPURL, usericon, SettingFragment.this);
        }
        if (isNetworkAvailable() == false) {
            UIUtils.showToast("网络状态差");
        }
    }

    /**
     * One listener serves every clickable row and dispatches on the clicked view's id; the
     * ll_project_item case deliberately does nothing.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.iv_head_back:
                    finish();
                    break;
                // 关于
                case R.id.setting_about:
                    startActivity(new Intent(SettingFragment.this, AboutUpFragment.class));
                    break;
                case R.id.chek_newest_version:
                    UpDateTask();
                    break;
                // 退出登录
                case R.id.btn_logoff:
                    LogOff();
                    break;
                // 个人信息
                case R.id.ll_project_item:
                    break;
                // 意见反馈
                case R.id.setting_back:
                    // 意见反馈
                    startActivity(new Intent(SettingFragment.this, AboutFeedBackFragment.class));
                    break;
                // 清理缓存
                case R.id.setting_my_clearcache:
                    // 清理缓存
                    showUpdateDialog();
                    break;
                // 修改手机号
                case R.id.setting_modify_phone:
                    startActivity(new Intent(SettingFragment.this, AccoutManagementActivity2.class));
                    break;
                // 个人信息收集清单
                case R.id.setting_person_info:
                    // intent4 is reused by both web-list rows. The personal-info URL carries the
                    // current phone number, a from value of 2 and the installed version name as
                    // query parameters.
                    intent4 = new Intent(SettingFragment.this, CommonWebViewActivity2.class);
                    intent4.putExtra("url", "https://info.app.example/apps-info-list?" +
                            "mobile=" + PublicResources.PHONE + "&from=2&"+"version="+
                            PackageUtlis.getVersionName(getApplicationContext()));
                    intent4.putExtra("title", "个人信息收集清单");
                    startActivity(intent4);
                    break;
                // 第三方共享信息清单
                case R.id.setting_third_info:
                    intent4 = new Intent(SettingFragment.this, CommonWebViewActivity2.class);
                    intent4.putExtra("url", "https://info.app.example/apps-sdk-list"+ "?from=2&"+
                            "version="+PackageUtlis.getVersionName(getApplicationContext()));
                    intent4.putExtra("title", "第三方信息共享清单");
                    startActivity(intent4);
                    break;
                // 隐私管理
                case R.id.setting_private:
                    Intent intent2 = new Intent(SettingFragment.this, PrivateManager.class);
                    startActivity(intent2);
                    break;
            }
        }
    };

    /**
     * Sends type=1 and the installed version code to the version endpoint. A response code of "0"
     * means a newer build exists: its details arrive as an encoded string in "params" that
     * RequestSender.decodeJsonStr turns into JSON. Code "20104" means the app is current. Any
     * other code, a null body or a failed call leaves the screen unchanged.
     */
    private void UpDateTask() {
        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("versioncode", PackageUtlis.getVersionCode(SettingFragment.this)+"");
        NetVisitor.getInstance2(params, SettingFragment.this, getApplication(),
                "https://member-api.app.example/apps/appversion", "m1", "APPVERSION",
                new NetVisitor.MyNetCall2() {
                    @Override
                    public void success(JsonObject data) throws IOException {
                        // Set on every successful response, before the response code is checked.
                        PublicResources.VERSIONUP = true;
                        String versioncode = null;
                        String versionname = null;
                        String update_s = null;
                        String url = null;
                        if (data != null && data.get("code").getAsString().equals("0")) {
                            String tag = data.get("params").getAsString();
                            JsonObject jj = RequestSender.decodeJsonStr(tag);
                            versioncode = RequestSender.getField(jj, "versioncode");
                            versionname = RequestSender.getField(jj, "versionname");
                            update_s = RequestSender.getField(jj, "update_switch");
                            url = RequestSender.getField(jj, "url");
                            des = RequestSender.getField(jj, "des");
                            // The row label is updated before the dialog opens, so it still reads
                            // "new version" after the dialog is dismissed.
                            textcode.setText("有新版本" + versionname);
                            showUpdateDialog2(versioncode,versionname, des,url);
                        } else if (data != null && data.get("code").getAsString().equals("20104")){
                            // 版本号没变,不用加载更新
                            textcode.setText("当前是最新版本");
                        }
                    }

                    @Override
                    public void failed(IOException e) {
                    }
                });
    }

    /**
     * Builds the update prompt. show() is called before setContentView because AlertDialog
     * installs its own content when it is shown; replacing the window content afterwards keeps the
     * custom layout. setLayout(-1, -2) means full width and wrap-content height.
     */
    private void showUpdateDialog2(String versioncode, String versionname, String des, String url) {
        dialog = new AlertDialog.Builder(SettingFragment.this).create();
        dialog.show();
        // The dialog cannot be dismissed with the back button or an outside tap, so the cancel
        // area or a button is the only way to close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(-1, -2);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = window.findViewById(R.id.message);
        text.setText(versionname);
        TextView text1 = window.findViewById(R.id.message1);
        // The server sends line breaks as the two characters backslash and n, so "fix A\nfix B" is
        // turned into two real lines before display.
        des = des.replace("\\n", "\n");
        text1.setText(des);
        Button ok = window.findViewById(R.id.btn_ok);
        rate=window.findViewById(R.id.pb_replace_rate);
        Button toweb = window.findViewById(R.id.btn_cancel);
        LinearLayout cancel = window.findViewById(R.id.iv_qux);//取消按钮
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The buttons and cancel area are passed on so the download callbacks can hide
                // them while downloading and restore them on failure.
                getFile(ok, toweb, cancel,url);
            }
        });
        toweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Alternative to the in-app download: opens an external store page in whatever app
                // handles the URI, then closes the dialog.
                Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Despite its name, this shows the clear-cache confirmation. Unlike the update dialog, it
     * stores its confirm button in the ok field.
     */
    private void showUpdateDialog() {
        dialog = new AlertDialog.Builder(SettingFragment.this, R.style.Dialog_Fullscreen)
                .create();
        dialog.show();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog3);
        window.setLayout(-1, -2);
        window.setGravity(Gravity.CENTER_VERTICAL);
        TextView text = window.findViewById(R.id.message);
        text.setText("是否清理缓存");
        TextView text1 = window.findViewById(R.id.message1);
        text1.setVisibility(View.GONE);
        ok = window.findViewById(R.id.btn_ok);
        ok.setText("清理");
        TextView toweb = window.findViewById(R.id.btn_cancel);
        toweb.setText("暂不清理");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Order matters: delete first, then measure, so the label reflects what remains
                // after deletion.
                clearAllCache(SettingFragment.this);
                dialog.cancel();
                try {
                    totalCacheSize = getTotalCacheSize(SettingFragment.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The Handler is created on the main thread, so the label update runs on the main
                // looper 500 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cachesize.setText(totalCacheSize);
                    }
                }, 500);
            }
        });
        toweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * Sums the internal cache directory and, only when external storage is mounted, the app's
     * external cache directory, then formats the byte total.
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * Mirrors getTotalCacheSize: the external cache is touched only when external storage is
     * mounted. Return values from deleteDir are ignored.
     */
    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * Deletes depth-first, because File.delete removes only empty directories. It stops at the
     * first child that fails and returns false, leaving the remaining entries in place. A plain
     * file skips the loop and is deleted directly.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    /**
     * 获取文件夹大小
     */
    public static long getFolderSize(File file) throws Exception {
        // Recursively adds the lengths of all files below the given directory. If listFiles yields
        // null or anything throws, the exception is logged and the total counted so far is
        // returned.
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                // 如果下面还有文件
                if (fileList[i].isDirectory()) {
                    size += getFolderSize(fileList[i]);
                } else {
                    size += fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * Divides by 1024 step by step and stops at the first unit whose value is below 1024, rounding
     * half-up to two decimals. For example, 1536 bytes gives 1.5 KB and 0.0015 MB, so the result
     * is "1.50KB"; 5242880 bytes gives "5.00MB". Anything under 1024 bytes returns "0KB".
     */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0KB";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString makes BigDecimal use the short decimal form of the
            // double rather than its exact binary expansion.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    /**
     * Clears the in-memory login flags and token, turns off the gesture lock flag, and stores the
     * now-empty token as logintype.
     */
    private void LogOff() {
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        GlobalApplication.TOKEN= "";
        SharedPreferences sharedPreferences = getSharedPreferences("Gestlock",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("gestlock", false);
        editor.commit();

        SharedPreferences pre = getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor edi = pre.edit();
        edi.putString("logintype", GlobalApplication.TOKEN);
        edi.commit();
        // Marks the saved account whose phone matches the current one as logged out. Each pass
        // rewrites acc_info with the whole list and clears person_info, so the stored result
        // matches a single pass; with an empty list, neither file is written.
        for (int i = 0;i<PublicResources.ACOUNT_INFO.size();i++){
            PublicResources.ACOUNT_INFO.get(i).isIslogin();
            if (PublicResources.ACOUNT_INFO.get(i).getPhone().equals(PublicResources.PHONE)){
                PublicResources.ACOUNT_INFO.get(i).setIslogin(false);
            }
            SharedPreferences loginInfo = getSharedPreferences("acc_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor2 = loginInfo.edit();
            Gson g = new Gson();
            editor2.clear();
            editor2.putString("accinfo", g.toJson(PublicResources.ACOUNT_INFO));
            editor2.commit();

            SharedPreferences pinfo = getSharedPreferences("person_info", Context.MODE_PRIVATE);
            SharedPreferences.Editor editorr = pinfo.edit();
            editorr.clear();
            editorr.commit();
        }
        // After 300 ms, opens the login screen with page=off and resets the cached region,
        // category and bank selections held in PublicResources.
        new Handler().postDelayed(new Runnable() {
            Intent intent;
            @Override
            public void run() {
                intent = new Intent(SettingFragment.this, LoginActivity.class);
                intent.putExtra("page","off");
                startActivity(intent);
                PublicResources.LOGIN_SUCCESS2 = true;
                PublicResources.CITY=null;
                PublicResources.CATEGOR2=null;
                PublicResources.PNAME=null;
                PublicResources.PAREA=null;
                PublicResources.PLEAVE=null;
                PublicResources.PUNIT=null;
                PublicResources.ROVINCE3=null;
                PublicResources.CITY2=null;
                PublicResources.CATEGOR3=null;
                PublicResources.PNAME3=null;
                PublicResources.PAREA3=null;
                PublicResources.PUNIT3=null;
                PublicResources.CATEGOR=null;
                //银行卡
                PublicResources.BANKPROVINCE = null;
                PublicResources.BANKNAME2 = null;
                PublicResources.BANKNAME = null;
                PublicResources.ROVINCECOM=null;
                PublicResources.CITYCOM=null;
                PublicResources.CITYCOMID = null;
                PublicResources.ROVINCE4=null;
                PublicResources.CITY4=null;
            }
        },300);
    }

    // 请求更新
    protected void getFile(final Button ok, final Button toweb, final LinearLayout cancel , final String url) {
        // The file name is the last path segment of the URL: a URL ending in "/pkg/app-2.apk"
        // gives "app-2.apk", and the APK is saved under that name in PackageUtlis.getFilesPath.
        final String[] split = url.split("/");
        int length = split.length;
        final String filename = split[length-1];
        try {
            encode = URLEncoder.encode(filename,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        DownloadUtil.get().download(url, PackageUtlis.getFilesPath(this), filename, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itcast", "成功" + file.getName());
                // Installs only when WRITE_EXTERNAL_STORAGE is already granted. Otherwise it
                // requests the permission with request code 3 and restores the buttons so the user
                // can start the download again.
                if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                    try {
                        open(file);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    requestPermission(3,Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    resetUpdateButtons(ok, toweb, cancel);
                }

            }
            @Override
            public void onDownloading(final int progress) {
                Log.i("itcast", progress + "进程");
                // UI changes are posted with runOnUiThread, so they apply on the main thread
                // whatever thread delivers the callback. Progress is treated as a percentage from
                // 0 to 100.
                SettingFragment.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // While downloading, both buttons are hidden and cancel is disabled, so
                        // the non-cancelable dialog cannot be closed until the download succeeds
                        // or fails.
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        rate.setMax(100);
                        rate.setProgress(progress);
                        //更改进度条的进度
                    }
                });
            }
            @Override
            public void onDownloadFailed(Exception e) {
                Log.i("itcast", e.getMessage() +  "错误");
                // A failed download restores the dialog to its pre-download state, allowing
                // another attempt or the store link.
                resetUpdateButtons(ok, toweb, cancel);
            }
        });
    }

    /**
     * Reverses the downloading state: buttons visible and clickable again, cancel enabled,
     * progress back to 0.
     */
    private void resetUpdateButtons(final Button ok, final Button toweb, final LinearLayout cancel) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ok.setVisibility(View.VISIBLE);
                ok.setClickable(true);
                toweb.setVisibility(View.VISIBLE);
                toweb.setClickable(true);
                cancel.setClickable(true);
                rate.setProgress(0);
            }
        });
    }

    private void open(final File file) {
        // Exceptions thrown while building or starting the installer intent are caught and logged
        // by the caller in onDownloadSuccess.
        install(file);
    }

    //打开APK程序代码
    private void install(File file) {
        Intent i = new Intent();
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            i.addCategory(Intent.CATEGORY_DEFAULT);
            Uri contentUri = FileProvider.getUriForFile(this, "com.drarenia.www.fileprovider", file);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setDataAndType(contentUri, "application/vnd.android.package-archive");

        }else {
            i.setAction(Intent.ACTION_VIEW);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");

        }
        startActivityForResult(i,REQUESTCODE);
        // The app's own process is killed right after the installer intent is handed off, so
        // nothing in this activity runs after this point.
        android.os.Process.killProcess(android.os.Process.myPid());
        dialog.cancel();
    }

    /**
     * Launches an installer for a file path using the authority formed from the package name plus
     * ".fileProvider". On Android O and later, if the app may not request package installs, it
     * opens the unknown-sources settings screen and returns without installing. The intent is
     * started only when at least one activity resolves it, and any Throwable is logged.
     */
    public void openAPKFile(Activity context, String filePath) {
        if (filePath != null){
            try {
                Intent intent=new Intent(Intent.ACTION_VIEW);
                File apkfile =new File(filePath);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri=FileProvider.getUriForFile(context,context.getPackageName()+".fileProvider",apkfile);
                    intent.setDataAndType(uri,"application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
                        boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
                        if (!haveInstallPermission){
                            startInstallPermissionSettingActivity();
                            return;
                        }

                    }
                }else {
                    intent.setDataAndType(Uri.fromFile(apkfile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                List<ResolveInfo> resInfoList =context.getPackageManager().queryIntentActivities(intent,0);
                if (resInfoList.size()>0){
                    context.startActivity(intent);
                }
            }catch (Throwable tr){
                tr.printStackTrace();
            }


        }
    }

    private void startInstallPermissionSettingActivity() {
        // Opens the system screen where the user allows this app to install unknown apps;
        // FLAG_ACTIVITY_NEW_TASK starts it as a separate task.
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }


}
