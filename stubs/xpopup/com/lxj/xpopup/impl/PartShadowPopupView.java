/* Stand-in for XPopup 1.8.x (com.lxj.xpopup), which the registry does not serve:
   a popup that shades the part of the window below its anchor (atView), or above it when the
   anchor is in the lower half, and shows the content (getImplLayoutId, at most maxHeight tall)
   next to the anchor. A tap on the shade dismisses it. */
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    protected FrameLayout attachPopupContainer;
    private boolean above;

    public PartShadowPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        setBackgroundColor(0x7f000000);
        setOnClickListener(v -> dismiss());
        attachPopupContainer = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int max = popupInfo.maxHeight;
                if (max > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.min(max, MeasureSpec.getSize(heightMeasureSpec)), MeasureSpec.AT_MOST);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        };
        attachPopupContainer.setClickable(true);
        if (getImplLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getImplLayoutId(), attachPopupContainer, true);
        addView(attachPopupContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected FrameLayout.LayoutParams popupLayoutParams(ViewGroup decor) {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        View atView = popupInfo.atView;
        if (atView != null) {
            int[] at = new int[2], base = new int[2];
            atView.getLocationOnScreen(at);
            decor.getLocationOnScreen(base);
            int top = at[1] - base[1], bottom = top + atView.getHeight();
            above = decor.getHeight() > 0 && top + atView.getHeight() / 2 > decor.getHeight() / 2;
            if (above) lp.height = top;
            else lp.topMargin = bottom;
        }
        ((LayoutParams) attachPopupContainer.getLayoutParams()).gravity = above ? Gravity.BOTTOM : Gravity.TOP;
        return lp;
    }
}
