package cn.drarenia.regularbuyer.choose;

import android.app.Activity;

import cn.drarenia.regularbuyer.bean.SortModel;

import java.util.List;

/**
 * Goods name rows for ChooseprojectName, the same as CitybankAdapter2.
 */
public class ChoosenameAdapter2 extends CitybankAdapter2 {

    public ChoosenameAdapter2(List<SortModel> list, Activity mContext) {
        super(list, mContext);
    }
}
