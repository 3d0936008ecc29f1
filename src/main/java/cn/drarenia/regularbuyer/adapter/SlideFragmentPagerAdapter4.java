/*
 * Builds a one-page fragment pager that shows a FragmentItem6 built from the seller JsonObject
 * given to the constructor. The same JsonObject is passed to every FragmentItem6 that getItem
 * creates. setPrimaryItem records the current page's view, and getPrimaryItem returns it.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.regularbuyer.fragment.next.FragmentItem6;

import com.google.gson.JsonObject;

public class SlideFragmentPagerAdapter4 extends DragDetailFragmentPagerAdapter {
    private View mCurrentView;
    private final JsonObject sellerobj;

    public SlideFragmentPagerAdapter4(JsonObject sellerobj, FragmentManager fm) {
        super(fm);
        this.sellerobj = sellerobj;
    }

    @Override
    public Fragment getItem(int position) {
        // getCount reports a single page, so position 0 is the only index that yields a fragment.
        // Any other index returns null.
        if (position == 0) {
            return new FragmentItem6(sellerobj);
        } else {
            return null;
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // When the page is a Fragment, its view may still be null.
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
        return "Tab" + position;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
