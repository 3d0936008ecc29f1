/*
 * Shows products (ShopBean) as cards of the act_provision_item layout in a staggered grid.
 * onBindViewHolder fills name, price after a ¥ sign and unit, and shows a top spacer only on the
 * first two positions. It also loads the product image once the view runs the posted task, and
 * sizes that image from the grid's width, span count and the item's ratio. A tap opens
 * Normal_ShopDetailActivity for that product. onCall and callDirectly place a phone call, asking
 * for the CALL_PHONE permission first on Android 6.0 and later.
 */
package cn.drarenia.regularbuyer.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.DisplayUtil;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView2;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

/**
 * 商品列表适配器
 */
public class NormalRecyclerAdapter extends BaseRecyclerAdapter<NormalRecyclerAdapter.SimpleAdapterViewHolder> {
    /**
     * Request code handed to requestPermissions; the host Activity gets it back in
     * onRequestPermissionsResult to tell this request apart.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    private final Activity mcontext;
    private List<ShopBean> list;
    private TextView phone;
    /**
     * Grid width in pixels, read once from the layout manager and reused. It stays 0, and is read
     * again on later binds, while the manager reports 0, as before its first layout.
     */
    private int width;
    /**
     * Supplies the width and span count that the image height is computed from.
     */
    private final StaggeredGridLayoutManager mGridLayoutManager;
    private int smallCardHeight;
    private int largeCardHeight;

    public NormalRecyclerAdapter(List<ShopBean> list, Activity mcontext, StaggeredGridLayoutManager mGridLayoutManager) {
        this.mcontext = mcontext;
        this.list = list;
        this.mGridLayoutManager = mGridLayoutManager;
        this.largeCardHeight = StreamUtils.dip2px(mcontext, 1);
        this.smallCardHeight = StreamUtils.dip2px(mcontext, 1);
    }

    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.act_provision_item, parent, false);
        SimpleAdapterViewHolder holder = new SimpleAdapterViewHolder(v, true);
        return holder;
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder viewHolder, final int position, boolean isItem) {
        // Holders made by getViewHolder have only null fields, so rows with isItem false are left
        // untouched.
        if (isItem) {
            final ShopBean bean = list.get(position);
            // Positions 0 and 1 show view1 and all others hide it; the hide branch is needed
            // because a recycled holder keeps the visibility from its last bind.
            if (position == 0) {
                viewHolder.view1.setVisibility(View.VISIBLE);
            } else if (position == 1) {
                viewHolder.view1.setVisibility(View.VISIBLE);
            } else {
                viewHolder.view1.setVisibility(View.GONE);
            }
            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The item bound to this row is opened. Ids are concatenated
                    // with an empty string, so a null value arrives as the text "null".
                    ShopBean itemtitle = bean;
                    Intent intent = new Intent(mcontext, Normal_ShopDetailActivity.class);
                    intent.putExtra("shopId", "" + itemtitle.getId());
                    intent.putExtra("ctype", "" + itemtitle.getCtype());
                    intent.putExtra("title", "" + bean.getName());
                    mcontext.startActivity(intent);
                }
            });
            viewHolder.nameTv.setText(bean.getName());
            // The price is appended after "¥" as Java string concatenation renders it.
            viewHolder.ageTv.setText("¥" + bean.getPrice());
            viewHolder.unit.setText(bean.getUnit());
            // Posting defers the image setup to the view's message queue, so it runs after this
            // bind returns.
            viewHolder.iv_image.post(new Runnable() {
                @Override
                public void run() {
                    // With a null path no image is requested, and the row keeps whatever hierarchy
                    // and image it had.
                    if (bean.getImgpath() != null) {
                        try {
                            ProgressBarDrawable progressbarDrawable = new ProgressBarDrawable();
                            progressbarDrawable.setBarWidth(2);
                            // Placeholder and progress image are both backg with center crop, and
                            // a progress bar of width 2 is set as the background; any exception
                            // here is swallowed so a failed image never breaks the bind.
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mcontext.getResources())
                                    .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                    .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                    .build();
                            hierarchy.setBackgroundImage(progressbarDrawable);
                            viewHolder.iv_image.setHierarchy(hierarchy);
                            // The path is appended to a fixed base URL and requested as a 300 by
                            // 300 thumbnail through FrescoUtils.
                            FrescoUtils.showThumb(mcontext, viewHolder.iv_image, "https://res.shop.example/" + bean.getImgpath(), 300, 300);
                        } catch (Exception e) {
                        }
                    }
                }
            });

            //瀑布流中按宽度和比例计算图片高度
            try {
                // Any exception while sizing, such as params that are not MarginLayoutParams, is
                // caught and the image keeps its earlier height.
                ViewGroup.LayoutParams para = viewHolder.iv_image.getLayoutParams();
                if (width == 0) {
                    width = mGridLayoutManager.getWidth();
                }
                // Column width is width / spanCount in integer division, less 20 dp, less twice
                // the left padding and twice the left margin. Example: width 1080, 2 spans, 20 dp
                // = 60 px, padding 10, margin 5 gives 540 − 60 − 20 − 10 = 450. A NaN ratio makes
                // the image square at 450; a ratio of 1.5 gives (int) 675.0 = 675, with any
                // fraction truncated.
                if (Double.isNaN(bean.getCalculate())) {
                    viewHolder.iv_image.getLayoutParams().height = width / mGridLayoutManager.getSpanCount() - DisplayUtil.dip2px(mcontext, 20) - viewHolder.iv_image.getPaddingLeft() * 2 - ((ViewGroup.MarginLayoutParams) para).leftMargin * 2;
                } else {
                    viewHolder.iv_image.getLayoutParams().height = (int) ((width / mGridLayoutManager.getSpanCount() - DisplayUtil.dip2px(mcontext, 20) - viewHolder.iv_image.getPaddingLeft() * 2 - ((ViewGroup.MarginLayoutParams) para).leftMargin * 2) * bean.getCalculate());
                }
                // Setting the same params object back makes the view request a new layout, so the
                // new height takes effect.
                viewHolder.iv_image.setLayoutParams(para);
            } catch (Exception e) {

            }

        }

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // With isItem false no child views are looked up, so every field stays null.
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ShopBean> data) {
        this.list = data;
        // Swaps in the new list by reference and asks RecyclerView to rebind every row.
        notifyDataSetChanged();
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public TextView nameTv, ageTv, price, time, info, unit;
        public LinearLayout rootView;
        public ImageView comp;
        public int position;
        public View line, view1;
        public VolleyRoundImageView2 iv_image;

        public SimpleAdapterViewHolder(View view, boolean isItem) {
            super(view);
            if (isItem) {
                nameTv = view.findViewById(R.id.tv_name);
                ageTv = view.findViewById(R.id.tv_money);
                rootView = view.findViewById(R.id.rootview);
                iv_image = view.findViewById(R.id.iv_image);
                line = view.findViewById(R.id.view_line);
                unit = view.findViewById(R.id.tv_unit);
                view1 = view.findViewById(R.id.view1);
            }
        }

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

    public ShopBean getItem(int position) {
        // A position past the end returns null; a negative one still throws from list.get.
        if (position < list.size()) {
            return list.get(position);
        }
        return null;
    }

    /**
     * 拨打电话（直接拨打）
     *
     * @param phoneNum 电话号码
     */
    public void onCall(String phoneNum) {
        // On API 23 and later CALL_PHONE is a runtime permission; without a grant only the
        // permission dialog appears. The number is not kept, so placing the call after a grant
        // takes another onCall.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mcontext,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(mcontext, new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_ASK_CALL_PHONE);
            } else {
                callDirectly(phoneNum);
            }
        } else {
            callDirectly(phoneNum);
        }
    }

    /**
     * 拨打电话（直接拨打）
     *
     * @param phoneNum 电话号码
     */
    private void callDirectly(String phoneNum) {
        // ACTION_CALL dials at once with no dialer confirmation and needs the CALL_PHONE
        // permission, without which startActivity throws SecurityException; a null number becomes
        // "tel:null".
        Intent intent = new Intent();
        //与Manifest文件对应的action
        intent.setAction(Intent.ACTION_CALL);
        //设置uri
        intent.setData(Uri.parse("tel:" + phoneNum));
        //直接拨打
        mcontext.startActivity(intent);
    }
}
