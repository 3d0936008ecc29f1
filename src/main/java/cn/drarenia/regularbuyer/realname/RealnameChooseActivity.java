/*
 * Lets the user choose between personal and company real-name verification, with one tappable row
 * for each. It opens PersonaFragment or CompanyFragment, sets up a full-size window and a
 * transparent status bar, and keeps a static reference to the live instance until that instance is
 * destroyed.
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

public class RealnameChooseActivity extends BaseActivity2 {
    /**
     * Holds the most recently created instance so other code can reach it. It is cleared when
     * that instance is destroyed.
     */
    public static RealnameChooseActivity ActivityA;
    private LinearLayout person, company;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realname_choose);
        // -1 is MATCH_PARENT, so the window fills the screen in both width and height.
        getWindow().setLayout(-1,-1);
        ActivityA = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.transparent_white)
                .autoStatusBarDarkModeEnable(true,0.2f)
                .init();
        initview();
    }

    @Override
    protected void onDestroy() {
        // The reference is cleared only if it still points to this instance, so a newer instance
        // that has already replaced it keeps its own reference.
        if (ActivityA == this) {
            ActivityA = null;
        }
        super.onDestroy();
    }

    private void initview() {
        View headLayout = this.findViewById(R.id.in_project_head);
        LinearLayout llBar = headLayout.findViewById(R.id.ll_home);
        LinearLayout.LayoutParams hr_param = (LinearLayout.LayoutParams) llBar.getLayoutParams();
        // Pushes the header bar down by PublicResources.TOPH through its top margin.
        hr_param.setMargins(0, PublicResources.TOPH, 0, 0);
        LinearLayout headLayoutBack = headLayout.findViewById(R.id.iv_head_back);
        headLayoutBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headLayoutTitle = headLayout.findViewById(R.id.tv_head_title);
        headLayoutTitle.setText("实名认证");

        // These row ids are reused from a bank layout, but here they act as the personal and
        // company choices.
        person = findViewById(R.id.ll_bank_item);
        company = findViewById(R.id.ll_bank_item2);


        person.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RealnameChooseActivity.this, PersonaFragment.class));
            }
        });
        company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RealnameChooseActivity.this, CompanyFragment.class));
            }
        });
    }
}
