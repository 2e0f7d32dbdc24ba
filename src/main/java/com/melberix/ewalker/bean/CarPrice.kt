/*
 * Parcelable Gson model for one car valuation result: a status code, condition strings, several
 * dealer and individual price figures, a report URL and a failure reason. The companion object
 * holds three lowercase condition names.
 */
package com.melberix.ewalker.bean

import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class CarPrice(
    @SerializedName("status") var status:Int=0,
    @SerializedName("valuationCondition") var valuationCondition :String="",
    @SerializedName("valuationDealerBuyPrice") var valuationDealerBuyPrice :Double=0.0,
    @SerializedName("valuationDealerHighSoldPrice") var valuationDealerHighSoldPrice :Double=0.0,
    @SerializedName("valuationDealerLowBuyPrice") var valuationDealerLowBuyPrice :Double=0.0,
    @SerializedName("valuationDealerLowSoldPrice") var valuationDealerLowSoldPrice :Double=0.0,
    @SerializedName("valuationDealerPrice") var valuationDealerPrice :Double=0.0,
    @SerializedName("valuationDefaultCarCondition") var valuationDefaultCarCondition :String="",
    @SerializedName("valuationDetailReportUrl") var valuationDetailReportUrl :String="",
    @SerializedName("valuationIndividualLowSoldPrice") var valuationIndividualLowSoldPrice :Double=0.0,
    @SerializedName("valuationFailReason") var valuationFailReason :String="", //估价失败原因
    @SerializedName("valuationIndividualPrice") var valuationIndividualPrice :Double=0.0
) :Parcelable{

    /**
     * These are compile-time String constants, so their values are inlined wherever they are
     * compared or sent.
     */
    companion object {
        //车的新旧程度 EXCELLENT 优秀  GOOD 非常好 NORMAL 一般
        const val EXCELLENT  ="excellent"
        const val GOOD  ="good"
        const val NORMAL  ="normal"
    }
}
