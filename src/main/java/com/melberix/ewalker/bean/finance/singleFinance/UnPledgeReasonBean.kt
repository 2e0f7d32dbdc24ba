/*
 * Gson maps the nested carVo object's noPledgedReason array into a list of reason strings.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

/**
 * 未抵押原因内容
 */
data class UnPledgeReasonBean(
    @SerializedName(value = "carVo")
    var carVo:CarVo? = CarVo()
){
    /**
     * Both defaults apply only when a key is missing; explicit JSON null still yields null.
     */
    class CarVo(
        @SerializedName(value = "noPledgedReason")
        var noPledgedReason:ArrayList<String>? = ArrayList()
    )
}
