/*
 * Binds each ImageModel to an upload-grid cell and uploads local images as soon as their cell is
 * bound. convert shows a placeholder for the add item. Any other item gets a thumbnail from its
 * remote path or its local file, and an upload starts if it has a local file but no remote path.
 * The upload listener writes its result back into that same ImageModel and refreshes its row. So
 * loadStatus, isUpLoading and pathUrl are state shared between binding and the asynchronous
 * callbacks, and the next bind reads whatever the callback last wrote.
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

class UploadImageAdapter2 : BaseQuickAdapter<ImageModel, BaseViewHolder>(R.layout.item_upload_image, arrayListOf()) {

    companion object {
        const val UPLOAD_FAIL = 1;//上传失败
        const val UPLOAD_NORMAL = 2;//上传成功
        const val UPLOAD_IN_PROGRESS = 3;//上传中
    }

    override fun convert(helper: BaseViewHolder, item: ImageModel) {
        val view = helper.getView<ImageView>(R.id.iv_upload)
        helper.addOnClickListener(R.id.iv_upload);
        helper.addOnClickListener(R.id.iv_del);
        // The progress label shows only while uploading, and the reload overlay only after a
        // failure.
        helper.setVisible(R.id.tv_load, item.loadStatus == UPLOAD_IN_PROGRESS);
        if (item.loadStatus == UPLOAD_FAIL) {
            helper.setVisible(R.id.rl_reload, true);
        } else {
            helper.setVisible(R.id.rl_reload, false);
        }

        if (item.isAddItem) {
            //添加图片显示
            view.setImageResource(R.drawable.ic_add_image);
            // The add item never has a delete icon, whatever its loadStatus.
            helper.setGone(R.id.iv_del, false);
            helper.setVisible(R.id.tv_load, false);
        } else {
            // Clears the image before Glide loads, so a recycled holder does not keep the previous
            // item's picture in the meantime.
            view.setImageResource(0);
            //显示删除图标
            if (item.loadStatus == UPLOAD_NORMAL) {
                // Delete is offered only once the upload has succeeded.
                helper.setGone(R.id.iv_del, true);
            } else {
                helper.setGone(R.id.iv_del, false);
            }
            var url: String? = null
            // A remote path wins over a local file. The size suffix is appended before resolving,
            // e.g. "a/b.jpg" becomes "a/b.jpg.r_400xh_300". With neither path set, url stays null.
            if (!TextUtils.isEmpty(item.pathUrl)) {
                url = App.getInstance().getImageUrl(item.pathUrl + ".r_400xh_300")
            } else if (!TextUtils.isEmpty(item.localUrl)) {
                url = item.localUrl
            }
            GlideApp.with(mContext)
                .load(url)
                .centerCrop()
                .into(view)

            //自动去上传
            if (!item.isUpLoading && TextUtils.isEmpty(item.pathUrl) && !TextUtils.isEmpty(item.localUrl) && !item.status && item.loadStatus != UPLOAD_FAIL) {
                // The flags are set before the call, so a rebind during the upload fails the check
                // above and does not start a second one. Failed items are excluded there, so they
                // are not retried automatically.
                item.isUpLoading = true;
                item.loadStatus = UPLOAD_IN_PROGRESS
                UpdateImageUtils.updateImage(mContext, item.localUrl!!, object : UpdateListener {
                    override fun onSucceed(imageUrl: String) {
                        item.loadStatus = UPLOAD_NORMAL;
                        item.pathUrl = imageUrl;
                        item.isUpLoading = false
                        // The item is found by identity because the list may have changed during
                        // the upload. The header count turns the data index into an adapter
                        // position. A removed item gives -1 and is skipped.
                        val pos = data.indexOfFirst { it === item }
                        if (pos >= 0) notifyItemChanged(pos + headerLayoutCount)
                    }

                    override fun onFail(throwable: Throwable?) {
                        item.loadStatus = UPLOAD_FAIL;
                        item.isUpLoading = false;
                        val pos = data.indexOfFirst { it === item }
                        if (pos >= 0) notifyItemChanged(pos + headerLayoutCount)
                    }
                })
            }
        }
    }
}
