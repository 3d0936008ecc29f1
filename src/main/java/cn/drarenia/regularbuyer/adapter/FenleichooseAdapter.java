/*
 * Lists PlaceBean names and marks one row, the one at clickTemp, with a golden background and
 * golden text. setSelection and setSelectedItem only change clickTemp and do not refresh the list,
 * so the caller must call notifyDataSetChanged before visible rows show the new choice.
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
import cn.drarenia.regularbuyer.bean.PlaceBean;

import java.util.List;

public class FenleichooseAdapter extends BaseAdapter {
    private List<PlaceBean> newsList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Starts at 0, so the first row is marked until a selection is set; an index outside the list
     * marks no row.
     */
    private int clickTemp = 0;
    public FenleichooseAdapter(List<PlaceBean> newsList, Context mContext) {
        this.newsList = newsList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }
    @Override
    public int getCount() {
        return newsList.size();
    }
    public void setSelection(int position) {
        this.clickTemp = position;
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
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shop_choose_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
            holder.root = convertView.findViewById(R.id.rl_root);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PlaceBean baseBean = newsList.get(position);
        holder.root.setTag(position);
        // Each branch sets both the background and the text color, so a recycled view that was
        // marked loses the mark when it shows another row.
        if (position == clickTemp) {
            holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.goldenFBF));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.buy_goldenCE8));
        } else {
            holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.background));
            holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black333));
        }
        // A null bean leaves the text from the view's previous row in place.
        if (baseBean != null) {
            holder.newsTitle.setText(baseBean.getName()
            );
        }
        return convertView;
    }
    /**
     * Same effect as setSelection, plus an info log of the new index under the tag "itcast".
     */
    public void setSelectedItem(int selectedItem) {
        clickTemp  = selectedItem;
        Log.i("itcast",""+clickTemp);
    }
    private static class ViewHolder {
        TextView newsTitle;
        LinearLayout root;
    }
}
