/*
 * Gson reads and writes this add-customer response, mapping JSON key resInfo to resInf, which
 * defaults to an empty Customer.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

data class AddCustomerBean(
    @SerializedName("resCode")
    var resCode: Int?,
    @SerializedName("resInfo")
    var resInf: Customer = Customer()
){
    /**
     * Four fixed customer codes, numbered 1 through 4.
     */
    companion object {
        const val CODE_NEW_CUSTOMER = 1
        const val CODE_MY_CUSTOMER = 2
        const val CODE_COMMON_CUSTOMER = 3
        const val CODE_OTHER_CUSTOMER = 4

    }
}
