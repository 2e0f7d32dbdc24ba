/*
 * Asks the ERP API for the current patch version and, if it is newer than the app's own, triggers
 * Sophix to query and load the patch. Errors from the request are ignored.
 */
package com.melberix.ewalker.utils

import com.melberix.ewalker.App
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.taobao.sophix.SophixManager

class CheckHotFixUtils private constructor() {

    fun checkVersion(){
        ApiFactory.erpApi.getApk()
            .compose(Composers.handleError())
            .subscribe({
                // A missing server version counts as 0, so a patch is only queried when the server
                // reports a number above the local one.
                val hotVersion = it.apkHotVersion ?:0// 修复补丁版本
                if (hotVersion > App.instance.hotFixVersion) {// 有修复补丁
                    SophixManager.getInstance().queryAndLoadNewPatch()
                }
            },{

            })
    }

    companion object {
        val instance: CheckHotFixUtils
            get() = Holder.instance
    }

    /**
     * The nested object is created on first access to instance, so exactly one CheckHotFixUtils
     * exists.
     */
    private object Holder {
        val instance = CheckHotFixUtils()
    }
}
