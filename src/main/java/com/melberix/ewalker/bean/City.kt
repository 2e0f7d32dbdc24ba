/*
 * Holds one city record that Gson fills using the keys in the SerializedName annotations, and that
 * passes between Android components as a Parcelable. writeToParcel writes the fields in a fixed
 * order, and the Parcel constructor reads them back in that same order. CREATOR rebuilds instances
 * through that constructor, so the two field lists must change together. Equality and hashing look
 * only at cityId.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * 城市
 *
 * @property cityCode 城市代码
 * @property cityId 城市ID
 * @property cityInitial 城市首字母缩写
 * @property cityName 城市名称
 * @property cityPinyin 城市拼音
 * @property citySeq 城市顺序？
 * @property cityState 城市状态
 * @property province 省份
 * @property provinceId 省级ID
 * @property provinceName 省级名称
 * @property status 选中状态
 */
data class City(
    @SerializedName("cityCode")
    var cityCode: String? = "",
    @SerializedName("cityId")
    var cityId: String? = "",
    @SerializedName("cityInitial")
    var cityInitial: String? = "",
    @SerializedName("cityName")
    var cityName: String? = "",
    @SerializedName("cityPinyin")
    var cityPinyin: String? = "",
    @SerializedName("citySeq")
    var citySeq: Int? = 0,
    @SerializedName("cityState")
    var cityState: Int? = 0,
    @SerializedName("province")
    var province: Province? = Province(),
    @SerializedName("provinceId")
    var provinceId: String? = "",
    @SerializedName("provinceName")
    var provinceName: String? = "",
    var status: Boolean = false
) : Parcelable {
    /**
     * Reads values in exactly the order writeToParcel writes them. The two Ints go through
     * readValue, so a null written there comes back as null.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString(),
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readValue(Int::class.java.classLoader) as Int?,
        source.readParcelable<Province>(Province::class.java.classLoader),
        source.readString(),
        source.readString(),
        1 == source.readInt()
    )

    /**
     * Two cities with the same cityId are equal even when their names or status differ, and two
     * null ids are also equal.
     */
    override fun equals(other: Any?): Boolean {
        return other is City && cityId == other.cityId
    }

    override fun hashCode(): Int {
        // A null cityId hashes to 0 through Kotlin's nullable hashCode, which keeps hashing
        // consistent with equals.
        return cityId.hashCode()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(cityCode)
        writeString(cityId)
        writeString(cityInitial)
        writeString(cityName)
        writeString(cityPinyin)
        writeValue(citySeq)
        writeValue(cityState)
        writeParcelable(province, 0)
        writeString(provinceId)
        writeString(provinceName)
        // Stored as 1 or 0, and the constructor maps only 1 back to true.
        writeInt((if (status) 1 else 0))
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<City> = object : Parcelable.Creator<City> {
            override fun createFromParcel(source: Parcel): City {
                return City(source)
            }

            override fun newArray(size: Int): Array<City?> {
                return arrayOfNulls(size)
            }
        }
    }
}
