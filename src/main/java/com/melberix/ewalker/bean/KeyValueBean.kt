package com.melberix.ewalker.bean

/**
 *  描述：  通用key-value实体类
 */
data class KeyValueBean(
        var key: String? = "",
        var value: String? = ""
        )
