/*
 * Gson-mapped entry for one market function. Equality and hashing use only functionNum, so beans
 * with the same code but different ids, names or times count as one element in sets, maps and list
 * lookups.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class FunctionBean(
    @SerializedName("functionCreateTime")
    var functionCreateTime: Long? = 0,
    @SerializedName("functionId")
    var functionId: String? = "",
    @SerializedName("functionName")
    var functionName: String? = "",
    // 厅务中心    1001
    // 员工管理    2001
    // 权限维护    2002
    // 资料管理    2003
    // 素材中心    2004
    @SerializedName("functionNum")
    var functionNum: Int? = 0,
    @SerializedName("functionUpdateTime")
    var functionUpdateTime: Long? = 0,
    @SerializedName("marketId")
    var marketId: String? = ""
) {

    /**
     * Codes compared against functionNum, matching the list in the field comment.
     */
    companion object {
        const val FUNCTION_1001 = 1001
        const val FUNCTION_2001 = 2001
        const val FUNCTION_2002 = 2002
        const val FUNCTION_2003 = 2003
        const val FUNCTION_2004 = 2004
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        val that = other as FunctionBean
        if (functionNum != that.functionNum) return false
        return true
    }

    /**
     * Hashes functionNum alone to stay consistent with equals; a null code hashes to 0.
     */
    override fun hashCode(): Int {
        return functionNum?.hashCode() ?: 0
    }
}
