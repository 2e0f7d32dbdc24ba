/*
 * Models a CRM customer that extends BaseCustomerInfo with intention, car type and mobile lists,
 * and can be carried by Gson or Java serialization. setCustomerField fills an instance from an
 * OperateHistoryInfo record. The computed properties turn numeric codes into Chinese display
 * labels, and two helpers join car type names or intention car IDs into comma-separated strings.
 * isDiff compares this instance with another field by field and uses those joined strings for the
 * two lists, so both objects should be fully populated before it is called.
 */
package com.melberix.ewalker.bean.crmN

import com.melberix.ewalker.bean.CarType
import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Customer(
        @SerializedName("intentionList")
        var intentionList: MutableList<IntentionModel> = mutableListOf(),

        @SerializedName("carTypeList")
        var carTypeList: ArrayList<CarType> = arrayListOf(),

        @SerializedName("baseMobileInfos")
        var baseMobileInfos: ArrayList<CustomerMobile> = arrayListOf()
) : BaseCustomerInfo(), Serializable {

    /**
     * Overwrites the inherited fields on this instance in place with the history record's values,
     * nulls included; the intention and car type lists are replaced by whatever the record's parse
     * methods return, not merged.
     */
    fun setCustomerField(historyCustomerInfo: OperateHistoryInfo) {
        this.apply {

            age = historyCustomerInfo.age
            birthday = historyCustomerInfo.birthday
            budgetMax = historyCustomerInfo.budgetMax
            budgetMin = historyCustomerInfo.budgetMin
            channels = historyCustomerInfo.channels
            cityId = historyCustomerInfo.cityId
            cityName = historyCustomerInfo.cityName
            customerAddress = historyCustomerInfo.customerAddress
            customerCard = historyCustomerInfo.customerCard
            customerCreateTime = historyCustomerInfo.customerCreateTime
            customerGender = historyCustomerInfo.customerGender
            customerId = historyCustomerInfo.customerId
            customerName = historyCustomerInfo.customerName
            customerNo = historyCustomerInfo.customerNo
            customerUpdateTime = historyCustomerInfo.customerUpdateTime
            fixtureChance = historyCustomerInfo.fixtureChance
            followState = historyCustomerInfo.followState
            followerId = historyCustomerInfo.followerId
            intentionList = historyCustomerInfo.parseIntentionList()
            levelId = historyCustomerInfo.levelId
            levelTxt = historyCustomerInfo.levelTxt
            mobiles = historyCustomerInfo.mobiles
            provinceName = historyCustomerInfo.provinceName
            provinceId = historyCustomerInfo.provinceId
            purchaseMode = historyCustomerInfo.purchaseMode
            purchaseNature = historyCustomerInfo.purchaseNature
            purpose = historyCustomerInfo.purpose
            remark = historyCustomerInfo.remark
            shopId = historyCustomerInfo.shopId
            carTypeList = historyCustomerInfo.parseCarTypeList()
        }
    }

    /**
     * Maps the purpose code: 1 is individual, 2 is company and 3 is other; null or any other value
     * yields an empty string.
     */
    val purposeStr: String get() {
        return when (this.purpose) {
            1 -> "个人"
            2 -> "公司"
            3 -> "其他"
            else -> ""
        }

    }

    /**
     * A purchaseMode of 1 reads as cash and 2 as mortgage; anything else, null included, shows as
     * empty text.
     */
    val payType: String get() {
        return when (this.purchaseMode) {
            1 -> "现金"
            2 -> "按揭"
            else -> ""
        }
    }

    /**
     * A purchaseNature of 1 is a first purchase, 2 an additional purchase and 3 a replacement;
     * other values give empty text.
     */
    val buyNature: String get() {
        return when (this.purchaseNature) {
            1 -> "首次购买"
            2 -> "增购"
            3 -> "置换"
            else -> ""
        }
    }

    //获取车型名称
    fun getCarTypeNames(): String? {
        // Appends each carTypeName followed by a comma, then cuts off the last comma, so types A
        // and B give "A,B". An empty list leaves the builder empty, so the result is null rather
        // than an empty string.
        return carTypeList.let { list ->
            StringBuilder().run {
                for (carType in list) {
                    append("${carType.carTypeName},")
                }
                if (this.isNotEmpty())
                    substring(0, this.length.minus(1))
                else
                    null
            }
        }
    }

    //获取意向车型列表
    private fun getIntentionCarIdList(): String? {
        // Builds the same comma-joined form from each intention's carId, so IDs 3 and 7 give
        // "3,7"; an empty intentionList returns null. It is private and is used only by isDiff.
        return intentionList.let { list ->
            StringBuilder().run {
                list.forEach {
                    append("${it.carId}")
                    append(",")
                }
                if (this.isNotEmpty()) substring(0, this.length.minus(1))
                else
                    null
            }
        }
    }

    //检测是否修改
    fun isDiff(newCustomer: Customer): Boolean {
        // Returns true only when every listed field equals its counterpart, so an unchanged
        // customer yields true. A null value on the other customer is replaced by an empty string
        // before most comparisons. The car type names and intention car IDs are compared as joined
        // strings, so the same items in a different order count as a mismatch.
        return customerName.equals(newCustomer.customerName)
                .and(mobiles.equals(newCustomer.mobiles ?: ""))
                .and(levelId.equals(newCustomer.levelId ?: ""))
                .and(provinceId.equals(newCustomer.provinceId ?: ""))
                .and(cityId.equals(newCustomer.cityId ?: ""))
                .and(customerGender == (newCustomer.customerGender ?: ""))
                .and(customerCard.equals(newCustomer.customerCard ?: ""))
                .and(birthday == (newCustomer.birthday ?: ""))
                .and(age == (newCustomer.age ?: ""))
                .and(customerAddress.equals(newCustomer.customerAddress ?: ""))
                .and((getCarTypeNames()).equals(newCustomer.getCarTypeNames() ?: ""))
                .and((budgetMax == (newCustomer.budgetMax ?: "")))
                .and((budgetMin == (newCustomer.budgetMin ?: "")))
                .and((purpose == (newCustomer.purpose ?: "")))
                .and((purchaseNature == (newCustomer.purchaseNature ?: "")))
                .and((purchaseMode == (newCustomer.purchaseMode ?: "")))
                .and(getIntentionCarIdList().equals(newCustomer.getIntentionCarIdList() ?: ""))

    }
}
