/*
 * Builds a two-page fragment pager that passes one shared search EditText to each page. getItem
 * creates a new fragment on every call. setPrimaryItem tracks the current page's view, and
 * getPrimaryItem returns it.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.regularbuyer.fragment.next.FragmentItem1;
import cn.drarenia.regularbuyer.fragment.next.SupplyFragment;

public class SlideFragmentPagerAdapter3 extends DragDetailFragmentPagerAdapter {
    private final EditText tv_serch;
    private View mCurrentView;

    public SlideFragmentPagerAdapter3(EditText tv_serch, FragmentManager fm) {
        super(fm);
        this.tv_serch = tv_serch;
    }

    @Override
    public Fragment getItem(int position) {
        // Only position 0 gets FragmentItem1. Every other index, including anything past getCount,
        // gets SupplyFragment.
        if (position == 0) {
            return new FragmentItem1(tv_serch);
        } else {
            return new SupplyFragment(tv_serch);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A Fragment page contributes its view, which is null until that view exists.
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
        // The title is the index appended to "Tab", so 0 gives "Tab0".
        return "Tab" + position;
    }

    @Override
    public int getCount() {
        return 2;
    }
}
