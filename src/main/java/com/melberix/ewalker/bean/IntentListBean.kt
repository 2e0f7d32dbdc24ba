/*
 * Holds one customer intention record as a Serializable data class with nullable fields, most of
 * them defaulted. It maps its transformMark to a display label and turns its car fields into an
 * IntentionModel. getStateStr reads only transformMark. copyToIntentCar reads the brand, series,
 * car and intentionId fields, and returns null when there is no car sale name.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.crmN.IntentionModel

import java.io.Serializable

/**
 * Every parameter has a default, so IntentListBean() builds an empty record whose transformMark
 * and isOpportunity are 0 rather than null.
 */
data class IntentListBean(
    var baseChannelId: String? = "",
    var brandId: Int? = null,
    var brandName: String? = "",
    var intentionRemark: String? = "",
    var carId: String? = "",
    var carImageUrl: String? = "",
    var carRetailPrice: Double? = 0.0,
    var carSaleName: String? = "",
    var carState: Int? = 0,
    var channelName: String? = "",
    var channelId: String? = "",
    var filterReason: String? = "",
    var cityName: String? = null,
    var customerBaseId: String? = "",
    var customerMobile: String? = "",
    var customerName: String? = "",
    var customerNameReal: String? = null,
    var allocateTime: Long? = null,
    var intentionId: String? = "",
    var intentionUpdateTime: Long? = null,
    var isOpportunity: Int? = 0,
    var seriesId: Int? = null,
    var seriesName: String? = "",
    var userName: String? = "",
    var transformMark: Int? = 0
) : Serializable {

    /**
     * getStateStr compares transformMark against these values, so with its default of 0 a new bean
     * reads as STATE_WAIT_DEAL.
     */
    companion object {
        /**
         * 待处理
         */
        const val STATE_WAIT_DEAL = 0

        /**
         * 未转化
         */
        const val STATE_UN_TRANSFORM = 1

        /**
         * 已转化
         */
        const val STATE_ALREADY_TRANSFORM = 2

        /**
         * 被过滤掉的线索
         */
        const val STATE_ALREADY_FILTER = -1
    }


    fun getStateStr(): String {
        // A null or unknown transformMark gives an empty string.
        return when (transformMark) {
            STATE_WAIT_DEAL -> "待处理"
            STATE_UN_TRANSFORM -> "未转化"
            STATE_ALREADY_TRANSFORM -> "已转化"
            STATE_ALREADY_FILTER -> "已过滤"
            else -> ""
        }
    }

    fun copyToIntentCar(): IntentionModel? {
        // A null, empty or whitespace-only carSaleName gives null even when carId is set, so
        // callers must handle a missing model.
        if (carSaleName.isNullOrBlank()) return null
        // The first six arguments are positional and must follow IntentionModel's parameter order;
        // intentionId is passed by name.
        return IntentionModel(
            brandId,
            carId,
            carImageUrl,
            carRetailPrice,
            carState,
            carSaleName,
            intentionId = intentionId,
            seriesId = seriesId,
            brandName = brandName,
            seriesName = seriesName
        )
    }

}
