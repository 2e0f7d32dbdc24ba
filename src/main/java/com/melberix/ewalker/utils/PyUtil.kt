package com.melberix.ewalker.utils

import android.icu.text.Transliterator

/** Pinyin of Chinese names (through the platform's Han-Latin transliteration). */
object PyUtil {

    private val toPinyin by lazy { Transliterator.getInstance("Han-Latin; Latin-ASCII") }

    /** Whole pinyin without tones or spaces: "张三" → "zhangsan"; other text keeps its letters. */
    fun getPinYin(text: String): String = toPinyin.transliterate(text).replace(" ", "")

    /** First letter of the pinyin ("张三" → "z"), or "#" when the text does not start with a letter. */
    fun getPinYinFirstLetter(text: String): String {
        val first = getPinYin(text).firstOrNull()
        return if (first != null && (first in 'a'..'z' || first in 'A'..'Z')) first.toString() else "#"
    }
}
