/*
 * Navigates through ARouter to the warranty route on click, ignoring which view fired.
 */
package com.melberix.ewalker.fragment

import android.view.View

import com.alibaba.android.arouter.launcher.ARouter

internal object WarrantyClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        ARouter.getInstance().build("/app/warranty").navigation()
    }
}
