/* Stand-in for EasyPopup 1.1.x (com.zyyoona7.popup), which the registry does not serve:
   a PopupWindow set up through a builder chain ending in apply(); while it shows, an optional
   dim (dimValue of black) covers the dim view (default: the activity's window). */
package com.zyyoona7.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class EasyPopup implements PopupWindow.OnDismissListener {
    private PopupWindow mPopupWindow;
    private Context mContext;
    private int mLayoutId;
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT, mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mAnimationStyle;
    private boolean mFocusAndOutsideEnable = true, mBackgroundDimEnable;
    private float mDimValue = 0.7f;
    private ViewGroup mDimView, mDimmed;
    private ColorDrawable mDim;
    private PopupWindow.OnDismissListener mOnDismissListener;

    public static EasyPopup create() {
        return new EasyPopup();
    }

    public EasyPopup setContext(Context context) {
        mContext = context;
        return this;
    }

    public EasyPopup setContentView(int layoutId, int width, int height) {
        mLayoutId = layoutId;
        mWidth = width;
        mHeight = height;
        return this;
    }

    public EasyPopup setAnimationStyle(int animationStyle) {
        mAnimationStyle = animationStyle;
        return this;
    }

    /** true: touching outside dismisses the popup and back closes it. */
    public EasyPopup setFocusAndOutsideEnable(boolean focusAndOutsideEnable) {
        mFocusAndOutsideEnable = focusAndOutsideEnable;
        return this;
    }

    public EasyPopup setBackgroundDimEnable(boolean isDim) {
        mBackgroundDimEnable = isDim;
        return this;
    }

    public EasyPopup setDimValue(float dimValue) {
        mDimValue = dimValue;
        return this;
    }

    public EasyPopup setDimView(ViewGroup dimView) {
        mDimView = dimView;
        return this;
    }

    public EasyPopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }

    /** Builds the PopupWindow from the settings; call before showing. */
    public EasyPopup apply() {
        if (mPopupWindow == null) mPopupWindow = new PopupWindow(mContext);
        View contentView = LayoutInflater.from(mContext).inflate(mLayoutId, null);
        mPopupWindow.setContentView(contentView);
        mPopupWindow.setWidth(mWidth);
        mPopupWindow.setHeight(mHeight);
        if (mAnimationStyle != 0) mPopupWindow.setAnimationStyle(mAnimationStyle);
        mPopupWindow.setFocusable(mFocusAndOutsideEnable);
        mPopupWindow.setOutsideTouchable(mFocusAndOutsideEnable);
        mPopupWindow.setBackgroundDrawable(mFocusAndOutsideEnable ? new ColorDrawable(Color.TRANSPARENT) : null);
        mPopupWindow.setOnDismissListener(this);
        return this;
    }

    public View getContentView() {
        return mPopupWindow == null ? null : mPopupWindow.getContentView();
    }

    public void showAsDropDown(View anchor) {
        if (mPopupWindow == null) return;
        applyDim();
        mPopupWindow.showAsDropDown(anchor);
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void dismiss() {
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    @Override
    public void onDismiss() {
        if (mDimmed != null) mDimmed.getOverlay().remove(mDim);
        mDimmed = null;
        if (mOnDismissListener != null) mOnDismissListener.onDismiss();
    }

    private void applyDim() {
        if (!mBackgroundDimEnable || mDimmed != null) return;
        ViewGroup target = mDimView;
        if (target == null && mContext instanceof Activity) target = (ViewGroup) ((Activity) mContext).getWindow().getDecorView().getRootView();
        if (target == null) return;
        // The dim is always black in this stub, while the library also takes a colour through
        // setDimColor and uses black only by default.
        mDim = new ColorDrawable(Color.BLACK);
        mDim.setBounds(0, 0, target.getWidth(), target.getHeight());
        mDim.setAlpha((int) (255 * mDimValue));
        target.getOverlay().add(mDim);
        mDimmed = target;
    }
}
