/*
 * Models a notice read from JSON, where each Gson SerializedName ties one key to one nullable
 * property, and lets it pass between Android components inside a Parcel. The secondary constructor
 * and writeToParcel must handle the same ten fields in the same order. Android calls CREATOR to
 * rebuild an instance, and CREATOR hands the Parcel to that constructor.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Bulletin(
        @SerializedName("noticeContent") var noticeContent: String? = "",
        @SerializedName("noticeCreateTime") var noticeCreateTime: Long? = 0,
        @SerializedName("noticeEndTime") var noticeEndTime: Long? = 0,
        @SerializedName("noticeId") var noticeId: String? = "",
        @SerializedName("noticeStartTime") var noticeStartTime: Long? = 0,
        @SerializedName("noticeState") var noticeState: Int? = 0,
        @SerializedName("noticeTitle") var noticeTitle: String? = "",
        @SerializedName("noticeTop") var noticeTop: Boolean? = false,
        @SerializedName("noticeUpdateTime") var noticeUpdateTime: Long? = 0,
        @SerializedName("userId") var userId: String? = "") : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readValue plus a cast brings
     * back the nullable numbers and booleans, so a null that was written comes back as null.
     */
    constructor(source: Parcel) : this(
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString(),
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readValue(Int::class.java.classLoader) as Int?,
            source.readString(),
            source.readValue(Boolean::class.java.classLoader) as Boolean?,
            source.readValue(Long::class.java.classLoader) as Long?,
            source.readString()
    )

    /**
     * The boxed Long, Int and Boolean fields use writeValue because it records a type tag and can
     * carry null, which writeLong or writeInt cannot.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(noticeContent)
        writeValue(noticeCreateTime)
        writeValue(noticeEndTime)
        writeString(noticeId)
        writeValue(noticeStartTime)
        writeValue(noticeState)
        writeString(noticeTitle)
        writeValue(noticeTop)
        writeValue(noticeUpdateTime)
        writeString(userId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Bulletin> = object : Parcelable.Creator<Bulletin> {
            override fun createFromParcel(source: Parcel): Bulletin = Bulletin(source)
            override fun newArray(size: Int): Array<Bulletin?> = arrayOfNulls(size)
        }
    }
}
