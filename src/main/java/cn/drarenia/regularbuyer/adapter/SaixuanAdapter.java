/*
 * Drives a filter list in which each row is an ActBean title with a nested MyGridView of its
 * ShopBean options from specs_params2. Whether a row is expanded is kept outside the adapter in
 * PublicResources.sai_map, keyed by row position. A per-row string from PublicResources.sai_map2
 * is passed to each nested SaixuanchooseAdapter. Tapping ll_more flips that row's entry and
 * rebinds every row, so its grid shows all options when expanded and at most six when collapsed.
 * sai_map needs an entry for each bound position before binding.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.StreamUtils;
import cn.drarenia.regularbuyer.view.MyGridView;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SaixuanAdapter extends BaseRecyclerAdapter<SaixuanAdapter.SimpleAdapterViewHolder> {
    private AlertDialog dialog;
    private LinearLayout root, root2;
    boolean hasmore = false;
    private TextView newsTitle;
    private TextView newsTitle2;
    private SaixuanchooseAdapter actAdapter;
    private int curr;
    private int smallCardHeight;
    private int largeCardHeight;
    private boolean isCheck;
    private List<ActBean> list;
    private final Activity mContext;
    private List<ShopBean> list2 = new ArrayList<>();
    private List<ShopBean> list3 = new ArrayList<>();

    public SaixuanAdapter(List<ActBean> list, Activity context) {
        this.list = list;
        mContext = context;
        // Both card heights are 1dp converted to pixels, so the staggered-layout branch gives odd
        // and even rows the same height.
        largeCardHeight = StreamUtils.dip2px(context, 1);
        smallCardHeight = StreamUtils.dip2px(context, 1);
    }

    @Override
    public void onBindViewHolder(SimpleAdapterViewHolder holder, final int position, boolean isItem) {

        final ActBean info = list.get(position);
        int tagpos = position;
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int projectId = tagpos;
            }
        });
        int count = list.size();
        // The divider line shows only under the last row. With 4 rows, only position 3 shows it.
        if (position == count - 1) {
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }

        if (info != null) {
            // The more indicator shows only when there are more options than the six a collapsed
            // row displays. Seven options show it, six do not.
            if (list.get(position).specs_params2.size() > 6) {
                holder.iv_more.setVisibility(View.VISIBLE);
            } else {
                holder.iv_more.setVisibility(View.GONE);
            }
            setProjectInfo(holder, info);

            holder.ll_more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // sai_map's value is unboxed to a boolean here, so a position with no entry
                    // throws NullPointerException instead of toggling.
                    curr = position;//记录
                    if (!PublicResources.sai_map.get(curr)) {
                        PublicResources.sai_map.put(curr, true);

                    } else {
                        PublicResources.sai_map.put(curr, false);
                    }
                    // The whole list is refreshed, not one item, so every row rebinds and builds a
                    // new nested adapter.
                    SaixuanAdapter.this.notifyDataSetChanged();
                }
            });

            String parent = PublicResources.sai_map2.get(position);

            // lv_img is null for holders made by getViewHolder, which skips all view lookups, so
            // such rows get no nested grid.
            if (holder.lv_img != null) {
                // list2 is one adapter field that is cleared and refilled on every bind before it
                // is handed to the new nested adapter. Example: a row with 9 options copies
                // indices 0 to 5 when collapsed and all 9 when expanded.
                list2.clear();
                if (PublicResources.sai_map.get(position)) {
                    for (int i = 0; i < list.get(position).specs_params2.size(); i++) {
                        ShopBean actBean = list.get(position).specs_params2.get(i);
                        list2.add(actBean);
                    }

                } else {

                    if (list.get(position).specs_params2.size() > 6) {

                        for (int i = 0; i < 6; i++) {
                            ShopBean actBean = list.get(position).specs_params2.get(i);
                            list2.add(actBean);
                        }
                    } else {
                        for (int i = 0; i < list.get(position).specs_params2.size(); i++) {
                            ShopBean actBean = list.get(position).specs_params2.get(i);
                            list2.add(actBean);
                        }
                    }
                }


                actAdapter = new SaixuanchooseAdapter(list2, mContext, parent);
                holder.lv_img.setAdapter(actAdapter);

                holder.lv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                        // position is the outer row and position2 the cell within its nested grid,
                        // both counted from zero.
                        Toast.makeText(mContext, "你点击的是第" + position + "栏，第" + position2 + "项", Toast.LENGTH_SHORT).show();

                    }
                });
            }

        }

        // This applies only under a StaggeredGridLayoutManager. Odd positions take largeCardHeight
        // and even positions take smallCardHeight.
        if ((holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            // 如果当前的View是使用流式布局，设置item的高度

            ViewGroup.LayoutParams lp = holder.rootView.getLayoutParams();
            if (position % 2 != 0) {
                lp.height = largeCardHeight;
            } else {
                lp.height = smallCardHeight;
            }
        }

    }

    private void setProjectInfo(SimpleAdapterViewHolder holder, ActBean p) {

        holder.title.setText(p.getTitle());

        /**
         * 绑定事件
         */
        holder.rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

    }

    @Override
    public int getAdapterItemCount() {
        return list.size();
    }

    /**
     * The holder is built with isItem false, so none of its view fields are looked up and all of
     * them stay null.
     */
    @Override
    public SimpleAdapterViewHolder getViewHolder(View view) {
        return new SimpleAdapterViewHolder(view, false);
    }

    public void setData(List<ActBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * The parent is passed so the layout's params are resolved, with attach set to false because
     * the RecyclerView adds the view itself.
     */
    @Override
    public SimpleAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.saixuan_item, parent, false);
        return new SimpleAdapterViewHolder(view, true);
    }

    /**
     * insert, remove and clear pass the adapter's own list to the BaseRecyclerAdapter helpers, so
     * they act on the list given to the constructor or to setData.
     */
    public void insert(ActBean object, int position) {
        insert(list, object, position);
    }

    public void remove(int position) {
        remove(list, position);
    }

    public void clear() {
        clear(list);
    }

    /**
     * Returns null for a position at or past the end instead of throwing.
     */
    public ActBean getItem(int position) {
        if (position < list.size()) {
            return list.get(position);
        } else {
            return null;
        }
    }

    /**
     * Every data row uses the same view type, 0.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    public class SimpleAdapterViewHolder extends RecyclerView.ViewHolder {

        public LinearLayout rootView;

        public View line;
        public TextView title;
        public LinearLayout ll_more;
        public ImageView iv_more;

        public MyGridView lv_img, lv_img2;

        /**
         * isItem is true only for views inflated in onCreateViewHolder, and only those views get
         * their child views looked up.
         */
        public SimpleAdapterViewHolder(View itemView, boolean isItem) {
            super(itemView);
            if (isItem) {
                line = itemView.findViewById(R.id.view_line);
                title = itemView.findViewById(R.id.tv_name);
                rootView = itemView.findViewById(R.id.ll_root);
                ll_more = itemView.findViewById(R.id.ll_more);

                lv_img = itemView.findViewById(R.id.lv_img);
                lv_img2 = itemView.findViewById(R.id.lv_img2);
                iv_more = itemView.findViewById(R.id.iv_more);

            }
        }
    }

}
