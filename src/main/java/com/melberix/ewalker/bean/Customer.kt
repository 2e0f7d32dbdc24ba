/*
 * Customer holds a customer record that Gson fills by the SerializedName keys, and it also serves
 * as an entry in a multi-type list, where type selects a title row or an item row. Besides a
 * display-name fallback, it turns the nested intentionInfo into chart options: one five-axis radar
 * chart and three pie charts for preferred price, car age and car series. Each chart method builds
 * a new option from intentionInfo when it is called and shares no state with the others, so they
 * can be called in any order.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.echart.PieOption
import com.gg.echart.RadarOption
import com.google.gson.annotations.SerializedName

/**
 * Only fields with a SerializedName annotation map to JSON keys; type and title have none and
 * default to TYPE_ITEM and an empty string, so records built from JSON are plain item rows.
 */
data class Customer(
        @SerializedName("channelId")
        var channelId: String? = null,
        @SerializedName("cityId")
        var cityId: String? = null,
        @SerializedName("customerGender")
        var customerGender: Int? = 0,
        @SerializedName("customerShopId")
        var customerShopId:String? = "",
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
        var customerNickname:String? = "",
        @SerializedName("customerHeadImage")
        var customerHeadImage:String? = "",
        @SerializedName("createTime")
        var createTime: String? = null,
        @SerializedName("createdTime")
        var createdTime: String? = null,
        @SerializedName("customerMobile")
        var customerMobile:String? = "",
        @SerializedName("customerRemark")
        var customerRemark:String? = "",
        @SerializedName("intentionInfo")
        var intentionInfo:IntentionInfo? = IntentionInfo(),
        @SerializedName("cityName")
        var cityName:String ? = "",
        @SerializedName("customerId")
        var customerId:String ? = "",
        @SerializedName("marketId")
        var marketId:String? = "",
        val type:Int = TYPE_ITEM,
        val title:String = ""
) : MultiItemEntity
{

    // These are the two values getItemType can return; a title row is built by passing TYPE_TITLE
    // and a title explicitly.
    companion object {
        const val TYPE_TITLE = 1
        const val TYPE_ITEM = 2
    }

    override fun getItemType(): Int {
        return type
    }

    // Uses the nickname only when customerName is null or empty, and returns an empty string
    // rather than null, so a customer with an empty name and a null nickname shows "".
    fun getName(): String {
        return if (customerName == null || customerName!!.isEmpty()) {
            customerNickname ?: ""
        }else{
            customerName ?: ""
        }
    }
    // Collects tag labels: only the first price remark, only the first age remark, then every
    // series name. A null intentionInfo or null list is skipped, but each entry that is read, and
    // its text field, must be non-null because of the !! calls.
    fun getLikeList(): List<String>{
        val list = ArrayList<String>()
        if (intentionInfo?.priceList!=null && intentionInfo?.priceList?.isNotEmpty()!!){
            list.add(intentionInfo?.priceList?.get(0)?.priceRemark!!)
        }
        if (intentionInfo?.ageList!=null && intentionInfo?.ageList?.isNotEmpty()!!){
            list.add(intentionInfo?.ageList?.get(0)?.carAgeRemark!!)
        }
        if (intentionInfo?.seriesList!=null && intentionInfo?.seriesList?.isNotEmpty()!!){
            intentionInfo?.seriesList?.forEach {
                list.add(it?.seriesName!!)
            }
        }
        return list
    }
    fun getRadarData(): RadarOption {
        val option = RadarOption()
        // Values are clamped to each indicator's range; all but displacement are inverted so smaller is better
        var transfer = intentionInfo?.carRadarList?.carTransferNum?:0
        if (transfer >= 10) {
            transfer = 0
        } else if (transfer <= 0) {
            transfer = 10
        } else {
            transfer = 10 - transfer
        }
        // Example: a price of 30 becomes 80 - 30 = 50; any price of 80 or more scores 0.
        var retail = intentionInfo?.carRadarList?.carRetailPrice?:0.0
        if (retail >= 80) {
            retail = 0.0
        } else if (retail <= 0) {
            retail = 80.0
        } else {
            retail = 80 - retail
        }
        // Example: an age of 4 becomes 15 - 4 = 11.
        var age = intentionInfo?.carRadarList?.carAge?:0
        if (age >= 15) {
            age = 0
        } else if (age <= 0) {
            age = 15
        } else {
            age = 15 - age
        }
        // Example: 7.5 is capped to 6.0 and -1 becomes 0.0; values in between are kept unchanged.
        var arrange = intentionInfo?.carRadarList?.carDisplacement?:0.0
        if (arrange >= 6) {
            arrange = 6.0
        } else if (arrange <= 0) {
            arrange = 0.0
        } else {
            arrange = arrange
        }
        // Example: a mileage of 5 becomes 20 - 5 = 15.
        var mileage = intentionInfo?.carRadarList?.carMileage?:0.0
        if (mileage >= 20) {
            mileage = 0.0
        } else if (mileage <= 0) {
            mileage = 20.0
        } else {
            mileage = 20 - mileage
        }

        var list = listOf<String>("预算分配（Allocated Budget）")
        option.legend = RadarOption.Legend(list)
        var textStyle = RadarOption.Radar.Name.TextStyle("#fff","#999",3, listOf(3,5))
        var name = RadarOption.Radar.Name(textStyle)
        // Each indicator maximum equals the bound used in the clamping above, so every plotted
        // value stays within its axis.
        var indicator = listOf(
                RadarOption.Radar.Indicator("过户次数",10),
                RadarOption.Radar.Indicator("价格",80),
                RadarOption.Radar.Indicator("车龄",15),
                RadarOption.Radar.Indicator("排量",6),
                RadarOption.Radar.Indicator("里程",20)
        )
        var radar = RadarOption.Radar(name, indicator)
        option.radar = radar
        val label = RadarOption.Series.Data.Label(false, 25)
        // The values must stay in the same order as the indicators: transfers, price, age,
        // displacement, mileage.
        var seriesData = listOf(RadarOption.Series.Data(listOf<Double>(transfer.toDouble(),retail,age.toDouble(),arrange,mileage),
                label = label))
        option.series = listOf(RadarOption.Series("","radar",seriesData))
        return option
    }
    // Produces one slice per priceList entry, with storageNum as its value and priceRemark as its
    // name; a null list gives an empty chart, while a null entry, storageNum or remark throws.
    fun getPriceData(): PieOption {
        var option = PieOption()

        option.title = PieOption.Title("偏爱车辆价格")
        // In this ECharts formatter, {a} is the series name, {b} the slice name, {c} its value and
        // {d} its percentage.
        option.tooltip = PieOption.Tooltip("item","{a} <br/>{b} : {c} ({d}%)")
        val seriesDataList = mutableListOf<PieOption.Series.Data>()
        val legendList = mutableListOf<String>()
        intentionInfo?.priceList?.forEach {
            seriesDataList.add(PieOption.Series.Data(it?.storageNum?.toFloat()!!,it.priceRemark!!))
            // Legend labels match the slice names exactly, which lets each legend entry refer to
            // its slice.
            legendList.add(it.priceRemark!!)
        }
        val left = PieOption.Legend("vertical","left",legendList)
        option.legend = left

        // An inner radius of 50% and an outer radius of 60% draw the pie as a thin ring.
        val radiusList = listOf<String>("50%","60%")
        val itemStyle = PieOption.Series.ItemStyle(PieOption.Series.ItemStyle.Emphasis(10, 0, "rgba(0, 0, 0, 0.5)"))
        val series = PieOption.Series("偏爱价格","pie","65%",radiusList, seriesDataList,itemStyle)
        option.series = listOf(series)
        return option
    }
    // Works the same way as getPriceData, but reads ageList and labels each slice with
    // carAgeRemark.
    fun getAgeData(): PieOption {
        var option = PieOption()

        option.title = PieOption.Title("偏爱车辆年龄")
        option.tooltip = PieOption.Tooltip("item","{a} <br/>{b} : {c} ({d}%)")
        val seriesDataList = mutableListOf<PieOption.Series.Data>()
        val legendList = mutableListOf<String>()
        intentionInfo?.ageList?.forEach {
            seriesDataList.add(PieOption.Series.Data(it?.storageNum?.toFloat()!!,it.carAgeRemark!!))
            legendList.add(it.carAgeRemark!!)
        }
        val left = PieOption.Legend("vertical","left",legendList)
        option.legend = left

        val radiusList = listOf<String>("50%","60%")
        val itemStyle = PieOption.Series.ItemStyle(PieOption.Series.ItemStyle.Emphasis(10, 0, "rgba(0, 0, 0, 0.5)"))
        val series = PieOption.Series("偏爱车龄","pie","65%",radiusList, seriesDataList,itemStyle)
        option.series = listOf(series)
        return option
    }
    // Works the same way as getPriceData, but reads seriesList and labels each slice with
    // seriesName; duplicate series names give duplicate legend labels.
    fun getSeriesData(): PieOption {
        var option = PieOption()

        option.title = PieOption.Title("偏爱车系")
        option.tooltip = PieOption.Tooltip("item","{a} <br/>{b} : {c} ({d}%)")
        val seriesDataList = mutableListOf<PieOption.Series.Data>()
        val legendList = mutableListOf<String>()
        intentionInfo?.seriesList?.forEach {
            seriesDataList.add(PieOption.Series.Data(it?.storageNum?.toFloat()!!,it.seriesName!!))
            legendList.add(it.seriesName!!)
        }
        val left = PieOption.Legend("vertical","left",legendList)
        option.legend = left

        val radiusList = listOf<String>("50%","60%")
        val itemStyle = PieOption.Series.ItemStyle(PieOption.Series.ItemStyle.Emphasis(10, 0, "rgba(0, 0, 0, 0.5)"))
        val series = PieOption.Series("偏爱车系","pie","65%",radiusList, seriesDataList,itemStyle)
        option.series = listOf(series)
        return option
    }
}
