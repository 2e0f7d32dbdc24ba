package com.beldetor.business.aution.view.photoedit.scrawl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.TypedValue;

/**
 * 涂鸦画笔: puts the photo on the board and draws the user's strokes into a separate layer;
 * getResultBitmap joins both.
 */
public class ScrawlPainter {
    private final DrawingBoardView board;
    private final Bitmap photo;
    private final Bitmap strokes;
    private final Canvas strokeCanvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float defaultWidth;
    private float lastX, lastY;

    public ScrawlPainter(Context context, DrawingBoardView board, Bitmap photo) {
        this.board = board;
        this.photo = photo;
        this.strokes = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        this.strokeCanvas = new Canvas(strokes);
        defaultWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(defaultWidth);
        paint.setColor(Color.BLACK);
        board.setBackgroundBitmap(photo);
        board.setPaintBitmap(strokes);
        board.setPainter(this);
    }

    /**
     * @param brush  bitmap tiled inside the strokes; null paints plain black
     * @param width  stroke width in pixels; 0 or less keeps the default (20 dp)
     */
    public void setPaint(PaintAttribute.PaintStyle style, Bitmap brush, int width) {
        if (brush != null) {
            paint.setShader(new BitmapShader(brush, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        } else {
            paint.setShader(null);
        }
        paint.setStrokeWidth(width > 0 ? width : defaultWidth);
    }

    void startStroke(float x, float y) {
        lastX = x;
        lastY = y;
        strokeCanvas.drawPoint(x, y, paint);
    }

    void continueStroke(float x, float y) {
        strokeCanvas.drawLine(lastX, lastY, x, y, paint);
        lastX = x;
        lastY = y;
    }

    /** A new bitmap: the photo with the strokes on it. */
    public Bitmap getResultBitmap() {
        Bitmap result = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(photo, 0, 0, null);
        canvas.drawBitmap(strokes, 0, 0, null);
        return result;
    }
}
