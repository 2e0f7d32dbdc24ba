/*
 * Describes one car exterior colour swatch from JSON, plus position and selected status, which
 * have no SerializedName but still go through the parcel. Fields are written and read in one fixed
 * order, with a presence flag in front of the nullable colorId.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 汽车外观颜色
 */
data class AppearanceColor(
    @SerializedName("colorCode")
    var colorCode: String? = "",
    @SerializedName("colorId")
    var colorId: Int? = 0,
    @SerializedName("colorName")
    var colorName: String? = "",
    var position: Int = -1,//当前项的位置
    var status: Boolean = false//当前的色块颜色是否被选中
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(colorCode)
        colorId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(colorName)
        parcel.writeInt(position)
        // The Boolean is written as 1 or 0 and read back as true for any non-zero int.
        parcel.writeInt(if (status) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<AppearanceColor> {
        override fun createFromParcel(parcel: Parcel): AppearanceColor {
            return AppearanceColor(
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(), parcel.readInt(), parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<AppearanceColor?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppearanceColor> = Creator()
    }
}
