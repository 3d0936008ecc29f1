/*
 * Fills a ListView with one row per ShopBean, showing each bean's name in a row inflated from
 * shop_choose_item. getView uses the view-holder pattern: a new row is inflated and its three
 * child views looked up once, then the holder is stored as the row's tag and read back when
 * Android hands the row in again for reuse. Both setters replace a stored value and call
 * notifyDataSetChanged, which makes the list call getView again for its visible rows.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

public class SaixuanchooseAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;

    private List<ShopBean> newsList = null;

    // 数据相关
    private int pos;
    private String date;

    // 是否加载更多
    private boolean hasmore = false;

    private String clickTemp = "";


    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up after
     * the next notifyDataSetChanged.
     */
    public SaixuanchooseAdapter(List<ShopBean> aData, Context context, String date) {
        newsList = aData;
        this.mContext = context;
        this.date = date;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // The list given to the constructor must not be null, since its size is read directly
        // here.
        return newsList.size();
    }

    @Override
    public Object getItem(int position) {
        return newsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.shop_choose_item, null);
            holder.newsTitle = view.findViewById(R.id.tv_real_title);
            holder.root = view.findViewById(R.id.rl_root);
            holder.root2 = view.findViewById(R.id.rl_root2);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ShopBean map = newsList.get(position);

        // The root view is tagged with this row's index so code holding only that view can recover
        // the position. It is reset on every bind because a recycled row may now show a different
        // position.
        holder.root.setTag(position);

        Log.i("itcast", date + " " + newsList.get(position).getName());

        if (map != null) {
            holder.newsTitle.setText(map.getName());
        }

        return view;
    }


    /**
     * date is the value written in getView's log line.
     */
    public void setmore(String mdate, int mposition) {
        this.date = mdate;
        this.pos = mposition;
        notifyDataSetChanged();
    }

    public void setData(String clickTemp) {
        this.clickTemp = clickTemp;
        notifyDataSetChanged();
    }


    private static class ViewHolder {
        /**
         * 新闻标题
         */
        TextView  newsTitle;
        LinearLayout root;
        RelativeLayout root2;
    }


}
