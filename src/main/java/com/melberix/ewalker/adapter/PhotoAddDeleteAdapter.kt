/*
 * Shows a row of photo URLs that, for the apply, other and contract types, can grow and shrink up
 * to maxPhotoCount. setNewData and the delete handler keep a blank entry at index 0 as an upload
 * slot whenever there is room, and showUpload records whether that slot is present. convert draws
 * either the slot or a photo, and wires clicks that open the shared image page as editable or
 * read-only. getImageModel and getPhotoUrls both read the same list but skip the blank slot, so it
 * never reaches navigation or the returned string.
 */
package com.melberix.ewalker.adapter

import android.view.View
import android.widget.ImageView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.dip2px
import com.gg.utils.toast

class PhotoAddDeleteAdapter constructor(
        var type: Int = TYPE_APPLY, tag: String = "tag", var maxPhotoCount: Int = 5) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_photo_add_delete) {

    /**
     * True while index 0 holds the blank upload slot. Both click handling and drawing in convert
     * read it, so it must change together with the list.
     */
    private var showUpload: Boolean = true
    var tag: String = tag
        set(value) {
            field = value
        }

    /**
     * TYPE_NORMAL has no upload slot and no delete button. The other three types share the
     * editable behaviour.
     */
    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_APPLY = 2
        const val TYPE_OTHER = 3
        const val TYPE_CONTRACT = 4
    }

    /**
     * When the list is non-empty, the caller's own list gets the blank inserted, so anyone holding
     * it also sees the extra entry. Example: with maxPhotoCount 5, three URLs become four entries
     * with the blank first, while five URLs stay five entries with no slot.
     */
    override fun setNewData(data: MutableList<String>?) {
        if (type == TYPE_APPLY || type == TYPE_OTHER || type == TYPE_CONTRACT) {
            val newData = if (data == null || data.size == 0) ArrayList() else data
            // an empty entry at position 0 stands for the upload button
            showUpload = if (newData.size < maxPhotoCount) {
                newData.add(0, "")
                true
            } else {
                false
            }
            super.setNewData(newData)
        } else {
            super.setNewData(data)
        }
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<ImageView>(com.gg.utils.R.id.image)
        // A click on any cell opens the page, not only a click on the slot. The two branches
        // differ only in isEditable and the title.
        view.setOnClickListener {
            if (showUpload && (type == TYPE_APPLY || type == TYPE_OTHER || type == TYPE_CONTRACT)) {
                // One is subtracted because data also counts the blank slot. With maxPhotoCount 5,
                // a slot plus four photos gives 4, which is below 5, so the page opens.
                if (data.size - 1 >= maxPhotoCount) {
                    mContext.toast("图片上传数量不能超过${maxPhotoCount}张")
                    return@setOnClickListener
                }
                ARouter.getInstance()
                        .build("/app/uploadMultiImage")
                        .withObject("selectedImages", getImageModel())
                        .withString("tag", tag)
                        .withBoolean("isEditable", true)
                        .withInt("imageCount", maxPhotoCount)
                        .withString("title", "上传图片")
                        .navigation()

            } else {
                ARouter.getInstance()
                        .build("/app/uploadMultiImage")
                        .withObject("selectedImages", getImageModel())
                        .withString("tag", tag)
                        .withBoolean("isEditable", false)
                        .withInt("imageCount", maxPhotoCount)
                        .withString("title", "查看图片")
                        .navigation()
            }
        }
        if (showUpload && (type == TYPE_APPLY || type == TYPE_OTHER || type == TYPE_CONTRACT)) {
            // The slot gets the upload icon, the 15dp left indent of the first cell and no delete
            // button. Returning early leaves its delete view without a click listener.
            if (helper.adapterPosition == 0) {
                val uploadIcon = if (type == TYPE_APPLY) {
                    R.drawable.ic_upload_normal_image
                } else {
                    R.drawable.ic_upload_normal_image
                }
                GlideApp.with(mContext)
                        .load(uploadIcon)
                        .error(R.drawable.ic_place_holder_high)
                        .placeholder(R.drawable.ic_place_holder_high)
                        .centerCrop()
                        .into(view)
                helper.itemView.setPadding(mContext.dip2px(15), 0, 0, 0)
                helper.setGone(R.id.delete, false)
                return
            } else {
                GlideApp.with(mContext)
                        .load(App.instance.getImageUrl(item))
                        .error(R.drawable.ic_place_holder_high)
                        .placeholder(R.drawable.ic_place_holder_high)
                        .centerCrop()
                        .into(view)
            }
        } else {
            GlideApp.with(mContext)
                    .load(App.instance.getImageUrl(item))
                    .error(R.drawable.ic_place_holder_high)
                    .placeholder(R.drawable.ic_place_holder_high)
                    .centerCrop()
                    .into(view)
        }
        // Both paddings are set because holders are recycled, and a cell once bound at position 0
        // would otherwise keep its indent.
        if (helper.adapterPosition == 0) {
            helper.itemView.setPadding(mContext.dip2px(15), 0, 0, 0)
        } else {
            helper.itemView.setPadding(0, 0, 0, 0)
        }
        // setGone shows the delete button when its flag is true, so every type except TYPE_NORMAL
        // offers it.
        helper.setGone(R.id.delete, type != TYPE_NORMAL)
        helper.getView<View>(R.id.delete).setOnClickListener {
            // adapterPosition is read when the click happens, not when the cell is bound, so the
            // entry removed matches the cell's current place.
            data.removeAt(helper.adapterPosition)
            // Example: five photos and no slot, then one is deleted. Four remain, which is below
            // 5, so the slot returns and five entries show again. Checking the first entry stops a
            // second blank being added when a slot already exists.
            if (data.size < maxPhotoCount) {
                showUpload = true
                val lastData = data.getOrNull(0)
                if (lastData == null || !lastData.isBlank()) {
                    data.add(0, "")
                }
            }
            // A full rebind makes every cell recompute its position-based padding and the slot
            // state.
            notifyDataSetChanged()
        }
    }

    /**
     * Blank entries are skipped so the upload page receives only real images.
     */
    private fun getImageModel(): ArrayList<ImageModel> {
        val result = ArrayList<ImageModel>()
        data.forEach {
            if (!it.isBlank()) {
                result.add(ImageModel(it))
            }
        }
        return result
    }

    /**
     * Joins non-empty entries with commas and drops the trailing comma. For "", "a", "b" the
     * result is "a,b"; with no photos it returns null rather than an empty string.
     */
    fun getPhotoUrls(): String? {
        var photos = ""
        data.forEach {
            if (it.isNotEmpty()) {
                photos += "$it,"
            }
        }
        if (photos.isNotEmpty()) {
            photos = photos.substring(0, photos.length - 1)
        }
        return if (photos.isEmpty()) {
            null
        } else {
            photos
        }
    }
}
