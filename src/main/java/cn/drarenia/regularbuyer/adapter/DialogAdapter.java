/*
 * Lists strings as rows of an AlertDialog. Tapping a row cancels the dialog first and then reports
 * the row's string and index to the optional DateListener.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;

import java.util.List;

public class DialogAdapter extends BaseAdapter {
    private List<String> list;
    private LayoutInflater mInflater;
    private Context mContext;
    private AlertDialog dialog;
    public DialogAdapter(List<String> list, Context mContext, AlertDialog dialog) {
        this.dialog = dialog;
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_dailog_item, null);
            holder.nameTv = convertView.findViewById(R.id.tv_name);
            holder.container = convertView.findViewById(R.id.ll_container);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.nameTv.setText(list.get(position));
        // A new listener is set on every bind so that its captured position matches the row a
        // recycled view now shows.
        holder.container.setOnClickListener(new View.OnClickListener() {
            // Holds the string of the last tap for this listener instance only; it is overwritten
            // on each click.
            private String data;
            @Override
            public void onClick(View v) {
                dialog.cancel();
                data = list.get(position);
                if (dateListener != null) {
                    dateListener.onClick(data,position);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        TextView nameTv;
        LinearLayout container;
    }


    /**
     * Optional; when null, a tap only cancels the dialog.
     */
    private DateListener dateListener;

    public interface DateListener {
        void onClick(String msg,int position);
    }

    /**
     * 设置监听
     */
    public void setDateListener(DateListener dateListener) {
        this.dateListener = dateListener;
    }
}
