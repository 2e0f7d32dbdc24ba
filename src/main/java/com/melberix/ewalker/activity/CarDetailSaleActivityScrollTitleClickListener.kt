/*
 * A singleton click listener whose onClick does nothing.
 */
package com.melberix.ewalker.activity

import android.view.View

object CarDetailSaleActivityScrollTitleClickListener : View.OnClickListener {
    override fun onClick(v: View?) {

    }

}
