package com.beldetor.business.aution.view.photoedit.adjust;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/**
 * 图像调节: saturation, brightness and contrast, each 0..255 with 128 leaving the image as it is.
 * The adjusted bitmap applies all three settings to the original.
 */
public class ImageAdjuster {
    public static final int NEUTRAL = 128;

    private final Bitmap source;
    private int saturation = NEUTRAL;
    private int brightness = NEUTRAL;
    private int contrast = NEUTRAL;

    public ImageAdjuster(Bitmap source) {
        this.source = source;
    }

    public void setSaturation(int value) {
        saturation = value;
    }

    public void setBrightness(int value) {
        brightness = value;
    }

    public void setContrast(int value) {
        contrast = value;
    }

    /**
     * A new bitmap with every setting applied.
     *
     * @param editType the effect just changed (0 saturation, 1 brightness, 2 contrast); all are
     *                 applied whatever it is
     */
    public Bitmap createAdjustedBitmap(int editType) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation / (float) NEUTRAL);
        float offset = brightness - NEUTRAL;
        matrix.postConcat(new ColorMatrix(new float[]{
                1, 0, 0, 0, offset,
                0, 1, 0, 0, offset,
                0, 0, 1, 0, offset,
                0, 0, 0, 1, 0}));
        float scale = contrast / (float) NEUTRAL;
        float shift = 128f * (1 - scale);
        matrix.postConcat(new ColorMatrix(new float[]{
                scale, 0, 0, 0, shift,
                0, scale, 0, 0, shift,
                0, 0, scale, 0, shift,
                0, 0, 0, 1, 0}));
        Bitmap result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(result).drawBitmap(source, 0, 0, paint);
        return result;
    }
}
