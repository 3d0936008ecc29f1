/*
 * Serves a fixed list of fragments to a ViewPager through FragmentStatePagerAdapter, with a
 * parallel list of page titles read by position. getCount comes from the page list, so the title
 * list needs at least as many entries. getTabView builds a separate custom tab view whose label
 * comes from its own fixed strings, not from the title list.
 */
package cn.drarenia.regularbuyer.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import cn.drarenia.regularbuyer.R;

import java.util.List;

public class BaseViewPageAdapter extends FragmentStatePagerAdapter {
    private List<String> mTitle;
    private List<Fragment> mPage;
    private final Activity main;
    public BaseViewPageAdapter(List<String> title,List<Fragment> page, FragmentManager fm,Activity activity) {
        super(fm);
        mTitle=title;
        mPage=page;
       main = activity;
    }

    @Override
    public Fragment getItem(int position) {
        return mPage.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitle.get(position);
    }

    @Override
    public int getCount() {
        return mPage.size();
    }

    /**
     * Each call inflates a new tab view with no parent. Positions 0, 1 and 2 get the "详情", "收入"
     * and "补仓" labels, and any other position keeps the text from tab_item_view3.
     */
    public View getTabView(int position) {
        View v = LayoutInflater.from(main).inflate(R.layout.tab_item_view3, null);
        ImageView img = v.findViewById(R.id.imageview);
        TextView top = v.findViewById(R.id.textview);

        if (position == 0) {
            top.setText("详情");
        } else if (position == 1) {
            top.setText("收入");
        } else if(position == 2){
            top.setText("补仓");
        }
        return v;
    }
}
