package cn.drarenia.regularbuyer.view;

import android.view.View;

/**
 * A count badge bound to a target view (see QBadgeView).
 */
public interface Badge {

    /** Drag states reported to OnDragStateChangedListener. */
    int STATE_START = 1;
    int STATE_DRAGGING = 2;
    int STATE_CANCELED = 4;
    int STATE_SUCCEED = 5;

    /** Puts the badge on target and returns it. */
    Badge bindTarget(View target);

    /** 0 hides the badge, a negative number shows a plain dot, above 99 shows "99+". */
    Badge setBadgeNumber(int badgeNum);

    Badge setBadgeTextSize(float size, boolean isSpValue);

    Badge stroke(int color, float width, boolean isDpValue);

    Badge setShowShadow(boolean showShadow);

    /** A listener makes the badge draggable; dragging it far enough away dismisses it. */
    Badge setOnDragStateChangedListener(OnDragStateChangedListener l);

    interface OnDragStateChangedListener {
        void onDragStateChanged(int dragState, Badge badge, View targetView);
    }
}
