/*
 * Renders ShopBean entries as rows showing a name and a balance ("余额") taken from getLevel, with a
 * check mark on the single row whose index equals currentItem. data drives the selection: the
 * constructor and getView move currentItem to a row whose ctype equals data. A tap moves
 * currentItem to the tapped row, stores that row's name in data, and reports the name, level,
 * ctype, index and bean to the DateListener. It then calls notifyDataSetChanged so the check mark
 * is redrawn.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.AlertDialog;
import android.content.Context;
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

public class ChangAdapter extends BaseAdapter {

	/**
	 * Starts at the first row whose ctype matches data, or at 0 when no row matches.
	 */
	private int currentItem = 0;
	private List<ShopBean> list;
	private AlertDialog dialog;
	private LayoutInflater mInflater;
	private Context mContext;
	private String data;

	public ChangAdapter(List<ShopBean> list, Context context,
			AlertDialog showDialog, String data) {
		this.dialog = showDialog;
		this.list = list;
		this.data = data;
		for (int i = 0; i < list.size(); i++) {
			if (data.equals(list.get(i).getCtype())) {
				currentItem = i;
				break;
			}
		}
		this.mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
			return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		final View root;
		if (convertView == null) {
			viewholder = new ViewHolder();
			root = mInflater.inflate(R.layout.view_tansfar_item, null);
			viewholder.nameTv = root.findViewById(R.id.tv_name);
			viewholder.can_use = root.findViewById(R.id.tv_can_use);
			viewholder.container = (LinearLayout) root
					.findViewById(R.id.ll_container);
			viewholder.choose = root.findViewById(R.id.iv_choose);
			root.setTag(viewholder);
		} else {
			root = convertView;
			viewholder = (ViewHolder) root.getTag();
		}
		// The container tag carries the current position, so the listener reads the right row even
		// when a recycled view was first bound to another one.
		viewholder.container.setTag(position);
		viewholder.nameTv.setText(list.get(position).getName());
		// A level of "12.5" shows as "余额 12.5（元）".
		viewholder.can_use.setText("余额 " + list.get(position).getLevel() + "（元）");
		// The constructor preselects the matching row; a matching row also becomes current as it
		// is bound. data must be non-null.
		if (data.equals(list.get(position).getCtype())) {
			currentItem = position;
		}
		// The image is cleared with resource 0 for the other rows, because a recycled view would
		// otherwise keep an earlier check mark.
		if (currentItem == position) {
			viewholder.choose.setImageResource(R.drawable.choose_right);
		} else {
			viewholder.choose.setImageResource(0);
		}
		viewholder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Whatever the previous selection was, the tapped index becomes current.
				int num = (Integer) v.getTag();
				if (num == currentItem) {
					currentItem = num;
				} else {
					currentItem = num;
				}
				ShopBean shopBean = (ShopBean) getItem(num);
				// data now holds the tapped row's name, and getView compares data against each
				// row's ctype on the next redraw.
				data = shopBean.getName();

				if (dateListener != null) {
					dateListener.onClick(data, shopBean.getLevel(), shopBean.getCtype(), num, shopBean);
				}
				notifyDataSetChanged();
			}
		});
		return root;
	}

	private static class ViewHolder {
		public TextView nameTv, can_use;
		public ImageView choose;
		public LinearLayout container;
	}

	public interface DateListener {
		void onClick(String name, String amount, String ctype, int pos, ShopBean shopBean);
	}

	public void setDateListener(DateListener listener) {
		this.dateListener = listener;
	}

	/**
	 * Stays null until setDateListener is called; taps still move the selection without it.
	 */
	private DateListener dateListener;

}
