/*
 * Wraps CarDetailActivity's mShareDialog as a bound mutable property reference, letting code read
 * or replace the activity's share dialog through Kotlin's KMutableProperty0 interface.
 */
package com.melberix.ewalker.activity

import com.gg.widget.dialog.AlertDialog

import kotlin.jvm.internal.MutablePropertyReference0
import kotlin.reflect.KDeclarationContainer

// Bound reference to CarDetailActivity.mShareDialog
internal class ShowShareProperty(activity: CarDetailActivity) : MutablePropertyReference0(activity) {
    override val name: String get() = "mShareDialog"

    override fun getSignature(): String {
        return "getMShareDialog()Lcom/gg/widget/dialog/AlertDialog;"
    }

    override fun getOwner(): KDeclarationContainer {
        return CarDetailActivity::class
    }

    override fun get(): Any? {
        return (receiver as CarDetailActivity).mShareDialog
    }

    /**
     * The cast rejects null or non-AlertDialog values with an exception, leaving mShareDialog
     * unchanged.
     */
    override fun set(value: Any?) {
        (receiver as CarDetailActivity).mShareDialog = value as AlertDialog
    }
}
