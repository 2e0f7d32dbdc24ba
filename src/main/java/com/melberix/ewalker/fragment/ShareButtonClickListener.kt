/*
 * Emits the "showShare" event through Apollo on each click, ignoring the view.
 */
package com.melberix.ewalker.fragment

import android.view.View

import com.lorsalix.apollo.core.Apollo

internal object ShareButtonClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Apollo.emit("showShare")
    }
}
