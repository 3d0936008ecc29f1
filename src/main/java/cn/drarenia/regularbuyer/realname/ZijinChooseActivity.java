/*
 * Offers a choice between a personal and a company fund account; either row opens
 * RealName_JoinActivity with bank_type set to YST_PERSON or YST_COMPANY, while this page stays in
 * the back stack. onCreate publishes the instance through the static ActivityA before initview
 * offsets the header, wires the back control through iniheadScale and attaches the row handlers.
 */
package cn.drarenia.regularbuyer.realname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.utils.PublicResources;

import com.gyf.immersionbar.ImmersionBar;

// 开通资金账户页，选择个人账户还是企业账户
public class ZijinChooseActivity extends BaseActivity2 {
    private LinearLayout person;
    private LinearLayout company;
    private Intent intent;


    /**
     * This holds the most recently created instance, assigned in onCreate. onDestroy clears it
     * when it still points at the instance being destroyed.
     */
    public static ZijinChooseActivity ActivityA;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_choose2);
        // -1 for both sizes makes the window match the screen.
        this.getWindow().setLayout(-1, -1);
        ActivityA = this;
        ImmersionBar.with(this).statusBarColor(R.color.transparent_white).autoStatusBarDarkModeEnable(true, 0.2f).init();

        initview();
    }

    @Override protected void onDestroy() {
        // The identity check stops an older instance, destroyed after a newer one was created,
        // from clearing the newer reference.
        if (ActivityA == this) {
            ActivityA = null;
        }
        super.onDestroy();
    }

    private void initview() {
        View viewheadScale = findViewById(R.id.in_project_head);
        // The header's LayoutParams are cast to LinearLayout.LayoutParams, which holds only while
        // ll_home sits in a LinearLayout; the margin adds the shared top offset.
        LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) ((LinearLayout) viewheadScale.findViewById(R.id.ll_home)).getLayoutParams();
        layout.setMargins(0, PublicResources.TOPH, 0, 0);
        iniheadScale(viewheadScale);

        person = findViewById(R.id.ll_bank_item);
        company = findViewById(R.id.ll_bank_item2);

        person.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The intent field is overwritten on each tap, and this page is not finished, so
                // Back returns here.
                intent = new Intent(ZijinChooseActivity.this, RealName_JoinActivity.class);
                intent.putExtra("bank_type", "YST_PERSON");
                startActivity(intent);
            }
        });

        company.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                intent = new Intent(ZijinChooseActivity.this, RealName_JoinActivity.class);
                intent.putExtra("bank_type", "YST_COMPANY");
                startActivity(intent);
            }
        });
    }

    private void iniheadScale(View view) {
        // Here the back control is a LinearLayout, and closing through it sets no refresh flags,
        // unlike the result pages.
        LinearLayout finish = view.findViewById(R.id.iv_head_back);
        finish.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
            }
        });
        TextView title = view.findViewById(R.id.tv_head_title);
        title.setText("开通资金账户");
    }
}
