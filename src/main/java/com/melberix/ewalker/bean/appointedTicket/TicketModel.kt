package com.melberix.ewalker.bean.appointedTicket

import com.melberix.ewalker.App
import com.google.gson.annotations.SerializedName

/**
 * Operator and market defaults are read from App.instance.user once, when the instance is built;
 * if user is null they start as null, and later user changes are not picked up.
 */
data class TicketModel(
    @SerializedName("cjhj") var cjhj: String? = "",
    @SerializedName("cllx") var cllx: String? = "",//车辆类型
    @SerializedName("clsbdh") var clsbdh: String? = "",//车辆识别码
    @SerializedName("cpxh") var cpxh: String? = "",//厂牌型号
    @SerializedName("cpzh") var cpzh: String? = "",
    @SerializedName("djzh") var djzh: String? = "",//登记证号
    @SerializedName("gfdh") var gfdh: String? = "",//购方电话
    @SerializedName("gfdm") var gfdm: String? = "",//购方代码
    @SerializedName("gfdz") var gfdz: String? = "",//购方地址
    @SerializedName("gfmc") var gfmc: String? = "",//购方名称
    @SerializedName("marketId") var marketId: String? = App.instance.user?.marketId,//市场id
    @SerializedName("operatorMobile") var operatorMobile: String? = App.instance.user?.userMobile,//登陆人手机号
    @SerializedName("operatorLoginMobile") var operatorLoginMobile: String? = App.instance.user?.userMobile,//登陆人手机号
    @SerializedName("operatorName") var operatorName: String? = App.instance.user?.userName,//登陆人名称
    @SerializedName("operatorShopName") var operatorShopName: String? = App.instance.user?.shopShortName,//门店名称
    @SerializedName("xfdh") var xfdh: String? = "",//销方电话
    @SerializedName("xfdm") var xfdm: String? = "",//销方代码
    @SerializedName("xfdz") var xfdz: String? = "",//销方地址
    @SerializedName("xfmc") var xfmc: String? = "",//销方名称
    @SerializedName("billSourceInfo") var  billSourceInfo: Int? = 1,//代开来源类型
    @SerializedName("gflx") var gflx: Int? = 1,//购方类型
) {
    /**
     * 清除数据，保留市场和登陆人信息
     */
    fun clearData(){
        // Only the form fields are reset; marketId and the operator fields keep the values
        // captured at construction.
        cjhj = ""
        cllx = ""//车辆类型
        clsbdh = ""//车辆识别码
        cpxh = ""//厂牌型号
        cpzh = ""
        djzh = ""//登记证号
        gfdh = ""//购方电话
        gfdm = ""//购方代码
        gfdz = ""//购方地址
        gfmc = ""//购方名称
        xfdh = ""//销方电话
        xfdm = ""//销方代码
        xfdz = ""//销方地址
        xfmc = ""//销方名称
        // These become null here, while a fresh instance starts them at 1.
        billSourceInfo = null//代开来源类型
        gflx = null//购方类型
    }
}
