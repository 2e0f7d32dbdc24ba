/*
 * Holds five optional car figures read from JSON by Gson and passes them between Android
 * components as a Parcelable. writeToParcel writes an int flag, 1 or 0, before each field, and
 * writes the value only when it is present. createFromParcel reads the flags back in the same
 * order to restore nulls. Parcel data carries no field names, so both sides must keep the same
 * field order and value types.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CarRadar(
        // 过户次数
        @SerializedName("carTransferNum")
        var carTransferNum: Int? = null,
        // 零售价格
        @SerializedName("carRetailPrice")
        var carRetailPrice: Double? = null,
        // 车龄
        @SerializedName("carAge")
        var carAge: Int? = null,
        // 排量
        @SerializedName("carDisplacement")
        var carDisplacement: Double? = null,
        // 里程
        @SerializedName("carMileage")
        var carMileage: Double? = null
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CarRadar> {
            // Kotlin evaluates arguments left to right, so each flag-then-value read lines up with
            // the write order in writeToParcel.
            override fun createFromParcel(parcel: Parcel) =
                    CarRadar(
                            if (parcel.readInt() != 0)
                                parcel.readInt()
                            else null,
                            if (parcel.readInt() != 0)
                                parcel.readDouble()
                            else null,
                            if (parcel.readInt() != 0)
                                parcel.readInt()
                            else null,
                            if (parcel.readInt() != 0)
                                parcel.readDouble()
                            else null,
                            if (parcel.readInt() != 0)
                                parcel.readDouble()
                            else null)

            override fun newArray(size: Int): Array<CarRadar?> =
                    arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // also returns its non-null receiver, so the elvis branch runs only on null. For example,
        // carTransferNum = 2 writes 1 then 2, while null writes a single 0.
        carTransferNum
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
                ?: parcel.writeInt(0)
        // Doubles use the same scheme. A type change here needs the matching read changed too, or
        // every later field is read from the wrong position.
        carRetailPrice
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeDouble(it)
                }
                ?: parcel.writeInt(0)
        carAge
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeInt(it)
                }
                ?: parcel.writeInt(0)
        carDisplacement
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeDouble(it)
                }
                ?: parcel.writeInt(0)
        carMileage
                ?.also {
                    parcel.writeInt(1)
                    parcel.writeDouble(it)
                }
                ?: parcel.writeInt(0)
    }

}
