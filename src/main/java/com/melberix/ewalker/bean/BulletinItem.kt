/*
 * Wraps a Bulletin, read from the JSON key notice, with market and notice ids as a Parcelable list
 * entry generated by Parcelize that always reports item type 1.
 */
package com.melberix.ewalker.bean

import android.os.Parcelable

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class BulletinItem(@SerializedName("marketId") var marketId: String? = "",
                        @SerializedName("notice") var bulletin: Bulletin? = Bulletin(),
                        @SerializedName("noticeId") var noticeId: String? = "") : MultiItemEntity, Parcelable {
    override fun getItemType() = 1
}
