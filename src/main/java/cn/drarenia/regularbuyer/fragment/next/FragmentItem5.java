/*
 * Displays company details that are read straight from fields on the hosting AdvancedPlayActivity.
 * The layout is inflated once, filled in initview, and reused on later onCreateView calls.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AdvancedPlayActivity;
import cn.drarenia.regularbuyer.bean.ProjectInvestRepayBean;

import java.util.ArrayList;
import java.util.List;

public class FragmentItem5 extends Fragment {

    private View rootView,norecord;
    private LinearLayout top;
    private ListView repay_record;
    List<ProjectInvestRepayBean> investList = new ArrayList<>();
    private AdvancedPlayActivity main;
    private WebView webView;
    private TextView comname,comtype,comarea,comdoing,comsize,commoney;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once. A later call detaches the cached view from its old parent,
        // because a View cannot be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.xq_borrower_details2, container, false);
            // The host must be AdvancedPlayActivity, and its company fields must be set before the
            // first view creation.
            main = (AdvancedPlayActivity) getActivity();
            initiew(rootView);

        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    private void initiew(View rootView) {
        comname=rootView.findViewById(R.id.tv_comname);
        comtype=rootView.findViewById(R.id.tv_comtype);
        comarea=rootView.findViewById(R.id.tv_comarea);
        comdoing=rootView.findViewById(R.id.tv_comdoing);
        comsize=rootView.findViewById(R.id.tv_comsize);
        commoney=rootView.findViewById(R.id.tv_commoney);

        comname.setText(main.companyLine);
        comdoing.setText(main.companyMain);
        comtype.setText(main.businessType);
        // The area text is the province and city joined by a single space, so "A" and "B" give "A
        // B". A null part shows as the text "null".
        comarea.setText(main.registerPro+" "+main.registerCity);
        comsize.setText(main.companyScale);
        // A null or empty registerCapital both leave the field blank.
        if(main.registerCapital!=null&&!main.registerCapital.isEmpty()) {
            commoney.setText(main.registerCapital);
        }else{
            commoney.setText("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
