/*
 * Click listener singleton whose onClick takes no action for any view.
 */
package com.melberix.ewalker.activity

import android.view.View

object InitViewClickListener1 : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
