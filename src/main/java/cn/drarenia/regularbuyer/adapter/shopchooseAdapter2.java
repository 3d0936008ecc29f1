package cn.drarenia.regularbuyer.adapter;

import android.content.Context;

import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

/**
 * Single-choice list of goods filter names, the same as saixuanchooseAdapter1.
 */
public class shopchooseAdapter2 extends saixuanchooseAdapter1 {

    public shopchooseAdapter2(List<ShopBean> newsList, Context context) {
        super(newsList, context);
    }
}
