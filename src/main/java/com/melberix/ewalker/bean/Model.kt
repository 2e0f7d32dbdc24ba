/*
 * Holds one car model's specification record, whose field names follow the JSON keys in the
 * SerializedName annotations, nested series, brand and configuration objects, and a choose flag.
 * As a MultiItemEntity it reports a row type of either TITLE or ITEM to a multi-type list adapter.
 * It is Parcelable: writeToParcel and CREATOR.createFromParcel must handle the same fields in the
 * same order, and each nullable non-string value is preceded by an int flag, 1 for present and 0
 * for null.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.utils.isNullOrZero
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so a no-argument constructor exists and a field that is never set
 * keeps its placeholder, for example "--" for most text specs and 0 for numbers.
 */
data class Model(
    @SerializedName("modelGearbox") var modelGearbox: String? = "",
    @SerializedName("modelGearboxModality") var modelGearboxModality: String? = "",
    @SerializedName("modelBody") var modelBody: String? = "--",
    @SerializedName("modelBodywork") var modelBodywork: String? = "--",
    @SerializedName("modelCylinderArray") var modelCylinderArray: String? = "--",
    @SerializedName("modelCylinderNum") var modelCylinderNum: String? = "--",
    @SerializedName("modelDisplacement") var modelDisplacement: Double? = 0.0,
    @SerializedName("modelEngineModel") var modelEngineModel: String? = "--",
    @SerializedName("modelEnviron") var modelEnviron: String? = "--",
    @SerializedName("modelFuelRoz") var modelFuelRoz: String? = "--",
    @SerializedName("modelGearNum") var modelGearNum: String? = "--",
    @SerializedName("modelGuidePrice") var modelGuidePrice: Double? = 0.0,
    @SerializedName("modelHeight") var modelHeight: String? = "--",
    @SerializedName("modelId") var modelId: Int? = 0,
    @SerializedName("modelInletModel") var modelInletModel: String? = "L",
    @SerializedName("modelLength") var modelLength: String? = "--",
    @SerializedName("modelManufacturer") var modelManufacturer: String? = "--",
    @SerializedName("modelName") var modelName: String? = "",
    @SerializedName("modelWheelbase") var modelWheelbase: String? = "--",
    @SerializedName("modelWidth") var modelWidth: String? = "--",
    @SerializedName("modelYear") var modelYear: Int? = 0,
    @SerializedName("series") var series: Series? = Series(),
    @SerializedName("seriesId") var seriesId: Int? = 0,
    // Getter renamed so it does not clash with MultiItemEntity.getItemType()
    @get:JvmName("getItemType_2") var itemType: Int? = ITEM,
    @SerializedName("brand") var brand: Brand? = Brand(),
    @SerializedName("brandName") var brandName: String? = "",
    @SerializedName("modelConf") var modelConf: ArrayList<ModelConf>? = ArrayList(),
    @SerializedName("seriesName") var seriesName: String? = "",
    @SerializedName("year") var year:Int?=null,
    var modelSaleName:String?=null,
    var choose :Boolean=false
) : Parcelable, MultiItemEntity {

    // A null itemType falls back to ITEM, so a row is treated as an item unless TITLE is set
    // explicitly.
    override fun getItemType(): Int {
       return itemType?:ITEM
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android looks for a
         * Parcelable creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<Model> = object : Parcelable.Creator<Model> {
            // The constructor arguments are positional, so each read must line up with both the
            // declaration order above and the write order in writeToParcel; one extra or missing
            // read shifts every later field.
            override fun createFromParcel(source: Parcel): Model = Model(
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readDouble(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readDouble(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else Series.CREATOR.createFromParcel(source),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else Brand.CREATOR.createFromParcel(source),
                source.readString(),
                if (source.readInt() == 0) null else {
                    // The size comes after the presence flag. A list written with flag 1 and size
                    // 0 comes back as an empty list, while flag 0 comes back as null.
                    val size = source.readInt()
                    ArrayList<ModelConf>(size).apply {
                        repeat(size) { add(ModelConf.CREATOR.createFromParcel(source)) }
                    }
                },
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readInt() != 0
            )

            // Returns an array of nulls of the requested size.
            override fun newArray(size: Int): Array<Model?> = arrayOfNulls(size)
        }
        /**
         * These are the two row types returned by getItemType.
         */
        val TITLE = 1
        val ITEM = 2
    }

    // Returning 0 declares that no file descriptors are written.
    override fun describeContents() = 0

    // Strings go through writeString, which can carry null itself. Nullable numbers, nested
    // objects and the list are written behind a presence flag that the reader checks before
    // reading the value.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(modelGearbox)
        writeString(modelGearboxModality)
        writeString(modelBody)
        writeString(modelBodywork)
        writeString(modelCylinderArray)
        writeString(modelCylinderNum)
        // The property is copied into a local value so that the null check covers the value
        // actually written. For example, 1.5 writes 1 and then 1.5, while null writes only 0, so
        // the reader skips readDouble.
        val displacement = modelDisplacement
        if (displacement != null) {
            writeInt(1)
            writeDouble(displacement)
        } else {
            writeInt(0)
        }
        writeString(modelEngineModel)
        writeString(modelEnviron)
        writeString(modelFuelRoz)
        writeString(modelGearNum)
        val guidePrice = modelGuidePrice
        if (guidePrice != null) {
            writeInt(1)
            writeDouble(guidePrice)
        } else {
            writeInt(0)
        }
        writeString(modelHeight)
        val id = modelId
        if (id != null) {
            writeInt(1)
            writeInt(id)
        } else {
            writeInt(0)
        }
        writeString(modelInletModel)
        writeString(modelLength)
        writeString(modelManufacturer)
        writeString(modelName)
        writeString(modelWheelbase)
        writeString(modelWidth)
        val year1 = modelYear
        if (year1 != null) {
            writeInt(1)
            writeInt(year1)
        } else {
            writeInt(0)
        }
        val series1 = series
        if (series1 != null) {
            writeInt(1)
            // The nested series is written inline, in place, so its fields sit between this flag
            // and seriesId. Its own creator must read them back at the same point.
            series1.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        val seriesId1 = seriesId
        if (seriesId1 != null) {
            writeInt(1)
            writeInt(seriesId1)
        } else {
            writeInt(0)
        }
        // A null itemType round-trips as null. getItemType still yields ITEM for it.
        val itemType1 = itemType
        if (itemType1 != null) {
            writeInt(1)
            writeInt(itemType1)
        } else {
            writeInt(0)
        }
        val brand1 = brand
        if (brand1 != null) {
            writeInt(1)
            brand1.writeToParcel(this, 0)
        } else {
            writeInt(0)
        }
        writeString(brandName)
        val confs = modelConf
        if (confs != null) {
            writeInt(1)
            // The count is written before the elements so the reader knows how many ModelConf
            // entries to rebuild.
            writeInt(confs.size)
            for (conf in confs) {
                conf.writeToParcel(this, 0)
            }
        } else {
            writeInt(0)
        }
        writeString(seriesName)
        val year2 = year
        if (year2 != null) {
            writeInt(1)
            writeInt(year2)
        } else {
            writeInt(0)
        }
        writeString(modelSaleName)
        // The boolean is stored as 1 or 0. The reader treats any non-zero int as true.
        writeInt(if (choose)1 else 0)
    }

    // Returns a fixed Chinese label when isNullOrZero(year) is true. Otherwise it returns the year
    // as text, for example 2020 gives "2020".
    val yearString:String
    get() =if(isNullOrZero(year))"不限车型" else "$year"
}
