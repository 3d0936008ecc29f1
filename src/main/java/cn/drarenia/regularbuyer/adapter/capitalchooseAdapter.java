/*
 * Shows a list of category names and highlights the row at the selected position with a golden
 * background and blue text, while the other rows are white with dark text. Selection starts at
 * position 0, so the first row is highlighted until setSelection or setSelectedItem changes it.
 * Neither setter redraws, so the caller must call notifyDataSetChanged afterwards.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.CategoryBean;

import java.util.List;

public class capitalchooseAdapter extends BaseAdapter {
	private Context mContext;
	private List<CategoryBean> newsList = null;
	private LayoutInflater mInflater;
	private int clickTemp = 0;

	public capitalchooseAdapter(List<CategoryBean> newsList, Context context) {
		this.newsList = newsList;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	public int getCount() {
		return newsList.size();
	}

	public void setSelection(int position) {
		clickTemp = position;
	}

	public Object getItem(int position) {
		return newsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Both highlight branches set the background and text color, so a recycled row never keeps an
	 * earlier row's highlight.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.capital_choose_item, null);
			holder.newsTitle = convertView.findViewById(R.id.tv_real_title);
			holder.root = convertView.findViewById(R.id.rl_root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		CategoryBean item = newsList.get(position);
		// Tags the row's root view with its position, so code that holds only that view can tell
		// which row it belongs to.
		holder.root.setTag(position);
		if (position == clickTemp) {
			holder.root.setBackground(mContext.getResources().getDrawable(R.drawable.commit_shapegolden_15));
			holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.buy_bule));
		} else {
			holder.root.setBackground(mContext.getResources().getDrawable(R.drawable.commit_shapewhite_15));
			holder.newsTitle.setTextColor(mContext.getResources().getColor( R.color.home_black4040));
		}

		if (item != null) {
			holder.newsTitle.setText(item.getName());
		}
		return convertView;
	}

	/**
	 * Sets the same field as setSelection, and also writes the new position to the log.
	 */
	public void setSelectedItem(int position) {
		clickTemp = position;
		Log.i("itcast", clickTemp + "clickTemp111");
	}

	private static class ViewHolder {
		TextView newsTitle;
		LinearLayout root;
	}
}
