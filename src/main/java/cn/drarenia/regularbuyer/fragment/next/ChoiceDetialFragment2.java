/*
 * Shows the CaptilBean list given to the constructor as rows of a ListView, through
 * InvestDetailAdapter. The fragment must be hosted by MyChoiceDetailActivity, which the adapter
 * receives as its context.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.MyChoiceDetailActivity;
import cn.drarenia.regularbuyer.adapter.InvestDetailAdapter;
import cn.drarenia.regularbuyer.bean.CaptilBean;

import java.util.List;

public class ChoiceDetialFragment2 extends Fragment {
    private   View rootView;
    private MyChoiceDetailActivity main;
    private ListView repaylist;
    int id=180;
    private List<CaptilBean> investList2;


    public ChoiceDetialFragment2(List<CaptilBean> investList2) {
        this.investList2 = investList2;
    }

    /**
     * The view is inflated once and reused. On later calls it is removed from its previous parent
     * so it can be attached again.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.choice_layout2, container, false);
            main = (MyChoiceDetailActivity) getActivity();
            initview(rootView);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initview(View rootView) {
        repaylist = rootView.findViewById(R.id.repay_list);
        // The adapter gets the same list reference passed to the constructor. main must already be
        // set, which onCreateView does before calling initview.
        InvestDetailAdapter adapter = new InvestDetailAdapter(investList2, main);
        repaylist.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
     }
}
