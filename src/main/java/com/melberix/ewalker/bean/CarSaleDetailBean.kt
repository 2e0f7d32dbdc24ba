/*
 * Holds one car sale's detail record as Gson maps it from JSON, with nested car, buyer-side user,
 * city and province objects. Two computed properties turn the raw sale type code and deal
 * timestamp into display text. Neither property caches anything, so each read reflects the current
 * values of the mutable fields. Money amounts are nullable doubles, so readers must handle an
 * absent value separately from zero.
 */
package com.melberix.ewalker.bean

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName
import java.util.Date

data class CarSaleDetailBean(
        @SerializedName("car")
        var car: SaleCar? = SaleCar(),
        @SerializedName("carId")
        var carId: String? = "",
        @SerializedName("channelId")
        var channelId: String? = "",
        //按揭参数
        var saleFirstPayment: Double? = null,
        var saleLoanLimit: Double? = null,
        var saleMortgageCycle: Int? = null,
        var saleMortgagePrice: Double? = null,
        var saleMortgageDeposit: Double? = null,
        @SerializedName("channelName")
        var channelName: String? = "",
        @SerializedName("shopName")
        var shopName: String? = "",
        @SerializedName("saleMortgageName")
        var saleMortgageName: String? = "",
        @SerializedName("shopShortName")
        var shopShortName: String? = "",
        @SerializedName("city")
        var city: City? = City(),
        @SerializedName("cityId")
        var cityId: String? = "",
        @SerializedName("province")
        var province: Province? = Province(),
        @SerializedName("provinceId")
        var provinceId: String? = "",
        @SerializedName("saleBalance")
        var saleBalance: Double? = null,
        @SerializedName("saleBillPrice")
        var saleBillPrice: Double? = null,
        @SerializedName("saleBuyerCardNo")
        var saleBuyerCardNo: String? = "",
        @SerializedName("saleBuyerMobile")
        var saleBuyerMobile: String? = "",
        @SerializedName("saleBuyerName")
        var saleBuyerName: String? = "",
        @SerializedName("saleCommission")
        var saleCommission: Double? = null,
        @SerializedName("saleCreateTime")
        var saleCreateTime: Long? = 0,
        @SerializedName("saleDealDate")
        var saleDealDate: Long? = 0,
        @SerializedName("saleDealUserId")
        var saleDealUserId: String? = "",
        @SerializedName("saleDeposit")
        var saleDeposit: Double? = null,
        @SerializedName("saleForceInsurPrice")
        var saleForceInsurPrice: Double? = null,
        @SerializedName("saleId")
        var saleId: String? = "",
        @SerializedName("saleInsuranceCompany")
        var saleInsuranceCompany: String? = "",
        @SerializedName("saleInsuranceState")
        var saleInsuranceState: Int? = null,
        var saleBusinessInsurPrice: Double? = null,
        @SerializedName("saleOtherPrice")
        var saleOtherPrice: Double? = null,
        @SerializedName("salePayType")
        var salePayType: Int? = null,
        @SerializedName("salePrice")
        var salePrice: Double? = null,
        @SerializedName("saleRemark")
        var saleRemark: String? = "",
        @SerializedName("saleTransferFee")
        var saleTransferFee: Double? = null,
        @SerializedName("saleType")
        var saleType: Int? = null,
        @SerializedName("saleUpdateTime")
        var saleUpdateTime: Long? = 0,
        @SerializedName("saleCarBuyPrice")
        var saleCarBuyPrice: Double? = 0.0,

        @SerializedName("saleCarSourceInfo")
        var saleCarSourceInfo: String? = null,
        @SerializedName("saleCarBuyDate")
        var saleCarBuyDate: Long? = null,

        @SerializedName("user")
        var user: SaleUser? = SaleUser()
) {
    // Recomputed on every read from the current saleType.
    val saleTypeStr: String
        get() {
            // Codes 1 through 4 each map to a fixed label. Null or any other code, such as 5,
            // yields an empty string.
            return when (saleType) {
                1 -> "批发"
                2 -> "直销"
                3 -> "拍卖"
                4 -> "串车"
                else -> ""
            }
        }

    // Yields an empty string rather than a formatted date whenever the deal date is missing.
    val saleDealDateStr: String
        get() {
            // saleDealDate defaults to 0, and isNullOrZero is used as the empty check for both
            // that default and null.
            return if (isNullOrZero(saleDealDate)) {
                ""
            } else {
                // The elvis fallback is needed because saleDealDate is a nullable var, which
                // Kotlin will not smart-cast after the check. The Long is treated as epoch
                // milliseconds by java.util.Date.
                DateUtils.date2Str(Date(saleDealDate ?: 0))
            }
        }

    // The pick-up counters default to 0 and userName to an empty string when the JSON leaves them
    // out.
    data class SaleUser(
            @SerializedName("pickUpBuyCarCount")
            var pickUpBuyCarCount: Int? = 0,
            @SerializedName("pickUpCarCount")
            var pickUpCarCount: Int? = 0,
            @SerializedName("pickUpReplyCount")
            var pickUpReplyCount: Int? = 0,
            @SerializedName("pickUpSaleCarCount")
            var pickUpSaleCarCount: Int? = 0,
            @SerializedName("userName")
            var userName: String? = ""
    )

    // Nested car summary. Its carId and cityId are separate from the outer record's fields of the
    // same names and are not kept in sync by this code.
    data class SaleCar(
            @SerializedName("carId")
            var carId: String? = "",
            @SerializedName("chioceSuv")
            var chioceSuv: Boolean? = false,
            @SerializedName("cityId")
            var cityId: String? = "",
            @SerializedName("user")
            var user: User? = User()
    )
}
