/*
 * Shows fund records as cards in a RecyclerView, filling each card from a CaptilBean and showing
 * its repay and cancel buttons according to two flags on the item. Tapping repay opens
 * MoreMoreActivity after placing the item's pay URL in static fields of MoreMoreWebViewFragment.
 * Tapping cancel opens a confirmation dialog, and confirming sends a cancel request through
 * NetVisitor. On success the registered onChangListener gets the row's position and every row is
 * redrawn. The hosting FunddetialActivity supplies the context, the loading indicator and the
 * finishing check, and one AlertDialog built in the constructor is reused for every confirmation.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.FunddetialActivity;
import cn.drarenia.regularbuyer.bank.MoreMoreActivity;
import cn.drarenia.regularbuyer.bank.MoreMoreWebViewFragment;
import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 适配器
 */
public class fundAdapter extends BaseRecyclerAdapter<fundAdapter.SimpleAdapterViewHolder> {
    // 卡片的高
    private int largeCardHeight;
    private int smallCardHeight;
    // 上下文对象
    private final FunddetialActivity mContext;
    private int red;
    private int gray;
    private int black;
    /**
     * Single confirmation dialog, created once with the fullscreen dialog style and reused by
     * showDialog, which rebuilds its content on every call.
     */
    private AlertDialog dialog;

    // 数据列表
    private List<CaptilBean> list;

    // 构造函数
    public fundAdapter(List<CaptilBean> listItems, FunddetialActivity context) {
        list = listItems;
        mContext =  context;
        // Both heights come from a 1dp conversion by StreamUtils.dip2px; onBindViewHolder chooses
        // between them by whether the row position is odd or even.
        largeCardHeight = StreamUtils.dip2px(mContext, 1.0F);
        smallCardHeight = StreamUtils.dip2px(mContext, 1.0F);
        if (dialog == null) {
            dialog = new AlertDialog.Builder(mContext, R.style.Dialog_Fullscreen).create();
        }
    }

    /**
     * 创建VIewHolder
     */
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // 实例化展示的View
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fund_item, parent, false);
        // 实例化ViewHolder
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);
        return holder;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row reports the same view type, so onCreateViewHolder inflates fund_item for all
        // of them.
        return 0;
    }

    /*
     * 初始化系统自带的ViewHolder 用到了HeaderView 的时候用到
     * */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here skip the child lookups, so all their view fields stay null; they serve
        // views the base class supplies, such as a header.
        return new SimpleAdapterViewHolder(view, false);
    }


    /*
     * 有多少个item
     * */
    @Override
    public int getAdapterItemCount() {
        return list.size();
    }


    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder holder, int position, boolean isItem) {

        // A null item leaves the holder's views as they were last bound; only the staggered height
        // below is still applied.
        CaptilBean data = list.get(position);

        if (data != null) {
            holder.num.setText(data.getOrderNo());
           holder.date.setText(data.getRecordTime());
            holder.title.setText(data.getTitle());
            holder.money.setText("¥"+data.getReciveMoney());
            holder.status.setText(data.getRepayStatus());
            // The type string picks the icon: the value "其他" gets one drawable and any other value
            // gets the money drawable. getCtype, getIs_cancel and getIs_pay are dereferenced
            // directly, so a non-null item must have all three non-null.
            if (data.getCtype().equals("其他")){
                holder.ivtype.setBackground( ContextCompat.getDrawable(mContext, R.drawable.zhany_qita));
            }else {
                holder.ivtype.setBackground( ContextCompat.getDrawable(mContext, R.drawable.zhany_money));
            }
            // Listeners are set anew on each bind, so a recycled holder acts on the item it now
            // shows. The pay URL and source tag go into static fields of MoreMoreWebViewFragment
            // before the activity starts, because the intent carries no extras.
            holder.is_repay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MoreMoreWebViewFragment.URL = data.getPay_url();
                    MoreMoreWebViewFragment.comefrome="Fund";
                    Intent intent = new Intent(mContext, MoreMoreActivity.class);
                     mContext.startActivity(intent);
                }
            });
            holder.is_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The repay period value is what is passed on as the order number and sent as
                    // source_order_number.
                    String order_number = data.getRepayPeriod();
                    showDialog(order_number,position);
                }
            });

            // A flag equal to "0" hides its button, and when both flags are "0" the whole bottom
            // bar is hidden. For example, is_cancel "0" with is_pay "1" shows the bar with only
            // the repay button; any value other than "0" counts as shown.
            if ( data. getIs_cancel().equals("0")&&data. getIs_pay().equals("0")){
                holder.ll_buttom.setVisibility(View.GONE);
            }else {
                holder.ll_buttom.setVisibility(View.VISIBLE);
                if (data. getIs_cancel().equals("0")){
                    holder.is_cancel.setVisibility(View.GONE);
                }else {
                    holder.is_cancel.setVisibility(View.VISIBLE);
                }
                if (data. getIs_pay().equals("0")){
                    holder.is_repay.setVisibility(View.GONE);
                }else {
                    holder.is_repay.setVisibility(View.VISIBLE);
                }
            }
        }
        /**
         * 瀑布流效果的设置
         */
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Odd positions take largeCardHeight and even ones smallCardHeight, so position 3
            // gives 3 % 2 = 1 and the large value. The height is set only when the list uses a
            // StaggeredGridLayoutManager.
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    /**
     * Fills the shared dialog with the cancel prompt and wires its two buttons. Confirming closes
     * the dialog first and then calls Cancel with the same order number and position.
     */
    private void showDialog(String order_number,final int position) {
        // Showing a dialog for an activity that is finishing would fail, so the call does nothing
        // in that case.
        if (mContext.isFinishing())
        { return;}
        // The dialog is shown before its window content is replaced, because an AlertDialog
        // installs its own layout when it is first shown and would otherwise cover the one set
        // below.
        if (!dialog.isShowing()) {
            dialog.show();
        }

        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();

        // Content, size and gravity are reset on every call so the reused dialog is rebuilt each
        // time; the width fills the screen and the height wraps the layout.
        window.setContentView(R.layout.alertdialog4);
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        window.setGravity( Gravity.CENTER_VERTICAL);
        TextView message=window.findViewById(R.id.message);
        message.setText("确认取消交易");
        TextView message1=window.findViewById(R.id.message1);
        message1.setText("您本次的订单将会被取消");
        TextView ok_button = window.findViewById(R.id.btn_ok);
        ok_button.setText("确认");
        ok_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();

                Cancel(order_number,position);

            }
        });
        ((TextView) window.findViewById(R.id.btn_cancel))
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        dialog.cancel();

                    }
                });
    }

    /**
     * Shows the activity's loading indicator, then posts the cancel request. Each of the two
     * callbacks hides the indicator again.
     */
    private void Cancel(String order_number,final int position) {
        mContext.showLoadingDialog();

        Map<String, String> map = new HashMap<>();
        map.put("source_order_number", order_number);
        NetVisitor.getInstance2(map, mContext, mContext.getApplication(), "https://member-api.shop.example/m3/wallet/cancelLockUsableMoney", "m3", "cancelLockUsableMoney", new NetVisitor.MyNetCall2() {
            private JsonArray array;
            private  CaptilBean actBean;

            @Override
            public void success(JsonObject jsonObject) throws IOException {

                mContext.dismissLoadingDialog();
                // The adapter's own list is not changed here. The listener, if any, gets the text
                // "改变" and the row position, and notifyDataSetChanged then rebinds every row from
                // the list as it stands.
                if (mSelectListener != null) {
                    mSelectListener.onSelect("改变",position);
                }
                notifyDataSetChanged();
            }

            @Override
            public void failed(IOException e) {
                // A failed request only hides the indicator; the row and the listener are left
                // untouched.
                mContext.dismissLoadingDialog();
            }
        });

    }

    /*
     * 插入一个item
     * */
    public void insert(CaptilBean data, int position) {
        // Insert, remove and clear pass this adapter's list to the helpers of the same name in
        // BaseRecyclerAdapter.
        insert(list, data, position);
    }

    /*
     * 更新一个item
     * */
    public void updateItemData(CaptilBean data, int position) {
        // Replaces the item in place and redraws every row; a position outside the list makes
        // List.set throw.
        list.set(position,data);
        notifyDataSetChanged();
    }

    /*
    * 删除一个item
    * */
    public void remove(int position) {
        remove(list, position);
    }

    /*
    * 清空列表
    * */
    public void clear() {
        clear(list);
    }

    /*
    * 获取一个item
    * */
    public CaptilBean getItem(int position) {
        // Positions at or past the end give null instead of throwing; with three items, position 3
        // returns null.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /*
     * 设置数据
     * */
    public void setData(List<CaptilBean> date) {
        // The given list is used directly, so later changes the caller makes to it appear on the
        // next bind.
        this.list = date;
        notifyDataSetChanged();
    }

    /*
     *  自定义的ViewHolder，持有每个Item的的所有界面元素
     * */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public View ll_view;
        public LinearLayout rootView;
        public LinearLayout ll_buttom;
        public TextView num;
        public TextView date;
        public TextView title;
        public TextView money;
        public TextView status;
        public TextView is_repay;
        public TextView is_cancel;
        public ImageView ivtype;

        public SimpleAdapterViewHolder(View v, boolean isItem) {
            super(v);
            // Only holders for real items look up their child views; all other holders keep every
            // field null.
            if (isItem) {
               rootView = v.findViewById(R.id.rootview);
               ll_buttom = v.findViewById(R.id.ll_buttom);
               money = v.findViewById(R.id.tv_money);
                num = v.findViewById(R.id.tv_num);
               ivtype = v.findViewById(R.id.iv_type);
               title = v.findViewById(R.id.tv_title);
                date = v.findViewById(R.id.tv_date);
                status = v.findViewById(R.id.tv_status);
                is_cancel = v.findViewById(R.id.tv_is_cancel);
                is_repay = v.findViewById(R.id.tv_is_repay);

            }
        }
    }

    /**
     * Listener told after a successful cancel. It stays null until setOnChangListener is called,
     * and a null listener is skipped.
     */
    private onChangListener mSelectListener;

    public void setOnChangListener(onChangListener l) {
        mSelectListener = l;
    }


    /**
     * Callback with a state text and a row position; this adapter passes "改变" and the position of
     * the cancelled row.
     */
    public interface onChangListener {
        public void onSelect(String state,int i);
    }
}
