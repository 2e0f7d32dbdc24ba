/*
 * Marks a yes/no pair as answered "yes": a click selects the yes image, clears the no image, then
 * logs both ids and states.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.socks.library.KLog

/**
 * “是”选项打勾
 */
class YesOptionClickListener(private val yesImg: View, private val noImg: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        yesImg.isSelected = true
        noImg.isSelected = false
        KLog.w("selected", "${yesImg.id}----${yesImg.isSelected}")
        KLog.w("selected", "${noImg.id}----${noImg.isSelected}")
    }
}
