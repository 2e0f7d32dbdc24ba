/*
 * Holds the last follow-up record of a customer, filled from JSON by Gson through the serialized
 * key names, and carried between Android components as a Parcelable. writeToParcel flattens the
 * fields into a Parcel in declaration order, and the nested Creator reads them back in that same
 * order to rebuild the object. Strings go in directly, while the two nullable Ints are each
 * written as a presence flag followed by the value. The CREATOR field in the companion object
 * hands that Creator to the platform.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 *  描述：  最后一次跟进信息
 */

data class LastFollowInfo(
        /*跟进时间*/
        @SerializedName("createTime") var createTime: String? = "",
        /*预计到店/金融送审*/
        @SerializedName("appointmentTime") var appointmentTime: String? = "",
        /*客户等级*/
        @SerializedName("customerLevel") var customerLevel: String? = "",
        /*客户等级文本*/
        @SerializedName("customerLevelTxt") var customerLevelTxt: String? = "",
        /*客户门店id*/
        @SerializedName("customerShopId") var customerShopId: String? = "",
        /*定车图*/
        @SerializedName("fixtureCarPic") var fixtureCarPic: String? = "",
        /*消息号*/
        @SerializedName("followId") var followId: String? = "",
        /*跟进人名称*/
        @SerializedName("followName") var followName: String? = "",
        /*备注*/
        @SerializedName("followRemark") var followRemark: String? = "",
        /*跟进结果(1继续跟进2暂无购买意向3无跟进价值)注意：当跟进状态为3时跟进结果为0*/
        @SerializedName("followResult") var followResult: String? = "",
        /*跟进状态(1跟进中2定车3战败)*/
        @SerializedName("followState") var followState: Int? = 0,
        /*跟进记录id*/
        @SerializedName("followerId") var followerId: String? = "",
        /*意向车型ID*/
        @SerializedName("intentionId") var intentionId: String? = "",
        /*是否到店*/
        @SerializedName("isReach") var isReach: Int? = 0
        ) : Parcelable {

    /**
     * Zero means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract with createFromParcel; adding, removing or reordering a
     * field on one side only shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(createTime)
        parcel.writeString(appointmentTime)
        parcel.writeString(customerLevel)
        parcel.writeString(customerLevelTxt)
        parcel.writeString(customerShopId)
        parcel.writeString(fixtureCarPic)
        parcel.writeString(followId)
        parcel.writeString(followName)
        parcel.writeString(followRemark)
        parcel.writeString(followResult)
        // A leading flag keeps null distinct from a real number: followState 2 writes 1 then 2,
        // while null writes only 0.
        if (followState != null) {
            parcel.writeInt(1)
            parcel.writeInt(followState!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(followerId)
        parcel.writeString(intentionId)
        if (isReach != null) {
            parcel.writeInt(1)
            parcel.writeInt(isReach!!)
        } else {
            parcel.writeInt(0)
        }
    }

    /**
     * Reads values positionally, so each read must line up with the matching write in
     * writeToParcel.
     */
    class Creator : Parcelable.Creator<LastFollowInfo> {
        override fun createFromParcel(parcel: Parcel): LastFollowInfo {
            return LastFollowInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null
                                 )
        }

        /**
         * Returns an empty array of the requested size for the platform to fill.
         */
        override fun newArray(size: Int): Array<LastFollowInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LastFollowInfo> = Creator()
    }
}
