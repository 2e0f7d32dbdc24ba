/*
 * A plan item's amount, content, type and index; only content may be null.
 */
package com.melberix.ewalker.bean.carServicing.model

class SimpleItemModel(
    var planInfoAmount: Double,
    var planInfoContent: String? = "",
    var planInfoType: String,
    var planInfoIndex: Int
)
