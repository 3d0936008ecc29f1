package cn.drarenia.regularbuyer.adapter;

import android.content.Context;

import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

/**
 * Single-choice list of shop names, the same as saixuanchooseAdapter1, for another filter row.
 */
public class saixuanchooseAdapter5 extends saixuanchooseAdapter1 {

    public saixuanchooseAdapter5(List<ShopBean> newsList, Context context) {
        super(newsList, context);
    }
}
