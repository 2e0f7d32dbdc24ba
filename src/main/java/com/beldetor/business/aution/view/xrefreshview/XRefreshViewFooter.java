/*
 * A horizontal, centred load-more row: a spinner and a grey hint line, sized from a 12dp unit.
 * setState records the state, shows the spinner only while loading and asks one of the three text
 * methods for the hint. Subclasses change the wording by overriding those methods. The constructor
 * already calls setState, so an override runs before the subclass's own fields are assigned.
 */
package com.beldetor.business.aution.view.xrefreshview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 上拉加载底部: spinner and hint text, built in code. XRefreshView switches its states.
 */
public class XRefreshViewFooter extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_COMPLETE = 2;

    protected final ProgressBar progressBar;
    protected final TextView hintView;
    /**
     * Holds -1 only until the constructor's setState(STATE_NORMAL) runs, so getState never returns
     * -1 on a built footer.
     */
    private int state = -1;

    public XRefreshViewFooter(Context context) {
        this(context, null);
    }

    public XRefreshViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 12dp in pixels, e.g. 36px at density 3. It is the top and bottom padding, the gap before
        // the hint, and half the spinner's side (24dp).
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        setPadding(0, pad, 0, pad);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(pad * 2, pad * 2));
        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setPadding(pad, 0, 0, 0);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(STATE_NORMAL);
    }

    public int getState() {
        return state;
    }

    public void setState(int newState) {
        state = newState;
        progressBar.setVisibility(newState == STATE_LOADING ? View.VISIBLE : View.GONE);
        // Any value other than STATE_LOADING or STATE_COMPLETE, including an unknown int, gets
        // normalText().
        hintView.setText(newState == STATE_LOADING ? loadingText() : newState == STATE_COMPLETE ? completeText() : normalText());
    }

    protected String normalText() {
        return "上拉加载更多";
    }

    protected String loadingText() {
        return "正在加载...";
    }

    protected String completeText() {
        return "没有更多数据了";
    }
}
