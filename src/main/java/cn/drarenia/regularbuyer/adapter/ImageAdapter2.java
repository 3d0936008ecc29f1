/*
 * Pages a ViewPager through a list of prebuilt views, using each view itself as the page key. The
 * adapter always reports three pages, whatever the list length. Each position maps back into the
 * list by modulo. Because destroyItem leaves views attached, instantiateItem detaches a view from
 * its old parent before adding it to the container.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class ImageAdapter2 extends PagerAdapter {
    private ArrayList<View> viewlist;


    public ImageAdapter2(ArrayList<View> viewlist){
        this.viewlist=viewlist;
    }


    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With two views, page 2 maps to 2 % 2 = 0 and reuses the first view. The sign correction
        // matters only for negative positions.
        position%=viewlist.size();//把position映射到列表范围内
        if(position<0)position+=viewlist.size();
        View view=viewlist.get(position);
        ViewParent vp=view.getParent();
        if(vp!=null){//验证是否有父容器，如果有，把它从父容器删除
            ViewGroup parent=(ViewGroup) vp;
            parent.removeView(viewlist.get(position%viewlist.size()));
        }
        container.addView(view);//随之把它添加到当前容器
        return view;//直接返回view对象
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
    }

    @Override
    public int getCount() {
        // The page count is fixed, so the pager asks for positions 0 to 2 whatever viewlist holds.
        return 3;
    }
}
