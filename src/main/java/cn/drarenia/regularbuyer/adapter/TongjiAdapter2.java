/*
 * Binds a list of ActBean entries to tongji_item rows, each showing the entry's title and money
 * text. Rows are recycled through a ViewHolder kept in the view's tag, so the child lookups run
 * only when a row is first inflated. Each position also serves as its item id.
 */
package cn.drarenia.regularbuyer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.bean.ActBean;

import java.util.List;

public class TongjiAdapter2 extends BaseAdapter {
	private List<ActBean> newsList = null;
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Caches the row's title and money text views so recycled rows skip findViewById.
	 */
	static private class ViewHolder {
		TextView newsTitle;
		ImageView newsImg;
		public TextView newsmoney;
	}

	private int clickTemp = -1;

	public TongjiAdapter2(List<ActBean> newsList, Context mContext) {
		this.newsList = newsList;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return newsList.size();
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
			convertView = mInflater.inflate(R.layout.tongji_item, null);
			holder.newsTitle = (TextView)convertView
					.findViewById(R.id.tv_qianb_title);
			holder.newsmoney = (TextView)convertView
					.findViewById(R.id.tv_qianb_momey);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ActBean news = newsList.get(position);
		// A null entry is skipped, so the recycled row keeps showing whatever its previous
		// position put there.
		if (news != null) {
			holder.newsTitle.setText(news.getTitle());
			holder.newsmoney.setText(news.getMoney());
		}
		return convertView;
	}

	public void setSelection(int position) {
		clickTemp = position;
	}

}
