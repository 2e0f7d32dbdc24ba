/*
 * Runs a draggable image grid in which each ImageModel's local_type picks either an image tile or
 * an add button. Taps are broadcast as Apollo events carrying the current adapter position instead
 * of going through callbacks. Binding an image tile that has a local file but no server path
 * starts an upload through UpdateImageUtils. The upload callbacks write loadStatus and pathUrl
 * back into the model and redraw its row. loadStatus decides what a tile shows: the in-progress
 * overlay, the error text, or the delete button.
 */
package com.melberix.ewalker.adapter.finance

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.utils.UpdateImageUtils
import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.melberix.ewalker.utils.UpdateListener
import com.lorsalix.apollo.core.Apollo

/**
 * isEditable is nullable, and only an explicit false hides the delete button; null behaves like
 * true.
 */
class UploadImageAdapter(var isEditable: Boolean? = true, var context: Context) :
        BaseItemDraggableAdapter<ImageModel, BaseViewHolder>(mutableListOf()) {

    companion object {
        const val TYPE_NORMAL = 1
        const val TYPE_ADD = 2

        const val UPLOAD_FAIL = 1
        const val UPLOAD_NORMAL = 2
        const val UPLOAD_IN_PROGRESS = 3
    }

    /**
     * Finds the model by identity, because dragging or deletion may have moved it while an upload
     * ran. The header count is added to turn the data index into an adapter position. If the item
     * was removed, the index is -1 and nothing is refreshed.
     */
    private fun refreshItem(item: ImageModel) {
        val index = data.indexOfFirst { it === item }
        if (index >= 0) notifyItemChanged(index + headerLayoutCount)
    }

    override fun getItemViewType(position: Int): Int {
        // With no data there is no model to read a type from, so the base adapter's type is used.
        if (data.isEmpty()) return super.getItemViewType(position)
        val item = data[position]
        return item.local_type
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        if (viewType == TYPE_NORMAL) {
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_upload_image, parent, false)
            return BaseViewHolder(inflate)
        }
        if (viewType == TYPE_ADD) {
            val inflate = LayoutInflater.from(context).inflate(R.layout.item_upload_image_add, parent, false)
            return BaseViewHolder(inflate)
        }
        // Any other view type, such as the base adapter's header, footer or empty views, is built
        // by the superclass.
        return super.onCreateViewHolder(parent, viewType)
    }

    override fun convert(helper: BaseViewHolder, item: ImageModel) {
        val itemViewType = getItemViewType(helper.adapterPosition)
        when (itemViewType) {
            TYPE_NORMAL -> {

                val imageView = helper.getView<ImageView>(R.id.iv_upload)
                val tvDelete = helper.getView<ImageView>(R.id.tvDelete)
                // helper.adapterPosition is read at tap time, not at bind time, so the emitted
                // position stays correct after items move.
                imageView.setOnClickListener(View.OnClickListener { v: View? ->
                    Apollo.emit("imageClickNormal",helper.adapterPosition)
                })
                tvDelete.setOnClickListener(View.OnClickListener { v: View? ->
                    Apollo.emit("imageClickDelete",helper.adapterPosition)
                })

                if (item.loadStatus == UPLOAD_IN_PROGRESS) {
                    helper.setVisible(R.id.rl_uploading, true)
                } else {
                    helper.setVisible(R.id.rl_uploading, false)
                }

                if (item.loadStatus == UPLOAD_FAIL) {
                    helper.setVisible(R.id.tv_upload_error, true)
                } else {
                    helper.setVisible(R.id.tv_upload_error, false)
                }

                // Clears the recycled view's old image before the new load or when no source
                // exists.
                imageView.setImageResource(0)

                if (item.loadStatus == UPLOAD_NORMAL) {
                    helper.setGone(R.id.tvDelete, true)
                } else {
                    helper.setGone(R.id.tvDelete, false)
                }

                // Applied after the status check so that read-only mode hides delete whatever the
                // upload state.
                if (isEditable == false) {
                    helper.setGone(R.id.tvDelete, false)
                }

                // An uploaded server path is preferred over the local file; the local file is
                // shown only until the upload succeeds.
                if (!TextUtils.isEmpty(item.pathUrl)) {
                    val resultUrl: String = App.instance.getImageUrl(item.pathUrl + ".r_400xh_300")

                    GlideApp
                            .with(context)
                            .load(resultUrl)
                            .placeholder(R.drawable.ic_buy_car_square_placeholder)
                            .error(R.drawable.ic_buy_car_square_placeholder)
                            .centerCrop()
                            .into(imageView)
                } else {
                    if (!TextUtils.isEmpty(item.localUrl)) {
                        GlideApp
                                .with(context).load(item.localUrl)
                                .placeholder(R.drawable.ic_buy_car_square_placeholder)
                                .error(R.drawable.ic_buy_car_square_placeholder)
                                .centerCrop()
                                .into(imageView)
                    }
                }

                // 本地图片尚未上传时开始上传
                if (!item.isUpLoading && TextUtils.isEmpty(item.pathUrl)) {
                    if (!TextUtils.isEmpty(item.localUrl)) {
                        // A failed item is not retried on rebinding, since its loadStatus stays
                        // UPLOAD_FAIL.
                        if (!item.status && item.loadStatus != UPLOAD_FAIL) {
                            // Both flags are set before the call, so a rebind while the upload
                            // runs does not start a second upload for the same model.
                            item.isUpLoading = true
                            item.loadStatus = UPLOAD_IN_PROGRESS
                            UpdateImageUtils.updateImage(context, item.localUrl!!, object : UpdateListener {
                                override fun onSucceed(url: String) {
                                    item.loadStatus = UPLOAD_NORMAL
                                    item.pathUrl = url
                                    item.isUpLoading = false
                                    // Redraws by model rather than through helper, since the
                                    // holder may be bound to another item by the time the callback
                                    // fires.
                                    refreshItem(item)
                                }

                                override fun onFail(e: Throwable?) {
                                    item.loadStatus = UPLOAD_FAIL
                                    item.isUpLoading = false
                                    refreshItem(item)
                                }
                            })
                        }
                    }
                }
            }
            TYPE_ADD -> {
                helper.setImageResource(R.id.siv_upload, R.drawable.ic_add_image)
                // The add tile sends no position, only the event name.
                helper.getView<View>(R.id.siv_upload).setOnClickListener { v: View? ->
                    Apollo.emit("imageClickAdd")
                }
            }
        }
    }
}
