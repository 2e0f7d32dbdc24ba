/*
 * A centred pull-to-refresh row: a 20dp spinner, hidden at first, and a grey hint. The pull moves
 * it through NORMAL, READY, REFRESHING and COMPLETE. setState is package-private, so only classes
 * in this package drive it. setState skips repeats and tells the listener; applyState only changes
 * the views and the stored state. The constructor uses applyState directly, so setting up the
 * first state never reaches a listener.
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
 * 下拉刷新头部: progress spinner and hint text, built in code. XRefreshView reports its pull
 * states here; a listener set with setOnStateLitener hears them too.
 */
public class XRefreshViewHeader extends LinearLayout {
    /**
     * These values start at 1, while XRefreshViewFooter's start at 0, so the two sets of constants
     * can't be swapped.
     */
    public static final int STATE_NORMAL = 1;
    public static final int STATE_READY = 2;
    public static final int STATE_REFRESHING = 3;
    public static final int STATE_COMPLETE = 4;

    /** Pull state listener: state is one of STATE_*, success matters for STATE_COMPLETE. */
    public static class OnStateListener {
        public void onStateChanged(int state, boolean success) {
        }
    }

    private final ProgressBar progressBar;
    private final TextView hintView;
    private OnStateListener stateListener;
    private int state = STATE_NORMAL;

    public XRefreshViewHeader(Context context) {
        this(context, null);
    }

    public XRefreshViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(context);
        // 20dp in pixels, e.g. 40px at density 2. The hint's left gap is half of it (10dp).
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size));
        progressBar.setVisibility(View.GONE);
        hintView = new TextView(context);
        hintView.setTextColor(Color.parseColor("#999999"));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        hintView.setPadding(size / 2, 0, 0, 0);
        addView(hintView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        applyState(STATE_NORMAL, true);
    }

    public void setOnStateLitener(OnStateListener listener) {
        this.stateListener = listener;
    }

    public int getState() {
        return state;
    }

    /** Shows the state and tells the listener; repeating the current state does nothing. */
    void setState(int newState, boolean success) {
        // STATE_COMPLETE passes even when it is already the state. A second result, for example a
        // failure after a success, redraws the text and reaches the listener again. Any other
        // repeat returns before the listener is called.
        if (newState == state && newState != STATE_COMPLETE) return;
        applyState(newState, success);
        if (stateListener != null) stateListener.onStateChanged(newState, success);
    }

    private void applyState(int newState, boolean success) {
        state = newState;
        // The spinner shows only while refreshing; READY and COMPLETE hide it again.
        progressBar.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
        switch (newState) {
            case STATE_READY:
                hintView.setText("松开刷新数据");
                break;
            case STATE_REFRESHING:
                hintView.setText("正在刷新...");
                break;
            case STATE_COMPLETE:
                hintView.setText(success ? "刷新成功" : "刷新失败");
                break;
            // STATE_NORMAL, and any value outside the four constants, shows the pull hint.
            default:
                hintView.setText("下拉刷新");
        }
    }
}
