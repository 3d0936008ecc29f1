/*
 * Builds and drives a filter drawer of up to six option groups, each shown as a grid. saixuan
 * binds the views, then either draws from the cached group list or fetches it first. Each
 * successful fetch in httpdata2 rebuilds that list and calls initdate, which fills the grids,
 * wires every click and restores highlights. Every pick stores the option's id and position in
 * static fields, fetches the groups again with those ids, and passes all six ids to the shop page
 * fragment. All state is static, so it lasts across drawer openings, and saixuan must run before
 * the others because it binds the views they use.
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

public class SaiXuanHelper2 {
    /**
     * Expand/collapse toggle row of each group; hidden when the group has six or fewer options or
     * does not exist.
     */
    private static LinearLayout open1,open2,open3,open4,open5,open6;
    /**
     * tv_saiN is the toggle label, whose text ("展开" or "收起") initdate reads to decide how many
     * options to show; tv_textN shows the group title.
     */
    private static  TextView tv_sai1,tv_sai2,tv_sai3,tv_sai4,tv_sai5,tv_sai6, tv_text1,tv_text2,tv_text3,tv_text4,tv_text5,tv_text6;
    private static ImageView iv_sai1,iv_sai2,iv_sai3,iv_sai4,iv_sai5,iv_sai6;
    /**
     * True while group N is collapsed to six options; each toggle click flips it, and resets set
     * it back to true.
     */
    private static boolean flag1=true,flag2=true,flag3=true,flag4=true,flag5=true,flag6=true; // 定义标志变量
    /**
     * Options currently shown in each grid, rebuilt from projectItems whenever the grid is redrawn
     * or toggled.
     */
    private static List<ShopBean> items1=new ArrayList<>();
    private static List<ShopBean> items2 = new ArrayList<>();
    private static List<ShopBean> items3 = new ArrayList<>();
    private static List<ShopBean> items4 = new ArrayList<>();
    private static List<ShopBean> items5 = new ArrayList<>();
    private static List<ShopBean> items6 = new ArrayList<>();
    /**
     * Groups from the last successful fetch, index 0 for group 1 and so on; staying non-empty
     * between calls is what lets saixuan skip the fetch.
     */
    private static List<ActBean> projectItems=new ArrayList<>();
    /**
     * Id of the picked option per group; "0" means nothing picked, and this is the value every
     * reset writes back.
     */
    private static String myId1="0", myId2="0",myId3="0",myId4="0",myId5="0",myId6="0";
    /**
     * Grid position of the picked option per group, used to restore the highlight after a redraw.
     */
    private static int point1, point2, point3, point4,point5,point6;
    /**
     * Set once a group has been clicked; initdate only reapplies pointN for groups whose flag is
     * set.
     */
    private static boolean check1, check2, check3, check4,check5,check6;
    private static GridView jiank1, jiank2, jiank3, jiank4,jiank5,jiank6;
    private static saixuanchooseAdapter1 adapter1;
    private static saixuanchooseAdapter2 adapter2;
    private static saixuanchooseAdapter3 adapter3;
    private static saixuanchooseAdapter4 adapter4;
    private static saixuanchooseAdapter5 adapter5;
    private static saixuanchooseAdapter6 adapter6;
    /**
     * Title passed in by the last saixuan call; the value "默认" makes initdate clear all picks
     * once.
     */
    private static String title2;

    public SaiXuanHelper2(MainTabActivity2 main, View choose, DrawerLayout mDrawerLayout) { }
    /**
     * Entry point: binds the drawer's views to the static fields, then draws from the cache or
     * fetches first; views must be bound here before initdate or httpdata2 touch them.
     */
    public static void saixuan(View choose, MainTabActivity2 main, DrawerLayout mDrawerLayout, String come, String title2){
        SaiXuanHelper2.title2=title2;
        // Alpha 25 out of 255 makes this backdrop nearly transparent; the drawable is changed in
        // place.
        View view = choose.findViewById(R.id.view_base3);// 半透明效果
        view.getBackground().setAlpha(25);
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

        tv_sai1=choose.findViewById(R.id.tv_sai1);
        iv_sai1=choose.findViewById(R.id.iv_sai1);
        tv_sai2=choose.findViewById(R.id.tv_sai2);
        iv_sai2=choose.findViewById(R.id.iv_sai2);
        iv_sai3=choose.findViewById(R.id.iv_sai3);
        tv_sai3=choose.findViewById(R.id.tv_sai3);
        iv_sai4=choose.findViewById(R.id.iv_sai4);
        tv_sai4=choose.findViewById(R.id.tv_sai4);
        iv_sai5=choose.findViewById(R.id.iv_sai5);
        tv_sai5=choose.findViewById(R.id.tv_sai5);
        iv_sai6=choose.findViewById(R.id.iv_sai6);
        tv_sai6=choose.findViewById(R.id.tv_sai6);
        tv_text1 = choose.findViewById(R.id.tv_text1);
        tv_text2 = choose.findViewById(R.id.tv_text2);
        tv_text3 = choose.findViewById(R.id.tv_text3);
        tv_text4 = choose.findViewById(R.id.tv_text4);
        tv_text5 = choose.findViewById(R.id.tv_text5);
        tv_text6 = choose.findViewById(R.id.tv_text6);
        // With cached groups the drawer is drawn at once; otherwise the fetch's success callback
        // calls initdate after filling projectItems.
        if (projectItems.size()>0)  initdate(choose,main,mDrawerLayout,come); //只用初始化一次，然后恢复默认也要重新初始化
        else  httpdata2(main,choose,mDrawerLayout,come);
    }
    /**
     * Redraws every group from projectItems and re-registers all listeners; expects at least one
     * group, since group 1 is read without a size check.
     */
    private static void initdate(View choose, MainTabActivity2 main, DrawerLayout mDrawerLayout,String come) {
        // Group 1 is always shown; group N (N from 2 to 6) appears only when the list holds at
        // least N groups, e.g. three groups hide rows 4 to 6.
        if (projectItems.size() > 1){
            open2.setVisibility(View.VISIBLE);
            tv_text2.setVisibility(View.VISIBLE);
        }else {
            open2.setVisibility(View.GONE);
            tv_text2.setVisibility(View.GONE);
        }
        if (projectItems.size() > 2) {
            open3.setVisibility(View.VISIBLE);
            tv_text3.setVisibility(View.VISIBLE);
        }else {
            open3.setVisibility(View.GONE);
            tv_text3.setVisibility(View.GONE);
        }
        if (projectItems.size() > 3) {
            open4.setVisibility(View.VISIBLE);
            tv_text4.setVisibility(View.VISIBLE);
        }else {
            open4.setVisibility(View.GONE);
            tv_text4.setVisibility(View.GONE);
        }
        if (projectItems.size() > 4) {
            open5.setVisibility(View.VISIBLE);
            tv_text5.setVisibility(View.VISIBLE);
        }else {
            open5.setVisibility(View.GONE);
            tv_text5.setVisibility(View.GONE);
        }
        if (projectItems.size() > 5) {
            open6.setVisibility(View.VISIBLE);
            tv_text6.setVisibility(View.VISIBLE);
        }else {
            open6.setVisibility(View.GONE);
            tv_text6.setVisibility(View.GONE);
        }

        // Titles are set only for groups that exist, mirroring the visibility checks above.
        tv_text1.setText(projectItems.get(0).getTitle());
        if (projectItems.size() > 1) tv_text2.setText(projectItems.get(1).getTitle());
        if (projectItems.size() > 2) tv_text3.setText(projectItems.get(2).getTitle());
        if (projectItems.size() > 3) tv_text4.setText(projectItems.get(3).getTitle());
        if (projectItems.size() > 4) tv_text5.setText(projectItems.get(4).getTitle());
        if (projectItems.size() > 5) tv_text6.setText(projectItems.get(5).getTitle());

        // All six lists are emptied first so a redraw never appends to options of an earlier
        // response.
        items1.clear();
        items2.clear();
        items3.clear();
        items4.clear();
        items5.clear();
        items6.clear();
        // 按展开/收起状态填充各组选项：收起时最多显示6个，展开时显示全部
        if (tv_sai1.getText().equals("展开")) {
            if (projectItems.get(0).specs_params2.size() > 6) {
                open1.setVisibility(View.VISIBLE);
                for (int i = 0; i < 6; i++) {
                    ShopBean shop = projectItems.get(0).specs_params2.get(i);
                    items1.add(shop);
                }
            } else {
                open1.setVisibility(View.GONE);
                for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
                    items1.add(projectItems.get(0).specs_params2.get(i));
                }
            }
        }else {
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
        // Groups 2 to 6 follow the same rule as group 1, each guarded by the group count so absent
        // groups keep empty lists.
        if (projectItems.size()>1){
            if (tv_sai2.getText().equals("展开")) {
                if (projectItems.get(1).specs_params2.size() > 6) {
                    open2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean shop = projectItems.get(1).specs_params2.get(i);
                        items2.add(shop);
                    }
                }else {
                    open2.setVisibility(View.GONE);
                    for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
                        items2.add(projectItems.get(1).specs_params2.get(i));
                    }
                }
            }else {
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
        if (projectItems.size()>2) {
            if (tv_sai3.getText().equals("展开")) {
                if (projectItems.get(2).specs_params2.size() > 6) {
                    open3.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean shop = projectItems.get(2).specs_params2.get(i);
                        items3.add(shop);
                    }
                }else {
                    open3.setVisibility(View.GONE);
                    for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
                        items3.add(projectItems.get(2).specs_params2.get(i));
                    }
                }
            }else {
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
        if (projectItems.size()>3) {
            if (tv_sai4.getText().equals("展开")) {
                if (projectItems.get(3).specs_params2.size() > 6) {
                    open4.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean shop = projectItems.get(3).specs_params2.get(i);
                        items4.add(shop);
                    }
                }else {
                    open4.setVisibility(View.GONE);
                    for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
                        items4.add(projectItems.get(3).specs_params2.get(i));
                    }
                }
            }else {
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

        if (projectItems.size()>4) {
            if (tv_sai5.getText().equals("展开")) {
                if (projectItems.get(4).specs_params2.size() > 6) {
                    open5.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean shop = projectItems.get(4).specs_params2.get(i);
                        items5.add(shop);
                    }
                }else {
                    open5.setVisibility(View.GONE);
                    for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                    }
                }
            }else{
                if (projectItems.get(4).specs_params2.size() > 6) {
                    open5.setVisibility(View.VISIBLE);
                    for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                    }
                }else{
                    open5.setVisibility(View.GONE);
                    for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                    }
                }
            }
        }

        if (projectItems.size()>5) {
            if (tv_sai6.getText().equals("展开")) {
                if (projectItems.get(5).specs_params2.size() > 6) {
                    open6.setVisibility(View.VISIBLE);
                    for (int i = 0; i < 6; i++) {
                        ShopBean shop = projectItems.get(5).specs_params2.get(i);
                        items6.add(shop);
                    }
                }else {
                    open6.setVisibility(View.GONE);
                    for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
                        items6.add(projectItems.get(5).specs_params2.get(i));
                    }
                }
            }else {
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

        // New adapters are made on every redraw, so any selection on the old ones is lost until
        // restored below; adapter2 also receives the current group-2 id.
        adapter1 = new saixuanchooseAdapter1(items1, main);
        jiank1.setAdapter(adapter1);
        adapter2 = new saixuanchooseAdapter2(items2, main,myId2);
        jiank2.setAdapter(adapter2);
        adapter3 = new saixuanchooseAdapter3(items3, main);
        jiank3.setAdapter(adapter3);
        adapter4=new saixuanchooseAdapter4(items4,main);
        jiank4.setAdapter(adapter4);
        adapter5=new saixuanchooseAdapter5(items5,main);
        jiank5.setAdapter(adapter5);
        adapter6=new saixuanchooseAdapter6(items6,main);
        jiank6.setAdapter(adapter6);

        // title2 is blanked before fetching again because that fetch ends in initdate; left as
        // "默认", each redraw would enter this branch and fetch again without end.
        if (title2.equals("默认")){ // 点击恢复默认
            title2="";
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
            tv_sai1.setText("展开");tv_sai2.setText("展开");tv_sai3.setText("展开");tv_sai4.setText("展开");
            tv_sai5.setText("展开");tv_sai6.setText("展开");
            iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
            flag1 = flag2 = flag3 = flag4 = flag5=flag6=true;
            myId1 = myId2 = myId3 = myId4 = myId5=myId6= "0";
            point1 = point2 = point3 = point4 = point5=point6=0;
            // Refetches with every id back at "0", so the groups come back unfiltered and initdate
            // redraws them.
            httpdata2( main,choose, mDrawerLayout,come);
        }

        // Reset clears highlights, labels, collapse flags, ids and positions, then refreshes both
        // the drawer and the shop page.
        Button btn_reset = choose.findViewById(R.id.btn_reset);
        btn_reset.setOnClickListener(new View.OnClickListener() {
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
                tv_sai1.setText("展开");tv_sai2.setText("展开");tv_sai3.setText("展开");tv_sai4.setText("展开");
                tv_sai5.setText("展开");tv_sai6.setText("展开");
                iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                flag1 = flag2 = flag3 = flag4 = flag5=flag6=true;
                myId1 = myId2 = myId3 = myId4 = myId5=myId6= "0";
                point1 = point2 = point3 = point4 = point5=point6=0;
                // The fetch answers later, so getdate2 below runs right away with the ids already
                // zeroed, not after the drawer redraw.
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    // The shop page is looked up by its fragment tag; if that tag holds another
                    // fragment type, the cast failure is logged and the page is not refreshed.
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2( myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }

            }
        });

        // Confirm only closes the drawer from its end edge; the filter was already applied by each
        // click.
        Button btn_sure = choose.findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDrawerLayout.closeDrawer(Gravity.END);
            }
        });

        // Group 1's id is sent as supply_type and the fetch replaces every group, so a pick here
        // drops the other five picks to "0" and position 0 and collapses every group.
        jiank1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myId1 = items1.get(position).getId();
                point1 = position;
                myId2 = myId3 = myId4 = myId5=myId6="0";
                point2 = point3 = point4 = point5=point6=0;
                tv_sai1.setText("展开");tv_sai2.setText("展开");tv_sai3.setText("展开");tv_sai4.setText("展开");
                tv_sai5.setText("展开");tv_sai6.setText("展开");
                iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                flag1 = flag2 = flag3 = flag4 = flag5=flag6=true;
                // Marks group 1 as picked so the redraw that follows the fetch reapplies point1.
                check1 = true;
                adapter1.setSelectedItem(point1);
                adapter1.notifyDataSetChanged();
                // Ids are updated before the fetch and before getdate2, so both see the new
                // choice.
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2(myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Groups 2 to 6 keep the other picks: store id and position, highlight, mark the group
        // picked, refetch, then reload the shop page with all six ids.
        jiank2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                myId2 = items2.get(position).getId();
                point2 = position;
                adapter2.setSelectedItem(point2);
                adapter2.notifyDataSetChanged();
                check2 = true;
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2( myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Same order as group 2: the highlight is set first, then id and position are stored
        // before the fetch reads them.
        jiank3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter3.setSelectedItem(position);
                adapter3.notifyDataSetChanged();
                myId3 = items3.get(position).getId();
                point3 = position;
                check3 = true;
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2( myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Group 4's id travels in the request as attr_woodname_id only when come is "ordinary"; it
        // always reaches getdate2.
        jiank4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter4.setSelectedItem(position);
                adapter4.notifyDataSetChanged();
                myId4 = items4.get(position).getId();
                point4 = position;
                check4 = true;
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2( myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Group 5's id is not added to the request map, so here it only reaches getdate2.
        jiank5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter5.setSelectedItem(position);
                adapter5.notifyDataSetChanged();
                myId5 = items5.get(position).getId();
                point5 = position;
                check5 = true;
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2( myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        });
        // Group 6 works like group 5: its id reaches getdate2 but not the request.
        jiank6.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter6.setSelectedItem(position);
                adapter6.notifyDataSetChanged();
                myId6 = items6.get(position).getId();
                point6 = position;
                check6 = true;
                httpdata2(main,choose, mDrawerLayout,come);
                try {
                    ShopPageFragment shopPage = (ShopPageFragment) main.fragmentManager.findFragmentByTag("商城");
                    shopPage.getdate2( myId1,myId2, myId3,myId4,myId5, myId6);
                } catch (ClassCastException exception) {
                    exception.printStackTrace();
                }
            }
        });

        // Toggle for group 1: refills items1 from projectItems without a fetch. Example with 10
        // options: first click sets flag1 false, label "收起", all 10 shown; second click sets it
        // true, label "展开", first 6 shown.
        open1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items1.clear();
                flag1 = !flag1;
                if (!flag1) {
                    tv_sai1.setText("收起");
                    iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(0).specs_params2.size(); i++) {
                        items1.add(projectItems.get(0).specs_params2.get(i));
                        // The picked option is found by id rather than position, so its highlight
                        // follows it when the list changes length.
                        if (myId1 != null && projectItems.get(0).specs_params2.get(i).getId().equals(myId1)) {
                            adapter1.setSelectedItem(i);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                } else {
                    tv_sai1.setText("展开");
                    iv_sai1.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    // Exactly six are copied; this is in bounds because the toggle is only visible
                    // when the group has more than six options. If the picked option lies past
                    // index 5, no index matches and the adapter keeps its previous selected
                    // position.
                    for (int i = 0; i < 6; i++) {
                        items1.add(projectItems.get(0).specs_params2.get(i));
                        if (myId1 != null && projectItems.get(0).specs_params2.get(i).getId().equals(myId1)) {
                            adapter1.setSelectedItem(i);
                            adapter1.notifyDataSetChanged();
                        }
                    }
                }
                // The final notify redraws the grid even when no option matched the stored id.
                adapter1.notifyDataSetChanged();
            }
        });

        // Same toggle as group 1, applied to group 2 with flag2, items2 and myId2.
        open2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items2.clear();
                flag2 = !flag2;
                if (!flag2) {
                    tv_sai2.setText("收起");
                    iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(1).specs_params2.size(); i++) {
                        items2.add(projectItems.get(1).specs_params2.get(i));
                        if (myId2 != null && projectItems.get(1).specs_params2.get(i).getId().equals(myId2)) {
                            adapter2.setSelectedItem(i);
                            adapter2.notifyDataSetChanged();
                        }
                    }
                } else {
                    tv_sai2.setText("展开");
                    iv_sai2.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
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

        // Same toggle for group 3.
        open3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items3.clear();
                flag3 = !flag3;
                if (!flag3) {
                    tv_sai3.setText("收起");
                    iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(2).specs_params2.size(); i++) {
                        items3.add(projectItems.get(2).specs_params2.get(i));
                        if (myId3 != null && projectItems.get(2).specs_params2.get(i).getId().equals(myId3)) {
                            adapter3.setSelectedItem(i);
                            adapter3.notifyDataSetChanged();
                        }
                    }
                } else {
                    tv_sai3.setText("展开");
                    iv_sai3.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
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

        // Same toggle for group 4.
        open4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items4.clear();
                flag4=!flag4;
                if (!flag4){
                    tv_sai4.setText("收起");
                    iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(3).specs_params2.size(); i++) {
                        items4.add(projectItems.get(3).specs_params2.get(i));
                        if (myId4 != null && projectItems.get(3).specs_params2.get(i).getId().equals(myId4)) {
                            adapter4.setSelectedItem(i);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                }else {
                    tv_sai4.setText("展开");
                    iv_sai4.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items4.add(projectItems.get(3).specs_params2.get(i));
                        if (myId4!=null&&projectItems.get(3).specs_params2.get(i).getId().equals(myId4)){
                            adapter4.setSelectedItem(i);
                            adapter4.notifyDataSetChanged();
                        }
                    }
                }
                adapter4.notifyDataSetChanged();
            }
        });

        // Same toggle for group 5.
        open5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items5.clear();
                flag5=!flag5;
                if (!flag5){
                    tv_sai5.setText("收起");
                    iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(4).specs_params2.size(); i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                        if (myId5 != null && projectItems.get(4).specs_params2.get(i).getId().equals(myId5)) {
                            adapter5.setSelectedItem(i);
                            adapter5.notifyDataSetChanged();
                        }
                    }
                }else {
                    tv_sai5.setText("展开");
                    iv_sai5.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items5.add(projectItems.get(4).specs_params2.get(i));
                        if (myId5!=null&&projectItems.get(4).specs_params2.get(i).getId().equals(myId5)){
                            adapter5.setSelectedItem(i);
                            adapter5.notifyDataSetChanged();
                        }
                    }
                }
                adapter5.notifyDataSetChanged();
            }
        });
        // Same toggle for group 6.
        open6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                items6.clear();
                flag6=!flag6;
                if (!flag6){
                    tv_sai6.setText("收起");
                    iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.sai_up));
                    for (int i = 0; i < projectItems.get(5).specs_params2.size(); i++) {
                        items6.add(projectItems.get(5).specs_params2.get(i));
                        if (myId6 != null && projectItems.get(5).specs_params2.get(i).getId().equals(myId6)) {
                            adapter6.setSelectedItem(i);
                            adapter6.notifyDataSetChanged();
                        }
                    }
                }else {
                    tv_sai6.setText("展开");
                    iv_sai6.setBackground(ContextCompat.getDrawable(main, R.drawable.saidown));
                    for (int i = 0; i < 6; i++) {
                        items6.add(projectItems.get(5).specs_params2.get(i));
                        if (myId6!=null&&projectItems.get(5).specs_params2.get(i).getId().equals(myId6)){
                            adapter6.setSelectedItem(i);
                            adapter6.notifyDataSetChanged();
                        }
                    }
                }
                adapter6.notifyDataSetChanged();
            }
        });

        // The adapters were just rebuilt, so stored positions are reapplied for groups that were
        // clicked. The check flags are not cleared in this class, so a group picked once gets its
        // stored position back on every redraw, position 0 after a reset.
        if (check1){
            adapter1.setSelectedItem(point1);
            adapter1.notifyDataSetChanged();
        }
        if (check2){
            adapter2.setSelectedItem(point2);
            adapter2.notifyDataSetChanged();
        }
        if (check3){
            adapter3.setSelectedItem(point3);
            adapter3.notifyDataSetChanged();
        }
        if (check4){
            adapter4.setSelectedItem(point4);
            adapter4.notifyDataSetChanged();
        }
        if (check5){
            adapter5.setSelectedItem(point5);
            adapter5.notifyDataSetChanged();
        }
        if (check6){
            adapter6.setSelectedItem(point6);
            adapter6.notifyDataSetChanged();
        }
    }

    /**
     * Requests the filter groups for the given come type and the current picks; on success it
     * rebuilds projectItems and redraws through initdate.
     */
    private static void httpdata2(MainTabActivity2 main, View choose, DrawerLayout mDrawerLayout, String come) {
            Map<String, String> map = new HashMap<>();
            // Area, place and wood-name ids (groups 2 to 4) are sent only for the "ordinary" type;
            // other types send just type and supply_type.
            if (come.equals("ordinary")) {
                map.put("attr_area_id", myId2);
                map.put("attr_place_id", myId3);
                map.put("attr_woodname_id", myId4);
            }
            map.put("type", come);
            // Group 1's id is always sent, "0" when nothing is picked.
            map.put("supply_type",myId1 );
            // NetVisitor.getInstance2 sends the map to the searchlist endpoint; results arrive in
            // the callback below, so the caller's following code runs before the redraw.
            NetVisitor.getInstance2(map, main, main.getApplication(), "https://member-api.example/m2/index/searchlist", "m2", "searchlist", new NetVisitor.MyNetCall2() {
                @Override
                public void success(JsonObject result) throws IOException {
                    // Only a response whose code reads "1" is used; any other response leaves
                    // projectItems and the drawer unchanged.
                    if (result != null && result.get("code").getAsString().equals("1")) {
                        // The data field is passed through RequestSender.decodeJsonStr before its
                        // list is read; a null result or a non-array list is skipped.
                        JsonObject jsonData = RequestSender.decodeJsonStr(result.get("data").toString());
                        if (jsonData != null && jsonData.get("list").isJsonArray()) {
                            JsonArray jsonArray = jsonData.get("list").getAsJsonArray();
                            // Cleared only after a valid list arrives, so a bad response keeps the
                            // previous groups.
                            projectItems.clear();
                            for (int i = 0, leng = jsonArray.size(); i < leng; i++) {
                                JsonObject typeobj = jsonArray.get(i).getAsJsonObject();
                                ActBean ActBean = new ActBean();
                                ActBean.setTitle(RequestSender.getField(typeobj, "title"));
                                ActBean.setCtype(RequestSender.getField(typeobj, "name"));
                                ActBean.specs_params2.clear();
                                // Each list entry becomes one group: title and name set the
                                // ActBean, and each sublist item becomes a ShopBean holding the
                                // option's name and id.
                                JsonArray subarray = typeobj.get("sublist").getAsJsonArray();
                                for (int n = 0; n < subarray.size(); n++) {
                                    ShopBean goods = new ShopBean();
                                    JsonObject subobj = subarray.get(n).getAsJsonObject();
                                    goods.setName(RequestSender.getField(subobj, "name"));
                                    goods.setId(RequestSender.getField(subobj, "id"));
                                    ActBean.specs_params2.add(goods);
                                }
                                SaiXuanHelper2.projectItems.add(ActBean);
                            }
                            // Redraws with the fresh groups; the picks stored in the static fields
                            // carry over through the check and point restore.
                            initdate(choose, main, mDrawerLayout, come);
                        }
                    }
                }

                @Override
                public void failed(IOException e) {

                }
            });
    }
}
