/*
 * Shows search results (SortModel) as product cards of the act_provision_item layout in a
 * staggered grid. It reads public fields: name, number as the price after ¥, post as the unit,
 * photo as the image path and companyId as the image height ratio. A tap first checks the login
 * state, then opens Normal_ShopDetailActivity and reports the position to an optional
 * OnItemClickListener. The image height comes from grid width, span count and that ratio. onCall
 * and callDirectly place a phone call, asking for CALL_PHONE first on Android 6.0 and later.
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
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.utils.DisplayUtil;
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

/**
 * 搜索商品列表展示
 */
public class NormalSearchAdapter extends BaseRecyclerAdapter<NormalSearchAdapter.SimpleAdapterViewHolder> {
    /**
     * Request code handed to requestPermissions; the host Activity gets it back in
     * onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    private final Activity mcontext;
    private List<SortModel> list;
    private TextView phone;
    /**
     * Grid width in pixels, read once from the layout manager and read again on later binds while
     * it is still 0.
     */
    private int width;
    private final StaggeredGridLayoutManager mGridLayoutManager;
    private int smallCardHeight;
    private int largeCardHeight;
    /**
     * Null means no callback; setOnItemClickListener stores one listener, and a later call
     * replaces the earlier one.
     */
    private OnItemClickListener onItemClickListener;

    public NormalSearchAdapter(List<SortModel> list, Activity mcontext, StaggeredGridLayoutManager mGridLayoutManager) {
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
            final SortModel bean = list.get(position);
            // Positions 0 and 1 show view1 and all others hide it; hiding is needed because a
            // recycled holder keeps its last visibility.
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
                    // When the login check fails nothing else happens: no detail screen opens and
                    // the listener is not told.
                    if (!PublicResources.validateLoginStatus(mcontext)) {
                        return;
                    }
                    SortModel itemtitle = bean;
                    Intent intent = new Intent(mcontext, Normal_ShopDetailActivity.class);
                    // Only shopId and title are passed. Both are read from the item bound to this row,
                    // and a null value becomes the text "null".
                    intent.putExtra("shopId", "" + bean.groupID);
                    intent.putExtra("title", "" + bean.name);
                    mcontext.startActivity(intent);
                    // The listener runs after startActivity is called, with the position kept from
                    // this bind.
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }

                }
            });
            viewHolder.nameTv.setText(bean.name);
            viewHolder.ageTv.setText("¥" + bean.number);
            viewHolder.unit.setText(bean.post);
            // With a null photo no task is posted and the image view keeps whatever it showed
            // before.
            if (bean.photo != null) {
                viewHolder.iv_image.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            new ProgressBarDrawable().setBarWidth(2);
                            // The hierarchy fades in over 100 ms, with backg as center-cropped
                            // placeholder and progress image; any exception is swallowed so a
                            // failed image never breaks the bind.
                            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mcontext.getResources())
                                    .setFadeDuration(100)
                                    .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                    .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                                    .build();
                            viewHolder.iv_image.setHierarchy(hierarchy);
                            // The photo path is appended to a fixed base URL and requested as a
                            // 300 by 300 thumbnail.
                            FrescoUtils.showThumb(mcontext, viewHolder.iv_image, "https://res.shop.example/" + bean.photo, 300, 300);

                        } catch (Exception e) {
                        }
                    }
                });
            }

            //瀑布流中按宽度和比例计算图片高度
            ViewGroup.LayoutParams para = viewHolder.iv_image.getLayoutParams();
            if (width == 0) {
                width = mGridLayoutManager.getWidth();
            }
            // companyId is parsed as the ratio: "1.5" gives 1.5, and "NaN" parses to NaN and takes
            // the square branch. parseDouble throws NullPointerException on null and
            // NumberFormatException on other text, and nothing here catches it, so it leaves
            // onBindViewHolder.
            if (Double.isNaN(Double.parseDouble(bean.companyId))) {
                // Column width is width / spanCount in integer division, less 20 dp, less twice
                // the left padding and margin. Example: 1080 over 2 spans, 20 dp = 60 px, padding
                // 10, margin 5 gives 540 − 60 − 20 − 10 = 450.
                viewHolder.iv_image.getLayoutParams().height = width / mGridLayoutManager.getSpanCount() - DisplayUtil.dip2px(mcontext, 20) - viewHolder.iv_image.getPaddingLeft() * 2 - ((ViewGroup.MarginLayoutParams) para).leftMargin * 2;
            } else {
                // The column width is multiplied by the ratio and truncated: 450 × 1.5 = 675. The
                // height is written into the existing params object.
                viewHolder.iv_image.getLayoutParams().height = (int) ((width / mGridLayoutManager.getSpanCount() - DisplayUtil.dip2px(mcontext, 20) - viewHolder.iv_image.getPaddingLeft() * 2 - ((ViewGroup.MarginLayoutParams) para).leftMargin * 2) * Double.parseDouble(bean.companyId));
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

    public void setData(List<SortModel> data) {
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


    public void insert(SortModel data, int position) {
        insert(list, data, position);

    }

    public void remove(int position) {
        remove(list, position);

    }

    public void clear() {
        clear(list);
    }

    /**
     * A position past the end returns null; a negative one still throws from list.get.
     */
    public SortModel getItem(int position) {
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
        // On API 23 and later, without a CALL_PHONE grant only the permission dialog appears. The
        // number is not kept, so the call needs another onCall after the grant.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(mcontext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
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
        // ACTION_CALL dials at once and needs the CALL_PHONE permission, without which
        // startActivity throws SecurityException; a null number becomes "tel:null".
        Intent intent = new Intent();
        //与Manifest文件对应的action
        intent.setAction(Intent.ACTION_CALL);
        //设置uri
        intent.setData(Uri.parse("tel:" + phoneNum));
        //直接拨打
        mcontext.startActivity(intent);
    }

    //点击事件监听接口
    public interface OnItemClickListener {
        /**
         * Receives the position captured when the tapped row was bound, called only after a passed
         * login check.
         */
        void onItemClick(int position);
    }

    //点击事件监听set方法
    public void setOnItemClickListener(OnItemClickListener listener) {
        // Stores one listener, replacing any earlier one; passing null stops the callbacks.
        this.onItemClickListener = listener;
    }
}
