/*
 * Feeds a RecyclerView with ActBean shop cards through the refresh library's BaseRecyclerAdapter.
 * Each bind fills the card's title, type, score stars, round Fresco icon and a wrapping strip of
 * ShopBean product tiles built by ScrollViewLayout. It also shows the top and bottom divider lines
 * by position and sets a click that opens AboutDianpuAcitivty with the shop's fields as extras.
 * Tile sizes come from the screen width, read once in the constructor. setData, insert, remove and
 * clear work on the same list field that binding reads.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AboutDianpuAcitivty;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.DensityUtil;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.RequestSender;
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

import java.util.ArrayList;
import java.util.List;

public class TuijianAdapter extends BaseRecyclerAdapter<TuijianAdapter.SimpleAdapterViewHolder> {
    /**
     * Kept as an Activity because the constructor reads the window's display metrics and the click
     * handler starts an activity from it.
     */
    private final Activity mContext;
    private List<ActBean> list;
    /**
     * Reassigned for each product tile in ScrollViewLayout and used only within that same pass of
     * the loop.
     */
    private RelativeLayout rl_root;
    /**
     * Screen width in pixels, taken once in the constructor; the product tile sizes are thirds of
     * it less margins.
     */
    private final int width;
    ArrayList<String> realtimeitems=new ArrayList<String>();
    private ArrayList<String> items2;
    List list2=new ArrayList();
    /** 小卡片高度 */
    private int smallCardHeight;
    /** 大卡片高度 */
    private int largeCardHeight;
    public TuijianAdapter(List<ActBean> list, Activity mContext) {
        super();
        this.list = list;
        this.mContext=mContext;
        // Both card heights are the same 1 dip converted to pixels, so the odd/even choice in
        // onBindViewHolder gives every card the same height.
        largeCardHeight=StreamUtils.dip2px(mContext, 1);
        smallCardHeight=StreamUtils.dip2px(mContext, 1);
        DisplayMetrics dm2 = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm2);

        width = dm2.widthPixels;
    }




    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    @Override
    public int getAdapterItemViewType(int position) {
        // There is a single view type, so every item holder comes from the tuijian_item layout.
        return 0;
    }

    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        // Holders made here pass isItem false, so no child views are looked up and all their
        // fields stay null.
        return new SimpleAdapterViewHolder(view, false);
    }

    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Inflating against parent without attaching gives the item the RecyclerView's layout
        // parameters and leaves attaching to the RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tuijian_item, parent, false);//加载view
        return new SimpleAdapterViewHolder(view, true);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {
        // Read once and captured by the click listener, so a tap sends the fields of the entry
        // bound at this time.
        final ActBean map=list.get(position);
        //实现条目的点击事件
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position > -1) {
                    ActBean msg = map;
                    Intent intent = new Intent(mContext, AboutDianpuAcitivty.class);
                    // Concatenating with "" makes every extra a String, and a null field arrives
                    // as the text "null". The keys differ from the getters: name carries getUrl,
                    // facade carries getPass and leavel carries getNumber.
                    intent.putExtra("address", "" + msg.getAdress());
                    intent.putExtra("facade", "" + msg.getPass());
                    intent.putExtra("shopId", "" + msg.getId());
                    intent.putExtra("title", "" + msg.getTitle());
                    intent.putExtra("name", "" + msg.getUrl());
                    intent.putExtra("head", "" + msg.getImgPath());
                    intent.putExtra("storeType", "" + msg.getStoreType());
                    intent.putExtra("leavel", "" + msg.getNumber());
                    mContext.startActivity(intent);
                }
            }
        });
        // Both dividers are set on each bind because a recycled holder keeps its last visibility.
        // With three cards, card 0 shows line, card 2 shows line2 and card 1 shows neither; a
        // single card shows both.
        if(position==0){
            holder.line.setVisibility(View.VISIBLE);
        }else{
            holder.line.setVisibility(View.GONE);
        }
        if(position==list.size()-1){
            holder.line2.setVisibility(View.VISIBLE);
        }else{
            holder.line2.setVisibility(View.GONE);
        }
        // A null entry skips the texts, icon and product strip, leaving whatever the recycled
        // holder last showed.
        if (map!= null) {
                setProjectInfo(holder, map,position);

                // map.list is cast to ArrayList, so it must be an ArrayList of ShopBean or null.
                ScrollViewLayout(mContext,(ArrayList<ShopBean>) map.list,holder.warp,position);
        }
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        // The card height is only changed under a staggered grid layout manager; other managers
        // keep the layout's own height.
        if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            ViewGroup.LayoutParams headerLayoutParams=holder.rootView.getLayoutParams();
            headerLayoutParams.height = position % 2 != 0 ? largeCardHeight : smallCardHeight;
        }
    }

    private void setProjectInfo(final SimpleAdapterViewHolder viewHolder, ActBean map, final int position) {
        Log.i("icast",map.getTitle());
        viewHolder.title.setText(map.getTitle());
        viewHolder.name.setText(map.getStoreType());
        //星级显示
        try {
            // The score text must parse as an int for the stars to be drawn. A null or non-numeric
            // value throws, the exception is swallowed, and the three star images stay as they
            // were.
            RequestSender.getleavl(Integer.parseInt(map.getNumber()), viewHolder.xingyong1, viewHolder.xingyong2, viewHolder.xingyong3, mContext);
        } catch (Exception e) {

        }
        // The score is shown even when parsing failed: "4" gives 4分 and null gives null分.
        viewHolder.tv_xingyong.setText(map.getNumber()+"分");
        viewHolder.date.setText(map.getUrl());
        final String imgPath = map.getImgPath();
        if (imgPath != null) {
            // Runs after the view is laid out, using the path read at bind time. A null image
            // path leaves the recycled icon unchanged.
            viewHolder.user_icon.post(new Runnable() {
                @Override
                public void run() {
                    // Each bind builds a new hierarchy with an 80 pixel corner radius. It replaces
                    // whatever hierarchy the recycled view had before the new URI loads.
                    RoundingParams roundingParams=new RoundingParams();
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                            .build();
                    roundingParams.setCornersRadius(80);
                    hierarchy.setRoundingParams(roundingParams);
                    viewHolder.user_icon.setHierarchy(hierarchy);
                    viewHolder.user_icon.setImageURI(imgPath);
                }
            });
        }
    }
    //水平滚动并且贴图
    private void ScrollViewLayout(final Activity context, final ArrayList<ShopBean> list, final WarpLinearLayout lay_gallery, int position) {
        // Clears the tiles of the card this recycled holder last showed before adding this card's
        // products.
        lay_gallery.removeAllViews();
        LayoutInflater mInflater = LayoutInflater.from(context);
        // A null or empty product list leaves the strip empty.
        if (list != null && list.size() != 0) {
            for (int i = 0; i < list.size(); i++) {
                View view = mInflater.inflate(R.layout.search_tuijian_item, lay_gallery, false);

                VolleyRoundImageView2 image = view.findViewById(R.id.tv_real_title);
                TextView textView = view.findViewById(R.id.tv_more);
                TextView tv_momey = view.findViewById(R.id.tv_money);
                TextView is_money = view.findViewById(R.id.is_money);
                TextView tv_unit = view.findViewById(R.id.tv_unit);
                textView.setText(list.get(i).getName());
                tv_unit.setText("/" + list.get(i).getUnit());
                // Status "0" hides is_money and clears the unit. Any other status, including null,
                // shows is_money and keeps the unit text: unit kg with status 1 shows /kg, and an
                // empty unit leaves just /. getUnit must be non-null when status is not "0",
                // because isEmpty is called on it.
                if(list.get(i).getStatus()!=null&&list.get(i).getStatus().equals("0")){
                    tv_unit.setText("");
                    tv_momey.setText(list.get(i).getPrice());
                    is_money.setVisibility(View.GONE);
                }else{
                    if(!list.get(i).getUnit().isEmpty()){
                        tv_unit.setText("/" + list.get(i).getUnit());
                    }
                    tv_momey.setText(list.get(i).getPrice());
                    is_money.setVisibility(View.VISIBLE);
                }

                rl_root = view.findViewById(R.id.rl_root);

                lay_gallery.post(new Runnable() {
                    public void run() {
                        int hh = lay_gallery.getHeight();
                        int ww = lay_gallery.getWidth();
                    }
                });

                // The cast requires rl_root to sit directly inside a LinearLayout. At a width of
                // 1080 px, and if dip2px scales by a density of 3, the height is (1080 − 330) / 3
                // = 250 px and the width is (1080 − 240) / 3 = 280 px.
                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) rl_root.getLayoutParams(); //取控件rl_root当前的布局参数
                linearParams.height = (width - DensityUtil.dip2px(mContext, 30 * 2 + 25 * 2))/3;// 控件的高按屏宽三等分
                linearParams.width = (width- DensityUtil.dip2px(mContext, 30 * 2 +10 * 2 ))/3;// 控件的宽按屏宽三等分
                rl_root.setLayoutParams(linearParams);
                ProgressBarDrawable progressBarDrawable = new ProgressBarDrawable();
                progressBarDrawable.setBarWidth(2);
                // Each tile gets its own hierarchy, with the backg drawable center-cropped as both
                // placeholder and progress image and a 100 ms fade.
                GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(mContext.getResources())
                        .setFadeDuration(100)
                        .setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
                        .build();
                image.setHierarchy(hierarchy);
                // The tile image comes from the product's getPhone value, passed to showThumb with
                // a size of 300 by 300.
                FrescoUtils.showThumb(mContext, image, list.get(i).getPhone(), 300, 300);
                // Tiles are added in list order, so the strip shows products in the order of
                // map.list.
                lay_gallery.addView(view);
            }

        }
    }


    /**
     * Holds a card's views. The lookups run only when isItem is true, so holders built with isItem
     * false have every field null.
     */
    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public TextView title;
        public TextView tv_xingyong;
        public TextView date;
        public TextView name;
        public WarpLinearLayout warp;
        public SimpleDraweeView user_icon;
        public View line;
        public View line2;
        ImageView xingyong1;
        ImageView xingyong2;
        ImageView xingyong3;
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                line=itemView.findViewById(R.id.view1);
                line2=itemView.findViewById(R.id.view2);
                rootView = itemView.findViewById(R.id.rootview);
                name = itemView.findViewById(R.id.tv_name);
                warp = itemView.findViewById(R.id.warp);
                title = itemView.findViewById(R.id.tv_title);
                date = itemView.findViewById(R.id.tv_date);
                user_icon = itemView.findViewById(R.id.iv_account_info_user_icon);
                tv_xingyong =itemView.findViewById(R.id.tv_xingyong);
                xingyong1 =itemView.findViewById(R.id.iv_xingyong1);
                xingyong2 =itemView.findViewById(R.id.iv_xingyong2);
                xingyong3 =itemView.findViewById(R.id.iv_xingyong3);

            }
        }
    }

    /**
     * Replaces the list reference rather than copying it, then redraws all cards; later insert,
     * remove and clear act on this new list.
     */
    public void setData(List<ActBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    /**
     * Passes the current list, with the object and position, to the base class helper of the same
     * name.
     */
    public void insert(ActBean object, int position) {
        insert(list, object, position);
    }

    /**
     * Hands the current list and position to the base class remove helper.
     */
    public void remove(int position) {
        remove(list, position);
    }

    /**
     * Hands the current list to the base class clear helper.
     */
    public void clear() {
        clear(list);
    }

    /**
     * Returns null for any position at or past the end, e.g. 3 on a three-card list; a negative
     * position still reaches list.get and throws.
     */
    public ActBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }
}
