/*
 * Maps customer follow-up states to codes and labels, looked up by code for display or by label
 * back to the constant.
 */
package com.melberix.ewalker.enum_.crmN

import com.gg.utils.isNullOrZero

/**
 * 客户状态
 */
enum class CustomerState(val code: Int, val desc: String) {

    STATE_1(1, "已分配"),
    STATE_20(20, "跟进中"),
    STATE_30(30, "已战败"),
    STATE_40(40, "已释放");

    companion object {
        fun getDescByCode(code: Int?): String {
            // STATE_40 is excluded, so getDescByCode(40) returns "暂无" even though 40 is a declared
            // code; codes flagged by isNullOrZero also skip the scan.
            if (!isNullOrZero(code) && code != STATE_40.code) {
                for (type in values()) {
                    if ( type.code == code) {
                        return type.desc
                    }
                }
            }
            return "暂无"
        }
        fun getByDesc(desc: String?): CustomerState ?{
            if (desc.isNullOrBlank()){
                return null
            }
            for (type in values()) {
                if (type.desc == desc) return type
            }
            return null
        }
    }
}
