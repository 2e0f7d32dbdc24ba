/*
 * Pairs a car id, defaulting to empty, with an optional roster id.
 */
package com.melberix.ewalker.bean.finance

data class FinanceCarModel(
        var carId: String? = "",
        var rosterId: String? = null)
