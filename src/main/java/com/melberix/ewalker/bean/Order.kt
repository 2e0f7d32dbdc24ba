package com.melberix.ewalker.bean

import android.os.Parcelable
import com.melberix.ewalker.R
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize writes only the constructor properties, so the computed getters below are rebuilt
 * after unparceling. Since every parameter has a default, a no-arg constructor exists and Gson
 * keeps these defaults for absent fields; an explicit JSON null still overrides them.
 */
@Parcelize
data class Order(
    @SerializedName("market")
    var market: Market? = Market(),
    @SerializedName("marketId")
    var marketId: String? = "",
    @SerializedName("orderCreateTime")
    var orderCreateTime: Long? = 0,
    @SerializedName("orderGoodsList")
    var orderGoodsList: List<OrderGoods?>? = listOf(),
    @SerializedName("orderId")
    var orderId: String? = "",
    @SerializedName("orderNo")
    var orderNo: String? = "",
    @SerializedName("orderNgContent")
    var orderNgContent: String? = "",
    @SerializedName("orderPrice")
    var orderPrice: Int? = 0,
    @SerializedName("orderState")
    var orderState: Int? = 0,
    @SerializedName("orderUpdateTime")
    var orderUpdateTime: Long? = 0,
    @SerializedName("shop")
    var shop: Shop? = Shop(),
    @SerializedName("shopId")
    var shopId: String? = "",
    @SerializedName("user")
    var user: User? = User(),
    @SerializedName("userId")
    var userId: String? = ""
) : Parcelable {
    val orderStateText: String get() {
        // Any state other than 10, 20 or 30, including null, gets the last label.
        return when (orderState) {
            10 -> "使用中"
            20 -> "已完成"
            30 -> "已失效"
            else -> "审核中"
        }
    }

    /**
     * Uses the same state codes as orderStateText so the label and its color stay matched. Returns a
     * color resource ID, not a color value.
     */
    val orderStateColor: Int get() {
        return when (orderState) {
            10 -> R.color.text_green
            20 -> R.color.text_orange
            30 -> R.color.text_gray
            else -> R.color.text_black
        }
    }

    // Total number of goods over all order lines; missing lines or counts count as 0
    val orderNum: Int get() = orderGoodsList?.sumOf { it?.orderGoodsNum ?: 0 } ?: 0
}
