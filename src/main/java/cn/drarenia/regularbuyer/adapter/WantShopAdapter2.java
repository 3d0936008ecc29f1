/*
 * Binds ShopBean entries into RecyclerView rows of view_my_shop_item, each showing a name, a
 * location line, the stock and the price. onBindViewHolder attaches the click, shows a top divider
 * on the first row only, and calls setProjectInfo, which picks the name and location fields by the
 * entry's ctype. The list reference set in the constructor or by setData is the one every count,
 * lookup and edit uses. insert, remove and clear hand that list to the base class.
 */
package cn.drarenia.regularbuyer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.MyOrderManerageActivity;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * Adapter over ShopBean rows inflated from view_my_shop_item. Every row opens
 * MyOrderManerageActivity with its item's id as "sid".
 */
public class WantShopAdapter2 extends BaseRecyclerAdapter<WantShopAdapter2.SimpleAdapterViewHolder> {
    private List<ShopBean> list;
    private final Activity mContext;
    // 卡片的高度
    private int largeCardHeight;
    private int smallCardHeight;
    private onChangListener mSelectListener;
    private AlertDialog dialog;

    public WantShopAdapter2(List<ShopBean> list, Activity context) {
        super();
        this.list = list;
        this.mContext = context;
        //计算卡片的高度
        largeCardHeight = StreamUtils.dip2px(context, 1);
        // Both heights come from the same call with the same arguments, so the staggered branch
        // below gives odd and even rows equal heights.
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // A single view type, so every row is inflated from view_my_shop_item.
        return 0;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // The bean must be non-null, since setProjectInfo calls getCtype() on it without a check.
        final ShopBean bean = list.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyOrderManerageActivity.class);
                // The id comes from the bean captured at bind time, so after setData a row keeps
                // sending its old id until it is rebound.
                intent.putExtra("sid", bean.getId());
                mContext.startActivity(intent);
            }
        });
        setProjectInfo(holder, bean);
        // Visibility is set in both branches because holders are recycled; a holder first bound at
        // position 0 and reused at position 5 would otherwise keep its divider.
        if (position == 0) {
            holder.view1.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.GONE);
        }
        // Only applies under a StaggeredGridLayoutManager; odd positions take largeCardHeight and
        // even ones smallCardHeight.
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
    private void setProjectInfo(SimpleAdapterViewHolder holder, ShopBean bean) {
        // A ctype of "1" shows the name and house; any other value shows the company name and
        // place. A null ctype throws on equals.
        if (bean.getCtype().equals("1")) {
            holder.name.setText(bean.getName());
            holder.size.setText(bean.getHouse());
        } else {
            holder.name.setText(bean.getCompanyname());
            holder.size.setText(bean.getPlace());
        }
        // tv_price receives the stock and time receives the price, despite what the view names
        // suggest.
        holder.tv_price.setText(bean.getStock());
        holder.time.setText(bean.getPrice());
    }

    public void setOnChangListener(onChangListener mSelectListener) {
        this.mSelectListener = mSelectListener;
    }

    public interface onChangListener {
        void onSelect(String g);
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ShopBean> list) {
        // Swaps the reference and redraws all rows; the old list is no longer touched.
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // isItem true makes the holder look up its views, which onBindViewHolder relies on.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_shop_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * add item to data
     *
     * @param model model
     * @param index index
     */
    public void insert(ShopBean model, int index) {
        // Uses whichever list setData last installed.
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
     * @return shop bean
     */
    public ShopBean getItem(int position) {

        // Returns null at or past the end; a negative position reaches list.get, which throws.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_total;
        public TextView state;
        public TextView name;
        public LinearLayout rootView;
        public TextView size;
        public TextView tv_price;
        public TextView time;
        View view1;


        /**
         * Holders from getViewHolder pass false and keep every view field null.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                name = view.findViewById(R.id.tv_message_title);
                state = view.findViewById(R.id.tv_state);
                size = view.findViewById(R.id.tv_size);
                tv_price = view.findViewById(R.id.tv_price);
                time = view.findViewById(R.id.tv_my_invest_item_time);
                view1 = view.findViewById(R.id.view1);
            }
        }
    }
}
