/*
 * Holds one car model's details as parsed from JSON by Gson and carries them between Android
 * components as a Parcelable. The private Parcel constructor reads fields in exactly the order
 * writeToParcel writes them. Nullable numbers, nested objects and the list each get a leading int
 * flag, so null survives the round trip. Changing, adding or reordering any field means editing
 * both methods in step.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * All 25 parameters have defaults, so Kotlin also creates a no-argument constructor; Gson can
 * build from it, so a key missing from the JSON keeps its default, while an explicit JSON null
 * sets the field to null.
 */
data class ModelInfo (
    //品牌信息
    @SerializedName("brand")
    var brand: Brand? = Brand(),
    //品牌
    @SerializedName("brandName")
    var brandName: String? = "",
    //车身
    @SerializedName("modelBody")
    var modelBody: String? = "",
    //扩充项
    @SerializedName("modelConf")
    var modelConf: ArrayList<ModelConf>? = arrayListOf(),
    //气缸排列形式
    @SerializedName("modelCylinderArray")
    var modelCylinderArray: String? = "",
    //气缸数(个)
    @SerializedName("modelCylinderNum")
    var modelCylinderNum: String? = "",
    //排量(mL)
    @SerializedName("modelDisplacement")
    var modelDisplacement: Double? = 0.0,
    //发动机型号
    @SerializedName("modelEngineModel")
    var modelEngineModel: String? = "",
    //环保
    @SerializedName("modelEnviron")
    var modelEnviron: String? = "",
    //RON
    @SerializedName("modelFuelRoz")
    var modelFuelRoz: String? = "",
    //挡位数
    @SerializedName("modelGearNum")
    var modelGearNum: String? = "",
    //挡位类型
    @SerializedName("modelGearboxModality")
    var modelGearboxModality: String? = "",
    //指导价(万元)
    @SerializedName("modelGuidePrice")
    var modelGuidePrice: Double? = 0.0,
    //高(mm)
    @SerializedName("modelHeight")
    var modelHeight: String? = "",
    //车款ID
    @SerializedName("modelId")
    var modelId: Int? = 0,
    //进气形式
    @SerializedName("modelInletModel")
    var modelInletModel: String? = "",
    //长(mm)
    @SerializedName("modelLength")
    var modelLength: String? = "",
    //厂商
    @SerializedName("modelManufacturer")
    var modelManufacturer: String? = "",
    //车款名称
    @SerializedName("modelName")
    var modelName: String? = "",
    //轴距(mm)
    @SerializedName("modelWheelbase")
    var modelWheelbase: String? = "",
    //宽(mm)
    @SerializedName("modelWidth")
    var modelWidth: String? = "",
    //年代款
    @SerializedName("modelYear")
    var modelYear: Int? = 0,
    //车系
    @SerializedName("series")
    var series: Series? = Series(),
    //车系ID
    @SerializedName("seriesId")
    var seriesId: Int? = 0,
    //车系名称
    @SerializedName("seriesName")
    var seriesName: String? = ""
): Parcelable {
    // Arguments are positional and follow the primary constructor's order. Each read must match
    // the corresponding write in writeToParcel, or every later field is misread.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() != 0) Brand.CREATOR.createFromParcel(parcel) else null,
        parcel.readString(),
        parcel.readString(),
        // presence flag, then element count, then the elements
        if (parcel.readInt() != 0) {
            // This is the count written by writeToParcel, used to presize the list and bound the
            // loop.
            val size = parcel.readInt()
            ArrayList<ModelConf>(size).apply {
                // Each element is read by the nested creator, so it consumes exactly what that
                // element's writeToParcel wrote.
                for (i in 0 until size) add(ModelConf.CREATOR.createFromParcel(parcel))
            }
        } else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readDouble() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) Series.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString()
    )

    // No special content flags are reported for this object.
    override fun describeContents(): Int {
        return 0
    }

    // The flags argument is not used, and nested objects are written with 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes 1 and then the brand, or a lone 0 for null; the constructor's readInt check
        // mirrors this.
        brand.let { parcel.writeInt(if (it != null) 1 else 0); it?.writeToParcel(parcel, 0) }
        parcel.writeString(brandName)
        parcel.writeString(modelBody)
        // An empty list is written as 1 then 0 and comes back empty, not null; a null list writes
        // only 0.
        modelConf.let {
            parcel.writeInt(if (it != null) 1 else 0)
            if (it != null) {
                parcel.writeInt(it.size)
                it.forEach { it2 ->
                    it2.writeToParcel(parcel, 0)
                }
            }
        }
        parcel.writeString(modelCylinderArray)
        parcel.writeString(modelCylinderNum)
        // The primitive Parcel writers cannot carry null, so a flag comes first. Strings need no
        // flag because writeString accepts null and readString returns it.
        modelDisplacement.let { parcel.writeInt(if (it != null) 1 else 0); it?.let { it2 ->  parcel.writeDouble(it2) } }
        parcel.writeString(modelEngineModel)
        parcel.writeString(modelEnviron)
        parcel.writeString(modelFuelRoz)
        parcel.writeString(modelGearNum)
        parcel.writeString(modelGearboxModality)
        modelGuidePrice.let { parcel.writeInt(if (it != null) 1 else 0); it?.let { it2 -> parcel.writeDouble(it2) } }
        parcel.writeString(modelHeight)
        // The default 0 is still written as flag 1 and then 0, so an id of 0 and a null id stay
        // distinct after reading.
        modelId.let { parcel.writeInt(if (it != null) 1 else 0); it?.let { it2 -> parcel.writeInt(it2) } }
        parcel.writeString(modelInletModel)
        parcel.writeString(modelLength)
        parcel.writeString(modelManufacturer)
        parcel.writeString(modelName)
        parcel.writeString(modelWheelbase)
        parcel.writeString(modelWidth)
        modelYear.let { parcel.writeInt(if (it != null) 1 else 0); it?.let { it2 -> parcel.writeInt(it2) } }
        // Same pattern as brand: the flag, then the nested object's own fields.
        series.let { parcel.writeInt(if (it != null) 1 else 0); it?.let { it2 -> it2.writeToParcel(parcel, 0) } }
        seriesId.let { parcel.writeInt(if (it != null) 1 else 0); it?.let { it2 -> parcel.writeInt(it2) } }
        // This must stay the last write, matching the final readString in the constructor.
        parcel.writeString(seriesName)
    }

    // Naming the companion CREATOR exposes it as the static CREATOR field that Android looks up to
    // rebuild instances.
    companion object CREATOR : Parcelable.Creator<ModelInfo> {
        override fun createFromParcel(parcel: Parcel): ModelInfo {
            return ModelInfo(parcel)
        }

        /**
         * Returns an array of the requested size with every slot null, for Parcel to fill when
         * reading arrays.
         */
        override fun newArray(size: Int): Array<ModelInfo?> {
            return arrayOfNulls(size)
        }
    }
}
