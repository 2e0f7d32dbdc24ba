/*
 * Emits the "showMenu" event through Apollo on each click; the view is unused.
 */
package com.melberix.ewalker.fragment

import android.view.View

import com.lorsalix.apollo.core.Apollo

internal object MenuButtonClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Apollo.emit("showMenu")
    }
}
