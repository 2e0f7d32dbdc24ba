/*
 * Binds photo slots to grid rows, showing a slot's local file first, else its server image
 * resolved through App.instance.getImageUrl, else its placeholder drawable. The delete button
 * appears only when the slot has a local or server path. A cover overlay marks the one row whose
 * adapter position equals selectedPosition, and setSelectedPosition moves that mark by rebinding
 * every row.
 */
package com.melberix.ewalker.adapter.carManager

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.photo.BasicPhotoModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

//基础图片上传
class BasicTakePhotoAdapter(var isShowRemark: Boolean = true) : BaseQuickAdapter<BasicPhotoModel, BaseViewHolder>(R.layout.item_recycler_takepic_basic, ArrayList()) {

    //选中position
    private var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: BasicPhotoModel) {
        // Registering the delete icon as a child click passes its taps to the adapter's
        // item-child-click listener instead of the row click.
        helper.addOnClickListener(R.id.iv_delete)
        //是否显示删除按钮
        helper.setGone(R.id.iv_delete, !(item.localpath.isNullOrEmpty() && item.path.isNullOrEmpty()))

        //加载图片
        val imageView = helper.getView<ImageView>(R.id.iv_image)
        if (!item.localpath.isNullOrEmpty()) {//加载本地图片
            GlideApp.with(mContext)
                .load(item.localpath)
                .centerCrop()
                .into(imageView)
        } else {
            if (!item.path.isNullOrEmpty()) {//加载网络图片
                GlideApp.with(mContext)
                    .load(App.instance.getImageUrl(item.path))
                    .centerCrop()
                    .into(imageView)
            } else {
                //加载默认占位图
                GlideApp.with(mContext).clear(imageView)
                // Clearing the Glide request first keeps an earlier load, started when this
                // recycled row showed another slot, from later replacing the placeholder.
                helper.setImageResource(R.id.iv_image, item.placeholderDrawableId)
            }
        }

        //图片标题
        helper.setText(R.id.tv_title, if (item.isNeed) "*${item.remark}" else item.remark)
        // setGone shows the title only when remark is non-empty and isShowRemark is true, so a
        // required slot with an empty remark shows no bare asterisk.
        helper.setGone(R.id.tv_title, !item.remark.isNullOrEmpty() && isShowRemark)
        //选中状态
        if (selectedPosition == helper.adapterPosition) {
            // Only the row matching selectedPosition shows the cover, and every other row hides
            // it, so the starting value of -1 leaves all rows uncovered.
            helper.setGone(R.id.coverView, true)
        } else {
            helper.setGone(R.id.coverView, false)
        }
    }

    //设置选中位置
    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        // A full rebind is needed because the previously selected row must also hide its cover.
        notifyDataSetChanged()
    }

}
