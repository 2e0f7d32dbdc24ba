/*
 * Maps the sub-categories of a user's own customers to codes and labels, with code-to-label and
 * label-to-constant lookups.
 */
package com.melberix.ewalker.enum_.crmN

import com.gg.utils.isNullOrZero

/**
 * 客户类型
 */
enum class MyCustomerType (val code: Int, val desc: String) {

    STATE_0(0, "我负责的"),
    STATE_1(1, "我协助的"),
    STATE_2(2, "历史客户");

    companion object {
        fun getDescByCode(code: Int?): String {
            // Codes that isNullOrZero flags, and codes with no matching entry, both yield the "暂无"
            // placeholder.
            if (!isNullOrZero(code)) {
                for (type in MyCustomerType.values()) {
                    if (type.code == code) {
                        return type.desc
                    }
                }
            }
            return "暂无"
        }
        fun getByDesc(desc: String?): MyCustomerType ?{
            // A null or blank label returns null; otherwise only an exact match returns a
            // constant.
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
