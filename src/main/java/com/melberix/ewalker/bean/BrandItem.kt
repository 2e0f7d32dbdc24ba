/*
 * Wraps a brand as a row for a multi-type list adapter, where TITLE (1) marks a header row and
 * ITEM (2) a brand row; choose here is separate from Brand.choose.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 品牌列表 item
 */
class BrandItem(
        @JvmField val itemType: Int,
        var title: String,
        var brand: Brand?,
        var group: String? = null
) : MultiItemEntity {
    var choose = false

    override fun getItemType() = itemType

    companion object {
        val TITLE = 1
        val ITEM = 2
    }

}
