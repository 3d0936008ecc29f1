/*
 * Displays whether camera, storage and phone-call permissions are granted, and sends the user to
 * the system's app details page to change them. One click handler serves the header back button
 * and the three permission rows, and all three rows open the same settings page. onResume rereads
 * the three permissions each time the screen comes back to the foreground, so the labels update
 * after the user returns from settings. It relies on initview, called from onCreate, having bound
 * the label views first.
 */
package cn.drarenia.regularbuyer.activity;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.AccountInfoBean;
import cn.drarenia.regularbuyer.utils.AppStatusManager;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;

public class SaveQuanXianFragment extends BaseActivity2 {
    private LinearLayout shexiangtou, tonghua,chuchun;
    private CheckBox  togBtn;
    private TextView shexiang_text,dianhua_text,chuchun_text;
    private Boolean haslock;
    private String msg, status;
    private View chang_pwd;
    private View changphone_view, connphone_wx;
    private View un_regist;
    ArrayList<AccountInfoBean> arrayList2=new ArrayList<>();
    private static final int REQUESTCODE = 0x0001;
    private Intent intent;
    private SharedPreferences preferences2;
    /**
     * Shared by all four clickable views; the switch routes by view id.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {

        private String urlPost;
        private String method;

        @Override
        public void onClick(View v) {
            switch (v.getId()) {

                // The three rows fall through to one branch, so each opens the same settings page
                // rather than a per-permission prompt.
                case R.id.ll_chuchun:
                case R.id.ll_shexiangtou:
                case R.id.ll_tonghua:
                    // Open the system's app details page so the user can grant permissions
                    AppStatusManager.getInstance().setAppStatus(1);
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // NEW_TASK lets the settings activity start in its own task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // A "package" URI with this app's package name tells the settings screen which
                    // app's details to show.
                    Uri uri = Uri.fromParts("package",getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    break;
                case R.id.iv_head_back:
                    SaveQuanXianFragment.this.finish();
                    break;
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about_quanxian);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();
        initview();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Each check writes "已授权" when the permission is held and "未授权" otherwise, so a permission
        // revoked in settings flips back on return.
        if (hasPermission(Manifest.permission.CAMERA)) {
            shexiang_text.setText("已授权");
        } else {
            shexiang_text.setText("未授权");
        }
        if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            chuchun_text.setText("已授权");
        } else {
            chuchun_text.setText("未授权");
        }
        if (hasPermission(Manifest.permission.CALL_PHONE)) {
            dianhua_text.setText("已授权");
        } else {
            dianhua_text.setText("未授权");
        }
    }

    /**
     * Must finish before onResume runs, since onResume writes into the three label views bound
     * here.
     */
    private void initview() {
        /*头部*/
        View headView = findViewById(R.id.in_project_head);
        LinearLayout llhome = headView.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) llhome.getLayoutParams();
        headParams.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout ivHeadBack = headView.findViewById(R.id.iv_head_back);//返回
        ivHeadBack.setOnClickListener(itemClickHandler);
        TextView tvHeadTitle = headView.findViewById(R.id.tv_head_title);
        tvHeadTitle.setText("权限设置");

        tonghua = findViewById(R.id.ll_tonghua);//通话
        tonghua.setOnClickListener(itemClickHandler);

        shexiangtou = findViewById(R.id.ll_shexiangtou);
        shexiangtou.setOnClickListener(itemClickHandler);

        chuchun = findViewById(R.id.ll_chuchun);
        chuchun.setOnClickListener(itemClickHandler);

        dianhua_text=findViewById(R.id.tv_dianhua_text);

        shexiang_text=findViewById(R.id.tv_shexiang_text);

        chuchun_text=findViewById(R.id.tv_chuchun_text);

    }
}
