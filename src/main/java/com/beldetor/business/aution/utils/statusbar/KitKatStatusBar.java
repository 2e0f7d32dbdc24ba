/*
 * Colours the status bar on a translucent window. setColor adds the translucent-status flag, then
 * adds a view as tall as the system's status_bar_height dimension to the decor view and sets its
 * background. Because the view is tagged, repeated calls reuse it and only change its colour.
 */
package com.beldetor.business.aution.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 状态栏 (Android 4.4): a translucent bar with a coloured view of its height behind it.
 */
public class KitKatStatusBar {
    private static final String TAG = "kitkat_status_bar_view";

    public static void setTranslucent(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void setColor(Activity activity, int color) {
        setTranslucent(activity);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View bar = decor.findViewWithTag(TAG);
        if (bar == null) {
            // If the system dimension is missing, the height is 0 and the coloured view takes no
            // space.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            bar = new View(activity);
            bar.setTag(TAG);
            decor.addView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        bar.setBackgroundColor(color);
    }
}
