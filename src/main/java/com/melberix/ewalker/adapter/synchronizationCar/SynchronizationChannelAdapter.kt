/*
 * Binds each SynchronizationCarBean to a grid tile showing the channel logo and channel name. The
 * logo is decoded at a size derived from the screen width, and the tile's count label is always
 * hidden.
 */
package com.melberix.ewalker.adapter.synchronizationCar

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.synchronizationCar.SynchronizationCarBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.dip2px
import com.gg.utils.screenWidth

/**
 * title：同步渠道列表
 */
class SynchronizationChannelAdapter(data: ArrayList<SynchronizationCarBean> = ArrayList()) : BaseQuickAdapter<SynchronizationCarBean, BaseViewHolder>(
        R.layout.item_workbench, data) {
    override fun convert(helper: BaseViewHolder, item: SynchronizationCarBean) {
        // Two columns with three 16dp gaps. For example, a 1080px screen at 3x density gives (1080
        // - 3*48) / 2 = 468px.
        val width = (mContext.screenWidth() - 3 * mContext.dip2px(16)) / 2
        val img =  helper.getView<ImageView>(R.id.item_img)
        GlideApp.with(mContext)
                .load(App.getInstance().getImageUrl(item.mappingChannelLogo))
                .error(R.drawable.ic_channel_place_holder)
                .placeholder(R.drawable.ic_channel_place_holder)
                .override(width, width * 100 / 165)
                .into(img)
        // setGone with false hides count_text completely, since the shared layout carries a count
        // these tiles don't use.
        helper.setGone(R.id.count_text, false)
        helper.setText(R.id.item_text, item.mappingChannelName)
    }
}
