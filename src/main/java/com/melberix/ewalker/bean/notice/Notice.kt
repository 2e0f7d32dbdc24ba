/*
 * Room entity keyed by its time that can also be passed through a Parcel. writeToParcel and
 * CREATOR must keep the same field order: time, title, message, extras, userId.
 */
package com.melberix.ewalker.bean.notice

import android.arch.persistence.room.Entity
import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.App

/**
 * userId falls back to an empty string when user or its userId is null.
 */
@Entity(primaryKeys = ["time"])
data class Notice(
    val time: Long,
    val title: String,
    val message: String,
    var extras: String,
    var userId: String = App.getInstance().user?.userId ?: ""
) : Parcelable {
    /**
     * Declared outside the constructor, so equals, hashCode, copy and the parcel all leave it out.
     * It reads -1 again after createFromParcel.
     */
    var indexInResponse: Int = -1
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(time)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(extras)
        dest.writeString(userId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Notice> = object : Parcelable.Creator<Notice> {
            override fun createFromParcel(source: Parcel): Notice {
                // Passing userId explicitly keeps the parcelled value instead of the App-based
                // default.
                return Notice(
                    source.readLong(),
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!,
                    source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<Notice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
