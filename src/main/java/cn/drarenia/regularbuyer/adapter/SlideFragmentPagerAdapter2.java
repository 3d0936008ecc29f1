/*
 * Builds a three-page fragment pager. getItem creates a new, argument-free fragment on each call:
 * FragmentItem3 for page 0, FragmentItem5 for page 1 and FragmentItem4 for page 2. setPrimaryItem
 * keeps the view of the page the pager reports as current, and getPrimaryItem returns it.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.regularbuyer.activity.AdvancedPlayActivity;
import cn.drarenia.regularbuyer.fragment.next.FragmentItem3;
import cn.drarenia.regularbuyer.fragment.next.FragmentItem4;
import cn.drarenia.regularbuyer.fragment.next.FragmentItem5;

public class SlideFragmentPagerAdapter2 extends DragDetailFragmentPagerAdapter {
    private FragmentItem3 f;
    private View mCurrentView;
    private AdvancedPlayActivity main;
    private String shopcategory;

    public SlideFragmentPagerAdapter2(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Page order is 3, 5, 4 rather than numeric. Any index outside 0–2 returns null.
        if (position == 0) {
            return new FragmentItem3();
        } else if (position == 1){
            return new FragmentItem5();
        } else if (position == 2){
            return new FragmentItem4();
        }
        return null;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // If the current object is a Fragment without a created view, null is stored.
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            mCurrentView = ((Fragment) object).getView();
        }
    }

    @Override
    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The title is built from the index, so position 1 gives "Tab1".
        return "Tab" + position;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
