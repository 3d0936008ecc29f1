/*
 * Shows a list of CaptilBean fund records in a RecyclerView through the refresh library's
 * BaseRecyclerAdapter. onCreateViewHolder inflates view_my_captil_item rows, and onBindViewHolder
 * fills each row with the record time, fund mode and signed amount, and picks an icon from the
 * record's ctype. A tap on a row opens AddcaptialdetialFragment with the record id, its haspwd
 * value and the wallet type given to the constructor. The list reference is shared state: setData
 * swaps it and redraws, while insert, remove and clear pass that same list to the base class
 * helpers.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AddcaptialdetialFragment;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

public class CaptilAdapter extends BaseRecyclerAdapter<CaptilAdapter.SimpleAdapterViewHolder> {

    /**
     * Pixel heights applied to the row root only under a StaggeredGridLayoutManager; both come
     * from the same 1 dp value, so odd and even rows get equal heights.
     */
    private int largeCardHeight;
    private int smallCardHeight;
    /**
     * Backing rows shared with the caller; setData replaces the reference, and insert, remove and
     * clear act on whichever list is current.
     */
    private List<CaptilBean> list;
    /**
     * The Activity resolves colors and drawables and starts the detail screen.
     */
    private final Activity mContext;
    private final String wallet_type;

    /**
     * context is used only for the dp-to-pixel conversion; every other lookup goes through the
     * Activity.
     */
    public CaptilAdapter(List<CaptilBean> list, Context context, Activity mContext, String wallet_type) {
        this.list = list;
        this.mContext = mContext;
        this.wallet_type = wallet_type;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // bean may be null and is handled below; a position past the list size throws from
        // list.get.
        final CaptilBean bean = list.get(position);
        // The listener reads list.get(position) at click time, so if setData swapped the list
        // after binding, the click uses the new list at the captured position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > -1) {
                    Intent intent = new Intent(mContext, AddcaptialdetialFragment.class);
                    intent.putExtra("id", list.get(position).getId());
                    intent.putExtra("come", list.get(position).getHaspwd());
                    intent.putExtra("wallet_type", wallet_type);
                    mContext.startActivity(intent);
                }
            }
        });
        if (bean != null) {
            // orderNo is given the record time, the same value shown in recordTime.
            holder.orderNo.setText(bean.getRecordTime());
            holder.fundMode.setText(bean.getFundMode());

            holder.title2.setVisibility(View.GONE);
            holder.recordTime.setText(bean.getRecordTime());

            // The sign decides the style: an amount such as "-20.00" is outgoing and shown in
            // black, and any other amount is shown in gold. getHandleSum must be non-null here.
            if (bean.getHandleSum().contains("-")) {//出账
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.home_black090));
                holder.title.setText(bean.getHandleSum());
            } else {
                holder.title.setTextColor(ContextCompat.getColor(mContext, R.color.buy_goldenCE8));
                if (list.get(position).getHaspwd() != null && list.get(position).getHaspwd().equals("now")) {
                    holder.title.setText("" + bean.getHandleSum());
                } else {
                    holder.title.setText("" + bean.getHandleSum());
                }
            }
        } else {
            // A null bean shows "--" placeholders, and title2 keeps whatever visibility the
            // recycled holder had.
            holder.orderNo.setText("--");
            holder.fundMode.setText("--");
            holder.title.setText("--");
            holder.recordTime.setText("--");

        }

        // A null bean maps to "", which falls to the default icon; a non-null bean whose ctype is
        // null would throw, because switching on a null String raises NullPointerException.
        String type = bean != null ? bean.getCtype() : "";
        switch (type) {
            case "RECHARGE"://充值
            case "RECHARGE_BACK":
                holder.iv_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shop_chongzhi));
                break;

            case "WITHDRAW"://提现
                holder.iv_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shop_tixian));
                break;

            case "PLATFORM_SERVICE"://服务费
            case "MALL_ORDER_SUCCESS"://商品购买成功
            case "MALL_SOLD_OUT"://商品出售成功
                holder.iv_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shop_jiaoyi));
                break;

            default:
                holder.iv_icon.setBackground(ContextCompat.getDrawable(mContext, R.drawable.shop_other));
                break;
        }

        // Under a staggered grid, position 3 (odd) gets largeCardHeight and position 2 gets
        // smallCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = (position % 2 != 0) ? largeCardHeight : smallCardHeight;
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * After this call, insert, remove and clear operate on the new list, not the old one.
     */
    public void setData(List<CaptilBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing parent with attach=false gives the row the parent's layout params without adding
        // it to the parent yet.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_my_captil_item, parent, false);
        return new SimpleAdapterViewHolder(inflate, true);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView title, title2, orderNo, fundMode, recordTime;
        public ImageView iv_icon;
        public LinearLayout rootView;

        /**
         * With isItem false no child views are looked up, so every view field stays null.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.rootview);
                orderNo = view.findViewById(R.id.tv_orderNo);
                fundMode = view.findViewById(R.id.tv_fundMode);
                title = view.findViewById(R.id.tv_title);
                title2 = view.findViewById(R.id.tv_title2);
                iv_icon = view.findViewById(R.id.iv_icon);
                recordTime = view.findViewById(R.id.tv_recordTime);
            }
        }


    }

    public void insert(CaptilBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Positions at or past the size return null; a negative position still throws from list.get.
     */
    public CaptilBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
