/*
 * Lists CaptilBean records in an AdapterView, one view_my_choice_item row each, showing record
 * time, repay status and repay period. getView reuses rows through a ViewHolder in the view tag.
 * When a repay period contains a colon, it is split into a label part and a value part shown in
 * two text views; otherwise the whole period goes in one view and the second is hidden.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CaptilBean;

import java.util.List;

public class InvestDetailAdapter extends BaseAdapter {

    private Context mContext; // 上下文对象
    private LayoutInflater mInflater; // 布局装载器对象
    /**
     * Held by reference, so changes to the caller's list show up on the next getView call.
     */
    private List<CaptilBean> investList = null; // 列表数据

    public InvestDetailAdapter(List<CaptilBean> persons, Context context) {
        investList = persons;
        mContext = context;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_my_choice_item, null);
            holder.title = convertView.findViewById(R.id.invest_time);
            holder.repayPeriod = convertView.findViewById(R.id.invest_content);
            holder.repayPeriod2 = convertView.findViewById(R.id.invest_content2);
            holder.reback = convertView.findViewById(R.id.invest_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null bean skips all setText calls, so a recycled row keeps its previous contents.
        CaptilBean bean = investList.get(position);
        if (bean != null) {
            holder.title.setText(bean.getRecordTime());
            holder.reback.setText(bean.getRepayStatus());
            // getRepayPeriod must be non-null here, since contains is called on it directly.
            if (bean.getRepayPeriod().contains(":")){
                // A limit of -1 keeps trailing empty strings, so "Term:" splits into ["Term", ""]
                // and str[1] exists. With the default limit the array would have one element.
                // "a:b:c" gives three parts, and only the first two are shown.
                String[] str=bean.getRepayPeriod().split(":", -1);
                // The colon is put back on the first part, so "Term:12" displays as "Term:" and
                // "12".
                holder.repayPeriod.setText(str[0]+":");
                holder.repayPeriod2.setText(str[1]);
                holder.repayPeriod2.setVisibility(View.VISIBLE);
            }else {
                holder.repayPeriod.setText(bean.getRepayPeriod());
                holder.repayPeriod2.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    private static class ViewHolder {
        public TextView title;
        public TextView repayPeriod;
        public TextView repayPeriod2;
        public TextView reback;
        public TextView money;
    }
}
