/*
 * Fills a list of choices with RealTimeBean titles and marks one chosen position with its own
 * background drawable and text colour. clickTemp holds that position and starts at 0, so the first
 * row is marked until another position is set. setSelection only stores the position, while
 * setSelectedItem also redraws the list.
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

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.RealTimeBean;

import java.util.List;

public class fundChooseAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<RealTimeBean> newsList = null;
    /**
     * Position drawn as selected; getView compares each row's position with it.
     */
    private int clickTemp = 0;
    private Context mContext;

    public fundChooseAdapter(List<RealTimeBean> newsList, Context context) {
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
            convertView = mInflater.inflate(R.layout.fund_choose_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        RealTimeBean e = newsList.get(position);
        // The row's current position is stored on its root view for code that holds only the view.
        holder.root.setTag(position);
        // Both branches set the background and the text colour, so a recycled view never keeps the
        // look of its previous row.
        if (position == clickTemp) {
            holder.root.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_red2));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.buy_bule));
        } else {
            holder.root.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shapegrey_shop));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black131));
        }
        // A null item keeps whatever title the recycled view last showed.
        if (e != null) {
            holder.newsTitle.setText(e.getRealtimetitle());
        }
        return convertView;
    }

    /**
     * With clickTemp at 0, calling setSelectedItem(2) makes row 0 plain again and marks row 2 once
     * the redraw runs.
     */
    public void setSelectedItem(int selectedItem) {
        clickTemp = selectedItem;
        Log.i("itcast", clickTemp + "clickTemp111");
        notifyDataSetChanged();
    }

    private static class ViewHolder {
        TextView newsTitle;
        LinearLayout root;
    }

}
