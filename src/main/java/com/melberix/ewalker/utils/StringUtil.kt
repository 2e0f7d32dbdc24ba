package com.melberix.ewalker.utils

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.CharacterStyle
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/** Styled text for TextViews: coloured/sized suffixes and marks, tappable 《》 titles, input filtering. */
class StringUtil private constructor() {

    /**
     * Appends [suffix] to the text already in [textView], drawn at [textSize] px in [color]
     * (e.g. "¥12.5" + "万", or a field title + "  变更中").
     */
    fun setTextSizeSpan(textView: TextView, suffix: String, textSize: Number, color: Int) {
        val text = SpannableStringBuilder(textView.text ?: "")
        val start = text.length
        text.append(suffix)
        text.setSpan(AbsoluteSizeSpan(textSize.toInt()), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        text.setSpan(ForegroundColorSpan(color), start, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
    }

    /**
     * Shows [prefix] + [value] + [suffix] with only [value] in [color] and, when [textSize] (px)
     * is given, at that size (e.g. "共有商机" 12 "个").
     */
    fun setSingleSpannableString(textView: TextView, value: String, prefix: String, suffix: String, textSize: Float?, color: Int) {
        val text = SpannableString(prefix + value + suffix)
        val end = prefix.length + value.length
        text.setSpan(ForegroundColorSpan(color), prefix.length, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (textSize != null) text.setSpan(AbsoluteSizeSpan(textSize.toInt()), prefix.length, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = text
    }

    /**
     * Shows [content] with each [startTag]…[endTag] title (tags included) in [color] and given the
     * span of the same order from [spans] (the first title gets spans[0]); the TextView is made to
     * pass taps to clickable spans. Titles beyond the list only get the colour.
     */
    fun setWebSpannableString(textView: TextView, content: String, startTag: String, endTag: String, spans: List<CharacterStyle>, color: Int) {
        val text = SpannableString(content)
        var from = 0
        var index = 0
        while (true) {
            val start = content.indexOf(startTag, from)
            if (start < 0) break
            val endTagAt = content.indexOf(endTag, start + startTag.length)
            if (endTagAt < 0) break
            val end = endTagAt + endTag.length
            spans.getOrNull(index++)?.let { text.setSpan(it, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
            text.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            from = end
        }
        textView.text = text
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT
    }

    /** Keeps only letters, digits and Chinese characters (for contract and shop numbers). */
    fun stringFilter(str: String): String = str.replace(Regex("[^a-zA-Z0-9\u4E00-\u9FA5]"), "")

    companion object {
        val instance: StringUtil by lazy { StringUtil() }

        /** Kotlin callers also write StringUtil.getInstance(). */
        @JvmName("stringUtil") fun getInstance() = instance
    }
}
