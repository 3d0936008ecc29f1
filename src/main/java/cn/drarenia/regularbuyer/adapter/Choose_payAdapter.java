/*
 * Lists payment options inside an AlertDialog, each with its name and, when a price is present, a
 * balance line and a recharge button. A check icon marks currentItem, which is kept in line with
 * the name stored in data. Tapping a row records that row as currentItem and data, reports it to
 * the optional DateListener and redraws; it also schedules the dialog to cancel 300 ms later. The
 * recharge button opens RechargeFragment with the row's balance.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bank.RechargeFragment;
import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

public class Choose_payAdapter extends BaseAdapter {
    private List<ShopBean> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private String data;
    private AlertDialog dialog;
    /**
     * Index of the row whose name equals data, or 0 (the first row) when none does.
     */
    private int currentItem = 0;
    /**
     * data must be non-null because equals is called on it; when several names match, the last
     * match wins, and when none matches currentItem stays 0.
     */
    public Choose_payAdapter(List<ShopBean> list, Context mContext , AlertDialog dialog,String data) {
        this.dialog = dialog;
        this.list = list;
        this.data = data;
        this.mContext = mContext;
        for (int i = 0; i < list.size(); i++) {
            if (data.equals(list.get(i).getName())) {
                currentItem = i;
            }
        }
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_choose_item, null);
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.can_use = convertView.findViewById(R.id.tv_can_use);
            holder.tv_recharge = convertView.findViewById(R.id.tv_recharge);
            holder.container = convertView.findViewById(R.id.ll_container);
            holder.choose = convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The tag carries the position to the click listener, which reads it back from the view
        // instead of the captured variable.
        holder.container.setTag(position);
        holder.nameTv.setText(list.get(position).getName());
        // Balance shows only for a non-empty price: price "12.50" yields "余额 12.50（元）" and a
        // visible recharge button that passes wallet_type SPECIAL and the same price as usable.
        if (list.get(position).getPrice()!=null&&!list.get(position).getPrice().isEmpty()){
            holder.tv_recharge.setVisibility(View.VISIBLE);
            holder.can_use.setText("余额 "+list.get(position).getPrice()+"（元）");
            holder.tv_recharge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, RechargeFragment.class);
                    intent.putExtra("wallet_type","SPECIAL");
                    intent.putExtra("usable",list.get(position).getPrice());
                    mContext.startActivity(intent);
                }
            });
        }else {
            // Both the button and the text are reset because a recycled row may still show the
            // previous row's balance.
            holder.tv_recharge.setVisibility(View.GONE);
            holder.can_use.setText("");
        }
        // Every bind re-syncs currentItem with data, so the row whose name equals data keeps the
        // check after a redraw.
        if (data.equals(list.get(position).getName())){
            currentItem = position;
        }
        if (currentItem == position) {
            holder.choose.setImageResource(R.drawable.pay_check);
        } else {
            holder.choose.setImageResource(R.drawable.pay_check_grey);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is bound to the calling thread's looper, so the cancel runs 300 ms
                // later, after this handler has finished and the redraw has been requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                    }
                }, 300);
                int p = (Integer) v.getTag();
                if (p == currentItem) {
                    currentItem = p;
                } else {
                    currentItem = p;
                }
                ShopBean shopBean = (ShopBean)getItem(p);
                // Storing the name in data makes the check at 234 keep this row selected on later
                // binds.
                data = shopBean.getName();
                if (dateListener != null) {
                    // The callback receives the name twice (as data and msg) plus the price, index
                    // and bean.
                    dateListener.onClick(data,shopBean.getName(),shopBean.getPrice(),p,shopBean);
                }
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        public TextView nameTv,tv_recharge;
        public  TextView can_use;
        public LinearLayout container;
        public ImageView choose;
    }


    /**
     * Optional; when null, a tap still updates the selection and closes the dialog but reports
     * nothing.
     */
    private DateListener dateListener;

    public interface DateListener {
        void onClick(String data,String msg,String price,int position,ShopBean shopBean);
    }

    /**
     * 设置监听
     */
    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }
}
