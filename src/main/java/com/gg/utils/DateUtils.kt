package com.gg.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Date formatting and parsing in the app's fixed patterns. Unparseable strings give 0 / the
 * input's own fallback rather than throwing.
 */
object DateUtils {

    private const val DAY = "yyyy-MM-dd"

    private fun format(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.CHINA).format(date)

    private fun parse(pattern: String, text: String?): Date? = try {
        if (text.isNullOrBlank()) null else SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim())
    } catch (e: ParseException) {
        null
    }

    /** yyyy-MM-dd */
    fun date2Str(date: Date): String = format(DAY, date)

    /** [date] in the given pattern, e.g. date2Str("yyyy年MM月", date). */
    fun date2Str(pattern: String, date: Date): String = format(pattern, date)

    /** yyyy.MM.dd (sorts like the date it shows) */
    fun date2Str2(date: Date): String = format("yyyy.MM.dd", date)

    /** yyyy-MM-dd HH:mm:ss */
    fun date2AllStr(date: Date): String = format("yyyy-MM-dd HH:mm:ss", date)

    /** yyyy-MM-dd HH:mm */
    fun date2YNDHM(date: Date): String = format("yyyy-MM-dd HH:mm", date)

    /** yyyy-MM */
    fun date2YearAndMonth(date: Date): String = format("yyyy-MM", date)

    /** MM-dd */
    fun date2MMDD(date: Date): String = format("MM-dd", date)

    /** Today as yyyy-MM-dd. */
    fun getCurrentDateStr(): String = date2Str(Date())

    /** Now as yyyy-MM-dd HH:mm:ss. */
    fun getStringDate(): String = date2AllStr(Date())

    /** Millis of a yyyy-MM-dd date (month and day may have one digit; yyyyMMdd is also read), 0 if unreadable. */
    fun str2Long(date: String?): Long = (parse(DAY, date) ?: parse("yyyyMMdd", date))?.time ?: 0L

    /** Millis of a "yyyy-MM-dd HH:mm" time, 0 if unreadable. */
    fun str2LongWHour(date: String?): Long = parse("yyyy-MM-dd HH:mm", date)?.time ?: 0L

    /** Compares two times in [pattern]: 1 if the first is later, -1 if earlier, 0 if equal or unreadable. */
    fun compareTime(first: String?, second: String?, pattern: String): Int {
        val a = parse(pattern, first) ?: return 0
        val b = parse(pattern, second) ?: return 0
        return a.compareTo(b)
    }

    private fun shift(date: String?, field: Int, firstOfMonth: Boolean): String {
        val calendar = Calendar.getInstance()
        calendar.time = parse(DAY, date) ?: Date()
        if (firstOfMonth) calendar.set(Calendar.DAY_OF_MONTH, 1)
        calendar.add(field, 1)
        return date2Str(calendar.time)
    }

    /** The day after a yyyy-MM-dd date, as yyyy-MM-dd. */
    fun getNextDay(date: String?): String = shift(date, Calendar.DAY_OF_MONTH, false)

    /** The first day of the month after a yyyy-MM-dd date, as yyyy-MM-dd. */
    fun getNextMonth(date: String?): String = shift(date, Calendar.MONTH, true)

    /** Whole days from today to a yyyy-MM-dd date (negative once past), 0 if unreadable. */
    fun getNowDaysDiff(date: String?): Long {
        val end = parse(DAY, date) ?: return 0
        val today = parse(DAY, getCurrentDateStr())!!
        return TimeUnit.MILLISECONDS.toDays(end.time - today.time)
    }

    /** Relative age of a time for list rows: 刚刚, N分钟前, N小时前, N天前, then yyyy-MM-dd. */
    fun convertTimestamp(time: Long): String {
        val diff = System.currentTimeMillis() - time
        return when {
            diff < TimeUnit.MINUTES.toMillis(1) -> "刚刚"
            diff < TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(diff)}分钟前"
            diff < TimeUnit.DAYS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toHours(diff)}小时前"
            diff < TimeUnit.DAYS.toMillis(30) -> "${TimeUnit.MILLISECONDS.toDays(diff)}天前"
            else -> date2Str(Date(time))
        }
    }

    /** Day-level age of a date: 今天, 昨天, N天前 within a month, then yyyy-MM-dd. */
    fun convertday(date: Date): String {
        val days = -getNowDaysDiff(date2Str(date))
        return when {
            days <= 0L -> "今天"
            days == 1L -> "昨天"
            days < 30 -> "${days}天前"
            else -> date2Str(date)
        }
    }
}
