package cn.drarenia.regularbuyer.choose;

import android.app.Activity;

import cn.drarenia.regularbuyer.bank.CitybankAdapter;
import cn.drarenia.regularbuyer.bean.SortModel;

import java.util.List;

/**
 * Name rows of the pickers in this package: the bank list of CitybankAdapter, refreshed without a
 * search highlight.
 */
public class CitybankAdapter2 extends CitybankAdapter {

    public CitybankAdapter2(List<SortModel> list, Activity mContext) {
        super(list, mContext);
    }

    /**
     * Shows the given list (an empty one for null).
     */
    public void updateListView(List<SortModel> filterDataList) {
        updateListView(filterDataList, "");
    }
}
