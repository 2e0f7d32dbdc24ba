/*
 * Draws one countdown item's text centred in the view. startCountdown takes an item from the
 * shared scheduler by key and registers the view as its listener; onCountdownUpdate accepts items
 * only for the current key and asks for a redraw, and onDraw and onMeasure read that item's text.
 */
package com.beldetor.business.aution.view.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public class CountdownView extends TextView implements CountdownItem.CountdownListener {
    private float textSize = 63f;
    private int textColor = 0xffff7901;

    private Paint paint;

    private String key;
    private CountdownItem countdown;
    private CountdownScheduler scheduler;

    public CountdownView(Context context) {
        super(context);
        initPaint();
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = getPaint();
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setStrokeWidth(1f);

        // Every constructor reaches this, so the first view created starts the scheduler's timer.
        scheduler = CountdownScheduler.getInstance();
    }

    private void drawCountdown(Canvas canvas) {
        String text = countdown == null ? "000000:00:00" : countdown.getText();

        // 测量文字的边界
        Rect textRect = new Rect();
        paint.getTextBounds(text, 0, text.length(), textRect);

        // 获取字体度量
        Paint.FontMetricsInt metrics = paint.getFontMetricsInt();

        // 计算baseline
        int baseLine = ((getMeasuredHeight() - metrics.bottom + metrics.top) / 2 - metrics.top);

        // With left alignment, x is half the free width: a view width of 300 and a text width of
        // 120 give x = 90.
        canvas.drawText(text, getMeasuredWidth() / 2 - textRect.width() / 2, baseLine, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only the countdown is drawn; TextView's own text drawing in super is skipped.
        drawCountdown(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);

        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specSize;
        // Preferred width is the current text's width, or a blank placeholder's; EXACTLY uses the
        // parent's size, AT_MOST caps it (420 under 300 gives 300), and UNSPECIFIED keeps it.
        int result = (int) (countdown == null ? paint.measureText("             ") : paint.measureText(countdown.getText()));
        int specMode = MeasureSpec.getMode(measureSpec);

        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    private int measureHeight(int measureSpec) {
        int specSize;
        int result = (int) (paint.measureText("00"));
        int specMode = MeasureSpec.getMode(measureSpec);

        specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            result = Math.min(result, specSize);
        }

        return result;
    }

    @Override
    public void onCountdownUpdate(CountdownItem item) {
        // Updates for another key are ignored once the view has a new key; postInvalidate also
        // works off the UI thread.
        if (TextUtils.equals(key, item.getKey())) {
            countdown = item;
            postInvalidate();
        }
    }

    public void startCountdown(int time, String key) {
        this.key = key;

        // Zero or less creates no item; it only sets the held item, if any, to zero.
        if (time <= 0) {
            if (countdown != null) {
                countdown.setTime(0);
            }
        } else {
            final WeakReference<CountdownView> view = new WeakReference<>(this);
            countdown = scheduler.obtain(time, key, view.get());
        }

        postInvalidate();
    }
}
