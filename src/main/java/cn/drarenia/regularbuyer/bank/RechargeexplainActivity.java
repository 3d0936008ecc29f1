/*
 * Shows the recharge instructions. onCreate styles the status bar, moves the shared header down by
 * PublicResources.TOPH, makes its back area close the page and sets the title. It then fills the
 * list from PublicResources.RB_RECHARGE_WORD through explainAdapter.
 */
package cn.drarenia.regularbuyer.bank;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.explainAdapter;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

public class RechargeexplainActivity extends BaseActivity2 {
    private ImageView icon;
    private LinearLayout.LayoutParams para1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_recharge);
        ImmersionBar.with(this).statusBarColor(R.color.white).autoStatusBarDarkModeEnable(true, 0.2f).init();
        View head = findViewById(R.id.in_project_head);
        LinearLayout ll_home = head.findViewById(R.id.ll_home);
        // Changes the header row's existing layout params in place.
        LinearLayout.LayoutParams para1 = (LinearLayout.LayoutParams) ll_home.getLayoutParams();
        para1.setMargins(0, PublicResources.TOPH,0,0);
        // The view with id iv_head_back is used as a LinearLayout here; tapping it closes the
        // page.
        LinearLayout ll_lift = head.findViewById(R.id.iv_head_back);
        ll_lift.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_head_title = head.findViewById(R.id.tv_head_title);
        tv_head_title.setText("充值说明");
        ListView lv_list = findViewById(R.id.lv_list);
        // The adapter is built once in onCreate from RB_RECHARGE_WORD as it is at that moment.
        lv_list.setAdapter(new explainAdapter(PublicResources.RB_RECHARGE_WORD, this));
    }


}
