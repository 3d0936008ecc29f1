/*
 * Pages a ViewPager through a caller-supplied list of prebuilt views, using each view itself as
 * the page key. instantiateItem maps the requested position into the list, detaches the view from
 * any current parent and adds it to the container. destroyItem does nothing, so views stay
 * attached until a later instantiateItem moves them.
 */
package cn.drarenia.regularbuyer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ImageAdapter extends PagerAdapter {
    private List<View> viewlist;


    public ImageAdapter(List<View> viewlist){
        this.viewlist=viewlist;
    }

    @Override
    public int getCount() {
        return viewlist.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Java's % keeps the sign of the left operand. With 3 views, 7 gives 1, and -1 stays -1
        // until the next line turns it into 2. An empty list makes % throw ArithmeticException.
        position%=viewlist.size();//把position映射到列表范围内
        if(position<0)position+=viewlist.size();
        View view=viewlist.get(position);
        ViewParent vp=view.getParent();
        // A View can have only one parent, and addView on a view still attached elsewhere throws
        // IllegalStateException.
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
}
