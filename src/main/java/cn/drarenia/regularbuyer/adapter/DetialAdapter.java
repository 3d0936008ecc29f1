/*
 * Binds a list of ShopBean reviews into a RecyclerView through the refresh library's
 * BaseRecyclerAdapter, drawn as one continuous card. The first row shows the header blocks, the
 * last row shows the "more" link and a rounded bottom, and each row gets the top, middle or bottom
 * background to match. setProjectInfo fills each row's texts, maps count_way to a star count and
 * loads the image. setData replaces the list; insert, remove and clear hand the current list to
 * the base class's helpers.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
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
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.List;

public class DetialAdapter extends BaseRecyclerAdapter<DetialAdapter.SimpleAdapterViewHolder> {

    private List<ShopBean> list;
    private final Activity mContext;
    private final String come;

    private onChangListener mSelectListener;

    private int largeCardHeight;
    private int smallCardHeight;

    public DetialAdapter(List<ShopBean> list, Activity mContext, String come) {
        this.list = list;
        this.mContext = mContext;
        this.come = come;
        // Both heights come from the same dp value, so odd and even positions end up the same
        // height under a staggered grid.
        largeCardHeight = StreamUtils.dip2px(mContext, 1);
        smallCardHeight = StreamUtils.dip2px(mContext, 1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        final ShopBean message = list.get(position);
        // Only position 0 shows the two header blocks; other rows hide them with GONE so they take
        // no space.
        if (position == 0) {
            viewHolder.project_top.setVisibility(View.VISIBLE);
            viewHolder.project_top2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.project_top.setVisibility(View.GONE);
            viewHolder.project_top2.setVisibility(View.GONE);
        }

        // The last row shows tv_more and hides its bottom divider, so the card ends without a
        // trailing line.
        if (position == list.size() - 1) {
            viewHolder.tv_more.setVisibility(View.VISIBLE);
            viewHolder.btm_line.setVisibility(View.GONE);
        } else {
            viewHolder.tv_more.setVisibility(View.GONE);
            viewHolder.btm_line.setVisibility(View.VISIBLE);
        }


        // The last-row test comes first: in a one-item list position 0 is also last, so it gets
        // the bottom-rounded shape while its headers still show from the check at 338.
        if (position == list.size() - 1) {
            viewHolder.rootView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_white_half_down5));
        }else if (position == 0) {
            viewHolder.rootView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_white_half_top5));
        }else {
            viewHolder.rootView.setBackground(ContextCompat.getDrawable(mContext,R.drawable.commit_shape_white_mid));
        }
        // For a null entry the texts are not reset, so the row keeps whatever a recycled holder
        // last showed.
        if (message != null) {
            setProjectInfo(viewHolder, message);
        }
        // Heights apply only under a StaggeredGridLayoutManager: position 3 is odd and gets
        // largeCardHeight, position 2 gets smallCardHeight.
        ViewGroup.LayoutParams lp = viewHolder.itemView.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            ViewGroup.LayoutParams layoutParams = viewHolder.rootView.getLayoutParams();
            layoutParams.height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    private void setProjectInfo(SimpleAdapterViewHolder holder, ShopBean message) {
        holder.name.setText(message.getName());
        holder.tv_detail.setText(message.getFee());
        holder.tv_creat_time.setText(message.getTime());
        // The three review counts are read from ctype, status and specs; tv_total shows the size
        // of the list held here.
        holder.tv_ping1.setText("好评(" + message.getCtype() + ")");
        holder.tv_ping2.setText("中评(" + message.getStatus() + ")");
        holder.tv_ping3.setText("差评(" + message.getSpecs() + ")");
        holder.tv_total.setText("(" + list.size() + ")");
        holder.tv_comment_rate.setText("好评度" + message.getRate() + "%");
        // Five levels from PRETTYBAD (1 star) to PRETTYGOOD (5 stars); any other value leaves the
        // rating bar as it was from the holder's previous binding.
        switch (message.getCount_way()) {
            case "PRETTYGOOD":
                holder.ratingBar.setCountSelected(5);
                break;
            case "PRETTYBAD":
                holder.ratingBar.setCountSelected(1);
                break;
            case "GOOD":
                holder.ratingBar.setCountSelected(4);
                break;
            case "GENERAL":
                holder.ratingBar.setCountSelected(3);
                break;
            case "BAD":
                holder.ratingBar.setCountSelected(2);
                break;
        }
        // The image is loaded only while the Activity is not finishing; otherwise the ImageView
        // keeps its current drawable.
        if (!mContext.isFinishing()) {
            DownImage.displayRoundImage5(message.getImgpath(), holder.image, mContext, R.drawable.my_head_xiaolan2);
        }
    }

    public void setOnChangListener(onChangListener listener) {
        mSelectListener = listener;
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
     * The given list is stored by reference, so later changes the caller makes to it show up on
     * the next bind.
     */
    public void setData(List<ShopBean> addList) {
        this.list = addList;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int type, boolean isItem) {
        SimpleAdapterViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View v = inflater.inflate(R.layout.view_my_detial_item, viewGroup, false);
        vh = new SimpleAdapterViewHolder(v, true);
        return vh;
    }

    public void insert(ShopBean data, int position) {
        insert(list, data, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Returns null for an index at or past the end instead of throwing; a negative index still
     * reaches List.get.
     */
    public ShopBean getItem(int index) {
        if (index < list.size()) {
            return list.get(index);
        }
        return null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public interface onChangListener {
        void onSelect(String text);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout project_top;
        public LinearLayout project_top2;
        public ImageView image;
        public TextView name;
        public TextView tv_detail;
        public TextView tv_creat_time;
        public TextView tv_ping1;
        public TextView tv_ping2;
        public TextView tv_ping3;
        public TextView tv_total;
        public TextView tv_comment_rate;
        public LinearLayout rootView;
        TextView tv_more;

        XLHRatingBar ratingBar;
        View btm_line;

        /**
         * Only when isItem is true are the row's child views looked up from view_my_detial_item.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                rootView = view.findViewById(R.id.ll_project_item);
                project_top2 = view.findViewById(R.id.ll_project_top2);

                project_top = view.findViewById(R.id.ll_project_top);
                image = view.findViewById(R.id.iv_image);
                name = view.findViewById(R.id.tv_message_title);
                tv_detail = view.findViewById(R.id.tv_detail);
                tv_creat_time = view.findViewById(R.id.tv_creat_time);

                tv_ping1 = view.findViewById(R.id.tv_ping1);
                tv_ping2 = view.findViewById(R.id.tv_ping2);
                tv_ping3 = view.findViewById(R.id.tv_ping3);
                ratingBar = view.findViewById(R.id.ratingBar);
                btm_line = view.findViewById(R.id.btm_line);
                tv_total = view.findViewById(R.id.tv_total);
                tv_more = view.findViewById(R.id.tv_more);
                tv_comment_rate = view.findViewById(R.id.tv_comment_rate);
            }
        }
    }

}
