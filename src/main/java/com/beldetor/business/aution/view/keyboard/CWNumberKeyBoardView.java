/*
 * Builds a number keyboard entirely in code: on the left, digit rows of three keys each, and on
 * the right, a column with a delete key above a tall OK key. Every key is a TextView tagged with
 * its key string, and a click forwards that string to the single OnKeyListener.
 */
package com.beldetor.business.aution.view.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数字键盘, built in code: digits, ".", delete, hide and an OK key. KeyboardHelper listens to it.
 */
public class CWNumberKeyBoardView extends LinearLayout {
    public static final String KEY_DELETE = "delete";
    public static final String KEY_OK = "ok";
    public static final String KEY_HIDE = "hide";

    /** Receives each key: a digit, ".", or one of KEY_DELETE, KEY_OK, KEY_HIDE. */
    public interface OnKeyListener {
        void onKey(String key);
    }

    private OnKeyListener keyListener;
    private TextView okKey;

    public CWNumberKeyBoardView(Context context) {
        this(context, null);
    }

    public CWNumberKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#e8e8e8"));
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        // The bottom row mixes '.', '0' and the hide key, and each key in a row gets an equal
        // share of the width through weight 1.
        String[][] rows = {{"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {".", "0", KEY_HIDE}};
        LinearLayout digits = new LinearLayout(context);
        digits.setOrientation(VERTICAL);
        for (String[] row : rows) {
            LinearLayout line = new LinearLayout(context);
            for (String key : row) line.addView(key(context, key), new LayoutParams(0, rowHeight, 1));
            digits.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        }
        // Weights 3 and 1 split the width, so the digit block gets three quarters and the side
        // column one quarter.
        addView(digits, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
        LinearLayout side = new LinearLayout(context);
        side.setOrientation(VERTICAL);
        side.addView(key(context, KEY_DELETE), new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight));
        okKey = key(context, KEY_OK);
        okKey.setTextColor(Color.WHITE);
        okKey.setBackgroundColor(Color.parseColor("#ff7901"));
        // The OK key is three rows tall, so delete plus OK match the height of the four digit
        // rows.
        side.addView(okKey, new LayoutParams(LayoutParams.MATCH_PARENT, rowHeight * 3));
        addView(side, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView key(Context context, final String key) {
        TextView view = new TextView(context);
        // The special keys show Chinese captions while the listener still receives the constant
        // strings; digits and '.' show themselves.
        view.setText(KEY_DELETE.equals(key) ? "删除" : KEY_OK.equals(key) ? "确定" : KEY_HIDE.equals(key) ? "收起" : key);
        view.setTag(key);
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, KEY_DELETE.equals(key) || KEY_HIDE.equals(key) ? 15 : 20);
        view.setTextColor(Color.parseColor("#333333"));
        view.setBackgroundColor(Color.WHITE);
        int gap = 1;
        view.setPadding(gap, gap, gap, gap);
        view.setOnClickListener(v -> {
            // Clicks made before a listener is set are dropped.
            if (keyListener != null) keyListener.onKey(key);
        });
        return view;
    }

    public void setOnKeyListener(OnKeyListener listener) {
        this.keyListener = listener;
    }

    /** Background resource of the OK key. */
    public void setOKBackground(int resId) {
        // Replaces the orange colour set in the constructor.
        okKey.setBackgroundResource(resId);
    }
}
