/*
 * Holds one row of a contact list for a multi-type adapter: itemType picks a TITLE header row or
 * an ITEM contact row, and the mutable fields carry the header text or the contact's details and
 * selection state.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

class PhoneContactsBean : MultiItemEntity {

    var title: String = ""
    var name: String? = null
    var phone: String? = null
    var group: String? = null
    var pinyin: String? = null
    var choose: Boolean = false

    @JvmField val itemType: Int

    override fun getItemType() = itemType

    /**
     * itemType defaults to ITEM, so only header rows need to pass TITLE.
     */
    constructor(
        itemType: Int = ITEM,
        title: String,
        name: String? = null,
        phone: String? = null,
        group: String? = null,
        pinyin: String? = null,
        choose: Boolean = false
    ) {
        this.itemType = itemType
        this.title = title
        this.name = name
        this.phone = phone
        this.group = group
        this.pinyin = pinyin
        this.choose = choose
    }

    companion object {
        val TITLE = 1
        val ITEM = 2
    }
}
