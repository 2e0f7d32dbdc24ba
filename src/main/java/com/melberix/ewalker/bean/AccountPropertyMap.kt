/*
 * Holds four account identifiers that Gson reads from JSON and that Android components pass to
 * each other as a Parcelable. The parcel constructor reads the strings in the same order that
 * writeToParcel writes them, so adding or reordering a field means changing both together. CREATOR
 * is the field the framework looks up to rebuild instances.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AccountPropertyMap(
    @SerializedName("accountName")
    var accountName: String?="",
    @SerializedName("shopId")
    var shopId: String?="",
    @SerializedName("userId")
    var userId: String?="",
    @SerializedName("marketId")
    var marketId: String?=""
) : Parcelable {
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString(),
        source.readString(),
        source.readString()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(accountName)
        writeString(shopId)
        writeString(userId)
        writeString(marketId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountPropertyMap> = object : Parcelable.Creator<AccountPropertyMap> {
            override fun createFromParcel(source: Parcel): AccountPropertyMap = AccountPropertyMap(source)
            override fun newArray(size: Int): Array<AccountPropertyMap?> = arrayOfNulls(size)
        }
    }
}
