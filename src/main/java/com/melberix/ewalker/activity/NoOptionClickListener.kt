/*
 * Marks a yes/no pair as answered "no": a click selects the no image, clears the yes image, then
 * logs both ids and states.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.socks.library.KLog

/**
 * “否”选项打勾
 */
class NoOptionClickListener(private val noImg: View, private val yesImg: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        noImg.isSelected = true
        yesImg.isSelected = false
        KLog.w("selected", "${yesImg.id}----${yesImg.isSelected}")
        KLog.w("selected", "${noImg.id}----${noImg.isSelected}")
    }
}
