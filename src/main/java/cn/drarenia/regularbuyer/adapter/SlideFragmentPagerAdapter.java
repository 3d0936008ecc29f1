/*
 * Builds a three-page fragment pager whose pages all share one search EditText. getItem creates a
 * new fragment each time it is called: FragmentItem1 for page 0, SupplyFragment for page 1, and
 * ProjectsFragment2 for any later position. setPrimaryItem records the view of the page the pager
 * marks as current, and getPrimaryItem returns that view.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.regularbuyer.fragment.next.FragmentItem1;
import cn.drarenia.regularbuyer.fragment.next.ProjectsFragment2;
import cn.drarenia.regularbuyer.fragment.next.SupplyFragment;

public class SlideFragmentPagerAdapter extends DragDetailFragmentPagerAdapter {
    private final EditText tv_serch;
    private View mCurrentView;
    private int num;

    public SlideFragmentPagerAdapter(EditText tv_serch, FragmentManager fm, int num) {
        super(fm);
        this.tv_serch = tv_serch;
        this.num = num;
    }

    @Override
    public Fragment getItem(int position) {
        // Every position above 1 gets ProjectsFragment2. With getCount fixed at 3, only position 2
        // reaches that branch.
        if (position == 0) {
            return new FragmentItem1(tv_serch);
        } else if (position == 1) {
            return new SupplyFragment(tv_serch);
        } else {
            return new ProjectsFragment2(tv_serch);
        }
    }

    public int setCount(int num) {
        this.num = num;
        return num;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // A page object that is neither a View nor a Fragment leaves the earlier view in place. A
        // Fragment whose view is not created yet stores null.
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
        // The title is only the index, so position 2 gives "Tab2".
        return "Tab" + position;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
