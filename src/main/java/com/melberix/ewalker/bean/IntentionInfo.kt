/*
 * Bundles the series, age and price option lists plus a radar object, filled from JSON via Gson
 * and able to travel in a Parcel. writeToParcel flattens each nullable list into integer flags and
 * element bodies, then appends the radar object. CREATOR rebuilds the fields by reading in exactly
 * that order, so both sides must stay in step.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class IntentionInfo(
    @SerializedName("seriesList")
    var seriesList: List<Series>? = emptyList(),
    @SerializedName("ageList")
    var ageList: List<Age>? = emptyList(),
    @SerializedName("priceList")
    var priceList: List<Price>? = emptyList(),
    @SerializedName("carRadarList")
    var carRadarList: CarRadar = CarRadar()
) : Parcelable {

    // Each list is written as a presence flag, its size, then a null flag before every element
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copied to a local val because a mutable property cannot be smart-cast to non-null after
        // the check.
        val seriesList = seriesList
        if (seriesList != null) {
            parcel.writeInt(1)
            parcel.writeInt(seriesList.size)
            for (series in seriesList) {
                val item: Series? = series
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            // A null list writes only this 0 and no size, so the reader moves straight on to the
            // next list.
            parcel.writeInt(0)
        }
        val ageList = ageList
        if (ageList != null) {
            parcel.writeInt(1)
            parcel.writeInt(ageList.size)
            for (age in ageList) {
                val item: Age? = age
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        val priceList = priceList
        if (priceList != null) {
            parcel.writeInt(1)
            parcel.writeInt(priceList.size)
            for (price in priceList) {
                val item: Price? = price
                if (item != null) {
                    parcel.writeInt(1)
                    item.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
        // Written with no presence flag because the property is non-null; the reader takes it
        // unconditionally after the three lists.
        carRadarList.writeToParcel(parcel, 0)
    }

    /**
     * Zero signals that the parcelled content holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the companion is exposed as the static CREATOR field that Android looks up
     * when reading this class from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<IntentionInfo> {
        /**
         * The casts at the end only relabel the list types and are not checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): IntentionInfo {
            // Example: a series list [a, null] arrives as 1, 2, 1, a's fields, 0, and reads back
            // as a and null; a leading 0 leaves the list null.
            var seriesList: ArrayList<Series?>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                seriesList = ArrayList(size)
                // Counts size down to zero, so a size of 0 gives an empty, non-null list.
                while (size != 0) {
                    seriesList.add(if (parcel.readInt() != 0) Series.CREATOR.createFromParcel(parcel) as Series else null)
                    size--
                }
            }
            var ageList: ArrayList<Age?>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                ageList = ArrayList(size)
                while (size != 0) {
                    ageList.add(if (parcel.readInt() != 0) Age.CREATOR.createFromParcel(parcel) as Age else null)
                    size--
                }
            }
            var priceList: ArrayList<Price?>? = null
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                priceList = ArrayList(size)
                while (size != 0) {
                    priceList.add(if (parcel.readInt() != 0) Price.CREATOR.createFromParcel(parcel) else null)
                    size--
                }
            }
            val carRadar = CarRadar.CREATOR.createFromParcel(parcel) as CarRadar
            return IntentionInfo(
                seriesList as List<Series>?,
                ageList as List<Age>?,
                priceList as List<Price>?,
                carRadar
            )
        }

        /**
         * Supplies an array of the requested length with every slot null.
         */
        override fun newArray(size: Int): Array<IntentionInfo?> {
            return arrayOfNulls(size)
        }
    }
}
