/*
 * When run, hides the shared loading indicator shown through LoadUtils.
 */
package com.melberix.ewalker.fragment

import com.gg.widget.LoadUtils

import io.reactivex.functions.Action

internal object QRLastPointTimeAction : Action {
    override fun run() {
        LoadUtils.hidden()
    }
}
