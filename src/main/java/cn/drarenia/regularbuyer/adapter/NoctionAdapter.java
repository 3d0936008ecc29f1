/*
 * Shows a list of notice entries as rows of the notice_item layout, all of one view type.
 * onBindViewHolder fills a row from the entry at its position: a title and type icon chosen by
 * status, the publish time cut at its first space, the info text and a badge count. It also sets a
 * click handler that opens a screen picked by the same status. The adapter holds the caller's list
 * by reference, so setData, insert, remove, clear and getItem all act on whichever list was last
 * given.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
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
import cn.drarenia.regularbuyer.activity.MyActivityActivity;
import cn.drarenia.regularbuyer.activity.MyMessageFragment;
import cn.drarenia.regularbuyer.bean.NocticeBean;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.Badge;
import cn.drarenia.regularbuyer.view.QBadgeView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.List;

/**
 * 信息提示adapter
 */
public class NoctionAdapter extends BaseRecyclerAdapter<NoctionAdapter.SimpleAdapterViewHolder> {
    /**
     * The caller's list is kept as given, not copied, and is passed as is to the base-class
     * insert, remove and clear helpers.
     */
    private List<NocticeBean> list;
    private final Activity mContext;
    private int black;
    private int gray;
    private int red;
    private int smallCardHeight;
    private int largeCardHeight;

    public NoctionAdapter(List<NocticeBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
        // Both heights are 1 dp converted to pixels, so in a staggered grid odd and even rows get
        // the same height.
        this.largeCardHeight = StreamUtils.dip2px(mContext, 1);
        this.smallCardHeight = StreamUtils.dip2px(mContext, 1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses one view type, so onCreateViewHolder never looks at viewType.
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.notice_item, parent, false);
        // The holder is built with isItem true so its child views are looked up; getViewHolder
        // builds the other kind.
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        final NocticeBean data = list.get(position);
        // A new listener replaces the one from the row's earlier use on each bind; it keeps the
        // position given at this bind and reads the entry from list again at tap time.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > -1) {
                    NocticeBean data = list.get(position);
                    int status = data.getStatus();
                    // Status 1 opens MyMessageFragment; every other status opens
                    // MyActivityActivity, titled "活动事件" for 3 and "平台公告" otherwise. Status travels
                    // as a string extra, so 3 becomes "3".
                    if (status == 1) {//代理信息
                        Intent intent = new Intent(mContext, MyMessageFragment.class);
                        intent.putExtra("status", status + "");
                        mContext.startActivity(intent);
                    } else { //公告 活动
                        Intent intent = new Intent(mContext, MyActivityActivity.class);
                        if (status == 3) {//活动
                            intent.putExtra("title", "活动事件");
                        } else {//公告
                            intent.putExtra("title", "平台公告");
                        }
                        intent.putExtra("status", status + "");
                        mContext.startActivity(intent);
                    }
                }
            }
        });
        if (data != null) {
            viewHolder.ovl.setVisibility(View.GONE);
            // Only the text before the first space is shown: a value "X Y" shows "X", and a value
            // with no space is shown whole.
            String[] split = data.getPublishTime().split(" ");
            viewHolder.date.setText(split[0]);
            viewHolder.status.setText(data.getInfo());
            red = ContextCompat.getColor(mContext, R.color.titlegrey);
            black = ContextCompat.getColor(mContext, R.color.home_black090);
            gray = ContextCompat.getColor(mContext, R.color.homegrey);
            int status = data.getStatus();
            // Status 1, 2 and 3 each set the title and their own icon; any other status leaves
            // both as they were, which in a recycled row means the previous entry's.
            switch (status) {
                case 1://代理
                    viewHolder.title.setText(data.getTitle());
                    viewHolder.ivtype.setBackground(ContextCompat.getDrawable(mContext, R.drawable.daili_xiaox));
                    break;
                case 2://公告
                    viewHolder.title.setText(data.getTitle());
                    viewHolder.ivtype.setBackground(ContextCompat.getDrawable(mContext, R.drawable.gonggao));
                    break;
                case 3://活动
                    viewHolder.title.setText(data.getTitle());
                    viewHolder.ivtype.setBackground(ContextCompat.getDrawable(mContext, R.drawable.huodong));
                    break;
                default:
                    break;
            }

        }
        // The badge style is set again on every bind: size 9 text, a white stroke of width 1 and
        // no shadow. The drag listener is empty, so drag state changes cause nothing.
        viewHolder.badge.setBadgeTextSize(9, true);
        viewHolder.badge.stroke(mContext.getResources().getColor(R.color.white), 1, true);
        viewHolder.badge.setShowShadow(false);
        viewHolder.badge.setOnDragStateChangedListener(new Badge.OnDragStateChangedListener() {

            @Override
            public void onDragStateChanged(int dragState, Badge badge, View targetView) {
            }
        });
        viewHolder.badge.setBadgeNumber(data.getNum());

        ViewGroup.LayoutParams layoutParams = viewHolder.itemView.getLayoutParams();
        //瀑布流布局时按位置设置item高度
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Only under a StaggeredGridLayoutManager: odd positions take largeCardHeight, even
            // ones smallCardHeight, written straight into rootView's existing params.
            viewHolder.rootView.getLayoutParams().height = ((position % 2 != 0) ? largeCardHeight : smallCardHeight);
        }
    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // With isItem false no child views are looked up, so every field of this holder stays
        // null.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<NocticeBean> data) {
        this.list = data;
        // Swaps in the new list by reference and asks RecyclerView to rebind every row.
        notifyDataSetChanged();
    }

    /**
     * An inner class, so its constructor can use the adapter's mContext to build the badge view.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView title, date, status;
        public LinearLayout rootView;
        public ImageView ivtype;
        public ImageView ovl;
        public QBadgeView badge;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.rootview);
                title = view.findViewById(R.id.tv_title);
                date = view.findViewById(R.id.tv_date);
                status = view.findViewById(R.id.tv_info);
                ivtype = view.findViewById(R.id.iv_type);
                ovl = view.findViewById(R.id.iv_ovl);
                // The badge is bound to the ll_image container, and the result of bindTarget is
                // cast back to QBadgeView to keep the concrete type.
                badge = (QBadgeView) new QBadgeView(mContext).bindTarget(view.findViewById(R.id.ll_image));
            }
        }
    }

    public void insert(NocticeBean data, int position) {
        insert(list, data, position);

    }

    public void remove(int position) {
        remove(list, position);

    }

    public void clear() {
        clear(list);
    }

    public NocticeBean getItem(int position) {
        // A position past the end returns null; a negative position still reaches list.get and
        // throws IndexOutOfBoundsException.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
