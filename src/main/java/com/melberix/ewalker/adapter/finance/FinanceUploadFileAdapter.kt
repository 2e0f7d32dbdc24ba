/*
 * Binds each upload slot (ImageSimpleModel) of the credit-application upload list to an
 * item_loan_upload_images row, showing its name, an optional image count and a thumbnail. The
 * thumbnail is chosen in a fixed order: a spreadsheet icon for the corporate-representative ID
 * slot when isUsePlaceHolder is set, else the slot's default drawable when there is no image URL,
 * else the first uploaded image loaded remotely. Every thumbnail is sized to 90 by 120 dp.
 */
package com.melberix.ewalker.adapter.finance

import android.widget.ImageView
import android.widget.TextView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ImageSimpleModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.Utils

/**
 * 申请额度界面-上传文件列表
 */
class FinanceUploadFileAdapter(var isUsePlaceHolder: Boolean = false) :
    BaseQuickAdapter<ImageSimpleModel, BaseViewHolder>(R.layout.item_loan_upload_images) {



    /**
     * Lazy, so the dp-to-pixel conversion runs on first use inside convert, when mContext is
     * available, and the result is reused for later rows.
     */
    private val width by lazy { Utils.dip2px(mContext, 90) }
    private val height by lazy { Utils.dip2px(mContext, 120) }



    override fun convert(helper: BaseViewHolder, item: ImageSimpleModel) {

        // The count label shows only for a non-zero imgCount; the spreadsheet branch below hides
        // it again.
        helper.setGone(R.id.imgCount, item.imgCount != 0)
        helper.setText(
            R.id.imgCount,
            mContext.getString(R.string.text_img_count, item.imgCount)
        )
        helper.setText(R.id.name, item.name)

        helper.getView<TextView>(R.id.name)
            .setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        val imageView = helper.getView<ImageView>(R.id.iv_upload)
        // The slot is recognised by comparing its name with that string resource, so it matches
        // only when the names are identical text.
        if (item.name == mContext.getString(R.string.text_corporate_representative_id_card)
            && isUsePlaceHolder
        ) {
            GlideApp.with(mContext).load(R.drawable.ic_excel)
                .override(width, height)
                .into(imageView)
            helper.setGone(R.id.imgCount, false)
        } else if (item.firstImageUrl.isNullOrBlank()) {
            GlideApp.with(mContext).load(item.defaultImgRedId)
                .centerCrop()
                .override(width, height)
                .into(imageView)
        } else {
            GlideApp.with(mContext)
                .load(App.instance.getImageUrl("${item.firstImageUrl}.r_400xh_300"))
                .error(R.drawable.ic_upload_normal_image)
                .placeholder(R.drawable.ic_upload_normal_image)
                .centerCrop()
                .override(width, height)
                .into(imageView)
        }

    }

}
