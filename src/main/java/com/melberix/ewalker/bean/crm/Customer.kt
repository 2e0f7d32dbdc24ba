/*
 * Holds one CRM customer record, mapped from JSON by Gson through the SerializedName keys and
 * passed between Android components as a Parcelable. It also serves as a row in a multi-type list
 * adapter: the type value picks between title rows and item rows. Its helper methods read
 * intentionInfo to build a display name, a short list of preference tags, and chart option
 * objects: one radar chart and three pie charts. Each chart method builds a new option object from
 * the current field values on every call and changes no state, so callers can call them in any
 * order.
 */
package com.melberix.ewalker.bean.crm

import android.os.Parcelable
import com.melberix.ewalker.bean.IntentionInfo
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.echart.PieOption
import com.gg.echart.RadarOption
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code from the constructor properties, so type and title
 * travel with the parcel even though no JSON key maps to them; type defaults to TYPE_ITEM and
 * title to an empty string.
 */
@Parcelize
data class Customer (

        @SerializedName("channelId")
        var channelId: String? = null,
        @SerializedName("cityId")
        var cityId: String? = null,
        @SerializedName("customerGender")
        var customerGender: Int? = 0,
        @SerializedName("customerBaseId")
        var customerShopId: String? = "",
        @SerializedName("customerName")
        var customerName: String? = null,
        @SerializedName("customerPhone")
        var customerPhone: String? = null,
        @SerializedName("levelId")
        var levelId: String? = null,
        @SerializedName("levelTxt")
        var levelTxt: String? = null,
        @SerializedName("provinceId")
        var provinceId: String? = "",
        @SerializedName("provinceName")
        var provinceName: String? = "",
        @SerializedName("customerNickname")
        var customerNickname: String? = "",
        @SerializedName("customerHeadImage")
        var customerHeadImage: String? = "",
        @SerializedName("createTime")
        var createTime: String? = null,
        @SerializedName("createdTime")
        var createdTime: String? = null,
        @SerializedName("customerMobile")
        var customerMobile: String? = "",
        @SerializedName("customerRemark")
        var customerRemark: String? = "",
        @SerializedName("intentionInfo")
        var intentionInfo: IntentionInfo? = IntentionInfo(),
        @SerializedName("cityName")
        var cityName: String? = "",
        @SerializedName("customerId")
        var customerId: String? = "",
        @SerializedName("marketId")
        var marketId: String? = "",
        val type: Int = TYPE_ITEM, val title: String = ""):
        MultiItemEntity, Parcelable {

        // The list adapter uses this value to choose a row layout, so it must be one of the
        // companion constants.
        override fun getItemType(): Int {
                return type
        }

        // Falls back to the nickname when customerName is null or empty. For example, name "" and
        // nickname "A" gives "A", and both null gives "" rather than null.
        fun getName(): String {
                return if (!customerName.isNullOrEmpty()) {
                        customerName ?: ""
                } else {
                        customerNickname ?: ""
                }
        }

        // Builds tags in a fixed order: the first price remark, then the first age remark, then
        // every series name. For example, three price entries, two age entries and two series give
        // four tags, not seven. The !! operators require the first price and age entries and every
        // series entry to be non-null and to carry their text, or the call throws.
        fun getLikeList(): List<String> {
                val list = mutableListOf<String>()
                if (!intentionInfo?.priceList.isNullOrEmpty()) {
                        list.add(intentionInfo?.priceList?.get(0)?.priceRemark!!)
                }
                if (!intentionInfo?.ageList.isNullOrEmpty()) {
                        list.add(intentionInfo?.ageList?.get(0)?.carAgeRemark!!)
                }
                if (!intentionInfo?.seriesList.isNullOrEmpty()) {
                        intentionInfo?.seriesList?.forEach {
                                list.add(it?.seriesName!!)
                        }
                }
                return list
        }

        fun getRadarData(): RadarOption {
                val opt = RadarOption()
                // Each value is the distance to the indicator's maximum, except displacement, which is shown capped at 6
                val transferNum = intentionInfo?.carRadarList?.carTransferNum ?: 0
                // Example: 3 transfers gives 7.0, 12 transfers gives 0.0, and 0 or a negative
                // count gives the full 10.0.
                val carTransferNum = when {
                        transferNum >= 10 -> 0.0
                        transferNum > 0 -> 10.0 - transferNum
                        else -> 10.0
                }
                val retailPrice = intentionInfo?.carRadarList?.carRetailPrice ?: 0.0
                val carRetailPrice = when {
                        retailPrice >= 80.0 -> 0.0
                        // The negated test sends every value that is not at or below zero here.
                        // For example, 25.5 gives 54.5.
                        !(retailPrice <= 0.0) -> 80.0 - retailPrice
                        else -> 80.0
                }
                val age = intentionInfo?.carRadarList?.carAge ?: 0
                // Example: a 4-year-old car gives 11.0; 15 years or more gives 0.0.
                val carAge = when {
                        age >= 15 -> 0.0
                        age <= 0 -> 15.0
                        else -> 15.0 - age
                }
                val displacement = intentionInfo?.carRadarList?.carDisplacement ?: 0.0
                // Unlike the other axes, this one plots the raw value. For example, 2.0 stays 2.0,
                // 7.5 is clamped to 6.0, and zero or a negative value gives 0.0.
                val carDisplacement = when {
                        displacement >= 6 -> 6.0
                        !(displacement <= 0) -> displacement
                        else -> 0.0
                }
                val mileage = intentionInfo?.carRadarList?.carMileage ?: 0.0
                // Example: mileage 5.0 gives 15.0, and 20.0 or more gives 0.0.
                val carMileage = when {
                        mileage >= 20.0 -> 0.0
                        mileage <= 0 -> 20.0
                        else -> 20.0 - mileage
                }
                opt.legend = RadarOption.Legend(listOf("预算分配（Allocated Budget）"))
                // The radar matches values to indicators by position, so these five must stay in
                // the same order as the value list in the series below: transfers, price, age,
                // displacement, mileage.
                val indicator1 = RadarOption.Radar.Indicator("过户次数", 10)
                val indicator2 = RadarOption.Radar.Indicator("价格", 80)
                val indicator3 = RadarOption.Radar.Indicator("车龄", 15)
                val indicator4 = RadarOption.Radar.Indicator("排量", 10)
                val indicator5 = RadarOption.Radar.Indicator("里程", 20)
                val name = RadarOption.Radar.Name(
                        RadarOption.Radar.Name.TextStyle(
                                "#fff",
                                "#999",
                                3,
                                listOf(3, 5)
                        )
                )
                opt.radar = RadarOption.Radar(name, listOf(indicator1, indicator2, indicator3, indicator4, indicator5))
                // The single data entry lists its values in indicator order. Reordering either
                // list would plot each value against the wrong axis.
                opt.series = listOf(
                        RadarOption.Series(
                                "",
                                "radar",
                                listOf(
                                        RadarOption.Series.Data(
                                                listOf(
                                                        carTransferNum,
                                                        carRetailPrice,
                                                        carAge,
                                                        carDisplacement,
                                                        carMileage
                                                ),
                                                label = RadarOption.Series.Data.Label(false, 25)
                                        )
                                )
                        )
                )
                return opt
        }

        // Gives one pie slice per priceList entry, using storageNum as a float for the value and
        // priceRemark for the slice name. The legend gets the same remarks in the same order, so
        // legend entries line up with slices.
        fun getPriceData(): PieOption {
                val opt = PieOption()
                opt.title = PieOption.Title("偏爱车辆价格")
                // ECharts formatter placeholders: {a} is the series name, {b} the slice name, {c}
                // its value and {d} its percentage.
                opt.tooltip = PieOption.Tooltip(
                        "item",
                        "{a} <br/>{b} : {c} ({d}%)"
                )
                val lst1 = mutableListOf<PieOption.Series.Data>()
                val lst2 = mutableListOf<String>()
                // An empty or null priceList leaves both lists empty, so the chart still gets its
                // title, tooltip and legend but shows no slices. Every entry, its storageNum and
                // its priceRemark must be non-null, because the !! operators throw otherwise.
                if (!intentionInfo?.priceList.isNullOrEmpty()) {
                        intentionInfo?.priceList?.forEach {
                                run {
                                        lst1.add(
                                                PieOption.Series.Data(
                                                        it!!.storageNum!!.toFloat(),
                                                        it.priceRemark!!
                                                )
                                        )
                                        lst2.add(it.priceRemark!!)
                                }
                        }
                }
                opt.legend = PieOption.Legend(
                        "vertical",
                        "left",
                        lst2
                )
                // These series arguments are repeated word for word in the age and series pies. A
                // styling change made here needs the same change in both to keep the three charts
                // alike.
                opt.series = listOf(
                        PieOption.Series(
                                "偏爱价格",
                                "pie",
                                "65%",
                                listOf("50%", "60%"),
                                lst1,
                                PieOption.Series.ItemStyle(
                                        PieOption.Series.ItemStyle.Emphasis(
                                                10,
                                                0,
                                                "rgba(0, 0, 0, 0.5)"
                                        )
                                )
                        )
                )
                return opt
        }


        // Follows the same pattern as getPriceData, but reads ageList and uses carAgeRemark for
        // both the slice names and the legend.
        fun getAgeData(): PieOption {
                val opt = PieOption()
                opt.title = PieOption.Title("偏爱车辆年龄")
                opt.tooltip = PieOption.Tooltip(
                        "item",
                        "{a} <br/>{b} : {c} ({d}%)"
                )
                val lst1 = mutableListOf<PieOption.Series.Data>()
                val lst2 = mutableListOf<String>()
                // Each age entry needs a non-null storageNum and carAgeRemark. Two entries with
                // storageNum 3 and 1 give slices of 75% and 25%.
                if (!intentionInfo?.ageList.isNullOrEmpty()) {
                        intentionInfo?.ageList?.forEach {
                                run {
                                        lst1.add(
                                                PieOption.Series.Data(
                                                        it!!.storageNum!!.toFloat(),
                                                        it.carAgeRemark!!
                                                )
                                        )
                                        lst2.add(it.carAgeRemark!!)
                                }
                        }
                }
                opt.legend = PieOption.Legend(
                        "vertical",
                        "left",
                        lst2
                )
                opt.series = listOf(
                        PieOption.Series(
                                "偏爱车龄",
                                "pie",
                                "65%",
                                listOf("50%", "60%"),
                                lst1,
                                PieOption.Series.ItemStyle(
                                        PieOption.Series.ItemStyle.Emphasis(
                                                10,
                                                0,
                                                "rgba(0, 0, 0, 0.5)"
                                        )
                                )
                        )
                )
                return opt
        }



        // Follows the same pattern over seriesList, with seriesName as the slice and legend label.
        // Here the legend list is declared nullable and filtered before use.
        fun getSeriesData(): PieOption {
                val opt = PieOption()
                opt.title = PieOption.Title("偏爱车系")
                opt.tooltip = PieOption.Tooltip(
                        "item",
                        "{a} <br/>{b} : {c} ({d}%)"
                )
                val lst1 = mutableListOf<PieOption.Series.Data>()
                val lst2 = mutableListOf<String?>()
                if (!intentionInfo?.seriesList.isNullOrEmpty()) {
                        // The slice is built before the legend entry is added, and it takes
                        // seriesName through !!. An entry with a null name therefore throws before
                        // anything is added to either list.
                        intentionInfo?.seriesList?.forEach {
                                run {
                                        lst1.add(
                                                PieOption.Series.Data(
                                                        it!!.storageNum!!.toFloat(),
                                                        it.seriesName!!
                                                )
                                        )
                                        lst2.add(it.seriesName)
                                }
                        }
                }
                opt.legend = PieOption.Legend(
                        "vertical",
                        "left",
                        lst2.filterNotNull()
                )
                opt.series = listOf(
                        PieOption.Series(
                                "偏爱车系",
                                "pie",
                                "65%",
                                listOf("50%", "60%"),
                                lst1,
                                PieOption.Series.ItemStyle(
                                        PieOption.Series.ItemStyle.Emphasis(
                                                10,
                                                0,
                                                "rgba(0, 0, 0, 0.5)"
                                        )
                                )
                        )
                )
                return opt
        }

        // Row type codes returned by getItemType. Adapters register a layout for each value, so
        // changing a number also means changing those registrations.
        companion object {
                const val TYPE_TITLE = 1
                const val TYPE_ITEM = 2
        }
}
