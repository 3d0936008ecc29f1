/*
 * Lists PlaceBean names and highlights one selected row with gold colors, while every other row
 * uses the plain background and dark text. The selected index lives in clickTemp, which both
 * setSelection and setSelectedItem set. Neither setter refreshes the list, so a new highlight
 * appears only after the rows are bound again.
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
import cn.drarenia.regularbuyer.bean.PlaceBean;

import java.util.List;

public class LeiXingchooseAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;

	private List<PlaceBean> newsList = null;



	/**
	 * Index of the highlighted row; it starts at 0, so the first row is highlighted until a setter
	 * changes it.
	 */
	private int clickTemp = 0;

	public LeiXingchooseAdapter(List<PlaceBean> list, Context context) {
		newsList = list;
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return newsList.size();
	}

	public void setSelection(int position) {
		clickTemp = position;
	}

	@Override
	public Object getItem(int position) {
		return newsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when the list changes.
		return position;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Inflates and looks up views only for a new row view; a recycled view brings its holder
		// back through the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.shop_choose_item, null);

			holder.newsTitle = (TextView) convertView
					.findViewById(R.id.tv_real_title);
			holder.root = (LinearLayout) convertView
					.findViewById(R.id.rl_root);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		PlaceBean item = (PlaceBean) newsList.get(position);
		// The root's tag is overwritten with the current position on every bind, so a recycled
		// view never keeps an old index.
		holder.root.setTag(position);
		// Both branches set both colors because a recycled view still carries the colors of its
		// previous row.
		if (position == clickTemp){
			holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.goldenFBF));
			holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.buy_goldenCE8));
		}else
		{
			holder.root.setBackgroundColor(mContext.getResources().getColor(R.color.background));
			holder.newsTitle.setTextColor(mContext.getResources().getColor(R.color.home_black333));
		}
		// A null item leaves the recycled view's previous title text in place.
		if (item != null) {
			String content = item.getName();
			holder.newsTitle.setText(content);
		}

		return convertView;
	}

	public void setSelectedItem(int index) {
		clickTemp = index;
		Log.i("itcast", "" + clickTemp);
	}

	private static class ViewHolder {
		LinearLayout root;
		TextView newsTitle;
	}

}
