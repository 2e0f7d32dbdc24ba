/*
 * The wheel's value is the list index. makeCenterView labels each item with String.valueOf and
 * selects selectedIndex. onSubmit reads the index back, stores it as the new selection and passes
 * index and item to onItemPicked, which subclasses override to add their own callbacks.
 */
package com.gg.widget.picker;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Picks one item of a list on a single wheel showing each item's toString(). An empty list shows
 * nothing.
 */
public class SinglePicker<T> extends WheelPicker {

    public interface OnItemPickListener<T> {
        void onItemPicked(int index, T item);
    }

    protected final List<T> items;
    private int selectedIndex = 0;
    private OnItemPickListener<T> onItemPickListener;
    private NumberPicker wheel;

    public SinglePicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public SinglePicker(Activity activity, List<T> items) {
        super(activity);
        // A null list becomes an empty one, so makeCenterView returns null and show() opens no
        // dialog.
        this.items = items == null ? new ArrayList<T>() : items;
    }

    public void setSelectedIndex(int index) {
        this.selectedIndex = index;
    }

    public void setOnItemPickListener(OnItemPickListener<T> listener) {
        this.onItemPickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        if (items.isEmpty()) return null;
        String[] labels = new String[items.size()];
        // String.valueOf turns a null item into the text 'null' rather than throwing.
        for (int i = 0; i < labels.length; i++) labels[i] = String.valueOf(items.get(i));
        LinearLayout row = makeRow();
        wheel = addWheel(row);
        // An out-of-range selectedIndex is clamped by setWheelValues.
        setWheelValues(wheel, labels, selectedIndex);
        return row;
    }

    @Override
    protected void onSubmit() {
        // Stored so that showing the picker again starts on the last submitted item.
        selectedIndex = wheel.getValue();
        onItemPicked(selectedIndex, items.get(selectedIndex));
    }

    protected void onItemPicked(int index, T item) {
        if (onItemPickListener != null) onItemPickListener.onItemPicked(index, item);
    }
}
