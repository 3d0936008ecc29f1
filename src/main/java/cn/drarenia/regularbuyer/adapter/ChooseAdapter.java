/*
 * Shows one row per ActBean: a title plus a grid of its first six ShopBean entries (lv_img) and a
 * second grid of the rest (lv_img2). The second grid is visible only in the row whose index equals
 * pos. Tapping ll_more moves pos to that row and rebinds the whole list, so at most one row's
 * extra grid is open at a time. list2 and list3 are scratch buffers shared by all rows; they are
 * refilled on every getView and copied before each grid adapter receives them. Tapping an entry in
 * the extra grid recolors that grid's children to mark the tapped one.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 筛选
 *
 */
public class ChooseAdapter extends BaseAdapter {
    private List<ActBean> investList = null;
    private LayoutInflater mInflater;
    private Context mContext;
    /**
     * Shared scratch buffers for the row being bound; each grid adapter gets a copy (new
     * ArrayList) so clearing these for the next row leaves grids already bound unchanged.
     */
    private List<ShopBean> list2 = new ArrayList<>();
    private List<ShopBean> list3 = new ArrayList<>();
    private boolean isCheck = false;
    public ChooseAdapter(List<ActBean> investList, Context mContext) {
        this.mContext = mContext;
        this.investList = investList;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return investList.size();
    }
    @Override
    public Object getItem(int position) {
        return investList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Index of the row whose extra grid is shown; as an int field it starts at 0, so row 0 is
     * expanded until ll_more is tapped elsewhere.
     */
    private int pos;
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.saixuan_item, null);
            holder.newsTitle = convertView.findViewById(R.id.tv_name);
            holder.rootView = convertView.findViewById(R.id.ll_root);
            holder.ll_more = convertView.findViewById(R.id.ll_more);
            holder.lv_img = convertView.findViewById(R.id.lv_img);
            holder.lv_img2 = convertView.findViewById(R.id.lv_img2);
            holder.iv_more = convertView.findViewById(R.id.iv_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ActBean shopBean = investList.get(position);
        // iv_more appears only above six entries: 8 entries show it, 6 do not; INVISIBLE keeps its
        // space in the layout.
        if (shopBean.specs_params2.size()>6){
            holder.iv_more.setVisibility(View.VISIBLE);
        }else {
            holder.iv_more.setVisibility(View.INVISIBLE);
        }
        // Must be cleared here because the buffers still hold the previous row's entries.
        list2.clear();
        list3.clear();
        holder.newsTitle.setText(shopBean.getTitle());

        // Split at index 6: with 9 entries, 0–5 go to list2 and 6–8 to list3; with 4, all go to
        // list2 and list3 stays empty, giving lv_img2 an empty adapter.
        if (investList.get(position).specs_params2.size() > 6){
            for (int i = 0; i < 6; i++) {
                ShopBean shopBean2 = investList.get(position).specs_params2.get(i);
                list2.add(shopBean2);
            }
            for (int i = 6; i <investList.get(position).specs_params2.size(); i++) {
                ShopBean shopBean2 = investList.get(position).specs_params2.get(i);
                list3.add(shopBean2);
            }
        }else {
            for (int i = 0; i <investList.get(position).specs_params2.size(); i++) {
                ShopBean shopBean2 = investList.get(position).specs_params2.get(i);
                list2.add(shopBean2);
            }
        }

        // Rows other than pos hide the extra grid with GONE, so it takes no space.
        if (pos == position){
            holder.lv_img2.setVisibility(View.VISIBLE);
        }else {
            holder.lv_img2.setVisibility(View.GONE);
        }
        // Fresh grid adapters are built on every bind, so any highlight made inside a grid is
        // dropped when the row is rebound.
        SaixuanchooseAdapter saixuanchooseAdapter = new SaixuanchooseAdapter(new ArrayList<ShopBean>(list2),mContext,"");
        holder.lv_img.setAdapter(saixuanchooseAdapter);
        holder.lv_img2.setAdapter(new SaixuanchooseAdapter(new ArrayList<ShopBean>(list3),mContext,""));
        // The listener captures this row's position; notifyDataSetChanged rebinds every visible
        // row so the previously expanded row collapses.
        holder.ll_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pos = position;
                notifyDataSetChanged();
            }
        });

        // Highlights the tapped entry with golden text on a light golden background and resets
        // every other child to the default colors; the choice is kept only in the child views, not
        // in any field.
        holder.lv_img2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                UIUtils.showToast("点击2");
                    for (int i = 0; i < parent.getCount(); i++) {
                        TextView real_title = (TextView) parent.getChildAt(i).findViewById(R.id.tv_real_title);
                        LinearLayout rl_root = (LinearLayout) parent.getChildAt(i).findViewById(R.id.rl_root);
                        if (position == i) {
                            real_title.setTextColor(mContext.getResources().getColor(R.color.buy_goldenCE8));
                            rl_root.setBackgroundColor(mContext.getResources().getColor(R.color.goldenFBF));
                        } else {
                            rl_root.setBackgroundColor(mContext.getResources().getColor(R.color.background));
                            real_title.setTextColor(mContext.getResources().getColor(R.color.home_black333));
                        }
                    }
            }
        });

        return convertView;
    }

    /**
     * Caches the lookups from saixuan_item so a recycled convertView skips findViewById.
     */
    private static class ViewHolder {
        TextView newsTitle;
        LinearLayout rootView;
        LinearLayout ll_more;
        MyGridView lv_img;
        public MyGridView lv_img2;
        public ImageView iv_more;
    }
}
