/*
 * Renders bank names in a ListView and highlights the current search text in each name.
 * updateListView swaps in a new list and query and asks the list to redraw. getView then reads
 * both, reusing row views through a ViewHolder stored in each view's tag.
 */
package cn.drarenia.regularbuyer.bank;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.SortModel;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import java.util.ArrayList;
import java.util.List;

public class CitybankAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Activity mContext;
    private List<SortModel> list = null;
    private int selectedItem = 0;
    private boolean showDelete = true;
    /**
     * The search text to highlight; empty means plain names.
     */
    private String str = "";
    public CitybankAdapter(List<SortModel> list,Activity mContext) {
        this.list = list;
        this.mContext = mContext;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.view_bank_item1, null);
            viewHolder.bankNameTv = convertView.findViewById(R.id.tv_item_text);
            viewHolder.bankNameTv2 = convertView.findViewById(R.id.tv_code_text);
            viewHolder.view1 = convertView.findViewById(R.id.view1);
            viewHolder.deleteBank = convertView.findViewById(R.id.iv_item_go);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A focusable child inside a ListView row would take the row's clicks, so the icon is made
        // non-focusable.
        viewHolder.deleteBank.setFocusable(false);
        viewHolder.bankNameTv2.setVisibility(View.GONE);

        SortModel sortModel = this.list.get(position);
        viewHolder.bankNameTv.setText(sortModel.name);
        // Rows are recycled, so the divider is set both ways each time and hidden only on the last
        // row.
        if (position == list.size()-1){
            viewHolder.view1.setVisibility(View.GONE);
        }else {
            viewHolder.view1.setVisibility(View.VISIBLE);
        }
        if (str.length()>0){
            int start;
            int end;
            SpannableStringBuilder style=new SpannableStringBuilder(sortModel.name);
            // indexOf is case-sensitive and finds only the first occurrence: for the name "中国银行"
            // and the query "银行" the span covers 2 to 4. A name matched only through its spelling
            // keys has no literal match and is shown without a span.
            start = sortModel.name.indexOf(str);
            end = start + str.length();
            // 高亮显示匹配的关键字
            if (sortModel.name.contains(str)){
                NoLineCllikcSpan noLineCllikcSpan = new NoLineCllikcSpan(mContext, R.color.home_green) {
                    @Override
                    public void onClick(View widget) {

                    }
                };
                style.setSpan(noLineCllikcSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Makes the pressed highlight of the clickable span transparent.
            viewHolder.bankNameTv.setHighlightColor(ContextCompat.getColor(mContext,R.color.transparent_white));
            viewHolder.bankNameTv.setText(style);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView bankNameTv;
        TextView bankNameTv2;
        ImageView deleteBank;
        public View view1;
    }

    /**
     * 更新listview的值
     */
    public void updateListView(List<SortModel> filterDataList, String str) {
        // A null list becomes an empty one, so getCount never dereferences null; a non-null list
        // is used as given.
        if (null == filterDataList) {
            this.list = new ArrayList<>();
        } else {
            this.list = filterDataList;
        }
        this.str = str;
        notifyDataSetChanged();
    }
}
