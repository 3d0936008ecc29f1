/*
 * Fills a ListView with SortModel rows from find_new_item, each showing a name, a formatted time
 * and a photo loaded through Glide. getView reuses rows through a view holder kept in the row tag
 * and toggles the divider for the first row. It then hands each non-null model to setProjectInfo,
 * which fills the fields.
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
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.utils.DateUtils;

import com.bumptech.glide.Glide;

import java.util.List;

public class SearchNewAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private int weiz;
    private List<SortModel> ActList = null;

    public SearchNewAdapter(List<SortModel> aData, Context context) {
        ActList = aData;
        this.mContext = context;
        this.mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ActList.size();
    }

    @Override
    public Object getItem(int position) {
        // Records the last requested position in weiz as a side effect of the lookup.
        weiz = position;
        return ActList.get(position);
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
            view = mInflater.inflate(R.layout.find_new_item, null);
            holder.line = view.findViewById(R.id.view_line);
            holder.image = view.findViewById(R.id.iv_image);
            holder.time = view.findViewById(R.id.act_time);
            holder.title = view.findViewById(R.id.tv_name);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Only the first row hides its divider. The else branch restores the divider on a recycled
        // row that was first before.
        if (position == 0) {
            holder.line.setVisibility(View.GONE);

        } else {
            holder.line.setVisibility(View.VISIBLE);
        }

        SortModel map = ActList.get(position);
        if (map != null) {
            setProjectInfo(holder, map);
        }

        return view;
    }

    private void setProjectInfo(final ViewHolder holder, SortModel order) {

        holder.title.setText(order.name);


        // The number goes through DateUtils.dataOne2 and then DateUtils.data2. If either call
        // throws, the stack trace is printed and the raw number is shown, so a value that cannot
        // be converted still appears. A null or "-" skips the conversion and is shown as it is.
        if (order.number != null && !order.number.equals("-")) {
            try {
                String time = DateUtils.dataOne2(order.number);
                String time2 = DateUtils.data2(time);
                holder.time.setText(time2);
            } catch (Exception e) {
                e.printStackTrace();
                holder.time.setText(order.number);
            }

        } else {
            holder.time.setText(order.number);
        }

        // A null photo skips the load, so a recycled row keeps the image it was last given. backg2
        // is shown while the image loads and also when the load fails.
        if (order.photo != null) {

            try {
                Glide.with(mContext).asBitmap().load(order.photo).centerCrop().placeholder(R.drawable.backg2)
                        .error(R.drawable.backg2).into(holder.image);
            } catch (Exception e) {
            }
        }

    }


    public static class ViewHolder {
        /**
         * 新闻标题,来源,时间,上升
         */
        public TextView title;
        public TextView time;
        public TextView from;
        public TextView to;
        public ImageView image;
        public View top;
        public View line;
    }

}
