package com.beldetor.business.aution.utils;

import android.view.View;

/**
 * 弹窗定位: places a popup below its anchor, or above it when there is not room below.
 */
public class PopupPositioner {
    private boolean placedAbove;

    /**
     * Screen x and y for the popup's top-left corner. The popup is measured first; x is the
     * anchor's left edge.
     */
    public int[] calculatePopupPosition(View anchor, View popup) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenHeight = anchor.getResources().getDisplayMetrics().heightPixels;
        popup.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int popupHeight = popup.getMeasuredHeight();
        int below = location[1] + anchor.getHeight();
        placedAbove = below + popupHeight > screenHeight;
        return new int[]{location[0], placedAbove ? location[1] - popupHeight : below};
    }

    /** Whether the last calculatePopupPosition put the popup above the anchor. */
    public boolean isPlacedAbove() {
        return placedAbove;
    }
}
