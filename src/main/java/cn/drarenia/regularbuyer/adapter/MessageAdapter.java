/*
 * Binds MessageBean titles, contents and times into rows under BaseRecyclerAdapter. getViewHolder
 * wraps a given view with isItem false and looks up no child views. onCreateViewHolder inflates
 * the message row layout and resolves the row's child views. insert, remove and clear pass the
 * adapter's current list to the base class helpers of the same name. setData swaps the list
 * reference and refreshes every row.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.MessageBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class MessageAdapter extends BaseRecyclerAdapter<MessageAdapter.SimpleAdapterViewHolder> {

    private List<MessageBean> list;
    private int smallCardHeight;
    private int largeCardHeight;

    public MessageAdapter(List<MessageBean> list, Context context) {
        this.list = list;
        // Both heights come from the same 1.0 dp input, so they are equal and staggered rows all
        // get the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1.0F);
        smallCardHeight = StreamUtils.dip2px(context, 1.0F);
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A single item view type is used for every row.
        return 0;
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_message_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, int position, boolean isItem) {
        MessageBean bean=list.get(position);
        // A null bean leaves a recycled row's previous texts in place.
        if (bean != null) {
                holder.titleTv.setText(bean.getTitle());
                holder.contentTv.setText(bean.getContent());
                holder.timeTv.setText(bean.getTime());
        }
        // Sets the height only under a staggered grid layout manager: odd positions take
        // largeCardHeight and even positions take smallCardHeight, so position 3 gets large and
        // position 4 gets small.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    /**
     * Keeps the new list reference without copying it, then rebinds every row.
     */
    public void setData(List<MessageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rlTop;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;
        public LinearLayout rootView;
        /**
         * Only when isItem is true are the child views looked up; otherwise every field stays
         * null.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                rootView = itemView.findViewById(R.id.ll_project_item);
                rlTop = itemView.findViewById(R.id.rl_top_bar);
                titleTv = itemView.findViewById(R.id.tv_message_title);
                contentTv = itemView.findViewById(R.id.tv_message_content);
                timeTv = itemView.findViewById(R.id.tv_message_time);
            }
        }
    }

    public void insert(MessageBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position){
        remove(list, position);
    }

    public void clear(){
        clear(list);
    }

    public MessageBean getItem(int position) {
        // An index at or past the end returns null, while a negative index still reaches list.get
        // and throws IndexOutOfBoundsException.
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }
}
