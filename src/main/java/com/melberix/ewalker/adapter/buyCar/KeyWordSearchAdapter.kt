/*
 * Lists keyword strings in item_string rows, writing each into the view whose id comes from
 * com.gg.image.R and setting a black text color on every bind.
 */
package com.melberix.ewalker.adapter.buyCar

import androidx.core.content.ContextCompat
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class KeyWordSearchAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string, arrayListOf()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(com.gg.image.R.id.text, item)
        helper.setTextColor(
            com.gg.image.R.id.text,
            ContextCompat.getColor(mContext, R.color.text_black)
        )
    }
}
