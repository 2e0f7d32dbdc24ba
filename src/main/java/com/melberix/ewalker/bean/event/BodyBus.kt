/*
 * Holds one car body choice: name, tag position, optional type, selected flag.
 */
package com.melberix.ewalker.bean.event

/**
 * Defaults are empty name, position -1, null type, unselected.
 */
class BodyBus(
    /** 车身名称 */
    var name: String = "",

    /** 车身标签位置 */
    var position: Int = -1,

    /** 车身状态 */
    var type: Int? = null,

    /** 选中状态 */
    var status: Boolean = false
)
