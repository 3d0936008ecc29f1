/*
 * Shows the installed app version and four rows that each open a policy web page, on a screen
 * titled 版本信息. onCreate inflates the layout, tints the status bar, then has initView label the
 * rows and attach one shared click listener. The listener picks the web page and title from the
 * clicked view's ID. parseJson is a separate helper that turns a UTF-8 JSON stream into a
 * VersionBean.
 */
package cn.drarenia.regularbuyer.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.version.PackageUtlis;
import cn.drarenia.regularbuyer.version.VersionBean;

import com.gyf.immersionbar.ImmersionBar;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class AboutUpFragment extends BaseActivity2 {
    private TextView num,infoValue1;
    private VersionBean versionBean;
    private View info1, info2, info3, info4;
    private AlertDialog dialog;
    private static final int UDPATEE = 87;
    private static final int UDPATE = 88;
    private static final int REQUESTCODE = 90;
    private static final int ERROR = 91;
    private static final int LOADINGMAIN = 89;
    private String code;

    private String versionName, des;
    /**
     * Shared by the back button and all four rows; the switch on the view ID picks the page. Every
     * URL ends with the current PackageUtlis.getVersionName value as its version query parameter,
     * read at click time rather than cached.
     */
    private View.OnClickListener itemClickHandler = new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.about_info1:
                    intent = new Intent(AboutUpFragment.this, CommonWebViewActivity2.class);
                    intent.putExtra("url", "https://info.service.example/system-deal-rules?id=7&from=2&version=" + PackageUtlis.getVersionName(getApplicationContext()));
                    intent.putExtra("title", "平台交易总则");
                    startActivity(intent);
                    break;
                case R.id.about_info2:
                    intent = new Intent(AboutUpFragment.this, CommonWebViewActivity2.class);
                    intent.putExtra("url", "https://info.service.example/vip?from=2&version=" + PackageUtlis.getVersionName(getApplicationContext()));
                    intent.putExtra("title", "会员服务协议");
                    startActivity(intent);
                    break;
                case R.id.about_info3:
                    intent = new Intent(AboutUpFragment.this, CommonWebViewActivity2.class);
                    intent.putExtra("url", "https://info.service.example/law?from=2&version=" + PackageUtlis.getVersionName(getApplicationContext()));
                    intent.putExtra("title", "法律声明");
                    startActivity(intent);
                    break;
                case R.id.about_info4:
                    // This row alone opens CommonWebViewActivity rather than
                    // CommonWebViewActivity2, so a change to one web activity does not reach the
                    // privacy page.
                    intent = new Intent(AboutUpFragment.this, CommonWebViewActivity.class);
                    intent.putExtra("url", "https://info.service.example/secret-agreement?from=2&version=" + PackageUtlis.getVersionName(getApplicationContext()));
                    intent.putExtra("title", "隐私政策");
                    startActivity(intent);
                    break;
                case R.id.iv_qux:
                    dialog.cancel();
                    break;
                // There is no break here, so control falls into default, which only breaks;
                // finish() is the only effect.
                case R.id.iv_head_back:
                    AboutUpFragment.this.finish();
                default:
                    break;
            }
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);
        // Tints the status bar with R.color.background and enables ImmersionBar's automatic dark
        // status bar mode with a 0.2 alpha argument.
        ImmersionBar.with(this).statusBarColor(R.color.background).autoStatusBarDarkModeEnable(true,0.2f).init();
        // This must follow setContentView, because initView looks up views in the inflated layout.
        initView();
    }

    /**
     * Sets up the header and the four info rows. Each row is an included item with tv_item_text
     * and tv_code_text children.
     */
    private void initView() {

        View inprojecthead = findViewById(R.id.in_project_head);
        LinearLayout ll_baxk = inprojecthead.findViewById(R.id.iv_head_back);
        ll_baxk.setOnClickListener(itemClickHandler);
        TextView tv_project_title =inprojecthead.findViewById(R.id.tv_head_title);
        tv_project_title.setText("版本信息");
        // The cast assumes ll_home's parent is a LinearLayout; otherwise it throws
        // ClassCastException. The top margin comes from the shared static PublicResources.TOPH.
        LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)((LinearLayout)inprojecthead.findViewById(R.id.ll_home)).getLayoutParams();
        layoutParams.setMargins(0,PublicResources.TOPH,0,0);


        num = findViewById(R.id.tv_number);
        info1 = findViewById(R.id.about_info1);
        info2 = findViewById(R.id.about_info2);
        info3 = findViewById(R.id.about_info3);
        info4 = findViewById(R.id.about_info4);

        TextView infoText1= info1.findViewById(R.id.tv_item_text);

        ((TextView)info1.findViewById(R.id.tv_item_text)).setText("平台交易总则");
        infoValue1 =info1.findViewById(R.id.tv_code_text);
        // Each row's secondary text is hidden, so only its label shows; the same is done for rows
        // 2 to 4 below.
        infoValue1.setVisibility(View.GONE);
        ((TextView)info2.findViewById(R.id.tv_item_text)).setText("会员服务协议");
        ((TextView)info2.findViewById(R.id.tv_code_text)).setVisibility(View.GONE);

        ((TextView)info3.findViewById(R.id.tv_item_text)).setText("法律声明");
        ((TextView)info3.findViewById(R.id.tv_code_text)).setVisibility(View.GONE);

        ((TextView)info4.findViewById(R.id.tv_item_text)).setText("隐私政策");
        ((TextView)info4.findViewById(R.id.tv_code_text)).setVisibility(View.GONE);
        // The number view shows the same version name that the row URLs carry.
        String VersionName = PackageUtlis.getVersionName(this);
        num.setText(VersionName);
        info1.setOnClickListener(itemClickHandler);
        info2.setOnClickListener(itemClickHandler);
        info3.setOnClickListener(itemClickHandler);
        info4.setOnClickListener(itemClickHandler);
    }

    /**
     * Reads the whole stream as UTF-8 and joins the lines with no separators. It parses the result
     * as one JSON object and copies three required keys into a new VersionBean. For example,
     * {"versionName":"2.1","versionCode":21,"des":"fix"} gives a bean with those three values. A
     * missing key or malformed text throws JSONException.
     */
    protected VersionBean parseJson(InputStream is) throws IOException, JSONException{
        BufferedReader reader= new BufferedReader(new InputStreamReader(is,"utf-8"));
        String line =null;
        StringBuilder result =new StringBuilder();
        // readLine drops line terminators. JSON does not need whitespace between tokens, so the
        // joined text still parses.
        while ((line=reader.readLine())!=null){
            result.append(line);
        }
        Log.d("itcast", result.toString());
        JSONObject jsonObject =new JSONObject(result.toString());
        String versionName = jsonObject.getString("versionName");
        // getInt also accepts a numeric string such as "21", but throws if the value cannot be
        // read as a number.
        int versionCode = jsonObject.getInt("versionCode");
        String des = jsonObject.getString("des");
        VersionBean versionBean =new VersionBean();
        versionBean.versionName = versionName;
        versionBean.versionCode = versionCode;
        versionBean.des = des;
        return versionBean;
    }
}
