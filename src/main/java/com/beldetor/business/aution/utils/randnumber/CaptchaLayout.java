/*
 * Lays out a horizontal row of CharacterColumn glyphs that move from their current characters to
 * target characters. setCharacterList must run first, to supply the alphabet and the index map
 * that every new column shares. updateCharacters then diffs the shown characters against the new
 * ones through CharDiff and updates, inserts or clears columns. applyStep advances all columns
 * together, and draw paints them left to right, while the width totals let the owner size and
 * place the row.
 */
package com.beldetor.business.aution.utils.randnumber;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class CaptchaLayout {

    private final DrawConfig config;
    private char[] characters;
    private Map<Character, Integer> charIndexMap;

    /**
     * List order is display order. A column cleared to char 0 stays in the list until its current
     * width reaches 0, and the next updateCharacters then drops it.
     */
    final ArrayList<CharacterColumn> glyphs = new ArrayList<CharacterColumn>();

    CaptchaLayout(DrawConfig config) {
        this.config = config;
    }

    void setCharacterList(char[] chars) {
        characters = chars;
        // Maps each alphabet character to its index; if a character appears twice, it keeps the
        // later index.
        charIndexMap = new HashMap<Character, Integer>(chars.length);
        for (int i = 0; i < chars.length; i++) {
            charIndexMap.put(chars[i], i);
        }
    }


    /**
     * Compares against the target characters, not the ones currently shown, so a row still moving
     * toward charIds already counts as a match.
     */
    boolean matchesCharacters(char[] charIds) {
        int n = charIds.length;
        if (n != glyphs.size()) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (charIds[i] != glyphs.get(i).getTargetChar()) {
                return false;
            }
        }
        return true;
    }

    void updateCharacters(char[] charIds) {
        if (characters == null) {
            throw new IllegalStateException("Need to call setCharacterList(char[]) first.");
        }
        // drop columns that no longer take up any width
        for (int i = 0; i < glyphs.size(); ) {
            if (glyphs.get(i).getCurrentWidth() > 0) {
                i++;
                continue;
            }
            glyphs.remove(i);
        }
        // 0 = update column, 1 = insert column, 2 = clear column
        int[] changes = CharDiff.computeActions(getCharacters(), charIds);
        // i walks the columns and the actions together, while j moves only on update and insert,
        // since a clear uses no target character. For actions {1,0} with "ab", a column inserted
        // at 0 gets 'a' and the old column, now at 1, gets 'b'. For {0,2,0} with "ab", column 1 is
        // cleared and column 2 gets 'b'.
        for (int i = 0, j = 0; i < changes.length; i++) {
            switch (changes[i]) {
                case 0:
                    glyphs.get(i).setTargetChar(charIds[j]);
                    j++;
                    break;
                case 1:
                    glyphs.add(i, new CharacterColumn(characters, charIndexMap, config));
                    glyphs.get(i).setTargetChar(charIds[j]);
                    j++;
                    break;
                case 2:
                    glyphs.get(i).setTargetChar((char) 0);
                    break;
                default:
                    throw new IllegalArgumentException("Unknown action: " + changes[i]);

            }
        }
    }

    void resetAll() {
        int n = glyphs.size();
        for (int i = 0; i < n; i++) {
            glyphs.get(i).reset();
        }
    }

    void applyStep(float step) {
        int n = glyphs.size();
        for (int i = 0; i < n; i++) {
            glyphs.get(i).applyStep(step);
        }
    }

    /**
     * Sums the widths each column needs for its target, whereas getTotalOffset sums the widths
     * they take up right now.
     */
    float getTotalSize() {
        int n = glyphs.size();
        float totalSize = 0.0f;
        for (int i = 0; i < n; i++) {
            totalSize += glyphs.get(i).getRequiredWidth();
        }
        return totalSize;
    }

    float getTotalOffset() {
        int n = glyphs.size();
        float totalOffset = 0.0f;
        for (int i = 0; i < n; i++) {
            totalOffset += glyphs.get(i).getCurrentWidth();
        }
        return totalOffset;
    }

    char[] getCharacters() {
        int n = glyphs.size();
        char[] charIds = new char[n];

        for (int i = 0; i < charIds.length; i++) {
            charIds[i] = glyphs.get(i).getCurrentChar();
        }
        return charIds;
    }

    /**
     * Each column is drawn at the current origin, and then the canvas moves right by that column's
     * current width. Afterwards the canvas stays shifted by getTotalOffset().
     */
    void draw(Canvas c, Paint paint) {
        int n = glyphs.size();
        for (int i = 0; i < n; i++) {
            CharacterColumn glyph = glyphs.get(i);
            glyph.draw(c, paint);
            c.translate(glyph.getCurrentWidth(), 0.0f);
        }
    }


}
