package com.melberix.ewalker.bean

/**
 *
 * @property isChoose 是否选中： false 未选中 true 选中
 */
data class ChildStatusChooseBean(var id: Int, var name: String, var isChoose: Boolean = false)
