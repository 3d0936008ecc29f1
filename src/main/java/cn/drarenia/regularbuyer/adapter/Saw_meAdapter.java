/*
 * Binds MessageBean items into a pull-to-refresh RecyclerView using view_saw_me_item rows, each
 * showing a title, the item's time and its content. The chang flag decides how the content
 * appears: at its default "-1" the content is partly masked. setchang replaces the flag and
 * redraws all rows, and setData swaps in a new list in the same way. When the RecyclerView uses a
 * StaggeredGridLayoutManager, each bind also sets the row height by whether the position is odd or
 * even.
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

public class Saw_meAdapter extends BaseRecyclerAdapter<Saw_meAdapter.SimpleAdapterViewHolder> {

    private List<MessageBean> list;
    private int largeCardHeight;
    private int smallCardHeight;
    private String chang = "-1";

    public Saw_meAdapter(List<MessageBean> list, Context context) {
        this.list = list;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }


    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        MessageBean product = list.get(position);
        if (product != null) {

            // getTime goes into contentTv, and the masked or plain content goes into timeTv below,
            // so the view names do not match the fields they display.
            viewHolder.titleTv.setText(product.getTitle());
            viewHolder.contentTv.setText(product.getTime());

            // Keeps the first and last three characters, so "abcdefghij" becomes "abc **** hij".
            // Content shorter than 3 characters is masked whole.
            if (chang.equals("-1")) {

                String content = product.getContent();
                // 只显示首尾各三位，中间打码
                String melo = content.length() < 3 ? "****" : content.substring(0, 3) + " **** " + content.substring(content.length() - 3);
                viewHolder.timeTv.setText(melo);
            } else {
                // Any chang value other than "-1" shows the content unmasked.
                viewHolder.timeTv.setText(product.getContent());
            }


        }
        // Odd positions get largeCardHeight and even ones get smallCardHeight. The constructor set
        // both to the pixel size of 1 dp, so every row ends up with the same height.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            viewHolder.rootView.getLayoutParams().height = (position % 2) != 0 ? largeCardHeight : smallCardHeight;
        }

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders built here look up no child views, so their fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_saw_me_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    /**
     * The new list is kept by reference, and later insert, remove and clear calls act on it.
     */
    public void setData(List<MessageBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setchang(String chang) {
        this.chang = chang;
        notifyDataSetChanged();
    }


    public void insert(MessageBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public MessageBean getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView;
        LinearLayout rlTop;
        TextView titleTv;
        TextView contentTv;
        TextView timeTv;


        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                rlTop = view.findViewById(R.id.rl_top_bar);
                titleTv = view.findViewById(R.id.tv_invester);
                contentTv = view.findViewById(R.id.tv_invest_amount);
                timeTv = view.findViewById(R.id.tv_invest_time);


            }
        }

    }

}
