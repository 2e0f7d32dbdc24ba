/*
 * Binds one photo-set entry of the car-credit authorisation list into item_car_credit_photo: a
 * thumbnail, the set's name with a required marker, a picture count and, when the adapter is not
 * enabled, a change-state label. The comma-separated filePath of each bean sets both the count and
 * the thumbnail. The first path in it is resolved through App.instance.getImageUrl and loaded with
 * Glide. mEnabled is read on every bind, so a change to it shows on rows bound afterwards.
 */
package com.melberix.ewalker.adapter.finance

import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.CarCreditImageBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.getCompatColor
import com.gg.utils.getCompatDrawable

/**
 * 车贷授信 - 展示套照相关
 */
class CarCreditPhotoAdapter(var mEnabled : Boolean = true) :
    BaseQuickAdapter<CarCreditImageBean, BaseViewHolder>(R.layout.item_car_credit_photo, mutableListOf()) {

    // 必填小图标
    val drawable: Drawable? by lazy {
        // Bounds are set here because setCompoundDrawables, which convert uses, draws nothing for
        // a drawable that has no bounds.
        val drawable = getCompatDrawable(mContext, R.drawable.ic_required_small)
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        drawable
    }

    private val colorWhite: Int by lazy { getCompatColor(mContext, R.color.white) }
    private val colorOrange: Int by lazy { getCompatColor(mContext, R.color.main_orange) }

    override fun convert(helper: BaseViewHolder, item: CarCreditImageBean) {
        val ivCreditImage = helper.getView<ImageView>(R.id.ivCreditImage)
        val tvCreditName = helper.getView<TextView>(R.id.tvCreditName)
        var url = ""

        helper.addOnClickListener(R.id.tvDel)
        helper.setGone(R.id.tvDel, false)

        // Only a disabled adapter shows tvChangeState. A null changedState hides it, 1 shows 变更中
        // in orange, 2 shows 已变更 in white, and any other code shows empty white text.
        if (!mEnabled) {
            helper.setGone(R.id.tvDel, false)
            helper.setGone(R.id.tvChangeState, true)
            item.run {
                if (changedState == null) helper.setGone(R.id.tvChangeState, false)
                else {
                    helper.setText(
                        R.id.tvChangeState,
                        when (changedState) {
                            1 -> "变更中"
                            2 -> "已变更"
                            else -> ""
                        }
                    )
                    helper.setTextColor(
                        R.id.tvChangeState,
                        if (changedState == 1) colorOrange else colorWhite
                    )
                }
            }
        }
        else helper.setGone(R.id.tvChangeState, false)

        if (item.isNeed) tvCreditName.setCompoundDrawables(drawable, null, null, null)
        else tvCreditName.setCompoundDrawables(null, null, null, null)

        item.filePath.let {
            if (it.isNullOrBlank()) {
                helper.setVisible(R.id.tvImageCount, false)
            } else {
                // For "a.jpg,b.jpg" the count reads 2张图 and a.jpg becomes the thumbnail; a null or
                // blank path hides the count instead.
                val photos = it.split(",")
                if (photos.isNotEmpty()) {
                    helper.setVisible(R.id.tvImageCount, true)
                    helper.setText(R.id.tvImageCount, "${photos.size}张图")
                    url = photos[0]
                } else
                    helper.setVisible(R.id.tvImageCount, false)
            }
        }

        // With no path the upload background stands in for the thumbnail. Otherwise the same
        // placeholder covers both the time spent loading and a failed load.
        if (url.isNullOrEmpty()) {
            ivCreditImage.setImageResource(R.drawable.ic_upload_credit_bg)
        } else {
            GlideApp.with(mContext)
                .load(App.instance.getImageUrl(url))
                .centerCrop()
                .placeholder(R.drawable.item_car_placeholder)
                .error(R.drawable.item_car_placeholder)
                .into(ivCreditImage)
        }

        helper.setText(R.id.tvCreditName, item.photoName)
    }
}
