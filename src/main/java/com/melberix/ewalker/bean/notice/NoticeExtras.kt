/*
 * Parcelable holder for a notice's optional type and two nullable ids. Each id is written behind a
 * 0/1 presence flag so that null survives the round trip.
 */
package com.melberix.ewalker.bean.notice

import android.os.Parcel
import android.os.Parcelable

data class NoticeExtras(
    var type: String?=null,
    var pid: Int? = null,
    var pushMessageTypeId: Int? = null
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type)
        // Flag 0 means null. For example, pid = 7 writes 1 then 7, while pid = null writes only 0.
        dest.writeInt(if (pid == null) 0 else 1)
        if(pid!=null)dest.writeInt(pid!!)
        dest.writeInt(if (pushMessageTypeId == null) 0 else 1)
        if(pushMessageTypeId!=null)dest.writeInt(pushMessageTypeId!!)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoticeExtras> = object : Parcelable.Creator<NoticeExtras> {
            override fun createFromParcel(source: Parcel): NoticeExtras {
                return NoticeExtras(source.readString(),
                    if(source.readInt()==0) null else source.readInt(),
                    if(source.readInt()==0) null else source.readInt(),
                    )
            }

            override fun newArray(size: Int): Array<NoticeExtras?> {
                return arrayOfNulls(size)
            }
        }
    }

}
