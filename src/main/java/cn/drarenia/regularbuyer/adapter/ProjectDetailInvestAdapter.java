/*
 * Shows a project's investment records in a ListView, one row per ProjectInvestRepayBean with
 * investor, time and amount. The adapter keeps the caller's list by reference, so getCount and
 * getView read it live. After changing that list, the caller must call notifyDataSetChanged.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ProjectInvestRepayBean;

import java.util.List;

/**
 * 项目投资记录列表适配器
 */
public class ProjectDetailInvestAdapter extends BaseAdapter {

    private List<ProjectInvestRepayBean> investList = null;
    private Context mContext;
    private LayoutInflater mInflater;

    public ProjectDetailInvestAdapter(List<ProjectInvestRepayBean> investList,
                                      Context mContext) {
        this.investList = investList;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return investList.size();
    }

    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled row when the ListView offers one. Its ViewHolder, stored as the view tag
     * on first inflation, saves the three findViewById lookups on every later bind. A null bean at
     * this position leaves the recycled row's earlier texts in place.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null parent the layout root's own layout parameters are not applied, and the
            // ListView gives the row its default ones.
            convertView = mInflater.inflate(
                    R.layout.view_invest_record_item, null);

            holder.invester = (TextView) convertView
                    .findViewById(R.id.tv_invester);
            holder.investTime = (TextView) convertView
                    .findViewById(R.id.tv_invest_time);
            holder.investAmount = (TextView) convertView
                    .findViewById(R.id.tv_invest_amount);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProjectInvestRepayBean i = investList.get(position);

        if (i != null) {
            holder.invester.setText(i.getInvester());
            holder.investTime.setText(i.getInvestTime());
            holder.investAmount.setText(i.getInvestAmount());
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView investTime;
        TextView invester;
        TextView investAmount;
    }
}
