/*
 * Binds ShopBean entries to tongji_buttom_item2 rows, filling a title with the entry's name and a
 * balance with its getLevel value. Each inflated row keeps its ViewHolder in its tag, so when the
 * row is recycled it skips the view lookups. getItemId returns the position unchanged.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.util.Log;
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

public class TongjiButtomAdapter2 extends BaseAdapter {
	private List<ShopBean> newsList = null;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * newsTitle and balance are the only fields filled in getView; both come from the
	 * tongji_buttom_item2 layout ids.
	 */
	static private class ViewHolder {
		TextView newsTitle;
		LinearLayout root;
		public TextView balance;
		public ImageView iv_img;
	}

	private int clickTemp = 0;

	public TongjiButtomAdapter2(List<ShopBean> newsList, Context mContext) {
		this.newsList = newsList;
		this.mContext = mContext;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tongji_buttom_item2, null);
			holder.newsTitle = (TextView)convertView
					.findViewById(R.id.tv_real_title);
			holder.balance = (TextView)convertView
					.findViewById(R.id.tv_balance);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShopBean news = newsList.get(position);
		// Nothing is written for a null entry, so the reused row keeps the texts it held before.
		if (news != null) {
			holder.newsTitle.setText(news.getName());
			holder.balance.setText(news.getLevel());
		}
		return convertView;
	}
	
	public void setSelectedItem(int clickTemp2) {
	        clickTemp = clickTemp2;
	        Log.i("itcast", clickTemp + "clickTemp111");
	    }

}
