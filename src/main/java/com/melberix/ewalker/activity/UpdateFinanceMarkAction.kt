/*
 * Rx Action that hides the shared loading indicator whenever it runs.
 */
package com.melberix.ewalker.activity

import com.gg.widget.LoadUtils

import io.reactivex.functions.Action

internal object UpdateFinanceMarkAction : Action {
    override fun run() {
        LoadUtils.hidden()
    }
}
