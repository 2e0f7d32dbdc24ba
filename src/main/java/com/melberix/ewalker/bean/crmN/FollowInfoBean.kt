/*
 * Carries one follow-up record that Gson fills from JSON keys named like the fields, each nullable
 * and null by default; getFollowType turns the numeric followMode into a display label.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

//跟进信息
data class FollowInfoBean(
    @SerializedName("customerId")
    var customerId: String? = null,
    @SerializedName("fixtureChance")
    var fixtureChance: Int? = null,
    @SerializedName("followMode")
    var followMode: Int? = null, //：跟进方式，1：电话，2：微信，3：短信，4：邮件，其他值：其他
    @SerializedName("followRemark")
    var followRemark: String? = null, //：备注
    @SerializedName("followUpCreateTime")
    var followUpCreateTime: Long? = null, //：跟进时间
    @SerializedName("followUpId")
    var followUpId: String? = null, //：跟进id
    @SerializedName("levelTxt")
    var levelTxt: String? = null,
    @SerializedName("nextFollowTime")
    var nextFollowTime: Long? = null, //：下次跟进时间
    @SerializedName("upLevelId")
    var upLevelId: String? = null,
    @SerializedName("operateHistory")
    var operateHistory: OperateHistoryInfo? = null
) {

    /**
     * Never returns null: modes 1 to 4 get fixed labels, while null or any other number, such as 0
     * or 7, falls to the else label.
     */
    fun getFollowType():String{
      return  when (followMode) {
             1 -> {
                 "电话"
             }
             2 -> {
                 "微信"
             }
             3 -> {
                 "短信"
             }

             4 -> {
                 "邮件"
             }
            else -> {
                "其他"
            }
        }
    }

}
