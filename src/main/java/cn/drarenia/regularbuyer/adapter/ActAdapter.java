/*
 * Binds a list of ActBean entries to RecyclerView cards inflated from act_item2, using the
 * refresh-view library's BaseRecyclerAdapter. The adapter keeps the caller's list itself: setData
 * swaps it, and insert, remove and clear pass it to the base class helpers. onCreateViewHolder
 * builds holders that look up every child view. onBindViewHolder then fills each card from its
 * bean, with setProjectInfo handling the title, prices and image. It also attaches a click
 * listener that opens AdvancedPlayActivity with the bean's fields as string extras, but only after
 * the login check passes.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AdvancedPlayActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView2;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

public class ActAdapter extends BaseRecyclerAdapter<ActAdapter.SimpleAdapterViewHolder> {
    /**
     * Held by reference, not copied, so changes the caller makes to this list show up at the next
     * bind or count.
     */
    private List<ActBean> list;
    private final Activity mContext;
    /**
     * Both heights come from the same dip2px call with 1.0F, so they are equal and the odd/even
     * switch at the end of onBindViewHolder gives every card the same height.
     */
    private int largeCardHeight;
    private int smallCardHeight;

    public ActAdapter(List<ActBean> list, Activity context) {
        this.list = list;
        this.mContext = context;
        this.largeCardHeight = StreamUtils.dip2px(context, 1.0F);
        this.smallCardHeight = StreamUtils.dip2px(context, 1.0F);
    }

    @Override
    public void onBindViewHolder(ActAdapter.SimpleAdapterViewHolder holder, int position, boolean isItem) {
        // Read before the listener is attached. The listener reads the list again at click time,
        // so a click sees whatever bean is at that index by then.
        ActBean bean = this.list.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each click runs the login check first; when it returns false, nothing else
                // happens.
                if (PublicResources.validateLoginStatus(mContext)) {
                    if (position > -1) {
                        ActBean bean1 = list.get(position);
                        Intent intent = new Intent(mContext, AdvancedPlayActivity.class);
                        // Every extra is turned into a String by appending "", so a null getter
                        // result arrives as the text "null" rather than a missing extra.
                        intent.putExtra("shopId", bean1.getId() + "");
                        intent.putExtra("ctype", bean1.getCtype() + "");
                        intent.putExtra("haspwd", bean1.getHaspwd() + "");
                        intent.putExtra("start", bean1.getStartTime() + "");
                        intent.putExtra("dead", bean1.getDeadTime() + "");
                        intent.putExtra("bid", list.get(position).getBid() + "");
                        intent.putExtra("title", list.get(position).getTitle() + "");
                        mContext.startActivity(intent);

                    }
                }
            }
        });


        // Alpha runs from 0 to 255, so 80 makes the overlay background roughly a third opaque.
        // This is set on every bind, even when the bean is null.
        holder.ll_top2.getBackground().setAlpha(80);

        // A null bean leaves all text and visibility as the recycled holder last had them; only
        // the click listener and the alpha above are refreshed.
        if (bean != null) {
            setProjectInfo(holder, bean);
            if(bean.getTime() != null){
                // Only the part before the first space is shown; for example "2020-01-05 10:30"
                // displays as "2020-01-05".
                String[] dates = bean.getTime().split(" ");
                holder.date.setText(dates[0]+ "");
            }
            // ll_top is reset to visible first, because a recycled holder may have hidden it, and
            // only the status branch below hides it again.
            holder.ll_top.setVisibility(View.VISIBLE);
            // Status "-" shows ll_top2 only when the number is "0". Status "2" hides ll_top2 and
            // keeps ll_top. Any other status shows ll_top2 and hides ll_top.
            if(!bean.getStatus().equals("-")){
                if(!bean.getStatus().equals("2")){
                   holder.ll_top2.setVisibility(View.VISIBLE);
                    holder.ll_top.setVisibility(View.GONE);
                }else{
                    holder.ll_top2.setVisibility(View.GONE);
                }
            }else{
                if(bean.getNumber().equals("0")){
                    holder.ll_top2.setVisibility(View.VISIBLE);
                }else{
                    holder.ll_top2.setVisibility(View.GONE);
                }
            }
                // The total gets a "万" suffix and the rate a "%" suffix. For example, total 50 and
                // rate 4.5 show as "50万" and "4.5%".
                holder.total.setText(bean.getTotal() + "万");
                holder.tv_rate.setText(bean.getAnnualRate() + "%");


            // Only ctype "1", "2" and "3" show the type label and its view1 companion, each with
            // its own letter. Every other value hides both, so recycled cards don't keep a stale
            // label.
            switch (bean.getCtype()) {
                case "1":
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setText("精选/C");
                    break;
                case "2":
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setText("精选/G");
                    break;
                case "3":
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setText("精选/T");
                    break;
                default:
                    holder.view1.setVisibility(View.GONE);
                    holder.tv_type1.setVisibility(View.GONE);
                    break;

            }

            // A start of "-" hides the period text. A dead value of "0" shows only the start, e.g.
            // "3个月". Otherwise both are shown as a range, e.g. start 3 and dead 6 give "3-6个月".
            if (bean.getStartTime().equals("-")) {
                holder.discount.setVisibility(View.GONE);
            } else {
                holder.discount.setVisibility(View.VISIBLE);
                if (bean.getDeadTime().equals("0")) {
                    holder.discount.setText(bean.getStartTime() + "个月");
                } else {
                    holder.discount.setText(bean.getStartTime() + "-" + bean.getDeadTime() + "个月");
                }
            }
            // tv_type2 shows only when haspwd is neither empty nor "-".
            if (bean.getHaspwd().isEmpty()) {
                holder.tv_type2.setVisibility(View.GONE);
            } else {
                if (bean.getHaspwd().equals("-")) {
                    holder.tv_type2.setVisibility(View.GONE);
                } else {
                    holder.tv_type2.setVisibility(View.VISIBLE);
                }
            }
        }
        // The height is only overridden under a StaggeredGridLayoutManager; other layout managers
        // keep the height from the layout.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.rootView.getLayoutParams().height = position % 2 != 0 ? this.largeCardHeight : this.smallCardHeight;
        }

    }

    /**
     * Fills the title, size, money, unit and image of one card. onBindViewHolder calls it only for
     * a non-null bean.
     */
    private void setProjectInfo(ActAdapter.SimpleAdapterViewHolder holder, ActBean bean) {
        Log.i("icast", bean.getTitle());
        // Titles longer than 10 characters keep their first 9 plus "...". A 12-character title
        // becomes 9 characters and an ellipsis, while a 10-character title is shown whole.
        if ((bean.getTitle()).length() > 10) {
            holder.title.setText(bean.getTitle().substring(0, 9) + "...");
        } else {
            holder.title.setText((bean.getTitle()));
        }

        holder.size.setText((bean.getSize()));
        // The money is shown with a "¥" prefix, while the unit view shows the bean's pass value.
        holder.money.setText("¥" + bean.getMoney());
        holder.unit.setText((bean.getPass()));

        // With no image path, the image view keeps whatever hierarchy and picture the recycled
        // holder had.
        if (bean.getImgPath() != null) {
            try {
                ProgressBarDrawable pbDrawable = new ProgressBarDrawable();
                pbDrawable.setBarWidth(2);
                // The same backg drawable serves as placeholder and as progress image,
                // center-cropped, with a 100 ms fade. The ProgressBarDrawable built above is not
                // passed to the builder.
                GenericDraweeHierarchy hierarchy =
                        new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setFadeDuration(100)
                                .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                .build();
                holder.image.setHierarchy(hierarchy);
                // The stored image path is a relative path joined to a fixed host prefix, and the
                // thumbnail is requested at 300 by 300. Any exception from building or loading is
                // swallowed, so the card simply shows without its image.
                FrescoUtils.showThumb(mContext, holder.image, "https://res.imagehost.example/" + bean.getImgPath(), 300, 300);

            } catch (Exception e) {

            }

        }
    }


    @Override
    public int getAdapterItemCount() {
        return this.list.size();
    }


    @Override
    public ActAdapter.SimpleAdapterViewHolder getViewHolder(View convertView) {
        // Holders built here pass false, so they look up no child views and all their fields stay
        // null.
        return new ActAdapter.SimpleAdapterViewHolder(convertView, false);
    }

    /**
     * Replaces the backing list by reference and redraws every row.
     */
    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public ActAdapter.SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflated with its parent but not attached, so the RecyclerView's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_item2, parent, false);
        return new ActAdapter.SimpleAdapterViewHolder(itemView, true);
    }

    /**
     * The position indexes the same list that getAdapterItemCount reports.
     */
    public void insert(ActBean data, int position) {
        insert(this.list, data, position);
    }

    public void remove(int position) {
        remove(this.list, position);
    }

    public void clear() {
        clear(this.list);
    }

    /**
     * Returns null for positions at or past the end; a negative position goes straight to
     * list.get.
     */
    public ActBean getItem(int position) {
        if (position < this.list.size()) {
            return this.list.get(position);
        }
        return null;

    }

    @Override
    public int getAdapterItemViewType(int position) {
        // Every row uses the single view type 0, so any holder can be recycled for any row.
        return 0;
    }

    /**
     * Holds the child views of one act_item2 card so binding does not repeat findViewById.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public View line;
        public VolleyRoundImageView2 image;
        public TextView money;
        public TextView unit;
        public TextView title;
        public TextView tv_rate;
        public TextView total;
        public TextView date;
        public LinearLayout rootView;
        public TextView size;
        public TextView tv_type2;
        public TextView discount;
        public View view1;
        public TextView tv_type1;
        public LinearLayout ll_top2;
        public LinearLayout ll_top;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // Only item holders resolve their views; a holder built with false keeps every field
            // null.
            if (isItem) {
                this.line = view.findViewById(R.id.view_line);
                this.image = view.findViewById(R.id.iv_image);
                this.rootView = view.findViewById(R.id.rootview);
                this.money = view.findViewById(R.id.tv_money);
                this.unit = view.findViewById(R.id.tv_unit);
                this.title = view.findViewById(R.id.tv_name);
                this.tv_type1 = view.findViewById(R.id.tv_type1);
                this.tv_type2 = view.findViewById(R.id.tv_type2);
                this.discount = view.findViewById(R.id.tv_discount);
                this.total = view.findViewById(R.id.tv_total);
                this.tv_rate = view.findViewById(R.id.tv_rate);
                this.date = view.findViewById(R.id.tv_date);
                this.view1 = view.findViewById(R.id.view1);
                this.ll_top = view.findViewById(R.id.ll_top);
                this.ll_top2 = view.findViewById(R.id.ll_top2);
                this.size = view.findViewById(R.id.tv_size);
            }
        }

    }
}
