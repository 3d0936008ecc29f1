/*
 * Shows a list of strings, one per row, each in the single text view of the view_bank_item2
 * layout, and reuses recycled row views through a ViewHolder tag.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;

import java.util.List;

public class explainAdapter extends BaseAdapter {

    private List<String> list = null;
    private Activity mContext;
    private int selectedItem = 0;
    private LayoutInflater mInflater;
    private boolean showDelete = true;


    public explainAdapter(List<String> list, Activity context) {
        this.list = list;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }




    @Override
    public int getCount() {
        // The list is used as given: a null list fails here, and an empty one shows no rows.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the row id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A row is inflated and its text view looked up only once; recycled rows get their cached
        // holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_bank_item2, null);
            viewHolder.bankNameTv = convertView.findViewById(R.id.tv_code_text);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String item = list.get(position);

            viewHolder.bankNameTv.setText(item);






        return convertView;
    }

    private static class ViewHolder {
        TextView bankNameTv;
    }
}
