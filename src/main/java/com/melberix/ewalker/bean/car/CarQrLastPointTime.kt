/*
 * Carries one last print time, filled from JSON by Gson and passed between Android components as a
 * Parcelable that writes and reads just that one string.
 */
package com.melberix.ewalker.bean.car

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 打印记录返回
 */

data class CarQrLastPointTime(
    @SerializedName("lastPrintTime")
    var lastPrintTime: String? = ""



):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only lastPrintTime, so createFromParcel must read back exactly that single string.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(lastPrintTime)
    }

    companion object CREATOR : Parcelable.Creator<CarQrLastPointTime> {
        override fun createFromParcel(parcel: Parcel): CarQrLastPointTime {
            return CarQrLastPointTime(parcel.readString())
        }

        override fun newArray(size: Int): Array<CarQrLastPointTime?> {
            return arrayOfNulls(size)
        }
    }

}
