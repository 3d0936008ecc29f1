package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Second non-scrolling GridView (the shop tabs of the statistics page): it measures all rows so
 * the whole grid shows inside the page's scroll view.
 */
public class MyGridView2 extends GridView {

    public MyGridView2(Context context) {
        super(context);
    }

    public MyGridView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyGridView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
