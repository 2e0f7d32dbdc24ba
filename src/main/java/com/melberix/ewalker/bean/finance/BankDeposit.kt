/*
 * Wraps the list of bank entries that Gson reads from the JSON key bankList.
 */
package com.melberix.ewalker.bean.finance

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class BankDeposit(
    @SerializedName("bankList")
    var bankList: ArrayList<BankInfo>? = null
)
