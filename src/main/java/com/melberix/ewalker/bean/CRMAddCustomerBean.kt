/*
 * Holds one CRM customer record together with its purchase intention, read from and written to
 * JSON through Gson. The three label getters turn the integer codes 1 to 3 for purpose, purchase
 * type and payment method into their Chinese display text. cloneIntentions copies the intention
 * data and the customer phone from this instance into another bean, so a second record can start
 * from the same intention.
 */
package com.melberix.ewalker.bean

import com.melberix.ewalker.bean.crmN.IntentionModel
import com.google.gson.annotations.SerializedName

data class CRMAddCustomerBean(
    @SerializedName("age")
    var age: Int? = null,
    @SerializedName("birthday")
    var birthday: String? = null,
    @SerializedName("channelId")
    var channelId: String? = "",
    @SerializedName("channelName")
    var channelName: String? = null,
    @SerializedName("cityId")
    var cityId: String? = "",
    @SerializedName("cityName")
    var cityName: String? = "",
    @SerializedName("customer")
    var customer: CRMCustomer =  CRMCustomer(),
    @SerializedName("customerAddress")
    var customerAddress: String? = "",
    @SerializedName("customerCard")
    var customerCard: String? = "",
    @SerializedName("customerId")
    var customerId: String = "",
    @SerializedName("customerName")
    var customerName: String? = "",
    @SerializedName("customerShopId")
    var customerShopId: String = "",
    @SerializedName("followerId")
    var followerId: String? = null,
    @SerializedName("levelId")
    var levelId: String? = "",
    @SerializedName("levelTxt")
    var levelTxt: String? = null,
    @SerializedName("provinceId")
    var provinceId: String? = "",
    @SerializedName("provinceName")
    var provinceName: String? = "",
    @SerializedName("sex")
    var sex: Int? = 0,

    var intentionChannelId:String? =  null, // "意向渠道ID";
    var intentionChannelName:String? =  null, // "意向渠道名称";
    var followerName: String? = null,
    var getTime: String? = null,
    var purchaseMode: Int? =null,// "购买方式：1：定金 2：全款 3：金融分期";
    var purchaseNature: Int? = null,// "购买类型 1首次购买2增值3换购";
    var purpose: Int? =  null,// "用途：1：个人 2：公司 3：其他";
    var modelList:String? =  null,
    var intentionBudgetMaxd: Double? =  null,
    var intentionBudgetMaxdStr: String? =  null,
    var intentionBudgetMind: Double? =  null,
    var intentionBudgetMindStr: String? =  null,
    var intentionRemark: String? = null,
    var intentionModelList: List<IntentionModel> = arrayListOf(),
    var intentionId:String? =  null,
    var customerContactName:String? =  null,
    var customerMobile:String? =  null,
)
{
    // Maps purpose to its label: 1 gives "个人", 2 gives "公司" and 3 gives "其他". A null or any other
    // code, for example 4, gives null.
    fun getUseString(): String? {
        return if (purpose == null){
            null
        }else if (purpose == 1){
            return "个人"
        }else if (purpose == 2){
            return "公司"
        }else if (purpose == 3){
            return "其他"
        }else {
            return null
        }
    }

    // Maps purchaseNature the same way: 1 gives "首次购买", 2 gives "增值" and 3 gives "换购". A null or
    // any other code gives null.
    fun getNatureStr():String? {
        return if (purchaseNature == null){
            null
        }else if (purchaseNature == 1){
            return "首次购买"
        }else if (purchaseNature == 2){
            return "增值"
        }else if (purchaseNature == 3){
            return "换购"
        }else {
            return null
        }
    }

    // Maps purchaseMode the same way: 1 gives "定金", 2 gives "全款" and 3 gives "金融分期". A null or any
    // other code gives null.
    fun getBuyCarMole():String? {
        return if (purchaseMode == null){
            null
        }else if (purchaseMode == 1){
            return "定金"
        }else if (purchaseMode == 2){
            return "全款"
        }else if (purchaseMode == 3){
            return "金融分期"
        }else {
            return null
        }
    }

    // Copies data from this instance into the argument and overwrites the target's values,
    // including with nulls. Fields such as intentionModelList, intentionRemark, modelList and
    // customerName are not copied.
    fun cloneIntentions(crmAddCustomerBean: CRMAddCustomerBean) {
        // Gson can leave a non-null Kotlin property null when the JSON holds null, so the target
        // gets a fresh customer before it is written to.
        if (crmAddCustomerBean.customer == null){
            crmAddCustomerBean.customer = CRMCustomer()
        }
        // Only the phone is copied into the target's customer; its other customer fields keep
        // their current values.
        crmAddCustomerBean.customer.customerPhone = customer.customerPhone
        crmAddCustomerBean.intentionBudgetMind = intentionBudgetMind
        crmAddCustomerBean.intentionBudgetMaxd = intentionBudgetMaxd
        crmAddCustomerBean.intentionBudgetMaxdStr = intentionBudgetMaxdStr
        crmAddCustomerBean.intentionBudgetMindStr = intentionBudgetMindStr
        crmAddCustomerBean.intentionChannelName = intentionChannelName
        crmAddCustomerBean.intentionChannelId = intentionChannelId
        crmAddCustomerBean.purchaseMode = purchaseMode
        crmAddCustomerBean.purchaseNature = purchaseNature
        crmAddCustomerBean.purpose = purpose
        crmAddCustomerBean.intentionId = intentionId

    }
}
