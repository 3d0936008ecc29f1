/*
 * Shows a list of strings like LoginAdapter, but marks the first occurrence of str in each row
 * with a colored span. str must be non-null, because its length is read on every bind. When str is
 * empty, rows show plain text.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.view.NoLineCllikcSpan;

import java.util.ArrayList;
import java.util.List;

public class LoginAdapter2 extends BaseAdapter{

	private Activity mContext;
	private LayoutInflater mInflater;
	/**
	 * The search text matched against each row; it is fixed at construction.
	 */
	private String str;
	private List<String> investList = null;


	public LoginAdapter2(ArrayList<String> investList , Activity context,String str, EditText mPhone){
		this.mContext = context;
		this.investList = investList;
		mInflater = LayoutInflater.from(mContext);
		this.str=str;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_news_item2, null);

			holder.newsTitle = convertView.findViewById(R.id.tv_phone);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String item = (String) investList.get(position);
		holder.newsTitle.setText(item);
		if (str.length()>0) {
			final SpannableStringBuilder builder = new SpannableStringBuilder(
					item);

			// Worked example: the item "13800001234" with str "0000" gives a start of 3 and an end
			// of 7, so characters 3 to 6 are colored. When there is no match, indexOf returns -1
			// and no span is set.
			int spareStart = item.indexOf(str);
			// 高亮匹配的输入内容
			int spareEnd = str.length() + spareStart;
			if (item.contains(str)) {
				// The span supplies only the buy_bule color; its click handler does nothing.
				builder.setSpan(new NoLineCllikcSpan(mContext,
						R.color.buy_bule) {

					@Override
					public void onClick(View widget) {
					}

				}, spareStart, spareEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			// A transparent highlight color keeps a touch on the span from painting a background.
			holder.newsTitle.setHighlightColor(ContextCompat.getColor(mContext,
					R.color.transparent_white));
			// Replaces the plain text set above, so a row without a match still shows the same
			// characters without a span.
			holder.newsTitle.setText(builder);
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView newsTitle;
	}
}
