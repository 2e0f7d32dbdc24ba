/* Stand-in for AndroidPicker WheelPicker 1.5.x (cn.qqtheme.framework.picker), which the registry
   does not serve: a one-wheel picker over a list of strings. */
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

public class OptionPicker extends WheelPicker {
    private final String[] items;
    private int selectedIndex;
    private NumberPicker wheel;
    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity);
        this.items = items;
    }

    public void setSelectedIndex(int index) {
        if (index >= 0 && index < items.length) selectedIndex = index;
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        onOptionPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        wheel = wheel(items, selectedIndex);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> selectedIndex = newVal);
        return wheel;
    }

    @Override
    protected void onSubmit() {
        if (onOptionPickListener != null) onOptionPickListener.onOptionPicked(selectedIndex, items[selectedIndex]);
    }

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }
}
