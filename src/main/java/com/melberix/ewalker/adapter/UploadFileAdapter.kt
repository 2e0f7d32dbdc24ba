/*
 * Binds LoanImageModel cells in a grid with a title, an image and a delete button, and shows the
 * default drawable until imageUrls is set. Cell sizes are computed lazily from the attached
 * GridLayoutManager's span count and the screen width. The adapter must therefore be on a
 * RecyclerView with a GridLayoutManager before the first bind, and the sizes stay fixed after
 * that.
 */
package com.melberix.ewalker.adapter

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.LoanImageModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.Utils
import com.gg.utils.screenWidth
import java.math.BigDecimal
import java.math.RoundingMode

class UploadFileAdapter(var isEditable: Boolean = true) : BaseQuickAdapter<LoanImageModel, BaseViewHolder>(R.layout.item_warranty_adapter) {

    private val spanCount by lazy {
        (recyclerView.layoutManager as GridLayoutManager).spanCount
    }

    private val baseWidth by lazy {
        (mContext.screenWidth() - Utils.dip2px(mContext, 8) * spanCount * 2) / spanCount
    }

    /**
     * Height is 8/11 of the cell width plus 4. On a 1080px screen with 3 spans and dip2px(8)
     * returning 24, baseWidth is (1080 - 144) / 3 = 312, height is 226 + 4 = 230, and width is
     * 306.
     */
    val height by lazy {
        (BigDecimal(baseWidth)
                .divide(BigDecimal(11), 6, RoundingMode.HALF_DOWN) * BigDecimal(8)).toInt() + 4
    }

    val width by lazy {
        baseWidth - Utils.dip2px(mContext, 2)
    }

    override fun convert(helper: BaseViewHolder, item: LoanImageModel) {
        helper.setText(R.id.title, item.name)

        val imageView = helper.getView<ImageView>(R.id.iv_upload)

        if (item.imageUrls.isNullOrBlank()) {
            helper.setGone(R.id.delete, false)

            GlideApp.with(mContext)
                    .load(item.defaultImgRedId)
                    .centerCrop()
                    .override(width, height)
                    .into(imageView)
        } else {
            helper.setGone(R.id.delete, true)

            GlideApp.with(mContext)
                    .load(App.instance.getImageUrl(item.imageUrls, ".r_400xh_300"))
                    .error(item.defaultImgRedId)
                    .placeholder(item.defaultImgRedId)
                    .centerCrop()
                    .override(width, height)
                    .into(imageView)
        }

        if (isEditable.not()) {
            helper.setGone(R.id.delete, false)
        }

        helper.addOnClickListener(R.id.delete)
    }

}
