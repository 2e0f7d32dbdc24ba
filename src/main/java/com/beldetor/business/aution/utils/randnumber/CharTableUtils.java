package com.beldetor.business.aution.utils.randnumber;

/**
 * 滚动数字字符表: the empty character (a column that is not shown) then the digits 0-9. A
 * TickerView rolls each digit through this order; other characters (such as ".") swap directly.
 */
public class CharTableUtils {
    public static final char EMPTY_CHAR = (char) 0;

    public static char[] createCharTable() {
        char[] table = new char[11];
        table[0] = EMPTY_CHAR;
        for (int i = 0; i < 10; i++) table[i + 1] = (char) ('0' + i);
        return table;
    }

    public static char[] generateChars() {
        return createCharTable();
    }

    public static char[] getCharacterTable() {
        return createCharTable();
    }
}
