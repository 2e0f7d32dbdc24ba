package com.melberix.ewalker.bean.consumerLoans

/** The channel's reply to a shop owner's registration (ShopOwnerInfo.consumerResult); msg is shown to the user. */
data class LoanConsumerResult(
    var code: Int? = null,
    var msg: String? = null
)
