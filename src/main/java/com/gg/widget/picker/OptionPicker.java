/*
 * Adds an index-and-text callback to a SinglePicker of strings by overriding the onItemPicked
 * hook. Because super is called first, a listener set through setOnItemPickListener runs before
 * the option listener.
 */
package com.gg.widget.picker;

import android.app.Activity;

import java.util.List;

/**
 * A SinglePicker of texts with its own listener.
 */
public class OptionPicker extends SinglePicker<String> {

    public interface OnOptionPickListener {
        void onOptionPicked(int index, String item);
    }

    private OnOptionPickListener onOptionPickListener;

    public OptionPicker(Activity activity, String[] items) {
        super(activity, items);
    }

    public OptionPicker(Activity activity, List<String> items) {
        super(activity, items);
    }

    public void setOnOptionPickListener(OnOptionPickListener listener) {
        this.onOptionPickListener = listener;
    }

    @Override
    protected void onItemPicked(int index, String item) {
        super.onItemPicked(index, item);
        if (onOptionPickListener != null) onOptionPickListener.onOptionPicked(index, item);
    }
}
