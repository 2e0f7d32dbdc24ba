package com.melberix.ewalker.bean.appointedTicket

import com.melberix.ewalker.App
import com.melberix.ewalker.bean.User
import com.google.gson.annotations.SerializedName

/**
 * Operator and market defaults are read from App.instance.user when each instance is built, so
 * they hold whoever was signed in at that moment, or null if no user is set. Because every
 * parameter has a default, Gson can use the no-argument constructor, and JSON values then
 * overwrite these defaults.
 */
data class AppointedTicketBean(


    @SerializedName("cjhj")
    var cjhj: String? = "",
    @SerializedName("cllx")
    var cllx: String? = "",
    @SerializedName("clsbdh")
    var clsbdh: String? = "",
    @SerializedName("cpxh")
    var cpxh: String? = "",
    @SerializedName("cpzh")
    var cpzh: String? = "",
    @SerializedName("djzh")
    var djzh: String? = "",
    @SerializedName("gfdh")
    var gfdh: String? = "",
    @SerializedName("gfdm")
    var gfdm: String? = "",
    @SerializedName("gfdz")
    var gfdz: String? = "",
    @SerializedName("gfmc")
    var gfmc: String? = "",
    @SerializedName("marketId")
    var marketId: String? = App.instance.user?.marketId,
    @SerializedName("marketName")
    var marketName: String? = null,
    @SerializedName("operatorMobile")
    var operatorMobile: String? = App.instance.user?.userMobile,
    @SerializedName("operatorLoginMobile")
    var operatorLoginMobile: String? = App.instance.user?.userMobile,
    @SerializedName("operatorName")
    var operatorName: String? = App.instance.user?.userName,
    @SerializedName("operatorShopName")
    var operatorShopName: String? = App.instance.user?.shopShortName,
    @SerializedName("xfdh")
    var xfdh: String? =  "",
    @SerializedName("xfdm")
    var xfdm: String? = "",
    @SerializedName("xfdz")
    var xfdz: String? = "",
    @SerializedName("xfmc")
    var xfmc: String? = "",
    @SerializedName("djh")
    var djh: String? = null,
    @SerializedName("billSourceInfo")
    var billSourceInfo: Int? = 1,
    @SerializedName("gflx")
    var gflx: Int? = 1,
    @SerializedName("billAutoState")
    var billAutoState: Int? = 1
) {
    val ticketState: String get() {
        // Only billAutoState 6 reads as "已开票". Null and every other value, including the default
        // 1, read as "开票中".
        return if(billAutoState == null || billAutoState != 6) "开票中" else "已开票"
    }
}
