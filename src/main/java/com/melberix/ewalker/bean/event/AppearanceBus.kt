package com.melberix.ewalker.bean.event

/**
 * Mutable event holder; position starts at -1 and status false until set.
 */
class AppearanceBus(
    /** 0外观颜色 1 内饰颜色 */
    var src: Int = 0,

    /** 颜色 */
    var color: String? = null,

    /** 小标签位置 */
    var position: Int = -1,

    /** 选择状态 */
    var status: Boolean = false
)
