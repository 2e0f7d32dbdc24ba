package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row under a ModelConf group (view type 1 of ConfAdapter/ConfAdapter2): either a text row
 * (isShowRight, confName: confValue) or an option the user ticks (selectedState).
 */
class ChildCarConf(
    var confId: String? = null,
    var parentId: String? = null,
    var confName: String? = null,
    var confValue: String? = null,
    var selectedState: Boolean? = false,
    var isShowRight: Boolean = false
) : MultiItemEntity {

    /** A text row: name and its explanation. */
    constructor(parentId: String?, name: String?, car_explain: String?) : this(null, parentId, name, car_explain, false, true)

    override fun getItemType() = 1
}
