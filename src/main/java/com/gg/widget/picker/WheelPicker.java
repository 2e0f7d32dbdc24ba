/*
 * Each show() asks the subclass for a fresh wheel view, places it under a header and a 1 px
 * divider, and opens it in a new bottom-anchored Dialog. 取消 only dismisses, while 确定 dismisses and
 * then calls onSubmit so the subclass can read its wheel values. Subclasses build their rows with
 * makeRow, addWheel and setWheelValues, which apply the shared textSize, cycleDisable, useWeight
 * and dividerVisible settings. Those setters therefore take effect at the next show().
 */
package com.gg.widget.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/**
 * Base of the pickers: a dialog at the bottom of the screen with 取消 / 确定 above a row of
 * wheels (NumberPickers). 确定 closes it and reports the selection through onSubmit.
 */
public abstract class WheelPicker {

    protected final Activity activity;
    protected int textSize = 16;
    /**
     * true by default, so wheels stop at both ends unless setCycleDisable(false) is called.
     */
    protected boolean cycleDisable = true;
    protected boolean useWeight = false;
    protected boolean dividerVisible = true;
    protected float dividerRatio = 0f;
    private boolean canceledOnTouchOutside = true;
    private int height = 0;
    private Dialog dialog;

    public WheelPicker(Activity activity) {
        this.activity = activity;
    }

    /** Text size of the wheels in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /** false lets the wheels wrap around from the last value to the first. */
    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    /** true shares the width equally between the wheels. */
    public void setUseWeight(boolean useWeight) {
        this.useWeight = useWeight;
    }

    /** Stored only: the wheels draw their own selection dividers. */
    public void setDividerRatio(float dividerRatio) {
        this.dividerRatio = dividerRatio;
    }

    public void setDividerVisible(boolean dividerVisible) {
        this.dividerVisible = dividerVisible;
    }

    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
    }

    /** Height of the wheel area in pixels; 0 wraps the wheels. */
    public void setHeight(int height) {
        this.height = height;
    }

    /** The wheels, or null when there is nothing to pick (then nothing is shown). */
    protected abstract View makeCenterView();

    protected abstract void onSubmit();

    public void show() {
        // The center view is built before the checks, so a null result (nothing to pick) returns
        // before any dialog exists.
        View center = makeCenterView();
        if (center == null || activity == null || activity.isFinishing()) return;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout header = new LinearLayout(activity);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = headerButton("取消", Color.parseColor("#666666"));
        TextView submit = headerButton("确定", Color.parseColor("#FF6816"));
        header.addView(cancel);
        // A zero-width spacer with weight 1 pushes 取消 to the left edge and 确定 to the right.
        header.addView(new View(activity), new LinearLayout.LayoutParams(0, 1, 1f));
        header.addView(submit);
        root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        View line = new View(activity);
        line.setBackgroundColor(Color.parseColor("#E5E5E5"));
        root.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // A height above 0 fixes the wheel area's pixel height; 0 or below lets it wrap its
        // wheels.
        root.addView(center, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));

        final Dialog d = new Dialog(activity);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        d.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d.setContentView(root);
        d.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = d.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
            // Removing the decor padding and using MATCH_PARENT width lets the white sheet span
            // the screen edge to edge at the bottom.
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The input-method animation slides the sheet in and out from the bottom, like a soft
            // keyboard.
            window.setWindowAnimations(android.R.style.Animation_InputMethod);
        }
        cancel.setOnClickListener(v -> d.dismiss());
        submit.setOnClickListener(v -> {
            // The wheel views stay readable after dismissal, so onSubmit still sees the selection.
            d.dismiss();
            onSubmit();
        });
        // Only the latest dialog is kept, so dismiss() and isShowing() refer to the most recent
        // show().
        dialog = d;
        d.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    private TextView headerButton(String text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        view.setGravity(Gravity.CENTER);
        view.setPadding(dp(16), 0, dp(16), 0);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    protected int dp(float value) {
        // Truncates toward zero; e.g. 44dp at a density of 2.75 gives 121 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, activity.getResources().getDisplayMetrics());
    }

    /** A horizontal row for the wheels, centred. */
    protected LinearLayout makeRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setGravity(Gravity.CENTER);
        row.setPadding(dp(8), dp(8), dp(8), dp(8));
        return row;
    }

    protected NumberPicker addWheel(LinearLayout row) {
        NumberPicker wheel = new NumberPicker(activity);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so
        // values are chosen by scrolling rather than typed.
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker has setTextSize and setSelectionDividerHeight only from API 29, so on older
        // devices textSize and dividerVisible have no effect. setTextSize takes pixels, hence the
        // conversion from sp.
        if (Build.VERSION.SDK_INT >= 29) {
            wheel.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, activity.getResources().getDisplayMetrics()));
            if (!dividerVisible) wheel.setSelectionDividerHeight(0);
        }
        // With useWeight, each wheel gets width 0 and weight 1 and the wheels share the row
        // equally; otherwise each wheel wraps its content.
        LinearLayout.LayoutParams params = useWeight
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = dp(4);
        params.rightMargin = dp(4);
        row.addView(wheel, params);
        return wheel;
    }

    /** Puts values on the wheel and selects index (clamped). */
    protected void setWheelValues(NumberPicker wheel, String[] values, int index) {
        // NumberPicker rejects a label array shorter than its current min..max range. The old
        // labels are therefore cleared and the bounds set to the new size before the new labels
        // are applied.
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        // The index is clamped into 0..length-1; e.g. 40 on a 29-value wheel selects index 28.
        wheel.setValue(Math.max(0, Math.min(index, values.length - 1)));
        wheel.setWrapSelectorWheel(!cycleDisable);
    }

    /** "7" becomes "07". */
    protected static String fillZero(int value) {
        // Values of 10 and above are returned unchanged, e.g. 12 stays '12'.
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
