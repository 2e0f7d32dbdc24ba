package com.gg.utils

import android.text.method.ReplacementTransformationMethod

/** Shows typed letters in upper case; the text itself keeps the case it was typed in. */
class UpperCaseTransform : ReplacementTransformationMethod() {

    override fun getOriginal(): CharArray = LOWER

    override fun getReplacement(): CharArray = UPPER

    private companion object {
        val LOWER = CharArray(26) { 'a' + it }
        val UPPER = CharArray(26) { 'A' + it }
    }
}
