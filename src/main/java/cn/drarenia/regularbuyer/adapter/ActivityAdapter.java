/*
 * Lists MessageBean messages as RecyclerView rows inflated from view_my_activity_item, using the
 * refresh-view library's BaseRecyclerAdapter. onBindViewHolder fills the title, content and a time
 * label that turns today's dates into a "今天" prefix. It shows a bottom view only on the last row
 * and sets a click listener that opens the message URL in CommonWebViewActivity2. The list is held
 * by reference; setData replaces it, while insert, remove and clear pass it to the base class
 * helpers.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.bean.MessageBean;
import cn.drarenia.regularbuyer.utils.DateUtils;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class ActivityAdapter extends BaseRecyclerAdapter<ActivityAdapter.SimpleAdapterViewHolder>{
    private List<MessageBean> list;
    /**
     * Both heights come from dip2px with 1.0F, so they are equal and the odd/even choice in
     * onBindViewHolder yields the same value.
     */
    private int largeCardHeight;
    private int smallCardHeight;
    private Context mContext;

    public ActivityAdapter(List<MessageBean> list, Context context) {
        this.list = list;
        this.largeCardHeight = StreamUtils.dip2px(context, 1.0F);
        this.smallCardHeight = StreamUtils.dip2px(context, 1.0F);
        this.mContext = context;
    }

    @Override
    public void onBindViewHolder(ActivityAdapter.SimpleAdapterViewHolder holder, int position, boolean isItem) {
        MessageBean bean = this.list.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                {
                    // The clicked bean is read from the list at click time, by the position
                    // captured when the row was bound.
                    if (position > -1) {
                        MessageBean bean = list.get(position);
                        Intent intent = new Intent(mContext, CommonWebViewActivity2.class);
                        intent.putExtra("url",bean.getUrl());
                        // Type "3" gives the page the "活动事件" title; every other type, including
                        // unknown ones, gets "平台公告".
                        if(bean.getType().equals("3")){
                            intent.putExtra("title", "活动事件");
                        }else{
                            intent.putExtra("title", "平台公告");
                        }
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // A null bean leaves the recycled row's texts untouched; the last-row view and height
        // rules below still apply.
        if (bean != null) {
            holder.titleTv.setText(bean.getTitle());
            holder.contentTv.setText(bean.getContent());
            // For today's times, only the part after the first space is shown after "今天  ", so the
            // time must contain a space. On a parse failure the exception is printed and timeTv
            // shows the raw time string.
            try {
                if (DateUtils.IsToday(bean.getTime())) {
                    String[] dates = bean.getTime().split(" ");
                    holder.timeTv.setText("今天  " + dates[1]);
                } else {
                    holder.timeTv.setText(bean.getTime());
                }
            } catch (ParseException | java.text.ParseException e) {
                e.printStackTrace();
                holder.timeTv.setText(bean.getTime());
            }
        }
        // Only the final row shows view1. With five messages only position 4 shows it, and rows
        // bound before an append keep their old state until rebound.
        if (position == list.size() - 1) {
            holder.view1.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.GONE);
        }
        // The height is only overridden under a StaggeredGridLayoutManager.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? this.largeCardHeight : this.smallCardHeight;
        }
    }


    @Override
    public int getAdapterItemCount() {
        return this.list.size();
    }


    @Override
    public ActivityAdapter.SimpleAdapterViewHolder getViewHolder(View convertView) {
        // Holders built here pass false, so their view fields stay null.
        return new ActivityAdapter.SimpleAdapterViewHolder(convertView, false);
    }

    /**
     * Swaps in the new list by reference and redraws all rows.
     */
    public void setData(List<MessageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ActivityAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_activity_item, parent, false);
        return new ActivityAdapter.SimpleAdapterViewHolder(itemView, true);
    }

    public void insert(MessageBean data, int position) {
        insert(this.list, data, position);
    }

    public void remove(int position) {
        remove(this.list, position);
    }

    public void clear() {
        clear(this.list);
    }

    /**
     * Returns null when the position is at or past the end; a negative position goes straight to
     * list.get.
     */
    public MessageBean getItem(int position) {
        if (position < this.list.size()) {
            return this.list.get(position);
        }
        return null;

    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A single view type, 0, is used for all rows.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        LinearLayout rlTop;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        View view1;

        /**
         * Only item holders look up their views; a holder built with false keeps every field null.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                this.rootView = view.findViewById(R.id.ll_project_item);
                this.rlTop = view.findViewById(R.id.rl_top_bar);
                this.titleTv = view.findViewById(R.id.tv_message_title);
                this.contentTv = view.findViewById(R.id.tv_message_content);
                this.timeTv = view.findViewById(R.id.tv_message_time);
                this.view1 = view.findViewById(R.id.view1);
            }
        }

    }
}
