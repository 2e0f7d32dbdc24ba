/*
 * Holds an optional MarketDetectionConf, mapped from JSON by Gson and passed between Android
 * components as a Parcelable; writeToParcel and CREATOR must read and write in the same order.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class MarketSpecificConfig(
		@SerializedName("marketDetectionConf")
		var marketDetectionConf: MarketDetectionConf? = null) : Parcelable {
	override fun describeContents(): Int {
		return 0
	}

	// A presence flag (1/0) precedes the nested config
	override fun writeToParcel(parcel: Parcel, flags: Int) {
		val conf = marketDetectionConf
		if (conf != null) {
			parcel.writeInt(1)
			conf.writeToParcel(parcel, 0)
		} else {
			parcel.writeInt(0)
		}
	}

	companion object CREATOR : Parcelable.Creator<MarketSpecificConfig> {
		override fun createFromParcel(parcel: Parcel): MarketSpecificConfig {
			// A nonzero flag means the nested config follows, so MarketDetectionConf's creator
			// reads it next, matching writeToParcel.
			return MarketSpecificConfig(if (parcel.readInt() != 0) MarketDetectionConf.CREATOR.createFromParcel(parcel) else null)
		}

		override fun newArray(size: Int): Array<MarketSpecificConfig?> {
			return arrayOfNulls(size)
		}
	}
}
