/*
 * Shows ActBean entries in a ListView or GridView using act_item rows, reusing inflated rows
 * through a ViewHolder kept in each view's tag. getView binds the click handling and then calls
 * setProjectInfo, which sizes the image to the screen width and fills in the title, price and
 * unit. A click branches on the bean's store type: "ordinary" stores open
 * Normal_ShopDetailActivity straight away, while all others pass a login check and open
 * AdvancedPlayActivity with more extras.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AdvancedPlayActivity;
import cn.drarenia.regularbuyer.activity.Normal_ShopDetailActivity;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.FrescoUtils;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.view.VolleyRoundImageView2;

import com.facebook.drawee.drawable.ProgressBarDrawable;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import java.util.List;

public class ActAdapter2 extends BaseAdapter {
	/**
	 * The list is kept by reference; getCount and getView always read its current contents.
	 */
	private List<ActBean> ActList = null;
	private int weiz;
	private LayoutInflater mInflater;
	private Activity mContext;

	public ActAdapter2(List<ActBean> list, Activity context) {
		ActList = list;
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	@Override
	public int getCount() {
		return ActList.size();
	}

	@Override
	public Object getItem(int position) {
		// Records the last position asked for before returning the bean at it.
		weiz = position;
		return ActList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A fresh row is inflated and its views looked up only when no recycled view is given;
		// otherwise the holder is taken back from the tag set here.
		if(convertView == null){
			viewHolder = new ViewHolder();
			// Inflated with a null parent, so the root layout params of act_item are not applied.
			convertView = mInflater.inflate(R.layout.act_item, null);
			viewHolder.line = convertView.findViewById(R.id.view_line);
			viewHolder.image =  convertView.findViewById(R.id.iv_image);
			viewHolder.money = convertView.findViewById(R.id.tv_money);
			viewHolder.unit = convertView.findViewById(R.id.tv_unit);
			viewHolder.title = convertView.findViewById(R.id.tv_name);
			viewHolder.view1 = convertView.findViewById(R.id.view1);
			// ll_top holds the row's root view, which takes the click listener below.
			viewHolder.ll_top = convertView.findViewById(R.id.rootview);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final ActBean bean = ActList.get(position);

		viewHolder.ll_top.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The bean is read again at click time, by the position captured when the
						// row was bound.
						final ActBean bean = ActList.get(position);
						// Store type "ordinary" skips the login check and sends only the id, ctype
						// and title. Any other type needs a successful login and also sends
						// haspwd, start, dead and bid.
						if(ActList.get(position).getStoreType().equals("ordinary")){
							Intent intent = new Intent(mContext, Normal_ShopDetailActivity.class);
							intent.putExtra("shopId", bean.getId() + "");
							intent.putExtra("ctype", bean.getCtype() + "");
							intent.putExtra("title",ActList.get(position).getTitle() + "");
							mContext.startActivity(intent);
						}else {
							boolean isLogin = PublicResources.validateLoginStatus(mContext);
							if (!isLogin) {
								return;
							}
							Intent intent = new Intent(mContext, AdvancedPlayActivity.class);
							intent.putExtra("shopId", bean.getId() + "");
							intent.putExtra("ctype", bean.getCtype() + "");
							intent.putExtra("haspwd", bean.getHaspwd() + "");
							intent.putExtra("start", bean.getStartTime() + "");
							intent.putExtra("dead", bean.getDeadTime() + "");

							intent.putExtra("bid", ActList.get(position).getBid() + "");
							intent.putExtra("title",ActList.get(position).getTitle() + "");
							mContext.startActivity(intent);
						}
					}
				});


		// A null bean keeps the recycled row's old image and text, though its click listener has
		// still been replaced.
		if(bean != null){

			setProjectInfo(viewHolder, bean);
		}
		return convertView;
	}

	private void setProjectInfo(ViewHolder holder, ActBean bean) {

		// The image height is the screen width divided by 3.8, so on a 1080-pixel-wide screen it
		// is (int)(1080 / 3.8) = 284 pixels.
		WindowManager wm = mContext.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);

		int width = outMetrics.widthPixels;
		int height = 0;
		height = (int)(width / (3.8));
		RelativeLayout.LayoutParams para;
		// The cast requires that the image's parent in act_item is a RelativeLayout; any other
		// parent throws a ClassCastException here.
		para = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
		para.height = height;
		holder.image.setLayoutParams(para);

		// The image is loaded only while the activity is not finishing, so rows bound during
		// teardown show no picture. The text below is still set.
		if (!mContext.isFinishing()) {
			ProgressBarDrawable pbDrawable = new ProgressBarDrawable();
			pbDrawable.setBarWidth(2);
			GenericDraweeHierarchy hierarchy =
					new GenericDraweeHierarchyBuilder(mContext.getResources())
							.setFadeDuration(100)
							.setPlaceholderImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
							.setProgressBarImage(R.drawable.backg, ScalingUtils.ScaleType.CENTER_CROP)
							.build();
			holder.image.setHierarchy(hierarchy);

			// Unlike the card adapter, the image path is passed as stored, with no host prefix, at
			// 300 by 300.
			FrescoUtils.showThumb(mContext, holder.image, bean.getImgPath(), 300, 300);
		}
		holder.title.setText((bean.getTitle()));
		holder.money.setText(bean.getMoney() + "");
		// The unit is shown after a slash, so a unit of "kg" reads "/kg".
		holder.unit.setText("/" + bean.getUnit());
	}


	/**
	 * Only line, image, money, unit, title, view1 and ll_top are assigned in getView; the other
	 * fields stay null.
	 */
	public static class ViewHolder {
		public View line;
		public VolleyRoundImageView2 image;
		public TextView money;
		public TextView unit;
		public TextView title;
		public TextView tv_rate;
		public TextView total;
		public TextView date;
		public TextView size;
		public TextView tv_type2;
		public TextView discount;
		public View view1;
		public TextView tv_type1;
		public LinearLayout ll_top;
	}


}
