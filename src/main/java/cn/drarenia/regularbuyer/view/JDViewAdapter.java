/*
 * Supplies notice entries to a JDAdverView, which gets rows from getView and fills them through
 * setItem. Each filled row shows the notice title and its URL. Tapping a row opens
 * CommonWebViewActivity2 with the notice URL and a title chosen by the notice id.
 */
package cn.drarenia.regularbuyer.view;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.CommonWebViewActivity2;
import cn.drarenia.regularbuyer.bean.NocticeBean;

import java.util.List;

public class JDViewAdapter {

	private List<NocticeBean> mDatas;
	private OnNoticeClickListener onClickListener;
	private Activity main;

	/**
	 * Rejects a null or empty list at construction, so a built adapter always starts with at least
	 * one notice.
	 */
	public JDViewAdapter(List<NocticeBean> datas, Activity mains) {
		this.mDatas = datas;
		this.main = mains;
		if (mDatas == null || mDatas.isEmpty()) {
			throw new RuntimeException("nothing to show");
		}
	}

	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	/**
	 * There is no bounds check: the index must lie in 0 to getCount() minus 1, or the list throws.
	 */
	public NocticeBean getItem(int index) {
		return mDatas.get(index);
	}

	public View getView(final JDAdverView parent) {
		// Passing a null root means each call returns a new, unattached row, which setItem must
		// fill before it shows anything.
		View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.nociceitem, null);
		return convertView;
	}

	public void setOnNoticeClickListener(OnNoticeClickListener listener) {
		this.onClickListener = listener;
	}

	/**
	 * Each call replaces the row's click listener.
	 */
	public void setItem(View view, final NocticeBean data) {
		TextView title = view.findViewById(R.id.title);
		title.setText(data.getTitle());
		TextView tag = view.findViewById(R.id.tag);
		tag.setText(data.getUrl());
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the notice's URL; id "1" marks an activity, anything else an announcement
				String id=data.getId();
				Intent intent=new Intent(main,CommonWebViewActivity2.class);
				intent.putExtra("url", data.getUrl());
				if(id.equals("1")){
					intent.putExtra("title", "活动详情");
				}else{
					intent.putExtra("title", "公告详情");
				}
				main.startActivity(intent);
			}
		});
	}


	public interface OnNoticeClickListener {
		public void onClick(NocticeBean bean);
	}
}
