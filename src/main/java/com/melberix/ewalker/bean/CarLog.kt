/*
 * Carries one car log record parsed from JSON and makes it Parcelable; writeToParcel and CREATOR
 * must keep the same field order, because a Parcel stores values by position with no names.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CarLog(
    @SerializedName("carId")
    var carId: String? = "",
    @SerializedName("carLogCreateTime")
    var carLogCreateTime: Long? = 0,
    @SerializedName("carLogId")
    var carLogId: String? = "",
    @SerializedName("carLogInfo")
    var carLogInfo: String? = "",
    @SerializedName("carStateKey")
    var carStateKey: String? = "",
    @SerializedName("carStateValue")
    var carStateValue: Int? = 0,
    @SerializedName("user")
    var user: User? = User(),
    @SerializedName("userId")
    var userId: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(carId)
        // Nullable non-string fields are written as a 1 or 0 presence flag, followed by the value
        // only when it is present; for example, a null carStateValue writes just 0, and the reader
        // then returns null without consuming another int.
        if (carLogCreateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(carLogCreateTime!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(carLogId)
        parcel.writeString(carLogInfo)
        parcel.writeString(carStateKey)
        if (carStateValue != null) {
            parcel.writeInt(1)
            parcel.writeInt(carStateValue!!)
        } else {
            parcel.writeInt(0)
        }
        if (user != null) {
            parcel.writeInt(1)
            // The nested User writes its own fields here and is read back through User.CREATOR, so
            // its write and read orders must match too.
            user!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CarLog> = object : Parcelable.Creator<CarLog> {
            override fun createFromParcel(parcel: Parcel): CarLog {
                return CarLog(
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readLong(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else User.CREATOR.createFromParcel(parcel),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<CarLog?> {
                return arrayOfNulls(size)
            }
        }
    }
}
