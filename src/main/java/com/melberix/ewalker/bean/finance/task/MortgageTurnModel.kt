package com.melberix.ewalker.bean.finance.task

import com.melberix.ewalker.App
import com.google.gson.annotations.SerializedName

/**
 * userId is read from App.instance.user when each instance is built, and is null if that is
 * unset. The three check flags default to 1 and checkStatus defaults to 26.
 */
data class MortgageTurnModel(
    @SerializedName(value = "settingCategory")
    var settingCategory:Int? = null,
    @SerializedName(value = "userId")
    var userId:String? = App.instance.user?.userId,
    @SerializedName(value = "checkContent")
    var checkContent:String? = null,
    @SerializedName(value = "checkCondition")
    var checkCondition:Int? = 1,
    @SerializedName(value = "checkDrivingLicense")
    var checkDrivingLicense:Int? = 1,
    @SerializedName(value = "checkRegistration")
    var checkRegistration:Int? = 1,
    @SerializedName(value = "checkStatus")
    var checkStatus:Int? = 26,
    @SerializedName(value = "assignId")
    var assignId:String? = null,
    @SerializedName(value = "imgs")
    var imgs:ArrayList<MortgageImgModel>? = null,
    @SerializedName(value = "carId")
    var carId:String? = null
)
