/*
 * Shows a list of ShopBean accounts, each row with a name and a balance label built from getLevel,
 * and puts a check mark on at most one row. The selection is kept as an index, currentItem, but it
 * follows the name held in data: the constructor and every getView move currentItem to the row
 * whose name equals data. Tapping a row stores that row's name in data, reports the row to the
 * registered DateListener and redraws the whole list, which clears the old mark.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

public class TansfarAdapter extends BaseAdapter {
    private List<ShopBean> list;
    private Context mContext ;
    private LayoutInflater mInflater;
    /**
     * Index of the checked row. It stays 0 when no name matches data, so the first row is checked
     * by default.
     */
    private int currentItem =0;
    /**
     * Name of the selected row. It must be non-null, because both the constructor and getView call
     * equals on it.
     */
    private String data;
    private DateListener dateListener;
    private AlertDialog dialog;

    public TansfarAdapter(List<ShopBean> list, Context mContext, AlertDialog dialog,String data){
        this.dialog=dialog;
        this.list=list;
        this.data=data;
        // Stops at the first match, so with names A, B, B and data "B" the selection starts at 1.
        for (int i = 0; i < list.size(); i++) {
            if (data.equals(list.get(i).getName())) {
                currentItem = i;
                break;
            }
        }
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_tansfar_item, null);
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.can_use = convertView.findViewById(R.id.tv_can_use);
            holder.container=convertView.findViewById(R.id.ll_container);
            holder.choose=convertView.findViewById(R.id.iv_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position is stored on the clickable container so the click handler can read which
        // row was tapped. A recycled row gets its new position on every bind.
        holder.container.setTag(position);
        holder.nameTv.setText(list.get(position).getName());
        holder.can_use.setText("余额 " + list.get(position).getLevel() + "（元）");
        // Moves the selection back to the selected name on every bind, so if two rows share that
        // name the mark ends on whichever was bound last.
        if(this.data.equals(list.get(position).getName())){
            this.currentItem=position;
        }


        if(currentItem==position){
            holder.choose.setImageResource(R.drawable.choose_right);
        }else{
            // Resource 0 clears the image, which is needed because a recycled row may still carry
            // another position's check mark.
            holder.choose.setImageResource(0);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = (Integer) v.getTag();

                if(tag==currentItem){
                    currentItem=tag;
                }else{
                    currentItem = tag;
                }
                ShopBean bean=(ShopBean) getItem(tag);
                // Updating data as well as currentItem keeps the name check in getView from moving
                // the mark back to the previous row.
                data=bean.getName();
                if (dateListener!=null){
                    dateListener.onClick(data,bean.getLevel(),bean.getCtype(),tag,bean);
                }
                // Redraws every row, so the old row loses its mark and the tapped row gains it.
                notifyDataSetChanged();
            }
        });


        return convertView;
    }
    static private class ViewHolder{
        public LinearLayout container;
        public TextView nameTv;
        public TextView can_use;
        public ImageView choose;
    }


    //选择之后的回调
    public interface DateListener{
        /**
         * Receives the tapped row's name, level, ctype, position and the bean itself, after the
         * selection has moved.
         */
        void onClick(String name,final String level, String ctype, int tag, ShopBean bean);
    }

    /**
     * If no listener is set, taps still move the check mark but report nothing.
     */
    public void setDateListener(DateListener dateListener){
        this.dateListener=dateListener;
    }


}
