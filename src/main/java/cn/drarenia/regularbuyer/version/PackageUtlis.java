/*
 * Checks for, downloads and installs app updates, and reads the running app's own version name and
 * code. Three dialog builders show an update prompt, and each downloads or opens an install
 * package. showUpdateDialog2 hands off to getFile and then open; showUpdateDialog22 hands off to
 * getFile2 and then open2; getFileWIFI downloads first and then calls showUpdateDialog3 to offer
 * install. Before the system installer is launched, the downloaded package's signatures and
 * package name are compared with the installed app's. The static fields rate and dialog are shared
 * across calls, so the download callbacks act on whichever dialog last bound them.
 */
package cn.drarenia.regularbuyer.version;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Build.VERSION_CODES;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import cn.drarenia.regularbuyer.BaseActivity;
import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.Requester;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Holds only static helpers and static state, so every caller shares the same progress bar and
 * dialog references.
 */
public class PackageUtlis {
    /**
     * Set by each download method to the UTF-8 URL-encoded form of the file name taken from the
     * URL, and left unchanged if encoding throws.
     */
    private static String encode;
    /**
     * Rebound by every dialog builder to that dialog's progress bar; the onDownloading and
     * onDownloadFailed callbacks write to whatever bar was bound last.
     */
    private static ProgressBar rate;
    /**
     * Request code passed to startActivityForResult when install2 launches the installer.
     */
    private static final int REQUESTCODE = 0X0005A;
    /**
     * Set only by showUpdateDialog2, and passed to open by getFile's success path, so
     * showUpdateDialog2 must have run before getFile finishes a download.
     */
    private static AlertDialog dialog;
    /**
     * Looks up this app's own package info with no flags and returns its versionName, or null when
     * the lookup throws NameNotFoundException.
     */
    public static String getVersionName(Context context) {
        // 获取包管理者
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // 获取指定包名的信息
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // 返回版本名称
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Same lookup as getVersionName but returns the integer versionCode, falling back to 0 when
     * the package is not found.
     */
    public static int getVersionCode(Context context) {
        // 1.包管理者
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo;
        try {
            // 2.获取指定包名的信息
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // 3.返回版本号
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Empties six named preference files in mode 0 (private); commit writes synchronously, so each
     * clear is on disk before the next file is touched.
     */
    public static void clear_share(Context context)
    {
        SharedPreferences my = context.getSharedPreferences("rhuibao", 0);
        my.edit().clear().commit();
        SharedPreferences my2 = context.getSharedPreferences("rchaos", 0);
        my2.edit().clear().commit();
        SharedPreferences my3 = context.getSharedPreferences("zhuibao", 0);
        my3.edit().clear().commit();
        SharedPreferences my4 = context.getSharedPreferences("zchaos", 0);
        my4.edit().clear().commit();
        SharedPreferences my5 = context.getSharedPreferences("yhuibao", 0);
        my5.edit().clear().commit();
        SharedPreferences my6 = context.getSharedPreferences("ychaos", 0);
        my6.edit().clear().commit();
    }

    /**
     * Parameter b fills the message view and c fills the second message view, while url is the
     * package to download and is_force decides whether the close control is shown.
     */
    public static void showUpdateDialog2(String a, String b, String c, final String url, final MainTabActivity2 mMainActivity, AlertDialog dialog,final String is_force) {
        // When the activity is already finishing, nothing is shown and no listeners are attached.
        if(mMainActivity.isFinishing())
            return;
        PackageUtlis.dialog = dialog;
        // 弹出Diaog
        dialog.show();
        dialog.setCancelable(false);// 设置不能取消
        //  布局 defstyle alertdialog.xml
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        //获取控件
        TextView tv_content = window.findViewById(R.id.message);
        tv_content.setText(b);
        TextView tv_content1 =  window.findViewById(R.id.message1);
        // Turns the two-character sequence backslash-n into a real line break, so a description
        // "Fixes\nNew UI" sent as text displays on two lines.
        String description_rep=c.replace("\\n","\n");
        tv_content1.setText(description_rep);
        final Button ok = window.findViewById(R.id.btn_ok);
         // The bar is reset to 0 out of 100, so each onDownloading value is drawn against a scale
         // of 100.
         rate = window.findViewById(R.id.pb_replace_rate);
         rate.setProgress(0);
         rate.setMax(100);
        final Button toweb = window.findViewById(R.id.btn_cancel);
        final LinearLayout cancel = window.findViewById(R.id.iv_qux);
        // Lets the activity start the same download as the ok button through its notice callback,
        // but this path skips the install-source check and the removal of an older package.
        mMainActivity.setOnNoticeClickListener(new BaseActivity2.OnNoticeClickListener() {
            @Override
            public void onClick(String b) {
                try {
                    ok.setClickable(false);
                    ok.setVisibility(View.GONE);
                    toweb.setVisibility(View.GONE);
                    toweb.setClickable(false);
                    cancel.setClickable(false);
                    getFile(ok,toweb,cancel,url,mMainActivity,is_force);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Only API levels 26 to 29 are sent to the install-source settings page; for
                // example, on API 28 with the permission off, the page opens and the user must tap
                // ok again afterwards.
                if(Build.VERSION.SDK_INT>=VERSION_CODES.O && Build.VERSION.SDK_INT < 30
                        && ! mMainActivity.getPackageManager().canRequestPackageInstalls()) {
                    //启动设置界面让用户允许安装来自此来源的应用
                    startInstallPermissionSettingActivity(mMainActivity);
                    return;
                }
                // The package name stored under "filename" marks a previous download, so it is
                // deleted before a new one starts; without storage permission, permission is
                // requested with code 13 and nothing is downloaded yet.
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        SharedPreferences my = mMainActivity.getSharedPreferences("filename", 0);
                        String fileName = my.getString("name", null);
                        if (fileName != null) {
                            // 如果存在之前下载的安装包，先删除
                            rmoveFile(fileName,my,mMainActivity);
                        }
                        // Buttons are hidden and disabled before the download starts so repeated
                        // taps cannot launch a second download.
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        getFile(ok,toweb,cancel,url,mMainActivity,is_force);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mMainActivity.requestPermission(13, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }
        });

        toweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store page in a viewer activity and closes the update dialog.
                Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(intent);
                dialog.cancel();

            }
        });

        // Only the exact string "YES" marks a forced update; any other value, such as "yes", shows
        // the close control, and INVISIBLE keeps its space in the layout.
        if(!is_force.equals("YES")){
            cancel.setVisibility(View.VISIBLE);
        }else{
            cancel.setVisibility(View.INVISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭Dialog
                dialog.cancel();

            }
        });
    }
    /**
     * Deletes the named file from the download directory and clears the whole "filename"
     * preference file; the delete result is not checked.
     */
    public  static  void rmoveFile(String fileName,SharedPreferences my,MainTabActivity2 mainTabActivity2){
        File file = getPathFile(fileName,mainTabActivity2);
        file.delete();
        my.edit().clear().commit();
    }
    /**
     * Resolves the name inside the download directory from getFilesPath, creating that directory
     * first if it does not exist.
     */
    public static File getPathFile(String fileName,MainTabActivity2 mainTabActivity2) {
        String rootPath = getFilesPath(mainTabActivity2);
        File root = new File(rootPath);
        if (!root.exists()) {
            root.mkdirs();
        }
        File file = new File(root, fileName);
        Log.i("itcast",file.getName());
        return file;
    }
    /**
     * Uses the cache directory plus "app" only when external storage is both not mounted and
     * removable; otherwise it uses the external files directory, and only the first branch ends
     * with a separator.
     */
    public static String getFilesPath(Context context) {
        //判断是否有SD卡
        boolean sdExist = true;
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdExist = false;
        }
        if (!sdExist && Environment.isExternalStorageRemovable()) {
            return context.getExternalCacheDir().getPath() + File.separator + "app" + File.separator;
        } else {
            return context.getExternalFilesDir(null).getPath();
        }
    }
    /**
     * The package name is the last segment of the URL split on "/", so ".../apk/buyer_2.apk" gives
     * "buyer_2.apk"; a trailing slash is dropped by split, so "a/b/" gives "b".
     */
    protected static void getFile(final Button ok, final Button toweb, final LinearLayout cancel, final String url, final MainTabActivity2 mMainActivity,final String is_force) throws IOException {

        String[] tempArr1 = url.split("/");
        final String fileName = tempArr1[tempArr1.length - 1];
        try{
            encode = URLEncoder.encode(fileName,"UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Callbacks post their view changes through runOnUiThread rather than touching views
        // directly from the calling thread.
        DownloadUtil.get().downloadByOkHttp(url, getFilesPath(mMainActivity), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itcast","成功"+file.getName());

                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // In a forced update the close control stays disabled after success, so
                        // the dialog cannot be dismissed.
                        if(!is_force.equals("YES")){
                            cancel.setClickable(true);
                        }

                        ok.setClickable(true);
                        ok.setVisibility(View.VISIBLE);
                        rate.setProgress(100);
                    }
                });
                // Clearing the file and then storing the new name means the next ok tap finds and
                // deletes this package before downloading again.
                SharedPreferences my = mMainActivity.getSharedPreferences("filename", 0);
                my.edit().clear().commit();
                my.edit().putString("name", file.getName()).commit();
                mMainActivity.file = file;
                // Install goes through open with the static dialog field; if storage permission is
                // missing, code 3 requests storage and install-package permissions instead.
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        open(file, mMainActivity,dialog,is_force);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mMainActivity.requestPermission(3,Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.REQUEST_INSTALL_PACKAGES);
                }
            }

            @Override
            public void onDownloading(final int i) {
                Log.i("itcast",i+"进程");
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        rate.setProgress(i);
                    }
                });

            }

            @Override
            public void onDownloadFailed(final Exception e) {
                Log.i("itcast",e.getMessage()+"进程");
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ok.setClickable(true);
                        ok.setText("重新更新");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setClickable(true);
                        rate.setProgress(0);
                    }
                });

            }
        });
    }
    /**
     * Shows a toast for a missing file and a mismatch toast for a failed signature check; install
     * runs only when both checks pass.
     */
    private static void open(File file , MainTabActivity2 mMainActivity,AlertDialog dialog,String is_force) {
        if (file == null) {
            Toast.makeText(mMainActivity, "更新失败！未找到安装包", Toast.LENGTH_SHORT).show();
        } else if (!isSignedLikeApp(mMainActivity, file)) {
            showPackageMismatch(mMainActivity);
        } else {
            install(file, mMainActivity,dialog,is_force);
        }
    }
    /**
     * Returns false when either side has no signatures, when the package names differ, or when any
     * call throws; otherwise it compares the two signature lists as sets, so order and repeated
     * entries do not matter.
     */
    private static boolean isSignedLikeApp(Context context, File file) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
    /**
     * The toast is posted to the UI thread because open and open2 can be reached from a download
     * callback.
     */
    private static void showPackageMismatch(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, "更新失败！安装包校验失败", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * On API 24 and above the file is offered through a FileProvider content URI whose authority
     * is the package name plus ".fileprovider", which must match the provider declared for this
     * app.
     */
    private static void install(File file, MainTabActivity2 mMainActivity,AlertDialog dialog,String is_force) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // This second setFlags replaces the flags set just above, so on these API levels the
            // intent carries only the two URI grant flags.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            Uri data = FileProvider.getUriForFile(mMainActivity,mMainActivity.getPackageName() +".fileprovider",file);
            intent.setDataAndType(data,"application/vnd.android.package-archive");
        }else{
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        mMainActivity.startActivity(intent);
        // In a forced update the dialog stays open after the installer starts, so the user cannot
        // return to the app without updating.
        if(!is_force.equals("YES")){
            dialog.cancel();
        }
    }
    /**
     * Walks every network the connectivity service reports and returns true at the first one whose
     * type name is "WIFI" and which is connected; a null service or network array gives false.
     */
    public static boolean isWifiActive(Context icontext)
    {
        Context context = icontext.getApplicationContext();
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null)
        {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null)
            {
                for (int i = 0; i < info.length; i++)
                {
                    if ("WIFI".equals(info[i].getTypeName())&& info[i].isConnected())
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * Downloads silently with no progress display, and failures are only logged; on success the
     * file is kept on the activity and the install dialog is built on the UI thread.
     */
    public static void getFileWIFI(final String url, final MainTabActivity2 mMainActivity, final String versioncode, final String versionname, final String des, final AlertDialog dialog, final String is_force) throws IOException {

        String[] tempArr1 = url.split("/");
        final String fileName = tempArr1[tempArr1.length - 1];
        try{
            encode = URLEncoder.encode(fileName,"UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        // Unlike getFile and getFile2, this success path does not record the file name in the
        // "filename" preferences.
        DownloadUtil.get().downloadByOkHttp(url, getFilesPath(mMainActivity), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itcast","成功"+file.getName());

                mMainActivity.file = file;
                try {
                    mMainActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog3(versioncode, versionname, des, url, mMainActivity, dialog, is_force,file);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onDownloading(final int i) {
                Log.i("itcast",i+"进程");

            }

            @Override
            public void onDownloadFailed(final Exception e) {
                Log.i("itcast",e.getMessage()+"进程");

            }
        });
    }
    /**
     * Builds the same layout as showUpdateDialog2 but for a package already on disk: the progress
     * bar is hidden and ok installs directly. The store button is not looked up or given a
     * listener here.
     */
    public static void showUpdateDialog3(String a, String b, String c, final String url, final MainTabActivity2 mMainActivity, AlertDialog dialog, final String is_force, final File file) {
        if(mMainActivity.isFinishing())
            return;
        // 弹出Diaog
        dialog.show();
        dialog.setCancelable(false);// 设置不能取消
        //  布局 defstyle alertdialog.xml
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        //获取控件
        TextView tv_content = window.findViewById(R.id.message);
        tv_content.setText(b);
        TextView tv_content1 =  window.findViewById(R.id.message1);
        String description_rep=c.replace("\\n","\n");
        tv_content1.setText(description_rep);
        final Button ok = window.findViewById(R.id.btn_ok);
        rate = window.findViewById(R.id.pb_replace_rate);
        rate.setVisibility(View.GONE);
        final LinearLayout cancel = window.findViewById(R.id.iv_qux);
        ok.setText("马上安装");
        // The notice callback installs the given file directly through open, using the dialog
        // passed in rather than the static field.
        mMainActivity.setOnNoticeClickListener(new BaseActivity2.OnNoticeClickListener() {
            @Override
            public void onClick(String b) {
                try {
                    ok.setClickable(false);
                    ok.setVisibility(View.GONE);
                    cancel.setClickable(false);
                    open(file, mMainActivity,dialog,is_force);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(Build.VERSION.SDK_INT>=VERSION_CODES.O&& Build.VERSION.SDK_INT < 30
                        && ! mMainActivity.getPackageManager().canRequestPackageInstalls()) {
                    //启动设置界面让用户允许安装来自此来源的应用
                    startInstallPermissionSettingActivity(mMainActivity);
                    return;
                }
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        // The install is started before the buttons are hidden, so an exception
                        // from open leaves ok and close still usable.
                        open(file, mMainActivity,dialog,is_force);

                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        cancel.setClickable(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Both storage and install-package permissions are requested under code 13;
                    // the install runs only when ok is tapped again.
                    mMainActivity.requestPermission(13, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.REQUEST_INSTALL_PACKAGES);
                }

            }
        });

        if(!is_force.equals("YES")){
            cancel.setVisibility(View.VISIBLE);
        }else{
            cancel.setVisibility(View.INVISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭Dialog
                dialog.cancel();

            }
        });
    }
    /**
     * Variant for a BaseActivity host that downloads through getFile2 and installs with open2;
     * size is passed through to getFile2, and the dialog is passed directly instead of through the
     * static field.
     */
    public static void showUpdateDialog22(String a, String b, String c, final String url, final BaseActivity mMainActivity, AlertDialog dialog,final String is_force,final double size) {
        if(mMainActivity.isFinishing())
            return;
        // 弹出Diaog
        dialog.show();
        dialog.setCancelable(false);// 设置不能取消
        //  布局 defstyle alertdialog.xml
        Window window = dialog.getWindow();
        window.setContentView(R.layout.alertdialog);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER_VERTICAL);
        //获取控件
        TextView tv_content = window.findViewById(R.id.message);
        tv_content.setText(b);
        TextView tv_content1 =  window.findViewById(R.id.message1);
        String description_rep=c.replace("\\n","\n");
        tv_content1.setText(description_rep);
        final Button ok = window.findViewById(R.id.btn_ok);
        rate = window.findViewById(R.id.pb_replace_rate);
        rate.setProgress(0);
        rate.setMax(100);
        final Button toweb = window.findViewById(R.id.btn_cancel);
        final LinearLayout cancel = window.findViewById(R.id.iv_qux);
        mMainActivity.setOnNoticeClickListener(new BaseActivity.OnNoticeClickListener() {
            @Override
            public void onClick(String b) {
                    try {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        getFile2(ok,toweb,cancel,url,mMainActivity,size,dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The old package is deleted before the permission checks, so even a tap that ends
                // on the settings page removes it.
                SharedPreferences my = mMainActivity.getSharedPreferences("filename", 0);
                String fileName = my.getString("name", null);
                if (fileName != null) {
                    // 如果存在之前下载的安装包，先删除
                    Requester.rmoveFile(fileName,my,mMainActivity);
                }
                if(Build.VERSION.SDK_INT>=VERSION_CODES.O && Build.VERSION.SDK_INT < 30
                        && ! mMainActivity.getPackageManager().canRequestPackageInstalls()) {
                    //启动设置界面让用户允许安装来自此来源的应用
                    startInstallPermissionSettingActivity(mMainActivity);
                    return;
                }
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        getFile2(ok,toweb,cancel,url,mMainActivity,size,dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    mMainActivity.requestPermission(13, Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.REQUEST_INSTALL_PACKAGES);
                }

            }
        });

        toweb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("http://app.qq.com/#id=detail&appid=YOUR_APP_ID");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mMainActivity.startActivity(intent);
                dialog.cancel();

            }
        });

        if(!is_force.equals("YES")){
            cancel.setVisibility(View.VISIBLE);
        }else{
            cancel.setVisibility(View.INVISIBLE);
        }
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 关闭Dialog
                dialog.cancel();

            }
        });
    }
    /**
     * Same download flow as getFile, except that success neither changes the buttons nor posts to
     * the UI thread, and the dialog comes in as a parameter.
     */
    protected static void getFile2(final Button ok, final Button toweb, final LinearLayout cancel, final String url, final BaseActivity mMainActivity,final double size,final  AlertDialog dialog) throws IOException {

        String[] tempArr1 = url.split("/");
        final String fileName = tempArr1[tempArr1.length - 1];
        try{
            encode = URLEncoder.encode(fileName,"UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        DownloadUtil.get().downloadByOkHttp(url, getFilesPath(mMainActivity), fileName, new DownloadUtil.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(final File file) {
                Log.i("itcast","成功"+file.getName());
                // The new name is recorded so the next ok tap in showUpdateDialog22 can delete
                // this package first.
                SharedPreferences my = mMainActivity.getSharedPreferences("filename", 0);
                my.edit().clear().commit();
                my.edit().putString("name", file.getName()).commit();
                mMainActivity.file = file;
                if (mMainActivity.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    try {
                        open2(file, mMainActivity,dialog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Without storage permission only that permission is requested, under code 13,
                    // and the downloaded file waits on the activity.
                    mMainActivity.requestPermission(13, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
            }

            @Override
            public void onDownloading(final int i) {
                Log.i("itcast",i+"进程");
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ok.setClickable(false);
                        ok.setVisibility(View.GONE);
                        toweb.setVisibility(View.GONE);
                        toweb.setClickable(false);
                        cancel.setClickable(false);
                        rate.setProgress(i);
                    }
                });

            }

            @Override
            public void onDownloadFailed(final Exception e) {
                Log.i("itcast",e.getMessage()+"进程");
                mMainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ok.setClickable(true);
                        ok.setText("重新更新");
                        ok.setVisibility(View.VISIBLE);
                        cancel.setClickable(true);
                        rate.setProgress(0);
                    }
                });

            }
        });
    }
    /**
     * A null file and a signature mismatch both produce the same mismatch toast.
     */
    private static void open2(File file , BaseActivity mMainActivity,AlertDialog dialog) {
        if (file == null || !isSignedLikeApp(mMainActivity, file)) {
            showPackageMismatch(mMainActivity);
            return;
        }
                        install2(file, mMainActivity,dialog);

    }
    /**
     * The dialog is closed whether or not the update is forced, because the app's own process is
     * ended shortly after the installer opens.
     */
    private static void install2(File file, Activity mMainActivity,AlertDialog dialog) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Here addFlags adds the read and write URI grants while keeping the NEW_TASK flag set
            // above.
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(FileProvider.getUriForFile(mMainActivity,mMainActivity.getPackageName() + ".fileprovider",file),"application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        if(dialog!=null){
            dialog.cancel();
        }
        //跳到安装界面
        mMainActivity.startActivityForResult(intent,REQUESTCODE);
        //先跳转到安装界面，然后杀死当前进程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            // The 500 ms delay on the main looper gives the installer activity time to start
            // before this process is killed.
            @Override
            public void run() {
                //杀死当前进程
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 500);
    }
    /**
     * Opens the system page where the user can let this package install unknown apps; callers
     * reach it only on API 26 to 29, where this action exists.
     */
    private static void startInstallPermissionSettingActivity(Activity activity) {
        //注意这个是8.0新API
        Uri packageURI = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
