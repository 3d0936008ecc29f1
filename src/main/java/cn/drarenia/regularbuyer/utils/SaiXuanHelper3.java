/*
 * Runs a right-side filter drawer with up to six groups of selectable options, shown as six grids.
 * saixuan binds the drawer's views into static fields. It then either draws the cached option
 * groups or fetches them through httpdata2, which parses the reply and calls initdate. initdate
 * fills each grid, wires the reset, confirm, item-tap and expand/collapse listeners, and restores
 * earlier picks. Every tap stores the chosen id, fetches the option groups again and asks the
 * fragment tagged "商城" to reload with the current ids. All state is static, so it carries over
 * between openings of the drawer and between calls.
 */
package cn.drarenia.regularbuyer.utils;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import cn.drarenia.regularbuyer.MainTabActivity2;
import cn.drarenia.regularbuyer.R;
import cn.drarenia.regularbuyer.adapter.saixuanchooseAdapter1;
import cn.drarenia.regularbuyer.adapter.saixuanchooseAdapter2;
import cn.drarenia.regularbuyer.adapter.saixuanchooseAdapter3;
import cn.drarenia.regularbuyer.adapter.saixuanchooseAdapter4;
import cn.drarenia.regularbuyer.adapter.saixuanchooseAdapter5;
import cn.drarenia.regularbuyer.adapter.saixuanchooseAdapter6;
import cn.drarenia.regularbuyer.bean.ActBean;
import cn.drarenia.regularbuyer.bean.ShopBean;
import cn.drarenia.regularbuyer.fragment.ShopPageFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no instance state; every field and method is static. saixuan must run before anything
 * else, because every other path reads the view fields it binds.
 */
public class SaiXuanHelper3 {
	/**
	 * Expand flags, one per group: true means collapsed (first six options only) and false means
	 * expanded. Each expand/collapse click flips its flag, and the reset paths set them all back
	 * to true.
	 */
	private static boolean flag1 = true;
	private static boolean flag2 = true;
	private static boolean flag3 = true;
	private static boolean flag4 = true;
	private static boolean flag5 = true;
	private static boolean flag6 = true;

	//地区Id
	private static String myId3 = "0";
	//地区位置
	private static String myId4 = "0";
	//木种id
	private static String myId5 = "0";
	/**
	 * Selected option id for the sixth group; like the other myId fields, "0" means no choice has
	 * been made.
	 */
	private static String myId6 = "0";
	/**
	 * Grid and adapter fields are rebuilt whenever initdate runs, so listeners always reach the
	 * adapters of the latest fetch through these statics.
	 */
	private static GridView jiank1;
	private static saixuanchooseAdapter1 adapter1;
	/**
	 * Backing list for grid 1. It is cleared and refilled in place and then handed to a fresh
	 * adapter in initdate, so a notifyDataSetChanged call shows the new contents.
	 */
	private static List<ShopBean> items1 = new ArrayList<>();
	/**
	 * Selected option id for the first group. httpdata2 sends it as "product_type", so it also
	 * narrows the next fetch.
	 */
	private static String myId1 = "0";
	private static String myId2 = "0";
	/**
	 * Title passed to saixuan; the value "默认" makes initdate clear every pick once, and initdate
	 * then blanks it so the clearing does not repeat.
	 */
	private static String title2;
	private static GridView jiank2;
	private static saixuanchooseAdapter2 adapter2;
	private static List<ShopBean> items2 = new ArrayList<>();
	private static GridView jiank3;
	private static saixuanchooseAdapter3 adapter3;
	private static List<ShopBean> items3 = new ArrayList<>();
	private static GridView jiank4;
	private static saixuanchooseAdapter4 adapter4;
	private static List<ShopBean> items4 = new ArrayList<>();
	private static GridView jiank5;
	private static saixuanchooseAdapter5 adapter5;
	private static List<ShopBean> items5 = new ArrayList<>();
	private static GridView jiank6;
	private static saixuanchooseAdapter6 adapter6;
	private static List<ShopBean> items6 = new ArrayList<>();

	/**
	 * Option groups from the last successful fetch, in server order; group i feeds grid i+1.
	 * Because it is static, a later saixuan call finds it non-empty and skips the network.
	 */
	private static List<ActBean> projectItems = new ArrayList<>();

	/**
	 * Set once the user taps an item in a grid; never cleared in the shown code. initdate uses
	 * these flags at its end to reselect point1..point6 on the rebuilt adapters.
	 */
	private static boolean check1 = false;
	private static boolean check2 = false;
	private static boolean check3 = false;
	private static boolean check4 = false;
	private static boolean check5 = false;
	private static boolean check6 = false;

	/**
	 * Positions of the last tapped item in each grid, counted within the list shown at tap time
	 * and not within the full option group.
	 */
	private static int point1;
	private static int point2;
	private static int point3;
	private static int point4;
	private static int point5;
	private static int point6;

	/**
	 * Expand/collapse toggles, one per group; each is visible only when its group has more than
	 * six options.
	 */
	private static LinearLayout open1;
	private static LinearLayout open2;
	private static LinearLayout open3;
	private static LinearLayout open4;
	private static LinearLayout open5;
	private static LinearLayout open6;

	/**
	 * Label and arrow for each toggle; the label text ("展开" collapsed, "收起" expanded) is what
	 * initdate reads to decide how many options to show.
	 */
	private static TextView tv_sai1;
	private static ImageView iv_sai1;
	private static TextView tv_sai2;
	private static ImageView iv_sai2;
	private static ImageView iv_sai3;
	private static TextView tv_sai3;
	private static ImageView iv_sai4;
	private static TextView tv_sai4;
	private static ImageView iv_sai5;
	private static TextView tv_sai5;
	private static ImageView iv_sai6;
	private static TextView tv_sai6;

	/**
	 * Group title labels. Label i+1 is shown and given projectItems.get(i)'s title only when that
	 * group exists.
	 */
	private static TextView tv_text1;
	private static TextView tv_text2;
	private static TextView tv_text3;
	private static TextView tv_text4;
	private static TextView tv_text5;
	private static TextView tv_text6;

	/**
	 * Does nothing; callers use the static saixuan method instead.
	 */
	public SaiXuanHelper3(MainTabActivity2 context, View view, DrawerLayout drawerLayout) {
	}

	/**
	 * Entry point: binds all views from the drawer layout v, then draws cached groups or fetches
	 * them. come is sent to the server as "type"; title is kept in title2.
	 */
	public static void saixuan(View v, MainTabActivity2 context, DrawerLayout drawerLayout, String come, String title) {
		title2 = title;
		View view = v.findViewById(R.id.view_base3);
		// Alpha 25 out of 255 leaves the background of view_base3 almost transparent.
		view.getBackground().setAlpha(25);
		jiank1 = v.findViewById(R.id.gv_jiank1);
		jiank2 = v.findViewById(R.id.gv_jiank2);
		jiank3 = v.findViewById(R.id.gv_jiank3);
		jiank4 = v.findViewById(R.id.gv_jiank4);
		jiank5 = v.findViewById(R.id.gv_jiank5);
		jiank6 = v.findViewById(R.id.gv_jiank6);
		open1 = v.findViewById(R.id.ll_open1);
		open2 = v.findViewById(R.id.ll_open2);
		open3 = v.findViewById(R.id.ll_open3);
		open4 = v.findViewById(R.id.ll_open4);
		open5 = v.findViewById(R.id.ll_open5);
		open6 = v.findViewById(R.id.ll_open6);
		tv_sai1 = v.findViewById(R.id.tv_sai1);
		iv_sai1 = v.findViewById(R.id.iv_sai1);
		tv_sai2 = v.findViewById(R.id.tv_sai2);
		iv_sai2 = v.findViewById(R.id.iv_sai2);
		iv_sai3 = v.findViewById(R.id.iv_sai3);
		tv_sai3 = v.findViewById(R.id.tv_sai3);
		iv_sai4 = v.findViewById(R.id.iv_sai4);
		tv_sai4 = v.findViewById(R.id.tv_sai4);
		iv_sai5 = v.findViewById(R.id.iv_sai5);
		tv_sai5 = v.findViewById(R.id.tv_sai5);
		iv_sai6 = v.findViewById(R.id.iv_sai6);
		tv_sai6 = v.findViewById(R.id.tv_sai6);
		tv_text1 = v.findViewById(R.id.tv_text1);
		tv_text2 = v.findViewById(R.id.tv_text2);
		tv_text3 = v.findViewById(R.id.tv_text3);
		tv_text4 = v.findViewById(R.id.tv_text4);
		tv_text5 = v.findViewById(R.id.tv_text5);
		tv_text6 = v.findViewById(R.id.tv_text6);

		// A non-empty cache draws at once; otherwise httpdata2 fetches first and calls initdate
		// itself when the reply parses.
		if (projectItems.size() > 0) {
			initdate(v, context, drawerLayout, come);
		} else {
			httpdata2(context, v, drawerLayout, come);
		}
	}

	/**
	 * Rebuilds all six grids from projectItems and reattaches every listener. It runs after each
	 * successful fetch, and it reads projectItems.get(0), so at least one group must exist.
	 */
	private static void initdate(View choose, MainTabActivity2 context, DrawerLayout drawerLayout, String come) {
		// Group 1 is always shown. Groups 2 to 6 appear only when the server sent that many
		// groups: with three groups, rows 2 and 3 show and rows 4 to 6 are GONE.
		if (projectItems.size() > 1) {
			// Later code may override this: the option-count checks below hide the toggle again
			// when the group has six or fewer options.
			open2.setVisibility(View.VISIBLE);
			tv_text2.setVisibility(View.VISIBLE);
		} else {
			open2.setVisibility(View.GONE);
			tv_text2.setVisibility(View.GONE);
		}
		if (projectItems.size() > 2) {
			open3.setVisibility(View.VISIBLE);
			tv_text3.setVisibility(View.VISIBLE);
		} else {
			open3.setVisibility(View.GONE);
			tv_text3.setVisibility(View.GONE);
		}
		if (projectItems.size() > 3) {
			open4.setVisibility(View.VISIBLE);
			tv_text4.setVisibility(View.VISIBLE);
		} else {
			open4.setVisibility(View.GONE);
			tv_text4.setVisibility(View.GONE);
		}
		if (projectItems.size() > 4) {
			open5.setVisibility(View.VISIBLE);
			tv_text5.setVisibility(View.VISIBLE);
		} else {
			open5.setVisibility(View.GONE);
			tv_text5.setVisibility(View.GONE);
		}
		if (projectItems.size() > 5) {
			open6.setVisibility(View.VISIBLE);
			tv_text6.setVisibility(View.VISIBLE);
		} else {
			open6.setVisibility(View.GONE);
			tv_text6.setVisibility(View.GONE);
		}

		tv_text1.setText(projectItems.get(0).getTitle());
		if (projectItems.size() > 1) {
			tv_text2.setText(projectItems.get(1).getTitle());
		}
		if (projectItems.size() > 2) {
			tv_text3.setText(projectItems.get(2).getTitle());
		}
		if (projectItems.size() > 3) {
			tv_text4.setText(projectItems.get(3).getTitle());
		}
		if (projectItems.size() > 4) {
			tv_text5.setText(projectItems.get(4).getTitle());
		}
		if (projectItems.size() > 5) {
			tv_text6.setText(projectItems.get(5).getTitle());
		}
		// All six lists are emptied before refilling, so groups past the current group count stay
		// empty and their grids draw nothing.
		items1.clear();
		items2.clear();
		items3.clear();
		items4.clear();
		items5.clear();
		items6.clear();
		// Choice depends on the label text rather than flag1. Collapsed with more than six
		// options, only indices 0 to 5 go in: a group of 9 shows 6 and shows the toggle. With six
		// or fewer, all options show and the toggle hides.
		if (tv_sai1.getText().equals("展开")) {
			if (projectItems.get(0).specs_params2.size() > 6) {
				open1.setVisibility(View.VISIBLE);
				for (int i = 0; i < 6; i++) {
					ShopBean shopBean = projectItems.get(0).specs_params2.get(i);
					items1.add(shopBean);
				}
			} else {
				open1.setVisibility(View.GONE);
				for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
					items1.add(projectItems.get(0).specs_params2.get(i));
				}
			}

		} else {
			// Expanded state: every option is shown, and the toggle stays visible only if there
			// are more than six to collapse back to.
			if (projectItems.get(0).specs_params2.size() > 6) {
				open1.setVisibility(View.VISIBLE);
				for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
					items1.add(projectItems.get(0).specs_params2.get(i));
				}
			} else {
				open1.setVisibility(View.GONE);
				for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
					items1.add(projectItems.get(0).specs_params2.get(i));
				}
			}
		}

		// The same fill rule, applied to groups 2 to 6, each guarded by the group count so get(n)
		// is never called past the end of projectItems.
		if (projectItems.size() > 1) {
			if (tv_sai2.getText().equals("展开")) {
				if (projectItems.get(1).specs_params2.size() > 6) {
					open2.setVisibility(View.VISIBLE);
					for (int i = 0; i < 6; i++) {
						ShopBean shopBean = projectItems.get(1).specs_params2.get(i);
						items2.add(shopBean);
					}
				} else {
					open2.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
						items2.add(projectItems.get(1).specs_params2.get(i));
					}
				}

			} else {
				if (projectItems.get(1).specs_params2.size() > 6) {
					open2.setVisibility(View.VISIBLE);
					for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
						items2.add(projectItems.get(1).specs_params2.get(i));
					}
				} else {
					open2.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
						items2.add(projectItems.get(1).specs_params2.get(i));
					}
				}
			}
		}

		if (projectItems.size() > 2) {
			if (tv_sai3.getText().equals("展开")) {
				if (projectItems.get(2).specs_params2.size() > 6) {
					open3.setVisibility(View.VISIBLE);
					for (int i = 0; i < 6; i++) {
						ShopBean shopBean = projectItems.get(2).specs_params2.get(i);
						items3.add(shopBean);
					}
				} else {
					open3.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
						items3.add(projectItems.get(2).specs_params2.get(i));
					}
				}

			} else {
				if (projectItems.get(2).specs_params2.size() > 6) {
					open3.setVisibility(View.VISIBLE);
					for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
						items3.add(projectItems.get(2).specs_params2.get(i));
					}
				} else {
					open3.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
						items3.add(projectItems.get(2).specs_params2.get(i));
					}
				}
			}
		}

		if (projectItems.size() > 3) {
			if (tv_sai4.getText().equals("展开")) {
				if (projectItems.get(3).specs_params2.size() > 6) {
					open4.setVisibility(View.VISIBLE);
					for (int i = 0; i < 6; i++) {
						ShopBean shopBean = projectItems.get(3).specs_params2.get(i);
						items4.add(shopBean);
					}
				} else {
					open4.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
						items4.add(projectItems.get(3).specs_params2.get(i));
					}
				}

			} else {
				if (projectItems.get(3).specs_params2.size() > 6) {
					open4.setVisibility(View.VISIBLE);
					for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
						items4.add(projectItems.get(3).specs_params2.get(i));
					}
				} else {
					open4.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
						items4.add(projectItems.get(3).specs_params2.get(i));
					}
				}
			}
		}

		if (projectItems.size() > 4) {
			if (tv_sai5.getText().equals("展开")) {
				if (projectItems.get(4).specs_params2.size() > 6) {
					open5.setVisibility(View.VISIBLE);
					for (int i = 0; i < 6; i++) {
						ShopBean shopBean = projectItems.get(4).specs_params2.get(i);
						items5.add(shopBean);
					}
				} else {
					open5.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
						items5.add(projectItems.get(4).specs_params2.get(i));
					}
				}

			} else {
				if (projectItems.get(4).specs_params2.size() > 6) {
					open5.setVisibility(View.VISIBLE);
					for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
						items5.add(projectItems.get(4).specs_params2.get(i));
					}
				} else {
					open5.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
						items5.add(projectItems.get(4).specs_params2.get(i));
					}
				}
			}
		}

		if (projectItems.size() > 5) {
			if (tv_sai6.getText().equals("展开")) {
				if (projectItems.get(5).specs_params2.size() > 6) {
					open6.setVisibility(View.VISIBLE);
					for (int i = 0; i < 6; i++) {
						ShopBean shopBean = projectItems.get(5).specs_params2.get(i);
						items6.add(shopBean);
					}
				} else {
					open6.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
						items6.add(projectItems.get(5).specs_params2.get(i));
					}
				}

			} else {
				if (projectItems.get(5).specs_params2.size() > 6) {
					open6.setVisibility(View.VISIBLE);
					for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
						items6.add(projectItems.get(5).specs_params2.get(i));
					}
				} else {
					open6.setVisibility(View.GONE);
					for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
						items6.add(projectItems.get(5).specs_params2.get(i));
					}
				}
			}
		}


		// New adapters are created on every run because the grids are rebuilt after each fetch;
		// any earlier selection is put back by the check blocks at the end.
		adapter1 = new saixuanchooseAdapter1(items1, context);
		jiank1.setAdapter(adapter1);

		// Only the second adapter is also given the current group-2 id at construction.
		adapter2 = new saixuanchooseAdapter2(items2, context, myId2);
		jiank2.setAdapter(adapter2);

		adapter3 = new saixuanchooseAdapter3(items3, context);
		jiank3.setAdapter(adapter3);

		adapter4 = new saixuanchooseAdapter4(items4, context);
		jiank4.setAdapter(adapter4);

		adapter5 = new saixuanchooseAdapter5(items5, context);
		jiank5.setAdapter(adapter5);

		adapter6 = new saixuanchooseAdapter6(items6, context);
		jiank6.setAdapter(adapter6);

		// A "默认" title clears every pick, label, arrow, flag, id and position. It then fetches
		// again with all ids at "0". title2 is blanked first, so the initdate call that follows
		// the fetch skips this block.
		if (title2.equals("默认")) {
			title2 = "";
			adapter1.setSelectedItem(0);
			adapter1.notifyDataSetChanged();

			adapter2.setSelectedItem(0);
			adapter2.notifyDataSetChanged();

			adapter3.setSelectedItem(0);
			adapter3.notifyDataSetChanged();

			adapter4.setSelectedItem(0);
			adapter4.notifyDataSetChanged();

			adapter5.setSelectedItem(0);
			adapter5.notifyDataSetChanged();

			adapter6.setSelectedItem(0);
			adapter6.notifyDataSetChanged();

			tv_sai1.setText("展开");
			tv_sai2.setText("展开");
			tv_sai3.setText("展开");
			tv_sai4.setText("展开");
			tv_sai5.setText("展开");
			tv_sai6.setText("展开");

			iv_sai1.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
			iv_sai2.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
			iv_sai3.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
			iv_sai4.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
			iv_sai5.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
			iv_sai6.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

			flag1 = true;
			flag2 = true;
			flag3 = true;
			flag4 = true;
			flag5 = true;
			flag6 = true;

			myId1 = "0";
			myId2 = "0";
			myId3 = "0";
			myId4 = "0";
			myId5 = "0";
			myId6 = "0";

			point1 = 0;
			point2 = 0;
			point3 = 0;
			point4 = 0;
			point5 = 0;
			point6 = 0;
			httpdata2(context, choose, drawerLayout, come);
		}

		// Reset button: the same clearing as the "默认" case. It also refetches the options and
		// pushes the all-"0" ids to the shop fragment so its listing reloads unfiltered.
		Button reset = choose.findViewById(R.id.btn_reset);
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				adapter1.setSelectedItem(0);
				adapter1.notifyDataSetChanged();

				adapter2.setSelectedItem(0);
				adapter2.notifyDataSetChanged();

				adapter3.setSelectedItem(0);
				adapter3.notifyDataSetChanged();

				adapter4.setSelectedItem(0);
				adapter4.notifyDataSetChanged();

				adapter5.setSelectedItem(0);
				adapter5.notifyDataSetChanged();

				adapter6.setSelectedItem(0);
				adapter6.notifyDataSetChanged();

				tv_sai1.setText("展开");
				tv_sai2.setText("展开");
				tv_sai3.setText("展开");
				tv_sai4.setText("展开");
				tv_sai5.setText("展开");
				tv_sai6.setText("展开");

				iv_sai1.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
				iv_sai2.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
				iv_sai3.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
				iv_sai4.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
				iv_sai5.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
				iv_sai6.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

				flag1 = true;
				flag2 = true;
				flag3 = true;
				flag4 = true;
				flag5 = true;
				flag6 = true;

				myId1 = "0";
				myId2 = "0";
				myId3 = "0";
				myId4 = "0";
				myId5 = "0";
				myId6 = "0";

				point1 = 0;
				point2 = 0;
				point3 = 0;
				point4 = 0;
				point5 = 0;
				point6 = 0;
				httpdata2(context, choose, drawerLayout, come);
				try {
					// The fragment is looked up by the tag "商城" on every click. If the tag maps to
					// another type, the ClassCastException is printed and the fragment is not told
					// to reload.
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		});

		// Confirm only closes the drawer from the end edge; filters were already applied as each
		// item was tapped.
		Button button = choose.findViewById(R.id.btn_sure);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				drawerLayout.closeDrawer(Gravity.END);
			}
		});

		// Tapping in grid 1 records the option's id and position, highlights it and refetches the
		// groups with the new product_type. It then hands all six ids to the shop fragment.
		jiank1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myId1 = items1.get(position).getId();
				point1 = position;
				check1 = true;
				adapter1.setSelectedItem(point1);
				adapter1.notifyDataSetChanged();
				// The refetch calls initdate again on success, which rebuilds the adapters and
				// reselects point1 because check1 is now true.
				httpdata2(context, choose, drawerLayout, come);
				try {
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		});

		jiank2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myId2 = items2.get(position).getId();
				point2 = position;
				adapter2.setSelectedItem(point2);
				adapter2.notifyDataSetChanged();
				check2 = true;
				httpdata2(context, choose, drawerLayout, come);
				try {
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		});

		// Choosing in group 3 resets groups 4 to 6 to "0" and position 0, so the refetch starts
		// those groups without a pick. The existing comments call group 3 the region and group 4
		// the position.
		jiank3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter3.setSelectedItem(position);
				adapter3.notifyDataSetChanged();
				myId3 = items3.get(position).getId();
				myId4 = "0";
				myId5 = "0";
				myId6 = "0";

				point4 = 0;
				point5 = 0;
				point6 = 0;

				point3 = position;
				check3 = true;
				httpdata2(context, choose, drawerLayout, come);
				try {
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}

			}
		});

		// Choosing in group 4 clears only the later groups 5 and 6; groups 1 to 3 keep their
		// picks.
		jiank4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter4.setSelectedItem(position);
				adapter4.notifyDataSetChanged();
				myId4 = items4.get(position).getId();
				myId5 = "0";
				myId6 = "0";

				point5 = 0;
				point6 = 0;
				point4 = position;
				check4 = true;
				httpdata2(context, choose, drawerLayout, come);

				try {
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		});
		// Choosing in group 5 clears group 6. point5 is zeroed and then set to the tapped
		// position, so only the second assignment takes effect.
		jiank5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter5.setSelectedItem(position);
				adapter5.notifyDataSetChanged();
				myId5 = items5.get(position).getId();
				myId6 = "0";

				point5 = 0;
				point6 = 0;

				point5 = position;
				check5 = true;
				httpdata2(context, choose, drawerLayout, come);
				try {
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}
			}
		});

		// Group 6 has no later groups to clear; its id and position are reset and then at once
		// overwritten with the tapped item.
		jiank6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				myId6 = "0";
				point6 = 0;
				adapter6.setSelectedItem(position);
				adapter6.notifyDataSetChanged();
				myId6 = items6.get(position).getId();
				point6 = position;
				check6 = true;
				httpdata2(context, choose, drawerLayout, come);
				try {
					ShopPageFragment shopPageFragment = (ShopPageFragment) context.fragmentManager.findFragmentByTag("商城");
					shopPageFragment.getdate2(myId1, myId2, myId3, myId4, myId5,myId6);
				} catch (ClassCastException e) {
					e.printStackTrace();
				}

			}
		});

		// Expand/collapse for group 1: rebuilds items1 from the full option group and
		// re-highlights the option whose id equals myId1, because positions change when the list
		// length changes.
		open1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items1.clear();
				// Flipping first means a false flag after the flip marks the expanded state just
				// entered.
				flag1 = !flag1;
				if (!flag1) {
					tv_sai1.setText("收起");
					iv_sai1.setBackground(ContextCompat.getDrawable(context, R.drawable.sai_up));
					// Expanded: all options are added. An id of "0" matches nothing unless an
					// option really has id "0", so no highlight moves then.
					for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
						items1.add(projectItems.get(0).specs_params2.get(i));
						if (myId1 != null && projectItems.get(0).specs_params2.get(i).getId().equals(myId1)) {
							adapter1.setSelectedItem(i);
							adapter1.notifyDataSetChanged();
						}
					}
				} else {
					tv_sai1.setText("展开");
					iv_sai1.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));
					// Collapsed: exactly six options are added. This relies on the toggle only
					// being visible when the group has more than six.
					for (int i = 0; i < 6; i++) {
						items1.add(projectItems.get(0).specs_params2.get(i));
						// A pick at index 7 is not among the six shown, so no item is
						// re-highlighted on collapse.
						if (myId1 != null && projectItems.get(0).specs_params2.get(i).getId().equals(myId1)) {
							adapter1.setSelectedItem(i);
							adapter1.notifyDataSetChanged();
						}
					}
				}
				// One final refresh covers the case where no id matched, so the grid still redraws
				// with the new list length.
				adapter1.notifyDataSetChanged();
			}
		});

		// Groups 2 to 6 toggle exactly like group 1, each against its own projectItems index,
		// items list, flag and myId field.
		open2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items2.clear();
				flag2 = !flag2;
				if (!flag2) {
					tv_sai2.setText("收起");
					iv_sai2.setBackground(ContextCompat.getDrawable(context, R.drawable.sai_up));
					for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
						items2.add(projectItems.get(1).specs_params2.get(i));
						if (myId2 != null && projectItems.get(1).specs_params2.get(i).getId().equals(myId2)) {
							adapter2.setSelectedItem(i);
							adapter2.notifyDataSetChanged();
						}
					}
				} else {
					tv_sai2.setText("展开");
					iv_sai2.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

					for (int i = 0; i < 6; i++) {
						items2.add(projectItems.get(1).specs_params2.get(i));
						if (myId2 != null && projectItems.get(1).specs_params2.get(i).getId().equals(myId2)) {
							adapter2.setSelectedItem(i);
							adapter2.notifyDataSetChanged();
						}
					}
				}
				adapter2.notifyDataSetChanged();
			}
		});

		open3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items3.clear();
				flag3 = !flag3;
				if (!flag3) {
					tv_sai3.setText("收起");
					iv_sai3.setBackground(ContextCompat.getDrawable(context, R.drawable.sai_up));
					for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
						items3.add(projectItems.get(2).specs_params2.get(i));
						if (myId3 != null && projectItems.get(2).specs_params2.get(i).getId().equals(myId3)) {
							adapter3.setSelectedItem(i);
							adapter3.notifyDataSetChanged();
						}
					}
				} else {
					tv_sai3.setText("展开");
					iv_sai3.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

					for (int i = 0; i < 6; i++) {
						items3.add(projectItems.get(2).specs_params2.get(i));
						if (myId3 != null && projectItems.get(2).specs_params2.get(i).getId().equals(myId3)) {
							adapter3.setSelectedItem(i);
							adapter3.notifyDataSetChanged();
						}
					}
				}
				adapter3.notifyDataSetChanged();
			}
		});

		open4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items4.clear();
				flag4 = !flag4;
				if (!flag4) {
					tv_sai4.setText("收起");
					iv_sai4.setBackground(ContextCompat.getDrawable(context, R.drawable.sai_up));
					for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
						items4.add(projectItems.get(3).specs_params2.get(i));
						if (myId4 != null && projectItems.get(3).specs_params2.get(i).getId().equals(myId4)) {
							adapter4.setSelectedItem(i);
							adapter4.notifyDataSetChanged();
						}
					}
				} else {
					tv_sai4.setText("展开");
					iv_sai4.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

					for (int i = 0; i < 6; i++) {
						items4.add(projectItems.get(3).specs_params2.get(i));
						if (myId4 != null && projectItems.get(3).specs_params2.get(i).getId().equals(myId4)) {
							adapter4.setSelectedItem(i);
							adapter4.notifyDataSetChanged();
						}
					}
				}
				adapter4.notifyDataSetChanged();
			}
		});

		open5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items5.clear();
				flag5 = !flag5;
				if (!flag5) {
					tv_sai5.setText("收起");
					iv_sai5.setBackground(ContextCompat.getDrawable(context, R.drawable.sai_up));
					for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
						items5.add(projectItems.get(4).specs_params2.get(i));
						if (myId5 != null && projectItems.get(4).specs_params2.get(i).getId().equals(myId5)) {
							adapter5.setSelectedItem(i);
							adapter5.notifyDataSetChanged();
						}
					}
				} else {
					tv_sai5.setText("展开");
					iv_sai5.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

					for (int i = 0; i < 6; i++) {
						items5.add(projectItems.get(4).specs_params2.get(i));
						if (myId5 != null && projectItems.get(4).specs_params2.get(i).getId().equals(myId5)) {
							adapter5.setSelectedItem(i);
							adapter5.notifyDataSetChanged();
						}
					}
				}
				adapter5.notifyDataSetChanged();
			}
		});

		open6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				items6.clear();
				flag6 = !flag6;
				if (!flag6) {
					tv_sai6.setText("收起");
					iv_sai6.setBackground(ContextCompat.getDrawable(context, R.drawable.sai_up));
					for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
						items6.add(projectItems.get(5).specs_params2.get(i));
						if (myId6 != null && projectItems.get(5).specs_params2.get(i).getId().equals(myId6)) {
							adapter6.setSelectedItem(i);
							adapter6.notifyDataSetChanged();
						}
					}
				} else {
					tv_sai6.setText("展开");
					iv_sai6.setBackground(ContextCompat.getDrawable(context, R.drawable.saidown));

					for (int i = 0; i < 6; i++) {
						items6.add(projectItems.get(5).specs_params2.get(i));
						if (myId6 != null && projectItems.get(5).specs_params2.get(i).getId().equals(myId6)) {
							adapter6.setSelectedItem(i);
							adapter6.notifyDataSetChanged();
						}
					}
				}
				adapter6.notifyDataSetChanged();
			}
		});
		// Restores highlights after the adapters were recreated above. Only grids the user has
		// tapped are touched; the rest keep the default that setSelectedItem(0) elsewhere would
		// give.
		if (check1) {
			adapter1.setSelectedItem(point1);
			adapter1.notifyDataSetChanged();
		}
		if (check2) {
			adapter2.setSelectedItem(point2);
			adapter2.notifyDataSetChanged();
		}
		if (check3) {
			adapter3.setSelectedItem(point3);
			adapter3.notifyDataSetChanged();
		}
		if (check4) {
			adapter4.setSelectedItem(point4);
			adapter4.notifyDataSetChanged();
		}
		if (check5) {
			adapter5.setSelectedItem(point5);
			adapter5.notifyDataSetChanged();
		}
		if (check6) {
			adapter6.setSelectedItem(point6);
			adapter6.notifyDataSetChanged();
		}
	}

	/**
	 * Posts the current filter ids to the search-list service. On a reply with code "1", it
	 * replaces projectItems with the parsed groups and redraws through initdate. A failed request
	 * leaves the cache and the grids as they were.
	 */
	private static void httpdata2(MainTabActivity2 context, View v, DrawerLayout drawerLayout, String come) {
		Map<String, String> m = new HashMap<>();
		//地区
		m.put("attr_area_id", myId3);
		//位置
		m.put("attr_place_id", myId4);
		//木种
		m.put("attr_woodname_id", myId5);

		// come from saixuan is passed through as the "type" parameter on every fetch.
		m.put("type",come);

		// The group-1 id is sent as product_type. The ids for groups 2 and 6 are not among the
		// request parameters.
		m.put("product_type",myId1);

		// The "m2" and "searchlist" values go to NetVisitor along with the URL; the reply reaches
		// success or failed below.
		NetVisitor.getInstance2(m, context, context.getApplication(), "https://member-api.example/m2/index/searchlist", "m2", "searchlist", new NetVisitor.MyNetCall2() {

			@Override
			public void success(JsonObject resultBean) throws IOException {
				if (resultBean != null) {
					// Any other code, or a null result, leaves projectItems and the grids
					// unchanged.
					if (resultBean.get("code").getAsString().equals("1")) {
						String data = resultBean.get("data").toString();
						// The "data" element is serialised back to a string and decoded again by
						// RequestSender; the groups are read only when the result has a "list"
						// array.
						JsonObject leibie = RequestSender.decodeJsonStr(data);
						if (leibie != null && leibie.get("list").isJsonArray()) {
							//筛选
							JsonArray attribute_data = leibie.get("list").getAsJsonArray();
							ActBean shaiXuan = null;
							JsonObject jsonObject = null;
							// The cache is cleared only after a valid list arrives, so a bad reply
							// never empties the groups already shown.
							projectItems.clear();
							for (int i = 0; i < attribute_data.size(); i++) {
								jsonObject = attribute_data.get(i).getAsJsonObject();
								shaiXuan = new ActBean();
								shaiXuan.setTitle(RequestSender.getField(jsonObject, "title"));
								shaiXuan.setCtype(RequestSender.getField(jsonObject, "name"));
								// Each group's "sublist" becomes its options: name and id per
								// entry, kept in server order. Positions in the grids index into
								// this order.
								shaiXuan.specs_params2.clear();
								JsonArray specs_params = jsonObject.get("sublist").getAsJsonArray();
								for (int j = 0; j < specs_params.size(); j++) {
									ShopBean shopBean = new ShopBean();
									JsonObject jsonParams = specs_params.get(j).getAsJsonObject();
									shopBean.setName(RequestSender.getField(jsonParams, "name"));
									shopBean.setId(RequestSender.getField(jsonParams, "id"));
									shaiXuan.specs_params2.add(shopBean);
								}
								projectItems.add(shaiXuan);
							}
							// Redraws with the fresh groups. This is also how every tap's refetch
							// ends, so each tap rebinds all listeners and adapters.
							initdate(v, context, drawerLayout, come);
						}
					}
				}
			}
			// Network errors are dropped: the drawer keeps the previous groups and picks.
			@Override
			public void failed(IOException e) {
			}
		});
	}
}
