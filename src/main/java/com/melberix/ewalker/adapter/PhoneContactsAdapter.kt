/*
 * Lists PhoneContactsBeans as TITLE headers and ITEM rows. An ITEM row shows the name and phone
 * separated by two spaces, with its logo removed. Chosen rows get orange text and a visible check
 * mark; the others get text_black3 and an invisible check mark. The adapter starts with an empty
 * list.
 */
package com.melberix.ewalker.adapter

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.PhoneContactsBean
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PhoneContactsAdapter : BaseMultiItemQuickAdapter<PhoneContactsBean, BaseViewHolder>(arrayListOf()) {
    init {
        addItemType(PhoneContactsBean.TITLE, R.layout.item_header)
        addItemType(PhoneContactsBean.ITEM, R.layout.item_brand)
    }

    override fun convert(helper: BaseViewHolder, item: PhoneContactsBean) {
        when (helper.itemViewType) {
            PhoneContactsBean.TITLE -> helper.setText(R.id.title_text, item.title)
            PhoneContactsBean.ITEM ->
                helper.setGone(R.id.logo, false)
                        .setText(R.id.brand, item.name + "  " + item.phone)
                        .run {
                            // Both branches set the colour and the check-mark visibility because
                            // rows are recycled; the check image is set again each time a chosen
                            // row binds.
                            if (item.choose) {
                                setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_orange))
                                setVisible(R.id.check_mark, true)
                                setImageResource(R.id.check_mark, R.drawable.ic_check_mark)
                            } else {
                                setTextColor(R.id.brand, ContextCompat.getColor(mContext, R.color.text_black3))
                                setVisible(R.id.check_mark, false)
                            }
                        }
        }
    }
}
