/*
 * Shows a list of recommended logistics contacts fetched from a server endpoint through
 * NetVisitor. The response's "list" array becomes ActBean groups, each holding ShopBean entries
 * with name, phone and place. These are appended to the list the adapter shares, and the adapter
 * is notified. A placeholder for "no records" or for "no network" is shown depending on the
 * outcome, and the no-network view's button checks connectivity before fetching again.
 */
package cn.drarenia.regularbuyer.activity.xiaogongju;

import android.app.AlertDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.drarenia.regularbuyer.BaseActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.WuliuAdapter;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.utils.NetVisitor;
import cn.drarenia.regularbuyer.utils.PublicResources;
import cn.drarenia.regularbuyer.utils.RequestSender;
import cn.drarenia.regularbuyer.utils.UIUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * An activity despite its name; it is started like any other screen.
 */
public class WuliuFragment extends BaseActivity2 {
	private String yuer;

	private View nonet, norecord;
	private Button btn_nonet;
	private RecyclerView lv_main;
	/**
	 * The adapter is given this same list instance, so the response handler fills it in place and
	 * then notifies the adapter.
	 */
	private List<ActBean> projectItems = new ArrayList<>();
	private WuliuAdapter actAdapter;
	private AlertDialog	dialog;
	private	String contract_status;
	private ActBean actBean;
	JsonArray array;
	@Override
	protected void onCreate(Bundle saveInstance) {
		super.onCreate(saveInstance);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wiliu_date);
		ImmersionBar.with(this) //初始化，必须调用
				.statusBarColor(R.color.background)
				.autoStatusBarDarkModeEnable(true,0.2f)
				.init();
		dialog = new AlertDialog.Builder(this)
				.create();
		initview();
	}

	private void initview() {
		View head = findViewById(R.id.in_project_head);
		LinearLayout llBack = head.findViewById(R.id.ll_home);
		LinearLayout llAction = head.findViewById(R.id.iv_head_back);
		LinearLayout.LayoutParams params=(LinearLayout.LayoutParams)llBack.getLayoutParams();
		params.setMargins(0, PublicResources.TOPH,0,0);
		llAction.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView tvTitle = head.findViewById(R.id.tv_head_title);
		tvTitle.setText("物流推荐");

		lv_main = findViewById(R.id.lv);
		lv_main.setHasFixedSize(true);
		actAdapter = new WuliuAdapter(projectItems, this);
		lv_main.setAdapter(actAdapter);
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		lv_main.setLayoutManager(layoutManager);
		nonet = findViewById(R.id.ic_nonet);
		norecord = findViewById(R.id.caital_list_no_record_view);

		btn_nonet = nonet.findViewById(R.id.btn_nonet);
		btn_nonet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retry checks connectivity first: if still offline, it shows a toast and keeps
				// the no-network view; otherwise it hides that view and fetches again.
				if(!isNetworkAvailable()){
					UIUtils.showToast("网络请求失败");
					nonet.setVisibility(View.VISIBLE);
					return;
				}
				nonet.setVisibility(View.GONE);
				getdate();

			}
		});
		// First fetch on creation; the list starts empty.
		getdate();
	}

	private void getdate() {
		// Visibility is set from the current list before the request, so on first load the
		// no-record placeholder shows behind the loading dialog until the response arrives.
		if (projectItems.isEmpty()) {
			norecord.setVisibility(View.VISIBLE);
			lv_main.setVisibility(View.GONE);
		} else {
			norecord.setVisibility(View.GONE);
			lv_main.setVisibility(View.VISIBLE);
		}
		// The request sends an empty parameter map.
		HashMap<String, String> info = new HashMap<String, String>();
		showLoadingDialog();
		NetVisitor.getInstance2(info, this, getApplication(),
				"https://member-api.shop.example/m1/tools/getWuLiuInfo", "m1", "GETWULIUINFO",
				new NetVisitor.MyNetCall2() {

					@Override
					public void success(JsonObject result) throws IOException {

						// Dismissed first so the loading dialog closes whatever the response
						// holds.
						dismissLoadingDialog();
						// A null result, or any code other than "1", leaves the list and the views
						// as they were.
						if (result!=null&&result.get("code").getAsString().equals("1")) {

							String dataStr = result.get("data").toString();
							// The "data" payload is decoded by RequestSender.decodeJsonStr before
							// "list" is read from it.
							final JsonObject root = RequestSender.decodeJsonStr(dataStr);
							if (root.has("list") && root.get("list").isJsonArray()) {
								array = root.get("list").getAsJsonArray();
								int len = array.size();

								// Example: two list entries whose "info" arrays hold 3 and 1 items
								// become two ActBeans holding 3 and 1 ShopBeans, with "address"
								// stored as place.
								for (int i = 0; i < len; i++) {
									JsonObject member = array.get(i).getAsJsonObject();
									Log.i("itcast", member + "详细信息");
									actBean = new ActBean();
									actBean.list.clear();
									actBean.setTitle(RequestSender.getField(member, "title"));
									JsonArray	shopArray = member.get("info").getAsJsonArray();
									for (int j=0;j<shopArray.size();j++) {
										ShopBean	shop = new ShopBean();
										JsonObject member1 = shopArray.get(j).getAsJsonObject();
                                        shop.setName(RequestSender.getField(member1, "name"));
										shop.setPhone(RequestSender.getField(member1, "phone"));
										shop.setPlace(RequestSender.getField(member1, "address"));
										actBean.list.add(shop);
									}

									// Each group is added after any items already in the list
									// rather than replacing them.
									projectItems.add(actBean);
								}
								actAdapter.notifyDataSetChanged();
							}
							// Runs even when "list" is missing or not an array, in which case the
							// adapter is not notified but the placeholder still matches the list.
							if (projectItems.isEmpty()) {
								norecord.setVisibility(View.VISIBLE);
								lv_main.setVisibility(View.GONE);
							} else {
								norecord.setVisibility(View.GONE);
								lv_main.setVisibility(View.VISIBLE);
							}
						}
					}

					@Override
					public void failed(IOException excep) {

						dismissLoadingDialog();
						// On failure the no-record view is hidden and the no-network view, with
						// its retry button, is shown.
						norecord.setVisibility(View.GONE);
						nonet.setVisibility(View.VISIBLE);
					}
				});
	}

	@Override
	public void onResume() {
		super.onResume();
	}



}
