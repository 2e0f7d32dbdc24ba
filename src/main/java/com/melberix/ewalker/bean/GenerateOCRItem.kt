/*
 * One OCR detection, holding only the recognized text string.
 */
package com.melberix.ewalker.bean

data class GenerateOCRItem(
    var detectedText: String?= null
)
