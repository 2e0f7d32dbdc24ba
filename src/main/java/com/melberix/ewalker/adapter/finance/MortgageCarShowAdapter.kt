/*
 * Shows one upload tile per MortgageCarUploadLicenseImageBean: its name, a required marker, and
 * either an empty-state icon or the first uploaded image with an image count. Empty tiles show an
 * upload icon while editing is allowed and a "not uploaded" icon otherwise. setCannotEditPosition
 * marks a single row as locked even when the adapter is editable, and redraws the list so the
 * change shows at once.
 */
package com.melberix.ewalker.adapter.finance

import android.widget.ImageView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.singleFinance.MortgageCarUploadLicenseImageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class MortgageCarShowAdapter(var isEditable: Boolean = true) : BaseQuickAdapter<MortgageCarUploadLicenseImageBean, BaseViewHolder>(R.layout.item_upload_car_images, mutableListOf()) {

    /**
     * A RecyclerView position, matched against helper.adapterPosition, so it counts any header
     * rows; the default -1 matches no normal position, so no row is locked.
     */
    private var cannotEditPosition:Int = -1

    /**
     * notifyDataSetChanged rebinds every row, so both the previously locked row and the newly
     * locked one redraw their icons.
     */
    fun setCannotEditPosition(cannotEditPosition:Int) {
        this.cannotEditPosition = cannotEditPosition
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder, item: MortgageCarUploadLicenseImageBean) {
        helper.setText(R.id.tvUploadTitle, item.name)
        // BaseViewHolder.setGone shows the view when passed true, so the required marker is
        // visible only for required items.
        helper.setGone(R.id.iv_required, item.isRequired)
        val imageView = helper.getView<ImageView>(R.id.iv_upload)
        if (item.imageUrls.isNullOrEmpty()) {
            // A row shows the "not uploaded" icon when the whole adapter is read-only or this row
            // is the locked one.
            if(!isEditable || cannotEditPosition == helper.adapterPosition) {
                imageView.setImageResource(R.drawable.ic_no_upload)
            } else {
                imageView.setImageResource(R.drawable.ic_upload_bg)
            }
            helper.setGone(R.id.tvImageCount, false)
        } else {
            // imageUrls holds comma-separated paths; for "a.jpg,b.jpg" the list has size 2, the
            // label reads "2张图" and only "a.jpg" is loaded as the thumbnail.
            val list = item.imageUrls!!.split(",")
            if (list.isNotEmpty()) {
                helper.setGone(R.id.tvImageCount, true)
                helper.setText(R.id.tvImageCount, "${list.size}张图")
                // The URL is the App image base, then the first path, then a fixed suffix, with
                // the car placeholder shown while loading and on error.
                GlideApp
                        .with(mContext)
                        .load(App.instance.getImageUrl() + list[0] + ".r_400xh_300")
                        .error(R.drawable.ic_car_placeholder)
                        .placeholder(R.drawable.ic_car_placeholder)
                        .centerCrop()
                        .into(imageView)
            } else {
                helper.setGone(R.id.tvImageCount, false)
                if (isEditable) {
                    imageView.setImageResource(R.drawable.ic_upload_bg)
                } else {
                    imageView.setImageResource(R.drawable.ic_no_upload)
                }
            }
        }
    }
}
