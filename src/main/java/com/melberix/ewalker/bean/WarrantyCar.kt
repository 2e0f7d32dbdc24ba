/*
 * Holds one car record, with fields read from JSON under the @SerializedName keys, and lets it
 * move between Android components as a Parcelable. The companion's integer codes give meaning to
 * the state fields, and carStatus combines the stock, sale, authentication and detection states
 * into a "stock/auth" label. writeToParcel and the private Parcel constructor work as a pair: each
 * field is written and read in the same order, and each nullable number is preceded by a 1/0 flag.
 * Equality and hashing use carId alone, so records with the same carId count as the same car in
 * sets and maps.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import java.math.BigDecimal

/**
 * Every constructor parameter has a default, so WarrantyCar() builds a blank record, and the
 * Parcel constructor relies on this before overwriting each field. Model, region, series, shop,
 * user and carType start as fresh instances, while brand, carImage and market start null.
 */
open class WarrantyCar(

    @SerializedName("brand")
    var brand: Brand? = null,


    @SerializedName("brandId")
    var brandId: Int? = 0,


    @SerializedName("carAgeRemark")
    var carAgeRemark: String? = "",


    @SerializedName("carAuthState")
    var carAuthState: Int? = 0,


    /**
     * 车辆议价状态
     */

    @SerializedName("carBargainPriceState")
    var carBargainPriceState: Int? = 0,
    /**
     * 车辆检测状态
     */

    @SerializedName("carDetectState")
    var carDetectState: Int? = 0,


    @SerializedName("carEnviron")
    var carEnviron: String? = "",


    @SerializedName("carBuyPrice")
    var carBuyPrice: Double? = 0.0,

    @SerializedName("carId")
    var carId: String? = "",


    @SerializedName("carImage")
    var carImage: CarImage? = null,

    @SerializedName("carImageUrl")
    var carImageUrl: String? = null,


    var localPath: String? = null,


    @SerializedName("carMileage")
    var carMileage: BigDecimal? = null,

    @SerializedName("valuationDealerLowBuyPrice")
    var valuationDealerLowBuyPrice: BigDecimal? = null,

    /**
     * 车辆订单状态
     */

    @SerializedName("carOrderState")
    var carOrderState: Int? = 0,

    /**
     * 颜色
     */

    @SerializedName("carOutColor")
    var carOutColor: String? = "",

    /**
     * 车辆零售价
     */

    @SerializedName("carRetailPrice")
    var carRetailPrice: Double? = null,

    /**
     * 车辆抵押状态
     */

    @SerializedName("carPledgeState")
    var carPledgeState: Int? = 0,

    /**
     * 车辆上架状态
     */

    @SerializedName("carSaleState")
    var carSaleState: Int? = CarSaleState_Not_On_Shelve,

    /**
     * 车辆在库状态
     */

    @SerializedName("carStockState")
    var carStockState: Int? = CarStockState_Fail_In_Warehouse,

    /**
     * 标题
     */

    @SerializedName("carTitle")
    var carTitle: String? = "",


    @SerializedName("carType")
    var carType: BaseCarTypeOptions? = BaseCarTypeOptions(),


    @SerializedName("carTypeId")
    var carTypeId: Int? = null,

    /**
     * 车架号
     */

    @SerializedName("carVin")
    var carVin: String? = null,


    @SerializedName("marketId")
    var marketId: String? = "",

    @SerializedName("market")
    var market: Market? = null,

    @SerializedName("model")
    var model: Model? = Model(),


    @SerializedName("modelId")
    var modelId: Int? = 0,

    @SerializedName("region")
    var region: Region? = Region(),

    @SerializedName("series")
    var series: Series? = Series(),


    @SerializedName("seriesId")
    var seriesId: Int? = 0,

    @SerializedName("shop")
    var shop: Shop? = Shop(),


    @SerializedName("shopId")
    var shopId: String? = "",


    @SerializedName("userId")
    var userId: String? = "",

    @SerializedName("user")
    var user: User? = User(),

    var type: Int = Item,

    var isSelect: Boolean = false,

    var carSaleName: String? = null,

    @SerializedName("brandName")
    var brandName: String? = null,


    @SerializedName("carTypeName")
    var carTypeName: String? = null,

    @SerializedName("cityName")
    var cityName: String? = "",

    @SerializedName("marketName")
    var marketName: String? = "",


    @SerializedName("modelName")
    var modelName: String? = null,


    @SerializedName("seriesName")
    var seriesName: String? = null,


    @SerializedName("shopName")
    var shopName: String? = "",



    /**
     * 是否是OK车
     */

    @SerializedName("okCar")
    var okCar: Int? = 2
) : Parcelable {


    // Holds the Parcelable creator and the integer codes that the state fields take. carStatus
    // compares against these codes directly, so changing a value changes which label a record
    // shows.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarrantyCar> = object : Parcelable.Creator<WarrantyCar> {
            // Delegates to the private constructor, which reads the fields in exactly the order
            // writeToParcel wrote them.
            override fun createFromParcel(source: Parcel): WarrantyCar {
                return WarrantyCar(source)
            }

            // Returns an array of nulls with the requested size, for the caller to fill.
            override fun newArray(size: Int): Array<WarrantyCar?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * 车辆在库状态
         */
        /**
         * 入库未完成
         */
        const val CarStockState_Fail_In_Warehouse = 0

        /**
         * 申请入库
         */
        const val CarStockState_Apply_In_Warehouse = 10

        /**
         * 申请带入库
         */
        const val CarStockState_Apply_WITH_In_Warehouse = 11
        /**
         * 入库审核驳回
         */
        const val CarStockState_Reject = 1

        /**
         * 入库申请撤回
         */
        const val CarStockState_Undo = 2

        /**
         * 系统撤销入库
         */
        const val CarStockState_System_Undo = 3

        /**
         * 在库
         */
        const val CarStockState_In_Warehouse = 20

        /***
         * 申请出库
         */
        const val CarStockState_Apply_Out_Warehouse= 30

        /***
         * 已出库
         */
        const val CarStockState_Out_Warehouse= 40




        /**
         * 车辆上架状态
         */
        /**
         * 未上架
         */
        const val CarSaleState_Not_On_Shelve = 0
        /**
         * 上架中
         */
        const val CarSaleState_On_Shelve = 10

        /**
         * 已上架
         */
        const val CarSaleState_Already_Shelve = 20

        /**
         * 已下架
         */
        const val CarSaleState_Remove_Shelve = 30



        /**
         * 车辆用途
         */
        /**
         * 未运营
         */
        const val CarPurpose_Not_Operations = 2


        /**
         * 车辆认证状态
         */
        /**
         * 未认证
         */
        const val CarAuthState_No_Verified = 0
        /**
         * 已认证
         */
        const val CarAuthState_Verified = 10


        /**
         * 车辆检测状态
         */
        /**
         * 未初检
         */
        const val CarDetectState_Not_Detect = 500
        /**
         * 申请复检
         */
        const val CarDetectState_Apply_Retest = 530
        /**
         * 初检未通过
         */
        const val CarDetectState_Not_Pass_Detect = 510
        /**
         * 初检已通过
         */
        const val CarDetectState_Pass_Detect = 520
        /**
         * 复检完成
         */
        const val CarDetectState_Pass_Retest = 540


        /**
         * 已下订单
         */
        const val CarOrderState_Already = 1


        /**
         * Title and Item are the two values declared for the type field, and type defaults to
         * Item.
         */
        const val Title = 17

        const val Item = 34
    }

    // Builds the label as the stock part, a slash, then the auth part. For a blank WarrantyCar(),
    // stock state 0 maps to "未完成入库". Auth state 0 leads to the detection check, and detection
    // state 0 matches none of the 500-range codes. The result is "未完成入库/--".
    val carStatus: String get() {
        val buffer = StringBuffer()

        // A null or unknown state falls to "--".
        val carStockStateStr = when (carStockState) {
            CarStockState_Fail_In_Warehouse -> {
                "未完成入库"
            }
            CarStockState_Reject -> {
                "审核驳回"
            }
            CarStockState_Undo -> {
                "撤销入库"
            }
            CarStockState_System_Undo -> {
                "系统撤销入库"
            }
            CarStockState_Apply_In_Warehouse, CarStockState_Apply_WITH_In_Warehouse -> {
                "入库审核"
            }
            // Only the in-warehouse state looks at carSaleState. A null or unrecognised sale state
            // gives the same label as CarSaleState_Not_On_Shelve.
            CarStockState_In_Warehouse -> {
                when (carSaleState) {
                    CarSaleState_Not_On_Shelve -> {
                        "已入库"
                    }
                    CarSaleState_On_Shelve -> {
                        "上架中"
                    }
                    CarSaleState_Already_Shelve -> {
                        "已上架"
                    }
                    CarSaleState_Remove_Shelve -> {
                        "已下架"
                    }
                    else -> {
                        "已入库"
                    }
                }
            }
            CarStockState_Apply_Out_Warehouse -> {
                "出库审核中"
            }
            CarStockState_Out_Warehouse -> {
                "已出库"
            }
            else -> {
                "--"
            }
        }

        // The slash is always written, even when one or both parts are "--".
        buffer.append(carStockStateStr).append("/")
        // Authentication is checked first. A verified car shows its verified label whatever its
        // detection state, and only an unverified car falls through to carDetectState. A null or
        // unknown carAuthState gives "--". For example, carStockState 20, carSaleState 30,
        // carAuthState 0 and carDetectState 510 give "已下架/初检未通过"; with carAuthState 10 the result
        // is "已下架/已认证".
        val carAuthStateStr = when (carAuthState) {
            CarAuthState_No_Verified -> {
                when (carDetectState) {
                    CarDetectState_Not_Detect -> {
                        "未初检"
                    }
                    CarDetectState_Not_Pass_Detect -> {
                        "初检未通过"
                    }
                    CarDetectState_Pass_Detect -> {
                        "初检通过"
                    }
                    CarDetectState_Apply_Retest -> {
                        "申请复检中"
                    }
                    CarDetectState_Pass_Retest -> {
                        "复检完成"
                    }
                    else -> {
                        "--"
                    }
                }
            }
            CarAuthState_Verified -> {
                "已认证"
            }
            else -> {
                "--"
            }
        }
        buffer.append(carAuthStateStr)
        return buffer.toString()
    }


    // Nullable numbers are preceded by a presence flag (1 = value follows, 0 = null)
    private constructor(parcel: Parcel) : this() {
        // this() first fills every default, then each line overwrites one field. The read order
        // must mirror writeToParcel line for line, because a Parcel carries no field names and one
        // shifted read misaligns every value after it. A flag of 0 sets the field to null rather
        // than restoring its constructor default.
        brand = parcel.readTypedObject(Brand.CREATOR)
        brandId = if (parcel.readInt() != 0) parcel.readInt() else null
        carAgeRemark = parcel.readString()
        carAuthState = if (parcel.readInt() != 0) parcel.readInt() else null
        carBargainPriceState = if (parcel.readInt() != 0) parcel.readInt() else null
        carDetectState = if (parcel.readInt() != 0) parcel.readInt() else null
        carEnviron = parcel.readString()
        carBuyPrice = if (parcel.readInt() != 0) parcel.readDouble() else null
        carId = parcel.readString()
        carImage = parcel.readTypedObject(CarImage.CREATOR)
        carImageUrl = parcel.readString()
        localPath = parcel.readString()
        // readSerializable returns Any?, so the nullable cast keeps a null mileage null. The
        // matching write is writeSerializable in writeToParcel.
        carMileage = parcel.readSerializable() as BigDecimal?
        valuationDealerLowBuyPrice = parcel.readSerializable() as BigDecimal?
        carOrderState = if (parcel.readInt() != 0) parcel.readInt() else null
        carOutColor = parcel.readString()
        carRetailPrice = if (parcel.readInt() != 0) parcel.readDouble() else null
        carPledgeState = if (parcel.readInt() != 0) parcel.readInt() else null
        carSaleState = if (parcel.readInt() != 0) parcel.readInt() else null
        carStockState = if (parcel.readInt() != 0) parcel.readInt() else null
        carTitle = parcel.readString()
        carType = parcel.readTypedObject(BaseCarTypeOptions.CREATOR)
        carTypeId = if (parcel.readInt() != 0) parcel.readInt() else null
        carVin = parcel.readString()
        marketId = parcel.readString()
        market = parcel.readTypedObject(Market.CREATOR)
        model = parcel.readTypedObject(Model.CREATOR)
        modelId = if (parcel.readInt() != 0) parcel.readInt() else null
        region = parcel.readTypedObject(Region.CREATOR)
        series = parcel.readTypedObject(Series.CREATOR)
        seriesId = if (parcel.readInt() != 0) parcel.readInt() else null
        shop = parcel.readTypedObject(Shop.CREATOR)
        shopId = parcel.readString()
        userId = parcel.readString()
        user = parcel.readTypedObject(User.CREATOR)
        // type and isSelect are non-null, so they are written without a presence flag, and
        // isSelect travels as 1 or 0.
        type = parcel.readInt()
        isSelect = parcel.readInt() != 0
        carSaleName = parcel.readString()
        brandName = parcel.readString()
        carTypeName = parcel.readString()
        cityName = parcel.readString()
        marketName = parcel.readString()
        modelName = parcel.readString()
        seriesName = parcel.readString()
        shopName = parcel.readString()
        okCar = if (parcel.readInt() != 0) parcel.readInt() else null
    }

    // Identity rests on carId alone. Two records with different titles or states but the same
    // carId are equal, and so are two records whose carId are both null. Because javaClass is
    // compared, an instance of a subclass never equals a plain WarrantyCar.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WarrantyCar

        if (carId != other.carId) return false
        return true
    }

    // Hashes carId only, which keeps hashCode consistent with equals. A null carId hashes to 0.
    override fun hashCode(): Int {
        return carId?.hashCode() ?: 0

    }

    // No file descriptors are written, so no content flags are reported.
    override fun describeContents() = 0

    // Writes the fields in the exact order the Parcel constructor reads them. Nested objects use
    // writeTypedObject, which puts a presence marker before the object, so a null brand or market
    // reads back as null. The incoming flags are not passed on, and nested objects are written
    // with 0.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeTypedObject(brand, 0)
        // For brandId = 7 this writes 1 then 7, and for null it writes only 0. The reader must
        // therefore check the first int before reading a second.
        brandId?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(carAgeRemark)
        carAuthState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        carBargainPriceState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        carDetectState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(carEnviron)
        // Doubles use the same 1/0 flag, followed by writeDouble instead of writeInt, and the
        // reader pairs them the same way.
        carBuyPrice?.let { dest.writeInt(1); dest.writeDouble(it) } ?: dest.writeInt(0)
        dest.writeString(carId)
        dest.writeTypedObject(carImage, 0)
        dest.writeString(carImageUrl)
        dest.writeString(localPath)
        // writeSerializable accepts null, so the BigDecimal fields need no separate presence flag
        // here.
        dest.writeSerializable(carMileage)
        dest.writeSerializable(valuationDealerLowBuyPrice)
        carOrderState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(carOutColor)
        carRetailPrice?.let { dest.writeInt(1); dest.writeDouble(it) } ?: dest.writeInt(0)
        carPledgeState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        carSaleState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        carStockState?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(carTitle)
        dest.writeTypedObject(carType, 0)
        carTypeId?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeString(carVin)
        dest.writeString(marketId)
        dest.writeTypedObject(market, 0)
        dest.writeTypedObject(model, 0)
        modelId?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeTypedObject(region, 0)
        dest.writeTypedObject(series, 0)
        seriesId?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
        dest.writeTypedObject(shop, 0)
        dest.writeString(shopId)
        dest.writeString(userId)
        dest.writeTypedObject(user, 0)
        dest.writeInt(type)
        dest.writeInt(if (isSelect) 1 else 0)
        dest.writeString(carSaleName)
        dest.writeString(brandName)
        dest.writeString(carTypeName)
        dest.writeString(cityName)
        dest.writeString(marketName)
        dest.writeString(modelName)
        dest.writeString(seriesName)
        dest.writeString(shopName)
        // okCar is written last. A new field must be added at the same position in both this
        // method and the Parcel constructor.
        okCar?.let { dest.writeInt(1); dest.writeInt(it) } ?: dest.writeInt(0)
    }
}
