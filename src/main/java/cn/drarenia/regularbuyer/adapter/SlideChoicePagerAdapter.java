/*
 * Supplies the three pages of a detail ViewPager as fragments built from values handed to the
 * constructor. Page 0 gets the detail strings, page 1 the investment list, and page 2 the id and
 * status. setPrimaryItem keeps the root view of the page currently shown, so the
 * DragDetailFragmentPagerAdapter parent can ask for it through getPrimaryItem.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import cn.drarenia.regularbuyer.bean.CaptilBean;
import cn.drarenia.regularbuyer.fragment.next.ChoiceDetialFragment1;
import cn.drarenia.regularbuyer.fragment.next.ChoiceDetialFragment2;
import cn.drarenia.regularbuyer.fragment.next.ChoiceDetialFragment3;

import java.util.List;

public class SlideChoicePagerAdapter extends DragDetailFragmentPagerAdapter {

    private View mCurrentView;

    private String total_sale;
    private String borrowAmount;
    private String annualRate;
    private String specs;
    private String place;
    private String place_name;
    private String unit_name;
    private String total_sell;
    private String recieved__Interest;
    private String recieved__total;
    private String status;
    private String paymentMode;
    private String recived_Principal;
    private String id;
    private List<CaptilBean> investList;
    private String ben;
    private String liximoney;

    /**
     * Every value is stored as given, without checks, and is passed to the fragments only when
     * getItem builds them.
     */
    public SlideChoicePagerAdapter(FragmentManager fm, String total_sale,
                                   String borrowAmount, String annualRate, String place, String unit_name,
                                   String total_sell, String specs, String place_name,
                                   String recived_Principal, String recieved__Interest, String recieved__total,
                                   String status,
                                   List<CaptilBean> investList, String id) {
        super(fm);
        this.total_sale = total_sale;
        this.borrowAmount = borrowAmount;
        this.annualRate = annualRate;
        this.unit_name = unit_name;
        this.total_sell = total_sell;
        this.place = place;
        this.specs = specs;
        this.place_name = place_name;
        this.recived_Principal = recived_Principal;
        this.recieved__Interest = recieved__Interest;
        this.recieved__total = recieved__total;
        this.status = status;
        this.investList = investList;
        this.id = id;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        if (position == 0) {
            // ChoiceDetialFragment1 takes borrowAmount before total_sale, the reverse of this
            // constructor's order. All these arguments are plain strings, so type checks cannot
            // catch a swapped pair.
            fragment = new ChoiceDetialFragment1(borrowAmount, total_sale, annualRate, specs, place, unit_name, place_name, recieved__Interest, recieved__total);
        } else if (position == 1) {
            fragment = new ChoiceDetialFragment2(investList);
        } else {
            // Any position other than 0 or 1 lands here; with getCount fixed at 3, that is only
            // position 2.
            fragment=new ChoiceDetialFragment3(id,status);
        }
        return fragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // 记录当前页的根视图，供拖动详情判断使用
        if (object instanceof View) {
            mCurrentView = (View) object;
        } else if (object instanceof Fragment) {
            // A fragment whose view has not been created yet yields null here, so getPrimaryItem
            // can return null.
            mCurrentView = (((Fragment) object).getView());
        }
    }

    @Override
    public View getPrimaryItem() {
        return mCurrentView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The titles come out as "Tab0", "Tab1" and "Tab2".
        return "Tab" + position;
    }

    @Override
    public int getCount() {
        return 3;
    }
}
