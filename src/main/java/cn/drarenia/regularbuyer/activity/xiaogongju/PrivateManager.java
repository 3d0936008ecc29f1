/*
 * Shows the privacy settings screen, with a header whose back control closes it. One row opens the
 * permission settings screen, and another opens the privacy policy in the shared web view
 * activity, tagged with the app's version name. A checkbox reads and flips the static
 * PublicResources.isopen flag, so its state is shared with any other code that reads that flag.
 */
package cn.drarenia.regularbuyer.activity.xiaogongju;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity;
import cn.drarenia.regularbuyer.activity.SaveQuanXianFragment;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.version.PackageUtlis;

import com.gyf.immersionbar.ImmersionBar;

public class PrivateManager extends BaseActivity2 {
  private CheckBox togBtn;

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.fragment_private);
        ImmersionBar.with(this) //初始化，必须调用
                .statusBarColor(R.color.background)
                .keyboardEnable(true)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        // Header views are looked up inside the included header layout, so their ids resolve
        // within that layout.
        View headView = findViewById(R.id.in_project_head);
        LinearLayout llBack = (LinearLayout) headView.
                findViewById(R.id.ll_home);
        LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)llBack.getLayoutParams();
        // Pushes the header down by PublicResources.TOPH so it clears the immersive status bar.
        params.setMargins(0, PublicResources.TOPH,0,0);
        LinearLayout ivBack = (LinearLayout) headView.
                findViewById(R.id.iv_head_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tvTitle = (TextView) headView.
                findViewById(R.id.tv_head_title);
        tvTitle.setText("隐私管理");

        //权限设置
        View quanxian=findViewById(R.id.quxian_info);
        TextView tv=quanxian.findViewById(R.id.tv_item_text);
        tv.setText("权限设置");
        quanxian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // SaveQuanXianFragment is started through an Intent, so it is launched as an
                // activity.
                startActivity(new Intent(PrivateManager.this, SaveQuanXianFragment.class));
            }
        });
        //隐私政策
        View view=findViewById(R.id.private_info);
     TextView tv_private=view.findViewById(R.id.tv_item_text);
     tv_private.setText("隐私政策");
        togBtn = findViewById(R.id.mTogBtn);
        LinearLayout rl = findViewById(R.id.chang_pwd);
        rl.setVisibility(View.VISIBLE);
        // The box starts from the static flag, so it shows the value last set anywhere in the app.
        togBtn.setChecked(PublicResources.isopen);
        togBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The CheckBox already toggles itself on click; flipping the flag and then setting
                // the box from it makes the box follow the flag rather than its own state.
                PublicResources.isopen = !PublicResources.isopen;
                togBtn.setChecked(PublicResources.isopen);
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(PrivateManager.this, CommonWebViewActivity.class);
                // The page address carries the app's version name from PackageUtlis as a query
                // value, and the title extra labels the web view.
                intent.putExtra("url", "https://info.shop.example/secret-agreement?from=2&version="+ PackageUtlis.getVersionName(PrivateManager.this.getApplicationContext()));
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
            }
        });


    }


}
