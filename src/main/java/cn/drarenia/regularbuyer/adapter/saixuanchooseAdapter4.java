/*
 * Fills a list of choices with ShopBean names and draws the row at clickTemp with a golden
 * background and text colour, and all others plain. clickTemp begins at 0, so the first row is
 * marked until a setter changes it. Both setSelection and setSelectedItem only store the position,
 * and the caller refreshes the list to show it.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

public class saixuanchooseAdapter4 extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ShopBean> newsList = null;
    /**
     * Position drawn as selected; getView compares each row's position with it.
     */
    private int clickTemp = 0;
    private Context mContext;

    public saixuanchooseAdapter4(List<ShopBean> newsList, Context context) {
        this.newsList = newsList;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    //标记当前点击位置
    public void setSelection(int position) {
        clickTemp = position;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses the holder kept in its tag, so the child lookups run once per
        // inflated view.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_choose_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopBean e = newsList.get(position);
        // The row's current position is stored on its root view for code that holds only the view.
        holder.root.setTag(position);
        // Both branches set both colours, so a recycled view never carries over the highlight of
        // its previous row.
        if (position == clickTemp) {
            holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.goldenFBF));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.buy_goldenCE8));
        } else {
            holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.background));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black333));
        }
        // A null item keeps whatever name the recycled view last showed.
        if (e != null) {
            holder.newsTitle.setText(e.getName());
        }
        return convertView;
    }

    /**
     * Only stores and logs the position; with clickTemp at 0, setSelectedItem(3) marks row 3 only
     * after the list next calls getView.
     */
    public void setSelectedItem(int selectedItem) {
        clickTemp = selectedItem;
        Log.i("itcast", clickTemp + "clickTemp111");
    }

    private static class ViewHolder {
        TextView newsTitle;
        LinearLayout root;
    }

}
