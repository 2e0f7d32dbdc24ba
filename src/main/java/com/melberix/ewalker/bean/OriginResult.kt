/*
 * Gson result holding corpus_no, err_no, result and sn keys, with result defaulting to a fresh
 * Result.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class OriginResult(
    @SerializedName("corpus_no")
    var corpusNo: Long? = 0,
    @SerializedName("err_no")
    var errNo: Int? = 0,
    @SerializedName("result")
    var result: Result? = Result(),
    @SerializedName("sn")
    var sn: String? = ""
)
