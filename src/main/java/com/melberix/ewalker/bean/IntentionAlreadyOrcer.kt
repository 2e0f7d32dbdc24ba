/*
 * Holds one follow-up order for a sales intention, filled by Gson from the JSON keys named in each
 * @SerializedName, with its ordered cars and follow-up services as lists. Four getters turn the
 * integer codes into the Chinese labels used for display. Each returns an empty string for a null
 * or unrecognised code.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.car.IntentServiceBean
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.google.gson.annotations.SerializedName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor,
 * and a bare instance has empty strings, zero codes and empty lists.
 */
data class IntentionAlreadyOrcer(
    @SerializedName("followOrderCarList")
    var followOrderCarList: List<IntentionModel> = listOf(),

    @SerializedName("followOrderCreateTime")
    var followOrderCreateTime: String? = "",

    @SerializedName("followOrderId")
//订单跟进Id
    var followOrderId: String? = "",

    @SerializedName("followOrderUpdateTime")
    var followOrderUpdateTime: String? = "",

    @SerializedName("intentionId")
//意向id
    var intentionId: String? = "",

    @SerializedName("orderCarState")
//订单状态,1正常，0取消
    var orderCarState: Int? = 0,

    @SerializedName("orderFixturePrice")
    var orderFixturePrice: Double? = 0.0,

    @SerializedName("orderFollowRemark")
    var orderFollowRemark: String? = "",

    @SerializedName("orderFollowerId")
    var orderFollowerId: String? = "",

    @SerializedName("orderFollowerName")
    var orderFollowerName: String? = "",

    @SerializedName("orderLevelId")
    var orderLevelId: String? = "",

    @SerializedName("orderLevelTxt")
    var orderLevelTxt: String? = "",

    @SerializedName("orderLogistics")
//物流状态,1包物流,2物流自理,3物流可谈
    var orderLogistics: Int? = 0,

    @SerializedName("orderPrice")
    var orderPrice: Double? = 0.0,

    @SerializedName("orderSaleMode")
//批发1，直销2，拍卖3
    var orderSaleMode: Int? = 0,

    @SerializedName("orderTime")
    var orderTime: String? = "",

    @SerializedName("orderTradeMode")
//交易方式,1定金,2全款,3金融分期
    var orderTradeMode: Int? = 0,

    @SerializedName("orderUserId")
    var orderUserId: String? = "",

    @SerializedName("orderUserName")
    var orderUserName: String? = "",

    @SerializedName("serviceCarList")
    var serviceCarList: String? = "",

    @SerializedName("followServiceList")
    var followServiceList: List<IntentServiceBean> = listOf(),
) {



    // Maps orderSaleMode 1, 2, 3 to wholesale, direct sale and auction; for example 2 returns
    // "直销", while the default 0 or null falls to else and gives "".
    fun getOrderMode():String{

        return when(orderSaleMode){
            1 -> {"批发"}
            2 ->{"直销"}
            3 ->{"拍卖"}
            else->{""}
        }
    }



    // Unlike the other codes, 0 is a real value here, so a default-built instance reads "取消"
    // rather than ""; only null or other numbers give "".
    fun getOrderState():String{

        return when(orderCarState){
            1->{
                "正常"
            }
            0->{
                "取消"
            }
            else->{
                ""
            }
        }


    }


    // Maps orderTradeMode 1, 2, 3 to deposit, full payment and financing instalments; anything
    // else, including null, gives "".
    fun getTradeMode():String{
        return when(orderTradeMode){
            1->{
                "定金 "
            }
            2->{
                "全款"
            }
            3->{
                "金融分期"
            }
            else->{
                ""
            }
        }


    }

    // Maps orderLogistics 1, 2, 3 to logistics included, self-arranged and negotiable; the default
    // 0 gives "".
    fun getLogistics():String{

        return when(orderLogistics){
            1->{
                "包物流"
            }
            2->{
                "物流自理"
            }
            3->{
                "物流可谈"
            }
            else->{
                ""
            }
        }

    }



}
