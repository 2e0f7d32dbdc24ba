/*
 * A custom View that keeps a CaptchaLayout of character columns and drives it with one
 * ValueAnimator. setText hands the new characters to the layout and then either starts the
 * animator or applies the final step at once. On each animator frame, the animated fraction is
 * passed to applyStep. In both cases the view requests layout only when the rounded-up total size
 * changes, and then redraws. Drawing aligns the content inside the padding by horizontal gravity,
 * centres it vertically and clips it to one line.
 */
package com.beldetor.business.aution.utils.randnumber;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * 滚动数字: text whose characters roll to their new values. Takes android:textSize,
 * android:textColor and android:gravity from the layout. setCharacterList must be called before
 * the first text.
 */
public class TickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DrawConfig config;
    private final CaptchaLayout columns;
    /**
     * Only the animated fraction is read in the listener, never the animated value; the duration
     * is set again before each start.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(1f);
    private long animationDuration = 350;
    private int gravity = Gravity.START | Gravity.CENTER_VERTICAL;
    private String text = "";
    /**
     * Starts at -1, so a first width of 0 still counts as a change.
     */
    private int lastWidth = -1;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        int color = Color.parseColor("#ff7901");
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity});
            textSize = a.getDimension(0, textSize);
            color = a.getColor(1, color);
            gravity = a.getInt(2, gravity);
            a.recycle();
        }
        paint.setTextSize(textSize);
        paint.setColor(color);
        config = new DrawConfig(paint);
        columns = new CaptchaLayout(config);
        // A default digit table is installed, so the layout has one even before any
        // setCharacterList call.
        columns.setCharacterList(CharTableUtils.createCharTable());
        animator.addUpdateListener(animation -> {
            // Each frame passes the fraction on, re-measures only if the rounded width changed,
            // and redraws.
            columns.applyStep(animation.getAnimatedFraction());
            relayoutIfNeeded();
            invalidate();
        });
    }

    public void setCharacterList(char[] characters) {
        columns.setCharacterList(characters);
    }

    public void setAnimationDuration(long duration) {
        this.animationDuration = duration;
    }

    public String getText() {
        return text;
    }

    /** Shows text; animate true rolls the changed characters, false shows it at once. */
    public void setText(String newText, boolean animate) {
        String value = newText == null ? "" : newText;
        char[] target = value.toCharArray();
        // Identical characters return early, leaving any running roll and the stored text
        // untouched.
        if (columns.matchesCharacters(target)) return;
        text = value;
        // Cancelling first stops frames from the previous roll from applying after the new targets
        // are set.
        animator.cancel();
        columns.updateCharacters(target);
        // A duration of zero or less takes the immediate path, the same as animate false.
        if (animate && animationDuration > 0) {
            animator.setDuration(animationDuration);
            animator.start();
        } else {
            columns.applyStep(1f);
            relayoutIfNeeded();
            invalidate();
        }
    }

    private void relayoutIfNeeded() {
        // Rounded up, so a width of 41.2 reserves 42 pixels.
        int width = (int) Math.ceil(columns.getTotalSize());
        if (width != lastWidth) {
            lastWidth = width;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for the total size plus horizontal padding and one line height plus vertical
        // padding; resolveSize then applies the parent's limits.
        int width = (int) Math.ceil(columns.getTotalSize()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(config.getCharHeight()) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        // Free space is the padded width minus the content width. With a view 100 wide, no padding
        // and content 60, RIGHT starts at 40 and CENTER_HORIZONTAL at 20.
        float contentWidth = columns.getTotalOffset();
        float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
        // Absolute gravity turns START and END into LEFT or RIGHT for the layout direction, so
        // START in a right-to-left layout aligns right.
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        float x = getPaddingLeft() + (horizontal == Gravity.RIGHT ? free : horizontal == Gravity.CENTER_HORIZONTAL ? free / 2 : 0);
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - config.getCharHeight()) / 2;
        // Clipping to one line height hides anything drawn outside that line, such as characters
        // partway through a roll.
        canvas.clipRect(getPaddingLeft(), y, getWidth() - getPaddingRight(), y + config.getCharHeight());
        canvas.translate(x, y);
        columns.draw(canvas, paint);
        canvas.restore();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // end() rather than cancel() applies the final frame, so a hidden or detached view is left
        // showing its target text.
        if (visibility != VISIBLE && animator.isRunning()) animator.end();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator.isRunning()) animator.end();
    }

}
