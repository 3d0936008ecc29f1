/*
 * Builds and runs a filter panel of up to six option rows shown in a drawer. saixuan binds the
 * panel's views into static fields, then either fills the rows from projectItems through initdate
 * or fetches the groups first through httpdata2, whose success path calls initdate again. initdate
 * copies each group's options into items1 to items6, shows or hides rows by group count, builds
 * the grid adapters and attaches the click listeners. Each option click records that row's id and
 * position, clears the rows below it, refetches the groups, and passes all six ids to the fragment
 * tagged "商城" through getdate2. Every field is static, so selections, expand state and fetched
 * groups outlive a single panel, and the listeners exist only after initdate, which is reached
 * only through saixuan.
 */
package cn.drarenia.regularbuyer.utils;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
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
 * Every field is static and is filled by the static saixuan entry point, so separate instances
 * share one panel state.
 */
public class SaiXuanHelper {
    /**
     * initdate builds new adapters on every run, and the listeners read these fields when they
     * fire, so a click always acts on the most recently built adapter.
     */
    private static saixuanchooseAdapter1 adapter1;
    private static saixuanchooseAdapter2 adapter2;
    private static saixuanchooseAdapter3 adapter3;
    private static saixuanchooseAdapter4 adapter4;
    private static saixuanchooseAdapter5 adapter5;
    private static saixuanchooseAdapter6 adapter6;

    /**
     * The constructor body is empty, so none of its arguments are kept.
     */
    public SaiXuanHelper(MainTabActivity2 mainTabActivity2, View saixuanview1, DrawerLayout dl_dl) {
    }

    /**
     * Per-row expand toggles: true pairs with the "展开" label and a list cut to six options, false
     * with "收起" and the full list. The open handlers flip them, and the "默认" path, reset and a row
     * 1 click set them back to true. initdate reads the label text, not these flags, to choose
     * between six options and all of them.
     */
    private static boolean flag1 = true;
    private static boolean flag2 = true;
    private static boolean flag3 = true;
    private static boolean flag4 = true;
    private static boolean flag5 = true;
    private static boolean flag6 = true;

    /**
     * A check flag turns true once its row has a selection to restore: a click in that row, or an
     * area-name match for row 2. Nothing in this class sets them back to false, so after the first
     * pick every later initdate applies that row's point again.
     */
    private static boolean check1;
    private static boolean check2;
    private static boolean check3;
    private static boolean check4;
    private static boolean check5;
    private static boolean check6;

    /**
     * The grids show these lists. The open handlers clear and refill them, then notify the adapter
     * built from them instead of building a new one.
     */
    private static List<ShopBean> items1 = new ArrayList<>();
    private static List<ShopBean> items2 = new ArrayList<>();
    private static List<ShopBean> items3 = new ArrayList<>();
    private static List<ShopBean> items4 = new ArrayList<>();
    private static List<ShopBean> items5 = new ArrayList<>();
    private static List<ShopBean> items6 = new ArrayList<>();
    /**
     * One ActBean per filter group: group k fills row k+1, and groups after the sixth are not
     * shown. httpdata2 replaces the contents only after it has accepted a response.
     */
    private static List<ActBean> projectItems = new ArrayList<>();
    /**
     * A point is the index of the chosen option within that row's displayed list. It is 0 when
     * nothing is chosen.
     */
    private static int point1;
    private static int point2;
    private static int point3;
    private static int point4;
    private static int point5;
    private static int point6;

    /**
     * The ids sent for each row, with "0" meaning no choice. httpdata2 sends myId1 as
     * product_type, and for "ordinary" it also sends myId2 to myId4. All six go to getdate2.
     */
    private static String myId1 = "0";
    private static String myId2 = "0";
    private static String myId3 = "0";
    private static String myId4 = "0";
    private static String myId5 = "0";
    private static String myId6 = "0";

    /**
     * The tv_sai text is both label and state: initdate checks whether it equals "展开" to decide
     * between the first six options and the whole group.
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
     * Expand/collapse controls for each row. Their final visibility depends on whether the group
     * has more than six options.
     */
    private static LinearLayout open1;
    private static LinearLayout open2;
    private static LinearLayout open3;
    private static LinearLayout open4;
    private static LinearLayout open5;
    private static LinearLayout open6;
    /**
     * Row headings, filled from each group's title.
     */
    private static TextView tv_text1;
    private static TextView tv_text2;
    private static TextView tv_text3;
    private static TextView tv_text4;
    private static TextView tv_text5;
    private static TextView tv_text6;
    /**
     * A copy of saixuan's title. "默认" triggers the full reset in initdate, after which it is
     * cleared.
     */
    private static String title2;

    /**
     * choose is the panel root holding every view id looked up here, come is sent as the request
     * "type" and also decides which row ids are sent, and a title of "默认" makes the next initdate
     * reset all selections.
     */
    public static void saixuan(final View choose, final MainTabActivity2 main, final DrawerLayout drawer, final String come, String title) {
        title2 = title;

        // Drawable alpha runs from 0 to 255, so 25 leaves the background at roughly 10 percent
        // opacity.
        choose.findViewById(R.id.view_base3).getBackground().setAlpha(25);

        // These lookups run on every call and overwrite the static fields, so the handlers
        // attached later work on the panel passed in most recently.
        jiank1 = choose.findViewById(R.id.gv_jiank1);
        jiank2 = choose.findViewById(R.id.gv_jiank2);
        jiank3 = choose.findViewById(R.id.gv_jiank3);
        jiank4 = choose.findViewById(R.id.gv_jiank4);
        jiank5 = choose.findViewById(R.id.gv_jiank5);
        jiank6 = choose.findViewById(R.id.gv_jiank6);

        open1 = choose.findViewById(R.id.ll_open1);
        open2 = choose.findViewById(R.id.ll_open2);
        open3 = choose.findViewById(R.id.ll_open3);
        open4 = choose.findViewById(R.id.ll_open4);
        open5 = choose.findViewById(R.id.ll_open5);
        open6 = choose.findViewById(R.id.ll_open6);

        tv_sai1 = choose.findViewById(R.id.tv_sai1);
        iv_sai1 = choose.findViewById(R.id.iv_sai1);
        tv_sai2 = choose.findViewById(R.id.tv_sai2);
        iv_sai2 = choose.findViewById(R.id.iv_sai2);

        iv_sai3 = choose.findViewById(R.id.iv_sai3);
        tv_sai3 = choose.findViewById(R.id.tv_sai3);
        iv_sai4 = choose.findViewById(R.id.iv_sai4);
        tv_sai4 = choose.findViewById(R.id.tv_sai4);
        iv_sai5 = choose.findViewById(R.id.iv_sai5);
        tv_sai5 = choose.findViewById(R.id.tv_sai5);
        iv_sai6 = choose.findViewById(R.id.iv_sai6);
        tv_sai6 = choose.findViewById(R.id.tv_sai6);

        tv_text1 = choose.findViewById(R.id.tv_text1);
        tv_text2 = choose.findViewById(R.id.tv_text2);
        tv_text3 = choose.findViewById(R.id.tv_text3);
        tv_text4 = choose.findViewById(R.id.tv_text4);
        tv_text5 = choose.findViewById(R.id.tv_text5);
        tv_text6 = choose.findViewById(R.id.tv_text6);
        // projectItems is static and is replaced only when a fetch succeeds. The shared list
        // fills it only while it is empty, so reopening keeps the groups already built. A
        // non-empty result is shown straight away, and an empty one triggers a fetch.
        if (projectItems.isEmpty()) projectItems.addAll(PublicResources.putong_projectItems);

        if (projectItems.size() > 0) {
            initdate(choose, main, drawer, come);
        } else {
            httpdata2(main, choose, drawer, come);
        }
    }

    /**
     * 用已有的选项数据填充筛选列表并设置点击事件
     */
    private static void initdate(final View chooseView, final MainTabActivity2 main, final DrawerLayout drawerLayout, final String come) {
        // Preselects the area in row 2: each option of group 2 whose name equals
        // PublicResources.quyu_name sets myId2, point2 and check2. The loop does not stop at a
        // match, so with duplicate names the last match wins. myId2 is later passed into
        // adapter2's constructor.
        if (projectItems.size() > 1)
            for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
                if (PublicResources.quyu_name.equals(projectItems.get(1).specs_params2.get(i).getName())) {
                    myId2 = projectItems.get(1).specs_params2.get(i).getId();
                    point2 = i;
                    check2 = true;
                    Log.i("ittcast", title2 + "  " + myId2);
                }
            }
        // For open2 to open6 this setting is provisional: whenever the group exists, the per-row
        // block further down sets the control again from its option count. Only the tv_text labels
        // and the GONE case keep their effect from here.
        if (projectItems.size() > 1) {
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
        // Row 1 is filled unconditionally, so initdate needs at least one group. Both callers
        // ensure this: saixuan checks size() > 0, and httpdata2 accepts only a non-empty list.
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
        // All six lists are emptied first, so rows beyond the number of groups end up with empty
        // grids and no leftover options from an earlier response.
        items1.clear();
        items2.clear();
        items3.clear();
        items4.clear();
        items5.clear();
        items6.clear();
        // A collapsed row with more than six options shows indices 0 to 5 and keeps its expand
        // control. A smaller group shows everything and hides the control. Example: 10 options
        // show 6 when collapsed and all 10 under "收起", while 4 options show all 4 with open1
        // hidden in both states.
        if (tv_sai1.getText().equals("展开")) {
            if (projectItems.get(0).specs_params2.size() > 6) {
                open1.setVisibility(View.VISIBLE);
                for (int i = 0; i < 6; i++) {
                    ShopBean bean = projectItems.get(0).specs_params2.get(i);
                    items1.add(bean);
                }
            } else {
                open1.setVisibility(View.GONE);
                for (int j = 0; j < projectItems.get(0).specs_params2.size(); j++) {
                    items1.add(projectItems.get(0).specs_params2.get(j));
                }
            }

        } else {
            // An expanded row keeps its full list. The control stays visible while the group is
            // larger than six, so the user can collapse it again.
            if (projectItems.get(0).specs_params2.size() > 6) {
                open1.setVisibility(View.VISIBLE);
                for (int j = 0; j < projectItems.get(0).specs_params2.size(); j++) {
                    items1.add(projectItems.get(0).specs_params2.get(j));
                }
            } else {
                open1.setVisibility(View.GONE);
                for (int j = 0; j < projectItems.get(0).specs_params2.size(); j++) {
                    items1.add(projectItems.get(0).specs_params2.get(j));
                }
            }
        }
        // Same rule for row 2. The size guard makes sure get(1) exists, and it covers the whole
        // if/else that follows.
        if (projectItems.size() > 1)
            if (tv_sai2.getText().equals("展开")) {
                if (projectItems.get(1).specs_params2.size() > 6) {
                    open2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean bean = projectItems.get(1).specs_params2.get(i);
                        items2.add(bean);
                    }
                } else {
                    open2.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(1).specs_params2.size(); j++) {
                        items2.add(projectItems.get(1).specs_params2.get(j));
                    }
                }

            } else {
                if (projectItems.get(1).specs_params2.size() > 6) {
                    open2.setVisibility(View.VISIBLE);
                    for (int j = 0; j < projectItems.get(1).specs_params2.size(); j++) {
                        items2.add(projectItems.get(1).specs_params2.get(j));
                    }
                } else {
                    open2.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(1).specs_params2.size(); j++) {
                        items2.add(projectItems.get(1).specs_params2.get(j));
                    }
                }
            }

        // Same rule for row 3, guarded so get(2) exists.
        if (projectItems.size() > 2)
            if (tv_sai3.getText().equals("展开")) {
                if (projectItems.get(2).specs_params2.size() > 6) {
                    open3.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean bean = projectItems.get(2).specs_params2.get(i);
                        items3.add(bean);
                    }
                } else {
                    open3.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(2).specs_params2.size(); j++) {
                        items3.add(projectItems.get(2).specs_params2.get(j));
                    }
                }
            } else {
                if (projectItems.get(2).specs_params2.size() > 6) {
                    open3.setVisibility(View.VISIBLE);
                    for (int j = 0; j < projectItems.get(2).specs_params2.size(); j++) {
                        items3.add(projectItems.get(2).specs_params2.get(j));
                    }
                } else {
                    open3.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(2).specs_params2.size(); j++) {
                        items3.add(projectItems.get(2).specs_params2.get(j));
                    }
                }
            }
        // Same rule for row 4, guarded so get(3) exists.
        if (projectItems.size() > 3)
            if (tv_sai4.getText().equals("展开")) {
                if (projectItems.get(3).specs_params2.size() > 6) {
                    open4.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean bean = projectItems.get(3).specs_params2.get(i);
                        items4.add(bean);
                    }
                } else {
                    open4.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(3).specs_params2.size(); j++) {
                        items4.add(projectItems.get(3).specs_params2.get(j));
                    }
                }
            } else {
                if (projectItems.get(3).specs_params2.size() > 6) {
                    open4.setVisibility(View.VISIBLE);
                    for (int j = 0; j < projectItems.get(3).specs_params2.size(); j++) {
                        items4.add(projectItems.get(3).specs_params2.get(j));
                    }
                } else {
                    open4.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(3).specs_params2.size(); j++) {
                        items4.add(projectItems.get(3).specs_params2.get(j));
                    }
                }
            }
        // Same rule for row 5, guarded so get(4) exists.
        if (projectItems.size() > 4)
            if (tv_sai5.getText().equals("展开")) {
                if (projectItems.get(4).specs_params2.size() > 6) {
                    open5.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean bean = projectItems.get(4).specs_params2.get(i);
                        items5.add(bean);
                    }
                } else {
                    open5.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(4).specs_params2.size(); j++) {
                        items5.add(projectItems.get(4).specs_params2.get(j));
                    }
                }
            } else {
                if (projectItems.get(4).specs_params2.size() > 6) {
                    open5.setVisibility(View.VISIBLE);
                    for (int j = 0; j < projectItems.get(4).specs_params2.size(); j++) {
                        items5.add(projectItems.get(4).specs_params2.get(j));
                    }
                } else {
                    open5.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(4).specs_params2.size(); j++) {
                        items5.add(projectItems.get(4).specs_params2.get(j));
                    }
                }
            }
        // Same rule for row 6, guarded so get(5) exists.
        if (projectItems.size() > 5)
            if (tv_sai6.getText().equals("展开")) {
                if (projectItems.get(5).specs_params2.size() > 6) {
                    open6.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean bean = projectItems.get(5).specs_params2.get(i);
                        items6.add(bean);
                    }
                } else {
                    open6.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(5).specs_params2.size(); j++) {
                        items6.add(projectItems.get(5).specs_params2.get(j));
                    }
                }

            } else {
                if (projectItems.get(5).specs_params2.size() > 6) {
                    open6.setVisibility(View.VISIBLE);
                    for (int j = 0; j < projectItems.get(5).specs_params2.size(); j++) {
                        items6.add(projectItems.get(5).specs_params2.get(j));
                    }
                } else {
                    open6.setVisibility(View.GONE);
                    for (int j = 0; j < projectItems.get(5).specs_params2.size(); j++) {
                        items6.add(projectItems.get(5).specs_params2.get(j));
                    }
                }
            }

        // All six adapters are rebuilt on every run. Only adapter2 receives an id, myId2, which
        // carries the area preselection into row 2.
        adapter1 = new saixuanchooseAdapter1(items1, main);
        jiank1.setAdapter(adapter1);
        adapter2 = new saixuanchooseAdapter2(items2, main, myId2);
        jiank2.setAdapter(adapter2);
        adapter3 = new saixuanchooseAdapter3(items3, main);
        jiank3.setAdapter(adapter3);
        adapter4 = new saixuanchooseAdapter4(items4, main);
        jiank4.setAdapter(adapter4);
        adapter5 = new saixuanchooseAdapter5(items5, main);
        jiank5.setAdapter(adapter5);
        adapter6 = new saixuanchooseAdapter6(items6, main);
        jiank6.setAdapter(adapter6);

        // The "默认" path collapses every row, sets every id to "0" and every point to 0, then
        // fetches the unfiltered groups. title2 is cleared first because a successful fetch calls
        // initdate again, and a title still equal to "默认" would reset and refetch on every
        // rebuild. Because the points are zeroed, the restore at the end selects index 0 for any
        // row picked earlier.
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
            iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));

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
            httpdata2(main, chooseView, drawerLayout, come);
        }

        Button reset = chooseView.findViewById(R.id.btn_reset);//每个 ll 都要重置

        // Reset clears the area name and every row, then refetches with all ids at "0" and sends
        // six "0" ids to the fragment.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicResources.quyu_name = "";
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
                iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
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

                // The fragment is looked up by tag on every click. A ClassCastException, raised
                // when that tag holds another fragment type, is only printed, and in that case
                // getdate2 does not run.
                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
        // Each choice is applied when it is clicked, so the confirm button only has to close the
        // drawer on the END side.
        Button sure = chooseView.findViewById(R.id.btn_sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(GravityCompat.END);
            }
        });
        jiank1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The ids must be updated before httpdata2 runs, because httpdata2 reads myId1 to
                // myId4 from these static fields to build its request parameters. Row 2 is reset
                // too, so quyu_name is cleared and the rebuild does not preselect the area again.
                PublicResources.quyu_name = "";
                myId1 = items1.get(i).getId();
                point1 = i;
                myId2 = "0";
                myId3 = "0";
                myId4 = "0";
                myId5 = "0";
                myId6 = "0";
                point2 = 0;
                point3 = 0;
                point4 = 0;
                point5 = 0;
                point6 = 0;

                // Choosing in row 1 can change which groups come back, so every row returns to the
                // collapsed label and flag. check1 makes the restore in the rebuilt panel select
                // point1 again.
                tv_sai1.setText("展开");
                tv_sai2.setText("展开");
                tv_sai3.setText("展开");
                tv_sai4.setText("展开");
                tv_sai5.setText("展开");
                tv_sai6.setText("展开");
                iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                flag1 = true;
                flag2 = true;
                flag3 = true;
                flag4 = true;
                flag5 = true;
                flag6 = true;
                check1 = true;

                // The highlight appears at once. When the fetch succeeds, initdate builds a new
                // adapter1, and the check1 restore sets point1 on it.
                adapter1.setSelectedItem(point1);
                adapter1.notifyDataSetChanged();
                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    // getdate2 receives the ids after the lower rows were cleared. Picking an
                    // option with id "12" in row 1 sends ("12", "0", "0", "0", "0", "0").
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
        jiank2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Choosing row 2 keeps row 1's id and clears rows 3 to 6. Each row invalidates
                // only the rows below it. Clearing quyu_name keeps the rebuild from preselecting
                // the area over this choice.
                PublicResources.quyu_name = "";
                myId2 = items2.get(i).getId();
                point2 = i;
                // check2 lets the rebuilt adapter2 select point2 again after the refetch.
                adapter2.setSelectedItem(point2);
                adapter2.notifyDataSetChanged();
                check2 = true;
                myId3 = "0";
                myId4 = "0";
                myId5 = "0";
                myId6 = "0";

                point3 = 0;
                point4 = 0;
                point5 = 0;
                point6 = 0;

                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });

        // Unlike rows 1 and 2, this handler leaves PublicResources.quyu_name and the expand labels
        // as they are. The rebuild can therefore still preselect the area in row 2, and expanded
        // rows stay expanded, because initdate reads the labels.
        jiank3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter3.setSelectedItem(i);
                adapter3.notifyDataSetChanged();
                myId3 = items3.get(i).getId();
                point3 = i;
                check3 = true;
                myId4 = "0";
                myId5 = "0";
                myId6 = "0";
                point4 = 0;
                point5 = 0;
                point6 = 0;
                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
        // Row 4 keeps ids 1 to 3 and clears rows 5 and 6. For "ordinary", myId4 goes into the
        // request as attr_woodname_id.
        jiank4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter4.setSelectedItem(i);
                adapter4.notifyDataSetChanged();
                myId4 = items4.get(i).getId();
                point4 = i;
                check4 = true;
                myId5 = "0";
                myId6 = "0";
                point5 = 0;
                point6 = 0;
                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
        // httpdata2 never sends myId5 or myId6, so choices in rows 5 and 6 reach only getdate2.
        // The refetch still rebuilds the panel with the same request as before.
        jiank5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter5.setSelectedItem(i);
                adapter5.notifyDataSetChanged();
                myId5 = items5.get(i).getId();
                point5 = i;
                myId6 = "0";
                point6 = 0;
                check5 = true;
                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
        // Row 6 is the last row, so nothing below it needs clearing.
        jiank6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                adapter6.setSelectedItem(i);
                adapter6.notifyDataSetChanged();
                myId6 = items6.get(i).getId();
                point6 = i;
                check6 = true;
                httpdata2(main, chooseView, drawerLayout, come);
                try {
                    ShopPageFragment fragment = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    fragment.getdate2(myId1, myId2, myId3, myId4, myId5, myId6);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });

        // Toggles row 1 between all options and the first six. The collapse loop always reads
        // indices 0 to 5, which relies on open1 being visible only for groups larger than six. The
        // highlight is found again by matching myId1 against option ids, so it lands at the chosen
        // option's index in the rebuilt list.
        open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items1.clear();
                flag1 = !flag1;
                if (!flag1) {
                    tv_sai1.setText("收起");
                    iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
                        items1.add(projectItems.get(0).specs_params2.get(i));
                        if (myId1 != null) {//如果选中的id，在展开的数据里 被选中
                            if (projectItems.get(0).specs_params2.get(i).getId().equals(myId1)) {
                                adapter1.setSelectedItem(i);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai1.setText("展开");
                    iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items1.add(projectItems.get(0).specs_params2.get(i));
                        if (myId1 != null) {
                            if (projectItems.get(0).specs_params2.get(i).getId().equals(myId1)) {
                                adapter1.setSelectedItem(i);
                                adapter1.notifyDataSetChanged();
                            }
                        }
                    }
                }
                // This final notify refreshes the grid even when no option id matched myId1 and no
                // notify ran inside the loop.
                adapter1.notifyDataSetChanged();
            }
        });
        // Same toggle for row 2, using group 1 and myId2.
        open2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items2.clear();
                flag2 = !flag2;
                if (!flag2) {
                    tv_sai2.setText("收起");
                    iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
                        items2.add(projectItems.get(1).specs_params2.get(i));
                        if (myId2 != null) {
                            if (projectItems.get(1).specs_params2.get(i).getId().equals(myId2)) {
                                adapter2.setSelectedItem(i);
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai2.setText("展开");
                    iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items2.add(projectItems.get(1).specs_params2.get(i));
                        if (myId2 != null) {
                            if (projectItems.get(1).specs_params2.get(i).getId().equals(myId2)) {
                                adapter2.setSelectedItem(i);
                                adapter2.notifyDataSetChanged();
                            }
                        }
                    }
                }
                adapter2.notifyDataSetChanged();
            }
        });
        // Same toggle for row 3, using group 2 and myId3.
        open3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items3.clear();
                flag3 = !flag3;
                if (!flag3) {
                    tv_sai3.setText("收起");
                    iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
                        items3.add(projectItems.get(2).specs_params2.get(i));
                        if (myId3 != null) {
                            if (projectItems.get(2).specs_params2.get(i).getId().equals(myId3)) {
                                adapter3.setSelectedItem(i);
                                adapter3.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai3.setText("展开");
                    iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items3.add(projectItems.get(2).specs_params2.get(i));
                        if (myId3 != null) {
                            if (projectItems.get(2).specs_params2.get(i).getId().equals(myId3)) {
                                adapter3.setSelectedItem(i);
                                adapter3.notifyDataSetChanged();
                            }
                        }
                    }
                }
                adapter3.notifyDataSetChanged();
            }
        });
        // Same toggle for row 4, using group 3 and myId4.
        open4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items4.clear();
                flag4 = !flag4;
                if (!flag4) {
                    tv_sai4.setText("收起");
                    iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
                        items4.add(projectItems.get(3).specs_params2.get(i));
                        if (myId4 != null) {
                            if (projectItems.get(3).specs_params2.get(i).getId().equals(myId4)) {
                                adapter4.setSelectedItem(i);
                                adapter4.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai4.setText("展开");
                    iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items4.add(projectItems.get(3).specs_params2.get(i));
                        if (myId4 != null) {
                            if (projectItems.get(3).specs_params2.get(i).getId().equals(myId4)) {
                                adapter4.setSelectedItem(i);
                                adapter4.notifyDataSetChanged();
                            }
                        }
                    }
                }
                adapter4.notifyDataSetChanged();
            }
        });
        // Same toggle for row 5, using group 4 and myId5.
        open5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items5.clear();
                flag5 = !flag5;
                if (!flag5) {
                    tv_sai5.setText("收起");
                    iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                        if (myId5 != null) {
                            if (projectItems.get(4).specs_params2.get(i).getId().equals(myId5)) {
                                adapter5.setSelectedItem(i);
                                adapter5.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai5.setText("展开");
                    iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                        if (myId5 != null) {
                            if (projectItems.get(4).specs_params2.get(i).getId().equals(myId5)) {
                                adapter5.setSelectedItem(i);
                                adapter5.notifyDataSetChanged();
                            }
                        }
                    }
                }
                adapter5.notifyDataSetChanged();
            }
        });
        // Same toggle for row 6, using group 5 and myId6.
        open6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                items6.clear();
                flag6 = !flag6;
                if (!flag6) {
                    tv_sai6.setText("收起");
                    iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
                        items6.add(projectItems.get(5).specs_params2.get(i));
                        if (myId6 != null) {
                            if (projectItems.get(5).specs_params2.get(i).getId().equals(myId6)) {
                                adapter6.setSelectedItem(i);
                                adapter6.notifyDataSetChanged();
                            }
                        }
                    }
                } else {
                    tv_sai6.setText("展开");
                    iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items6.add(projectItems.get(5).specs_params2.get(i));
                        if (myId6 != null) {
                            if (projectItems.get(5).specs_params2.get(i).getId().equals(myId6)) {
                                adapter6.setSelectedItem(i);
                                adapter6.notifyDataSetChanged();
                            }
                        }
                    }
                }
                adapter6.notifyDataSetChanged();
            }
        });

        // The adapters built above start with their own default selection, so each row that has a
        // check flag gets its stored point back. Example: picking index 3 in row 3 sets point3 = 3
        // and check3; after the refetch, the new adapter3 is set to 3 here.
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
     * The option grids, bound in saixuan. initdate gives them new adapters and item listeners on
     * every run.
     */
    private static GridView jiank1;
    private static GridView jiank2;
    private static GridView jiank3;
    private static GridView jiank4;
    private static GridView jiank5;
    private static GridView jiank6;

    //选择列表的按钮.http
    private static void httpdata2(final MainTabActivity2 main,
                                  final View chooseView,
                                  final DrawerLayout drawerLayout, String come) {
        // The loading dialog stays up until a response or a failure arrives.
        main.showLoadingDialog();
        // Example: come "ordinary" with only row 1 set to "5" sends attr_area_id, attr_place_id
        // and attr_woodname_id as "0", type "ordinary" and product_type "5". For any other come,
        // only type and product_type are sent, so rows 2 to 4 have no effect on the request. come
        // must not be null.
        Map<String, String> parms = new HashMap<>();
        if (come.equals("ordinary")) {
            parms.put("attr_area_id", myId2);
            parms.put("attr_place_id", myId3);
            parms.put("attr_woodname_id", myId4);
        }
        parms.put("type", come);
        parms.put("product_type", myId1);
        String URL = "https://member-api.example/m2/index/searchlist";
        // NetVisitor reports the outcome through MyNetCall2: success with the parsed JSON, or
        // failed with the IOException. Both paths close the loading dialog.
        NetVisitor.getInstance2(parms, main, main.getApplication(), URL, "m2", "searchlist", new NetVisitor.MyNetCall2() {
            @Override
            public void success(JsonObject response) throws IOException {
                // The dialog is closed before the response is checked, so it also goes away when
                // the response is rejected.
                main.dismissLoadingDialog();
                // The list is replaced only when the response code is "1" and the decoded data
                // holds a non-empty "list" array. Any other response leaves projectItems and the
                // grids unchanged.
                if (response != null && response.get("code").getAsString().equals("1")) {
                    // The "data" value is serialised back to JSON text and decoded by
                    // RequestSender.decodeJsonStr. A null result skips the update.
                    JsonObject responseobject = RequestSender.decodeJsonStr((response.get("data").toString()));
                    if (responseobject != null && responseobject.get("list").isJsonArray()
                            && responseobject.get("list").getAsJsonArray().size() > 0) {
                        JsonArray array = responseobject.get("list").getAsJsonArray();
                        // Clearing happens only after the response passed every check, so a
                        // rejected response keeps the previous groups.
                        projectItems.clear();
                        for (int i = 0; i < array.size(); i++) {
                            // Each list entry becomes one group: its title from "title", its ctype
                            // from "name", and one option per "sublist" element with that
                            // element's "name" and "id". The response order sets the row order.
                            JsonObject job = array.get(i).getAsJsonObject();
                            ActBean projectItem = new ActBean();
                            projectItem.setTitle(RequestSender.getField(job, "title"));
                            projectItem.setCtype(RequestSender.getField(job, "name"));
                            // The option list is cleared before the sublist is added, so it holds
                            // only this entry's options.
                            projectItem.specs_params2.clear();
                            JsonArray array2 = job.get("sublist").getAsJsonArray();
                            for (int j = 0; j < array2.size(); j++) {
                                ShopBean shopBean = new ShopBean();
                                JsonObject object = array2.get(j).getAsJsonObject();
                                shopBean.setName(RequestSender.getField(object, "name"));
                                shopBean.setId(RequestSender.getField(object, "id"));
                                projectItem.specs_params2.add(shopBean);
                            }
                            projectItems.add(projectItem);
                        }
                        // The rebuild creates new adapters and listeners and reads the current
                        // labels, so expanded rows stay expanded and checked rows get their points
                        // back.
                        initdate(chooseView, main, drawerLayout, come);
                    }
                }
            }

            @Override
            public void failed(IOException e) {
                main.dismissLoadingDialog();
            }
        });
    }
}
