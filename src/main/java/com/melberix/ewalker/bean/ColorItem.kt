package com.melberix.ewalker.bean

/**
 * 颜色Item
 *
 * @property color 颜色值
 * @property colorDrawable 颜色Drawable资源id
 * @property status 状态
 */
class ColorItem(var color: String, val colorDrawable: Int, var status:Boolean = false) {

}
