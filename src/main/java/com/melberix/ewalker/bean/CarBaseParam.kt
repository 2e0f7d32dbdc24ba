/*
 * Carries seven option lists of base car parameters. Gson fills them from JSON, and Android passes
 * them between components as a Parcelable. writeToParcel writes the lists in field order, and the
 * parcel constructor reads them back in that same order, so the two must always change together.
 * String lists use the platform's string-list calls. Object lists go through the companion's
 * writeOptions and readOptions, which keep a null list apart from an empty one.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class CarBaseParam(
    @SerializedName("baseCarEnvironOptions")
    var baseCarEnvironOptions: List<String>? = listOf(),
    @SerializedName("baseCarInColorOptions")
    var baseCarInColorOptions: List<BaseCarColorOption>? = listOf(),
    @SerializedName("baseCarFuelOptions")
    var baseCarFuelOptions: List<String>? = listOf(),
    @SerializedName("baseCarGearboxOptions")
    var baseCarGearboxOptions: List<String>? = listOf(),
    @SerializedName("baseCarPurposeOptions")
    var baseCarPurposeOptions: List<BaseCarPurposeOption>? = listOf(),
    @SerializedName("baseCarTypeOptions")
    var baseCarTypeOptions: List<BaseCarTypeOptions>? = listOf(),
    @SerializedName("baseCarOutColorOptions")
    var baseCarOutColorOptions: List<BaseCarColorOption>? = listOf()
):Parcelable {

    /**
     * Reads each list in the order writeToParcel wrote it, using the matching item type's CREATOR.
     * The inside and outside colour lists both use BaseCarColorOption.
     */
    constructor(parcel: Parcel) : this(
        parcel.createStringArrayList(),
        readOptions(parcel, BaseCarColorOption.CREATOR),
        parcel.createStringArrayList(),
        parcel.createStringArrayList(),
        readOptions(parcel, BaseCarPurposeOption.CREATOR),
        readOptions(parcel, BaseCarTypeOptions.CREATOR),
        readOptions(parcel, BaseCarColorOption.CREATOR)
    ) {
    }

    /**
     * flags is not passed on, because writeOptions writes every item with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(baseCarEnvironOptions)
        writeOptions(parcel, baseCarInColorOptions)
        parcel.writeStringList(baseCarFuelOptions)
        parcel.writeStringList(baseCarGearboxOptions)
        writeOptions(parcel, baseCarPurposeOptions)
        writeOptions(parcel, baseCarTypeOptions)
        writeOptions(parcel, baseCarOutColorOptions)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the platform can find the static CREATOR field that Parcelable needs. It
     * also holds the list helpers, because the parcel constructor calls them before an instance
     * exists.
     */
    companion object CREATOR : Parcelable.Creator<CarBaseParam> {
        override fun createFromParcel(parcel: Parcel): CarBaseParam {
            return CarBaseParam(parcel)
        }

        override fun newArray(size: Int): Array<CarBaseParam?> {
            return arrayOfNulls(size)
        }

        // List layout: presence flag (1/0), then size, then each item without a per-item marker
        private fun <T : Parcelable> writeOptions(parcel: Parcel, options: List<T>?) {
            if (options != null) {
                parcel.writeInt(1)
                parcel.writeInt(options.size)
                for (option in options) {
                    option.writeToParcel(parcel, 0)
                }
            } else {
                // Writes only the flag for null, so readOptions must not read a size after a 0
                // flag.
                parcel.writeInt(0)
            }
        }

        /**
         * Mirrors writeOptions. A 0 flag returns null. Otherwise it reads the size and builds that
         * many items with the creator, so flag 1 with size 2 gives a two-item list, and flag 1
         * with size 0 gives an empty list, not null.
         */
        private fun <T> readOptions(parcel: Parcel, creator: Parcelable.Creator<T>): ArrayList<T>? {
            if (parcel.readInt() == 0) {
                return null
            }
            var size = parcel.readInt()
            val options = ArrayList<T>(size)
            while (size != 0) {
                options.add(creator.createFromParcel(parcel))
                size--
            }
            return options
        }
    }

}
