/*
 * Shows a titled thumbnail for each TaskImageInfoBean, preferring a local file path over a server
 * URL. The server field may hold several comma-separated paths, and only the first is shown,
 * passed through App.instance.getImageUrl with a fixed suffix.
 */
package com.melberix.ewalker.adapter.finance

import android.text.TextUtils
import android.widget.ImageView

import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.task.TaskImageInfoBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

class TaskImageAdapter : BaseQuickAdapter<TaskImageInfoBean, BaseViewHolder>(R.layout.item_loan_upload_images, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: TaskImageInfoBean) {
        helper.setBackgroundRes(R.id.iv_upload, R.drawable.ic_upload_normal_image)
        helper.setText(R.id.tv_title, item.title)
        // The image count view is made visible on every bind, whatever the item holds.
        helper.setGone(R.id.imgCount,true)
        val imageView: ImageView = helper.getView(R.id.iv_upload)
        if (!TextUtils.isEmpty(item.localUrl)){
            GlideApp
                    .with(mContext).load(item.localUrl).into(imageView);
        } else {
            if (!TextUtils.isEmpty(item.url)) {
                // For url "p1,p2" temp is "p1"; with no comma the whole string is used.
                val temp = item.url!!.split(",")[0]

                GlideApp
                        .with(mContext)
                        .load(App.instance.getImageUrl(temp + ".r_400xh_300")).into(imageView);
            } else {
                // Clearing cancels any pending Glide load for this recycled view, so an earlier
                // item's image cannot arrive after the view is blanked.
                GlideApp.with(mContext).clear(imageView)
                imageView.setImageDrawable(null)
            }
        }
    }
}
