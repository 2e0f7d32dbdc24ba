/*
 * Shows each CarType name as a bordered label. A status of true selects the text_gray1 colour with
 * the cf5a623 border drawable, and false selects text_gray with the cdddddd one. The adapter
 * starts with an empty list.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.getCompatColor

class MultiCarTypeAdapter() : BaseQuickAdapter<CarType, BaseViewHolder>(R.layout.item_multi_car_type, arrayListOf()) {

    override fun convert(helper: BaseViewHolder, item: CarType) {
        helper.setText(R.id.tvCarType,item.carTypeName)

        helper.setTextColor(R.id.tvCarType, mContext.getCompatColor(if(item.status)R.color.text_gray1 else R.color.text_gray))

        helper.setBackgroundRes(R.id.tvCarType,if(item.status) R.drawable.shape_rectangle_empty_white_cf5a623 else R.drawable.shape_rectangle_empty_white_cdddddd)
    }
}
