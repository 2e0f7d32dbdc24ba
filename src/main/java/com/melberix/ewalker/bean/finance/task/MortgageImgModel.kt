/*
 * Gson-mapped image entry that pairs a key with its url; both nullable.
 */
package com.melberix.ewalker.bean.finance.task

import com.google.gson.annotations.SerializedName

data class MortgageImgModel(
    @SerializedName(value = "key")
    var key:String? = null,
    @SerializedName("url")
    var url:String? = null
)
