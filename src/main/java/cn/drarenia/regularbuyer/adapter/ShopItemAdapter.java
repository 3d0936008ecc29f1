/*
 * Shows an ActBean list in a pull-to-refresh RecyclerView from hot_item. Row 0 is a banner image,
 * and rows 1 to n show the items as a numbered ranking. Row positions are offset by one from list
 * indexes: row p displays list[p - 1], while the banner takes its image from list[0]. Each item
 * row gets a rank number and its color, the title, and a click that opens CommonWebViewActivity2
 * with that item's URL. setData and updateListView replace the list and redraw; updateListView
 * turns a null list into an empty one.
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
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShopItemAdapter extends BaseRecyclerAdapter<ShopItemAdapter.SimpleAdapterViewHolder> {

    private final Activity mContext;
    private List<ActBean> list;
    private int largeCardHeight;
    private int smallCardHeight;

    public ShopItemAdapter(List<ActBean> list, Activity mContext) {
        this.list = list;
        this.mContext = mContext;
        largeCardHeight = StreamUtils.dip2px(mContext, 1);
        smallCardHeight = StreamUtils.dip2px(mContext, 1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        // For row 0 this reads list[0]; for a row p > 0 it reads list[p - 1], so row 3 shows
        // list[2].
        final ActBean product = list.get(position == 0 ? 0 : position - 1);

        // The divider is hidden on every row.
        viewHolder.line.setVisibility(View.GONE);

        if (position == 0) {

            viewHolder.iv_top.setVisibility(View.VISIBLE);
            viewHolder.rootView.setVisibility(View.GONE);

            // The banner load is skipped once the activity is finishing, so nothing is started for
            // a screen that is closing.
            if (!mContext.isFinishing()) {
                DownImage.displayRoundImage4(list.get(position).getImgPath(), viewHolder.iv_top, mContext, 10, R.drawable.zixun_backg);
            }

        } else {

            viewHolder.iv_top.setVisibility(View.GONE);
            viewHolder.rootView.setVisibility(View.VISIBLE);

        }

        // Rows 1 to 3, the top three ranks, show the rank in red2. Every later row gets
        // home_black999, which also resets recycled rows that were once red.
        if (position == 1 || position == 2 || position == 3) {
            viewHolder.image.setTextColor(ContextCompat.getColor(mContext, R.color.red2));
        } else {
            viewHolder.image.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
        }

        if (product != null && position > 0) {
            // The rank shown is the row position itself, so list[0] appears as 1.
            viewHolder.image.setText("" + position);
            setProjectInfo(viewHolder, list.get(position - 1));
        }
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The banner row ignores clicks. Item rows read the list at click time with the
                // same one-row offset.
                if (position > 0) {
                    Intent intent = new Intent(mContext, CommonWebViewActivity2.class);
                    intent.putExtra("url", list.get(position - 1).getUrl());
                    intent.putExtra("title", "资讯详情");
                    mContext.startActivity(intent);
                }

            }
        });

        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            // Both heights hold the pixel size of 1 dp, so whether the position is odd or even
            // does not change the row height.
            viewHolder.rootView.getLayoutParams().height = (position % 2) != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    private void setProjectInfo(final SimpleAdapterViewHolder holder, ActBean order) {

        holder.title.setText(order.getTitle());

    }


    @Override
    public int getAdapterItemCount() {
        // Row 0 is the top image, so the rows are one more than the items.
        return list.isEmpty() ? 0 : list.size() + 1;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }


    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }


    public void insert(ActBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }


    public void updateListView(List<ActBean> list) {
        // A null argument becomes an empty list, so getAdapterItemCount returns 0 instead of
        // failing on size().
        if (list == null) {
            this.list = new ArrayList<>();
        } else {
            this.list = list;
        }
        notifyDataSetChanged();
    }


    public ActBean getItem(int position) {
        // This indexes the list directly, without the one-row offset the binding uses.
        return position < list.size() ? list.get(position) : null;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView, ll_top;
        public TextView title, discount, tv_value;
        public View line, view1;
        TextView image;
        public ImageView iv_top;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {

                rootView = view.findViewById(R.id.rootview);
                line = view.findViewById(R.id.view_line);
                image = view.findViewById(R.id.iv_image);
                iv_top = view.findViewById(R.id.iv_top);
                title = view.findViewById(R.id.tv_name);

            }
        }

    }

}
