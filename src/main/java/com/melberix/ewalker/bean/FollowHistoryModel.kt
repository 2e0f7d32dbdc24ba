/*
 * Models one follow-up record filled by Gson, plus three derived properties that turn the integer
 * followState into display values: a drawable resource, a labelled date string and a deal flag.
 * Those getters read followState and the time fields on every access, so changing those fields
 * changes what they return. The five state codes live in the companion object.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.R
import com.google.gson.annotations.SerializedName

class FollowHistoryModel {
    @SerializedName("followId")
    var followId: String? = null

    @SerializedName("customerShopId")
    var customerShopId: String? = null

    @SerializedName("followerId")
    var followerId: String? = null

    @SerializedName("followName")
    var followName: String? = null

    /**
     * Expected to hold one of the FollowState_ codes; any other value, or null, makes the derived
     * getters fall back to 0, empty text or false.
     */
    @SerializedName("followState")
    var followState: Int? = null

    @SerializedName("intentionId")
    var intentionId: String? = null

    @SerializedName("createTime")
    var createTime: String? = null

    @SerializedName("nextFollowTime")
    var nextFollowTime: String? = null

    @SerializedName("appointmentTime")
    var appointmentTime: String? = null

    @SerializedName("fixtureTime")
    var fixtureTime: String? = null

    @SerializedName("loseEfficacyTime")
    var loseEfficacyTime: String? = null

    @SerializedName("isReach")
    var isReach: String? = null

    @SerializedName("followResult")
    var followResult: String? = null

    @SerializedName("fixtureCar")
    var fixtureCar: String? = null

    @SerializedName("fixturePrice")
    var fixturePrice: String? = null

    @SerializedName("fixtureCarPic")
    var fixtureCarPic: String? = null

    @SerializedName("customerLevel")
    var customerLevel: String? = null

    @SerializedName("customerLevelTxt")
    var customerLevelTxt: String? = null

    @SerializedName("followRemark")
    var followRemark: String? = null

    /**
     * Recomputed from followState on each read; an unmatched or null state yields 0, meaning no
     * drawable.
     */
    var stateImage: Int = 0
        get() {
            return when (followState) {
                FollowState_Follow -> {
                    R.drawable.crm_follow_up
                }
                FollowState_Reserve -> {
                    R.drawable.crm_reserve
                }
                FollowState_Deal -> {
                    R.drawable.crm_deal
                }
                FollowState_Defeated -> {
                    R.drawable.crm_defeated
                }
                FollowState_Failure -> {
                    R.drawable.crm_failure
                }
                else -> {
                    0
                }
            }
        }

    var showTimeLine: Boolean = true

    /**
     * Picks the time field that matches followState, keeps its first ten characters behind a
     * label, and shows -- when that field is null. For example, state 20 reads appointmentTime,
     * and states 30 and 40 both read loseEfficacyTime.
     */
    var realTime: String = ""
        get() {
            return when (followState) {
                FollowState_Follow -> {
                    "跟进时间: ${this.nextFollowTime?.substring(0, 10) ?: "--"}"
                }
                FollowState_Reserve -> {
                    "预约时间: ${this.appointmentTime?.substring(0, 10) ?: "--"}"
                }
                FollowState_Defeated -> {
                    "战败时间: ${this.loseEfficacyTime?.substring(0, 10) ?: "--"}"
                }
                FollowState_Failure -> {
                    "失效时间: ${this.loseEfficacyTime?.substring(0, 10) ?: "--"}"
                }
                FollowState_Deal -> {
                    "成交时间: ${this.fixtureTime?.substring(0, 10) ?: "--"}"
                }
                else -> {
                    ""
                }
            }
        }

    /**
     * True only when followState is 50; a null state gives false.
     */
    var carInfoShouldGone: Boolean = true
        get() {
            return followState != null && followState == FollowState_Deal
        }

    /**
     * The codes step by ten, from 10 for follow-up to 50 for a deal.
     */
    companion object {
        const val FollowState_Follow: Int = 10
        const val FollowState_Reserve: Int = 20
        const val FollowState_Defeated: Int = 30
        const val FollowState_Failure: Int = 40
        const val FollowState_Deal: Int = 50
    }
}
