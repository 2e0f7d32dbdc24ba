/*
 * For ALIGN_CENTER, getSize widens the line's font metrics so the drawable fits, and draw
 * translates the canvas so the drawable's middle sits on the text's vertical middle. Every other
 * alignment goes straight to ImageSpan.
 */
package com.beldetor.business.aution.view.photobrowser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 认证图标: an image in text. With verticalAlignment 2 (centre) the image is centred on the text
 * line; other values behave as ImageSpan's bottom or baseline alignment.
 */
public class CertificationImageSpan extends ImageSpan {
    public static final int ALIGN_CENTER = 2;

    private final int alignment;

    public CertificationImageSpan(Context context, int resourceId, int verticalAlignment) {
        // ImageSpan only knows its own alignment constants, so centre is passed on as ALIGN_BOTTOM
        // and the real choice is kept in alignment.
        super(context, resourceId, verticalAlignment == ALIGN_CENTER ? ALIGN_BOTTOM : verticalAlignment);
        this.alignment = verticalAlignment;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        android.graphics.Rect rect = d.getBounds();
        if (fm != null && alignment == ALIGN_CENTER) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            // Example: ascent -20 and descent 5 give height 25 and centre -8; a 30 px image gives
            // ascent min(-20, -23) = -23 and descent max(5, 7) = 7, so the line grows to fit it.
            int fontHeight = pfm.descent - pfm.ascent;
            int center = pfm.ascent + fontHeight / 2;
            fm.ascent = Math.min(pfm.ascent, center - rect.height() / 2);
            fm.descent = Math.max(pfm.descent, center + rect.height() / 2);
            fm.top = fm.ascent;
            fm.bottom = fm.descent;
        } else if (fm != null) {
            return super.getSize(paint, text, start, end, fm);
        }
        // The span's width is the drawable's right bound; this is reached for centre alignment and
        // whenever fm is null.
        return rect.right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        if (alignment != ALIGN_CENTER) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        Drawable d = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Example: baseline y 100, ascent -20, descent 5 give a middle at 100 + (-15)/2 = 93; a 30
        // px drawable is then drawn from 78.
        int transY = y + (fm.descent + fm.ascent) / 2 - d.getBounds().height() / 2;
        // save and restore keep the translation from shifting whatever is drawn on this canvas
        // afterwards.
        canvas.save();
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
