package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.Car
import com.google.gson.Gson

/**
 * A multilevel (share-to-sell) marketing activity on one car. activityState: 1 running (until
 * activityEndTime, epoch ms), 2 ended, 3 dealt; multilevelActivityBuy is the buyer once dealt.
 * activityBounty is the reward in yuan, activityGift the voucher in yuan, activityLevel the number
 * of share levels rewarded. It travels in a Parcel as its JSON (the list hands it to the publish
 * screen).
 */
data class Marketing(
    var activityId: String? = null,
    var activityState: Int? = null,
    var activityEndTime: Long? = null,
    var activityLevel: Int? = null,
    var activityBounty: Int? = null,
    var activityGift: Int? = null,
    var car: Car? = null,
    var multilevelActivityBuy: Buyer? = null
) : Parcelable {
    val stateText: String
        get() = when (activityState) { 1 -> "进行中"; 2 -> "已结束"; 3 -> "已成交"; else -> "" }

    /** Colour resource of stateText. */
    val stateColor: Int
        get() = when (activityState) { 1 -> R.color.text_green; 3 -> R.color.text_red; else -> R.color.text_gray }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = parcel.writeString(Gson().toJson(this))

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Marketing> {
            override fun createFromParcel(parcel: Parcel): Marketing = Gson().fromJson(parcel.readString(), Marketing::class.java)
            override fun newArray(size: Int) = arrayOfNulls<Marketing>(size)
        }
    }

    /** Who bought the car through the activity, and when (epoch ms). */
    data class Buyer(var userNickname: String? = null, var userMobile: String? = null, var buyUpdateTime: Long = 0)
}
