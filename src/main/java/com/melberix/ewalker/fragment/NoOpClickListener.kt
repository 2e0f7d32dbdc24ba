/*
 * Accepts clicks and does nothing, leaving the view's state unchanged.
 */
package com.melberix.ewalker.fragment

import android.view.View

internal object NoOpClickListener : View.OnClickListener {
    override fun onClick(view: View) {}
}
