/*
 * Sets the status bar colour and icon style across Android versions. setStatusBarColor and
 * setStatusBarDarkMode branch on API level and hand off to LollipopStatusBar or KitKatStatusBar.
 * applyStatusBarColor first tries the setMiuiDarkMode and setMeizuDarkMode reflection hooks. When
 * both fail on Android M and later, it falls back to the system light-status-bar flag and makes
 * the content view's first child fit system windows.
 */
package com.beldetor.business.aution.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.ViewCompat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils2 {



    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setColor(activity,color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            KitKatStatusBar.setColor(activity,color);
        }
    }


    public static void setStatusBarDarkMode(Activity activity, boolean isDarkMode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            LollipopStatusBar.setDarkMode(activity,isDarkMode);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Before Lollipop the bar is only made translucent, and isDarkMode has no effect.
            KitKatStatusBar.setTranslucent(activity);
        }
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        // Before KitKat the method returns without changing anything.
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        //先尝试MIUI和Flyme的深色状态栏图标
        if (!setMiuiDarkMode(activity, true)
                && !setMeizuDarkMode(activity, true)) {
            //都不支持时，Android M 及以上使用系统的浅色状态栏
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Reached only when both vendor hooks fail; on M and later the window background
                // is made transparent and the system flag is used. Below M with both hooks
                // failing, nothing more is done.
                activity.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // LAYOUT_FULLSCREEN lets content draw under the status bar, which is why the first
                // content child is made to fit system windows below.
                activity.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                activity.getWindow().setStatusBarColor(color);
                ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(
                        Window.ID_ANDROID_CONTENT);
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    mChildView.setFitsSystemWindows(true);
                    ViewCompat.requestApplyInsets(mChildView);
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // At least one vendor hook succeeded here, so Lollipop and later only set the colour,
            // and KitKat goes through setStatusBarColor.
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setStatusBarColor(activity,color);
        }
    }


    /**
     * 设置MIUI状态栏图标的深色模式
     * @return 设置成功返回true
     */
    static boolean setMiuiDarkMode(Activity activity, boolean isDark) {
        boolean result = false;

        Window window = activity.getWindow();
        // These window flags and the light-status-bar visibility are applied before the
        // reflection, so they stay set even when this returns false. setSystemUiVisibility
        // replaces any visibility flags set earlier.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        Class<? extends Window> clazz = activity.getWindow().getClass();

        try {
            // If the class or field does not exist, forName or getField throws, the stack trace is
            // printed and false is returned.
            Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int darkModeFlag = field.getInt(layoutParams);
            Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);

            // Dark mode passes the flag as both arguments; light mode passes 0 and the flag.
            if (isDark) {
                extraFlagField.invoke(activity.getWindow(), darkModeFlag, darkModeFlag);
            } else {
                extraFlagField.invoke(activity.getWindow(), 0, darkModeFlag);
            }
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置Flyme状态栏图标的深色模式
     *
     * @return 设置成功返回true
     */
    static boolean setMeizuDarkMode(Activity activity, boolean isDark) {
        boolean result = false;
        try {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // getDeclaredField together with setAccessible reads the fields even if they are not
            // public. Where they are absent, NoSuchFieldException leads to a false return.
            Field darkFlag = WindowManager.LayoutParams.class
                    .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class
                    .getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, so it is read with a null target. As an example, with bit
            // 0x200 and meizuFlags 0x1, dark mode gives 0x201 and light mode leaves 0x1.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            if (isDark) {
                value |= bit;
            } else {
                value &= ~bit;
            }
            meizuFlags.setInt(lp, value);
            // The changed flags take effect only once the attributes are written back to the
            // window.
            activity.getWindow().setAttributes(lp);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    //给内容视图设置顶部内边距
    static void setStatusBarPadding(Activity activity, int height){
        // Sets only top padding; left, right and bottom are forced to 0, overwriting any padding
        // the content view had.
        ViewGroup mContentView = (ViewGroup) activity.getWindow().findViewById(
                Window.ID_ANDROID_CONTENT);
        mContentView.setPadding(0,height,0,0);
    }

}
