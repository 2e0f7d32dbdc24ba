/*
 * Vehicle mortgage details layered on BaseCarInfo's inherited fields; each added field is nullable
 * and starts as null.
 */
package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.bean.car.BaseCarInfo

data class FinanceCarBean(var mortgageCreateTime: Long? = null,
                          var mortgageEvaluateMoney: Double? = null,
                          var rosterName: String? = null,
                          var rosterId: String? = null,
                          var mortgageMoney: Double? = null) : BaseCarInfo()
