/*
 * A FrameLayout that draws two bitmaps at the origin, first the photo and then the stroke layer
 * above it. ScrawlPainter attaches itself through setPainter and draws into the stroke bitmap.
 * Once a painter is attached, every touch becomes a stroke point, the view redraws after each
 * event, and the listener hears when a finger lifts.
 */
package com.beldetor.business.aution.view.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 涂鸦画板: draws the background bitmap (the photo) and the paint bitmap (the strokes) on top.
 * Touches are drawn as strokes by the ScrawlPainter attached to it.
 */
public class DrawingBoardView extends FrameLayout {

    public static class OnTouchedListener {
        /** A stroke was drawn. */
        public void onTouched() {
        }
    }

    private Bitmap backgroundBitmap;
    private Bitmap paintBitmap;
    private OnTouchedListener touchedListener;
    private ScrawlPainter painter;

    public DrawingBoardView(Context context) {
        this(context, null);
    }

    public DrawingBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; without this the bitmaps would never be drawn.
        setWillNotDraw(false);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        this.backgroundBitmap = bitmap;
        invalidate();
    }

    public Bitmap getPaintBitmap() {
        return paintBitmap;
    }

    public void setPaintBitmap(Bitmap bitmap) {
        this.paintBitmap = bitmap;
        invalidate();
    }

    public void setTouchEvent(OnTouchedListener listener) {
        this.touchedListener = listener;
    }

    void setPainter(ScrawlPainter painter) {
        this.painter = painter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both bitmaps are drawn unscaled at (0,0), so strokes drawn at touch coordinates line up
        // with the photo. The recycled check avoids drawing a recycled bitmap, which throws.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) canvas.drawBitmap(backgroundBitmap, 0, 0, null);
        if (paintBitmap != null && !paintBitmap.isRecycled()) canvas.drawBitmap(paintBitmap, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no painter attached, touches behave as in a plain FrameLayout.
        if (painter == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps the parent from intercepting the gesture, for example as a scroll, so the
                // stroke is not cut off.
                getParent().requestDisallowInterceptTouchEvent(true);
                painter.startStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                painter.continueStroke(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // The lift point completes the line. onTouched fires once per stroke, on lift
                // only; a cancelled gesture does not report.
                painter.continueStroke(event.getX(), event.getY());
                if (touchedListener != null) touchedListener.onTouched();
                break;
            default:
                break;
        }
        invalidate();
        // Always claiming the event makes sure the MOVE and UP events of the gesture arrive here.
        return true;
    }
}
