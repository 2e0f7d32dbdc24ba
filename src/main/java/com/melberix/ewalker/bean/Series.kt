/*
 * Holds a vehicle series record that Gson fills from JSON, that a multi-type list adapter shows as
 * a title or item row, and that Android can pass between components as a Parcelable. Identity
 * rests on seriesId alone, so lookups and sets treat records with the same id as equal whatever
 * their other fields hold. writeToParcel and Creator.createFromParcel must walk the fields in the
 * same order with the same presence flags, or every later read lands on the wrong value.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

data class Series(val brandName: String? = "", val seriesName: String? = "",
                  @SerializedName("storageNum") var storageNum: Int? = 0,
                  val brandId: Int? = 0, val brand: Brand? = Brand(), val countryId: Int? = 0,
                  val seriesLogo: String? = null, val seriesId: Int? = 0,
                  @set:JvmName("setItemType")
                  var itemTypeValue: Int? = ITEM,
                  var manufacturerName: String? = "",
                  var seriesLevelName: String? = "",
                  var choose: Boolean = false
) : MultiItemEntity,Parcelable {

    /**
     * TITLE and ITEM are the row kinds that getItemType reports; their private setters let them be
     * read anywhere but not reassigned from outside this class.
     */
    companion object {
        var TITLE: Int = 0x00000001
            private set
        var ITEM: Int = 0x00000002
            private set

        @JvmField
        val CREATOR: Parcelable.Creator<Series> = Creator()
    }

    /**
     * A null itemTypeValue falls back to ITEM, so the adapter always gets a row kind.
     */
    override fun getItemType(): Int = itemTypeValue ?: ITEM

    /**
     * A null part is printed as the text "null", e.g. brandName null and seriesName "X5" give
     * "null X5".
     */
    val subscribeSeriesName:String get() = brandName + " " + seriesName


    override fun equals(other: Any?): Boolean {
        // Only seriesId is compared, so two series with id 7 are equal even if their names differ,
        // and two with null ids are equal too.
        val series = other as? Series ?: return false
        return seriesId == series.seriesId
    }

    override fun hashCode(): Int {
        // Agrees with equals: a null id hashes to 0, the same as an id of 0.
        return seriesId?:0
    }

    override fun toString(): String {
        return "Series(brandName=$brandName, seriesName=$seriesName, storageNum=$storageNum, brandId=$brandId, brand=$brand, countryId=$countryId, seriesLogo=$seriesLogo, seriesId=$seriesId, itemType=$itemTypeValue, manufacturerName=$manufacturerName, seriesLevelName=$seriesLevelName, choose=$choose)"
    }

    override fun describeContents(): Int {
        return 0
    }

    // Each nullable value is preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(brandName)
        parcel.writeString(seriesName)
        if (storageNum != null) {
            parcel.writeInt(1)
            parcel.writeInt(storageNum!!)
        }else{
            parcel.writeInt(0)
        }
        if (brandId != null) {
            parcel.writeInt(1)
            parcel.writeInt(brandId!!)
        }else{
            parcel.writeInt(0)
        }
        if (brand != null) {
            parcel.writeInt(1)
            // The Brand writes its own fields straight after the flag, and Creator reads them back
            // with Brand.CREATOR at that same point.
            brand.writeToParcel(parcel, 0)
        }else{
            parcel.writeInt(0)
        }
        if (countryId != null) {
            parcel.writeInt(1)
            parcel.writeInt(countryId!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(seriesLogo)
        if (seriesId != null) {
            parcel.writeInt(1)
            parcel.writeInt(seriesId!!)
        }else{
            parcel.writeInt(0)
        }
        if (itemTypeValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(itemTypeValue!!)
        }else{
            parcel.writeInt(0)
        }
        parcel.writeString(manufacturerName)
        parcel.writeString(seriesLevelName)
        // choose cannot be null, so it is stored as 1 or 0 with no presence flag.
        parcel.writeInt(if (choose) 1 else 0)
    }

    class Creator : Parcelable.Creator<Series> {
        /**
         * Kotlin evaluates these arguments in the order written, so each flag read is followed by
         * the matching value read, e.g. flag 1 then 42 gives storageNum 42, while flag 0 reads
         * nothing more and gives null.
         */
        override fun createFromParcel(`in`: Parcel): Series {
            return Series(
                brandName = `in`.readString(),
                seriesName = `in`.readString(),
                storageNum = if(`in`.readInt() != 0) `in`.readInt() else null,
                brandId = if(`in`.readInt() != 0) `in`.readInt() else null,
                brand = if(`in`.readInt() != 0) Brand.CREATOR.createFromParcel(`in`) else null,
                countryId = if(`in`.readInt() != 0) `in`.readInt() else null,
                seriesLogo = `in`.readString(),
                seriesId = if(`in`.readInt() != 0) `in`.readInt() else null,
                itemTypeValue = if(`in`.readInt() != 0) `in`.readInt() else null,
                manufacturerName = `in`.readString(),
                seriesLevelName = `in`.readString(),
                choose = `in`.readInt() != 0
            )
        }

        /**
         * Parcelable.Creator requires this to build typed arrays; every slot starts as null.
         */
        override fun newArray(size: Int): Array<Series?> {
            return arrayOfNulls(size)
        }
    }

}
