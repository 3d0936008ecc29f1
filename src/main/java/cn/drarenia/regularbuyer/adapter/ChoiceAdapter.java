/*
 * Shows ActBean order entries in a RecyclerView through BaseRecyclerAdapter, inflating order_item
 * rows. onBindViewHolder first calls setProjectInfo for the title, price, time, status, image and
 * click handling, then sets the total/rate block, the ctype tag, the cancel-period line and the
 * tv_type2 marker. A tap opens MyChoiceDetailActivity with the entry's id, title, ctype, haspwd
 * and status as string extras. displayRoundImage is a static helper that loads a URL with Glide
 * into a rounded bitmap, and it reads the static context the constructor sets. setData replaces
 * the backing list, and insert, remove and clear pass that list to the base class helpers.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.MyChoiceDetailActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.DownImage;
import cn.drarenia.regularbuyer.utils.StreamUtils;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

import java.util.List;

public class ChoiceAdapter extends BaseRecyclerAdapter<ChoiceAdapter.SimpleAdapterViewHolder> {
    /**
     * This field is static and shared by all instances, so it holds the application context of the
     * Activity passed to the most recently built adapter. displayRoundImage depends on it being set.
     */
    private static Context mContext;
    /**
     * Used to load row images and to start the detail screen.
     */
    private Activity activity;
    /**
     * Static and recomputed on each displayRoundImage call.
     */
    private static int mCircleRadius;
    /**
     * Both come from 1 dp, so odd and even rows under a staggered grid get equal heights.
     */
    private int largeCardHeight, smallCardHeight;
    private List<ActBean> list;

    public ChoiceAdapter(List<ActBean> list, Activity context, Context mContext) {
        this.list = list;
        // this.mContext names the static field, so every new adapter overwrites it for all
        // instances.
        this.mContext = context.getApplicationContext();
        this.activity = context;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // A null bean skips all text binding, but the staggered-grid height below still applies.
        final ActBean bean = list.get(position);
        if (bean != null) {
            setProjectInfo(holder, bean);
            // A non-null total shows the top block; an annual rate of "5.2" becomes "5.2%".
            if (bean.getTotal() != null) {
                holder.ll_top.setVisibility(View.VISIBLE);
                holder.total.setText("" + bean.getTotal());
                holder.tv_rate.setText(bean.getAnnualRate() + "%");
            } else {
                holder.ll_top.setVisibility(View.GONE);
            }

            String ctype = bean.getCtype();
            // "1", "2" and "3" show the tag with suffix C, G or T and the divider view1; any other
            // value hides both. A null ctype throws, because switching on a null String raises
            // NullPointerException.
            switch (ctype) {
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
                    holder.tv_type1.setVisibility(View.VISIBLE);
                    holder.tv_type1.setText("精选/T");
                    holder.view1.setVisibility(View.VISIBLE);
                    break;
                default:
                    holder.view1.setVisibility(View.GONE);
                    holder.tv_type1.setVisibility(View.GONE);
                    break;
            }

            // This must follow setProjectInfo, because it overwrites the size text set there. With
            // startTime "3", deadTime "6" and rate "5" the text is "取消期3-6个月 | 年化溢价率5%"; with
            // deadTime "0" it is "取消期3个月 | 年化溢价率5%". startTime and deadTime must be non-null.
            if (bean.getStartTime().equals("-")) {
                holder.discount.setVisibility(View.GONE);
            } else {
                holder.discount.setVisibility(View.VISIBLE);
                if (bean.getDeadTime().equals("0")) {
                    holder.size.setText("取消期" + bean.getStartTime() + "个月 | 年化溢价率" + bean.getAnnualRate() + "%");
                } else {
                    holder.size.setText("取消期" + bean.getStartTime() + "-" + bean.getDeadTime() + "个月 | 年化溢价率" + bean.getAnnualRate() + "%");
                }
            }
            // tv_type2 shows only when haspwd is neither empty nor "-"; haspwd must be non-null.
            if (bean.getHaspwd().isEmpty()) {
                holder.tv_type2.setVisibility(View.GONE);
            } else if (bean.getHaspwd().equals("-")) {
                holder.tv_type2.setVisibility(View.GONE);
            } else {
                holder.tv_type2.setVisibility(View.VISIBLE);
            }
        }

        // Under a staggered grid, odd positions get largeCardHeight and even positions get
        // smallCardHeight.
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            holder.root.getLayoutParams().height = (position % 2 != 0) ? largeCardHeight : smallCardHeight;
        }
    }

    private void setProjectInfo(SimpleAdapterViewHolder holder, final ActBean bean) {
        Log.i("icast", bean.getTitle());

        holder.title.setText(bean.getTitle());
        holder.size.setText(bean.getSize());
        holder.money.setText("" + bean.getMoney());
        holder.unit.setText("精选价(元/" + bean.getPass() + ")");
        holder.time.setText("下单时间：" + bean.getTime());
        holder.total_all.setText("" + bean.getTotal_money());
        String type = bean.getStatus();
        // "2" and "3" show in-trade in blue, "4" shows recovering in blue, and "5" shows done in
        // grey. Any other value leaves tv_status as the recycled holder had it, and a null status
        // throws.
        switch (type) {
            case "2":
            case "3":
                holder.tv_status.setText("交易中");
                holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.buy_bule455));
                break;
            case "4":
                holder.tv_status.setText("收回中");
                holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.buy_bule455));
                break;
            case "5":
                holder.tv_status.setText("已完成");
                holder.tv_status.setTextColor(ContextCompat.getColor(mContext, R.color.home_black999));
                break;
        }

        // Loading goes through DownImage with a radius argument of 3; when the path is null, the
        // recycled holder keeps its previous image.
        if (bean.getImgPath() != null) {
            try {
                DownImage.displayRoundImage2(bean.getImgPath(), holder.image, activity, 3);
            } catch (Exception e) {
            }
        }

        // A new listener is set on each bind and captures this bean, so recycled rows never open a
        // stale entry.
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent is built with the application context but started from the Activity,
                // so no new-task flag is needed.
                Intent intent = new Intent(mContext, MyChoiceDetailActivity.class);
                intent.putExtra("detailId", "" + bean.getId());
                intent.putExtra("name", bean.getTitle());
                intent.putExtra("ctype", "" + bean.getCtype());
                intent.putExtra("pwd", bean.getHaspwd());
                intent.putExtra("type", "" + bean.getStatus());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * A ChoiceAdapter must have been constructed first, or the static mContext is null. The radius
     * is 3 × scaledDensity, so a scaledDensity of 2.0 gives 6 px.
     */
    public static void displayRoundImage(String url, final ImageView imageView) {
        mCircleRadius = (int) (3 * mContext.getResources().getDisplayMetrics().scaledDensity);
        // Glide is keyed on the view's own context, and error() shows backg2 when loading fails.
        final Context context = imageView.getContext();
        Glide.with(context).asBitmap().load(url).centerCrop().error(R.drawable.backg2).into(new BitmapImageViewTarget(imageView) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                circularBitmapDrawable.setCornerRadius(mCircleRadius);
                imageView.setImageDrawable(circularBitmapDrawable);
            }
        });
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
        // Holders built here pass isItem false, so none of their view fields are looked up.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating with attach=false applies the parent's layout params without attaching the
        // row.
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_item, parent, false);
        return new SimpleAdapterViewHolder(inflate, true);
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_status, title, money, unit, size, time, discount, total, total_all, tv_rate, tv_type1, tv_type2;
        public ImageView image;
        public LinearLayout root;
        public View view1;
        public LinearLayout ll_top, ll_top2;

        /**
         * All fields stay null unless isItem is true.
         */
        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                image = view.findViewById(R.id.iv_image);
                tv_status = view.findViewById(R.id.tv_status);
                time = view.findViewById(R.id.tv_time);
                money = view.findViewById(R.id.tv_money);
                unit = view.findViewById(R.id.tv_unit);
                title = view.findViewById(R.id.tv_name);
                tv_type1 = view.findViewById(R.id.tv_type1);
                tv_type2 = view.findViewById(R.id.tv_type2);
                discount = view.findViewById(R.id.tv_discount);
                size = view.findViewById(R.id.tv_size);
                root = view.findViewById(R.id.ll_root);
                total_all = view.findViewById(R.id.tv_total_all);
                total = view.findViewById(R.id.tv_total);
                tv_rate = view.findViewById(R.id.tv_rate);
                view1 = view.findViewById(R.id.view1);
                ll_top = view.findViewById(R.id.ll_top);
                ll_top2 = view.findViewById(R.id.ll_top2);
            }
        }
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

    /**
     * Returns null for positions at or past the size; a negative position throws from list.get.
     */
    public ActBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }
}
