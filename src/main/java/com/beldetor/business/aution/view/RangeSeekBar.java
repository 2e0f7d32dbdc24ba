/*
 * Draws a horizontal track, a highlighted span between two round thumbs and optional text labels
 * below, and lets the user drag the nearer thumb. Values map linearly to x positions between
 * startX and endX, which are inset by the thumb radius so the thumbs stay inside the view. Every
 * change, from setValue, setRange or a drag, goes through applyValues, which orders and clamps the
 * pair, redraws and notifies the listener.
 */
package com.beldetor.business.aution.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 双向滑块: a bar from min to max with two thumbs (left value <= right value) and optional labels
 * under it. Dragging reports onRangeChanged(..., true); setValue reports it with false.
 */
public class RangeSeekBar extends View {

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private final List<String> labels = new ArrayList<>();
    private float min = 0, max = 100;
    private float left = 0, right = 100;
    private int dragging; // 0 none, 1 left, 2 right
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        thumbRadius = 11 * dp;
        lineHeight = 3 * dp;
        linePaint.setStrokeWidth(lineHeight);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setShadowLayer(2 * dp, 0, dp, Color.argb(80, 0, 0, 0));
        // Shadow layers on shapes are not drawn under hardware acceleration on older Android
        // versions, so the view renders in software.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Labels drawn under the bar at their numeric positions (non-numeric ones are spread evenly). */
    public void setData(List<String> data) {
        labels.clear();
        if (data != null) labels.addAll(data);
        requestLayout();
        invalidate();
    }

    public void setRange(float min, float max) {
        this.min = Math.min(min, max);
        this.max = Math.max(min, max);
        // Re-applies the current values so they are clamped into the new range, which also
        // notifies the listener with isFromUser false.
        setValue(left, right);
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public void setValue(float leftValue, float rightValue) {
        applyValues(leftValue, rightValue, false);
    }

    public float getLeftValue() {
        return left;
    }

    public float getRightValue() {
        return right;
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private void applyValues(float l, float r, boolean fromUser) {
        // Ordering happens before clamping, so setValue(80, 20) stores left 20 and right 80.
        left = clamp(Math.min(l, r));
        right = clamp(Math.max(l, r));
        invalidate();
        if (listener != null) listener.onRangeChanged(this, left, right, fromUser);
    }

    private float clamp(float v) {
        return Math.max(min, Math.min(max, v));
    }

    private float startX() {
        return getPaddingLeft() + thumbRadius;
    }

    private float endX() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        // A zero-width range maps every value to the left end and avoids dividing by zero. With
        // min 0, max 100, startX 20 and endX 220, value 25 gives 20 + 0.25 * 200 = 70.
        return max == min ? startX() : startX() + (value - min) / (max - min) * (endX() - startX());
    }

    private float toValue(float x) {
        float width = endX() - startX();
        // Inverse of toX. Before layout, or when padding leaves no room, the width is not positive
        // and min is returned. The result can fall outside the range, so callers clamp it.
        return width <= 0 ? min : min + (x - startX()) / width * (max - min);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height is the thumb diameter, plus two text heights when labels exist, plus vertical
        // padding; the width takes what the parent offers.
        int wanted = (int) (thumbRadius * 2 + (labels.isEmpty() ? 0 : textPaint.getTextSize() * 2)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + thumbRadius;
        linePaint.setColor(Color.parseColor("#e5e5e5"));
        canvas.drawLine(startX(), cy, endX(), cy, linePaint);
        linePaint.setColor(Color.parseColor("#ff7901"));
        canvas.drawLine(toX(left), cy, toX(right), cy, linePaint);
        canvas.drawCircle(toX(left), cy, thumbRadius, thumbPaint);
        canvas.drawCircle(toX(right), cy, thumbRadius, thumbPaint);
        // The label baseline sits 1.4 text heights below the thumb, inside the two text heights
        // reserved in onMeasure.
        float ty = cy + thumbRadius + textPaint.getTextSize() * 1.4f;
        for (int i = 0; i < labels.size(); i++) {
            float x;
            try {
                x = toX(Float.parseFloat(labels.get(i)));
            } catch (NumberFormatException e) {
                // Non-numeric labels are spaced evenly from end to end, so three labels land at
                // startX, the middle and endX.
                x = labels.size() == 1 ? startX() : startX() + i * (endX() - startX()) / (labels.size() - 1);
            }
            canvas.drawText(labels.get(i), x, ty, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float dl = Math.abs(x - toX(left)), dr = Math.abs(x - toX(right));
                // Picks the thumb closer to the touch. On a tie, as when both thumbs overlap, a
                // touch left of them picks the left thumb and any other picks the right, so
                // overlapping thumbs can still be pulled apart.
                dragging = dl < dr || (dl == dr && x < toX(left)) ? 1 : 2;
                // Keeps a scrolling parent from taking over the gesture once the drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void moveThumb(float x) {
        float value = clamp(toValue(x));
        // Each thumb is capped at the other, so left never passes right: dragging left to 90 while
        // right is 60 leaves both at 60.
        if (dragging == 1) applyValues(Math.min(value, right), right, true);
        else if (dragging == 2) applyValues(left, Math.max(value, left), true);
    }
}
