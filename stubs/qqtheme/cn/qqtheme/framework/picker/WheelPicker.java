/* Stand-in for AndroidPicker WheelPicker 1.5.x (cn.qqtheme.framework.picker), which the registry
   does not serve: the bottom dialog shared by the pickers, with a 取消/确定 bar over wheels
   (NumberPickers); 确定 hands the choice to the picker's listener. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

public abstract class WheelPicker {
    protected final Activity activity;
    protected boolean cycleDisable = true;
    protected boolean dividerVisible = true;
    protected int textSize = 16;
    private boolean canceledOnTouchOutside = true;
    private Dialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** The wheels between the bar and the bottom. */
    protected abstract View makeCenterView();

    /** Called on 确定 with the wheels' current values. */
    protected abstract void onSubmit();

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** true: the wheels stop at their ends instead of wrapping round. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void show() {
        if (dialog != null && dialog.isShowing()) return;
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.addView(button("取消", v -> dismiss()), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1f));
        bar.addView(button("确定", v -> {
            dismiss();
            onSubmit();
        }), new LinearLayout.LayoutParams(0, (int) (44 * dp), 1f));
        ((TextView) bar.getChildAt(0)).setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
        ((TextView) bar.getChildAt(1)).setGravity(Gravity.CENTER_VERTICAL | Gravity.END);
        root.addView(bar);
        View center = makeCenterView();
        center.setPadding(0, (int) (8 * dp), 0, (int) (8 * dp));
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }

    private TextView button(String text, View.OnClickListener l) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        b.setTextColor(0xff0288ce);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        b.setPadding(pad, 0, pad, 0);
        b.setOnClickListener(l);
        return b;
    }

    /**
     * The wheels here are platform NumberPickers, not the library's own WheelView, so their look,
     * item spacing and number of visible items follow the platform widget.
     */
    protected NumberPicker wheel(String[] values, int selected) {
        NumberPicker wheel = new NumberPicker(activity);
        setValues(wheel, values, selected);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
        if (!dividerVisible) wheel.setSelectionDividerHeight(0);
        return wheel;
    }

    protected void setValues(NumberPicker wheel, String[] values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }
}
