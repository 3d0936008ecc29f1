/*
 * An activity screen that lists entries fetched page by page from a remote list endpoint, filtered
 * by a status chosen through a row of radio tabs. onCreate sizes the tabs to a quarter of the
 * screen width, wires pull-to-refresh and automatic load-more, then asks for page 1. Every fetch
 * goes through DateTask, which posts page, borrowStatus and a limit of 12; its success callback
 * turns the returned "list" array into ActBean objects appended to the shared items list behind
 * ChoiceAdapter, then shows either the list or the no-record view. Refresh, the retry button and
 * tab changes all reset page to 1 and clear items before fetching, so the fields page and type are
 * the state every path reads and writes.
 */
package cn.drarenia.regularbuyer.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.ChoiceAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.Decimal;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;
import cn.drarenia.regularbuyer.view.CustomerFooter;
import cn.drarenia.regularbuyer.view.SmileyHeaderView;

import com.andview.refreshview.XRefreshView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChoiceFragment extends BaseActivity2 implements RadioGroup.OnCheckedChangeListener{
	private ChoiceAdapter adaptor;
	private RecyclerView lv_main;
	private XRefreshView refreshView;
	/**
	 * Sent as borrowStatus; -1 for the first tab, and onCheckedChanged sets 2, 4 or 5 for the
	 * other three.
	 */
	private int type = -1;
	/**
	 * One-based page number; load-more raises it before fetching, resets set it back to 1, and
	 * failed lowers it again when a load-more request fails.
	 */
	private int page = 1;
	/**
	 * The adapter is built over this same list, so clearing it and calling notifyDataSetChanged is
	 * how each reset empties the screen.
	 */
	private List<ActBean> items = new ArrayList<ActBean>();
	View norecord;
	private View nonet;
	private boolean flag = true;
	private boolean isReflesh = false;

    private View rootView;

	private RadioGroup mRadioGroup;
	private RadioButton mRadioButton1;
	private RadioButton mRadioButton2;
	private RadioButton mRadioButton3;
	private RadioButton mRadioButton4;
	private LinearLayout mImageView;
	private int width;
	/**
	 * Start x of the indicator's next slide animation; it must still hold the old tab's position
	 * when imageTranslateAnimation runs.
	 */
	private float mCurrentCheckedRadioLeft;// 当前被选中的RadioButton距离左侧的距离
	private HorizontalScrollView mHorizontalScrollView;// 上面的水平滚动控件
	private ViewGroup.LayoutParams lp;
	private View head;
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.fragment_my_invest);
        ImmersionBar.with(this).statusBarColor(R.color.background) .autoStatusBarDarkModeEnable(true, 0.2f).init();
		refreshView = findViewById(R.id.listview_my_invest);
		lv_main = findViewById(R.id.lv);
		lv_main.setHasFixedSize(true);
		// 获取屏幕分辨率
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Drives every tab size below; a 1080 px screen gives 270 px per tab.
		width = metric.widthPixels;  // 屏幕宽度（像素）
		//设置标题头
		head = findViewById(R.id.in_project_head);
		LinearLayout iv_back_head = head.findViewById(R.id.iv_head_back);
		iv_back_head.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		((TextView)head.findViewById(R.id.tv_head_title)).setText("精选交易");
		LinearLayout.LayoutParams headpm=(LinearLayout.LayoutParams)head.getLayoutParams();
		// Offsets the header from the top by PublicResources.TOPH pixels.
		headpm.setMargins(0, PublicResources.TOPH, 0, 0);
		nonet = findViewById(R.id.ic_nonet);
		Button noneTv = nonet.findViewById(R.id.btn_nonet);
		//无网络的时候点击加载网络信息
		noneTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isNetworkAvailable()) {
					UIUtils.showToast("无法连接，请检查网络");
					refreshView.setVisibility(View.GONE);
					nonet.setVisibility(View.VISIBLE);
				} else {
					nonet.setVisibility(View.GONE);
					refreshView.setVisibility(View.VISIBLE);
					// The list is emptied before the page 1 request so the new rows are not
					// appended after stale ones.
					items.clear();
					adaptor.notifyDataSetChanged();
					page = 1;
					httpinvest(page + "", type + "");
				}
			}
		});
		mRadioGroup = findViewById(R.id.radio);
		lp = mRadioGroup.getLayoutParams();

		// Rounds the group width down to a multiple of four so it equals the four button widths:
		// 1082 px gives 270 * 4 = 1080.
		lp.width = (width / 4) * 4;
		mRadioGroup.setLayoutParams(lp);

		mImageView = findViewById(R.id.ll_img1);
		ViewGroup.LayoutParams imgParams = mImageView.getLayoutParams();
		imgParams.width = width/4;
		mImageView.setLayoutParams(imgParams);

		mRadioButton1 = findViewById(R.id.btn1);
		ViewGroup.LayoutParams params1 = mRadioButton1.getLayoutParams();
		params1.width = width/4;
		mRadioButton1.setLayoutParams(params1);


		mRadioButton2 = findViewById(R.id.btn2);
		ViewGroup.LayoutParams params2 = mRadioButton2.getLayoutParams();
		params2.width = width/4;
		mRadioButton2.setText("交易中");
		mRadioButton2.setLayoutParams(params2);

		mRadioButton3 = findViewById(R.id.btn3);
		ViewGroup.LayoutParams params3 = mRadioButton3.getLayoutParams();
		params3.width = width/4;
		mRadioButton3.setText("收回中");
		mRadioButton3.setLayoutParams(params3);

		mRadioButton4 = findViewById(R.id.btn4);
		ViewGroup.LayoutParams params4 = mRadioButton4.getLayoutParams();
		params4.width = width/4;
		mRadioButton4.setText("已完成");
		mRadioButton4.setLayoutParams(params4);

		RadioButton btn5 = findViewById(R.id.btn5);
		ViewGroup.LayoutParams params5 = btn5.getLayoutParams();
		params5.width = width/4;
		btn5.setLayoutParams(params5);
		// The fifth button is sized like the others but hidden, leaving four visible tabs.
		btn5.setVisibility(View.GONE);
		// 顶部可以水平滚动的控件，HorizontalScrollView
		mHorizontalScrollView = findViewById(R.id.horizontalScrollView);
		// 获得当前被选中的RadioButton距离左侧的距离，并绑定选中监听
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();

		norecord = findViewById(R.id.invest_list_no_record_view);
		adaptor = new ChoiceAdapter(items, this, this);
		lv_main.setAdapter(adaptor);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		lv_main.setLayoutManager(manager);
		refreshView.setMoveForHorizontal(true);
		refreshView.setPullLoadEnable(true);
		//设置自动加载更多
		refreshView.setAutoLoadMore(true);
		refreshView.setAutoRefresh(false);
		// 设置下拉刷新箭头
		refreshView.setCustomHeaderView(new SmileyHeaderView(this));
		// 设置上拉加载更多
		adaptor.setCustomLoadMoreView(new CustomerFooter(this));
		refreshView.enableReleaseToLoadMore(true);
		refreshView.enableRecyclerViewPullUp(true);
		refreshView.enablePullUpWhenLoadCompleted(true);
		refreshView.setEmptyView(R.layout.layout_emptyview);
		// 设置刷新与加载更多监听
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				items.clear();
				adaptor.notifyDataSetChanged();
				page = 1;
				httpinvest(page + "", type + "");
				// The spinner is stopped by a fixed 500 ms timer, not by the response, so it can
				// close before the data arrives.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopRefresh();
					}
				}, 500);
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				// The page is raised before the request; failed gives it back if this load does
				// not succeed.
				page++;
				httpinvest(page + "", type + "");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshView.stopLoadMore();
					}
				}, 1000);
			}
		});
		// 获取网络信息
		httpinvest(page + "", type + "");
	}

	// 判断是否有网路
	private Boolean hasnet() {
		// Shows exactly one of the no-network view, the list or the no-record view. Returns false
		// only when no network is available.
		if (!isNetworkAvailable()) {
			refreshView.setVisibility(View.GONE);
			nonet.setVisibility(View.VISIBLE);
			norecord.setVisibility(View.GONE);
			return false;
		} else {
			nonet.setVisibility(View.GONE);
			if (items.size() > 0) {
				norecord.setVisibility(View.GONE);
				refreshView.setVisibility(View.VISIBLE);
			} else {
				norecord.setVisibility(View.VISIBLE);
				refreshView.setVisibility(View.GONE);
			}
			return true;
		}

	}
	// 回到页面时重新判断网络
	@Override
	public void onResume() {
		super.onResume();
		// On the first resume items is still empty, so the no-record view shows until the success
		// callback switches the views back.
		hasnet();
	}
	private void httpinvest(final String page, final String type) {
		DateTask(page, type);
	}


	private void DateTask(final String page, final String type) {
			// The loading dialog opened here is closed in both success and failed.
			showLoadingDialog();
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("page", page);
				map.put("borrowStatus", type);
				// Each page holds at most 12 entries.
				map.put("limit", "12");
				NetVisitor.getInstance2(map, MyChoiceFragment.this, getApplication(), "https://member-api.shop.example/m1/special/investlist", "m1", "m1", new NetVisitor.MyNetCall2() {
					private JsonArray array;
					private ActBean actBean;
					@Override
					public void success(JsonObject jo) throws IOException {
						dismissLoadingDialog();
						if (jo != null) {
							// Only a code of "1" is processed; any other code just closes the
							// dialog and leaves the list unchanged.
							if (jo.get("code").getAsString().equals("1")) {
								// Visibility here reflects the rows held before this response; it
								// is set again after parsing.
								if (items.size() > 0) {
									norecord.setVisibility(View.GONE);
									refreshView.setVisibility(View.VISIBLE);
								} else {
									norecord.setVisibility(View.VISIBLE);
									refreshView.setVisibility(View.GONE);
								}
								JsonObject obj1 = RequestSender.decodeJsonStr(jo.get("data").toString());
								if (obj1!=null&&obj1.has("list")&&obj1.get("list").isJsonArray()) {
									array = obj1.get("list").getAsJsonArray();
									// If the server's last_page is below the requested page
									// nothing is appended: with last_page 3 and page 4 the toast
									// shows, while page 1 with last_page 0 returns silently.
									// Returning here also skips the visibility update at the end.
									if (obj1.has("last_page")) {
										int  last_page = RequestSender.getField2(obj1, "last_page");
										// Compares against the activity's current page field, not
										// the page string this request was sent with.
										if (last_page<MyChoiceFragment.this.page) {
											if (MyChoiceFragment.this.page>1) {
												UIUtils.showToast("没有更多了");
											}
											return;
										}
									}
									int size = array.size();
									for (int i = 0; i < size; i++) {
										JsonObject obj = array.get(i).getAsJsonObject();
										Log.i("itcast", obj+"详细信息");
										actBean = new ActBean();
										actBean.setTitle(RequestSender.getField(obj, "borrowTitle"));
										actBean.setTotal_money(RequestSender.getField(obj, "investAmount"));
										actBean.setSize(RequestSender.getField(obj, "specs"));
										actBean.setMoney(RequestSender.getField(obj, "price"));
										actBean.setPass(RequestSender.getField(obj, "attr_unit"));
										actBean.setImgPath(RequestSender.getField(obj, "imgPath"));
										actBean.setId(RequestSender.getField2(obj, "id"));
										actBean.setBid(RequestSender.getField(obj, "borrow_id"));
										actBean.setCtype(RequestSender.getField(obj, "item_type"));
										actBean.setHaspwd(RequestSender.getField(obj, "investPWD"));
										// deadline becomes the bean's start time and deadlineMax
										// its dead time.
										String startTime =RequestSender.getField (obj,"deadline");
										String deadTime =RequestSender.getField (obj,"deadlineMax");
										actBean.setTime(RequestSender.getField(obj, "investTime"));
										// borrowAmount and annualRate are set only when the key
										// exists and is not JSON null, so those bean fields keep
										// their defaults otherwise.
										if (obj.has("borrowAmount")&&!obj.get("borrowAmount").isJsonNull()) {
											RequestSender.getField3(obj, "borrowAmount");
											Log.i("icast", "total"+RequestSender.getField3(obj, "borrowAmount"));
											actBean.setTotal(RequestSender.getField(obj, "borrowAmount"));
										}
										if (obj.has("annualRate")&&!obj.get("annualRate").isJsonNull()) {
											actBean.setAnnualRate(Decimal.getDate1(RequestSender.getField(obj, "annualRate")));
										}
										actBean.setStatus(RequestSender.getField(obj, "borrowStatus"));
										actBean.setNumber(RequestSender.getField(obj, "stock"));
										actBean.setStartTime(startTime);
										actBean.setDeadTime(deadTime);
										// Rows are appended, which is why every reset path clears
										// items first.
										items.add(actBean);
									}
									// Runs only when a list array was parsed.
									adaptor.notifyDataSetChanged();
								}
								if (items.isEmpty()) {
									norecord.setVisibility(View.VISIBLE);
									refreshView.setVisibility(View.GONE);
								} else {
									norecord.setVisibility(View.GONE);
									refreshView.setVisibility(View.VISIBLE);
								}
							}

						}
					}

					@Override
					public void failed(IOException e) {
						dismissLoadingDialog();
						// A failed load-more gives its page back so the next load-more asks for it again.
						if (MyChoiceFragment.this.page > 1 && String.valueOf(MyChoiceFragment.this.page).equals(page)) {
							MyChoiceFragment.this.page--;
						}
					}
				});
			} catch (Exception e) {
			}
	}
	/**
	 * 获取当前被选中的RadioButton距离左侧的距离
	 */
	private float getCurrentCheckedRadioLeft() {
		// Re-registers the listener on every call; this is harmless because the same listener is
		// set again.
		mRadioGroup.setOnCheckedChangeListener(this);
		if (mRadioButton1.isChecked()) {
			// The first tab's offset comes from a dimension resource, and the others are multiples
			// of width / 4. When no button is checked the method returns -1.
			return getResources().getDimension(R.dimen.rdo1);
		} else if (mRadioButton2.isChecked()) {
			return width / 4;
		} else if (mRadioButton3.isChecked()) {
			return (width / 4)*2;
		} else if (mRadioButton4.isChecked()) {
			return (width / 4)*3;
		}
		return -1;
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
		// Each case sets the filter and slides the indicator from its old position to the new tab.
		switch (checkId) {
			case R.id.btn1:
				type = -1;
				imageTranslateAnimation(getResources().getDimension(R.dimen.rdo1));
				break;
			case R.id.btn2:
				type = 2;
				imageTranslateAnimation(width/4);
				break;
			case R.id.btn3:
				type = 4;
				imageTranslateAnimation((width/4)*2);
				break;
			case R.id.btn4:
				type = 5;
				imageTranslateAnimation((width/4)*3);
				break;
			default:
				break;
		}
		// A tab change restarts from page 1 with an empty list so that rows from different filters
		// never mix.
		page = 1;
		items.clear();
		adaptor.notifyDataSetChanged();
		// 根据状态获取项目信息
		httpinvest(page+"",type+"");
		// Updated only after the animation has read the old value, so the next slide starts from
		// this tab.
		mCurrentCheckedRadioLeft = getCurrentCheckedRadioLeft();
		// 水平滚动条水平滚动
		mHorizontalScrollView.smoothScrollTo((int)mCurrentCheckedRadioLeft-(width/4), 0);
	}

	/**
	 * 将指示条平移到选中的RadioButton位置
	 */
	public void imageTranslateAnimation(float targetxy) {
		AnimationSet animationSet = new AnimationSet(true);
		// Slides horizontally from the last tab's x to the target x, with no vertical movement.
		TranslateAnimation translateAnimation = new TranslateAnimation(mCurrentCheckedRadioLeft, targetxy, 0f, 0f);
		animationSet.addAnimation(translateAnimation);
		animationSet.setFillBefore(true);
		// The translation does not move the view's layout, so fillAfter is what keeps the
		// indicator under the new tab after the 200 ms slide.
		animationSet.setFillAfter(true);
		animationSet.setDuration(200);
		mImageView.startAnimation(animationSet);
	}
}
