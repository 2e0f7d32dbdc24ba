/*
 * Carries a customer's operation-history record, with intention models and car types stored as raw
 * JSON strings that are parsed into lists on demand.
 */
package com.melberix.ewalker.bean.crmN

import com.melberix.ewalker.bean.CarType
import com.gg.utils.GsonUtil
import com.google.gson.annotations.SerializedName

import java.util.ArrayList

class OperateHistoryInfo(
        @SerializedName("intentionList")
        var intentionList: String? = null,
        @SerializedName("carTypeList")
        var carTypeList: String? = null
) : BaseCustomerInfo() {
    /**
     * 获取意向车型json字符串对应的集合
     */
    fun parseIntentionList(): ArrayList<IntentionModel> {
        // A null, empty or whitespace-only string yields a new empty list without calling
        // GsonUtil. Otherwise the JSON is parsed again on every call, because nothing is cached.
        return if (intentionList != null && !intentionList!!.isBlank()) GsonUtil.jsonToList(intentionList!!, IntentionModel::class.java) else arrayListOf()
    }

    /**
     * 获取客户车型json字符串对应的集合
     */
    fun parseCarTypeList(): ArrayList<CarType> {
        // Applies the same blank check to carTypeList and produces CarType elements.
        return if (carTypeList != null && !carTypeList!!.isBlank()) GsonUtil.jsonToList(carTypeList!!, CarType::class.java) else arrayListOf()
    }
}
