package cn.drarenia.regularbuyer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.drarenia.regularbuyer.R;

/**
 * Load-more footer given to BaseRecyclerAdapter.setCustomLoadMoreView: a full-width row with the
 * words "上拉加载更多" after the list's items. The stand-in adapter shows it while there are items,
 * so it needs no state callbacks.
 */
public class CustomerFooter extends LinearLayout {

    public CustomerFooter(Context context) {
        this(context, null);
    }

    public CustomerFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Full width when the RecyclerView turns these into its own layout params.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, pad, 0, pad);
        TextView text = new TextView(context);
        text.setText(R.string.view_footer_more);
        text.setTextColor(ContextCompat.getColor(context, R.color.view_hint_text));
        text.setTextSize(13);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}
