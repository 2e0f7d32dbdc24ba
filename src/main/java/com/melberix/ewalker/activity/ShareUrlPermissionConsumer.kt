/*
 * Handles the storage permission answer requested by ShareUrlConsumer. A refusal only shows a
 * toast. A grant shows the loading indicator, inflates the share_car layout with no parent and
 * passes that view, with the activity's current car, to setShareView.
 */
package com.melberix.ewalker.activity

import android.annotation.SuppressLint
import com.melberix.ewalker.R
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.socks.library.KLog
import io.reactivex.functions.Consumer

class ShareUrlPermissionConsumer constructor(private val shareUrl: ShareUrlConsumer) : Consumer<Boolean> {
    @SuppressLint("InflateParams")
    override fun accept(aBoolean: Boolean?) {
        KLog.w("permission", aBoolean)
        if (!aBoolean!!) {
            shareUrl.activity.toast("需要存储权限来保存图片")
        } else {
            LoadUtils.show(shareUrl.activity)
            val view = shareUrl.activity.layoutInflater.inflate(R.layout.share_car, null, false)
            shareUrl.activity.setShareView(view, shareUrl.activity.car)
        }
    }
}
