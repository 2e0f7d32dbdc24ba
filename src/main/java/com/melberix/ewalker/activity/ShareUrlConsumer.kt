/*
 * Ignores the incoming item, closes the share dialog and then asks for storage write permission.
 * The answer goes to ShareUrlPermissionConsumer, and the request is bound to the activity's
 * lifecycle.
 */
package com.melberix.ewalker.activity

import android.Manifest
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.functions.Consumer

class ShareUrlConsumer constructor(val activity: CarDetailActivity) : Consumer<Any> {
    override fun accept(t: Any?) {
        activity.mShareDialog.dismiss()
        RxPermissions(activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(activity.bindToLifecycle())
                .subscribe(ShareUrlPermissionConsumer(this))
    }
}
