/*
 * Binds ShopBean entries to tongji_right_item rows, each with a name, a getLevel balance and a
 * coloured marker image. The marker's background colour depends on the row position, not on the
 * entry, so reordering the list keeps the colours in place. Rows are recycled through a ViewHolder
 * kept in the view's tag, which holds the three child views looked up on first inflation.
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

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ShopBean;

import java.util.List;

public class TongjiRightAdapter extends BaseAdapter {
	private List<ShopBean> newsList = null;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Holds the title, balance and marker image looked up once per inflated row.
	 */
	static private class ViewHolder {
		TextView newsTitle;
		LinearLayout root;
		public TextView balance;
		public ImageView img;
	}

	private int clickTemp = 0;

	public TongjiRightAdapter(List<ShopBean> newsList, Context mContext) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.tongji_right_item, null);
			holder.newsTitle = (TextView)convertView
					.findViewById(R.id.tv_real_title);
			holder.balance = (TextView)convertView
					.findViewById(R.id.tv_balance);
			holder.img = (ImageView)convertView
					.findViewById(R.id.iv_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		ShopBean news = newsList.get(position);
		// A null entry leaves the recycled row's texts unchanged, but the marker colour below is
		// still set.
		if (news != null) {
			holder.newsTitle.setText(news.getName());
			holder.balance.setText(news.getLevel());
		}
		
		// Positions 0 to 3 each get their own colour resource, while position 4, position 5 and
		// every later position share zj_bfa. Every branch sets a colour, so a recycled marker
		// never keeps the colour of its old position.
		switch (position) {
		case 0:
			// ContextCompat.getColor turns the resource id into a colour int, which is what
			// setBackgroundColor expects.
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_057));
			break;
		case 1:
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_F46));
			break;
		case 2:
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_DA5));
			break;
		case 3:
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_425));
			break;
		case 4:
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_bfa));
			break;
		case 5:
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_bfa));
			break;
		default:
			holder.img.setBackgroundColor(ContextCompat.getColor(mContext, R.color.zj_bfa));
			break;
		}
		return convertView;
	}
	
	public void setSelectedItem(int clickTemp2) {
	        clickTemp = clickTemp2;
	        Log.i("itcast", clickTemp + "clickTemp111");
	    }

}
