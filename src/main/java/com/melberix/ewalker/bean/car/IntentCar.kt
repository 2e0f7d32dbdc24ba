/*
 * Holds one vehicle listing record parsed from JSON, and turns its raw codes and values into
 * display text for list rows, detail panels and a radar chart. The raw fields carry integer state
 * codes, dates as millisecond timestamps for java.util.Date, BigDecimal mileage and numeric
 * prices. The formatting methods read those fields and show placeholder text when a value is empty
 * or unknown. The record travels between Android components as a Parcelable, so writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, with a 1/0 presence flag
 * before each nullable non-string value. Equality and hashing use carId alone, and getItemType
 * gives the type field to a multi-type list adapter.
 */
package com.melberix.ewalker.bean.car

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.BaseCarTypeOptions
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.CarImage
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
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.echart.RadarOption
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Date

data class IntentCar(
    @SerializedName("brand")
    var brand: Brand? = null,
    @SerializedName("brandId")
    var brandId: Int? = 0,
    @SerializedName("loanBrandId")
    var loanBrandId: Int? = 0,
    @SerializedName("car4sUpkeepState")
    var car4sUpkeepState: Int? = 0,
    @SerializedName("carAgeRemark")
    var carAgeRemark: String? = "",
    @SerializedName("carSaleName")
    var carSaleName: String? = "",
    @SerializedName("carAuthState")
    var carAuthState: Int? = 0,       // 认证状态[0未认证[默认]、10已认证]
    @SerializedName("carBargainPriceState")
    var carBargainPriceState: Int? = 0, // 是否议价[0否[默认]、1是]
    @SerializedName("carBusinessInsuranceDate")
    var carBusinessInsuranceDate: Long? = null,  // 商业保险到期日
    @SerializedName("carCreateTimes")
    var carCreateTime: Long? = null,
    @SerializedName("carDetectState")
    var carDetectState: Int? = 0,  // 检测状态[500未初检、510初检未通过、520初检通过、530申请复检中、540复检完成]
    @SerializedName("carDisplacement")
    var carDisplacement: String? = null,// 排气量
    @SerializedName("carInletModel")
    var carInletModel: String? = "",  // 进气模式
    @SerializedName("carEnviron")
    var carEnviron: String? = "--",
    @SerializedName("carFixedPriceState")
    var carFixedPriceState: Int? = 0, // 是否一口价[0不是[默认]、1是]
    @SerializedName("carFlawDesc")
    var carFlawDesc: String? = "--",  // 瑕疵描述
    @SerializedName("carFloorPrice")
    var carFloorPrice: Double? = 0.0,  // 底价
    @SerializedName("carForceInsuranceDates")
    var carForceInsuranceDate: Long? = null,  // 交强险到期日
    @SerializedName("carFuel")
    var carFuel: String? = "",// 燃油类型
    @SerializedName("carGearbox")
    var carGearbox: String? = "",  //变速箱
    @SerializedName("carGuidePrice")
    var carGuidePrice: Double? = 0.0,// 指导价
    @SerializedName("carId")
    var carId: String? = "",  //车ID
    @SerializedName("carImages")
    var carImages: ArrayList<CarImage>? = ArrayList(),
    @SerializedName("carImage")
    var carImage: CarImage? = null,
    @SerializedName("carImageUrl")
    var carImageUrl: String? = null,
    var localPath: String? = null,//本地路径
    @SerializedName("carInColor")
    var carInColor: String? = "",  // 内饰颜色
    @SerializedName("carKeyNum")
    var carKeyNum: Int? = null,// 钥匙数量[1把、2把、3把、4把]
    @SerializedName("carLicenceDates")
    var carLicenceDate: Long? = null, //上牌日期
    @SerializedName("carLicenceState")
    var carLicenceState: Int? = 1,//上牌状态[1已经上牌[默认]、2未上牌、3新车]
    var carLicenceStr: String? = null,
    @SerializedName("carLocationCityName")
    var carLocationCityName: String? = "",   // 车辆所在地[城市名称]
    @SerializedName("carMileage")
    var carMileage: BigDecimal? = null, // 行驶里程
    //估价
    @SerializedName("valuationDealerHighSoldPrice")
    var valuationDealerHighSoldPrice: BigDecimal? = null, // 车商高建议售价
    @SerializedName("valuationDealerLowSoldPrice")
    var valuationDealerLowSoldPrice: BigDecimal? = null, // 车商低建议售价
    @SerializedName("valuationDealerLowBuyPrice")
    var valuationDealerLowBuyPrice: BigDecimal? = null, // 车商低收购价
    @SerializedName("valuationFailReason")
    var valuationFailReason: String? = "--", //估价失败原因
    @SerializedName("carMortgageDesc")
    var carMortgageDesc: String? = "--", // 车贷信息
    @SerializedName("carMortgageState")
    var carMortgageState: Int? = 0,  // 是否有车贷[0没有[默认]、1有]
    @SerializedName("carOrderState")
    var carOrderState: Int? = 0,// 状态[0已创建[默认]、1已完成]
    @SerializedName("carOutColor")
    var carOutColor: String? = "", // 外观颜色
    @SerializedName("carPlate")
    var carPlate: String? = "", // 车牌号
    @SerializedName("carRedAge")
    var carRedAge: Int? = 0,
    @SerializedName("carRemark")
    var carRemark: String? = "",
    @SerializedName("carRetailPrice")
    var carRetailPrice: Double? = 0.0,  // 零售价格
    @SerializedName("carSiteState")
    var carSiteState: Int? = 0,    // 进出场状态[400未进场、410已进场、420申请出场、430出场申请成功、440已出场]
    @SerializedName("carPledgeState")
    var carPledgeState: Int? = 0, // 押金状态[300未缴押、310已缴押]
    @SerializedName("carSaleState")
    var carSaleState: Int? = 0,  // 车商上架状态[0未上架[默认]、10上架中、20已上架、30已下架]
    @SerializedName("carSaleTimes")
    var carSaleTime: Long? = 0, // 出售时间
    @SerializedName("carSellingPointDesc")
    var carSellingPointDesc: String? = "--",  // 卖点描述
    @SerializedName("carStockState")
    var carStockState: Int? = 0, // 状态[0未完成入库[默认]、1审核驳回、2撤销入库、10入库审核、 20已入库、30出库审核中、40已出库]
    @SerializedName("carTitle")
    var carTitle: String? = "", // 标题
    @SerializedName("carTransferState")
    var carTransferState: Int? = 0,// 是否包含过户费[0不包含过户费[默认]、1包含过户费]
    @SerializedName("carType")
    var carType: BaseCarTypeOptions? = BaseCarTypeOptions(), // 车身类型对象
    @SerializedName("carTypeId")
    var carTypeId: Int? = null,// 车身类型ID
    @SerializedName("carPurpose")
    var carPurpose: Int? = 2,// 使用用途 [1营运、2非营运[默认]、3营转非]
    @SerializedName("carValidateDate")
    var carValidateDate: Long? = null, // 验车到期日
    @SerializedName("carVin")
    var carVin: String? = null,  // 车辆Vin号码
    @SerializedName("carVin6")
    var carVin6: String? = "", // 车辆Vin号码后6位
    @SerializedName("carYellowAge")
    var carYellowAge: Int? = 0,
    @SerializedName("marketId")
    var marketId: String? = "",// 车商ID
    @SerializedName("market")
    var market: Market? = null, // 车商
    @SerializedName("model")
    var model: Model? = Model(), // 车型对象
    @SerializedName("modelId")
    var modelId: Int? = 0,// 车型ID
    @SerializedName("region")
    var region: Region? = Region(),  // 车所在城市地区
    @SerializedName("regionId")
    var regionId: String? = "", // 车所在城市地区
    @SerializedName("series")
    var series: Series? = Series(), // 车系对象
    @SerializedName("seriesId")
    var seriesId: Int? = 0,// 车系ID
    @SerializedName("shop")
    var shop: Shop? = Shop(), // 车商专卖店对象
    @SerializedName("shopId")
    var shopId: String? = "", // 车商专卖店ID
    @SerializedName("stockAgeRemark")
    var stockAgeRemark: String? = "", // 库龄备注
    @SerializedName("userId")
    var userId: String? = "", //用户ID
    @SerializedName("carVehicletaxDate")
    var carVehicletaxDate: Long? = null,      // 车船税到期日
    @SerializedName("carTransferNum")
    var carTransferNum: Int? = null,      //过户次数
    @SerializedName("carDoorNum")
    var carDoorNum: Int? = null,      //车门数

    @SerializedName("carRadarInfo")
    var carRadarInfo: CarRadar? = null,  // 雷达图数据

    @SerializedName("carExtendedWarranty")
    var carExtendedWarranty: Int? = 0,    //是否有延保
    @SerializedName("carFinanceService")
    var carFinanceService: Int? = 0,   //是否有金融
    @SerializedName("saleUserId")
    var saleUserId: String? = null,
    @SerializedName("user")
    var user: User? = User(),
    var modelConf: ArrayList<ModelConf> = ArrayList(),
    var confBus: ConfBus = ConfBus(),
    var carConfIds: Array<String>? = arrayOf(),
    var type: Int = Item,
    var carPrices: List<CarPrice>? = emptyList(), //不同车况的建议价

    var isSelect: Boolean = false, //是否选中
    var showChoose: Boolean = false, //是否显示选择
    var showCopyUrl: Boolean = false, //是否显示复制链接图标
) : MultiItemEntity, Parcelable {

    // The getter rebuilds the text on every read by joining the brand, series and model names with
    // no separator, so "B", "S" and "M" give "BSM". A value passed to the setter goes into the
    // backing field, which this getter never returns. The property sits in the class body, so it
    // is left out of toString, equals and the parcel.
    var brandSeriesModel: String? = null
        get() = "${brand?.brandName}${series?.seriesName}${model?.modelName}"
        set(value) {
            field = value
        }


    // This is evaluated once, when the constructor runs, from the two values passed in at that
    // moment. Setting carDisplacement or carInletModel later does not change it. The property is
    // not a constructor parameter, so it is never parcelled; createFromParcel and copy() build it
    // again from the restored fields. getCarInfo builds its own null-aware version instead of
    // reading this one.
    var displacement: String = carDisplacement + carInletModel

    // The multi-type list adapter uses this value to pick a row layout. It is the plain type
    // field, which defaults to Item (34), and Title (17) is the other code defined in the
    // companion.
    override fun getItemType(): Int {
        return type
    }

    // This joins mileage, licence year and shop name with slashes. getMileageStr always returns
    // either a value or the "未输入里程" placeholder, never blank text, so the first slash is always
    // present. For example, mileage 1.5 and a licence date whose text starts with 2019 give
    // "1.5万公里/2019年/" followed by the shop name.
    fun subtitle(): String {
        return "${getMileageStr()}${if (getMileageStr().isNullOrBlank()) "" else "/"}${getTime()}/${shop?.shopName}"
    }

    fun getMileageStr(): String {
        var mileageStr = "未输入里程"
        // A null mileage keeps the placeholder. BigDecimal.compareTo ignores scale, so 0 and 0.00
        // both count as zero here and also keep "未输入里程".
        if (carMileage != null && carMileage?.compareTo(BigDecimal(0)) != 0) {
            // The threshold is built from a string, so it is exactly 0.1. A mileage of exactly
            // 0.1 therefore takes the ten-thousand-km branch and shows "0.1万公里".
            if (carMileage?.compareTo(BigDecimal("0.1")) == -1) { // 里程小于 0.1 万公里时以公里显示，否则以万公里显示
                // Mileage is stored in units of ten thousand km, so small values are turned into
                // plain kilometres. For example, 0.05 × 10000 = 500.00. stripTrailingZeros turns
                // that into 5E+2, and toPlainString then writes it as "500", giving "500公里".
                mileageStr = ("${carMileage?.multiply(BigDecimal(10000))?.stripTrailingZeros()?.toPlainString()}公里")
            } else {
                // This rounds half up to two decimals, then drops trailing zeros. For example,
                // 1.235 becomes "1.24万公里" and 3.00 becomes "3万公里".
                mileageStr = ("${carMileage?.setScale(2, RoundingMode.HALF_UP)?.stripTrailingZeros()?.toPlainString()}万公里")
            }
        }
        return mileageStr
    }

    fun carVinStr(): String {
        return "车架号 : $carVin"
    }

    // A null or zero timestamp returns null instead of formatted text. Callers such as getCarInfo
    // turn that null into "--". The same rule holds for the three date-text methods below.
    fun getCarLicenceDateText(): String? {
        return if (carLicenceDate.isNullOrZero()) null else DateUtils.date2YearAndMonth(Date(carLicenceDate ?: 0L))
    }

    fun getCarForceInsuranceDateText(): String? {
        return if (carForceInsuranceDate.isNullOrZero()) null else DateUtils.date2YearAndMonth(Date(carForceInsuranceDate ?: 0L))
    }

    fun getCarBusinessInsuranceDateText(): String? {
        return if (carBusinessInsuranceDate.isNullOrZero()) null else DateUtils.date2YearAndMonth(Date(carBusinessInsuranceDate ?: 0L))
    }

    fun getCarValidateDateText(): String? {
        return if (carValidateDate.isNullOrZero()) null else DateUtils.date2YearAndMonth(Date(carValidateDate ?: 0L))
    }

    // 钥匙数量 1 2 3 4
    fun getCarKeyNumText(): String {
        // A null key count, or any count outside 1 to 4, shows the selection prompt instead of a
        // number.
        return when (carKeyNum) {
            1 -> "1把"
            2 -> "2把"
            3 -> "3把"
            4 -> "4把"
            else -> "请选择钥匙数量"
        }
    }

    // The answer depends on how many entries carPrices holds. With exactly three entries, it
    // returns a range from the "normal" entry's valuationDealerLowSoldPrice to the "excellent"
    // entry's valuationDealerHighSoldPrice, so 10.5 and 12.3 give "10.5~12.3". With exactly one
    // entry, it returns that entry's failure reason, which may be null. A null list, or any other
    // size (0, 2, 4 or more), gives the prompt text.
    fun getSuggestPrice(): String? {
        return if (carPrices != null && carPrices!!.size == 3) {
                var normalCondition: CarPrice? = null
                var excellentCondition: CarPrice? = null
                // Each loop scans the whole list and overwrites its result on every match. If two
                // entries share a condition, the later one wins.
                carPrices!!.forEach { carPrice ->
                    if (carPrice.valuationCondition == "normal") {
                        normalCondition = carPrice
                    }
                }
                carPrices!!.forEach { carPrice ->
                    if (carPrice.valuationCondition == "excellent") {
                        excellentCondition = carPrice
                    }
                }
                "${normalCondition?.valuationDealerLowSoldPrice}~${excellentCondition?.valuationDealerHighSoldPrice}"
            } else if (carPrices != null && carPrices!!.size == 1) {
                // A single entry holds a failed valuation rather than a price pair, so its reason
                // text is shown as is.
                carPrices!![0].valuationFailReason
            } else "点击获取建议价格"

    }

    // Null or zero shows "面议". Otherwise Double.toString is used with the 万 unit appended, so 12.5
    // gives "12.5万" and 12.0 gives "12.0万".
    fun getPrice(): String {
        return if (carRetailPrice.isNullOrZero()) "面议" else "${carRetailPrice.toString()}万"
    }

    // A null purpose falls to the prompt. This happens even though the constructor default is 2,
    // because createFromParcel passes null when the presence flag was 0.
    fun getCarPurposeText(): String {
        return when (carPurpose) {// 使用用途[1营运、2非营运[默认]、3营转非]
            CarPurpose_Operations -> "营运"
            CarPurpose_Not_Operations -> "非营运"
            CarPurpose_To_Not_Operations -> "营转非"
            else -> "请选择使用性质"
        }
    }

    // Only 0 and 1 have text; null or any other code gives an empty string. getFixedPrice follows
    // the same rule.
    fun getTransfer(): String {
        return when (carTransferState) {
            0 -> "不包含过户费"
            1 -> "包含过户费"
            else -> ""
        }
    }

    fun getFixedPrice(): String {
        return when (carFixedPriceState) {
            0 -> "不是一口价"
            1 -> "是一口价"
            else -> ""
        }
    }

    // This maps the licence state codes to their labels; null or an unknown code gives an empty
    // string.
    fun getLicenseStr(): String {
        return when (carLicenceState) {
            CarLicenceState_Licence_Plate -> "已经上牌"
            CarLicenceState_No_Licence_Plate -> "未上牌"
            CarLicenceState_New_Car -> "新车"
            else -> ""
        }
    }

    // For licensed cars this returns only the year followed by 年. Null or unknown states are
    // treated the same as unlicensed and show "未上牌".
    fun getTime(): String {
        return when (carLicenceState) {
            CarLicenceState_Licence_Plate -> {
                // The year is taken as the first four characters of the formatted licence date. A
                // licensed car with a null date gives an empty string, so subtitle shows an empty
                // middle part between its slashes.
                if (carLicenceDate != null) {
                    "${getCarLicenceDateText()?.substring(0, 4)}年"
                } else ""
            }
            CarLicenceState_No_Licence_Plate -> {
                "未上牌"
            }
            CarLicenceState_New_Car -> {
                "新车"
            }

            else -> "未上牌"
        }
    }

    // The branches are the same as in getTime, but a licensed car shows the full formatted date
    // instead of just the year.
    fun getLicenseDate(): String? {
        return when (carLicenceState) {
            CarLicenceState_Licence_Plate -> {
                // If carLicenceDate is 0, getCarLicenceDateText returns null, so this method
                // returns null, which its String? return type allows.
                if (carLicenceDate != null) {
                    getCarLicenceDateText()
                } else ""
            }
            CarLicenceState_No_Licence_Plate -> {
                "未上牌"
            }
            CarLicenceState_New_Car -> {
                "新车"
            }
            else -> "未上牌"
        }
    }

    // This maps the stock state codes to their labels, showing "--" for null or unknown codes.
    // Unlike getCarStatus, it does not look at the sale state.
    fun getStock(): String {
        return when (carStockState) {
            CarStockState_Fail_In_Warehouse -> "未完成入库"
            CarStockState_Reject -> "审核驳回"
            CarStockState_Undo -> "撤销入库"
            CarStockState_Apply_In_Warehouse -> "入库审核"
            CarStockState_In_Warehouse -> "已入库"
            CarStockState_Apply_Out_Warehouse -> "出库审核中"
            CarStockState_Out_Warehouse -> "已出库"
            else -> "--"
        }
    }

    // This builds "stock part/check part". For example, stock 20, sale 10, auth 0 and detect 510
    // give "上架中/初检未通过", and auth 10 gives "已认证" after the slash whatever the detect state is.
    fun getCarStatus(): String {
        val buffer = StringBuffer()
        buffer.append(
            when (carStockState) {
                CarStockState_Fail_In_Warehouse -> "未完成入库"
                CarStockState_Reject -> "审核驳回"
                CarStockState_Undo -> "撤销入库"
                CarStockState_Apply_In_Warehouse -> "入库审核"
                // Only an in-warehouse car shows its shelf state. Sale state 0, null or unknown
                // falls back to "已入库".
                CarStockState_In_Warehouse -> {
                    when (carSaleState) {
                        CarSaleState_On_Shelve -> "上架中"
                        CarSaleState_Already_Shelve -> "已上架"
                        CarSaleState_Remove_Shelve -> "已下架"
                        else -> "已入库"
                    }
                }
                CarStockState_Apply_Out_Warehouse -> "出库审核中"
                CarStockState_Out_Warehouse -> "已出库"
                else -> "--"
            }
        )
        buffer.append("/")
        buffer.append(
            when (carAuthState) {
                // Detection progress is shown only while the car is unverified. A null or unknown
                // auth code gives "--".
                CarAuthState_No_Verified -> {
                    when (carDetectState) {
                        CarDetectState_Not_Detect -> "未初检"
                        CarDetectState_Not_Pass_Detect -> "初检未通过"
                        CarDetectState_Pass_Detect -> "初检通过"
                        CarDetectState_Apply_Retest -> "申请复检中"
                        CarDetectState_Pass_Retest -> "复检完成"
                        else -> "--"
                    }
                }
                CarAuthState_Verified -> {
                    "已认证"
                }
                else -> "--"
            }


        )
        return buffer.toString()
    }

    // This returns a string resource id, not text, so callers must resolve it with a Context.
    // Every state other than 500 to 530 maps to pass_retest, including 540, null and unknown
    // codes.
    fun getDetectStateStr(): Int {
        return when (carDetectState) {
            CarDetectState_Not_Detect -> R.string.not_detect
            CarDetectState_Not_Pass_Detect -> R.string.not_pass_detect
            CarDetectState_Pass_Detect -> R.string.pass_detect
            CarDetectState_Apply_Retest -> R.string.applying_retest
            else -> R.string.pass_retest
        }.toInt()
    }

    // This returns a color resource id. States 500 and 530 are yellow and 510 is red; all other
    // values, including 520, 540 and null, are green.
    fun getDetectStateColor(): Int {
        return when (carDetectState) {
            CarDetectState_Not_Detect -> R.color.text_yellow
            CarDetectState_Not_Pass_Detect -> R.color.text_red
            CarDetectState_Apply_Retest -> R.color.text_yellow
            else -> R.color.text_green
        }.toInt()
    }


    // This replaces the data-class equality, so two records with the same carId are equal even
    // when every other field differs. Two records with null carId are also equal. Collection
    // lookups, removal and list diffing that rely on equals therefore match by carId alone.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as IntentCar

        if (carId != other.carId) return false

        return true
    }

    // This stays consistent with equals by hashing carId only; a null carId hashes to 0.
    override fun hashCode(): Int {
        return carId?.hashCode() ?: 0
    }

    // The city name and shop name are joined with one space.
    fun getMarketInfo(): String {
        return "${market?.city?.cityName} ${shop?.shopName}"
    }

    // 雷达图五项：排量、车龄、里程、价格、过户
    fun getRadarData(): RadarOption {
        // The chart has five axes, each from carRadarInfo. Displacement is used as given. Age,
        // mileage, price and transfer count are subtracted from their axis maximum, so a lower raw
        // value plots farther out. If carRadarInfo is null, the values are [0, 15, 20, 80, 10].
        val radarOptions = RadarOption()
        val value1 = carRadarInfo?.carDisplacement ?: 0.0
        // For example, carAge 3 gives 15 − 3 = 12, and mileage 25 gives 20 − 25 = −5, which the
        // clamp below raises to 0.
        val value2 = 15 - (carRadarInfo?.carAge ?: 0).toDouble()
        val value3 = 20 - (carRadarInfo?.carMileage?: 0.0)
        val value4 = 80 - (carRadarInfo?.carRetailPrice?: 0.0)
        val value5 = 10 - (carRadarInfo?.carTransferNum ?: 0).toDouble()
        // Each value is clamped to 0 through its indicator's maximum, so a displacement of 7.5
        // becomes 6.0 and a price of 100 (80 − 100 = −20) becomes 0.0.
        val value1Res = when {
            value1 <= 0 -> 0.0
            value1 >= 6 -> 6.0
            else -> value1
        }
        val value2Res = when {
            value2 <= 0 -> 0.0
            value2 >= 15 -> 15.0
            else -> value2
        }
        val value3Res = when {
            value3 <= 0 -> 0.0
            value3 >= 20 -> 20.0
            else -> value3
        }
        val value4Res = when {
            value4 <= 0 -> 0.0
            value4 >= 80 -> 80.0
            else -> value4
        }
        val value5Res = when {
            value5 <= 0 -> 0.0
            value5 >= 10 -> 10.0
            else -> value5
        }

        radarOptions.legend = RadarOption.Legend(listOf("预算分配（Allocated Budget）"))
        // The indicator maximums 6, 15, 20, 80 and 10 match the clamp limits above, so no point
        // can fall outside the chart.
        radarOptions.radar = RadarOption.Radar(
            RadarOption.Radar.Name(
                RadarOption.Radar.Name.TextStyle(
                    "#fff",
                    "#999",
                    3,
                    listOf(3, 5),
                )
            ), listOf(
                RadarOption.Radar.Indicator(
                    "排量",
                    6,
                ),
                RadarOption.Radar.Indicator(
                    "车龄",
                    15,
                ),
                RadarOption.Radar.Indicator(
                    "里程",
                    20,
                ),

                RadarOption.Radar.Indicator(
                    "价格",
                    80,
                ),
                RadarOption.Radar.Indicator(
                    "过户",
                    10,
                ),
            )
        )

        // The data values must stay in the same order as the indicators list, because each
        // position is drawn on the axis at the same index.
        radarOptions.series = listOf(
            RadarOption.Series(
                "", "radar", listOf(
                    RadarOption.Series.Data(
                        value = listOf(
                            value1Res,
                            value2Res,
                            value3Res, // 里程
                            value4Res, // 价格
                            value5Res
                        ),
                        label = RadarOption.Series.Data.Label(false, 25),
                    )
                )
            )
        )


        return radarOptions
    }



    // This builds the fixed detail rows in display order, replacing any blank value with "--". The
    // 4S upkeep row shows "是" only for code 1, so 0, null and other codes show "否".
    fun getCarInfo(): List<CarInfo> {
        val outColor = if (carOutColor.isNullOrBlank()) "--" else carOutColor
        val inColor = if (carInColor.isNullOrBlank()) "--" else carInColor
        // These locals share names with properties. From here on in this method, carType,
        // carValidateDate and the other shadowed names mean the local strings.
        val carType = if (carType?.carTypeName.isNullOrBlank()) "--" else carType?.carTypeName
        // orEmpty drops a null part instead of printing it, so "2.0" and "T" give "2.0T", "2.0"
        // and null give "2.0", and two nulls give "--".
        val displacementStr = if ((carDisplacement.orEmpty() + carInletModel.orEmpty()).isBlank()) "--" else carDisplacement.orEmpty() + carInletModel.orEmpty()
        val gearbox = if (carGearbox.isNullOrBlank()) "--" else carGearbox
        val fuel = if (carFuel.isNullOrBlank()) "--" else carFuel
        val environ = if (carEnviron.isNullOrBlank()) "--" else carEnviron
        val carValidateDate = if (getCarValidateDateText().isNullOrBlank()) "--" else getCarValidateDateText()
        val carForceInsuranceDate = if (getCarForceInsuranceDateText().isNullOrBlank()) "--" else getCarForceInsuranceDateText()
        val carBusinessInsuranceDate = if (getCarBusinessInsuranceDateText().isNullOrBlank()) "--" else getCarBusinessInsuranceDateText()
        // The list always has twelve entries, the last being a fixed "--"/"--" pair.
        return listOf(
            CarInfo("外观颜色", outColor),
            CarInfo("内饰颜色", inColor),
            CarInfo("是否4S店保养", if (car4sUpkeepState == 1) "是" else "否"),

            CarInfo("车身类型", carType),
            CarInfo("排量", displacementStr),

            CarInfo("变速箱", gearbox),
            CarInfo("燃油类型", fuel),
            CarInfo("排放标准", environ),
            CarInfo("年审到期日", carValidateDate),
            CarInfo("交强险到期日", carForceInsuranceDate),
            CarInfo("商业险到期日", carBusinessInsuranceDate),
            CarInfo("--", "--")

        )
    }


    //车辆基本信息的标题与内容
    data class CarInfo(
        var title: String? = null,
        var info: String? = null
    )

    override fun describeContents(): Int {
        return 0
    }

    // This prints all constructor properties and writes carConfIds by content through
    // contentToString. Printing the array directly would show only an array identity.
    override fun toString(): String {
        return "IntentCar(brand=$brand, brandId=$brandId, loanBrandId=$loanBrandId, car4sUpkeepState=$car4sUpkeepState, carAgeRemark=$carAgeRemark, carSaleName=$carSaleName, carAuthState=$carAuthState, carBargainPriceState=$carBargainPriceState, carBusinessInsuranceDate=$carBusinessInsuranceDate, carCreateTime=$carCreateTime, carDetectState=$carDetectState, carDisplacement=$carDisplacement, carInletModel=$carInletModel, carEnviron=$carEnviron, carFixedPriceState=$carFixedPriceState, carFlawDesc=$carFlawDesc, carFloorPrice=$carFloorPrice, carForceInsuranceDate=$carForceInsuranceDate, carFuel=$carFuel, carGearbox=$carGearbox, carGuidePrice=$carGuidePrice, carId=$carId, carImages=$carImages, carImage=$carImage, carImageUrl=$carImageUrl, localPath=$localPath, carInColor=$carInColor, carKeyNum=$carKeyNum, carLicenceDate=$carLicenceDate, carLicenceState=$carLicenceState, carLicenceStr=$carLicenceStr, carLocationCityName=$carLocationCityName, carMileage=$carMileage, valuationDealerHighSoldPrice=$valuationDealerHighSoldPrice, valuationDealerLowSoldPrice=$valuationDealerLowSoldPrice, valuationDealerLowBuyPrice=$valuationDealerLowBuyPrice, valuationFailReason=$valuationFailReason, carMortgageDesc=$carMortgageDesc, carMortgageState=$carMortgageState, carOrderState=$carOrderState, carOutColor=$carOutColor, carPlate=$carPlate, carRedAge=$carRedAge, carRemark=$carRemark, carRetailPrice=$carRetailPrice, carSiteState=$carSiteState, carPledgeState=$carPledgeState, carSaleState=$carSaleState, carSaleTime=$carSaleTime, carSellingPointDesc=$carSellingPointDesc, carStockState=$carStockState, carTitle=$carTitle, carTransferState=$carTransferState, carType=$carType, carTypeId=$carTypeId, carPurpose=$carPurpose, carValidateDate=$carValidateDate, carVin=$carVin, carVin6=$carVin6, carYellowAge=$carYellowAge, marketId=$marketId, market=$market, model=$model, modelId=$modelId, region=$region, regionId=$regionId, series=$series, seriesId=$seriesId, shop=$shop, shopId=$shopId, stockAgeRemark=$stockAgeRemark, userId=$userId, carVehicletaxDate=$carVehicletaxDate, carTransferNum=$carTransferNum, carDoorNum=$carDoorNum, carRadarInfo=$carRadarInfo, carExtendedWarranty=$carExtendedWarranty, carFinanceService=$carFinanceService, saleUserId=$saleUserId, user=$user, modelConf=$modelConf, confBus=$confBus, carConfIds=${carConfIds?.contentToString()}, type=$type, carPrices=$carPrices, isSelect=$isSelect, showChoose=$showChoose, showCopyUrl=$showCopyUrl)"
    }

    // The write order here is the parcel format, and createFromParcel must read in exactly the
    // same sequence. Adding, removing or moving a field on only one side shifts every later read.
    // Each nullable Int, Long, Double or nested object is written as a 1/0 flag followed by the
    // value, and nothing follows the flag when it is 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (brand != null) {
            parcel.writeInt(1)
            // Nested objects are written in place without a class name, so the reader must call
            // that type's own CREATOR directly, as Creator does.
            brand!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (brandId != null) {
            parcel.writeInt(1)
            parcel.writeInt(brandId!!)
        } else parcel.writeInt(0)

        if (loanBrandId != null) {
            parcel.writeInt(1)
            parcel.writeInt(loanBrandId!!)
        } else parcel.writeInt(0)

        if (car4sUpkeepState != null) {
            parcel.writeInt(1)
            parcel.writeInt(car4sUpkeepState!!)
        } else parcel.writeInt(0)

        // Parcel.writeString stores null itself, so nullable strings need no separate presence
        // flag.
        parcel.writeString(carAgeRemark)
        parcel.writeString(carSaleName)

        if (carAuthState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carAuthState!!)
        } else parcel.writeInt(0)

        if (carBargainPriceState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carBargainPriceState!!)
        } else parcel.writeInt(0)

        if (carBusinessInsuranceDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(carBusinessInsuranceDate!!)
        } else parcel.writeInt(0)

        if (carCreateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(carCreateTime!!)
        } else parcel.writeInt(0)

        if (carDetectState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carDetectState!!)
        } else parcel.writeInt(0)

        parcel.writeString(carDisplacement)
        parcel.writeString(carInletModel)
        parcel.writeString(carEnviron)

        if (carFixedPriceState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carFixedPriceState!!)
        } else parcel.writeInt(0)

        parcel.writeString(carFlawDesc)

        if (carFloorPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(carFloorPrice!!)
        } else parcel.writeInt(0)

        if (carForceInsuranceDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(carForceInsuranceDate!!)
        } else parcel.writeInt(0)

        parcel.writeString(carFuel)
        parcel.writeString(carGearbox)

        if (carGuidePrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(carGuidePrice!!)
        } else parcel.writeInt(0)

        parcel.writeString(carId)

        if (carImages != null) {
            parcel.writeInt(1)
            // The list size is written before the images so the reader knows how many CarImage
            // records to create.
            parcel.writeInt(carImages?.size!!)
            carImages?.forEach {
                it.writeToParcel(parcel, 0)
            }
        } else parcel.writeInt(0)

        if (carImage != null) {
            parcel.writeInt(1)
            carImage!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeString(carImageUrl)
        parcel.writeString(localPath)
        parcel.writeString(carInColor)

        if (carKeyNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(carKeyNum!!)
        } else parcel.writeInt(0)

        if (carLicenceDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(carLicenceDate!!)
        } else parcel.writeInt(0)

        if (carLicenceState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carLicenceState!!)
        } else parcel.writeInt(0)

        parcel.writeString(carLicenceStr)
        parcel.writeString(carLocationCityName)
        // BigDecimal values are written with Java serialization, which also handles null. They are
        // read back with readSerializable and a cast to BigDecimal?.
        parcel.writeSerializable(carMileage)

        parcel.writeSerializable(valuationDealerHighSoldPrice)
        parcel.writeSerializable(valuationDealerLowSoldPrice)
        parcel.writeSerializable(valuationDealerLowBuyPrice)

        parcel.writeString(valuationFailReason)
        parcel.writeString(carMortgageDesc)

        if (carMortgageState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carMortgageState!!)
        } else parcel.writeInt(0)

        if (carOrderState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carOrderState!!)
        } else parcel.writeInt(0)

        parcel.writeString(carOutColor)
        parcel.writeString(carPlate)

        if (carRedAge != null) {
            parcel.writeInt(1)
            parcel.writeInt(carRedAge!!)
        } else parcel.writeInt(0)

        parcel.writeString(carRemark)

        if (carRetailPrice != null) {
            parcel.writeInt(1)
            parcel.writeDouble(carRetailPrice!!)
        } else parcel.writeInt(0)

        if (carSiteState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carSiteState!!)
        } else parcel.writeInt(0)

        if (carPledgeState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carPledgeState!!)
        } else parcel.writeInt(0)

        if (carSaleState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carSaleState!!)
        } else parcel.writeInt(0)

        if (carSaleTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(carSaleTime!!)
        } else parcel.writeInt(0)

        parcel.writeString(carSellingPointDesc)

        if (carStockState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carStockState!!)
        } else parcel.writeInt(0)

        parcel.writeString(carTitle)

        if (carTransferState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carTransferState!!)
        } else parcel.writeInt(0)

        if (carType != null) {
            parcel.writeInt(1)
            carType!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (carTypeId != null) {
            parcel.writeInt(1)
            parcel.writeInt(carTypeId!!)
        } else parcel.writeInt(0)

        if (carPurpose != null) {
            parcel.writeInt(1)
            parcel.writeInt(carPurpose!!)
        } else parcel.writeInt(0)

        if (carValidateDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(carValidateDate!!)
        } else parcel.writeInt(0)

        parcel.writeString(carVin)
        parcel.writeString(carVin6)

        if (carYellowAge != null) {
            parcel.writeInt(1)
            parcel.writeInt(carYellowAge!!)
        } else parcel.writeInt(0)

        parcel.writeString(marketId)

        if (market != null) {
            parcel.writeInt(1)
            market!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (model != null) {
            parcel.writeInt(1)
            model!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (modelId != null) {
            parcel.writeInt(1)
            parcel.writeInt(modelId!!)
        } else parcel.writeInt(0)

        if (region != null) {
            parcel.writeInt(1)
            region!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeString(regionId)

        if (series != null) {
            parcel.writeInt(1)
            series!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (seriesId != null) {
            parcel.writeInt(1)
            parcel.writeInt(seriesId!!)
        } else parcel.writeInt(0)

        if (shop != null) {
            parcel.writeInt(1)
            shop!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        parcel.writeString(shopId)
        parcel.writeString(stockAgeRemark)
        parcel.writeString(userId)

        if (carVehicletaxDate != null) {
            parcel.writeInt(1)
            parcel.writeLong(carVehicletaxDate!!)
        } else parcel.writeInt(0)

        if (carTransferNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(carTransferNum!!)
        } else parcel.writeInt(0)

        if (carDoorNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(carDoorNum!!)
        } else parcel.writeInt(0)

        if (carRadarInfo != null) {
            parcel.writeInt(1)
            carRadarInfo!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        if (carExtendedWarranty != null) {
            parcel.writeInt(1)
            parcel.writeInt(carExtendedWarranty!!)
        } else parcel.writeInt(0)

        if (carFinanceService != null) {
            parcel.writeInt(1)
            parcel.writeInt(carFinanceService!!)
        } else parcel.writeInt(0)

        parcel.writeString(saleUserId)

        if (user != null) {
            parcel.writeInt(1)
            user!!.writeToParcel(parcel, 0)
        } else parcel.writeInt(0)

        // modelConf and confBus are non-null, so they are written without presence flags and the
        // reader consumes no flag for them.
        parcel.writeInt(modelConf.size)
        modelConf.forEach {
            it.writeToParcel(parcel, 0)
        }

        confBus.writeToParcel(parcel, 0)
        // writeStringArray also writes null arrays, and createStringArray returns null for them.
        parcel.writeStringArray(carConfIds)
        parcel.writeInt(type)

        if (carPrices != null) {
            parcel.writeInt(1)
            parcel.writeInt(carPrices!!.size)
            carPrices!!.forEach {
                // Unlike the other nested objects, prices go through writeParcelable, which also
                // writes the class name. That is why the reader uses readParcelable with
                // CarPrice's class loader.
                parcel.writeParcelable(it, 0)
            }
        } else parcel.writeInt(0)

        // Booleans are written as 1 or 0 and read back with a != 0 test.
        parcel.writeInt(if (isSelect) 1 else 0)
        parcel.writeInt(if (showChoose) 1 else 0)
        parcel.writeInt(if (showCopyUrl) 1 else 0)
    }

    // These integer codes are the values the when mappers above compare the state fields against.
    // Any field value that matches none of them falls to the else branch of each mapper.
    companion object {
        // 车辆状态
        const val CarStockState_Fail_In_Warehouse = 0
        const val CarStockState_Reject = 1
        const val CarStockState_Undo = 2
        const val CarStockState_Apply_In_Warehouse = 10
        const val CarStockState_In_Warehouse = 20
        const val CarStockState_Apply_Out_Warehouse = 30
        const val CarStockState_Out_Warehouse = 40

        // 是否议价[0否[默认]、1是]
        const val CarBargainPriceState_No_Sale = 0
        const val CarBargainPriceState_Sale = 1

        // 是否认证[0未认证、10已认证]
        const val CarAuthState_No_Verified = 0
        const val CarAuthState_Verified = 10

        // 检测状态
        const val CarDetectState_Not_Detect = 500
        const val CarDetectState_Not_Pass_Detect = 510
        const val CarDetectState_Pass_Detect = 520
        const val CarDetectState_Apply_Retest = 530
        const val CarDetectState_Pass_Retest = 540

        // 车辆所在商家 进出场状态
        const val CarSiteState_Not_In_Site = 400
        const val CarSiteState_Already_In_Site = 410

        const val CarSiteState_Apply_Out_Site = 420
        const val CarSiteState_Apply_Success_Out_Site = 430
        const val CarSiteState_Out_Site = 440

        // 押金状态
        const val CarPledgeState_Not_Pledge = 300
        const val CarPledgeState_Already_Pledge = 310

        // 上架
        const val CarSaleState_Not_On_Shelve = 0
        const val CarSaleState_On_Shelve = 10
        const val CarSaleState_Already_Shelve = 20
        const val CarSaleState_Remove_Shelve = 30

        // 已经上牌[1已经上牌[默认]、2未上牌、3新车]
        const val CarLicenceState_Licence_Plate = 1
        const val CarLicenceState_No_Licence_Plate = 2
        const val CarLicenceState_New_Car = 3

        // 使用用途[1营运、2非营运[默认]、3营转非]
        const val CarPurpose_Operations = 1
        const val CarPurpose_Not_Operations = 2
        const val CarPurpose_To_Not_Operations = 3

        // 订单状态[0已创建[默认]、1已完成]
        const val CarOrderState_No_Already = 0
        const val CarOrderState_Already = 1

        // 图片类型
        const val CarImage_Mortgage = 1

        const val CarImage_Vin = 2
        const val CarImage_Not_Vin = 3
        //----------------------------------------------------------------------
        const val Title = 17
        /**
         * Item is the default for the type field and Title is the other view type, so getItemType
         * returns 34 unless type is set.
         */
        const val Item = 34

        @JvmField
        val CREATOR: Parcelable.Creator<IntentCar> = Creator()
    }

    // This reads fields in the exact order writeToParcel writes them. When the presence flag is 0,
    // it passes an explicit null, so the constructor defaults do not apply. For example,
    // carLicenceState comes back null rather than 1.
    class Creator : Parcelable.Creator<IntentCar> {
        /**
         * Kotlin evaluates named arguments in the order they are written, so listing them in write
         * order keeps each read lined up with its value in the parcel.
         */
        override fun createFromParcel(parcel: Parcel): IntentCar {
            return IntentCar(
                brand = if (parcel.readInt() != 0) Brand.CREATOR.createFromParcel(parcel) else null,
                brandId = if (parcel.readInt() != 0) parcel.readInt() else null,
                loanBrandId = if (parcel.readInt() != 0) parcel.readInt() else null,
                car4sUpkeepState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carAgeRemark = parcel.readString(),
                carSaleName = parcel.readString(),
                carAuthState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carBargainPriceState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carBusinessInsuranceDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                carCreateTime = if (parcel.readInt() != 0) parcel.readLong() else null,
                carDetectState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carDisplacement = parcel.readString(),
                carInletModel = parcel.readString(),
                carEnviron = parcel.readString(),
                carFixedPriceState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carFlawDesc = parcel.readString(),
                carFloorPrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                carForceInsuranceDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                carFuel = parcel.readString(),
                carGearbox = parcel.readString(),
                carGuidePrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                carId = parcel.readString(),
                carImages = if (parcel.readInt() != 0) ArrayList(List(parcel.readInt()) { CarImage.CREATOR.createFromParcel(parcel) }) else null,
                carImage = if (parcel.readInt() != 0) CarImage.CREATOR.createFromParcel(parcel) else null,
                carImageUrl = parcel.readString(),
                localPath = parcel.readString(),
                carInColor = parcel.readString(),
                carKeyNum = if (parcel.readInt() != 0) parcel.readInt() else null,
                carLicenceDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                carLicenceState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carLicenceStr = parcel.readString(),
                carLocationCityName = parcel.readString(),
                carMileage = parcel.readSerializable() as BigDecimal?,

                valuationDealerHighSoldPrice = parcel.readSerializable() as BigDecimal?,
                valuationDealerLowSoldPrice = parcel.readSerializable() as BigDecimal?,
                valuationDealerLowBuyPrice = parcel.readSerializable() as BigDecimal?,
                valuationFailReason = parcel.readString(),
                carMortgageDesc = parcel.readString(),
                carMortgageState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carOrderState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carOutColor = parcel.readString(),
                carPlate = parcel.readString(),
                carRedAge = if (parcel.readInt() != 0) parcel.readInt() else null,
                carRemark = parcel.readString(),
                carRetailPrice = if (parcel.readInt() != 0) parcel.readDouble() else null,
                carSiteState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carPledgeState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carSaleState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carSaleTime = if (parcel.readInt() != 0) parcel.readLong() else null,
                carSellingPointDesc = parcel.readString(),
                carStockState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carTitle = parcel.readString(),
                carTransferState = if (parcel.readInt() != 0) parcel.readInt() else null,
                carType = if (parcel.readInt() != 0) BaseCarTypeOptions.CREATOR.createFromParcel(
                    parcel
                ) else null,
                carTypeId = if (parcel.readInt() != 0) parcel.readInt() else null,
                carPurpose = if (parcel.readInt() != 0) parcel.readInt() else null,
                carValidateDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                carVin = parcel.readString(),
                carVin6 = parcel.readString(),
                carYellowAge = if (parcel.readInt() != 0) parcel.readInt() else null,
                marketId = parcel.readString(),
                market = if (parcel.readInt() != 0) Market.CREATOR.createFromParcel(parcel) else null,
                model = if (parcel.readInt() != 0) Model.CREATOR.createFromParcel(parcel) else null,
                modelId = if (parcel.readInt() != 0) parcel.readInt() else null,
                region = if (parcel.readInt() != 0) Region.CREATOR.createFromParcel(parcel) else null,
                regionId = parcel.readString(),
                series = if (parcel.readInt() != 0) Series.CREATOR.createFromParcel(parcel) else null,
                seriesId = if (parcel.readInt() != 0) parcel.readInt() else null,
                shop = if (parcel.readInt() != 0) Shop.CREATOR.createFromParcel(parcel) else null,
                shopId = parcel.readString(),
                stockAgeRemark = parcel.readString(),
                userId = parcel.readString(),
                carVehicletaxDate = if (parcel.readInt() != 0) parcel.readLong() else null,
                carTransferNum = if (parcel.readInt() != 0) parcel.readInt() else null,
                carDoorNum = if (parcel.readInt() != 0) parcel.readInt() else null,
                carRadarInfo = if (parcel.readInt() != 0) CarRadar.CREATOR.createFromParcel(parcel) else null,
                carExtendedWarranty = if (parcel.readInt() != 0) parcel.readInt() else null,
                carFinanceService = if (parcel.readInt() != 0) parcel.readInt() else null,
                saleUserId = parcel.readString(),
                user = if (parcel.readInt() != 0) User.CREATOR.createFromParcel(parcel) else null,
                modelConf = ArrayList(List(parcel.readInt()) { ModelConf.CREATOR.createFromParcel(parcel) }),
                confBus = ConfBus.CREATOR.createFromParcel(parcel),
                carConfIds = parcel.createStringArray(),
                type = parcel.readInt(),
                carPrices = if (parcel.readInt() != 0) ArrayList(List(parcel.readInt()) { parcel.readParcelable<CarPrice>(CarPrice::class.java.classLoader)!! }) else null,
                isSelect = parcel.readInt() != 0,
                showChoose = parcel.readInt() != 0,
                showCopyUrl = parcel.readInt() != 0,
            )
        }

        /**
         * Android calls this to size arrays of records; every slot starts as null.
         */
        override fun newArray(size: Int): Array<IntentCar?> {
            return arrayOfNulls(size)
        }
    }

}
