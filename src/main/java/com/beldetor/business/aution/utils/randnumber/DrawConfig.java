/*
 * Holds the measurements the ticker columns draw with, all taken from one shared Paint. These are
 * per-character widths cached on first use, plus a line height and baseline from the font metrics.
 */
package com.beldetor.business.aution.utils.randnumber;

import android.graphics.Paint;

import java.util.HashMap;
import java.util.Map;

/**
 * 绘制参数: character widths (cached), height and baseline for the ticker's paint.
 */
class DrawConfig {
    private final Paint paint;
    private final Map<Character, Float> widths = new HashMap<>();
    private float charHeight;
    private float charBaseline;

    DrawConfig(Paint paint) {
        this.paint = paint;
        invalidate();
    }

    /** Call after the paint's text size or typeface changed. */
    void invalidate() {
        widths.clear();
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Top is negative above the baseline, so bottom minus top is the full line height and -top
        // puts the baseline that far below a row's top.
        charHeight = fm.bottom - fm.top;
        charBaseline = -fm.top;
    }

    float getCharWidth(char c) {
        // The empty column character takes no width, so hidden columns collapse to nothing.
        if (c == CharTableUtils.EMPTY_CHAR) return 0;
        Float w = widths.get(c);
        if (w == null) {
            w = paint.measureText(String.valueOf(c));
            widths.put(c, w);
        }
        return w;
    }

    float getCharHeight() {
        return charHeight;
    }

    float getCharBaseline() {
        return charBaseline;
    }
}
