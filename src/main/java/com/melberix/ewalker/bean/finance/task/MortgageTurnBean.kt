/*
 * Gson-mapped pair of assignId and settingCategory, each left null when absent from the JSON.
 */
package com.melberix.ewalker.bean.finance.task

import com.google.gson.annotations.SerializedName

data class MortgageTurnBean(
    @SerializedName(value = "assignId")
    var assignId:String? = null,
    @SerializedName(value = "settingCategory")
    var settingCategory:Int? = null
)
