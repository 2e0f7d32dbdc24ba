package com.melberix.ewalker.bean.event

import android.os.Parcelable
import com.melberix.ewalker.App
import kotlinx.android.parcel.Parcelize

/**
 * Defaults are evaluated per construction: shopId reads the current App.instance.user, or is
 * null without one; unparcelling restores the saved value instead.
 */
@Parcelize
data class StorageBus(var shopId:String?= App.instance.user?.shopId,var shopName:String?=null,var month:String?=null,var startDate:String?=null,var saleDate:String?=null,var statisType:Int?=1,var type:Int?=null,var searchMode:String?= SEARCHMODE_SOURCE,var searchType:String?=null,var followState:Int?=null) : Parcelable {

    companion object {
        const val SEARCHTYPE_FOLLOW = "followUpInfo"
        const val SEARCHTYPE_ORDER = "orderUpInfo"
        const val SEARCHTYPE_DEAL = "fixtureInfo"
        const val SEARCHMODE_SOURCE = "CHANNEL_ID"
        const val SEARCHMODE_SALE = "FOLLOWER_ID"
    }
}
