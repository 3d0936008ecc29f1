/*
 * Binds ActBean items to find_shopcard_item cards in a RecyclerView with a single view type.
 * Tapping a card starts Supply_detailActivity with the item's fields passed as string extras.
 * onBindViewHolder sets the texts, shows the price unit unless status is "0", draws a divider
 * under the last card, and posts a Fresco image load to the image view's message queue. When the
 * item uses staggered-grid layout params, the card height is picked by position parity. updateList
 * replaces the list contents in place and refreshes every row.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.Supply_detailActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView2;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference: updateList clears and refills this same list, so it also changes a list
     * the caller passed in, while resetDatas swaps in a new empty list.
     */
    private List<ActBean> datas;
    private int normalType = 0;
    private int footType = 1;
    private boolean hasMore = true;
    private boolean fadeTips = false;
    private final RecyclerView recyclerView;
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private int largeCardHeight;
    private int smallCardHeight;

    public ItemAdapter(List<ActBean> datas, Context context,boolean hasMore,RecyclerView recyclerView,StaggeredGridLayoutManager mLayoutManager) {
        this.datas = datas;
        this.context = context;
        this.hasMore = hasMore;
        this.recyclerView = recyclerView;
        // Card heights are applied by position parity in onBindViewHolder. Both come from the same
        // StreamUtils.dip2px call and are therefore equal.
        largeCardHeight = StreamUtils.dip2px(context,1);
        smallCardHeight = StreamUtils.dip2px(context,1);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Returns the same count as getItemCount.
     */
    public int getRealLastPosition() {
        return datas.size() ;
    }

    @Override
    public int getItemViewType(int position) {
        return normalType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
// With a null parent, the root's layout_ attributes are not turned into layout params; the
// RecyclerView's layout manager supplies default ones when the holder is attached.
return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.find_shopcard_item,null));
    }
    /**
     * Each click overwrites this field with a fresh Intent, so nothing carries over between taps.
     */
    private Intent intent;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof NormalHolder) {
            final NormalHolder holder2 = (NormalHolder) holder;
            // The listener reads datas at the position captured when the row was bound. It relies
            // on a rebind, such as the notifyDataSetChanged in updateList, after the list changes.
            holder2.ll_root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    intent=new Intent(context,Supply_detailActivity.class);
                    // Prefixing "" turns each value into a String, with null becoming "null", so
                    // the detail screen gets a text extra for every key.
                    intent.putExtra("shopId", "" + datas.get(position).getId());
                    intent.putExtra("name", "" + datas.get(position).getTitle());
                    intent.putExtra("price", "" + datas.get(position).getMoney());
                    intent.putExtra("unit", "" + datas.get(position).getUnit());
                    intent.putExtra("info", "" + datas.get(position).getPass());
                    intent.putExtra("haspwd", "" + datas.get(position).getStatus());
                    context.startActivity(intent);
                }
            });
            // Reset on every bind because holders are recycled. With 6 items only position 5 shows
            // view_line2.
            if (position==datas.size()-1){
                holder2.view_line2.setVisibility(View.VISIBLE);
            }else {
                holder2.view_line2.setVisibility(View.GONE);
            }
            // A null pass and an empty pass both hide tv_name.
            if (datas.get(position).getPass()!=null&&!datas.get(position).getPass().isEmpty()){
                holder2.textView.setText(datas.get(position).getPass());
                holder2.textView.setVisibility(View.VISIBLE);
            }else {
                holder2.textView.setVisibility(View.GONE);
            }


            holder2.title.setText(datas.get(position).getTitle());
            holder2.tv_money.setText(datas.get(position).getMoney());
            holder2.tv_time.setText(datas.get(position).getTime());
            // flags guards the equals call below, so a null status takes the else branch and shows
            // the unit.
            boolean flags = false;
            if (datas.get(position).getStatus() != null) {
                flags = true;
            }

            // Status "0" clears the unit and hides is_money. Any other status, including null,
            // shows them.
            if (flags && datas.get(position).getStatus().equals("0")){
                holder2.tv_unit.setText("");
                holder2.tv_money.setText(datas.get(position).getMoney());
                holder2.is_money.setVisibility(View.GONE);
            }else {
                // getUnit must be non-null in this branch, since isEmpty is called on it. A unit
                // of "kg" displays as "/kg".
                if (!datas.get(position).getUnit().isEmpty()) {
                    holder2.tv_unit.setText("/" + datas.get(position).getUnit());
                } else {
                    holder2.tv_unit.setText("");
                }

                holder2.tv_money.setText(datas.get(position).getMoney());
                holder2.is_money.setVisibility(View.VISIBLE);
            }

            // Posting defers the Fresco setup until the view's queued message runs. The runnable
            // reads datas at the captured position at that moment.
            holder2.iv_image.post(new Runnable() {
                @Override
                public void run() {
                    // A null path makes no request, so a recycled card keeps the hierarchy and
                    // image it already had.
                    if (datas.get(position).getImgPath() !=null){
                        // An exception from building the hierarchy or loading the thumbnail is
                        // caught and dropped, and the card gets no new image.
                        try {
                            ProgressBarDrawable mProgBarDrawable = new ProgressBarDrawable();
                            mProgBarDrawable.setBarWidth(2);
                            GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources())
                                    .setFadeDuration(10)
                                    .setPlaceholderImage(
                                            R.drawable.backg,// 加载占位
                                            ScalingUtils.ScaleType.CENTER_CROP
                                    )
                                    .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP);
                            GenericDraweeHierarchy hierarchy = builder.build();

                            ((NormalHolder) holder).iv_image.setHierarchy(hierarchy);
                            FrescoUtils.showThumb(context, ((NormalHolder) holder).iv_image,datas.get(position).getImgPath(),300,300);                    } catch (Exception e) {

                        }
                    }
                }
            });

        }

        // The cast holds because onCreateViewHolder only ever creates NormalHolder.
        NormalHolder holder2 = (NormalHolder) holder;
        // Only staggered-grid items change height. Odd positions take largeCardHeight and even
        // ones take smallCardHeight, so position 3 gets the large value. The height is written
        // into ll_root's existing params object.
        if (holder2.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ViewGroup.LayoutParams cardHeight = holder2.ll_root.getLayoutParams(); cardHeight.height = (position % 2 != 0) ? largeCardHeight : smallCardHeight;

        }
    }

    public boolean isFadeTips() {
        return fadeTips;
    }

    class NormalHolder extends RecyclerView.ViewHolder {
        private TextView textView,tv_unit,tv_time,tv_money,title,is_money;
        private LinearLayout ll_root;
        View view_line2;
        VolleyRoundImageView2 iv_image;

        public NormalHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_name);
            tv_unit = itemView.findViewById(R.id.tv_unit);
            tv_money = itemView.findViewById(R.id.tv_money);
            tv_time = itemView.findViewById(R.id.tv_time);
            title = itemView.findViewById(R.id.act_title);
            ll_root = itemView.findViewById(R.id.ll_root);
            iv_image = itemView.findViewById(R.id.iv_image);
            view_line2 = itemView.findViewById(R.id.view_line2);
            is_money= itemView.findViewById(R.id.is_money);
        }
    }

    class FootHolder extends RecyclerView.ViewHolder {
        RelativeLayout footer_content;
        TextView tips2;
        private TextView tips;
        private ProgressBar progressbar;

        public FootHolder(View itemView) {
            super(itemView);
            footer_content = itemView.findViewById(R.id.xrefreshview_footer_content);
            tips = itemView.findViewById(R.id.xrefreshview_footer_hint_textview);
            tips2 = itemView.findViewById(R.id.xrefreshview_footer_click_textview);
            tips2.setVisibility(View.GONE);
            progressbar = itemView.findViewById(R.id.xrefreshview_footer_progressbar);
        }
    }

    /**
     * Swaps the reference instead of clearing, so the caller's original list keeps its items. No
     * notify call is made, so rows change only on a later refresh.
     */
    public void resetDatas() {
        this.datas = new ArrayList<>();
    }

    /**
     * A null newDatas keeps the current items but still updates hasMore and refreshes. Passing the
     * same list object as datas clears it before addAll, leaving it empty.
     */
    public void updateList(List<ActBean> newDatas, boolean hasMore) {
        if (newDatas != null) {
            datas.clear();
            datas.addAll(newDatas);
        }
        this.hasMore = hasMore;
        notifyDataSetChanged();
    }
}
