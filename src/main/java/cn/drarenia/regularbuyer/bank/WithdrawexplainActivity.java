/*
 * Shows a withdrawal explanation as a list. It sets up the header with a back action and the title
 * "Withdrawal explanation". It then copies one of two static text lists from PublicResources into
 * items, chosen by the "page" intent extra, and binds them through explainAdapter.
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

import java.util.ArrayList;
import java.util.List;

public class WithdrawexplainActivity extends BaseActivity2 {

    private ImageView icon;
    private LinearLayout.LayoutParams para1;
    List<String> items = new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_explain_withdraw);
        ImmersionBar.with(this).statusBarColor(R.color.white)
                .autoStatusBarDarkModeEnable(true, 0.2f)
                .init();

        View head =findViewById(R.id.in_project_head);
        para1 = (LinearLayout.LayoutParams)
                ((LinearLayout)head.findViewById(R.id.ll_home))
                        .getLayoutParams();

        // Moves the header row down by PublicResources.TOPH, the same offset
        // WithdrawFinishActivity uses under the status bar.
        para1.setMargins(0, PublicResources.TOPH, 0, 0);

        LinearLayout headBack = head.findViewById(R.id.iv_head_back);
        headBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
             finish();
         }
     });

        TextView title = head.findViewById(R.id.tv_head_title);
        title.setText("提现说明");

        String type = getIntent().getStringExtra("page");
        ListView listview = findViewById(R.id.lv_list);
        // The list is cleared so that each onCreate starts from an empty list before it copies in
        // the selected text.
        items.clear();
        // "YST" selects WITHDRAW_WORD and "RB" selects RB_WITHDRAW_WORD. A null page, or any other
        // value such as " ", leaves items empty, so the adapter shows no rows.
        if(type != null && type.equals("YST")){
            items.addAll(PublicResources.WITHDRAW_WORD);
        }else if(type != null && type.equals("RB")){
            items.addAll(PublicResources.RB_WITHDRAW_WORD);
        }
        // The adapter gets the filled items list and this activity as its context.
        explainAdapter adapter = new explainAdapter(items, WithdrawexplainActivity.this);
        listview.setAdapter(adapter);
    }

}
