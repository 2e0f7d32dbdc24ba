/*
 * Shows contract images in a list with an add cell, and starts uploading any local image the first
 * time it is bound. Each ImageModel carries its own upload state: loadStatus, isUpLoading and
 * pathUrl are set before the upload and updated by its callbacks, which then rebind only that
 * item. selectedModel switches every non-add cell into a selection view that hides upload progress
 * and errors.
 */
package com.melberix.ewalker.adapter

import android.text.TextUtils
import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.utils.UpdateImageUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.melberix.ewalker.utils.UpdateListener

class UploadContractImageAdapter : BaseQuickAdapter<ImageModel, BaseViewHolder>(R.layout.item_upload_contract_image) {

    /**
     * Read on each bind; change it through setSelectedMode so that every row is redrawn.
     */
    var selectedModel = false

    companion object {
        /**
         * 上传失败
         */
        const val UPLOAD_FAIL = 1
        /**
         * 上传
         */
        const val UPLOAD_NORMAL = 2
        /**
         *上传中
         */
        const val UPLOAD_IN_PROGRESS = 3
    }

    fun setSelectedMode(isSelectedMode: Boolean) {
        selectedModel = isSelectedMode
        notifyDataSetChanged()
    }

    private fun notifyItemUpdated(item: ImageModel) {
        // The item is found by identity rather than by a stored position, because the list may
        // have changed while the upload ran. An item no longer in data is ignored, and header
        // views are counted in the adapter position.
        val index = data.indexOfFirst { it === item }
        if (index >= 0) {
            notifyItemChanged(index + headerLayoutCount)
        }
    }

    override fun convert(helper: BaseViewHolder, item: ImageModel) {
        val ivUpload = helper.getView<ImageView>(R.id.iv_upload)
        helper.addOnClickListener(R.id.iv_upload)
        helper.addOnClickListener(R.id.tvUploadFail)

        //正在上传
        helper.setVisible(R.id.progressBar, item.loadStatus == UPLOAD_IN_PROGRESS)
        //上传失败
        if (item.loadStatus == UPLOAD_FAIL) {
            helper.setVisible(R.id.iv_upload_error, true)
        } else {
            helper.setVisible(R.id.iv_upload_error, false)

        }
        // The add cell returns early, so it never loads an image or starts an upload.
        if (item.isAddItem) {
            ivUpload.setImageResource(R.drawable.ic_upload_contract)
            helper.setGone(R.id.tvUploadFail, false)
            helper.setVisible(R.id.progressBar, false)
            helper.setGone(R.id.rlSelected, false)
            return
        } else {
            ivUpload.setImageResource(0)
            if (item.loadStatus == UPLOAD_NORMAL) {
                helper.setGone(R.id.tvUploadFail, true)
            } else {
                helper.setGone(R.id.tvUploadFail, false)
            }
            helper.setGone(R.id.tvUploadFail, false)
            // In selection mode the selection overlay follows item.status, and all upload
            // indicators are hidden.
            if (selectedModel) {
                helper.setVisible(R.id.iv_upload_error, false)
                helper.setGone(R.id.tvUploadFail, false)
                helper.setVisible(R.id.progressBar, false)
                helper.setGone(R.id.rlSelected, item.status)
            } else {
                helper.setGone(R.id.rlSelected, false)
            }


        }

        var imageStringUrl: String? = null
        // A remote path takes priority over the local file, so an uploaded image is shown from the
        // server with the size suffix appended.
        if (!TextUtils.isEmpty(item.pathUrl)) {
            imageStringUrl = App.instance.getImageUrl(item.pathUrl + ".r_400xh_300")
        } else if (!TextUtils.isEmpty(item.localUrl)) {
            imageStringUrl = item.localUrl
        }


        GlideApp.with(mContext)
                .load(imageStringUrl)
                .error(R.drawable.ic_contract_place_holder)
                .centerCrop()
                .into(ivUpload)

        // Because convert runs on each bind and scroll, the isUpLoading flag and the missing
        // pathUrl keep one image from being uploaded twice. A failed image is not retried
        // automatically.
        if (!item.isUpLoading && TextUtils.isEmpty(item.pathUrl) && !TextUtils.isEmpty(item.localUrl)) {
            if (item.loadStatus != UPLOAD_FAIL) {
                //上传本地图片获得url
                item.isUpLoading = true
                item.loadStatus = UPLOAD_IN_PROGRESS

                val localUri = item.localUrl!!
                UpdateImageUtils.updateImage(mContext, localUri, object : UpdateListener {
                    override fun onSucceed(url: String) {
                        item.loadStatus = UPLOAD_NORMAL

                        item.pathUrl = url
                        item.isUpLoading = false
                        notifyItemUpdated(item)
                    }

                    override fun onFail(e: Throwable?) {
                        item.loadStatus = UPLOAD_FAIL
                        item.isUpLoading = false
                        notifyItemUpdated(item)
                    }

                })
            }
        }

    }

}
