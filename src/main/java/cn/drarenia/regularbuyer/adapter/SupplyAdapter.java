/*
 * Binds ActBean supply records to supply_item rows in a refreshable RecyclerView adapter. Each
 * bind fills the text fields, then picks how to show images by the count of specs_params. With 0
 * or 1 image it shows one large thumbnail. With 2 or 3 it shows a row of small thumbnails. With
 * more than 3 it shows three small thumbnails, and the third carries a "+N" count. Tapping a row
 * opens Supply_detailActivity with the record's fields as string extras, and tapping an image
 * opens PreviewDelActivity on the specs_params_hight list. realtimeitems and list2 are fields that
 * every bind and every click reuse.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.Supply_detailActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.image.PreviewDelActivity;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView2;
import cn.drarenia.regularbuyer.view.WarpLinearLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SupplyAdapter extends BaseRecyclerAdapter<SupplyAdapter.SimpleAdapterViewHolder> {
    private List<ActBean> list;
    private int largeCardHeight;
    private int smallCardHeight;

    private final Activity mContext;
    /**
     * This is a scratch buffer refilled on each bind. ScrollViewLayout reads its size for the "+N"
     * label, so it must hold the same item's images when ScrollViewLayout runs.
     */
    ArrayList<String> realtimeitems = new ArrayList<>();
    private RelativeLayout rl_root;
    private ArrayList<String> items2;
    /**
     * The screen width in pixels, read once in the constructor. It sets the side length of each
     * small thumbnail.
     */
    private final int width;
    /**
     * This list is reused by every thumbnail click. It is cleared and refilled just before it is
     * sent as the "images" extra.
     */
    List list2 = new ArrayList();

    public SupplyAdapter(List<ActBean> list, Activity context) {
        this.list = list;
        mContext = context;
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
        DisplayMetrics dm = new DisplayMetrics(); // 获取窗口信息
        // Reads the default display's metrics through the Activity's WindowManager. This is why
        // the constructor takes an Activity rather than a plain Context.
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        final ActBean mData = list.get(position);
        // The listener captures the bind-time position and reads list.get(position) only when
        // clicked. After setData, it therefore reads the new list at that index.
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position > -1) {
                    ActBean actBean = list.get(position);
                    Intent intent = new Intent(mContext, Supply_detailActivity.class);

                    // Each extra is built as "" + value, so a null field arrives as the string
                    // "null", and a number arrives as its decimal text.
                    intent.putExtra("shopId", "" + list.get(position).getId());
                    intent.putExtra("num", "" + list.get(position).getNumber());
                    intent.putExtra("haspwd", "" + list.get(position).getPass());
                    intent.putExtra("title", "" + list.get(position).getTitle());
                    intent.putExtra("name", "" + list.get(position).getCategory());
                    intent.putExtra("price", "" + list.get(position).getMoney());
                    intent.putExtra("unit", "" + list.get(position).getUnit());
                    intent.putExtra("info", "" + list.get(position).getSize());
                    intent.putExtra("city", "" + list.get(position).getCity());
                    intent.putExtra("count", "" + list.get(position).getTotal());
                    intent.putExtra("storeType", "" + list.get(position).getStoreType());

                    mContext.startActivity(intent);
                }
            }
        });

        if (mData != null) {
            setProjectInfo(viewHolder, mData, position);
        }

        // The height override applies only under a StaggeredGridLayoutManager. Odd positions get
        // largeCardHeight and even positions get smallCardHeight, so position 3 gets large and
        // position 4 gets small.
        if (viewHolder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            viewHolder.rootView.getLayoutParams().height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    /**
     * Calls methods on getCategory, getTitle, getStoreType and getPass results, so these must be
     * non-null or the bind throws.
     */
    private void setProjectInfo(SimpleAdapterViewHolder viewHolder, ActBean mData, int position) {
        Log.i("icast",mData.getTitle());
        /** 供应category */

        if (mData.getCategory().length() > 12) {
            // Long categories are cut to 12 characters plus "...". A 15-character category shows
            // its first 12 characters followed by "...".
            viewHolder.title.setText(mData.getCategory().substring(0,12) + "...");
        } else {
            viewHolder.title.setText(mData.getCategory());

        }
        /** 供应名称 */
        viewHolder.name.setText(mData.getTitle());


        // Only the exact value "PERSON" gets the buy_person background. Any other store type gets
        // buy_comp.
        if (mData.getStoreType().equals("PERSON")) {
            viewHolder.shop_real.setBackground(ContextCompat.getDrawable(mContext, R.drawable.buy_person));
        } else {
            viewHolder.shop_real.setBackground(ContextCompat.getDrawable(mContext, R.drawable.buy_comp));
        }

        /** 供应规格 */
        viewHolder.size.setText(mData.getSize());
        /** 供应时间 */
        viewHolder.date.setText(mData.getStartTime());
        /** 供应地区 */
        viewHolder.adress.setText(mData.getCity() + "交货");
        /** 供应沟通 */
        viewHolder.goutong.setText("沟通" + mData.getTotal());
        // When pass is "1", the price shows with "/unit" at 18 dp and is_money is visible.
        // Otherwise the unit is blank, the price is 17 dp and is_money is hidden.
        if (mData.getPass().equals("1")) {
            viewHolder.unit.setText("/" + mData.getUnit());
            viewHolder.money.setText(mData.getMoney() + "");
            viewHolder.is_money.setVisibility(View.VISIBLE);
            viewHolder.money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        } else {
            viewHolder.unit.setText("");
            viewHolder.money.setText(mData.getMoney());
            viewHolder.is_money.setVisibility(View.GONE);
            viewHolder.money.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }
        /** 供应编号 */
        viewHolder.num.setText(mData.getNumber());

        // The count of images picks the layout. For example, 5 images show the first three, and
        // the third is labelled "+2".
        realtimeitems.clear();
        realtimeitems.addAll(mData.specs_params);
        if (realtimeitems.size() > 1 && realtimeitems.size() < 4) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.searchLast.setVisibility(View.VISIBLE);
            ScrollViewLayout(mContext, realtimeitems, viewHolder.searchLast, position);
        } else if (realtimeitems.size() > 3) {
            // Only the first three images are passed on, but realtimeitems keeps all of them so
            // ScrollViewLayout can compute the "+N" count.
            ArrayList<String> items2 = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                items2.add(realtimeitems.get(i));
            }
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.searchLast.setVisibility(View.VISIBLE);
            ScrollViewLayout(mContext, items2, viewHolder.searchLast, position);
        } else {
            // The 0-or-1-image branch shows the single large image and hides the thumbnail row.
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.searchLast.setVisibility(View.GONE);

            try {
                new ProgressBarDrawable().setBarWidth(2);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setFadeDuration(100)
                        .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                viewHolder.image.setHierarchy(hierarchy);
                // With no images get(0) throws; the catch leaves the placeholder hierarchy set
                // just above, and no preview listener from an earlier item.
                viewHolder.image.setOnClickListener(null);
                viewHolder.image.setClickable(false);
                // The first image loads as a 300×300 thumbnail. Its listener is attached only if
                // this call does not throw.
                FrescoUtils.showThumb(mContext, viewHolder.image, realtimeitems.get(0), 300, 300);
                viewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, PreviewDelActivity.class);
                        // The preview gets this record's specs_params_hight list, starting at
                        // index 0.
                        intent.putExtra("images", (Serializable) list.get(position).specs_params_hight);
                        intent.putExtra("position", 0);
                        intent.putExtra("come", "supply");
                        mContext.startActivity(intent);
                    }
                });
            }catch (Exception e){

            }

        }


        // With no image path the recycled icon stays as it was. The posted task reads the image
        // path from mData, the item bound here.
        if (mData.getImgPath() != null) {
            // The post runs after the current message, and the item bound now is the one captured.
            // Each bind builds a new hierarchy with an 80-pixel corner radius.
            viewHolder.user_icon.post(new Runnable() {
                public void run() {
                    RoundingParams roundingParams = new RoundingParams();
                    roundingParams.setCornersRadius(80f);
                    GenericDraweeHierarchy hierarchy2 = new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .build();
                    hierarchy2.setRoundingParams(roundingParams);
                    viewHolder.user_icon.setHierarchy(hierarchy2);
                    viewHolder.user_icon.setImageURI(mData.getImgPath());
                }
            });
        }
    }

    /**
     * Empties the container and inflates one square search_choose_item6 cell per path in items.
     * The "+N" label reads the realtimeitems field rather than items, so the caller must refill
     * realtimeitems for the same record first.
     */
    private void ScrollViewLayout(Activity mContext, ArrayList<String> items, final WarpLinearLayout view, final int position) {
        view.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        if (items == null || items.size() == 0) {
            //啥都不做
        } else {
            for (int i = 0; i < items.size(); i++) {
                View viewItem = null;
                viewItem = layoutInflater.inflate(R.layout.search_choose_item6, view, false);
                final VolleyRoundImageView2 tvLabel = viewItem.findViewById(R.id.tv_real_title);
                TextView tv_more = viewItem.findViewById(R.id.tv_more);
                // Only the third cell shows the extra count, and only when the record has more
                // than 3 images. With 6 images it shows "+3".
                if (i == 2 && realtimeitems.size() > 3) {
                    tv_more.setVisibility(View.VISIBLE);
                    tv_more.setText("+" + (realtimeitems.size() - 3));
                } else {
                    tv_more.setVisibility(View.GONE);
                }
                // rl_root is a field overwritten for every cell. The listener below is set while
                // it still points at this cell.
                rl_root = viewItem.findViewById(R.id.rl_root);
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_root.getLayoutParams();
                // Width and height are set equal, so each cell is square at (width − 90 dp) / 3.
                // If 90 dp comes to 270 px, a 1080 px screen gives (1080 − 270) / 3 = 270 px.
                linearParams.height = (width - DensityUtil.dip2px(mContext, 90)) / 3;
                linearParams.width = (width - DensityUtil.dip2px(mContext, 90)) / 3;
                rl_root.setLayoutParams(linearParams);


                new ProgressBarDrawable().setBarWidth(2);
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setFadeDuration(10)
                        .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                tvLabel.setHierarchy(hierarchy);
                // Each cell loads its own path as a 200×200 thumbnail.
                FrescoUtils.showThumb(mContext, tvLabel, items.get(i), 200, 200);
                // Keeps the cell's index so the preview opens at the tapped image.
                final int finalI = i;
                rl_root.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        list2.clear();
                        // The list is read again at click time through the bind position, not the
                        // record captured at bind.
                        list2.addAll(list.get(position).specs_params_hight);
                        Intent intent = new Intent(mContext, PreviewDelActivity.class);
                        intent.putExtra("images", (Serializable) list2);
                        intent.putExtra("position", finalI);
                        intent.putExtra("come", "supply");
                        mContext.startActivity(intent);
                    }
                });
                view.addView(viewItem);

            }
        }


    }

    @Override
    public int getAdapterItemCount() {
        // Counts data items only, using whatever list the adapter holds at that moment.
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so every view field stays null.
        return new SimpleAdapterViewHolder(view, false);
    }

    /**
     * Stores the caller's list reference without copying it, then triggers a full refresh. Later
     * changes the caller makes to that list are seen by the next bind.
     */
    public void setData(List<ActBean> dataList) {
        list = dataList;
        notifyDataSetChanged();
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Only these item holders pass isItem true and have their views looked up.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.supply_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(view, true);
        return holder;
    }

    public void insert(ActBean item, int positon) {
        // insert, remove and clear all hand the adapter's current list to the same-named
        // base-class helpers.
        insert(list, item, positon);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    public ActBean getItem(int postion) {
        // Any index at or past the end returns null. A negative index still reaches list.get,
        // which throws IndexOutOfBoundsException.
        if (postion < list.size()) {
            return list.get(postion);
        }
        return null;
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // All rows use one view type, 0.
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public ImageView shop_real;
        public TextView money;
        public TextView unit;
        public TextView title;
        public TextView adress;
        public TextView is_money;

        public TextView size;
        public TextView goutong;
        public TextView num;
        public TextView date;
        public TextView name;
        public View line;
        public VolleyRoundImageView2 image;

        public WarpLinearLayout searchLast;
        public LinearLayout rootView;
        public SimpleDraweeView user_icon;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            // The lookups run only for item rows. When isItem is false, every field stays null.
            if (isItem) {
                line = view.findViewById(R.id.view_line);
                image = view.findViewById(R.id.iv_image);
                rootView = view.findViewById(R.id.rootview);
                money = view.findViewById(R.id.tv_money);
                is_money = view.findViewById(R.id.is_money);

                unit = view.findViewById(R.id.tv_unit);
                title = view.findViewById(R.id.tv_name);
                adress = view.findViewById(R.id.tv_adress);

                searchLast = view.findViewById(R.id.warp);
                size = view.findViewById(R.id.tv_size);
                goutong = view.findViewById(R.id.tv_goutong);
                num = view.findViewById(R.id.tv_num);
                name = view.findViewById(R.id.tv_title);
                date = view.findViewById(R.id.tv_date);
                user_icon = view.findViewById(R.id.iv_account_info_user_icon);
                shop_real = view.findViewById(R.id.ll_shop_real);
            }


        }
    }
}
