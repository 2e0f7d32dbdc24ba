/*
 * Hides the LoadUtils loading indicator each time the action runs.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Action

internal object HideLoadingAction : Action {
    override fun run() {
        LoadUtils.hidden()
    }
}
