/*
 * Shows contract image thumbnails, capped at four cells. When there are more than four images, the
 * fourth cell carries an overlay showing how many are hidden. Each thumbnail URL is resolved
 * through App, and Glide loads it with a placeholder drawable on error.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class ContractImageAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_contract_image, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: String) {
        val imageView = helper.getView<ImageView>(R.id.iv_upload)
        // A size suffix is appended to the stored key before App turns it into a URL.
        val picUrl = App.instance.getImageUrl("$item.r_400xh_300")
        // For example, with 7 images, positions 0 to 3 are shown and the overlay on position 3
        // reads "+3".
        helper.setGone(R.id.rlSelected, helper.adapterPosition == 3 && mData.size > 4)
        helper.setText(R.id.tvSelectedCount, if (mData.size > 4) "+${mData.size - 4}" else "")
        GlideApp.with(mContext)
            .load(picUrl)
            .error(R.drawable.ic_contract_place_holder)
            .centerCrop()
            .into(imageView)
    }

    /**
     * Only four rows are bound, whatever the size of mData.
     */
    override fun getItemCount(): Int =
        if (mData.size > 4) 4 else super.getItemCount()


}
