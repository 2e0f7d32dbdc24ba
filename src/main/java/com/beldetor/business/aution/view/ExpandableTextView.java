/*
 * A vertical layout built in code holds a text view capped at COLLAPSED_LINES lines, with a toggle
 * text view below it. setText resets to the collapsed state and, once the text view has laid out,
 * shows the toggle only if the text does not fit. Clicking the toggle switches between unlimited
 * lines and the cap, swaps its label and tells the listener.
 */
package com.beldetor.business.aution.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可展开文本: text shown on at most COLLAPSED_LINES lines with a 展开/收起 toggle under it when it
 * is longer. Built in code; toggling tells the listener.
 */
public class ExpandableTextView extends LinearLayout {
    public static final int COLLAPSED_LINES = 3;

    /** Expand state listener: onExpandStateChanged(textView, isExpanded). */
    public static class OnExpandStateChangeListener {
        /**
         * Empty default, so callers override only what they need.
         */
        public void onExpandStateChanged(TextView textView, boolean isExpanded) {
        }
    }

    private final TextView textView;
    private final TextView toggleView;
    /**
     * Reset to false by every setText and flipped only by toggle.
     */
    private boolean expanded;
    private OnExpandStateChangeListener listener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setMaxLines(COLLAPSED_LINES);
        addView(textView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleView = new TextView(context);
        toggleView.setTextColor(Color.parseColor("#ff7901"));
        toggleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        toggleView.setGravity(Gravity.END);
        toggleView.setText("展开");
        toggleView.setVisibility(GONE);
        toggleView.setOnClickListener(v -> toggle());
        addView(toggleView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        // New text always starts collapsed, even if the previous text had been expanded.
        expanded = false;
        textView.setMaxLines(COLLAPSED_LINES);
        textView.setText(text);
        toggleView.setText("展开");
        // Posted because the layout and line count are known only after the text view has laid out
        // the new text.
        textView.post(() -> {
            android.text.Layout layout = textView.getLayout();
            // Since && binds before ||, this reads as either an ellipsis on the last laid-out
            // line, or more lines than the cap.
            boolean longer = layout != null && layout.getLineCount() > 0
                    && layout.getEllipsisCount(layout.getLineCount() - 1) > 0 || textView.getLineCount() > COLLAPSED_LINES;
            // The expanded check keeps the toggle visible if toggle ran between setText and this
            // posted check.
            toggleView.setVisibility(longer || expanded ? VISIBLE : GONE);
        });
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setOnExpandStateChangeListener(OnExpandStateChangeListener listener) {
        this.listener = listener;
    }

    private void toggle() {
        expanded = !expanded;
        // Integer.MAX_VALUE lifts the line cap entirely while expanded.
        textView.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggleView.setText(expanded ? "收起" : "展开");
        if (listener != null) listener.onExpandStateChanged(textView, expanded);
    }
}
