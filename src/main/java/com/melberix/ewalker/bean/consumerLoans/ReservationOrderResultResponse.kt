package com.melberix.ewalker.bean.consumerLoans

/** The CZD pre-check reply kept as JSON in ReservationOrder.orderResult; data is the pre-check result. */
data class ReservationOrderResultResponse(
    var code: String? = null,
    var message: String? = null,
    var data: ReservationOrderResult? = null
)
