/*
 * Gson-style container for the text detections of an OCR result.
 */
package com.melberix.ewalker.bean

data class GenerateOCR(
    var textDetections: ArrayList<GenerateOCRItem>?= null
)
