/*
 * Describes one repair plan item whose fields Gson maps by their annotated keys, while content,
 * having no annotation, keeps its own field name as key. The start and finish times are Longs, and
 * two computed properties turn them into display strings through DateUtils.date2Str, giving null
 * when isNullOrZero flags the time.
 */
package com.melberix.ewalker.bean.carServicing

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName

import java.util.Date

//维修计划内层
data class CarServicingFormItemBean(
        @SerializedName("carId")
        var carId: String? = null,
        @SerializedName("planFactoryId")
        var planFactoryId: String? = null,//维修厂ID
        @SerializedName("planFactoryName")
        var planFactoryName: String? = null,//维修厂名称
        @SerializedName("planFinishtime")
        var planFinishtime: Long? = null,
        @SerializedName("planFirst")
        var planFirst: Int? = null,
        @SerializedName("planId")
        var planId: String? = null,
        @SerializedName("planOperator")
        var planOperator: String? = null,
        @SerializedName("planStarttime")
        var planStarttime: Long? = null,
        @SerializedName("planStatus")
        var planStatus: Int? = null,//维修计划状态
        @SerializedName("repairPlanTypes")
        var repairPlanTypes: String? = null,//维修项目id
        @SerializedName("planPic")
        var planPic: String? = null,
        @SerializedName("totalPrice")
        var totalPrice: Double? = null,
        var content: String? = null
) {
        /**
         * Recomputed on every read, so it tracks later changes to planStarttime; having no backing
         * field, Gson does not serialize it.
         */
        val startDate: String? get() {
                return if (isNullOrZero(planStarttime)) {
                        null
                } else {
                        // Reached only when isNullOrZero returned false; Date reads the Long as
                        // milliseconds since the epoch.
                        DateUtils.date2Str(Date(planStarttime!!))
                }
        }

        /**
         * Same rule as startDate, applied to planFinishtime.
         */
        val endDate: String? get() {
                return if (isNullOrZero(planFinishtime)) {
                        null
                } else {
                        DateUtils.date2Str(Date(planFinishtime!!))
                }
        }
}
