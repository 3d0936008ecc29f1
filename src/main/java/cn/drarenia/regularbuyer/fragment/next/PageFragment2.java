/*
 * Lists supply items for one card id in a two-column staggered grid, loading them from the server
 * page by page. onCreateView builds the view once and queues the first DateTask. A scroll listener
 * queues further pages when the last item comes into view, and getdate restarts from page 1 with a
 * new search term. DateTask appends parsed items to bankList, which holds every item loaded so
 * far, and hands the whole list to the adapter through updateRecyclerView. page, hasmore and
 * bankList are shared by these paths, and a touch listener decides for each gesture whether the
 * host's view pager may swipe.
 */
package cn.drarenia.regularbuyer.fragment.next;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.activity.AboutDianpuAcitivty;
import cn.drarenia.regularbuyer.adapter.ItemAdapter3;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.RequestSender;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 供应商fragment
 */
public class PageFragment2 extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * mainView caches the built view, so a recreated fragment reuses it instead of inflating and
	 * loading again.
	 */
	private View mainView,layout,foot;
	private NestedScrollView no_record;
	private SwipeRefreshLayout refreshLayout;
	private RecyclerView recyclerView;
	private LinearLayoutManager mLayoutManager;
	private AboutDianpuAcitivty main;
	private JsonArray array;
	/**
	 * Sent as card_id on every list request; the no-argument constructor leaves it empty.
	 */
	private  String bid="";
	private ItemAdapter3 adapter;
	/**
	 * One-based page last requested; scroll loads increment it and getdate resets it to 1.
	 */
	int page = 1;
	/**
	 * Accumulates every item received across pages; the adapter is always given the full list
	 * starting at index 0.
	 */
	List<ActBean> bankList = new ArrayList<>();
	private ActBean actBean;
	private int lastVisibleItem = 0;
	private final int PAGE_COUNT = 10;
	private Handler mHandler = new Handler(Looper.getMainLooper());
	float startX, startY, moveX, moveY;
	String search = "";
	/**
	 * Set true when updateRecyclerView finds items, and false when it finds none or the server's
	 * last page is reached; it only decides whether the footer is shown.
	 */
	boolean hasmore = false;
	/**
	 * True once the current gesture's direction has been decided, so later moves don't flip the
	 * pager lock.
	 */
	boolean isSelectTouch = false;
	String menu_id = "-1";
	public PageFragment2(String bid) {
		this.bid=bid;
	}
	public PageFragment2() {
	}
	/*
	 * 创建fragment碎片的时候调用
	 * **/
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// On a second call the cached view is detached from its old parent, since a view can have
		// only one parent, and returned without running setup or loading again.
		if (mainView != null) {
			ViewGroup parent = (ViewGroup) mainView.getParent();
			if (parent != null) {
				parent.removeView(mainView);
			}
		} else	{
			layout = inflater.inflate(R.layout.fragment_page, container, false);
			main= (AboutDianpuAcitivty)getActivity();
			bankList.clear();
			foot=layout.findViewById(R.id.foot);
			recyclerView=layout.findViewById(R.id.recy);
			// bankList was just cleared, so the adapter starts with an empty list and false as its
			// third argument.
			adapter=new ItemAdapter3(getDatas(0,10),main,getDatas(0,10).size()>0,recyclerView);
			recyclerView.setHasFixedSize(true);
			StaggeredGridLayoutManager mStaggeredGridLayoutManager=new StaggeredGridLayoutManager(2,StaggeredGridLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(mStaggeredGridLayoutManager);
			recyclerView.setAdapter(adapter);
			no_record=layout.findViewById(R.id.view_no_record);
			refreshLayout = layout.findViewById(R.id.refreshLayout);
			refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light,
					android.R.color.holo_red_light, android.R.color.holo_orange_light,
					android.R.color.holo_green_light);
			// Pull-to-refresh is disabled here, so onRefresh runs only if refresh is enabled
			// again.
			refreshLayout.setEnabled(false);
			refreshLayout.setOnRefreshListener(this);
			SpacesItemDecoration decoration = new SpacesItemDecoration(14);
			recyclerView.addItemDecoration(decoration);
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
					super.onScrollStateChanged(recyclerView, newState);
					if (newState == RecyclerView.SCROLL_STATE_IDLE) {
						// Loads the next page when scrolling stops with the last adapter position
						// visible. For example, 10 adapter items with visible positions [8, 9]
						// give 9 + 1 == 10. When the adapter reports isFadeTips, the trigger is
						// one position earlier.
						if (!(adapter.isFadeTips()) && lastVisibleItem + 1 == adapter.getItemCount()) {
							if (hasmore)
								foot.setVisibility(View.VISIBLE);
							// The 500 ms delay lets the footer show before the request; page is
							// incremented only when the runnable runs.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									page++;
									DateTask(page);
								}
							}, 500);
						}
						if (adapter.isFadeTips() && lastVisibleItem + 2 == adapter.getItemCount()) {
							if (hasmore)
								foot.setVisibility(View.VISIBLE);

							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									page++;
									DateTask(page);
								}
							}, 500);
						}
					}
				}
				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);
					// Updated on every scroll, so the idle check above compares against the latest
					// visible position.
					lastVisibleItem = getLastVisiblePosition();
				}
			});
			init();
			// The first load is deferred 300 ms on a handler for the calling main thread, so it
			// runs after the view has been returned.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					DateTask(page);
				}
			}, 300);

			mainView=layout;
		}
		return mainView;


	}

	/**
	 * Starts a new search: resets to page 1 and empties the list before requesting, so results for
	 * the old term are not mixed in.
	 */
	public void getdate(String search,String menu){
		this.search=search;
		page=1;
		bankList.clear();
		adapter.notifyDataSetChanged();
		main.showLoadingDialog();
		DateTask(page);
	}
	private int getLastVisiblePosition() {
		int position;
		if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
			position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		} else if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
			position = ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
		} else if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
			// Staggered grids report one last-visible position per span, and the largest is taken;
			// for example, [7, 8] gives 8.
			position = getMaxPosition(layoutManager.findLastVisibleItemPositions(new int[layoutManager.getSpanCount()]));
		} else {
			position = recyclerView.getLayoutManager().getItemCount() - 1;
		}
		return position;
	}
	private int getMaxPosition(int[] positions) {
		int size = positions.length;
		// Starting from Integer.MIN_VALUE means an empty array yields MIN_VALUE; here the array
		// has one slot per span, two in this grid.
		int maxPosition = Integer.MIN_VALUE;
		for (int i = 0; i < size; i++) {
			maxPosition = Math.max(maxPosition, positions[i]);
		}
		return maxPosition;
	}
	/**
	 * Returns a new list with the items of bankList in [firstIndex, lastIndex), skipping indices
	 * past its end; getDatas(0, 10) with 4 items returns those 4.
	 */
	private List<ActBean> getDatas(int firstIndex, int lastIndex) {
		List<ActBean> bankList = new ArrayList<>();
		bankList.clear();
		for (int i = firstIndex; i < lastIndex; i++) {
			if (i < this.bankList.size()) {
				bankList.add(this.bankList.get(i));
			}
		}
		return bankList;
	}
	private void updateRecyclerView(int fromIndex, int toIndex) {
		List<ActBean> newDatas = getDatas(fromIndex, toIndex);
		if (newDatas.size() > 0) {
			hasmore=true;
			// The second argument to updateList is true when items were found and false otherwise,
			// matching hasmore.
			adapter.updateList(newDatas,true);
		} else {
			adapter.updateList(null,false);
			hasmore=false;
		}
	}
	private void init(){
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false at the end keeps the RecyclerView's own scrolling working; the
				// listener only toggles the pager.
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						startX = event.getX();
						startY = event.getY();
						Log.i("itest", "down");
						// Swiping between pages is blocked from the first touch until the
						// gesture's direction is known.
						main.viewPager.setIsScroll(false);
						isSelectTouch = false;
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						moveY = event.getY();
						if (!isSelectTouch){
							Log.i("itest","move"+moveX+"  "+moveY);
							// A move with the larger vertical distance keeps the pager locked, and
							// a larger horizontal distance frees it. Equal distances decide
							// nothing and wait for the next move.
							if(Math.abs(moveY-startY)>Math.abs(moveX-startX)){//纵向
								main.viewPager.setIsScroll(false);
								isSelectTouch = true;
							}else if(Math.abs(moveX-startX)>Math.abs(moveY-startY)){//横向
								main.viewPager.setIsScroll(true);
								isSelectTouch = true;
							}
						}
						break;
					case MotionEvent.ACTION_UP:
						Log.i("itest", "up");
						// Lifting the finger re-enables pager swiping for the next gesture.
						main.viewPager.setIsScroll(true);
						isSelectTouch = false;
						break;

				}
				return false;
			}
		});

	}

	@Override
	public void onRefresh() {
		refreshLayout.setRefreshing(true);
		// Clears the adapter and rebinds the first PAGE_COUNT items already in bankList. No
		// request is made, and the spinner is hidden after one second.
		adapter.resetDatas();
		updateRecyclerView(0, PAGE_COUNT);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				refreshLayout.setRefreshing(false);
			}
		}, 1000);


	}

	/**
	 * The page parameter shadows the field, so the callback compares last_page against the page
	 * this request asked for.
	 */
	private void DateTask(final int page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("page", "" + page);
		params.put("card_id", bid);
		// The page size of 10 matches PAGE_COUNT.
		params.put("limit", "10");
		params.put("search", search);
		NetVisitor.getInstance2(params, main, main.getApplication(),
				"https://member-api.vendor.example/m2/shop/supplyList", "m2", "MALLLIST", new NetVisitor.MyNetCall2() {
					@Override
					public void success(JsonObject result) throws IOException {
						main.dismissLoadingDialog();
						foot.setVisibility(View.GONE);
						// This empty-state check uses the list as it was before the response is
						// parsed; it is repeated after parsing.
						if(bankList.size()>0){
							no_record.setVisibility(View.GONE);
						}else{
							no_record.setVisibility(View.VISIBLE);
						}
						if (result != null && result.get("code").getAsString().equals("1")) {
							// The response's data member is decoded into an object that carries
							// the item array as its own data and may carry last_page.
							JsonObject obj = RequestSender.decodeJsonStr(result.get("data")
									.toString());
							if (obj==null||!obj.has("data") || !obj.get("data").isJsonArray()){
								return;
							}
							array = obj.get("data").getAsJsonArray();
							// A request past the last page, for example page 4 with last_page 3,
							// tells the adapter there is no more data and adds nothing.
							if (obj.has("last_page") && RequestSender.getField2(obj, "last_page") < page) {
								adapter.updateList(null, false);
								return;
							}
							for (int i = 0; i < array.size(); i++) {
								com.google.gson.JsonObject object = array.get(i).getAsJsonObject();
								Log.i("itcast",object+"详细信息");
								String id = RequestSender.getField(object, "title");
								actBean = new ActBean();
								actBean.setTitle(id);
								actBean.setCtype("gongying");
								actBean.setId(RequestSender.getField2(object, "id"));
								actBean.setImgPath(RequestSender.getField(object, "img_path"));
								actBean.setUnit(RequestSender.getField(object, "unit_name"));
								actBean.setPass(RequestSender.getField(object, "description"));
								actBean.setStatus(RequestSender.getField(object, "has_unit"));
								actBean.setMoney(RequestSender.getField(object,"price"));
								bankList.add(actBean);
							}
							if(bankList.size()>0){
								no_record.setVisibility(View.GONE);
							}else{
								no_record.setVisibility(View.VISIBLE);
							}
							// Passes the whole accumulated list, not just this page, so the
							// adapter receives every loaded item each time.
							updateRecyclerView(0, bankList.size());
							adapter.updateList(null,true);
							// On the final page, for example page 3 with last_page 3, the items
							// are still added above, and then further loading is marked finished.
							if (obj.has("last_page") && RequestSender.getField2(obj, "last_page") == page){
								adapter.updateList(null, false);
								hasmore = false;
							}

						}
					}

					@Override
					public void failed(IOException e) {
						main.dismissLoadingDialog();
					}
				});
	}

/*
* 分割线
* */
	public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

		private int space;

		public SpacesItemDecoration(int space) {
			this.space = space;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Offsets are in pixels: 14 on the left, right and bottom, and none on top.
			outRect.left = space;
			outRect.right = space;
			outRect.bottom = space;
		}
	}
}
