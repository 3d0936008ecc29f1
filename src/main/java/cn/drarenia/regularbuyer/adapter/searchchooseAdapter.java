package cn.drarenia.regularbuyer.adapter;

import android.content.Context;

import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

/**
 * Single-choice list of search filter names, the same as saixuanchooseAdapter1.
 */
public class searchchooseAdapter extends saixuanchooseAdapter1 {

    public searchchooseAdapter(List<ShopBean> newsList, Context context) {
        super(newsList, context);
    }
}
