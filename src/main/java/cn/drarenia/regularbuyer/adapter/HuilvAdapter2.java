/*
 * Fills an AdapterView with one huilv_item row per ActBean. Title, status, annual rate and ctype
 * go to four text views, and an update-time line is added. getView reuses rows through a
 * ViewHolder kept in the view tag and passes non-null beans to setProjectInfo. The time line is
 * shown only on the last row, so the list displays a single update stamp at its end.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ActBean;

import java.util.List;

public class HuilvAdapter2 extends BaseAdapter {

    private Context mContext; // 上下文对象
    private LayoutInflater mInflater; // 布局装载器对象
    private List<ActBean> ActList = null; // 列表数据
    private int weiz;

    public HuilvAdapter2(List<ActBean> persons, Context context) {
        ActList = persons;
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ActList.size();
    }

    @Override
    public Object getItem(int position) {
        weiz = position;
        return ActList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.huilv_item, null);
            holder.title = convertView.findViewById(R.id.tv_name);
            holder.mid = convertView.findViewById(R.id.tv_mid);
            holder.in = convertView.findViewById(R.id.tv_in);
            holder.out = convertView.findViewById(R.id.tv_out);
            holder.time = convertView.findViewById(R.id.tv_end);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
 // Visibility is set on every bind because rows are recycled. With five items only position 4
 // shows tv_end, and a former last row that is reused higher up has the line hidden again.
 if (position==ActList.size()-1){
     holder.time.setVisibility(View.VISIBLE);
 }else {
     holder.time.setVisibility(View.GONE);
 }
        // A null entry skips setProjectInfo, so a recycled row keeps the previous item's texts.
        final ActBean bean = ActList.get(position);
        if (bean != null) {
            setProjectInfo(holder, bean);
        }
        return convertView;
    }
    /**
     * Every row's time text is written, though only the last row shows it. An absent getTime()
     * appears as "null" after the label.
     */
    private void setProjectInfo(ViewHolder holder, final ActBean bean) {
        Log.i("icast", bean.getTitle());
        holder.title.setText(bean.getTitle());
        // The fields are not mapped to views by matching names: status goes to tv_in, annual rate
        // to tv_mid, and ctype to tv_out.
        holder.in.setText(bean.getStatus());
        holder.mid.setText(bean.getAnnualRate());
        holder.out.setText(bean.getCtype());
        holder.time.setText("更新时间："+bean.getTime());
    }
    /**
     * getView fills only title, mid, in, out and time, all taken from huilv_item.
     */
    public static class ViewHolder {
        public TextView title;
        public  TextView mid;
        public TextView in;
        public TextView out;
        public TextView time;
        public TextView date;
        public TextView discount;
        public TextView total;
        public TextView size;
        public ImageView image;
        public TextView tv_type1;
        public TextView tv_type2;
        public TextView money;
        public TextView unit;
        public TextView tv_rate;
        public LinearLayout ll_top;
        public LinearLayout ll_top2;
        public View view1;
        public View line;
    }
}
