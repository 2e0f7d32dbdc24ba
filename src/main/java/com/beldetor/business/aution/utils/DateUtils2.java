/*
 * Reads a server time by trying a fixed list of patterns in order and, on the first match, writes
 * it in the requested display pattern; parsing and formatting both use the China locale.
 */
package com.beldetor.business.aution.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: server times ("yyyy-MM-dd HH:mm:ss", also with 'T' or date only) to display text.
 */
public class DateUtils2 {
    public static final String FORMAT_MD_HMS = "MM-dd HH:mm:ss";
    public static final String FORMAT_MD_HM = "MM-dd HH:mm";
    public static final String FORMAT_HMS = "HH:mm:ss";
    public static final String FORMAT_YM = "yyyy-MM";
    public static final String FORMAT_YM_CN = "yyyy年MM月";

    private static final String[] INPUT_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy-MM"};

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * Example: ("2020-05-06 08:09:10", FORMAT_MD_HMS) gives "05-06 08:09:10". Text that is not a
     * date gives "".
     */
    public static String formatDate(String dateText, String format) {
        Date date = parse(dateText);
        return date == null ? "" : new SimpleDateFormat(format, Locale.CHINA).format(date);
    }

    private static Date parse(String text) {
        if (text == null || text.trim().isEmpty()) return null;
        String value = text.trim();
        int dot = value.indexOf('.');
        // Drops fractional seconds: "2020-05-06 08:09:10.123" becomes "2020-05-06 08:09:10".
        if (dot > 0) value = value.substring(0, dot);
        // Longest patterns first: DateFormat.parse may stop before the end of the text, so a
        // shorter pattern tried earlier would match a full timestamp and lose its time.
        for (String f : INPUT_FORMATS) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(f, Locale.CHINA);
                // Strict parsing makes out-of-range fields such as month 13 fail instead of
                // rolling over.
                format.setLenient(false);
                return format.parse(value);
            } catch (ParseException ignored) {
            }
        }
        return null;
    }
}
