package com.beldetor.business.aution.utils.randnumber;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Map;

/**
 * 单列滚动字符: rolls from its current character to the target through the characters between
 * them in the table (directly when either is not in the table), its width moving between the two.
 */
class CharacterColumn {
    private final char[] characters;
    private final Map<Character, Integer> indexMap;
    private final DrawConfig config;

    private char currentChar = CharTableUtils.EMPTY_CHAR;
    private char targetChar = CharTableUtils.EMPTY_CHAR;
    /** characters passed on the way from current to target, both included */
    private char[] path = {CharTableUtils.EMPTY_CHAR};
    private float progress = 1f;
    private float sourceWidth, targetWidth, currentWidth, requiredWidth;

    CharacterColumn(char[] characters, Map<Character, Integer> indexMap, DrawConfig config) {
        this.characters = characters;
        this.indexMap = indexMap;
        this.config = config;
    }

    char getCurrentChar() {
        return currentChar;
    }

    char getTargetChar() {
        return targetChar;
    }

    float getCurrentWidth() {
        return currentWidth;
    }

    /** Width the column needs over the whole animation. */
    float getRequiredWidth() {
        return requiredWidth;
    }

    void setTargetChar(char target) {
        // A change in mid-roll starts from the character shown now.
        currentChar = shownChar();
        targetChar = target;
        sourceWidth = currentWidth;
        targetWidth = config.getCharWidth(target);
        requiredWidth = Math.max(sourceWidth, targetWidth);
        Integer from = indexMap.get(currentChar), to = indexMap.get(target);
        if (from != null && to != null && !from.equals(to)) {
            int step = to > from ? 1 : -1;
            path = new char[Math.abs(to - from) + 1];
            for (int k = 0; k < path.length; k++) path[k] = characters[from + k * step];
        } else if (currentChar == target) {
            path = new char[]{target};
        } else {
            path = new char[]{currentChar, target};
        }
        progress = 0f;
    }

    /** Moves the animation to progress (0..1); at 1 the column shows its target. */
    void applyStep(float step) {
        progress = Math.max(0f, Math.min(1f, step));
        currentWidth = sourceWidth + (targetWidth - sourceWidth) * progress;
        if (progress >= 1f) {
            currentChar = targetChar;
            currentWidth = targetWidth;
            requiredWidth = targetWidth;
            path = new char[]{targetChar};
        }
    }

    /** Jumps straight to the target. */
    void reset() {
        applyStep(1f);
    }

    private char shownChar() {
        if (path.length == 0) return currentChar;
        int index = Math.min(path.length - 1, Math.round(progress * (path.length - 1)));
        return path[index];
    }

    /** Draws at the canvas origin: the characters of the path rolling upwards. */
    void draw(Canvas canvas, Paint paint) {
        float height = config.getCharHeight();
        float position = progress * (path.length - 1);
        int index = (int) position;
        float fraction = position - index;
        float baseline = config.getCharBaseline();
        drawChar(canvas, paint, path[index], baseline - fraction * height);
        if (index + 1 < path.length && fraction > 0) {
            drawChar(canvas, paint, path[index + 1], baseline + (1 - fraction) * height);
        }
    }

    private void drawChar(Canvas canvas, Paint paint, char c, float y) {
        if (c == CharTableUtils.EMPTY_CHAR) return;
        float x = (currentWidth - config.getCharWidth(c)) / 2f;
        canvas.drawText(String.valueOf(c), x, y, paint);
    }
}
