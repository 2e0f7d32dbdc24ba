/*
 * Broadcasts "showShare" via Apollo whenever clicked, whichever view was tapped.
 */
package com.melberix.ewalker.fragment

import android.view.View

import com.lorsalix.apollo.core.Apollo

internal object ShareClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        Apollo.emit("showShare")
    }
}
