package com.beldetor.business.aution.utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏: lets a header draw under a transparent status bar.
 */
public class StatusBarUtils {

    /**
     * Makes the status bar transparent (alpha 0..255 of black over it) with the content drawn
     * under it, and pads the header down by the status bar height so its content stays visible.
     */
    public static void setTransparentForHeader(Activity activity, int alpha, View header) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.argb(Math.max(0, Math.min(255, alpha)), 0, 0, 0));
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (header != null && header.getTag() == null) {
            int statusHeight = statusBarHeight(activity);
            header.setTag(statusHeight);
            header.setPadding(header.getPaddingLeft(), header.getPaddingTop() + statusHeight,
                    header.getPaddingRight(), header.getPaddingBottom());
        }
    }

    private static int statusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
