package com.melberix.ewalker.bean.consumerLoans

/** The reply to a CZD appointment (ReservationInfo.consumerOrderMakeResult): the loan officer who takes it. */
data class ReservationResult(
    var realName: String? = null,
    var userTel: String? = null,
    var avatarUrl: String? = null
)
