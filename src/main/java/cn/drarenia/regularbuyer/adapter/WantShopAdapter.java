/*
 * Binds a list of ShopBean entries into RecyclerView rows inflated from view_my_shop_item2, on top
 * of the pull-to-refresh library's BaseRecyclerAdapter. onCreateViewHolder inflates a row and
 * builds a holder that looks up its views. onBindViewHolder attaches a click that opens
 * SupplyDetialActivity with the entry's id, ctype, name and agent as extras, then setProjectInfo
 * writes the entry's fields into the views. Every method shares one list reference; setData swaps
 * it and redraws all rows, and insert, remove and clear pass it to the base class.
 */
package cn.drarenia.regularbuyer.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.SupplyDetialActivity;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class WantShopAdapter extends BaseRecyclerAdapter<WantShopAdapter.SimpleAdapterViewHolder> {
    private List<ShopBean> list;
    /**
     * Used both as the Intent's context and to start the detail screen when a row is tapped.
     */
    private final Activity mContext;
    // 卡片的高度
    private int largeCardHeight;
    /**
     * Both heights come from the same dip2px call with 1, so odd and even rows get equal heights
     * in the staggered-grid branch of onBindViewHolder.
     */
    private int smallCardHeight;
    private onChangListener mSelectListener;
    private AlertDialog dialog;

    /**
     * The caller's list is kept by reference, so the caller's later changes show up after the next
     * notify.
     */
    public WantShopAdapter(List<ShopBean> list, Activity context) {
        super();
        this.list = list;
        this.mContext = context;
        //计算卡片的高度
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // There is only one view type, so every row uses the layout inflated in
        // onCreateViewHolder.
        return 0;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        final ShopBean bean = list.get(position);
        // The extras are read from list when the row is tapped, using the position captured at
        // bind time, so they reflect whatever list holds at that moment rather than the bean bound
        // here.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SupplyDetialActivity.class);
                intent.putExtra("sid", list.get(position).getId());
                intent.putExtra("type", list.get(position).getCtype());
                intent.putExtra("title", list.get(position).getName());
                intent.putExtra("info", list.get(position).getAgent());
                mContext.startActivity(intent);
            }
        });
        // A null entry skips setProjectInfo, so the recycled views keep whatever they showed
        // before.
        if (bean != null) {
            //填充数据
            setProjectInfo(holder, bean);
        }
        // Heights are only set when the RecyclerView uses a StaggeredGridLayoutManager; for
        // example, position 3 gets largeCardHeight and position 4 gets smallCardHeight.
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
        holder.name.setText(bean.getName());
        holder.size.setText("规格 "+bean.getSpecs());
        holder.tv_number.setText("采购量 "+bean.getStock()+bean.getUnit());
        if (bean.getPrice().equals("面议")) {
            holder.unit.setText("");
            holder.tv_fuhao.setText("");
        }else {
            holder.tv_fuhao.setText("¥");
            holder.unit.setText("/"+bean.getUnit());
        }
        holder.tv_price.setText(bean.getPrice());
        holder.time.setText(bean.getTime());
        holder.tv_info.setText(bean.getAgent());
        holder.tv_count.setText(bean.getLimit());
        // A ctype of 已关闭 swaps the state text for the iv_status image; any other ctype shows its
        // own text in state.
        if (bean.getCtype().equals("已关闭")) {
            holder.state.setVisibility(View.GONE);
            holder.iv_status.setVisibility(View.VISIBLE);
        } else {
            holder.state.setVisibility(View.VISIBLE);
            holder.iv_status.setVisibility(View.GONE);
            holder.state.setText(bean.getCtype());
        }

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

    /**
     * Replaces the list reference rather than copying into it, then redraws every row.
     */
    public void setData(List<ShopBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_shop_item2, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * add item to data
     *
     * @param model model
     * @param index index
     */
    public void insert(ShopBean model, int index) {
        // Passes the current list to the base class overload, so the edit applies to whatever list
        // setData last installed.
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

        // A position at or past the end returns null; a negative position reaches list.get, which
        // throws IndexOutOfBoundsException.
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
        public ImageView iv_status;
        public TextView time;
        public TextView tv_time;
        public TextView unit;
        public TextView tv_number;
        public TextView tv_info;
        public TextView tv_count;
        public TextView tv_fuhao;


        /**
         * Only holders built with isItem true look up their views; those from getViewHolder keep
         * every field null.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                name = view.findViewById(R.id.tv_message_title);
                state = view.findViewById(R.id.tv_state);
                size = view.findViewById(R.id.tv_size);
                unit = view.findViewById(R.id.tv_unit);
                time = view.findViewById(R.id.tv_time);
                tv_price = view.findViewById(R.id.shop_price);
                tv_number = view.findViewById(R.id.tv_number);
                tv_info = view.findViewById(R.id.tv_info);
                tv_count = view.findViewById(R.id.tv_count);
                iv_status = view.findViewById(R.id.iv_status);
                tv_fuhao = view.findViewById(R.id.tv_fuhao);
            }
        }
    }

}
