/*
 * Bundles a list of insurance order goods with one buyer's warranty order details.
 */
package com.melberix.ewalker.bean

data class BuyerInfoAndGoodsInfo (
    var goods:ArrayList<InsuranceOrderListBean>,
    var buyerInfo:WarrantyOrderInfo
)
