/*
 * Binds ActBean entries into rows of wuliu_item, each showing a title and a nested NewsListView
 * fed by its own WuliuDetialAdapter over the entry's list field. onBindViewHolder marks the last
 * row with a line, builds a fresh detail adapter for the entry, and calls setProjectInfo for the
 * title. The outer list reference is shared by every method and replaced by setData. insert,
 * remove and clear pass that list to the base class.
 */
package cn.drarenia.regularbuyer.adapter;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.NewsListView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class WuliuAdapter extends BaseRecyclerAdapter<WuliuAdapter.SimpleAdapterViewHolder> {
    private List<ActBean> list;
    /**
     * Typed as BaseActivity2 because it is handed to each WuliuDetialAdapter, whose row clicks
     * call its hasPermission.
     */
    private final BaseActivity2 mContext;
    private AlertDialog dialog;
    /**
     * Holds only the detail adapter made for the most recently bound row; each bind overwrites it.
     */
    private WuliuDetialAdapter actAdapter2;
    // 卡片的高度
    private int largeCardHeight;
    private int smallCardHeight;
    private List<ActBean> list2 = new ArrayList<ActBean>();

    public WuliuAdapter(List<ActBean> list, BaseActivity2 context) {
        super();
        this.list = list;
        this.mContext = context;
        //计算卡片的高度
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final ActBean bean = list.get(position);
        // The row's clicks go to a listener that does nothing; setProjectInfo then sets another
        // empty listener that replaces this one.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Only the final row shows view_line: with 4 entries, position 3 shows it and positions 0
        // to 2 hide it. Both branches run so that recycled holders are reset.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        list2.clear();
        if (bean != null) {
            // A new detail adapter is built on every bind, so a recycled row never keeps the
            // previous entry's sub-list. bean.list must be non-null because
            // WuliuDetialAdapter.getCount calls size() on it.
            actAdapter2 = new WuliuDetialAdapter(bean.list, mContext);
            holder.lv_img.setAdapter(actAdapter2);
            //填充数据
            setProjectInfo(holder, bean);
        }
        // Only under a StaggeredGridLayoutManager; odd and even positions get heights from the
        // same 1-dp conversion.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ViewGroup.LayoutParams layoutParams = holder.rootView.getLayoutParams();
            if (position % 2 != 0) {
                layoutParams.height = largeCardHeight;
            } else {
                layoutParams.height = smallCardHeight;
            }
        }

    }

    @SuppressLint("SetTextI18n")
    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean bean) {
        holder.title.setText(bean.getTitle());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ActBean> list) {
        // Replaces the reference and redraws all rows, which also rebuilds each row's nested
        // adapter.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Always inflated with isItem true, so line, title, rootView and lv_img are looked up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wuliu_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * add item to data
     *
     * @param model model
     * @param index index
     */
    public void insert(ActBean model, int index) {
        insert(list, model, index);
    }

    /**
     * remove item
     *
     * @param position position
     */
    public void remove(int position) {
        remove(list, position);
    }

    /**
     * clear list
     */
    public void clear() {
        clear(list);
    }

    /**
     * get item
     *
     * @param position position
     * @return act bean
     */
    public ActBean getItem(int position) {

        // Returns null at or past the end; a negative position throws from list.get.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public LinearLayout rootView;
        public View line;
        public NewsListView lv_img;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                line = view.findViewById(R.id.view_line);
                title = view.findViewById(R.id.tv_name);
                rootView = view.findViewById(R.id.ll_root);
                lv_img = view.findViewById(R.id.lv_img);
            }
        }
    }
}
