/*
 * Binds a title and an image for each TaskImageInfoBean, loading a local file first, else the
 * first comma-separated server path through App.instance.getImageUrl. Whichever source is used,
 * the credit-upload background serves as placeholder and error image, and it is also the image
 * shown when neither source is set.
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

class TaskImageSelectAdapter : BaseQuickAdapter<TaskImageInfoBean, BaseViewHolder>(R.layout.item_finance_task_mortgage_images, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: TaskImageInfoBean) {

        helper.setText(R.id.tv_title, item.title)
        val imageView: ImageView = helper.getView(R.id.image)
        // A local path wins even when a server url is present, so a freshly picked image shows
        // before or instead of the uploaded one.
        if (!TextUtils.isEmpty(item.localUrl)) {
            GlideApp.with(mContext)
                    .load(item.localUrl)
                    .placeholder(R.drawable.ic_upload_credit_bg)
                    .error(R.drawable.ic_upload_credit_bg)
                    .into(imageView);
        } else {
            if (!TextUtils.isEmpty(item.url)) {
                // Only the text before the first comma is used; "p1,p2" loads "p1" with the fixed
                // suffix appended.
                val temp = item.url!!.split(",")[0]
                GlideApp.with(mContext)
                        .load(App.instance.getImageUrl(temp + ".r_400xh_300"))
                        .placeholder(R.drawable.ic_upload_credit_bg)
                        .error(R.drawable.ic_upload_credit_bg)
                        .into(imageView);
            } else {
                // Clearing first stops an earlier Glide request on this recycled view from
                // overwriting the background set next.
                GlideApp.with(mContext).clear(imageView)
                imageView.setImageResource(R.drawable.ic_upload_credit_bg)
            }
        }
    }
}
