package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Chart view slot of the statistics page. The page only declares a field of this type; the
 * chart it shows is drawn by PieView2.
 */
public class MyChatView extends View {

    public MyChatView(Context context) {
        super(context);
    }

    public MyChatView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
