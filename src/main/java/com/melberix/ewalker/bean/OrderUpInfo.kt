/*
 * Carries an order count read by Gson from the key orderUpNum.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class OrderUpInfo(
    @SerializedName("orderUpNum")
    var orderUpNum: Int? = 0
)
