/*
 * Maps customer-list categories to numeric codes and Chinese display labels, with lookups in both
 * directions in the companion object.
 */
package com.melberix.ewalker.enum_.crmN

import com.gg.utils.isNullOrZero

/**
 * 客户类型
 */
enum class CustomerManagerType (val code: Int, val desc: String) {

    STATE_0(0, "全部客户"),
    STATE_1(1, "我的客户"),
    STATE_2(2, "客户公海");

    companion object {
        fun getDescByCode(code: Int?): String {
            // Codes that isNullOrZero flags skip the scan; those codes, and any code with no
            // matching entry, fall through to the "暂无" placeholder.
            if (!isNullOrZero(code)) {
                for (type in CustomerManagerType.values()) {
                    if (type.code == code) {
                        return type.desc
                    }
                }
            }
            return "暂无"
        }
        fun getByDesc(desc: String?): CustomerManagerType ?{
            // A null or blank label returns null before scanning; otherwise only an exact label
            // match returns a constant.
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
