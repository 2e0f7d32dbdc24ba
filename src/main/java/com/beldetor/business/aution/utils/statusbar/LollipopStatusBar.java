/*
 * Sets the status bar colour and icon tone through window flags. setColor clears the translucent
 * flag and enables system bar backgrounds, both of which setStatusBarColor needs before the colour
 * shows.
 */
package com.beldetor.business.aution.utils.statusbar;

import android.app.Activity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏 (Android 5.0+)
 */
public class LollipopStatusBar {

    public static void setColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /** darkMode true gives dark status bar icons (Android 6.0+). */
    public static void setDarkMode(Activity activity, boolean darkMode) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit changes; every other visibility flag on the decor view is
        // kept.
        flags = darkMode ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }
}
