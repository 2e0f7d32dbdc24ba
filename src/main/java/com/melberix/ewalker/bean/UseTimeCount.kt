package com.melberix.ewalker.bean

/**
 * @Description: 使用时间统计
 */
data class UseTimeCount(
    var useStartTime: String? = null,
    var useEndTime: String? = null,
    var useDuration: String? = null
)
