/*
 * Shows a list of strings, one per row, in the tv_phone text view. Row views are reused through a
 * holder kept in the view's tag, so inflation and view lookup happen only for new rows.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;

import java.util.ArrayList;
import java.util.List;

public class LoginAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;

	private List<String> investList = null;


	public LoginAdapter( ArrayList<String> investList , Context context){
		this.mContext = context;
		this.investList = investList;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		// Row count is the list size; the list is the caller's object, not a copy.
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
		// A null convertView means a new row: inflate it, look up the text view once and store the
		// holder in the tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.view_news_item, null);

			holder.newsTitle = convertView.findViewById(R.id.tv_phone);

			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		String item = (String) investList.get(position);
		// The text is set on every bind, so a recycled row always shows its current string.
		holder.newsTitle.setText(item);

		return convertView;
	}

	private static class ViewHolder {
		TextView newsTitle;
	}
}
