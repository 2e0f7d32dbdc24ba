/*
 * The down event stores raw screen coordinates and the view's start position, and later move and
 * up events read that shared state. A move beyond the system touch slop turns the gesture into a
 * drag that repositions the view inside its parent. On release, a drag animates the view to the
 * left or right edge, while a gesture that never moved that far performs a click.
 */
package com.beldetor.business.aution.view.photobrowser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可拖动悬浮按钮: follows the finger inside its parent and, when let go, moves to the nearer side
 * edge. A touch that does not move counts as a click.
 */
public class DragFloatingActionButton extends AppCompatImageView {
    private final int touchSlop;
    private float downRawX, downRawY, startX, startY;
    private boolean dragged;

    public DragFloatingActionButton(Context context) {
        this(context, null);
    }

    public DragFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = (View) getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates are used because the event's own coordinates are relative to
                // this view, which moves during the drag.
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                dragged = false;
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX, dy = event.getRawY() - downRawY;
                // The distance is measured as a straight line from the down point; once it exceeds
                // the slop, the gesture stays a drag until the finger lifts.
                if (!dragged && Math.hypot(dx, dy) > touchSlop) {
                    dragged = true;
                    setPressed(false);
                    // Keeps the parent from taking over the gesture midway, for example by
                    // scrolling.
                    if (getParent() instanceof ViewGroup) getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragged && parent != null) {
                    // Clamps the view inside the parent, to an x between 0 and parentWidth -
                    // width; if the view is wider than its parent, the lower bound 0 wins.
                    setX(Math.max(0, Math.min(parent.getWidth() - getWidth(), startX + dx)));
                    setY(Math.max(0, Math.min(parent.getHeight() - getHeight(), startY + dy)));
                }
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (dragged) {
                    if (parent != null) {
                        // Snaps by the view's centre. Example: with a parent 1080 wide and a
                        // button 150 wide at x 400, the centre is 475 < 540, so it goes to 0; at x
                        // 500 it goes to 930. Only x animates.
                        float target = getX() + getWidth() / 2f < parent.getWidth() / 2f ? 0 : parent.getWidth() - getWidth();
                        animate().x(target).setDuration(200).start();
                    }
                } else {
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture neither clicks nor snaps, and the view stays where the drag
                // left it.
                setPressed(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
