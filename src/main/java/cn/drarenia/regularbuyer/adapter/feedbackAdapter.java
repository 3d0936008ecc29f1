/*
 * Lists the names of PurchaseBean items, each with an indicator whose background is the red
 * checked drawable for the row chosen through setSelectedItem and the gray one for every other
 * row.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.PurchaseBean;

import java.util.List;

public class feedbackAdapter extends BaseAdapter {

    private List<PurchaseBean> list = null;
    private Context mContext;
    /**
     * -1 matches no position, so no row is marked until setSelectedItem is called.
     */
    private int clickTemp = -1;
    private LayoutInflater mInflater;
    private boolean showDelete = true;


    public feedbackAdapter(List<PurchaseBean> list, Context context) {
        this.list = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }




    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Only stores the index; the caller must call notifyDataSetChanged for the indicators to
     * redraw.
     */
    public void setSelectedItem(int position) {

        clickTemp = position;
    }





    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_feed_item1, null);
            viewHolder.bankNameTv = convertView.findViewById(R.id.tv_item_text);
            viewHolder.deleteBank = convertView.findViewById(R.id.lv_question1);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PurchaseBean item = list.get(position);
        String name=item.getName();
        viewHolder.bankNameTv.setText(name);

        // Every bind sets the background in both cases, so a recycled row never keeps an old mark:
        // with clickTemp 2, row 2 is red and rows 0, 1 and 3 are gray.
        if (position == clickTemp) {
            viewHolder.deleteBank.setBackground(mContext.getResources().getDrawable(R.drawable.checked_red));
        } else {
            viewHolder.deleteBank.setBackground(mContext.getResources().getDrawable(R.drawable.checked_gray));
        }


        return convertView;
    }

    private static class ViewHolder {
        TextView bankNameTv;
        ImageView deleteBank;
    }
}
