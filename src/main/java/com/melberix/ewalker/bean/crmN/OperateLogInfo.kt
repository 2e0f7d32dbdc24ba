/*
 * Holds one customer operation log entry read from JSON with Gson. Each property is bound to its
 * key through SerializedName, and every field is nullable and defaults to null, so a missing key
 * leaves that field null.
 */
package com.melberix.ewalker.bean.crmN

import com.google.gson.annotations.SerializedName

/**
 * customerLogType stays a raw integer code, with no mapping to names here.
 */
data class OperateLogInfo(
    /** String 客户id 	*/
    @SerializedName("customerId")
    var customerId: String? = null,

    /** Long 日志创建时间	*/
    @SerializedName("customerLogCreateTime")
    var customerLogCreateTime: Long? = null,

    /** String 客户日志id 	*/
    @SerializedName("customerLogId")
    var customerLogId: String? = null,

    /** 客户操作类型 */
    @SerializedName("customerLogType")
    var customerLogType: Int? = null,

    /** String 日志类型的对应id 	*/
    @SerializedName("customerLogTypeId")
    var customerLogTypeId: String? = null,

    /** String 用户id 	*/
    @SerializedName("userId")
    var userId: String? = null,

    /** String 创建人电话 	*/
    @SerializedName("userMobile")
    var userMobile: String? = null,

    /** String 创建人名称 	*/
    @SerializedName("userName")
    var userName: String? = null
)
