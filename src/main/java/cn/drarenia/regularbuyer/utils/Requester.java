/*
 * Static helpers shared by the app's activities: resource lookup by name, permission checks and
 * requests, a modal dialog that dials a phone number, logout, cache-file locations, and an Apache
 * SSL socket factory backed by a TLS context. Logout works on state held in static fields of
 * PublicResources and GlobalApplication and in several SharedPreferences files. It clears the
 * login flags and token at once, rewrites the stored account list, and resets the saved selection
 * fields about 100 ms later on the calling thread's Looper. The file helpers resolve paths under
 * external app storage when it is usable, or under the cache directory otherwise.
 */
package cn.drarenia.regularbuyer.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.global.GlobalApplication;

import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class Requester {
    // 连接超时
    private static final int CONNECTION_TIMEOUT = 1000 * 10;

    public static int getAttr(Context mContext, String strType, String strName) {
        // Looks the identifier up in this app's own package; Android returns 0 when no resource of
        // that type and name exists.
        return mContext.getResources().getIdentifier(strName, strType,
                mContext.getPackageName());
    }

    /**
     * 弹出提示信息AlertDialog3
     */
    public static void showDialog3(final BaseActivity2 mMainActivity, final AlertDialog dialog) {
        // Nothing is shown once the activity is finishing, so no window is attached to an activity
        // being torn down.
        if (mMainActivity.isFinishing())
            return;
        // An already visible dialog is cancelled and then shown again, so the steps below always
        // run on a fresh show.
        if (dialog.isShowing()) {
            dialog.cancel();
        }
        dialog.show();
        // Back and outside touches no longer dismiss it, so only the close area or the OK button
        // can close it.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // This runs after show() so the custom layout replaces the dialog's content; the
        // findViewById calls below depend on it.
        window.setContentView(R.layout.alertdialog23);
        // 设置宽高
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // 设置显示位置
        window.setGravity(Gravity.CENTER_VERTICAL);
        // 设置动画
        window.setWindowAnimations(R.style.AnimBottom);
        // 设置x按钮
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
                // Dials only when CALL_PHONE is granted; otherwise it closes this dialog and hands
                // over to BaseActivity2.show3 with the "CALL" tag.
                if (mMainActivity.hasPermission(Manifest.permission.CALL_PHONE)) {
                    Intent intent_phone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                    // Starts the dialer in a new task.
                    intent_phone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mMainActivity.startActivity(intent_phone);
                    dialog.cancel();
                } else {
                    dialog.cancel();
                    BaseActivity2.show3(mMainActivity, "CALL");
                }

            }

        });

    }


    /**
     * Returns true only when every listed permission is granted, and also when none are passed.
     */
    public static boolean hasPermission(Activity a, String... permissions) {
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(a, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermission(Activity a, int requestCode, String... permissions) {
        // The outcome comes back to the activity's onRequestPermissionsResult with this
        // requestCode.
        ActivityCompat.requestPermissions(a, permissions, requestCode);
    }


    // 退出登录
    public static void LogOff(Activity mMainActivity) {
        // In-memory login flags and the token are cleared first, then the persisted state, then
        // the shared selection fields after a delay.
        PublicResources.LOGIN_SUCCESS = false;
        PublicResources.ACOUNT_INFO_VISITED = false;
        // 删除token
        GlobalApplication.TOKEN = "";
        // 删除本地gestlock
        SharedPreferences getGestlock = mMainActivity.getSharedPreferences("Gestlock", Context.MODE_PRIVATE);
        SharedPreferences.Editor editer = getGestlock.edit();
        editer.putBoolean("gestlock", false);
        // commit() writes synchronously, so the flag is on disk before logout continues.
        editer.commit();
        // 删除应用Token;
        SharedPreferences getType = mMainActivity.getSharedPreferences("login", Context.MODE_PRIVATE);
        SharedPreferences.Editor editertoken = getType.edit();
        // Stores the token value that was just cleared above, overwriting the saved login type.
        editertoken.putString("logintype", GlobalApplication.TOKEN);
        editertoken.commit();

        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            PublicResources.ACOUNT_INFO.get(i).getReal_id().equals(PublicResources.REAL_ID);
        }
        for (int i = 0; i < PublicResources.ACOUNT_INFO.size(); i++) {
            PublicResources.ACOUNT_INFO.get(i).isIslogin();
            Log.i("itcast", PublicResources.ACOUNT_INFO.get(i).isIslogin()
                    + PublicResources.ACOUNT_INFO.get(i).getPhone());
        }
        SharedPreferences get = mMainActivity.getSharedPreferences("acc_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = get.edit();
        // 通过gson序列化数据
        Gson gson = new Gson();
        // 再保存到本地
        editor.clear();
        // The preference file was cleared first, so afterwards it holds only this JSON of the
        // current account list.
        editor.putString("accinfo", gson.toJson(PublicResources.ACOUNT_INFO));
        editor.commit();
        // new Handler() binds to the calling thread's Looper, so LogOff must run on a thread that
        // has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {

            private Intent intent;

            @Override
            public void run() {
                // Sets the second login flag and resets every stored region, category, product,
                // bank and settlement choice to null.
                PublicResources.LOGIN_SUCCESS2 = true;
                // im登录 登出后的 区域信息参数 重置
                PublicResources.CITY = null;
                PublicResources.CATEGOR2 = null;
                PublicResources.PNAME = null;
                PublicResources.PAREA = null;
                PublicResources.PLEAVE = null;
                PublicResources.PUNIT = null;
                // mine cai 采购方发布求购相关参数
                PublicResources.ROVINCE3 = null;
                PublicResources.CITY2 = null;
                PublicResources.CATEGOR3 = null;
                PublicResources.PNAME3 = null;
                PublicResources.PAREA3 = null;
                PublicResources.PUNIT3 = null;
                // 添加银行卡相关参数重置
                PublicResources.CATEGOR = null;
                PublicResources.BANKPROVINCE = null;
                PublicResources.BANKNAME2 = null;
                PublicResources.BANKNAME = null;
                // 修改采购商入驻
                PublicResources.ROVINCECOM = null;
                PublicResources.CITYCOM = null;
                PublicResources.CITYCOMID = null;
                PublicResources.ROVINCE4 = null;
                PublicResources.CITY4 = null;
            }
        }, 100);
    }

    /**
     * 删除用户信息缓存文件并清空对应的SharedPreferences
     */
    public static void rmoveFile(String path, SharedPreferences preferences, Activity mMainActivity) {
        File file = getPathFile(path, mMainActivity);
        // The delete result is ignored, so the preferences are cleared whether or not the file
        // existed.
        file.delete();
        SharedPreferences.Editor edit = preferences.edit();
        edit.clear();
        edit.commit();
    }

    /**
     * 获取用户信息缓存存文件的路径
     */
    public static File getPathFile(String path, Activity mMainActivity) {
        // Creates the base directory if it is missing, so callers can write the returned file; the
        // file itself is not created.
        File file = new File(getFilesPath(mMainActivity));
        if (!file.exists()) {
            file.mkdirs();
        }
        File result = new File(file, path);
        Log.i("itcast", result.getName());
        return result;

    }

    public static String getFilesPath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            return context.getExternalFilesDir(null).getPath();
        } else {
            return context.getCacheDir().getPath() + File.separator + "app"
                    + File.separator;
        }

    }

    /**
     * Apache socket factory whose sockets come from a TLS SSLContext rather than the parent's own
     * context.
     */
    public static class SSLSocketFactoryImp extends SSLSocketFactory {
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public SSLSocketFactoryImp(KeyStore keyStore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(keyStore);

            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
                throws IOException, UnknownHostException {
            // Layers TLS over an already connected socket for the given host and port.
            return sslContext.getSocketFactory().createSocket(socket, host, port,
                    autoClose);
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected TLS socket for the caller to connect.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
