/*
 * Top-level expandable row for a city in a market list, with Market entries as its children.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 市场所在城市列表
 *
 * @property name 城市名称
 * @property isSelect 是否选中
 */
data class CityOfMarketGroup(
    var isSelect: Boolean,
    @SerializedName("name")
    var name: String? = ""
) : AbstractExpandableItem<Market>(), MultiItemEntity {


    /**
     * Type 0 and level 0 mark this as the outermost group row.
     */
    override fun getItemType() = 0

    override fun getLevel() = 0
}
