/*
 * Holds one car record and derives from its state codes, prices, dates and mileage the texts that
 * lists, the detail screen and forms show. Most getters are computed on each read from the mutable
 * fields, so changing a code such as carStockState or carLicenceState changes every text built on
 * it. stockText feeds both stock and carStatus. yearMonth feeds the four *DateText getters, which
 * in turn feed time, licenseDate and carInfo. getItemType returns the mutable itemType, so a row
 * moves between the Title and Item layouts by assignment.
 */
package com.melberix.ewalker.bean.car

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.AppearanceColor
import com.melberix.ewalker.bean.BaseCarTypeOptions
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.CarImage
import com.melberix.ewalker.bean.CarLog
import com.melberix.ewalker.bean.CarPrice
import com.melberix.ewalker.bean.CarRadar
import com.melberix.ewalker.bean.Market
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.ModelConf
import com.melberix.ewalker.bean.Region
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.event.ConfBus
import com.melberix.ewalker.bean.event.KeyBus
import com.melberix.ewalker.bean.event.LicenseBus
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.Gson
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

/**
 * A car of the stock (the ERP's car record) as lists, details and the entry forms use it. The
 * same shape as IntentCar, plus the entry-form state (the *Str date texts, keyBus, licenseBus,
 * confBus, appearanceColor) and the detail extras. Equality is by carId only (the browse history
 * relies on it). It travels in a Parcel as its JSON, so every field survives the trip.
 * itemType is Title (17) for a section header row, Item (34) for a car row.
 */
class Car(
    var brand: Brand? = null, var brandId: Int? = 0, var loanBrandId: Int? = 0, var series: Series? = Series(), var seriesId: Int? = 0,
    var model: Model? = Model(), var modelId: Int? = 0, var modelConf: ArrayList<ModelConf> = ArrayList(),
    var carId: String? = "", var carNo: String? = null, var carTitle: String? = "", var carSaleName: String? = "",
    var carVin: String? = null, var carVin6: String? = "", var carPlate: String? = "", var carRfid: String? = null,
    var carRfidExpiredTime: Long? = null, var validMonths: Int? = null,
    var carAuthState: Int? = 0,             // 认证状态[0未认证、10已认证]
    var carBargainPriceState: Int? = 0,     // 是否议价[0否、1是]
    var carDetectState: Int? = 0,           // 检测状态[500未初检、510初检未通过、520初检通过、530申请复检中、540复检完成]
    var carOrderState: Int? = 0,            // 订单状态[0已创建、1已完成]
    var carSiteState: Int? = 0,             // 进出场状态[400未进场 … 440已出场]
    var carPledgeState: Int? = 0,           // 押金状态[300未缴押、310已缴押]
    var carSaleState: Int? = 0,             // 上架状态[0未上架、10上架中、20已上架、30已下架]
    var carStockState: Int? = 0,            // 库存状态[0未完成入库、1驳回、2撤销、10入库审核、20已入库、30出库审核中、40已出库]
    var carStarState: Int? = 0, var carFinanceState: Int? = null, var carBillState: Int? = null,
    var carTransferState: Int? = 0,         // 是否包含过户费
    var carFixedPriceState: Int? = 0,       // 是否一口价
    var carMortgageState: Int? = 0, var carLicenceState: Int? = 1, // 上牌状态[1已上牌、2未上牌、3新车]
    var carPurpose: Int? = 2, var car4sUpkeepState: Int? = 0, var carExtendedWarranty: Int? = 0, var carFinanceService: Int? = 0,
    var carCreateTime: Long? = null, var carSaleTime: Long? = 0, var carLicenceDate: Long? = null, var carValidateDate: Long? = null,
    var carForceInsuranceDate: Long? = null, var carBusinessInsuranceDate: Long? = null, var carVehicletaxDate: Long? = null,
    var carBuyDate: Long? = null,
    var carLicenceDateStr: String? = null, var carValidateDateStr: String? = null,
    var carForceInsuranceDateStr: String? = null, var carBusinessInsuranceDateStr: String? = null,
    var carDisplacement: String? = null, var carInletModel: String? = "", var carEnviron: String? = "--", var carFuel: String? = "",
    var carGearbox: String? = "", var carOutColor: String? = "", var carInColor: String? = "", var carType: BaseCarTypeOptions? = BaseCarTypeOptions(),
    var carTypeId: Int? = null, var carKeyNum: Int? = null, var carKeyNumStr: String? = null, var carTransferNum: Int? = null, var carDoorNum: Int? = null,
    var carRedAge: Int? = 0, var carYellowAge: Int? = 0, var carMileage: BigDecimal? = null,
    var carGuidePrice: Double? = 0.0, var carFloorPrice: Double? = 0.0, var carRetailPrice: Double? = 0.0, var carBuyPrice: Double? = null,
    var valuationDealerHighSoldPrice: BigDecimal? = null, var valuationDealerLowSoldPrice: BigDecimal? = null,
    var valuationDealerLowBuyPrice: BigDecimal? = null, var valuationFailReason: String? = "--",
    var carSellingPointDesc: String? = "--", var carFlawDesc: String? = "--", var carMortgageDesc: String? = "--", var carRemark: String? = "",
    var carSourceInfo: String? = null, var carAgeRemark: String? = "", var stockAgeRemark: String? = "", var carLocationCityName: String? = "",
    var carImages: ArrayList<CarImage>? = ArrayList(), var carImage: CarImage? = null, var carImageUrl: String? = null, var localPath: String? = null,
    var carDetectionUrl: String? = null, var carRadarInfo: CarRadar? = null, var carPrices: List<CarPrice>? = emptyList(),
    var carConfIds: Array<String>? = arrayOf(),
    // 配置
    var fdj: String? = null, var zdgl: String? = null, var zdnj: String? = null, var gxbyh: String? = null,
    var marketId: String? = "", var market: Market? = null, var clientMarketInfo: String? = null,
    var shopId: String? = "", var shop: Shop? = Shop(), var shopAddress: String? = null,
    var region: Region? = Region(), var regionId: String? = "", var userId: String? = "", var user: User? = User(), var saleUserId: String? = null,
    var licenceModel: CarRfidBindModel? = null, var rfidModel: CarRfidBindModel? = null, var carLog: CarLog? = null,
    // 营销政策和权益服务, copied in from the market settings
    var jgms: Int? = null, var yzfwIsopen: Int? = null, var yzfwDescription: String? = null,
    // form and list state
    var confBus: ConfBus = ConfBus(), var keyBus: KeyBus = KeyBus(), var licenseBus: LicenseBus = LicenseBus(), var appearanceColor: AppearanceColor = AppearanceColor(),
    var isSelect: Boolean = false, var showChoose: Boolean = false, var showCopyUrl: Boolean = false,
    @JvmField var itemType: Int = Item
) : MultiItemEntity, Parcelable {

    override fun getItemType() = itemType

    // The three names are joined with no separator. A null brand, series or model puts the text
    // "null" in its place, since string templates print null that way.
    val brandSeriesModel: String get() = "${brand?.brandName}${series?.seriesName}${model?.modelName}"

    /** "<mileage>/<year or licence state>/<shop name>". */
    fun subtitle() = "$mileageStr${if (mileageStr.isBlank()) "" else "/"}$time/${shop?.shopName}"

    /** carMileage is in 10,000 km: below 0.1 it shows kilometres, otherwise 万公里 with up to 2 decimals. */
    val mileageStr: String
        get() {
            val m = carMileage
            // compareTo is used because BigDecimal equals also compares scale: 0.00 matches ZERO
            // by compareTo but not by equals. Null and any zero both give 未输入里程.
            if (m == null || m.compareTo(BigDecimal.ZERO) == 0) return "未输入里程"
            // Below 0.1, the value is multiplied by 10000: 0.05 gives 500公里. Otherwise it is
            // rounded half up to 2 decimals and trailing zeros are stripped: 3.456 gives 3.46万公里
            // and 2.50 gives 2.5万公里.
            return if (m < BigDecimal("0.1")) "${m.multiply(BigDecimal(10000)).stripTrailingZeros().toPlainString()}公里"
            else "${m.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()}万公里"
        }

    /** "<mileage>/<year or licence state>", the subtitle of a marketing activity. */
    fun activitySubTitle() = "$mileageStr/$time"

    fun carVinStr() = "车架号 : $carVin"

    val carLicenceDateText: String? get() = yearMonth(carLicenceDate)
    val carForceInsuranceDateText: String? get() = yearMonth(carForceInsuranceDate)
    val carBusinessInsuranceDateText: String? get() = yearMonth(carBusinessInsuranceDate)
    val carValidateDateText: String? get() = yearMonth(carValidateDate)
    // Null and zero both map to null, so the four *DateText getters and the rows built on them
    // show no date for an unset timestamp. The 0L fallback only satisfies the type, since null has
    // already been caught.
    private fun yearMonth(time: Long?) = if (time.isNullOrZero()) null else DateUtils.date2YearAndMonth(Date(time ?: 0L))

    // A null carKeyNum also fails the in 1..4 test, so anything outside 1 to 4 shows the prompt; 2
    // gives "2把".
    val carKeyNumText: String get() = if (carKeyNum in 1..4) "${carKeyNum}把" else "请选择钥匙数量"

    /** Range from the "normal" low to the "excellent" high sold price when three prices came back. */
    val suggestPrice: String?
        get() {
            val prices = carPrices
            // Branches on how many valuations came back. With 3, the text joins the low sold price
            // of the last "normal" entry and the high sold price of the last "excellent" entry.
            // With exactly 1, it shows that entry's failure reason. A null list or any other count
            // shows the prompt.
            return when (prices?.size) {
                3 -> "${prices.lastOrNull { it.valuationCondition == "normal" }?.valuationDealerLowSoldPrice}~${prices.lastOrNull { it.valuationCondition == "excellent" }?.valuationDealerHighSoldPrice}"
                1 -> prices[0].valuationFailReason
                else -> "点击获取建议价格"
            }
        }

    // isNullOrZero sends both null and 0.0 to 面议. Otherwise the Double is printed as it is, so
    // 12.5 gives "12.5万" and 12.0 gives "12.0万".
    val price: String get() = if (carRetailPrice.isNullOrZero()) "面议" else "${carRetailPrice}万"
    // Codes outside the listed ones, null included, give an empty string here and in the next two
    // getters.
    val transfer: String get() = when (carTransferState) { 0 -> "不包含过户费"; 1 -> "包含过户费"; else -> "" }
    val fixedPrice: String get() = when (carFixedPriceState) { 0 -> "不是一口价"; 1 -> "是一口价"; else -> "" }
    val licenseStr: String get() = when (carLicenceState) { 1 -> "已经上牌"; 2 -> "未上牌"; 3 -> "新车"; else -> "" }

    /** The licence year ("2018年") for a licensed car, else 未上牌/新车. */
    val time: String
        get() = when (carLicenceState) {
            // The year is the first four characters of the year-month text. A null carLicenceDate
            // gives an empty string, and states other than 1 and 3, null included, fall to 未上牌.
            1 -> if (carLicenceDate != null) "${carLicenceDateText?.substring(0, 4)}年" else ""
            3 -> "新车"
            else -> "未上牌"
        }

    /** As time, with the whole year and month. */
    val licenseDate: String?
        get() = when (carLicenceState) {
            1 -> if (carLicenceDate != null) carLicenceDateText else ""
            3 -> "新车"
            else -> "未上牌"
        }

    // stock passes false, so a car in stock (20) reads 已入库 whatever its sale state. carStatus
    // passes true to show the sale state instead.
    val stock: String get() = stockText(false)

    /** "<stock or sale state>/<auth or detect state>", e.g. "已上架/初检通过". */
    val carStatus: String
        get() = stockText(true) + "/" + when (carAuthState) {
            // The detection state shows only while carAuthState is 0; a certified car (10) shows
            // 已认证 in its place. Stock state 30 with auth state 10 gives "出库审核中/已认证".
            0 -> when (carDetectState) { 500 -> "未初检"; 510 -> "初检未通过"; 520 -> "初检通过"; 530 -> "申请复检中"; 540 -> "复检完成"; else -> "--" }
            10 -> "已认证"
            else -> "--"
        }

    private fun stockText(withSale: Boolean) = when (carStockState) {
        0 -> "未完成入库"; 1 -> "审核驳回"; 2 -> "撤销入库"; 10 -> "入库审核"
        // With the sale state shown, a stocked car whose sale state is 0, null or any unlisted
        // code still reads 已入库.
        20 -> if (!withSale) "已入库" else when (carSaleState) { 10 -> "上架中"; 20 -> "已上架"; 30 -> "已下架"; else -> "已入库" }
        30 -> "出库审核中"; 40 -> "已出库"
        else -> "--"
    }

    /** String resource of the detection state. */
    val detectStateStr: Int
        get() = when (carDetectState) {
            // The else branch covers 540 and also null or any unknown code, so all of them show
            // pass_retest.
            500 -> R.string.not_detect; 510 -> R.string.not_pass_detect; 520 -> R.string.pass_detect; 530 -> R.string.applying_retest
            else -> R.string.pass_retest
        }

    /** Colour resource of the detection state. */
    val detectStateColor: Int
        get() = when (carDetectState) { 500, 530 -> R.color.text_yellow; 510 -> R.color.text_red; else -> R.color.text_green }

    val marketInfo: String get() = "${market?.city?.cityName} ${shop?.shopName}"

    /** The basic-information rows of the detail screen; blanks show "--". */
    val carInfo: List<CarInfo>
        get() {
            // Null, empty or whitespace-only text becomes "--".
            fun dashIfBlank(s: String?) = if (s.isNullOrBlank()) "--" else s
            // The list order is the order of the detail rows. The displacement row joins
            // carDisplacement and carInletModel before the blank test, so either one alone is
            // enough to show. The last entry is a fixed "--"/"--" row, making twelve rows in all.
            return listOf(
                CarInfo("外观颜色", dashIfBlank(carOutColor)), CarInfo("内饰颜色", dashIfBlank(carInColor)),
                CarInfo("是否4S店保养", if (car4sUpkeepState == 1) "是" else "否"), CarInfo("车身类型", dashIfBlank(carType?.carTypeName)),
                CarInfo("排量", dashIfBlank((carDisplacement ?: "") + (carInletModel ?: ""))), CarInfo("变速箱", dashIfBlank(carGearbox)),
                CarInfo("燃油类型", dashIfBlank(carFuel)), CarInfo("排放标准", dashIfBlank(carEnviron)), CarInfo("年审到期日", dashIfBlank(carValidateDateText)),
                CarInfo("交强险到期日", dashIfBlank(carForceInsuranceDateText)), CarInfo("商业险到期日", dashIfBlank(carBusinessInsuranceDateText)), CarInfo("--", "--"))
        }

    /** Moves the video entry (imageKey "car_video") of carImages to index position, so the banner shows it there. */
    fun setVideoToCarImages(position: Int) {
        // A null list or no video entry leaves carImages unchanged.
        val images = carImages ?: return
        val video = images.firstOrNull { it.imageKey == CarImage.car_video } ?: return
        images.remove(video)
        // The index is clamped against the list after removal. With 5 images and the video at
        // index 4, position 1 puts the video second, while position 9 clamps to 4 and puts it
        // last.
        images.add(position.coerceIn(0, images.size), video)
    }

    /** 车辆基本信息的标题与内容 */
    data class CarInfo(var title: String? = null, var info: String? = null)

    // Two cars whose carId are both null, or both "", compare equal, since only carId is checked.
    // hashCode reads the same field, so the two stay consistent for sets and maps.
    override fun equals(other: Any?) = this === other || (other is Car && carId == other.carId)

    override fun hashCode() = carId?.hashCode() ?: 0

    override fun describeContents() = 0

    // flags are ignored, and the Parcel holds a single string. This writeString must stay paired
    // with the single readString in createFromParcel.
    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    companion object {
        const val Title = 17
        const val Item = 34

        @JvmField
        val CREATOR = object : Parcelable.Creator<Car> {
            override fun createFromParcel(parcel: Parcel): Car = Gson().fromJson(parcel.readString(), Car::class.java)
            override fun newArray(size: Int) = arrayOfNulls<Car>(size)
        }
    }
}
