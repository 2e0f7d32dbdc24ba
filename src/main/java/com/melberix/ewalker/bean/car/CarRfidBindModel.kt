/*
 * Holds a car's id, RFID, plate, site state and RFID validity months, filled from JSON by Gson and
 * sent between Android components as a Parcelable. writeToParcel and createFromParcel must keep
 * the same field order: three strings, then the two nullable ints.
 */
package com.melberix.ewalker.bean.car

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * 扫码绑定车辆rfid对象
 */
open class CarRfidBindModel(
    /*车辆id*/
    @SerializedName("carId")
    var carId: String? = "",
    /*rfid*/
    @SerializedName("carRfid")
    var carRfid: String? = null,
    /*车牌*/
    @SerializedName("carPlate")
    var carPlate: String? = null,
    /*车辆门店状态*/
    @SerializedName("carSiteState")
    var carSiteState:Int? = null,
    /*车辆rfid有效期*/
    @SerializedName("validMonths")
    var validMonths:Int? = null



):Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carId)
        parcel.writeString(carRfid)
        parcel.writeString(carPlate)
        // A flag of 1 followed by the value marks a set carSiteState, and a lone 0 marks null, so
        // null survives the round trip instead of turning into a number.
        if (carSiteState != null) {
            parcel.writeInt(1)
            parcel.writeInt(carSiteState!!)
        } else {
            parcel.writeInt(0)
        }
        if (validMonths != null) {
            parcel.writeInt(1)
            parcel.writeInt(validMonths!!)
        } else {
            parcel.writeInt(0)
        }

    }

    /**
     * Reads fields in the exact order writeToParcel wrote them; any reordering shifts every later
     * value.
     */
    companion object CREATOR : Parcelable.Creator<CarRfidBindModel> {
        override fun createFromParcel(parcel: Parcel): CarRfidBindModel {
            // nullable ints are written as a presence flag followed by the value
            return CarRfidBindModel(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        override fun newArray(size: Int): Array<CarRfidBindModel?> {
            return arrayOfNulls(size)
        }
    }

}
